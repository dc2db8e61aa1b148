/*
 * Drives the like flow of KnowledgeActivity against the zan map in TestServer's data, which other
 * tests share. The JavaScript bridge lovegreen is called with id 5 as the page would call it, and
 * that fills the top bar's right button with the count in parentheses. Each step idles until the
 * label changes. The original count is restored in finally so later tests see it unchanged.
 */
package cn.mivino.android.tzdp.knowledge;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;
import android.widget.TextView;
import cn.mivino.android.tzdp.R;
import cn.mivino.android.tzdp.TestServer;
import java.util.Arrays;
import java.util.Map;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class KnowledgeActivityTest {

    @BeforeClass
    public static void server() {
        TestServer.url();
    }

    /** The list page; article 5 shows its likes, takes one like, refuses a second; share opens the chooser. */
    @Test
    public void articleLikesOnceAndShares() throws Exception {
        @SuppressWarnings("unchecked")
        Map<String, Object> zan = (Map<String, Object>) TestServer.server().data().get("zan");
        Object likes = zan.get("5");
        try (ActivityController<KnowledgeActivity> c = Robolectric.buildActivity(KnowledgeActivity.class).setup()) {
            KnowledgeActivity a = c.get();
            WebView web = a.findViewById(R.id.webView1);
            assertEquals("file:///android_asset/knows.html", shadowOf(web).getLastLoadedUrl());
            TextView like = a.findViewById(R.id.topbarview1).findViewById(R.id.topbar_right_btn);
            ((KnowledgeActivity.runToastJavaScript) shadowOf(web).getJavascriptInterface("lovegreen")).changeView("5");
            int count = ((Number) likes).intValue();
            TestServer.idleUntil(() -> like.getText().length() > 0);
            assertEquals("(" + count + ")", like.getText().toString());
            like.performClick();
            // With 12 likes, for example, the label goes from (12) to (13).
            TestServer.idleUntil(() -> like.getText().toString().equals("(" + (count + 1) + ")"));
            assertEquals("点赞成功", ShadowToast.getTextOfLatestToast());
            like.performClick(); // refused at once: the liked ids are kept on the device
            // Checked together: the refusal toast, and the server's count still at count + 1, so
            // the second click raised nothing.
            assertEquals(Arrays.asList("您已经赞过这篇知识了", count + 1),
                    Arrays.asList(ShadowToast.getTextOfLatestToast(), ((Number) zan.get("5")).intValue()));
            a.findViewById(R.id.topbarview1).findViewById(R.id.topbar_right_image_btn).performClick();
            // The share button starts a chooser, not one named app.
            assertEquals(Intent.ACTION_CHOOSER, shadowOf(a).getNextStartedActivity().getAction());
        } finally {
            zan.put("5", likes);
        }
    }
}
