/*
 * Replaces every duration asked of startScroll with DURATION, so each scroll takes the same time
 * however far it goes.
 */
package cn.mivino.android.tzdp.utils;

import android.content.Context;
import android.widget.Scroller;

/**
 * Scroller that MainView puts into the pager's mScroller: every page change takes the same time,
 * however far the pager has to move. (Scroller's startScroll without a duration calls this one.)
 */
public class FixedSpeedScroller extends Scroller {

	/**
	 * Scroller durations are in milliseconds, so every scroll lasts 500 ms.
	 */
	private static final int DURATION = 500;

	public FixedSpeedScroller(Context context) {
		super(context);
	}

	@Override
	public void startScroll(int startX, int startY, int dx, int dy, int duration) {
		// The distance dx and dy is kept; only the time is replaced.
		super.startScroll(startX, startY, dx, dy, DURATION);
	}
}
