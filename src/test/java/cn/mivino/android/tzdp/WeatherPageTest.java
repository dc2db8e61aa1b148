/*
 * Drives MainActivity's weather header against the shared test server, changing the server's live
 * data or endpoints mid-test and restoring them in finally blocks so later tests see the original
 * answers. The chart test bypasses the activity: it parses the server's weather JSON itself, lays
 * out a WeatherDetailView at a fixed size and records the circles it draws.
 */
package cn.mivino.android.tzdp;

import static cn.mivino.android.tzdp.MainActivityTest.text;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.View.MeasureSpec;
import android.widget.TextView;
import cn.mivino.android.tzdp.entity.Forecastlist;
import cn.mivino.android.tzdp.entity.WeatherInfo;
import cn.mivino.android.tzdp.env.HcEnvData;
import cn.mivino.android.tzdp.utils.UtilsJson;
import cn.mivino.android.tzdp.weather.WeatherData;
import cn.mivino.android.tzdp.weather.WeatherDetailView;
import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.Scanner;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import server.Endpoint;
import server.TzdpServer;

/** The weather page's refresh button and its header; the forecast chart (WeatherDetailView). */
@RunWith(RobolectricTestRunner.class)
public class WeatherPageTest {

    @BeforeClass
    public static void server() {
        // Starts the server before any activity reads tzdp.server.
        TestServer.url();
    }

    @SuppressWarnings("unchecked")
    @Test
    public void refreshAsksAgain() throws Exception {
        // Finds city 331000's "now" map inside the server's own data; putting a value there
        // changes what the server answers on the next request.
        Map<String, Object> now = null;
        for (Object city : (List<Object>) TestServer.server().data().get("cities")) {
            if ("331000".equals(((Map<String, Object>) city).get("id"))) {
                now = (Map<String, Object>) ((Map<String, Object>) city).get("now");
            }
        }
        // Kept so the finally block can put back the original temperature, the one shown as 25℃
        // below.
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
            // Waits for both the weather info and the air data of 331000 before the click, so the
            // detail screen has both to show.
            TestServer.idleUntil(() -> WeatherData.getWeatherData().getWeatherInfo("331000") != null
                    && HcEnvData.getEnvData().hasExist("331000", HcEnvData.AIR_DATA));
            a.findViewById(R.id.home_weather).performClick();
            // The click only records the intent; the detail screen is then built from that intent
            // by hand.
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

    /** The 3-day air forecast with the placeholder "-" as a day's AQI shows "-" for it and the other days. */
    @SuppressWarnings("unchecked")
    @Test
    public void airForecastDashShowsAsNoValue() throws Exception {
        TzdpServer server = TestServer.server();
        // The one-element array lets the lambda reach the endpoint that register returns, the one
        // it replaces; the wrapper asks that endpoint, then sets the first day's aqi to "-".
        Endpoint[] forecast = new Endpoint[1];
        forecast[0] = server.register("airforecast", (params, s) -> {
            Map<String, Object> r = (Map<String, Object>) forecast[0].answer(params, s);
            ((List<Map<String, Object>>) r.get("forecastlist")).get(0).put("aqi", "-");
            return r;
        });
        try (ActivityController<MainActivity> c = Robolectric.buildActivity(MainActivity.class).setup()) {
            MainActivity a = c.get();
            // The third day's AQI text being filled shows the forecast reply has been applied.
            TestServer.idleUntil(() -> !text(a, R.id.tqzlaqi3).isEmpty());
            assertEquals("-", text(a, R.id.tqzlaqi1));
        } finally {
            // Registers the saved endpoint again so later tests get unaltered forecasts.
            server.register("airforecast", forecast[0]);
        }
    }

    /** A three-day winter forecast: each day drawn where the same days 35 degrees warmer are. */
    @Test
    public void forecastChartDrawsShortWinterForecast() throws Exception {
        WeatherInfo info;
        // Reads the weather reply straight from the server; the \A delimiter makes Scanner return
        // the whole stream as one token.
        try (InputStream in = new URL(TestServer.url() + "weather?cityid=331000").openStream()) {
            info = UtilsJson.WeatherInfoparseJson(new Scanner(in, "UTF-8").useDelimiter("\\A").next());
        }
        List<Forecastlist> days = info.getForecasts().getListinfo();
        days.subList(3, days.size()).clear(); // three days, 21 to 30 degrees
        // Points of the original, warmer days are taken before the temperatures are lowered below.
        List<Float> warm = chartPoints(info);
        for (Forecastlist d : days) {
            // Shifting both extremes by the same 35 keeps every spread: 21 to 30 becomes -14 to
            // -5.
            d.setMaxtemp(d.getMaxtemp() - 35);
            d.setMintemp(d.getMintemp() - 35);
        }
        assertEquals(12, warm.size()); // a high and a low point (x, y) for each day
        // Equal lists mean each point lands by its temperature relative to the other days, not by
        // its absolute value.
        assertEquals(warm, chartPoints(info));
    }

    /** The x and y of each point circle that the chart draws for info. */
    private static List<Float> chartPoints(WeatherInfo info) {
        WeatherDetailView chart = new WeatherDetailView(RuntimeEnvironment.getApplication());
        chart.setWeatherInfo(info);
        // Exact 720 by 600 measure and layout give the view a size to draw into, the same for both
        // calls, so the point lists can be compared.
        chart.measure(MeasureSpec.makeMeasureSpec(720, MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(600, MeasureSpec.EXACTLY));
        chart.layout(0, 0, 720, 600);
        List<Float> points = new ArrayList<Float>();
        // The anonymous Canvas records the centre of every circle drawn; other drawing calls go to
        // the bitmap unchanged.
        chart.draw(new Canvas(Bitmap.createBitmap(720, 600, Bitmap.Config.ARGB_8888)) {
            @Override
            public void drawCircle(float cx, float cy, float radius, Paint paint) {
                points.add(cx);
                points.add(cy);
            }
        });
        return points;
    }
}
