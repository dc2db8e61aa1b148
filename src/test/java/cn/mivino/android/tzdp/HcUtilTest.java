/*
 * Robolectric checks of HcUtil's lookup rules, using the application context for resource strings
 * and arrays. No server is involved. Each test calls a static HcUtil method with chosen inputs and
 * compares the text, index or drawable id it returns.
 */
package cn.mivino.android.tzdp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import java.util.Calendar;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** HcUtil's rules: AQI bands, level words and tips, water classes, festival of a day, weather icons. */
@RunWith(RobolectricTestRunner.class)
public class HcUtilTest {
    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void aqiBandEdges() {
        // Pairs each band's lowest and highest AQI: for example, 100 stays in band 1 while 101
        // moves to band 2, so an off-by-one error at any boundary fails.
        int[] aqis = { 0, 50, 51, 100, 101, 150, 151, 200, 201, 300, 301, 500 };
        int[] bands = { 0, 0, 1, 1, 2, 2, 3, 3, 4, 4, 5, 5 };
        for (int i = 0; i < aqis.length; i++) {
            assertEquals("aqi " + aqis[i], bands[i], HcUtil.getDegree(aqis[i]));
        }
    }

    @Test
    public void levelWordsTipsAndWaterClasses() {
        // the bands pick the words: the first and the last of the six
        assertEquals("优", HcUtil.getAqiLevel(context, 50).toString());
        assertEquals("严重污染", HcUtil.getAqiLevel(context, 301).toString());
        assertEquals("二级（良）", HcUtil.getAqiInfo(context, 75));
        assertTrue(HcUtil.getTips(context, 301).contains("避免户外活动"));
        // Water classes count from 1, with 6 giving the class beyond Ⅴ and 0 giving the no-data
        // word.
        assertEquals("Ⅰ类", HcUtil.getWaterDegree(context, 1));
        assertEquals("劣Ⅴ类", HcUtil.getWaterDegree(context, 6));
        assertEquals("暂无", HcUtil.getWaterDegree(context, 0));
    }

    @Test
    public void festivalOfADay() {
        String[] festivals = context.getResources().getStringArray(R.array.festival);
        String[] days = context.getResources().getStringArray(R.array.festival_days);
        Calendar day = Calendar.getInstance();
        day.set(2024, Calendar.OCTOBER, 1, 8, 0);
        // getFestival returns an index into festival_days, which is used here to read the matching
        // entry of festival; a day with no festival returns -1.
        int index = HcUtil.getFestival(day, days);
        assertTrue(festivals[index].startsWith("今天是国庆节"));
        day.set(2024, Calendar.OCTOBER, 2, 8, 0);
        assertEquals(-1, HcUtil.getFestival(day, days));
    }

    @Test
    public void iconOfACompoundWeatherText() {
        // A text of WeatherView's table keeps its own icon, compound or not.
        assertEquals(R.drawable.leizhengyubanbingbao, HcUtil.getIconResource(context, "雷阵雨转冰雹", 64));
        // Otherwise a compound text takes its first part's icon.
        assertEquals(R.drawable.xiaoyu, HcUtil.getIconResource(context, "小雨转中雨", 64));
        // Leading and trailing spaces and a different size argument still yield the icon of the
        // trimmed first part.
        assertEquals(R.drawable.yujiaxue, HcUtil.getIconResource(context, " 雨夹雪转晴 ", 128));
        // A first part outside the table is read for WeatherView's keywords.
        assertEquals(R.drawable.zhenyu, HcUtil.getIconResource(context, "小到中雨转阴", 64));
        assertEquals(R.drawable.duoyun_bai, HcUtil.getIconResource(context, "霾", 64));
    }
}
