/*
 * Opens each site detail, chart and standard screen directly with a "url" extra, as the list and
 * map pages would, and checks the URLs they load and the screens their buttons and links start.
 * Link taps are simulated by calling shouldOverrideUrlLoading, and page loads by calling
 * onPageStarted and onPageFinished, on the WebView client the screen installed. The helper check
 * runs one detail screen through its title, chart button and standard link in that order.
 */
package cn.mivino.android.tzdp.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.webkit.WebView;
import android.widget.TextView;
import cn.mivino.android.tzdp.R;
import cn.mivino.android.tzdp.TestServer;
import cn.mivino.android.tzdp.newhttp.CMYJSONObject;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/** The three site detail screens, their chart screens and the standard screens, as the list and map pages open them. */
@RunWith(RobolectricTestRunner.class)
public class DetailScreensTest {

    /**
     * Two hosts the screens tell apart: which one a derived URL uses depends on the kind of
     * screen, as the cases below show.
     */
    private static final String HTML5 = "http://203.0.113.10:8080/tzdp/html5/";
    private static final String HTML5_1 = "http://203.0.113.1:8080/tzdp/html5/";

    @BeforeClass
    public static void server() {
        TestServer.url();
    }

    /**
     * setup() runs the activity through create, start and resume, so the returned controller holds
     * a visible screen.
     */
    private static <T extends Activity> ActivityController<T> open(Class<T> type, String url) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), type);
        intent.putExtra("url", url);
        return Robolectric.buildActivity(type, intent).setup();
    }

    /**
     * The last URL the screen passed to loadUrl, as recorded by Robolectric's WebView shadow.
     */
    private static String loaded(Activity a, int webView) {
        return shadowOf((WebView) a.findViewById(webView)).getLastLoadedUrl();
    }

    /** Title from the server's list, chart button → chart screen, standard link → standard screen, which loads it. */
    private static <T extends Activity> void check(Class<T> type, String url, int webView, int titleId, String name,
            int chartId, Class<?> chartType, String chartUrl, String standardUrl, Class<? extends Activity> standardType)
            throws Exception {
        try (ActivityController<T> c = open(type, url)) {
            T a = c.get();
            // The screen loads its url extra unchanged.
            assertEquals(url, loaded(a, webView));
            TextView title = (TextView) a.findViewById(titleId);
            // The title arrives with the server's site list, so the test waits for it rather than
            // reading it at once.
            TestServer.idleUntil(() -> name.equals(title.getText().toString()));

            a.findViewById(chartId).performClick();
            Intent chart = shadowOf(a).getNextStartedActivity();
            // The chart URL is derived from the detail URL, e.g. airdetail-1298A-331000 gives
            // tz_graph_air_331000_1298A.
            assertEquals(chartType.getName(), chart.getComponent().getClassName());
            assertEquals(chartUrl, chart.getStringExtra("url"));

            WebView web = (WebView) a.findViewById(webView);
            // Calling the client directly stands for a tap on that link in the page.
            shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, standardUrl);
            Intent standard = shadowOf(a).getNextStartedActivity();
            assertEquals(standardType.getName(), standard.getComponent().getClassName());
            // The started intent is used to build the standard screen, which must load the same
            // URL.
            try (ActivityController<? extends Activity> z = Robolectric.buildActivity(standardType, standard).setup()) {
                assertEquals(standardUrl, loaded(z.get(), R.id.zlbz_webview));
            }
        }
    }

    @Test
    public void airSite() throws Exception {
        check(NewHomeDetails.class, HTML5 + "airdetail-1298A-331000", R.id.nehomedetailwebview,
                R.id.newhome_detail_title, "台州市环保局", R.id.newhome_detail_tj, NewHomeTJWeb.class,
                HTML5 + "tz_graph_air_331000_1298A", HTML5 + "air_quality_standard", HomeZLBZWebActivity.class);
        // a link of the list page without a site code: the site list's reply leaves the title unset
        try (ActivityController<NewHomeDetails> c = open(NewHomeDetails.class, HTML5_1 + "air_quality_standard")) {
            // onResponse is called directly with a site-list reply naming 1298A, without any
            // request; the opening URL carries no site code to pick that entry.
            c.get().onResponse(new CMYJSONObject("{\"status\":0,\"info\":[{\"stcode\":\"1298A\",\"name\":\"台州市环保局\"}]}"));
            assertEquals("", ((TextView) c.get().findViewById(R.id.newhome_detail_title)).getText().toString());
        }
    }

    @Test
    public void drinkingWaterSite() throws Exception {
        // Here the detail URL is on the HTML5_1 host while its standard link is on the HTML5 host.
        check(NewDrinkDetails.class, HTML5_1 + "waterdetail-331000-01-3", R.id.nedrinkdetailwebview,
                R.id.newdrink_detail_title, "长潭水库", R.id.newdrink_detail_tj, NewDrinkTJWeb.class,
                HTML5_1 + "tz_graph_drink_331000-01", HTML5 + "water_quality_standard", ZLBZWebActivity.class);
        // a station number that begins with 3 keeps its digit in the chart URL
        try (ActivityController<NewDrinkDetails> c = open(NewDrinkDetails.class, HTML5_1 + "waterdetail-331000-31-3")) {
            // The chart URL keeps city and station, 331000-31, and drops the final -3 of the
            // detail URL.
            c.get().findViewById(R.id.newdrink_detail_tj).performClick();
            assertEquals(HTML5_1 + "tz_graph_drink_331000-31",
                    shadowOf(c.get()).getNextStartedActivity().getStringExtra("url"));
        }
    }

    @Test
    public void surfaceWaterSiteAndOtherLinksStay() throws Exception {
        String url = HTML5_1 + "waterdetail-33100201-2";
        check(NewFraDetails.class, url, R.id.nefradetailwebview,
                R.id.newfra_detail_title, "永宁江闸", R.id.newfra_detail_tj, NewFraTJWeb.class,
                HTML5_1 + "tz_graph_sec_33100201", HTML5_1 + "surfacewater_quality_standard", ZLBZWebActivity.class);
        try (ActivityController<NewFraDetails> c = open(NewFraDetails.class, url)) {
            WebView web = (WebView) c.get().findViewById(R.id.nefradetailwebview);
            // An unrelated link on the same host must start no screen and leave the WebView's last
            // loaded URL as the detail URL.
            shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, HTML5_1 + "other");
            assertNull(shadowOf(c.get()).getNextStartedActivity());
            assertEquals(url, shadowOf(web).getLastLoadedUrl());
        }
    }

    /** A chart load that starts twice (a redirect) leaves no progress dialog once it finishes. */
    @Test
    public void redirectedChartLoadLeavesNoDialog() {
        try (ActivityController<NewFraTJWeb> c = open(NewFraTJWeb.class, HTML5_1 + "tz_graph_sec_33100201")) {
            WebView web = (WebView) c.get().findViewById(R.id.nehomefradetailtjwebview);
            // Two starts for one finish is what a redirect produces; any progress dialog from the
            // first start must still be gone after the finish.
            shadowOf(web).getWebViewClient().onPageStarted(web, HTML5_1 + "tz_graph_sec_33100201", null);
            shadowOf(web).getWebViewClient().onPageStarted(web, HTML5_1 + "tz_graph_sec_33100201", null);
            shadowOf(web).getWebViewClient().onPageFinished(web, HTML5_1 + "tz_graph_sec_33100201");
            assertFalse(ShadowDialog.getShownDialogs().stream().anyMatch(Dialog::isShowing));
        }
    }

    /** Each chart screen loads its URL, its standard button opens its own kind's standard, back returns its code. */
    @Test
    public void chartScreens() {
        // Columns: screen, its WebView, standard button, back button, expected standard screen,
        // expected standard URL, expected result code.
        Object[][] cases = {
            {NewHomeTJWeb.class, R.id.nehometjdetailwebview, R.id.home_tjimg_bz, R.id.newhome_tjdetail_back,
                HomeZLBZWebActivity.class, HTML5 + "air_quality_standard", 111},
            {NewDrinkTJWeb.class, R.id.nehomedrinkdetailwebview, R.id.drink_tjimg_bz, R.id.newhome_tjdrinkdetail_back,
                ZLBZWebActivity.class, HTML5_1 + "water_quality_standard", 222},
            {NewFraTJWeb.class, R.id.nehomefradetailtjwebview, R.id.fra_tjimg_bz, R.id.newhome_tjfradetail_back,
                ZLBZWebActivity.class, HTML5_1 + "surfacewater_quality_standard", 333},
        };
        for (Object[] k : cases) {
            @SuppressWarnings("unchecked")
            Class<Activity> type = (Class<Activity>) k[0];
            // Every chart screen gets a URL on the HTML5 host, yet the water charts' standard
            // links point at the HTML5_1 host, so the standard URL does not follow the loaded one.
            try (ActivityController<Activity> c = open(type, HTML5 + "tz_graph_x")) {
                Activity a = c.get();
                assertEquals(HTML5 + "tz_graph_x", loaded(a, (Integer) k[1]));
                a.findViewById((Integer) k[2]).performClick();
                Intent standard = shadowOf(a).getNextStartedActivity();
                assertEquals(((Class<?>) k[4]).getName(), standard.getComponent().getClassName());
                assertEquals(k[5], standard.getStringExtra("url"));
                // Back must set the result code the table lists and finish the screen.
                a.findViewById((Integer) k[3]).performClick();
                assertEquals(k[6], shadowOf(a).getResultCode());
                assertEquals(true, a.isFinishing());
            }
        }
    }
}
