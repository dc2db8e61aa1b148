package cn.mivino.android.tzdp.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import cn.mivino.android.tzdp.TestServer;
import cn.mivino.android.tzdp.entity.AirYBInfo;
import cn.mivino.android.tzdp.entity.CityAIRInfo;
import cn.mivino.android.tzdp.entity.HomeListInfo;
import cn.mivino.android.tzdp.entity.MenuListInfo;
import cn.mivino.android.tzdp.entity.NoticeDetail;
import cn.mivino.android.tzdp.entity.NoticeInfo;
import cn.mivino.android.tzdp.entity.WaterListInfo;
import cn.mivino.android.tzdp.entity.WeatherInfo;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.URL;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The parsers on the stand-in's replies, which follow the server's shapes. */
@RunWith(RobolectricTestRunner.class)
public class UtilsJsonTest {

    private static String fetch(String path) throws Exception {
        try (InputStream in = new URL(TestServer.url() + path).openStream()) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[4096];
            for (int n; (n = in.read(buf)) > 0; ) {
                out.write(buf, 0, n);
            }
            return out.toString("UTF-8");
        }
    }

    @Test
    public void weatherAirAndForecastReplies() throws Exception {
        WeatherInfo weather = UtilsJson.WeatherInfoparseJson(fetch("weather?cityid=331000"));
        assertEquals(0, weather.getStatus());
        assertNotNull(weather.getWeather());
        assertEquals(6, weather.getForecasts().getListinfo().size());

        CityAIRInfo air = UtilsJson.CityAIRInfoparseJson(fetch("air?cityid=331000"));
        assertNotNull(air.getAir_desc());
        assertNotNull(air.getTzareaInfo().getJj_aqi());

        AirYBInfo forecast = UtilsJson.AirYBInfoparseJson(fetch("airforecast?cityid=331000"));
        assertEquals(3, forecast.getList().size());
    }

    @Test
    public void listAndMenuReplies() throws Exception {
        MenuListInfo menu = UtilsJson.parseJson(fetch("getmenu"));
        assertEquals(0, menu.getStatus());

        NoticeInfo notices = UtilsJson.NoticeInfoparseJson(fetch("getwarnings?type=0&msgtype=2&num=5&referid=0"));
        assertEquals(5, notices.getMessagelist().size());
        NoticeDetail detail = UtilsJson.NoticeDetailparseJson(
                fetch("getwarningsdetail?id=" + notices.getMessagelist().get(0).getId()));
        assertEquals(notices.getMessagelist().get(0).getTitle(), detail.getTitle());

        HomeListInfo sites = UtilsJson.HomeListInfoparseJson(fetch("siteairlist"));
        assertFalse(sites.getHomeInfos().isEmpty());
        WaterListInfo water = UtilsJson.WaterListInfoparseJson(fetch("water"));
        assertNotNull(water.getPoints().get(0).getArea_name());
        WaterListInfo sections = UtilsJson.FrainfoparseJson(fetch("surfacewater"));
        assertNotNull(sections.getPoints().get(0).getArea_name());
    }

    @Test
    public void aReplyThatLacksAKeyKeepsWhatCameBefore() throws Exception {
        // 330100 has no sub-areas: the air reply has no tzareainfo.
        CityAIRInfo air = UtilsJson.CityAIRInfoparseJson(fetch("air?cityid=330100"));
        assertNotNull(air.getAqi());
        assertNull(air.getTzareaInfo());

        WeatherInfo weather = UtilsJson.WeatherInfoparseJson("{\"status\":0,\"city\":\"x\",\"current\":{\"temp\":3,"
                + "\"weather\":\"晴\",\"maxtemp\":5,\"Mintemp\":1}}");
        assertEquals(3, weather.getTemp());
        assertNull(weather.getForecasts());
        assertTrue(UtilsJson.NoticeInfoparseJson("{\"status\":0}").getMessagelist() == null);
    }
}
