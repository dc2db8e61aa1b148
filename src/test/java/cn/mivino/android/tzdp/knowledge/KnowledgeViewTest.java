/*
 * The first test opens MainActivity through PagesTest.startMain, moves the pager to the knowledge
 * page and hands its WebViewClient a detail link, then captures the Ac_WebXxgk intent that this
 * starts. Closing MainActivity at the end of the try block must remove the one observer the page
 * added to HtmlControl. The captured intent is then replayed on its own. onPageFinished is called
 * by hand, since Robolectric's WebView runs no page, to see detailInit given the article's id and
 * newsobj. The second test gives Ac_WebXxgk's client an outside link and a TestServer link.
 */
package cn.mivino.android.tzdp.knowledge;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import cn.mivino.android.tzdp.Ac_WebXxgk;
import cn.mivino.android.tzdp.MainActivity;
import cn.mivino.android.tzdp.R;
import cn.mivino.android.tzdp.TestServer;
import cn.mivino.android.tzdp.activity.PagesTest;
import cn.mivino.android.tzdp.news.HtmlControl;
import java.net.URLEncoder;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/**
 * The knowledge page: its asset list, and a link's article shown by Ac_WebXxgk through detailInit;
 * the closed main screen leaves no page on the shared HtmlControl.
 */
@RunWith(RobolectricTestRunner.class)
public class KnowledgeViewTest {

    private static final String ASSETS = "file:///android_asset/news/";

    @BeforeClass
    public static void server() {
        TestServer.url();
    }

    @Test
    public void listLinkOpensTheArticle() throws Exception {
        String json = "{\"id\":\"2\",\"newsobj\":{\"title\":\"PM2.5是什么\",\"time\":\"2015-03-08\"}}";
        Intent open;
        // A baseline, since other tests may leave observers on the singleton; the checks compare
        // against it, not against zero.
        int observers = HtmlControl.getHtmlControl().countObservers();
        try (ActivityController<MainActivity> c = PagesTest.startMain()) {
            MainActivity a = c.get();
            ViewPager pager = (ViewPager) a.findViewById(R.id.main_pager);
            // getCount() - 2 is the second-to-last page; with 5 pages, that is index 3.
            pager.setCurrentItem(pager.getAdapter().getCount() - 2);
            // The page's views appear after the move, so the test idles until webView1 exists.
            TestServer.idleUntil(() -> a.findViewById(R.id.webView1) != null);
            WebView list = (WebView) a.findViewById(R.id.webView1);
            assertEquals(observers + 1, HtmlControl.getHtmlControl().countObservers());
            assertEquals(ASSETS + "knows.html", shadowOf(list).getLastLoadedUrl());

            // a link as knows_data.js writes it: the article's JSON, encoded, as the query
            String link = ASSETS + "knows_detail.html?data=" + URLEncoder.encode(json, "UTF-8");
            shadowOf(list).getWebViewClient().shouldOverrideUrlLoading(list, link);
            open = shadowOf(a).getNextStartedActivity();
            assertEquals(Ac_WebXxgk.class.getName(), open.getComponent().getClassName());
            // The extra is the decoded query, the raw JSON, not the link.
            assertEquals(json, open.getStringExtra("webUrl"));
            // The list stays loaded: the link opened an activity instead of navigating.
            assertEquals(ASSETS + "knows.html", shadowOf(list).getLastLoadedUrl());
        }
        assertEquals(observers, HtmlControl.getHtmlControl().countObservers());
        try (ActivityController<Ac_WebXxgk> c = Robolectric.buildActivity(Ac_WebXxgk.class, open).setup()) {
            WebView web = (WebView) c.get().findViewById(R.id.webView1);
            String page = shadowOf(web).getLastLoadedUrl();
            assertEquals(ASSETS + "knows_detail.html", page);
            shadowOf(web).getWebViewClient().onPageFinished(web, page);
            // The id goes in as a quoted string and newsobj as an object literal.
            assertEquals("javascript:detailInit(\"2\",{\"title\":\"PM2.5是什么\",\"time\":\"2015-03-08\"})",
                    shadowOf(web).getLastLoadedUrl());
        }
    }

    /** In the article, a link to another site goes to an outside app; the app's own server pages load in place. */
    @Test
    public void articleLinkToAnotherSiteLeavesTheWebView() throws Exception {
        Intent open = new Intent(RuntimeEnvironment.getApplication(), Ac_WebXxgk.class)
                .putExtra("webUrl", "{\"id\":\"2\",\"newsobj\":{\"title\":\"PM2.5是什么\"}}");
        try (ActivityController<Ac_WebXxgk> c = Robolectric.buildActivity(Ac_WebXxgk.class, open).setup()) {
            WebView web = (WebView) c.get().findViewById(R.id.webView1);
            WebViewClient client = shadowOf(web).getWebViewClient();
            String other = "https://www.example.com/news/1.html";
            // true: the WebView does not load the link, and an ACTION_VIEW intent opens it
            // outside.
            assertTrue(client.shouldOverrideUrlLoading(web, other));
            Intent view = shadowOf(c.get()).getNextStartedActivity();
            assertEquals(Intent.ACTION_VIEW + " " + other, view.getAction() + " " + view.getDataString());
            assertEquals(ASSETS + "knows_detail.html", shadowOf(web).getLastLoadedUrl());

            // A TestServer page is loaded in place, so it becomes the last loaded URL.
            String own = TestServer.url() + "html5/knows";
            client.shouldOverrideUrlLoading(web, own);
            assertEquals(own, shadowOf(web).getLastLoadedUrl());
        }
    }
}
