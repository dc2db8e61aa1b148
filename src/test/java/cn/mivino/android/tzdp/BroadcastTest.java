/*
 * Robolectric tests of the main screen's spoken summary. Each test builds MainActivity against
 * TestServer and either waits for the weather and air data or runs without them. It then drives
 * the TextToSpeech shadow by hand and reads the last text spoken. The statics reset after each
 * test keep the city at 331000 for the test classes that follow.
 */
package cn.mivino.android.tzdp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.speech.tts.TextToSpeech;
import cn.mivino.android.tzdp.env.HcEnvData;
import cn.mivino.android.tzdp.sql.SettingHelper;
import cn.mivino.android.tzdp.weather.WeatherData;
import cn.mivino.android.tzdp.city.SearchCityActivity;
import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowTextToSpeech;

/** The voice broadcast: the second title button speaks the city's weather and air through TextToSpeech. */
@RunWith(RobolectricTestRunner.class)
public class BroadcastTest {

    @BeforeClass
    public static void server() {
        TestServer.url();
    }

    @After
    public void backToTaizhou() { // the main screen takes the saved city into the statics
        // Runs after every test, including saysSoWithoutData, which saves an unknown city, so
        // later tests start again on 331000.
        MainView.setCityID("331000");
        SearchCityActivity.titname = "台州市";
    }

    /** Taps the button once the engine has answered its init (the shadow does not call onInit itself); the spoken text. */
    private static String broadcast(MainActivity a) {
        TextToSpeech tts = ShadowTextToSpeech.getLastTextToSpeechInstance();
        // Confirms that the activity registered itself as the init listener before onInit is
        // called on it directly.
        assertSame(a, shadowOf(tts).getOnInitListener());
        a.onInit(TextToSpeech.SUCCESS);
        a.findViewById(R.id.drawer_second_right_btn).performClick();
        return shadowOf(tts).getLastSpokenText();
    }

    @Test
    public void speaksWeatherAndAir() throws Exception {
        try (ActivityController<MainActivity> c = Robolectric.buildActivity(MainActivity.class).setup()) {
            MainActivity a = c.get();
            // Both the weather cache and the air data must be present, because otherwise the
            // spoken text would be the no-data sentence.
            TestServer.idleUntil(() -> WeatherData.getWeatherData().getWeatherInfo("331000") != null
                    && HcEnvData.getEnvData().hasExist("331000", HcEnvData.AIR_DATA));
            String spoken = broadcast(a);
            // today's weather (多云, wind, humidity, 21..28℃), then AQI 58 and its word 良
            assertTrue(spoken, spoken.contains("台州市，") && spoken.contains("多云,东风3级,湿度74,21℃到28℃，空气质量指数58，空气质量良。")
                    && spoken.endsWith("播报完毕！"));
        }
    }

    @Test
    public void saysSoWithoutData() throws Exception {
        // Saved before the activity starts so that it loads this id; the server has no weather or
        // air for it, which selects the fallback sentence.
        SettingHelper.setCityName("339999", "未知市", RuntimeEnvironment.getApplication()); // a city the server does not know
        try (ActivityController<MainActivity> c = Robolectric.buildActivity(MainActivity.class).setup()) {
            assertEquals("暂无可播报的天气和空气质量数据，播报完毕！", broadcast(c.get()));
        }
    }
}
