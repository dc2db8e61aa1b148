/*
 * Arranges children as a LinearLayout does while claiming every touch, so gestures never reach the
 * children.
 */
package cn.mivino.android.tzdp.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.LinearLayout;

/**
 * Holds a chart WebView on the weather page. It takes every touch for itself, so a tap on the
 * chart reaches the layout's own click listener instead of the WebView.
 */
public class MyLinearLayout extends LinearLayout {

	public MyLinearLayout(Context context) {
		super(context);
	}

	public MyLinearLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		// Returning true from ACTION_DOWN onward routes the whole gesture to this view's own
		// onTouchEvent.
		return true;
	}
}
