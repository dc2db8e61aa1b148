/*
 * Drives the warnings page of MainActivity's pager through its RefreshListView: opening it, paging
 * with the load-more footer, pulling to refresh, and tapping a row. List positions include a
 * refresh header at 0 and a footer at the end, so rows are positions shifted by one. Each load
 * replaces the adapter, which is how the helpers detect that a reply arrived.
 */
package cn.mivino.android.tzdp.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.widget.AbsListView;
import android.widget.ListAdapter;
import cn.mivino.android.tzdp.MainActivity;
import cn.mivino.android.tzdp.NoticeDetailActivity;
import cn.mivino.android.tzdp.R;
import cn.mivino.android.tzdp.TestServer;
import cn.mivino.android.tzdp.adapter.RefreshListView;
import cn.mivino.android.tzdp.entity.NoticeList;
import java.time.Duration;
import java.util.Collections;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;
import server.Endpoint;
import server.TzdpServer;

/** The warnings page, the last of the main pager: getwarnings' list, pull to refresh, load more, a row's detail. */
@RunWith(RobolectricTestRunner.class)
public class NoticeActivityTest {

    @BeforeClass
    public static void server() {
        TestServer.url();
    }

    private static RefreshListView open(MainActivity a) throws Exception {
        ViewPager pager = (ViewPager) a.findViewById(R.id.main_pager);
        // The warnings page is the pager's last, at count − 1.
        pager.setCurrentItem(pager.getAdapter().getCount() - 1);
        // The list view exists only once the page is created, and rows only once getwarnings has
        // answered.
        TestServer.idleUntil(() -> a.findViewById(R.id.notice_listview) != null && rows(list(a)) > 0);
        return list(a);
    }

    private static RefreshListView list(MainActivity a) {
        return (RefreshListView) a.findViewById(R.id.notice_listview);
    }

    /** Rows between the refresh header and the load-more footer. */
    private static int rows(RefreshListView list) {
        // No adapter yet counts as no rows; otherwise header and footer are subtracted, e.g. 12
        // positions give 10 rows.
        return list.getAdapter() == null ? 0 : list.getCount() - 2;
    }

    private static int id(RefreshListView list, int row) {
        // Row 0 sits at position 1, behind the header.
        return ((NoticeList) list.getItemAtPosition(row + 1)).getId();
    }

    /** Scrolls to the footer, which asks for the page after the last row. */
    private static void loadMore(RefreshListView list) throws Exception {
        ListAdapter before = list.getAdapter();
        // Position count − 2 is the last row, the footer being at count − 1.
        list.setSelection(list.getCount() - 2); // the last row
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100)); // a frame: the list lays out
        // The listener is called directly with the idle state, as a finished scroll would, after
        // the frame above has laid the list out at its end.
        list.onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
        // Either a new adapter or the end-of-list toast ends the wait.
        TestServer.idleUntil(() -> list.getAdapter() != before || "没有更多".equals(ShadowToast.getTextOfLatestToast()));
    }

    private static void touch(RefreshListView list, int action, float y) {
        long t = SystemClock.uptimeMillis();
        // A single-pointer event at x = 100 with no meta state, fed straight to the list's touch
        // handling.
        MotionEvent e = MotionEvent.obtain(t, t, action, 100, y, 0);
        list.onTouchEvent(e);
        e.recycle();
    }

    @Test
    public void listRefreshLoadMoreAndDetail() throws Exception {
        try (ActivityController<MainActivity> c = PagesTest.startMain()) {
            MainActivity a = c.get();
            RefreshListView list = open(a);
            assertEquals(10, rows(list));
            // Ten rows per page, ids falling from 127.
            assertEquals(127, id(list, 0)); // newest first
            assertEquals(118, id(list, 9));
            // the refresh header and the load-more footer are no rows a tap opens (row = position - 1)
            assertFalse(list.getAdapter().isEnabled(0));
            assertFalse(list.getAdapter().isEnabled(list.getCount() - 1));

            loadMore(list);
            assertEquals(20, rows(list));
            // The second page starts right below the first, at 117.
            assertEquals(117, id(list, 10));

            // pulled down at the top: the newest page again, replacing the list
            ListAdapter before = list.getAdapter();
            // A 600-pixel drag down from near the top pulls the header far enough to release into
            // a refresh.
            touch(list, MotionEvent.ACTION_DOWN, 10);
            touch(list, MotionEvent.ACTION_MOVE, 610);
            touch(list, MotionEvent.ACTION_UP, 610);
            // A tap at position 1 while the refresh is in flight must open nothing.
            list.performItemClick(null, 1, 0);
            assertNull("rows open only once the reply is in", shadowOf(a).getNextStartedActivity());
            TestServer.idleUntil(() -> list.getAdapter() != before);
            // The refresh replaces the twenty rows with the newest page of ten.
            assertEquals(10, rows(list));

            // Position 2 is row 1, the second newest, id 126.
            list.performItemClick(null, 2, 0);
            Intent detail = shadowOf(a).getNextStartedActivity();
            assertEquals(NoticeDetailActivity.class.getName(), detail.getComponent().getClassName());
            assertEquals("126", detail.getStringExtra("id"));
        }
    }

    /** A refresh answered with status 0 and no message list leaves an empty list, not the old rows. */
    @Test
    public void refreshWithoutAListEmptiesIt() throws Exception {
        // the stand-in always sends a list: its getwarnings is swapped for the refresh, then put back
        TzdpServer server = TestServer.server();
        Endpoint warnings = null;
        try (ActivityController<MainActivity> c = PagesTest.startMain()) {
            RefreshListView list = open(c.get());
            ListAdapter before = list.getAdapter();
            // Swapped only after the first page has loaded; register returns the endpoint it
            // replaces, kept for the finally block.
            warnings = server.register("getwarnings", (params, s) -> Collections.singletonMap("status", 0));
            touch(list, MotionEvent.ACTION_DOWN, 10);
            touch(list, MotionEvent.ACTION_MOVE, 610);
            touch(list, MotionEvent.ACTION_UP, 610);
            TestServer.idleUntil(() -> list.getAdapter() != before);
            assertEquals(0, rows(list));
        } finally {
            // Null when the swap never happened, e.g. opening failed; then nothing is put back.
            if (warnings != null) {
                server.register("getwarnings", warnings);
            }
        }
    }

    @Test
    public void loadMoreAtTheOldestSaysNoMore() throws Exception {
        try (ActivityController<MainActivity> c = PagesTest.startMain()) {
            RefreshListView list = open(c.get());
            loadMore(list);
            loadMore(list);
            // Pages of 10, 10 and 7 reach id 101, the oldest.
            assertEquals(27, rows(list));
            assertEquals(101, id(list, 26));
            // A further load at the end adds nothing and shows the toast.
            loadMore(list);
            assertEquals("没有更多", ShadowToast.getTextOfLatestToast());
            assertEquals(27, rows(list));
        }
    }
}
