/*
 * A reusable title bar. The constructor reads the topBar XML attributes, inflates the chosen
 * layout into the bar, and configures the back button, title and right-hand text or image button.
 * Setters change text, images, visibility and listeners afterwards. The bar listens to all four
 * views, but only a back click acts: it opens MainActivity and finishes the host activity.
 */
package cn.mivino.android.tzdp;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

public class TopBarView extends RelativeLayout implements View.OnClickListener{
	Context mContext;
    private RelativeLayout mLayout;
    private ImageView mReturnBtn;
    private TextView mTitle;
    private TextView mRightBtn;
    private ImageView mSaveBtn;
    
	public TopBarView(Context context) {
		// The shorter constructors chain to the three-argument one with null attributes and style
		// 0, so every attribute takes its default below.
		this(context, null);
	}	
	
	public TopBarView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}
	
	public TopBarView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		mContext = context;
        TypedArray ta = context.obtainStyledAttributes(attrs,
                R.styleable.topBar, defStyle, 0);
        LayoutInflater layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Defaults when an attribute is absent are top_bar_layout, the back button shown, and
        // neither right button switched on.
        int layout_id = ta.getResourceId(R.styleable.topBar_topBarLayout, R.layout.top_bar_layout);
        boolean return_button = ta.getBoolean(R.styleable.topBar_showBack, true);
        boolean right_text_button = ta.getBoolean(R.styleable.topBar_rightTextBtn, false);
        boolean right_image_button = ta.getBoolean(R.styleable.topBar_rightImageBtn, false);
        String title = ta.getString(R.styleable.topBar_barTitle);
        String right = ta.getString(R.styleable.topBar_rightText); 
        Drawable title_drawable = ta.getDrawable(R.styleable.topBar_titleDrawable);
        Drawable right_drawable = ta.getDrawable(R.styleable.topBar_rightDrawable);
        
        // Every value has already been copied out, so the array can be recycled before the views
        // are built.
        ta.recycle();
        
        // With attachToRoot true, inflate returns this bar itself, so mLayout refers to this view.
        mLayout = (RelativeLayout) layoutInflater.inflate(layout_id, this, true);
        // The inflated layout must contain these four ids with these view types, or the casts or
        // the listener calls below fail.
        mReturnBtn =  (ImageView) findViewById(R.id.topbar_back_btn);
        mTitle = (TextView) findViewById(R.id.topbar_titile);
        mRightBtn =  (TextView) findViewById(R.id.topbar_right_btn);
        mSaveBtn = (ImageView) findViewById(R.id.topbar_right_image_btn);
      
        mReturnBtn.setOnClickListener(this);
        mTitle.setOnClickListener(this);
        mRightBtn.setOnClickListener(this);
        mSaveBtn.setOnClickListener(this);
        
        if(return_button){
        	mReturnBtn.setVisibility(View.VISIBLE);
        }else{
        	mReturnBtn.setVisibility(View.GONE);
        }
        
        // If both right flags are set, the image block runs second and wins, leaving the text
        // button gone and the image button visible. If neither is set, both keep the layout's
        // visibility.
        if(right_text_button){
        	mSaveBtn.setVisibility(View.GONE);
        	mRightBtn.setVisibility(View.VISIBLE);
        	if(!TextUtils.isEmpty(right)){
        		mRightBtn.setText(right);
        	}
        }
        
        if(right_image_button){
        	mRightBtn.setVisibility(View.GONE);
        	mSaveBtn.setVisibility(View.VISIBLE);
        	if(right_drawable != null){
        		mSaveBtn.setImageDrawable(right_drawable);
        	}       	
        }
        
        if(!TextUtils.isEmpty(title)){
        	mTitle.setText(title);
        	// The title drawable sits to the right of the text and is applied only when a title is
        	// given.
        	if(title_drawable != null){
        		mTitle.setCompoundDrawablesWithIntrinsicBounds(null, null, title_drawable, null);
        	}
        }
	}
	
	public void setReturnBtnVisiable(int visiable){
		mReturnBtn.setVisibility(visiable);
	}
	
	public void setTitle(String title){
		mTitle.setText(title);
	}
	
	public void setRightBtnVisiable(int visiable){
		mRightBtn.setVisibility(visiable);
	}
	
	/**
	 * Takes a color resource id, not a color value, and resolves it through the resources.
	 */
	public void setRightBtnColor(int colorId){
		mRightBtn.setTextColor(getResources().getColor(colorId));
	}
	
	public void setRightBtnBitMap(int resId){
		mRightBtn.setBackgroundResource(0);
		mRightBtn.setCompoundDrawablesWithIntrinsicBounds(resId, 0, 0, 0);
	}
	
	public void setImageBtnVisiable(int visiable){
		mSaveBtn.setVisibility(visiable);
	}
	
	public void setImageBtnSrc(int rsourceId){
		mSaveBtn.setImageResource(rsourceId);
	}
	
	public void setBtnText(String text){
		mRightBtn.setText(text);
	}

	@Override
	public void onClick(View v) {
		if(v == mReturnBtn){
			// Nothing happens when the bar's context is not an Activity.
			if(mContext instanceof Activity){
				Intent i = new Intent();
				i.setClass(mContext, MainActivity.class);
				mContext.startActivity(i);
				((Activity)mContext).finish();
			}
		}		
	}
	
	/**
	 * Replaces the bar's own listener, so the back button no longer opens MainActivity unless the
	 * new listener does.
	 */
	public void setReturnViewListener(View.OnClickListener l){
		mReturnBtn.setOnClickListener(l);
	}
	
	public void setTitleViewListener(View.OnClickListener l){
		mTitle.setOnClickListener(l);
	}
	
	public void setRightViewListener(View.OnClickListener l){
		mRightBtn.setOnClickListener(l);
	}
	
	public void setImageViewListener(View.OnClickListener l){
		mSaveBtn.setOnClickListener(l);
	}
}
