/*
 * Starts MainActivity as the launcher would, turns its pager to the air, boundary-section or
 * drinking-water page, and checks what the page's WebView loads and where its links and the map
 * button lead. startMain is shared with other test classes: it waits on the static
 * HcIndicateView.mTotalItems, set once the getmenu reply has built the pages. Link taps are
 * simulated by calling the WebView client's shouldOverrideUrlLoading directly.
 */
package cn.mivino.android.tzdp.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.webkit.WebView;
import cn.mivino.android.tzdp.HcIndicateView;
import cn.mivino.android.tzdp.MainActivity;
import cn.mivino.android.tzdp.R;
import cn.mivino.android.tzdp.TestServer;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

/** The air, boundary-section and drinking-water pages of the main pager: list URL, links, map button. */
@RunWith(RobolectricTestRunner.class)
public class PagesTest {

    /**
     * The two hosts; list pages and their links mix them, as the cases show.
     */
    private static final String HTML5 = "http://203.0.113.10:8080/tzdp/html5/";
    private static final String HTML5_1 = "http://203.0.113.1:8080/tzdp/html5/";

    @BeforeClass
    public static void server() {
        TestServer.url();
    }

    /** The main screen as the launcher starts it, once getmenu has set its pages. */
    public static ActivityController<MainActivity> startMain() throws Exception {
        // The counter is static and survives earlier tests, so it is cleared before waiting for it
        // to become positive.
        HcIndicateView.mTotalItems = 0;
        ActivityController<MainActivity> c = Robolectric.buildActivity(MainActivity.class).setup();
        TestServer.idleUntil(() -> HcIndicateView.mTotalItems > 0);
        return c;
    }

    /** Turns the pager to the page, checks its list URL, then where a site link, the standard link and the map button lead. */
    private static void check(int page, int webView, String listUrl, String siteUrl, Class<?> detail, int code,
            String standardUrl, Class<?> standard, Class<?> map) throws Exception {
        try (ActivityController<MainActivity> c = startMain()) {
            MainActivity a = c.get();
            ((ViewPager) a.findViewById(R.id.main_pager)).setCurrentItem(page);
            // The page's views appear after the pager builds the page, hence the wait.
            TestServer.idleUntil(() -> a.findViewById(webView) != null);
            WebView web = (WebView) a.findViewById(webView);
            assertEquals(listUrl, shadowOf(web).getLastLoadedUrl());

            // A site link opens the detail screen for a result, with a request code per page: 11
            // air, 22 boundary section, 33 drinking water.
            shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, siteUrl);
            ShadowActivity.IntentForResult forResult = shadowOf(a).getNextStartedActivityForResult();
            assertEquals(code, forResult.requestCode);
            Intent next = forResult.intent;
            assertEquals(detail.getName(), next.getComponent().getClassName());
            assertEquals(siteUrl, next.getStringExtra("url"));

            // A standard link opens its screen with a plain start, no result expected.
            shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, standardUrl);
            next = shadowOf(a).getNextStartedActivity();
            assertEquals(standard.getName(), next.getComponent().getClassName());
            assertEquals(standardUrl, next.getStringExtra("url"));

            // The map button is checked with the pager still on this page.
            a.findViewById(R.id.drawer_mapbtn).performClick();
            assertEquals(map.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        }
    }

    /** The air page sends every link, the standard one too, to NewHomeDetails, which shows the standard itself. */
    @Test
    public void airPage() throws Exception {
        // Page 1's list is on the HTML5_1 host while its detail and standard links are on the
        // HTML5 host.
        check(1, R.id.nehomewebview, HTML5_1 + "airsitelist", HTML5 + "airdetail-1298A-331000", NewHomeDetails.class,
                11, HTML5 + "air_quality_standard", NewHomeDetails.class, NewHomeMapActivity.class);
    }

    /** The list page's own links (its paging) stay in its WebView; a load that starts twice leaves no dialog behind. */
    @Test
    public void listLinksStayAndRedirectsLeaveNoDialog() throws Exception {
        try (ActivityController<MainActivity> c = startMain()) {
            MainActivity a = c.get();
            Object[][] pages = {{1, R.id.nehomewebview, HTML5_1 + "airsitelist"},
                {3, R.id.newdrinkwebview, HTML5 + "watersitelist"}};
            for (Object[] k : pages) {
                ((ViewPager) a.findViewById(R.id.main_pager)).setCurrentItem((Integer) k[0]);
                TestServer.idleUntil(() -> a.findViewById((Integer) k[1]) != null);
                WebView web = (WebView) a.findViewById((Integer) k[1]);
                // false means the WebView loads the paging link itself; nothing is started for it.
                assertFalse(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, k[2] + "?page=2"));
                assertNull(shadowOf(a).getNextStartedActivityForResult());
            }

            ((ViewPager) a.findViewById(R.id.main_pager)).setCurrentItem(1);
            WebView web = (WebView) a.findViewById(R.id.nehomewebview);
            String url = HTML5_1 + "airsitelist";
            // Two starts for one finish, as a redirect gives; no progress dialog may stay showing.
            shadowOf(web).getWebViewClient().onPageStarted(web, url, null);
            shadowOf(web).getWebViewClient().onPageStarted(web, url, null);
            shadowOf(web).getWebViewClient().onPageFinished(web, url);
            assertFalse(ShadowDialog.getShownDialogs().stream().anyMatch(Dialog::isShowing));
        }
    }

    @Test
    public void boundarySectionPage() throws Exception {
        // Page 2 has list and standard on the HTML5 host, the site link on the HTML5_1 host.
        check(2, R.id.newfrawebview, HTML5 + "surfacewatersitelist", HTML5_1 + "waterdetail-33100201-2",
                NewFraDetails.class, 22, HTML5 + "surfacewater_quality_standard", ZLBZWebActivity.class,
                NewFraMapActivity.class);
    }

    @Test
    public void drinkingWaterPage() throws Exception {
        // Page 3, like page 2: list and standard on the HTML5 host, site link on the HTML5_1 host.
        check(3, R.id.newdrinkwebview, HTML5 + "watersitelist", HTML5_1 + "waterdetail-331000-01-3",
                NewDrinkDetails.class, 33, HTML5 + "water_quality_standard", ZLBZWebActivity.class,
                NewDrinkMapActivity.class);
    }
}
