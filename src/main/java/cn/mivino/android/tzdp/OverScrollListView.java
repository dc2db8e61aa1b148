/*
 * A ListView that converts a fixed overscroll limit from dp to pixels when it is built. It also
 * holds a header view, a footer view and a scroll-state value that callers set through its
 * setters. Each constructor stores the context before init reads it.
 */
package cn.mivino.android.tzdp;

import android.content.Context;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.widget.ListView;
import android.widget.TextView;

public class OverScrollListView extends ListView {
	
	private static final int MAX_Y_OVERSCROLL_DISTANCE = 100;
	private int mMaxYOverscrollDistance; // 设置Listview可以继续滚动的最大距离，大于这个距离在框架里叫overscroll
	private Context mContext;
	private boolean isInReflash = false;// true―――刷新中
	private int scrollState = 0;
	private TextView mHeader;
	private TextView mFooter;

	public OverScrollListView(Context context) {
		super(context);
		mContext = context;
		init();
	}
	
	public OverScrollListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mContext = context;
		init();
	}

	public OverScrollListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		mContext = context;
		init();
	}

	private void init() {
		final DisplayMetrics metrics = mContext.getResources().getDisplayMetrics();
		final float density = metrics.density;
		// Scales the 100 dp limit by screen density, truncating the result. At density 1.5 it
		// becomes 150 pixels; at 2.0 it becomes 200.
		mMaxYOverscrollDistance = (int) (density * MAX_Y_OVERSCROLL_DISTANCE);
	}

	public void setHeader(TextView view) {
		mHeader = view;
	}

	public void setFooter(TextView view) {
		mFooter = view;
	}

	public void setScrollState(int state) {
		scrollState = state;
	}
}
