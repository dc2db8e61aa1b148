/*
 * Parses one air reply fetched from TestServer and two hand-written replies, checking that
 * UtilsJson's parsers fill only what the input holds and leave the rest null. fetch reads the
 * whole body before decoding it as UTF-8.
 */
package cn.mivino.android.tzdp.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import cn.mivino.android.tzdp.TestServer;
import cn.mivino.android.tzdp.entity.CityAIRInfo;
import cn.mivino.android.tzdp.entity.WeatherInfo;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.URL;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** WeatherView reads every reply with every parser: a key a reply lacks leaves that part null. */
@RunWith(RobolectricTestRunner.class)
public class UtilsJsonTest {

    private static String fetch(String path) throws Exception {
        try (InputStream in = new URL(TestServer.url() + path).openStream()) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[4096];
            // read gives -1 at the end and never 0 for a non-empty buffer, so > 0 stops there.
            for (int n; (n = in.read(buf)) > 0; ) {
                out.write(buf, 0, n);
            }
            // Decoding after all reads keeps a multi-byte character that is split between two
            // reads whole.
            return out.toString("UTF-8");
        }
    }

    @Test
    public void aReplyThatLacksAKeyKeepsWhatCameBefore() throws Exception {
        // 330100 has no sub-areas: the air reply has no tzareainfo.
        CityAIRInfo air = UtilsJson.CityAIRInfoparseJson(fetch("air?cityid=330100"));
        assertNotNull(air.getAqi());
        assertNull(air.getTzareaInfo());

        // Only status, city and current are present, so temp is set and forecasts stays null.
        WeatherInfo weather = UtilsJson.WeatherInfoparseJson("{\"status\":0,\"city\":\"x\",\"current\":{\"temp\":3,"
                + "\"weather\":\"晴\",\"maxtemp\":5,\"Mintemp\":1}}");
        assertEquals(3, weather.getTemp());
        assertNull(weather.getForecasts());
        assertNull(UtilsJson.NoticeInfoparseJson("{\"status\":0}").getMessagelist());
    }
}
