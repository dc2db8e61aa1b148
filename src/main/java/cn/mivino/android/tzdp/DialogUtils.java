/*
 * Wraps a cancelable loading dialog whose image plays a frame animation above a line of text.
 * showDialog shows the dialog and starts the animation; stopDialog stops the animation and
 * dismisses the dialog only if it is showing. setAnimation and setBg both replace the image
 * background, but only setAnimation repoints mDrawable, so after setBg the start and stop calls
 * still act on the earlier animation.
 */
package cn.mivino.android.tzdp;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

public class DialogUtils {

	Dialog mDialog;
    AnimationDrawable mDrawable;
    TextView tv_dialog_warn;
    ImageView img_dialog_clear;
    LayoutInflater mLayoutInflater;
    Context mContext;
    public DialogUtils(Context context,LayoutInflater layoutInflater) {
        mContext = context;
        mLayoutInflater = layoutInflater;
        View view =  mLayoutInflater.inflate(R.layout.dialog_clear, null);
        mDialog = new Dialog(mContext, R.style.MyDialog);
        mDialog.setContentView(view);
        mDialog.setCancelable(true);
        img_dialog_clear = (ImageView)view.findViewById(R.id.imageView1);
        img_dialog_clear.setBackgroundResource(R.drawable.image_animation);
        // The cast requires the resource to be an animation list; any other drawable throws
        // ClassCastException here, and likewise in setAnimation.
        mDrawable = (AnimationDrawable)img_dialog_clear.getBackground();
        tv_dialog_warn = (TextView)view.findViewById(R.id.textView1);
        tv_dialog_warn.setText(R.string.webview_dialog_loading);
    }
    /**
     * 设置动画
     * @param animRes 动画资源
     */
    public void setAnimation(int animRes)
    {
        img_dialog_clear.setBackgroundResource(animRes);
        mDrawable = (AnimationDrawable)img_dialog_clear.getBackground();
    }
    public void stopAnimation()
    {
        if(mDrawable != null)
        {
            mDrawable.stop();
        }
    }
    /**
     * 设置背景图片
     * @param iconRes 图片资源
     */
    public void setBg(int iconRes)
    {
        img_dialog_clear.setBackgroundResource(iconRes);
    }
    /**
     * 设置文字
     * @param str
     */
    public void setText(String str)
    {
        tv_dialog_warn.setText(str);
    }
    /**
     * 显示
     */
    public void showDialog()
    {
        // Relies on mDrawable being non-null, which the constructor's cast guarantees.
        mDialog.show();
        mDrawable.start();
    }
   
    /**
     * 停止
     */
    public void stopDialog()
    {
    	// Can be called whether or not the dialog is showing; a hidden dialog is left alone.
    	if(mDrawable != null)
		{
			mDrawable.stop();
		}
		if(mDialog!= null)
		{
			if(mDialog.isShowing())
			{
				mDialog.dismiss();
			}
		}
    }
    /**
     * 判断是否显示
     * @return true 显示 false隐藏
     */
    public boolean isShow()
    {
        return mDialog.isShowing();
    }
}
