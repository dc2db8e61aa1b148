/*
 * Robolectric tests of MainActivity against TestServer. Each test builds the activity, waits with
 * TestServer.idleUntil for the replies it depends on, then reads view texts or visibility. Two
 * tests edit the server's shared data map before starting and restore it in finally, so other
 * tests see the original data. The static helpers text, texts and pages are shared with other test
 * classes.
 */
package cn.mivino.android.tzdp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;
import cn.mivino.android.tzdp.city.SearchCityActivity;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/** The start: the main screen with the drawer, the weather page and the pages that getmenu allows. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @BeforeClass
    public static void server() {
        TestServer.url();
    }

    /**
     * Casts without checking, so an id that is not a TextView throws ClassCastException.
     */
    public static String text(MainActivity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    static List<String> texts(MainActivity a, int... ids) {
        List<String> r = new ArrayList<String>();
        for (int id : ids) {
            r.add(text(a, id));
        }
        return r;
    }

    static int pages(MainActivity a) {
        // Counts pages through the pager's adapter, which reflects the page set rather than what
        // is on screen.
        return ((ViewPager) a.findViewById(R.id.main_pager)).getAdapter().getCount();
    }

    @Test
    public void startShowsCityWeatherAndPages() throws Exception {
        HcIndicateView.mTotalItems = 0; // set only when getmenu's reply rebuilds the pages
        try (ActivityController<MainActivity> c = Robolectric.buildActivity(MainActivity.class).setup()) {
            MainActivity a = c.get();
            // Waits for every reply this test reads: weather text, forecast AQI, tip, warning
            // title and the menu rebuild; if any one were missing, the assertions would race the
            // network.
            TestServer.idleUntil(() -> text(a, R.id.tqvalue).equals("多云25℃") && text(a, R.id.tqzlaqi3).length() > 0
                    && text(a, R.id.textwxts).length() > 0 && text(a, R.id.weather_title_text).length() > 0
                    && HcIndicateView.mTotalItems > 0);
            assertEquals("台州市", text(a, R.id.drawer_title));
            // the data has drinking-water and surface-water sites: both flags are 1, all six pages and both items
            assertEquals(Arrays.asList(6, 6, View.VISIBLE, View.VISIBLE), Arrays.asList(pages(a), HcIndicateView.mTotalItems,
                    a.findViewById(R.id.menu_jjdm).getVisibility(), a.findViewById(R.id.menu_yysy).getVisibility()));
            // 331000: AQI 58 is 良, PM2.5 39, the tip of 良; sub-areas 椒江 54, 黄岩 63, 路桥 47
            assertEquals(Arrays.asList("58", "良", "39μg/m³", "空气质量可接受，极少数异常敏感人群应减少户外活动。", "AQI:54", "AQI:63", "AQI:47"),
                    texts(a, R.id.textzs1, R.id.zsstate1, R.id.textld, R.id.textwxts, R.id.textzs2, R.id.textzs4, R.id.textzs3));
            assertEquals(View.VISIBLE, a.findViewById(R.id.tzlayout_isno).getVisibility());
            // three forecast days from today
            SimpleDateFormat f = new SimpleDateFormat("MM月dd日", Locale.CHINA);
            Calendar day = Calendar.getInstance();
            List<String> expected = new ArrayList<String>();
            // The three expected AQI strings are listed in day order, and day advances one
            // calendar day per entry, so month ends roll over correctly.
            for (String aqi : new String[] {"45-80", "60-90", "40"}) {
                // The dates come from the device clock, so the screen must label forecast days
                // relative to today rather than from fixed dates.
                expected.add(f.format(day.getTime()) + " " + aqi);
                day.add(Calendar.DAY_OF_MONTH, 1);
            }
            assertEquals(expected, Arrays.asList(text(a, R.id.tqzldate1) + " " + text(a, R.id.tqzlaqi1),
                    text(a, R.id.tqzldate2) + " " + text(a, R.id.tqzlaqi2), text(a, R.id.tqzldate3) + " " + text(a, R.id.tqzlaqi3)));
            // the banner shows the newest type-1 warning
            assertEquals(View.VISIBLE, a.findViewById(R.id.layout1).getVisibility());
            assertEquals("台州市气象台发布暴雨蓝色预警", text(a, R.id.weather_title_text));
        }
    }

    @Test
    public void withoutWaterSitesFourPagesAndNoWaterItems() throws Exception {
        HcIndicateView.mTotalItems = 0;
        // data() is the live map the server answers from, so the puts below change its replies
        // until finally restores them.
        Map<String, Object> data = TestServer.server().data();
        // put returns the previous list, which is kept for restoring; the empty lists give a city
        // with no water sites.
        Object water = data.put("water", new ArrayList<Object>());
        Object surface = data.put("surfacewater", new ArrayList<Object>());
        try (ActivityController<MainActivity> c = Robolectric.buildActivity(MainActivity.class).setup()) {
            MainActivity a = c.get();
            // Waiting for menu_yysy to be GONE ensures that the reply with empty water data, not
            // an earlier default, has been applied.
            TestServer.idleUntil(() -> HcIndicateView.mTotalItems > 0 && a.findViewById(R.id.menu_yysy).getVisibility() == View.GONE);
            assertEquals(Arrays.asList(4, 4, View.GONE), Arrays.asList(pages(a), HcIndicateView.mTotalItems,
                    a.findViewById(R.id.menu_jjdm).getVisibility()));
        } finally {
            data.put("water", water);
            data.put("surfacewater", surface);
        }
    }

    /** On the six-page layout, Back on the boundary-section page (index 2) is the screen's own: the exit toast. */
    @Test
    public void backOnAWaterPageAsksBeforeExit() throws Exception {
        HcIndicateView.mTotalItems = 0;
        try (ActivityController<MainActivity> c = Robolectric.buildActivity(MainActivity.class).setup()) {
            MainActivity a = c.get();
            // Index 2 exists only once the six-page set is built, hence the wait for six items.
            TestServer.idleUntil(() -> HcIndicateView.mTotalItems == 6);
            ((ViewPager) a.findViewById(R.id.main_pager)).setCurrentItem(2);
            // Calling onKeyDown directly skips key dispatch, so only the activity's own handler is
            // tested.
            a.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
            assertEquals("再按一次退出程序", ShadowToast.getTextOfLatestToast());
            assertFalse(a.isFinishing());
        }
    }

    /** The city picker's result (code CHANGED, the name in its data, as SearchCityActivity sends it) titles the drawer. */
    @Test
    public void pickerResultTitlesTheDrawer() throws Exception {
        try (ActivityController<MainActivity> c = Robolectric.buildActivity(MainActivity.class).setup()) {
            // The result is delivered directly, without starting SearchCityActivity.
            c.get().onActivityResult(0, SearchCityActivity.CHANGED, new Intent().putExtra("name", "杭州市"));
            assertEquals("杭州市", text(c.get(), R.id.drawer_title));
        }
    }

    /** The banner shows only type-1 warnings: without one among the newest, it stays hidden. */
    @SuppressWarnings("unchecked")
    @Test
    public void noTypeOneWarningNoBanner() throws Exception {
        Map<String, Object> data = TestServer.server().data();
        List<Object> warnings = (List<Object>) data.get("warnings");
        List<Object> others = new ArrayList<Object>();
        for (Object w : warnings) {
            // Reads msgtype through Number, so any integral boxed type compares correctly with 1.
            if (((Number) ((Map<String, Object>) w).get("msgtype")).intValue() != 1) {
                others.add(w);
            }
        }
        // Replaces the list for this test only; the original goes back in finally even when an
        // assertion fails.
        data.put("warnings", others);
        try (ActivityController<MainActivity> c = Robolectric.buildActivity(MainActivity.class).setup()) {
            MainActivity a = c.get();
            // Waits until the warning reply has hidden the title before checking the banner
            // container.
            TestServer.idleUntil(() -> a.findViewById(R.id.weather_title_text).getVisibility() == View.GONE);
            assertEquals(View.GONE, a.findViewById(R.id.layout1).getVisibility());
        } finally {
            data.put("warnings", warnings);
        }
    }
}
