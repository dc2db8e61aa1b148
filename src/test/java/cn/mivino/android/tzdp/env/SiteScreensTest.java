/*
 * Opens each environment site screen the way the app does. points asks the HcEnvData singleton for
 * one kind's point list of city 331000 and catches the reply as an observer. open passes the first
 * site to MainActivity.setClickSite and builds the activity that call started, and shown and
 * marked read back the texts, rows and level markers. The air site is checked in depth, including
 * refreshes and a temporary change to the server's hourly data that the finally block restores.
 * The water and source kinds share one table-driven loop, and every wait goes through
 * TestServer.idleUntil because the data arrives asynchronously.
 */
package cn.mivino.android.tzdp.env;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;
import cn.mivino.android.tzdp.KqzlPages;
import cn.mivino.android.tzdp.MainActivity;
import cn.mivino.android.tzdp.R;
import cn.mivino.android.tzdp.TestServer;
import cn.mivino.android.tzdp.env.aqi.AirEnvInfo;
import cn.mivino.android.tzdp.env.aqi.EnvSiteActivity;
import cn.mivino.android.tzdp.env.drinkwater.DrinkWaterEnvInfo;
import cn.mivino.android.tzdp.env.gassource.GasSourceEnvInfo;
import cn.mivino.android.tzdp.env.surfacewater.SurfaceWaterEnvInfo;
import cn.mivino.android.tzdp.env.watersource.WaterSourceEnvInfo;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.Observer;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/** MainActivity.setClickSite with the first site of a point list of 331000 (from HcEnvData) opens its screen. */
@RunWith(RobolectricTestRunner.class)
public class SiteScreensTest {

    @BeforeClass
    public static void server() {
        TestServer.url();
    }

    /** The point list of the kind (HcEnvData tag) as HcEnvData hands it to its observers. */
    private static <T> T points(int tag, Class<T> kind) throws Exception {
        List<T> got = new ArrayList<T>();
        // Observers receive every notification; only data of the requested class is kept, so
        // updates for other kinds pass by.
        Observer o = (obs, data) -> got.addAll(kind.isInstance(data) ? Arrays.asList(kind.cast(data)) : Arrays.asList());
        // Registered before the request, so the reply cannot arrive unseen.
        HcEnvData.getEnvData().addObserver(o);
        HcEnvData.getEnvData().requestPoints("331000", tag);
        TestServer.idleUntil(() -> !got.isEmpty());
        // Removed again so this observer stops collecting once the call returns.
        HcEnvData.getEnvData().deleteObserver(o);
        // The first matching notification is returned and any later ones are ignored.
        return got.get(0);
    }

    /** The texts of the views, then the list's rows as "name value[ condition]" (condition where it shows). */
    private static List<String> shown(Activity a, int listId, int... ids) {
        List<String> r = new ArrayList<String>();
        for (int id : ids) {
            r.add(((TextView) a.findViewById(id)).getText().toString());
        }
        ListView list = (ListView) a.findViewById(listId);
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            View row = list.getAdapter().getView(i, null, list);
            // The condition is added only while its view is visible; a hidden condition adds
            // nothing, not even the space.
            TextView degree = (TextView) row.findViewById(R.id.env_list_site_degree);
            r.add(((TextView) row.findViewById(R.id.env_list_site_name)).getText() + " "
                    + ((TextView) row.findViewById(R.id.env_list_city_name)).getText()
                    + (degree.getVisibility() == View.VISIBLE ? " " + degree.getText() : ""));
        }
        return r;
    }

    /** The indices of the six level markers that show the triangle. */
    private static List<Integer> marked(Activity a) {
        int[] ids = {R.id.env_site_icon_1, R.id.env_site_icon_2, R.id.env_site_icon_3, R.id.env_site_icon_4,
                R.id.env_site_icon_5, R.id.env_site_icon_6};
        List<Integer> r = new ArrayList<Integer>();
        for (int i = 0; i < ids.length; i++) {
            // Index 1 of getCompoundDrawables is the top drawable, so a marker counts when a
            // drawable is set above its text.
            if (((TextView) a.findViewById(ids[i])).getCompoundDrawables()[1] != null) {
                r.add(i);
            }
        }
        return r;
    }

    /** setClickSite must start {@code type} with extra "type"; opened as the system would, until loading hides. */
    private static ActivityController<? extends Activity> open(AbstractEnvPoint site, Class<? extends Activity> type,
            int extra, int loading) throws Exception {
        Intent started;
        try (ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup()) {
            main.get().setClickSite(site);
            started = shadowOf(main.get()).getNextStartedActivity();
        }
        assertEquals(type.getName(), started.getComponent().getClassName());
        // -1 is getIntExtra's default here, so an expected -1, as for the air screen, means the
        // extra is absent.
        assertEquals(extra, started.getIntExtra("type", -1));
        ActivityController<? extends Activity> c = Robolectric.buildActivity(type, started).setup();
        // The given view turning GONE marks that the screen's data has been shown.
        TestServer.idleUntil(() -> c.get().findViewById(loading).getVisibility() == View.GONE);
        return c;
    }

    /** AQI with its level, tips, primary pollutant, a row per pollutant, the hour; the refresh shows it again. */
    @Test
    public void airSite() throws Exception {
        // HcEnvData.AIR_DATA yields an AirEnvInfo, and its first point is the site that gets
        // opened.
        AbstractEnvPoint site = points(HcEnvData.AIR_DATA, AirEnvInfo.class).getPoints().get(0);
        try (ActivityController<? extends Activity> c = open(site, EnvSiteActivity.class, -1, R.id.env_site_aqi_layout)) {
            Activity a = c.get();
            // Four texts first, then one row per pollutant as name, value and level.
            List<String> detail = Arrays.asList("台州市环保局监测点", "56  良", "空气质量可接受，极少数异常敏感人群应减少户外活动。", "PM10",
                    "PM2.5 16μg/m³ 优", "PM10 61μg/m³ 良", "SO2 45μg/m³ 优", "NO2 86μg/m³ 优", "CO 2.8mg/m³ 优", "O3 64μg/m³ 优");
            int[] ids = {R.id.env_topbar_titile, R.id.env_site_aqi_info, R.id.env_site_tips, R.id.env_site_aqi_pollution_info};
            assertEquals(detail, shown(a, R.id.env_site_aqi_list, ids));
            // Only the form is fixed: two hour digits, then ":00更新".
            assertTrue(((TextView) a.findViewById(R.id.env_site_aqi_update_time)).getText().toString().matches("\\d\\d:00更新"));

            a.findViewById(R.id.env_topbar_right_btn).performClick();
            // The refresh shows the loading view at once, before the reply arrives.
            assertEquals(View.VISIBLE, a.findViewById(R.id.env_site_aqi_layout).getVisibility());
            TestServer.idleUntil(() -> a.findViewById(R.id.env_site_aqi_layout).getVisibility() == View.GONE);
            assertEquals(detail, shown(a, R.id.env_site_aqi_list, ids));
            // A single marker at index 1, the level that matches 良.
            assertEquals(Arrays.asList(1), marked(a));

            // the hour's PM2.5 rises to 100: 132, 轻度污染; only that level is marked
            @SuppressWarnings("unchecked")
            List<Object> hour = (List<Object>) ((Map<String, Object>) ((Map<String, Object>) TestServer.server().data()
                    .get("airvalues")).get("1298A")).get("hour");
            // set returns the old value, which is kept so it can be restored after the refresh.
            Object pm25 = hour.set(0, 100L);
            try {
                a.findViewById(R.id.env_topbar_right_btn).performClick();
                TestServer.idleUntil(() -> a.findViewById(R.id.env_site_aqi_layout).getVisibility() == View.GONE);
            } finally {
                // The server's shared data is put back even when the wait fails, so later tests
                // read the original hour.
                hour.set(0, pm25);
            }
            // Both the AQI text and the marker have moved: the value to 132 and the marker to
            // index 2.
            assertEquals(Arrays.asList("132  轻度污染", Arrays.asList(2)), Arrays.asList(
                    ((TextView) a.findViewById(R.id.env_site_aqi_info)).getText().toString(), marked(a)));

            a.findViewById(R.id.kqzllayout).performClick();
            assertEquals(KqzlPages.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
            a.findViewById(R.id.env_topbar_second_right__btn).performClick();
            Intent vote = shadowOf(a).getNextStartedActivity();
            // The vote screen gets the site's name and id as extras; the name here lacks the 监测点
            // suffix that the title shows.
            assertEquals(Arrays.asList(Ac_Web_CitySitekq.class.getName(), "台州市环保局", "1298A"), Arrays.asList(
                    vote.getComponent().getClassName(), vote.getStringExtra("siteName"), vote.getStringExtra("siteId")));
        }
    }

    /** Reopened with no site clicked, as after the process was restarted on this screen: the refresh asks for nothing. */
    @Test
    public void airSiteWithNoClickedSite() throws Exception {
        // The singleton keeps the site clicked in earlier tests, so it is cleared first.
        HcEnvData.getEnvData().setClickSite(null);
        try (ActivityController<EnvSiteActivity> c = Robolectric.buildActivity(EnvSiteActivity.class).setup()) {
            c.get().findViewById(R.id.env_topbar_right_btn).performClick();
            // With no site, the click still shows the loading view, as any refresh does.
            assertEquals(View.VISIBLE, c.get().findViewById(R.id.env_site_aqi_layout).getVisibility());
        }
    }

    /** Title, water class and state or the source's state, first row of the site and the number of rows. */
    @Test
    public void waterAndSourceSites() throws Exception {
        // Each row holds the site, its kind number, and the expected summary; the kind number
        // serves both as the request tag and as the expected "type" extra.
        Object[][] kinds = {
            {points(1, DrinkWaterEnvInfo.class).getWaterPoints().get(0), 1, "长潭水库监测点 水质类别：Ⅱ类 达标 pH 8 5"},
            {points(2, SurfaceWaterEnvInfo.class).getWaterPoints().get(0), 2, "永宁江闸监测点 水质类别：Ⅳ类 超标 pH 7.1 5"},
            {points(3, WaterSourceEnvInfo.class).getPointInfos().get(0), 3, "椒江区污水处理厂监测点 达标排放 pH 7.2 4"},
            {points(4, GasSourceEnvInfo.class).getPointInfos().get(0), 4, "台州热电厂监测点 达标排放 二氧化硫 86mg/m³ 3"}};
        for (Object[] k : kinds) {
            // Kinds 1 and 2 are water sites with three header texts; kinds 3 and 4 are sources
            // with two.
            boolean water = (Integer) k[1] < 3;
            try (ActivityController<? extends Activity> c = open((AbstractEnvPoint) k[0], water ? WaterSiteActivity.class
                    : SiteSourceActivity.class, (Integer) k[1], water ? R.id.water_site_loading : R.id.site_source_loading)) {
                List<String> s = water ? shown(c.get(), R.id.water_site_list, R.id.topbar_titile, R.id.water_site_level,
                        R.id.water_site_quality) : shown(c.get(), R.id.site_source_list, R.id.topbar_titile, R.id.site_source_level);
                int head = water ? 3 : 2;
                // Joins the header texts and the first list row, then appends the row count
                // s.size() - head; for kind 1 that gives three texts, the row "pH 8" and 5 rows.
                assertEquals(k[2], String.join(" ", s.subList(0, head + 1)) + " " + (s.size() - head));
            }
        }
    }
}
