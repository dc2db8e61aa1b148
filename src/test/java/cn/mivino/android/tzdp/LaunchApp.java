/*
 * Robolectric-hosted launcher for running the app by hand. Its single test method picks an intent,
 * starts the activity, lets the replies land, optionally clicks through views, then prints the
 * visible text and writes a PNG. start is also used for every activity a click opens, so later
 * clicks and the final dump apply to the newest screen.
 */
package cn.mivino.android.tzdp;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import java.io.File;
import java.time.Duration;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * "Start the app" for a person: starts the server stand-in on 127.0.0.1 and points tzdp.server at it,
 * launches what the launcher would (the MAIN/LAUNCHER activity from the manifest), or the screen
 * -Dstart.activity=<class> with -Dstart.extras=key=value,... (string extras; int:N and bool:B
 * give int and boolean ones), waits for the replies, optionally clicks views by id name (-Dstart.click=a,b),
 * prints the texts on screen and writes a screenshot (-Dstart.shot=path). Not matched by
 * surefire's default includes, so plain `mvn test` skips it; run it through RunApp.main.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class LaunchApp {

    @Test
    public void launch() throws Exception {
        TestServer.url();
        Application app = RuntimeEnvironment.getApplication();
        // Defaults to the manifest's launcher intent, which is replaced only when start.activity
        // is non-empty.
        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        String screen = System.getProperty("start.activity", "");
        if (!screen.isEmpty()) {
            // A leading dot is expanded with the package name; for example, .MainActivity becomes
            // that class in this package.
            intent = new Intent().setClassName(app, screen.startsWith(".") ? app.getPackageName() + screen : screen);
            for (String pair : System.getProperty("start.extras", "").split(",")) {
                // The limit of 2 keeps any later '=' inside the value; entries without '=' are
                // skipped, which also covers the empty string of an unset property.
                String[] kv = pair.split("=", 2);
                if (kv.length < 2) continue;
                if (kv[1].startsWith("int:")) {
                    // Prefixes are stripped by their length, 4 for int: and 5 for bool:; a
                    // malformed number throws NumberFormatException and ends the run.
                    intent.putExtra(kv[0], Integer.parseInt(kv[1].substring(4)));
                } else if (kv[1].startsWith("bool:")) {
                    intent.putExtra(kv[0], Boolean.parseBoolean(kv[1].substring(5)));
                } else {
                    intent.putExtra(kv[0], kv[1]);
                }
            }
        }
        Activity activity = start(intent);

        String clicks = System.getProperty("start.click", "");
        for (String idName : clicks.split(",")) {
            if (idName.trim().isEmpty()) continue;
            // Names are resolved at run time against the app's id resources, so a typo only shows
            // up when its click is attempted.
            int id = app.getResources().getIdentifier(idName.trim(), "id", app.getPackageName());
            System.out.println("click @id/" + idName.trim());
            activity.findViewById(id).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            // If a click opens an activity, that activity becomes the target of the remaining
            // clicks and of the final dump.
            Intent next = shadowOf(activity).getNextStartedActivity();
            if (next != null) {
                activity = start(next);
            }
        }

        System.out.println("screen: " + activity.getClass().getName());
        dumpTexts(activity.getWindow().getDecorView(), "  ");
        Bitmap bmp = Screenshots.capture(activity);
        File out = Screenshots.writePng(bmp, System.getProperty("start.shot", "shot.png"));
        System.out.println("screenshot: " + out + " (" + bmp.getWidth() + "x" + bmp.getHeight() + ")");
    }

    private static Activity start(Intent intent) throws Exception {
        Class<? extends Activity> cls =
                Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        // setup drives the activity through to resumed and visible, so any requests made in those
        // steps are already sent when the wait begins.
        Activity a = Robolectric.buildActivity(cls, intent).setup().get();
        // the replies come from the server's threads: let them land
        for (int i = 0; i < 30; i++) {
            // Thirty rounds of 100 ms looper time plus a 50 ms real sleep give the server threads
            // about 1.5 s of wall time to post their results.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(50);
        }
        return a;
    }

    private static void dumpTexts(View v, String indent) {
        // Empty TextViews are skipped, and the indent never grows, so the output is a flat list
        // rather than a tree.
        if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
            System.out.println(indent + v.getClass().getSimpleName() + ": " + ((TextView) v).getText());
        }
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                dumpTexts(g.getChildAt(i), indent);
            }
        }
    }
}
