/*
 * ViewPager that opens the drawer menu on a mostly horizontal rightward swipe made while the first
 * page is current. The start point of each gesture is kept in mRawX/mRawY and the isStart flag and
 * compared against later move events. setDrawerView must be called before touch handling.
 */
package cn.mivino.android.tzdp;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

public class HcViewPager extends ViewPager{
	/**
	 * Raw-pixel distance used both as the minimum horizontal travel and as the maximum vertical
	 * drift.
	 */
	private static final int MOVE_THRESHOLD = 48;
	private HcDrawerView mDrawerView;
	private float mRawX = 0f;
	private float mRawY = 0f;
	private boolean isStart = false;

	public HcViewPager(Context context) {
		super(context);
	}

	public HcViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
	public void setDrawerView(HcDrawerView drawerView) {
		mDrawerView = drawerView;
	}
	
	

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		return super.onInterceptTouchEvent(ev);
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
	 	LOG.Debug("HcViewPager onTouchEvent! action = " + ev.getAction());
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			isStart = true;
			mRawX = ev.getRawX();
			mRawY = ev.getRawY();
			LOG.Debug("down action return = " + super.onTouchEvent(ev));
			// falls through to the move handling
		case MotionEvent.ACTION_MOVE:
			 LOG.Debug(" rawX_01 = " + mRawX + " rawX_02 = " + ev.getRawX());
			// If no down event was seen, the first move becomes the start point instead.
			if(!isStart){
				mRawX = ev.getRawX();
				mRawY = ev.getRawY();
				isStart = true;
			}else{
				if(MainActivity.getViewPage() == 0){
					// Example: down at (100, 200), move to (160, 220): dx 60 > 48 and dy 20 < 48,
					// moving right, so the menu is shown once.
					if(ev.getRawX() > mRawX && Math.abs(mRawX - ev.getRawX()) > MOVE_THRESHOLD && Math.abs(mRawY - ev.getRawY()) < MOVE_THRESHOLD && !mDrawerView.hasMenuShow()){
						mDrawerView.showMenu();
					}
				}
			}
			break;
		case MotionEvent.ACTION_UP:
			// Clearing the flag makes the next gesture record a fresh start point.
			isStart = false;
			break;
		default:
			break;
			
		}
		return super.onTouchEvent(ev);
	}

}
