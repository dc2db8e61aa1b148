/*
 * Adds pull-to-refresh and load-more to a ListView by changing the top padding of a header and a
 * footer. Touch events drive a three-state machine on the header: a pull maps finger distance to
 * shown height, and a release either snaps the header back or starts a refresh. A scroll that
 * stops at the last row starts a load-more. Both callbacks go to one OnRefreshListener, which must
 * be set before the user can trigger them. The owner ends each with hideHeaderView or
 * hideFooterView.
 */
package cn.mivino.android.tzdp.adapter;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import cn.mivino.android.tzdp.R;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * ListView with a pull-down header (always position 0) and a load-more footer, both hidden by a
 * negative top padding. Pulling the list down at its top until the header shows whole and then
 * releasing calls onDownPullRefresh; scrolling to the footer calls onLoadingMore. Each stays in
 * progress until the owner calls hideHeaderView or hideFooterView.
 */
public class RefreshListView extends ListView implements AbsListView.OnScrollListener {

	/** The header is partly shown: releasing hides it again. */
	private static final int PULL_REFRESH = 0;
	/** The header is shown whole: releasing refreshes. */
	private static final int RELEASE_REFRESH = 1;
	/**
	 * A refresh is running: touches don't move the header and no load-more starts until
	 * hideHeaderView.
	 */
	private static final int REFRESHING = 2;

	/** Finger distance per pixel of header shown. */
	private static final float RATIO = 2f;

	private View mHeaderView;
	private TextView mHeaderState;
	private TextView mHeaderTime;
	private ProgressBar mHeaderProgress;
	private int mHeaderHeight;

	private View mFooterView;
	private int mFooterHeight;

	private int mState = PULL_REFRESH;
	/**
	 * -1 means no gesture is under way; a MOVE that arrives without a DOWN takes its own Y as the
	 * start.
	 */
	private float mDownY = -1;
	/**
	 * Set when the footer shows and cleared only by hideFooterView, so reaching the bottom calls
	 * onLoadingMore once per load.
	 */
	private boolean isLoadingMore = false;

	private OnRefreshListener mListener;

	public RefreshListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		LayoutInflater inflater = LayoutInflater.from(context);
		mHeaderView = inflater.inflate(R.layout.refresh_header, this, false);
		mHeaderState = (TextView) mHeaderView.findViewById(R.id.refresh_header_state);
		mHeaderTime = (TextView) mHeaderView.findViewById(R.id.refresh_header_time);
		mHeaderProgress = (ProgressBar) mHeaderView.findViewById(R.id.refresh_header_progress);
		// Measured with unspecified specs so the natural height is known before layout; a padding
		// of minus that height hides the header completely.
		mHeaderView.measure(0, 0);
		mHeaderHeight = mHeaderView.getMeasuredHeight();
		mHeaderView.setPadding(0, -mHeaderHeight, 0, 0);
		// Not selectable: a tap on the header or footer is no item click.
		addHeaderView(mHeaderView, null, false);

		mFooterView = inflater.inflate(R.layout.refresh_footer, this, false);
		mFooterView.measure(0, 0);
		mFooterHeight = mFooterView.getMeasuredHeight();
		mFooterView.setPadding(0, -mFooterHeight, 0, 0);
		addFooterView(mFooterView, null, false);

		setOnScrollListener(this);
	}

	public void setOnRefreshListener(OnRefreshListener listener) {
		mListener = listener;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			mDownY = ev.getY();
			break;
		case MotionEvent.ACTION_MOVE:
			if (mDownY == -1) {
				mDownY = ev.getY();
			}
			if (mState == REFRESHING) {
				break;
			}
			// Half the finger distance is shown: a 200px header shows whole after a 400px pull.
			float shown = (ev.getY() - mDownY) / RATIO;
			// Only a downward pull while position 0 (the header) is visible moves it; otherwise
			// the list scrolls as usual.
			if (shown > 0 && getFirstVisiblePosition() == 0) {
				// A negative top keeps the header partly hidden; from 0 up it shows whole, and
				// further pulling adds space above it. Returning true consumes the move so the
				// list does not scroll too.
				int top = (int) (shown - mHeaderHeight);
				mHeaderView.setPadding(0, top, 0, 0);
				setState(top >= 0 ? RELEASE_REFRESH : PULL_REFRESH);
				return true;
			}
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			mDownY = -1;
			// A release with the header whole pins it at full height and starts the refresh; a
			// partial pull slides it back out of sight; REFRESHING leaves the header as it is.
			if (mState == RELEASE_REFRESH) {
				mHeaderView.setPadding(0, 0, 0, 0);
				setState(REFRESHING);
				mListener.onDownPullRefresh();
			} else if (mState == PULL_REFRESH) {
				mHeaderView.setPadding(0, -mHeaderHeight, 0, 0);
			}
			break;
		default:
			break;
		}
		return super.onTouchEvent(ev);
	}

	private void setState(int state) {
		// A repeated state returns early, so during a pull the texts change only when the state
		// does.
		if (mState == state) {
			return;
		}
		mState = state;
		switch (state) {
		case PULL_REFRESH:
			mHeaderProgress.setVisibility(View.GONE);
			mHeaderState.setText(R.string.refresh_header_pull);
			break;
		case RELEASE_REFRESH:
			mHeaderProgress.setVisibility(View.GONE);
			mHeaderState.setText(R.string.refresh_header_release);
			break;
		case REFRESHING:
			mHeaderProgress.setVisibility(View.VISIBLE);
			mHeaderState.setText(R.string.refresh_header_refreshing);
			break;
		default:
			break;
		}
	}

	/** Ends a refresh: hides the header and notes the time of this refresh in it. */
	public void hideHeaderView() {
		mHeaderView.setPadding(0, -mHeaderHeight, 0, 0);
		setState(PULL_REFRESH);
		// Stamps the end of this refresh in the device's zone, placed into
		// R.string.refresh_header_time.
		mHeaderTime.setText(getContext().getString(R.string.refresh_header_time,
				new SimpleDateFormat("MM-dd HH:mm", Locale.CHINA).format(new Date())));
	}

	/** Ends a load-more: hides the footer, so reaching the bottom loads again. */
	public void hideFooterView() {
		mFooterView.setPadding(0, -mFooterHeight, 0, 0);
		isLoadingMore = false;
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		// Checked only when scrolling stops or flings, not on every scroll frame.
		if (scrollState != SCROLL_STATE_IDLE && scrollState != SCROLL_STATE_FLING) {
			return;
		}
		// Only with rows between header and footer: loading more continues after the last row.
		int rows = getCount() - getHeaderViewsCount() - getFooterViewsCount();
		// The footer is the last child, so the last visible position must be the footer's: a
		// header, 10 rows and a footer give count 12, and position 11 must be visible. An empty
		// list never starts a load.
		if (!isLoadingMore && mState != REFRESHING && rows > 0
				&& getLastVisiblePosition() == getCount() - 1) {
			isLoadingMore = true;
			// Shows the footer and selects it, so the loading row scrolls into view.
			mFooterView.setPadding(0, 0, 0, 0);
			setSelection(getCount() - 1);
			mListener.onLoadingMore();
		}
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
	}
}
