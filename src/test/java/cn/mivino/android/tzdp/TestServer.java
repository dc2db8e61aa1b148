/*
 * Starts one TzdpServer lazily and publishes its base URL in the system property tzdp.server, so
 * every test class in the JVM shares that instance and its data. server() calls url() first so the
 * instance exists before it is returned. idleUntil drives the Robolectric main looper in 10 ms
 * steps until a condition holds or the deadline passes.
 */
package cn.mivino.android.tzdp;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import java.util.function.BooleanSupplier;
import server.TzdpServer;

/** The server stand-in for tests: started once per JVM on a free port of 127.0.0.1; the app reads it from tzdp.server. */
public final class TestServer {
    private TestServer() {}

    private static TzdpServer server;

    public static synchronized String url() {
        String url = System.getProperty("tzdp.server");
        // Once the property is set, later calls skip the start; if it was set before any call
        // here, server stays null.
        if (url == null) {
            server = TzdpServer.start(0, "stubs/server/data.json");
            url = server.baseUrl();
            System.setProperty("tzdp.server", url);
        }
        return url;
    }

    /** The running stand-in (tests may change its data, restoring it after). */
    public static synchronized TzdpServer server() {
        url();
        return server;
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
