/*
 * Frame layout that closes an open drawer menu on touch. While the menu shows, the layout hides it
 * and intercepts, so child views do not receive that touch. setDrawerView must be called before
 * any touch arrives.
 */
package cn.mivino.android.tzdp;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.FrameLayout;

public class HcFrameLayout extends FrameLayout{
	private HcDrawerView mDrawerView;
	
	public HcFrameLayout(Context context) {
		super(context);
	}
	
	public HcFrameLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setDrawerView(HcDrawerView drawerView) {
		mDrawerView = drawerView;
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		boolean result = false;
		// Returning true sends the rest of this gesture to this layout's own onTouchEvent instead
		// of its children.
		if(mDrawerView.hasMenuShow()){
			mDrawerView.hideMenu();
			result = true;
		}else{
			result = super.onInterceptTouchEvent(ev);

		}
		return result;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		return super.onTouchEvent(ev);
	}
	
	

}
