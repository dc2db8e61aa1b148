package cn.mivino.android.tzdp;

import static cn.mivino.android.tzdp.MainActivityTest.text;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;
import cn.mivino.android.tzdp.env.HcEnvData;
import cn.mivino.android.tzdp.weather.WeatherData;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/** The weather page's refresh button and its header. */
@RunWith(RobolectricTestRunner.class)
public class WeatherPageTest {

    @BeforeClass
    public static void server() {
        TestServer.url();
    }

    @SuppressWarnings("unchecked")
    @Test
    public void refreshAsksAgain() throws Exception {
        Map<String, Object> now = null;
        for (Object city : (List<Object>) TestServer.server().data().get("cities")) {
            if ("331000".equals(((Map<String, Object>) city).get("id"))) {
                now = (Map<String, Object>) ((Map<String, Object>) city).get("now");
            }
        }
        Object temp = now.get("temp");
        try (ActivityController<MainActivity> c = Robolectric.buildActivity(MainActivity.class).setup()) {
            MainActivity a = c.get();
            TestServer.idleUntil(() -> text(a, R.id.tqvalue).equals("多云25℃"));
            now.put("temp", 31L); // the server's weather changes
            a.findViewById(R.id.home_update).performClick();
            TestServer.idleUntil(() -> text(a, R.id.tqvalue).equals("多云31℃"));
        } finally {
            now.put("temp", temp);
        }
    }

    @Test
    public void headerOpensWeatherDetail() throws Exception {
        try (ActivityController<MainActivity> c = Robolectric.buildActivity(MainActivity.class).setup()) {
            MainActivity a = c.get();
            TestServer.idleUntil(() -> WeatherData.getWeatherData().getWeatherInfo("331000") != null
                    && HcEnvData.getEnvData().hasExist("331000", HcEnvData.AIR_DATA));
            a.findViewById(R.id.home_weather).performClick();
            Intent detail = shadowOf(a).getNextStartedActivity();
            assertEquals(WeatherDetailActivity.class.getName(), detail.getComponent().getClassName());
            try (ActivityController<WeatherDetailActivity> d = Robolectric.buildActivity(WeatherDetailActivity.class, detail).setup()) {
                Activity w = d.get();
                assertEquals(Arrays.asList("多云", "58  二级（良）"), Arrays.asList(
                        ((TextView) w.findViewById(R.id.weather_detail_temp)).getText().toString(),
                        ((TextView) w.findViewById(R.id.weather_detail_aqi)).getText().toString()));
            }
        }
    }
}
