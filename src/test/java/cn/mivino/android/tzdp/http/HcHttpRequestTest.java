/*
 * Sends requests through the HcHttpRequest and WeatherData singletons and checks what reaches the
 * callbacks. Reply records every notify call, and await hands TestServer.idleUntil the condition
 * that something arrived before it returns the first entry, so each test sends before it awaits.
 * The failure test points the static ACCOUNT_URL at a local HttpServer that answers HTML on every
 * path, so each reply fails as JSON.
 */
package cn.mivino.android.tzdp.http;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.os.Looper;
import cn.mivino.android.tzdp.TestServer;
import cn.mivino.android.tzdp.env.aqi.AirEnvInfo;
import cn.mivino.android.tzdp.weather.WeatherCityInfo;
import cn.mivino.android.tzdp.weather.WeatherData;
import com.sun.net.httpserver.HttpServer;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.List;
import java.util.Observer;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** HcHttpRequest and WeatherData as HcEnvData and MainActivity call them, against the server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class HcHttpRequestTest {

    /** Keeps what notify gets (a ResponseCategory when it failed) and the thread it came on. */
    private static class Reply implements IHttpResponse {
        /**
         * Both notify overloads append here, so a failure adds only its category; await reads
         * entry 0 alone.
         */
        final List<Object> got = new ArrayList<>();
        Thread thread;

        @Override
        public void notify(Object message) {
            got.add(message);
            thread = Thread.currentThread();
        }

        @Override
        public void notify(Object message, ResponseCategory category) {
            got.add(category);
            thread = Thread.currentThread();
        }

        Object await() throws InterruptedException {
            TestServer.idleUntil(() -> !got.isEmpty());
            return got.get(0);
        }
    }

    @BeforeClass
    public static void server() {
        TestServer.url();
    }

    @Test
    public void aReplyReachesNotifyOnTheMainThread() throws Exception {
        Reply air = new Reply();
        // Type 0 asks for air data; the AirEnvInfo handed back carries the requested city id.
        HcHttpRequest.getRequest().sendEnvCommand("331000", 0, air);
        assertEquals("331000", ((AirEnvInfo) air.await()).getCityId());
        assertSame(Looper.getMainLooper().getThread(), air.thread);
    }

    @Test
    public void failuresReachNotifyWithTheirCategory() throws Exception {
        Reply unknownCity = new Reply();
        // An id the server does not know fails as SESSION_TIMEOUT, not as a parse error.
        HcHttpRequest.getRequest().sendEnvCommand("999999", 0, unknownCity);
        assertSame(ResponseCategory.SESSION_TIMEOUT, unknownCity.await());

        HttpServer busy = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        // Every path gets a 200 HTML page, so each request succeeds over HTTP and fails only when
        // its body is read as JSON.
        busy.createContext("/", ex -> {
            byte[] page = "<html>busy</html>".getBytes("UTF-8");
            ex.sendResponseHeaders(200, page.length);
            ex.getResponseBody().write(page);
            ex.close();
        });
        busy.start();
        // Saved and put back in finally: the field is static, and leaving it pointing at the
        // stopped server would break later tests.
        String saved = HcHttpRequest.ACCOUNT_URL;
        HcHttpRequest.ACCOUNT_URL = "http://127.0.0.1:" + busy.getAddress().getPort() + "/tzdp/";
        try {
            Reply air = new Reply();
            HcHttpRequest.getRequest().sendEnvCommand("331000", 0, air);
            Reply weather = new Reply();
            HcHttpRequest.getRequest().sendWeatherCommand("331000", weather);
            Reply drink = new Reply();
            HcHttpRequest.getRequest().sendEnvCommand("331000", 1, drink);
            // The categories tell the replies apart: type 0 gives the air one, weather gets its
            // own, and type 1 gets the plain PARSE_JSON_ERROR.
            assertSame(ResponseCategory.PARSE_JSON_AIR_ERROR, air.await());
            assertSame(ResponseCategory.PARSE_JSON_WEATHER_ERROR, weather.await());
            assertSame(ResponseCategory.PARSE_JSON_ERROR, drink.await());
        } finally {
            HcHttpRequest.ACCOUNT_URL = saved;
            busy.stop(0);
        }
    }

    @Test
    public void weatherDataNotifiesTheCityWeatherAndKeepsIt() throws Exception {
        // A singleton shared with other tests, so the observer is removed in finally even when the
        // wait fails.
        WeatherData data = WeatherData.getWeatherData();
        List<Object> seen = new ArrayList<>();
        Observer observer = (o, arg) -> seen.add(arg);
        data.addObserver(observer);
        try {
            data.updateCityData("331000");
            TestServer.idleUntil(() -> !seen.isEmpty());
        } finally {
            data.deleteObserver(observer);
        }
        WeatherCityInfo info = (WeatherCityInfo) seen.get(0);
        assertEquals("台州市", info.getCityName());
        // the indices that the broadcast speaks only at some hours (BroadcastTest hears the day's weather)
        assertFalse(info.getZWX().isEmpty());
        assertFalse(info.getCL().isEmpty());
        assertTrue(info.getLastTime() > 0);
        // The same object, not a copy: WeatherData keeps the broadcast record under its city id.
        assertSame(info, data.getWeatherInfo("331000"));
    }
}
