/*
 * Drives a RefreshListView with synthetic touch gestures and scroll-state changes, and counts how
 * often its listener is asked to refresh or to load more. The list helper builds the view inside a
 * real Robolectric activity with a counting listener, then lays it out so the header and footer
 * have sizes. pull feeds one down event, two moves and one up event through onTouchEvent. The
 * counters are instance fields, so each test's assertions read the totals across every list that
 * test builds.
 */
package cn.mivino.android.tzdp.adapter;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.AbsListView;
import android.widget.ArrayAdapter;
import java.util.ArrayList;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class RefreshListViewTest {

    /**
     * JUnit makes a new instance for each test method, so both counters start at zero in every
     * test.
     */
    private int pulls;
    private int loads;

    private RefreshListView list(Activity activity, int rows) {
        RefreshListView list = new RefreshListView(activity, null);
        list.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onDownPullRefresh() {
                pulls++;
            }

            @Override
            public void onLoadingMore() {
                loads++;
            }
        });
        List<String> items = new ArrayList<>();
        for (int i = 0; i < rows; i++) {
            items.add("row " + i);
        }
        list.setAdapter(new ArrayAdapter<>(activity, android.R.layout.simple_list_item_1, items));
        activity.setContentView(list);
        // A measure spec of 0 is MeasureSpec.UNSPECIFIED with size 0, so the list and its header
        // and footer take their own sizes before the fixed layout below.
        list.measure(0, 0);
        list.layout(0, 0, 480, 800);
        return list;
    }

    private static void touch(RefreshListView list, int action, float y) {
        long t = SystemClock.uptimeMillis();
        // Down time and event time are the same, x stays at 100 and meta state is 0; only y
        // changes, so the list sees purely vertical motion.
        MotionEvent e = MotionEvent.obtain(t, t, action, 100, y, 0);
        // Called directly rather than dispatched, so no parent interception sits between the event
        // and the list.
        list.onTouchEvent(e);
        // Once the list has handled the event, it goes back to MotionEvent's pool.
        e.recycle();
    }

    private static void pull(RefreshListView list, float distance) {
        touch(list, MotionEvent.ACTION_DOWN, 10);
        // The midpoint move makes the list see the distance in two steps: for a distance of 600
        // the moves land at y 310 and then y 610.
        touch(list, MotionEvent.ACTION_MOVE, 10 + distance / 2);
        touch(list, MotionEvent.ACTION_MOVE, 10 + distance);
        touch(list, MotionEvent.ACTION_UP, 10 + distance);
    }

    @Test
    public void pullAtTheTopRefreshesOnceUntilTheHeaderIsHidden() {
        try (ActivityController<Activity> c = Robolectric.buildActivity(Activity.class).setup()) {
            RefreshListView list = list(c.get(), 5);
            // A 2-pixel pull ends at y 12.
            pull(list, 2);
            assertEquals("a short pull springs back", 0, pulls);
            pull(list, 600);
            assertEquals(1, pulls);
            pull(list, 600);
            assertEquals("no second refresh while one runs", 1, pulls);
            // hideHeaderView ends the running refresh; only after it does a long pull count again.
            list.hideHeaderView();
            pull(list, 600);
            assertEquals(2, pulls);
        }
    }

    @Test
    public void reachingTheFooterLoadsMoreOnceUntilTheFooterIsHidden() {
        try (ActivityController<Activity> c = Robolectric.buildActivity(Activity.class).setup()) {
            RefreshListView empty = list(c.get(), 0);
            // An empty adapter leaves only the footer, so idling at the end does not ask for more.
            empty.onScrollStateChanged(empty, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
            assertEquals("nothing to continue from", 0, loads);

            // The second list replaces the empty one as the content view; loads keeps counting
            // across both lists.
            RefreshListView list = list(c.get(), 3);
            list.onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
            // Idle followed by fling gives exactly one load: the second state change does not ask
            // again while loading is under way.
            list.onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_FLING);
            assertEquals(1, loads);
            // hideFooterView closes the running load, after which the next idle at the end asks
            // again.
            list.hideFooterView();
            list.onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
            assertEquals(2, loads);
        }
    }
}
