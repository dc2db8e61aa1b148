/*
 * Checks the saved-city list screen: the rows it builds from the city database and the HcCityData
 * singleton, deleting by long press, the add button and picking a city. Cities are inserted
 * straight into the database. start runs MainActivity so that the server's weather and AQI reach
 * the caches the list reads. The singleton outlives each test, so noCities empties it before and
 * after. Rows are compared as sorted strings, which makes adapter order irrelevant; at finds a
 * city's position by its id for the clicks.
 */
package cn.mivino.android.tzdp.city;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;
import cn.mivino.android.tzdp.MainActivity;
import cn.mivino.android.tzdp.R;
import cn.mivino.android.tzdp.TestServer;
import cn.mivino.android.tzdp.sql.OperateDatabase;
import cn.mivino.android.tzdp.sql.SettingHelper;
import cn.mivino.android.tzdp.weather.WeatherData;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.stream.IntStream;
import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class CityListActivityTest {

    /**
     * Robolectric's application, shared by the database, settings and city-cache calls.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    @BeforeClass
    public static void server() {
        TestServer.url();
    }

    /** Sorted "name|AQI|weather|" rows. */
    static List<String> rows(ListView list) {
        List<String> r = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            View v = list.getAdapter().getView(i, null, list);
            String row = "";
            for (int id : new int[] {R.id.city_list_name, R.id.city_list_aqi, R.id.city_list_weather}) {
                // Every text is followed by '|', so a missing AQI and weather leave "宁波市|||" and
                // the row still has three fields.
                row += ((TextView) v.findViewById(id)).getText() + "|";
            }
            r.add(row);
        }
        // Sorting keeps the comparison independent of adapter order.
        Collections.sort(r);
        return r;
    }

    static int at(ListView list, String id) {
        // Only the first three positions are searched; getAsInt throws when the id is not among
        // them, which fails the test.
        return IntStream.range(0, 3).filter(p -> ((CityAddInfo) list.getAdapter().getItem(p)).getId().equals(id)).findFirst().getAsInt();
    }

    /** The app's start (MainActivity), until city id's new weather and AQI are in. */
    void start(String id) throws Exception {
        // The stored reference before the run; a new reference, not a new value, shows that fresh
        // weather was stored.
        Object old = WeatherData.getWeatherData().getWeatherInfo(id);
        try (ActivityController<MainActivity> m = Robolectric.buildActivity(MainActivity.class).setup()) {
            // An AQI above 0 marks a city whose air data has arrived.
            TestServer.idleUntil(() -> WeatherData.getWeatherData().getWeatherInfo(id) != old
                    && HcCityData.getInstence().getCityDatas(app).stream().anyMatch(i -> i.getId().equals(id) && i.getAqi() > 0));
        }
    }

    /** The singleton keeps its cities between tests: empty as in a new process, and left so. */
    @Before
    @After
    public void noCities() {
        HcCityData data = HcCityData.getInstence();
        data.getCityDatas(app).forEach(i -> data.delectCity(i.getId()));
    }

    @Test
    public void savedCitiesWithTheirDataTapLongPressAndAdd() throws Exception {
        // Each string is a six-character city code followed by the name, split at index 6.
        for (String city : new String[] {"331000台州市", "330200宁波市", "330100杭州市"}) {
            CityInfo info = new CityInfo();
            info.setId(city.substring(0, 6));
            info.setName(city.substring(6));
            OperateDatabase.insertCity(app, info);
        }
        try (ActivityController<CityListActivity> c = Robolectric.buildActivity(CityListActivity.class).setup()) {
            ListView list = c.get().findViewById(R.id.city_add_list);
            c.pause().stop(); // the app starts over the list, then the list comes back
            start("331000");
            // Coming back through restart, start and resume lets the screen show rows with the
            // weather and AQI that are now filled in.
            c.restart().start().resume();
            // Only the city that start() ran has weather and AQI; the current city also carries
            // the （当前） mark.
            assertEquals(Arrays.asList("台州市（当前）|AQI 58 良|多云 东风3级|", "宁波市|||", "杭州市|||"), rows(list));
            // The listener is called directly with a null view, so only the position picks the
            // city.
            list.getOnItemLongClickListener().onItemLongClick(list, null, at(list, "331000"), 0);
            // The current default city is refused with a toast and stays in the list.
            assertEquals("当前默认城市不能删除", ShadowToast.getTextOfLatestToast());
            list.getOnItemLongClickListener().onItemLongClick(list, null, at(list, "330200"), 0);
            // Deleting 330200 removes it from the adapter and from the database, leaving two rows
            // in each.
            assertEquals(Arrays.asList(2, 2), Arrays.asList(list.getAdapter().getCount(), OperateDatabase.getCityDatas(app).size()));
            c.get().findViewById(R.id.city_add_btn).performClick();
            assertEquals(SearchCityActivity.class.getName(), shadowOf(c.get()).getNextStartedActivity().getComponent().getClassName());
            // Picking a row saves that city as the current one and closes the list.
            list.performItemClick(null, at(list, "330100"), 0);
            assertEquals(Arrays.asList("330100", true), Arrays.asList(SettingHelper.getCityId(app), c.get().isFinishing()));
        }
        start("330100"); // after a main screen was destroyed
        try (ActivityController<CityListActivity> c = Robolectric.buildActivity(CityListActivity.class).setup()) {
            // The earlier default keeps its data but loses the mark, which moves to the newly
            // picked city.
            assertEquals(Arrays.asList("台州市|AQI 58 良|多云 东风3级|", "杭州市（当前）|AQI 78 良|多云 东北风3级|"),
                    rows(c.get().findViewById(R.id.city_add_list)));
        }
    }
}
