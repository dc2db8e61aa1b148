/*
 * Opens the environment chart and water screens with no extras and checks what each one shows
 * first. chart verifies the URL loaded into the WebView, that its WebViewClient keeps a followed
 * link inside the same view, and that the top bar's back button finishes the screen. menu checks
 * the options menu the system would build for the screen.
 */
package cn.mivino.android.tzdp.env;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.webkit.WebView;
import cn.mivino.android.tzdp.R;
import cn.mivino.android.tzdp.env.drinkwater.DrinkWaterActivity;
import cn.mivino.android.tzdp.env.watersource.WaterSourceActivity;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenu;

@RunWith(RobolectricTestRunner.class)
public class EnvScreensTest {

    /** The weather page's two chart panels open these screens without extras. */
    private static void chart(Class<? extends Activity> type, String url) {
        try (ActivityController<? extends Activity> c = Robolectric.buildActivity(type).setup()) {
            Activity a = c.get();
            WebView web = (WebView) a.findViewById(R.id.webView1);
            assertEquals(url, shadowOf(web).getLastLoadedUrl());
            // Because the method is called directly, the shadow records the link only if the
            // client loads it into the view itself.
            shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, url + "?area=jj");
            assertEquals("links stay in the screen", url + "?area=jj", shadowOf(web).getLastLoadedUrl());
            a.findViewById(R.id.env_topbar_back_btn).performClick();
            assertTrue(a.isFinishing());
        }
    }

    @Test
    public void chartScreensLoadTheirBarGraphAndBackFinishes() {
        chart(WebAqiActivity.class, "http://203.0.113.10:8080/tzdp/html5/barGraph-0");
        // Each panel has its own graph page; the paths differ only in their last number, 0 or 1.
        chart(Web2AqiActivity.class, "http://203.0.113.10:8080/tzdp/html5/barGraph-1");
    }

    /** Options menu as the system asks for it. */
    private static void menu(Class<? extends Activity> type) {
        try (ActivityController<? extends Activity> c = Robolectric.buildActivity(type).setup()) {
            // RoboMenu is Robolectric's Menu implementation, filled by the activity's own
            // inflation.
            RoboMenu menu = new RoboMenu(c.get());
            // A true result means the menu is to be shown.
            assertTrue(c.get().onCreateOptionsMenu(menu));
            assertEquals("设置", menu.findItem(R.id.action_settings).getTitle().toString());
        }
    }

    @Test
    public void waterScreensOpenWithTheirOptionsMenu() {
        menu(DrinkWaterActivity.class);
        menu(WaterSourceActivity.class);
    }
}
