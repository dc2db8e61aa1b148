package cn.mivino.android.tzdp;

import static org.junit.Assert.assertEquals;

import android.support.v4.view.ViewPager;
import android.widget.TextView;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/** The start: the main screen with the drawer, the weather page and the pages that getmenu allows. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @BeforeClass
    public static void server() {
        TestServer.url();
    }

    @Test
    public void startShowsCityWeatherAndPages() throws Exception {
        HcIndicateView.mTotalItems = 0; // set only when getmenu's reply rebuilds the pages
        try (ActivityController<MainActivity> c = Robolectric.buildActivity(MainActivity.class).setup()) {
            MainActivity a = c.get();
            final TextView weather = (TextView) a.findViewById(R.id.tqvalue);
            TestServer.idleUntil(() -> weather.getText().toString().equals("多云25℃") && HcIndicateView.mTotalItems > 0);
            assertEquals("台州市", ((TextView) a.findViewById(R.id.drawer_title)).getText().toString());
            // the data has drinking-water and surface-water sites: both flags are 1
            assertEquals(6, ((ViewPager) a.findViewById(R.id.main_pager)).getAdapter().getCount());
            assertEquals(6, HcIndicateView.mTotalItems);
        }
    }
}
