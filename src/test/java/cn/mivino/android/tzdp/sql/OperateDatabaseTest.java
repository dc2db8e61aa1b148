/*
 * Calls OperateDatabase's static helpers on the application context. It covers a name lookup in
 * the built-in city catalogue, the air cache keyed by city id, and the saved-city table, whose air
 * and rank columns updateCityDate fills only for cities added with insertCity. air builds an
 * AirEnvInfo with just the three fields the assertions read back.
 */
package cn.mivino.android.tzdp.sql;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Context;
import cn.mivino.android.tzdp.city.CityAddInfo;
import cn.mivino.android.tzdp.city.CityInfo;
import cn.mivino.android.tzdp.env.aqi.AirEnvInfo;
import cn.mivino.android.tzdp.env.aqi.AqiAllCityInfo;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The app's database: the city catalogue, the air cache, the saved cities' data. */
@RunWith(RobolectricTestRunner.class)
public class OperateDatabaseTest {
    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void catalogueNameGivesCityId() {
        assertEquals("331000", OperateDatabase.getCityId(context, "台州市"));
        // A name missing from the catalogue gives null rather than throwing.
        assertNull(OperateDatabase.getCityId(context, "北京市"));
    }

    @Test
    public void airCacheIsReadBackAndReplaced() {
        // Empty for this id at first, so the later read proves the inserts.
        assertNull(OperateDatabase.getAirInfo(context, "330100"));
        OperateDatabase.insertAirInfo(air("330100", 42, "PM2.5"), context);
        // Same id again: the read-back values are the second insert's, so it replaced the first.
        OperateDatabase.insertAirInfo(air("330100", 160, "O3"), context);
        AirEnvInfo read = OperateDatabase.getAirInfo(context, "330100");
        assertEquals("330100", read.getCityId());
        assertEquals(160, read.getAqi());
        assertEquals("O3", read.getPollutants());
    }

    @Test
    public void savedCityTakesAirAndRankButNotANullRank() {
        CityInfo city = new CityInfo();
        city.setId("330200");
        city.setName("宁波市");
        city.setType(0x01);
        OperateDatabase.insertCity(context, city);
        // An AirEnvInfo sets the saved city's AQI, a CityRank its seq.
        OperateDatabase.updateCityDate(context, air("330200", 88, "PM10"));
        AqiAllCityInfo.CityRank rank = new AqiAllCityInfo.CityRank();
        rank.cityId = "330200";
        rank.seq = 3;
        OperateDatabase.updateCityDate(context, rank);
        // The cast picks the CityRank overload; a null rank must leave seq at 3.
        OperateDatabase.updateCityDate(context, (AqiAllCityInfo.CityRank) null);
        // A city that isn't saved gets no row.
        OperateDatabase.updateCityDate(context, air("330300", 20, "PM10"));

        List<CityAddInfo> datas = OperateDatabase.getCityDatas(context);
        assertEquals(1, datas.size());
        assertEquals("宁波市", datas.get(0).getName());
        assertEquals(88, datas.get(0).getAqi());
        assertEquals(3, datas.get(0).getSeq());
        assertEquals(0x01, OperateDatabase.getCitys(context).get(0).getType());

        OperateDatabase.delectCity(context, "330200");
        assertEquals(0, OperateDatabase.getCitys(context).size());
        assertEquals(0, OperateDatabase.getCityDatas(context).size());
    }

    private static AirEnvInfo air(String cityId, int aqi, String pollutants) {
        AirEnvInfo info = new AirEnvInfo();
        info.setCityId(cityId);
        info.setAqi(aqi);
        info.setPollutants(pollutants);
        return info;
    }
}
