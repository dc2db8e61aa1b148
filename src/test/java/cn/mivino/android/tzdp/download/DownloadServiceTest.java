/*
 * Tests the update service: it asks the server for the latest version, compares it with the
 * installed one, and then either downloads the archive and starts the installer or stops. device
 * fakes the package manager so the installed app and the downloaded archive carry the same
 * signature. start swaps the service's private DownLoadHttp for one that records each reply
 * category and each download request before passing it on. The tests then wait on those records or
 * on the started installer.
 */
package cn.mivino.android.tzdp.download;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import android.net.Uri;
import android.os.Environment;
import cn.mivino.android.tzdp.MainActivity;
import cn.mivino.android.tzdp.TestServer;
import cn.mivino.android.tzdp.http.RequestCategory;
import java.io.File;
import java.lang.reflect.Field;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;

/** The server offers version 1.0.4 of app 301; the app is 1.0.3. */
@RunWith(RobolectricTestRunner.class)
public class DownloadServiceTest {

    private Application app;
    private File apk;
    /**
     * A copy-on-write list, so the test's polling reads see a consistent snapshot while replies
     * are being added.
     */
    private final List<Object> answers = new CopyOnWriteArrayList<>();

    @BeforeClass
    public static void server() {
        TestServer.url();
    }

    @Before
    public void device() {
        app = RuntimeEnvironment.getApplication();
        // The file the installer intent must point to: client.apk in the .hc folder of external
        // storage.
        apk = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/.hc/client.apk");
        // Creates the folder so the archive can be written there.
        apk.getParentFile().mkdirs();
        // what the package manager reads from the downloaded archive: this app, signed as the installed one
        Signature signature = new Signature(new byte[] {3, 1, 4});
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).signatures =
                new Signature[] {signature};
        PackageInfo archive = new PackageInfo();
        archive.packageName = app.getPackageName();
        archive.signatures = new Signature[] {signature};
        // Registered under the archive's absolute path, so the package manager returns this info
        // for the downloaded file.
        shadowOf(app.getPackageManager()).setPackageArchiveInfo(apk.getAbsolutePath(), archive);
    }

    /** Started as the app starts it; its DownLoadHttp notes each reply it hands on and each download it is asked for. */
    private ServiceController<DownloadService> start() throws Exception {
        ServiceController<DownloadService> c =
                Robolectric.buildService(DownloadService.class, new Intent(app, DownloadService.class)).create();
        final DownloadService service = c.get();
        DownLoadHttp http = new DownLoadHttp() {
            @Override
            public void sendDownloadCommand(String url) {
                answers.add("download");
                // The real download still runs after the marker is noted.
                super.sendDownloadCommand(url);
            }
        };
        http.setCallback((object, category) -> {
            answers.add(category);
            // Each reply goes on to the service's own handler, so the service still acts on every
            // reply.
            service.repose(object, category);
        });
        // mLoadHttp is private, hence the reflection to replace it.
        Field field = DownloadService.class.getDeclaredField("mLoadHttp");
        field.setAccessible(true);
        field.set(service, http);
        // Flags 0 and start id 1, as for a first start.
        return c.startCommand(0, 1);
    }

    /** The app's start starts the check: MainActivity starts this service as start() does. */
    @Test
    public void theAppsStartStartsTheCheck() {
        try (ActivityController<MainActivity> c = Robolectric.buildActivity(MainActivity.class).setup()) {
            // filterEquals compares action, data, type, class, package and categories, but not
            // extras.
            assertTrue(new Intent(app, DownloadService.class).filterEquals(shadowOf(app).getNextStartedService()));
        }
    }

    @Test
    public void aNewerVersionIsDownloadedAndHandedToTheInstaller() throws Exception {
        ServiceController<DownloadService> c = start();
        try {
            // Starting the installer is the service's last step, so its appearance means the
            // download has finished.
            TestServer.idleUntil(() -> shadowOf(app).peekNextStartedActivity() != null);
        } finally {
            // Destroyed even when the wait times out, so the service never outlives the test.
            c.destroy();
        }
        Intent install = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        // The standard MIME type for an Android package archive.
        assertEquals("application/vnd.android.package-archive", install.getType());
        assertEquals(Uri.fromFile(apk), install.getData());
        assertTrue(apk.length() > 0);
    }

    @Test
    public void theSameVersionIsNeitherDownloadedNorInstalled() throws Exception {
        // Deleted first so that an archive left by another test cannot mislead the exists check
        // below.
        apk.delete();
        // The installed version now equals the server's, so the service must not update.
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).versionName = "1.0.4";
        ServiceController<DownloadService> c = start();
        try {
            TestServer.idleUntil(() -> answers.contains(RequestCategory.GET_APK)); // and the service has decided
        } finally {
            c.destroy();
        }
        // Neither the download request nor its reply category may appear.
        assertFalse(answers.contains("download"));
        assertFalse(answers.contains(RequestCategory.UPDATE_DOWNLOAD));
        assertFalse(apk.exists());
        assertNull(shadowOf(app).getNextStartedActivity());
    }
}
