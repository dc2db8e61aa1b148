package cn.mivino.android.tzdp;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import java.util.function.BooleanSupplier;
import server.TzdpServer;

/** The server stand-in for tests: started once per JVM on a free port of 127.0.0.1; the app reads it from tzdp.server. */
public final class TestServer {
    private TestServer() {}

    public static synchronized String url() {
        String url = System.getProperty("tzdp.server");
        if (url == null) {
            url = TzdpServer.start(0, "stubs/server/data.json").baseUrl();
            System.setProperty("tzdp.server", url);
        }
        return url;
    }

    /** Runs the main looper until cond holds; fails after 10 s. */
    public static void idleUntil(BooleanSupplier cond) throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        while (!cond.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                fail("condition not reached in 10 s");
            }
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
    }
}
