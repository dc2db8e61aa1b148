/*
 * Robolectric test of the drawer menu. It opens the drawer, taps each menu item, and records the
 * pager page and drawer title that result. It then follows the about item into GYAcitvity. Waiting
 * for six indicator items first ensures that the page set from the server's menu reply is in place
 * before the first tap.
 */
package cn.mivino.android.tzdp;

import static cn.mivino.android.tzdp.MainActivityTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.widget.TextView;
import cn.mivino.android.tzdp.activity.GYAcitvity;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/** The drawer menu: each item shows its page once the menu has slid shut; menu_gy opens the about screen (version). */
@RunWith(RobolectricTestRunner.class)
public class DrawerTest {

    @BeforeClass
    public static void server() {
        TestServer.url();
    }

    private static void tap(MainActivity a, int id) {
        a.findViewById(id).performClick();
        // One second of main-looper time lets the drawer's slide animation and any delayed page
        // switch finish before the next check.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    @Test
    public void eachItemShowsItsPage() throws Exception {
        // The static keeps its value from earlier tests, so without this reset the wait below
        // could pass before this activity's pages exist.
        HcIndicateView.mTotalItems = 0;
        try (ActivityController<MainActivity> c = Robolectric.buildActivity(MainActivity.class).setup()) {
            MainActivity a = c.get();
            TestServer.idleUntil(() -> HcIndicateView.mTotalItems == 6);
            HcDrawerView drawer = (HcDrawerView) a.findViewById(R.id.main_drawer_view);
            ViewPager pager = (ViewPager) a.findViewById(R.id.main_pager);
            List<String> shown = new ArrayList<String>();
            // the home item is the current one at first, so it comes last
            for (int id : new int[] {R.id.menu_xxgk_btn, R.id.menu_jjdm, R.id.menu_yysy, R.id.menu_knowledge_btn,
                    R.id.menu_yjxx, R.id.menu_home_btn, R.id.menu_gy}) {
                tap(a, R.id.drawer_menu_btn); // the menu slides open
                assertTrue(drawer.hasMenuShow());
                tap(a, id); // and shut
                // Records page index and title as one string, so a single list comparison reports
                // every mismatch at once.
                shown.add(pager.getCurrentItem() + " " + text(a, R.id.drawer_title));
            }
            // The about item leaves the pager on page 0, so the last two entries match.
            assertEquals(Arrays.asList("1 空气质量", "2 交界断面", "3 饮用水源", "4 环保知识", "5 预警消息", "0 台州市", "0 台州市"), shown);
            // The about item starts an activity instead of switching pages, and its intent is then
            // used to build that screen directly.
            Intent about = shadowOf(a).getNextStartedActivity();
            assertEquals(GYAcitvity.class.getName(), about.getComponent().getClassName());
            try (ActivityController<GYAcitvity> g = Robolectric.buildActivity(GYAcitvity.class, about).setup()) {
                assertEquals("版本:1.0.3", ((TextView) g.get().findViewById(R.id.appversion)).getText().toString());
                g.get().findViewById(R.id.gy_back).performClick();
                assertTrue(g.get().isFinishing());
            }
        }
    }
}
