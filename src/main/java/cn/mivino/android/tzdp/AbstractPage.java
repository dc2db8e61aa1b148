/*
 * Base for a page that swaps its own view into a shared container and receives JSON responses.
 * changePages first has the subclass build mView in setContentView. It then animates the
 * container's first child out with a randomly picked exit animation. When that animation ends, the
 * container is emptied and mView is added and animated in with the paired enter animation.
 * initialized runs right after the exit animation starts, not after the new view is shown, and the
 * shared responseHandler sends a status-200 success to onResponse and every other outcome to
 * onResponseFail.
 */
package cn.mivino.android.tzdp;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Toast;

import cn.mivino.android.tzdp.newhttp.CMYJSONObject;
import cn.mivino.android.tzdp.newhttp.CMYJsonHttpResponseHandler;
import cn.mivino.android.tzdp.newhttp.WorkAvailable;

import java.util.Observer;
import java.util.Random;

import org.apache.http.Header;

public abstract class AbstractPage implements Observer,View.OnClickListener
{

	protected View mView;
	
	protected final Activity mContext;
	protected ViewGroup mGroup;
	protected final LayoutInflater mInflater;
	
	protected int responseCode = 0;
	protected int responseCode2 = 0;
	protected int responseCode3 = 0;
	protected boolean isFirst = true;
	
	/**
	 * Set only by setPreviousPage and returned unchanged by getPreView; null until set.
	 */
	private AbstractPage mPreviousPage;
	
	private Animation mEnterAnimation;
    private Animation mExitAnimation;
    
    /**
     * Paired by index with mEnter: the constructor draws one index below mEnter.length and uses it
     * in both arrays, so both must keep the same length (16 entries each).
     */
    private int[] mExit = { R.anim.wallpaper_intra_open_exit, R.anim.activity_open_exit,
            R.anim.activity_open_exit, R.anim.dialog_exit, R.anim.fade_out, R.anim.input_method_fancy_exit,
            R.anim.push_down_out, R.anim.push_up_out, R.anim.push_down_out, R.anim.slide_out_left,
            R.anim.slide_out_left, R.anim.slide_out_down, R.anim.screen_rotate_0_exit, R.anim.screen_rotate_180_exit,
            R.anim.screen_rotate_minus_90_exit, R.anim.screen_rotate_plus_90_exit };

    private int[] mEnter = { R.anim.wallpaper_intra_open_enter, R.anim.activity_open_enter,
            R.anim.activity_close_enter, R.anim.dialog_enter, R.anim.fade_in, R.anim.input_method_fancy_enter,
            R.anim.push_down_in, R.anim.push_up_in, R.anim.push_up_in, R.anim.slide_in_left, R.anim.slide_in_right,
            R.anim.slide_in_up, R.anim.screen_rotate_0_enter, R.anim.screen_rotate_180_enter,
            R.anim.screen_rotate_minus_90_enter, R.anim.screen_rotate_plus_90_enter };
    private Random mRandom = new Random();
	
	/**
	 * Subclasses pass this as their request callback; a success with any status other than 200 is
	 * treated as a failure, so onResponse only ever sees status-200 responses.
	 */
	public CMYJsonHttpResponseHandler responseHandler = new CMYJsonHttpResponseHandler() {  
		

        @Override  
        public void onSuccess(int statusCode, Header[] headers, CMYJSONObject response) {
            super.onSuccess(statusCode, headers, response);
            if(statusCode!= 200)//访问数据失败或者没有数据
            {
                onResponseFail();
                Toast.makeText(mContext, "访问失败", Toast.LENGTH_SHORT).show();
            }else
            {

            	onResponse(response);
            }
        }  
        
        @Override  
        public void onFailure(int statusCode, Header[] headers, Throwable throwable, CMYJSONObject errorResponse) {
            super.onFailure(statusCode, headers, throwable, errorResponse);
            onResponseFail();
            WorkAvailable.isNetworkAvailable(mContext);
        }
	};
	
	/**
	 * Leaves mGroup and both animations null, so changePages adds nothing to any container through
	 * a page built this way.
	 */
	protected AbstractPage(Activity context)
	{
		mInflater= (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		mContext = context;
	}
	protected AbstractPage(Activity context,ViewGroup group)
	{
		mInflater= (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		mContext = context;
		mGroup = group;
		// One random index picks an exit and enter pair, e.g. 4 gives fade_out and fade_in; only
		// the exit animation gets the listener that swaps the views.
		int position = mRandom.nextInt(mEnter.length);
        mExitAnimation = AnimationUtils.loadAnimation(mContext, mExit[position]);
        mExitAnimation.setAnimationListener(new DisplayNextView());
        mEnterAnimation = AnimationUtils.loadAnimation(mContext, mEnter[position]);
	}
	public void setPreviousPage(AbstractPage page)
	{
		mPreviousPage = page;
	}
	
	public void onResponseFail()
	{
		
	}
	public AbstractPage getPreView()
	{
		return mPreviousPage;
	}
	public void revoked()
	{
		
	}
	private final class DisplayNextView implements Animation.AnimationListener {  
        public void onAnimationStart(Animation animation) {  
        } 
       
        /**
         * Runs when the old child's exit animation ends: it removes every child, not only the
         * animated one, then adds and animates mView.
         */
        public void onAnimationEnd(Animation animation) {
            if(mGroup != null)
            {
                mGroup.removeAllViews();
            }
            addView();
        }  
  
        public void onAnimationRepeat(Animation animation) {  
        }  
    }
	/**
	 * Only the child at index 0 is animated out; with an empty group there is nothing to wait for,
	 * so mView is added at once.
	 */
	private void removeView()
	{
        LOG.D("it is in removeView view group = " + mGroup);
        if(mGroup != null)
        {
            if(mGroup.getChildCount()>0)
            {
                View child = mGroup.getChildAt(0);
                child.startAnimation(mExitAnimation);
            } else
            {
                addView();
            }
        }
	}
	private void addView()
	{
	      // mView must already be set by setContentView, or nothing is added.
	      if(mGroup != null && mView != null)
	      {
	        	mGroup.addView(mView);
	        	mView.startAnimation(mEnterAnimation);
	      }
	}
	/**
	 * Order matters: setContentView must come first so addView has a view, and initialized runs
	 * while the exit animation may still be playing.
	 */
	public void changePages()
	{
	    setContentView();
	    removeView();
	    initialized();
	}
	public abstract void setContentView();
	public abstract void initialized();
	public abstract void onResponse(CMYJSONObject response);

}
