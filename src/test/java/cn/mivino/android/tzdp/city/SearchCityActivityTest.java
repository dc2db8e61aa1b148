/*
 * Tests the city picker reached from the main screen's drawer title: a grid cell, a search
 * suggestion or the back key each finish the picker and start MainActivity. fromTitle produces the
 * picker's intent the way the app does. picked checks the chosen city in MainView's static id, the
 * picker's static title and the saved setting. showsHangzhou opens the main screen and waits for
 * the server's data for that city. Part of the choice lives in statics, so the @After method puts
 * them back to 331000.
 */
package cn.mivino.android.tzdp.city;

import static cn.mivino.android.tzdp.MainActivityTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.GridView;
import android.widget.ListView;
import cn.mivino.android.tzdp.MainActivity;
import cn.mivino.android.tzdp.MainView;
import cn.mivino.android.tzdp.R;
import cn.mivino.android.tzdp.TestServer;
import cn.mivino.android.tzdp.activity.PagesTest;
import cn.mivino.android.tzdp.sql.SettingHelper;
import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowListPopupWindow;

/** The city picker, opened from the drawer title: a grid cell or a search suggestion becomes the app's city. */
@RunWith(RobolectricTestRunner.class)
public class SearchCityActivityTest {

    @BeforeClass
    public static void server() {
        TestServer.url();
    }

    @After
    public void backToTaizhou() {
        // These statics survive from one test to the next in the same JVM, so without this each
        // test would start from the previous test's city.
        MainView.setCityID("331000");
        SearchCityActivity.titname = "台州市";
    }

    /** The picker as the drawer title opens it; the main screen finishes. */
    private static Intent fromTitle() throws Exception {
        // startMain comes from PagesTest; its controller is closed as soon as the started intent
        // is taken.
        try (ActivityController<MainActivity> c = PagesTest.startMain()) {
            c.get().findViewById(R.id.drawer_title).performClick();
            // The title click finishes the main screen while it starts the picker.
            assertTrue(c.get().isFinishing());
            return shadowOf(c.get()).getNextStartedActivity();
        }
    }

    /** The picker finished, starting the main screen; the city is the app's. */
    private static Intent picked(SearchCityActivity s, String id, String name) {
        assertTrue(s.isFinishing());
        // Three stores must agree on the chosen city: MainView's static id, the picker's static
        // title and the saved setting.
        assertEquals(id, MainView.NORMAL_CITY_ID);
        assertEquals(name, SearchCityActivity.titname);
        assertEquals(id, SettingHelper.getCityId(RuntimeEnvironment.getApplication()));
        Intent main = shadowOf(s).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        return main;
    }

    @Test
    public void gridCellBecomesTheCityOfTheMainScreen() throws Exception {
        Intent main;
        try (ActivityController<SearchCityActivity> c = Robolectric.buildActivity(SearchCityActivity.class, fromTitle()).setup()) {
            GridView grid = (GridView) c.get().findViewById(R.id.search_city_gridview);
            // The first grid cell is 330100; the null view and id 0 reach the item click listener
            // unchanged.
            grid.performItemClick(null, 0, 0);
            main = picked(c.get(), "330100", "杭州市");
        }
        // The main screen is built from the intent the picker started, not from a plain one.
        showsHangzhou(main);
    }

    /** A new process: the statics at their defaults, 杭州市 saved; the main screen is Hangzhou's. */
    @Test
    public void savedCityIsTheMainScreensAfterARestart() throws Exception {
        // Only the saved setting names 330100; the statics keep the values backToTaizhou set.
        SettingHelper.setCityName("330100", "杭州市", RuntimeEnvironment.getApplication());
        // With a null intent the main screen gets no extras from a picker and has to find the city
        // in the setting alone.
        showsHangzhou(null);
    }

    private static void showsHangzhou(Intent main) throws Exception {
        try (ActivityController<MainActivity> c = Robolectric.buildActivity(MainActivity.class, main).setup()) {
            MainActivity a = c.get();
            // Hangzhou's weather and AQI, not Taizhou's 25℃ and 58; no sub-area rows, which are Taizhou's
            TestServer.idleUntil(() -> text(a, R.id.tqvalue).equals("多云26℃") && text(a, R.id.textzs1).equals("78"));
            assertEquals("杭州市", text(a, R.id.drawer_title));
            assertEquals(View.GONE, a.findViewById(R.id.tzlayout_isno).getVisibility());
        }
    }

    @Test
    public void searchSuggestionBecomesTheCity() throws Exception {
        try (ActivityController<SearchCityActivity> c = Robolectric.buildActivity(SearchCityActivity.class, fromTitle()).setup()) {
            AutoCompleteTextView edit = (AutoCompleteTextView) c.get().findViewById(R.id.home_search);
            edit.requestFocus();
            // This one character is enough to filter the suggestions to five city names.
            edit.setText("州");
            TestServer.idleUntil(() -> edit.getAdapter().getCount() == 5); // 杭州市 温州市 湖州市 衢州市 台州市
            edit.showDropDown(); // shown by itself only in a window with focus
            ListView drop = ShadowListPopupWindow.getLatestListPopupWindow().getListView(); // the shown suggestions
            // performItemClick on the popup's list takes the same path as a tap on the second
            // suggestion, which writes that name into the field.
            drop.performItemClick(drop.getAdapter().getView(1, null, drop), 1, 1); // the second: 温州市
            assertEquals("温州市", edit.getText().toString());
            // The picker maps that suggestion to code 330300.
            picked(c.get(), "330300", "温州市");
        }
    }

    @Test
    public void backReturnsToTheMainScreen() throws Exception {
        try (ActivityController<SearchCityActivity> c = Robolectric.buildActivity(SearchCityActivity.class, fromTitle()).setup()) {
            // Back goes through onKeyDown, which still finishes the picker and starts the main
            // screen, leaving the city at the default 331000.
            c.get().onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
            picked(c.get(), "331000", "台州市");
        }
    }
}
