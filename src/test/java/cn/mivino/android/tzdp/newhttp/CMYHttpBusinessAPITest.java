package cn.mivino.android.tzdp.newhttp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.os.Looper;
import cn.mivino.android.tzdp.TestServer;
import java.net.ServerSocket;
import java.util.concurrent.atomic.AtomicReference;
import org.apache.http.Header;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CMYHttpBusinessAPITest {

    @BeforeClass
    public static void server() {
        TestServer.url();
    }

    @Test
    public void getReachesOnSuccessOnTheMainLooperWithTheBody() throws Exception {
        final AtomicReference<CMYJSONObject> body = new AtomicReference<>();
        final AtomicReference<Thread> thread = new AtomicReference<>();
        CMYHttpBusinessAPI.get("getmenu", null, new CMYJsonHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, CMYJSONObject response) {
                thread.set(Thread.currentThread());
                body.set(response);
            }
        });
        TestServer.idleUntil(() -> body.get() != null);
        assertEquals(Looper.getMainLooper().getThread(), thread.get());
        assertEquals(0, body.get().getInt("status"));
        assertTrue(body.get().has("havewater"));
    }

    @Test
    public void refusedConnectionReachesOnFailure() throws Exception {
        int port;
        try (ServerSocket s = new ServerSocket(0)) {
            port = s.getLocalPort();
        }
        String saved = CMYHttpBusinessAPI.BASE_URL;
        CMYHttpBusinessAPI.BASE_URL = "http://127.0.0.1:" + port + "/tzdp/";
        final AtomicReference<Throwable> error = new AtomicReference<>();
        try {
            CMYHttpBusinessAPI.get("getmenu", null, new CMYJsonHttpResponseHandler() {
                @Override
                public void onFailure(int statusCode, Header[] headers, Throwable throwable, CMYJSONObject errorResponse) {
                    error.set(throwable);
                }
            });
            TestServer.idleUntil(() -> error.get() != null);
        } finally {
            CMYHttpBusinessAPI.BASE_URL = saved;
        }
        assertNotNull(error.get());
    }
}
