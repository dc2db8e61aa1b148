/*
 * Robolectric tests of NoticeDetailActivity loading one warning by its id. open wraps the screen's
 * own response handler before setup, so the test learns when a reply, success or failure, has been
 * handled. The tests wait on that flag instead of on view text. The second test also points the
 * API base URL at a closed local port to force a failed request.
 */
package cn.mivino.android.tzdp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Intent;
import android.widget.TextView;
import cn.mivino.android.tzdp.newhttp.CMYHttpBusinessAPI;
import cn.mivino.android.tzdp.newhttp.CMYJSONObject;
import cn.mivino.android.tzdp.newhttp.CMYJsonHttpResponseHandler;
import java.net.ServerSocket;
import java.util.concurrent.atomic.AtomicBoolean;
import org.apache.http.Header;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class NoticeDetailActivityTest {

    @BeforeClass
    public static void server() {
        TestServer.url();
    }

    /** Opened as NoticeActivity and the warning notification open it; answered turns true once the reply was handled. */
    private static ActivityController<NoticeDetailActivity> open(String id, AtomicBoolean answered) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), NoticeDetailActivity.class);
        intent.putExtra("id", id);
        ActivityController<NoticeDetailActivity> c = Robolectric.buildActivity(NoticeDetailActivity.class, intent);
        // Captured and replaced before setup, so the wrapping handler is already in place when the
        // activity's lifecycle starts.
        final CMYJsonHttpResponseHandler screen = c.get().responseHandler;
        c.get().responseHandler = new CMYJsonHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, CMYJSONObject response) {
                // Delegates first, so the screen's views and toasts are updated before the flag
                // tells the test to look.
                screen.onSuccess(statusCode, headers, response);
                answered.set(true);
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, CMYJSONObject errorResponse) {
                screen.onFailure(statusCode, headers, throwable, errorResponse);
                answered.set(true);
            }
        };
        return c.setup();
    }

    private static String text(NoticeDetailActivity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    @Test
    public void showsTheWarningOfTheId() throws Exception {
        AtomicBoolean answered = new AtomicBoolean();
        try (ActivityController<NoticeDetailActivity> c = open("127", answered)) {
            TestServer.idleUntil(answered::get);
            NoticeDetailActivity a = c.get();
            assertEquals("台州市气象台发布暴雨蓝色预警", text(a, R.id.noticedetail_title));
            assertEquals("预计今天白天到夜里有大到暴雨，请注意防范城市内涝。", text(a, R.id.noticedetail_content));
            assertEquals(true, text(a, R.id.noticedetail_time).length() > 0);
        }
    }

    @Test
    public void anUnknownIdShowsNothingAndAFailedRequestToasts() throws Exception {
        AtomicBoolean answered = new AtomicBoolean();
        try (ActivityController<NoticeDetailActivity> c = open("99999", answered)) {
            TestServer.idleUntil(answered::get);
            // An id the server does not know gives a handled reply with no title and no toast.
            assertEquals("", text(c.get(), R.id.noticedetail_title));
            assertNull(ShadowToast.getTextOfLatestToast());
        }
        // BASE_URL is static and shared by every request, so it is saved here and restored in
        // finally.
        String saved = CMYHttpBusinessAPI.BASE_URL;
        // Binding port 0 picks a free port, which is closed on leaving the block, so nothing
        // listens there and the connection is refused.
        try (ServerSocket closed = new ServerSocket(0)) {
            CMYHttpBusinessAPI.BASE_URL = "http://127.0.0.1:" + closed.getLocalPort() + "/tzdp/";
        }
        AtomicBoolean failed = new AtomicBoolean();
        try (ActivityController<NoticeDetailActivity> c = open("127", failed)) {
            TestServer.idleUntil(failed::get);
            // The flag is set after the screen's own onFailure has run, so the toast already
            // exists when it is read.
            assertEquals("获取数据失败", ShadowToast.getTextOfLatestToast());
        } finally {
            CMYHttpBusinessAPI.BASE_URL = saved;
        }
    }
}
