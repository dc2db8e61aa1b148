/*
 * Builds a screen frame with a top bar (title, menu icon, map, lb and two right-hand buttons) and
 * a left menu list that is revealed by sliding the right-hand layout sideways. The constructor
 * sends a "getmenu" request, reads the DrawerStyle attributes, inflates the layout into this view,
 * binds the child views and wires the menu items. The server reply fills info, which hides or
 * shows the jjdm and yysy items and decides which page index each item maps to. The first measure
 * pass builds the show and hide animations from measured sizes and only then enables the menu
 * button. Each animation ends in MyListener, which moves the real layout, toggles mMenuShow and,
 * after a hide, switches the MainView page and the highlighted item.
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
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;

import cn.mivino.android.tzdp.activity.GYAcitvity;
import cn.mivino.android.tzdp.charity.Ac_Charity;
import cn.mivino.android.tzdp.entity.MenuListInfo;
import cn.mivino.android.tzdp.env.EnvViewActivity;
import cn.mivino.android.tzdp.knowledge.KnowledgeActivity;
import cn.mivino.android.tzdp.newhttp.CMYHttpBusinessAPI;
import cn.mivino.android.tzdp.newhttp.CMYJSONObject;
import cn.mivino.android.tzdp.newhttp.CMYJsonHttpResponseHandler;
import cn.mivino.android.tzdp.newhttp.WorkAvailable;
import cn.mivino.android.tzdp.news.NewsActivity;
import cn.mivino.android.tzdp.pollution.Ac_Pollution;
import cn.mivino.android.tzdp.setting.Ac_Settings;
import cn.mivino.android.tzdp.setting.Ac_Zxdc;
import cn.mivino.android.tzdp.utils.UtilsJson;

import com.loopj.android.http.RequestParams;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Observable;
import java.util.Observer;

import org.apache.http.Header;

/**
 * 带顶部栏和侧滑菜单的公共View
 *
 */
public class HcDrawerView extends FrameLayout implements Observer {
	public void setIsor(boolean isor) {
		this.isor = isor;
	}

	private boolean isor = false;
	private boolean isor2 = false;
	/** 菜单列表 */
	LinearLayout mMenuList;
	/** 菜单列表选项 */
	@Deprecated
	private List<String> mMenus = new ArrayList<String>();
	/** 菜单列表动画参数 */
	private AnimParams mAnimParams = new AnimParams();
	/** 是否显示菜单 */
	private boolean mMenuShow = false;
	/** 上下文 */
	private final Context mContext;
	/** Inflater */
	private final LayoutInflater mInflater;
	/** 菜单显示动画 */
	private Animation mShow;
	/** 菜单隐藏动画 */
	private Animation mHide;
	/** 内容区域 */
	private HcFrameLayout mContent;
	/** 右边的布局 */
	private FrameLayout mRightLayout;
	/** 整个主界面 */
	private View mLayout;
	/** 右边布局宽度,用于动画效果 */
	private int mWidth;
	/** 右边布局高度,用于动画效果 */
	private int mHeight;
	/** 菜单列表宽度 */
	private int mOffset = -1;
	/** 顶部的View */
	private RelativeLayout mTopView;
	/** 菜单按钮 */
	private ImageView mMenu;
	/** 标题 */
	private TextView mTitle;
	/** 右上角的按钮 */
	private ImageView mRightBtn;
	private ImageView mapbtn;
	private ImageView lbbtn;
	/** 右上角的次级按钮 */
	private ImageView mSecondRightBtn;
	/** 当前选中的ID */
	private int mCurrentId = R.id.menu_home_btn;
	/** 菜单选项 */
	private TextView mHomeMenu, mKnowledgeMenu, mXxgkMenu;
	private TextView menujjdm, gy, menuyysy, menuyjxx;
	/** 菜单分割线 */
	private View mDivider;
	/** 菜单按钮 */
	private ImageView mMenuBtn;
	/**
	 * Only startAnimation sets this; when it is non-null at the end of a hide animation,
	 * MyListener starts it and finishes the current activity with no transition.
	 */
	private Intent mStartIntent;
	private boolean isflg = true;
	/**
	 * Field initializers run after super() and before the rest of the constructor body, so this is
	 * still true at the check in the constructor and the request is always sent; onResponse clears
	 * it.
	 */
	private boolean isno1 = true;
	/**
	 * Exposed through the getter and setter only; the parsed server reply is kept separately in
	 * info.
	 */
	public MenuListInfo menuListInfo;

	public MenuListInfo getMenuListInfo() {
		return menuListInfo;
	}

	public void setMenuListInfo(MenuListInfo menuListInfo) {
		this.menuListInfo = menuListInfo;
	}

	public void setIsor2(boolean isor2) {
		this.isor2 = isor2;
	}

	/**
	 * View id of the last tapped menu item, read when the hide animation ends and reset to 0 after
	 * the highlight moves.
	 */
	private int id;

	public HcDrawerView(Context context) {
		this(context, null);
	}

	public HcDrawerView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public HcDrawerView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		ButterKnife.inject(this);
		mContext = context;
		if (isno1) {
			RequestParams params = new RequestParams();
			// The request goes out before the layout is inflated; the handlers rely on the menu
			// views being bound by the time a reply is delivered.
			CMYHttpBusinessAPI.get("getmenu", params, responseHandler);
		}
		// 获取自定义属性
		TypedArray attr = context.obtainStyledAttributes(attrs, R.styleable.DrawerStyle, defStyle, 0);
		// Falls back to R.layout.drawer_layout when the drawerLayout attribute is not set, so the
		// ids looked up below must exist in any replacement layout.
		int layoutResourceId = attr.getResourceId(R.styleable.DrawerStyle_drawerLayout, R.layout.drawer_layout);
		String title = attr.getString(R.styleable.DrawerStyle_drawerTitle);
		String menuTitle = attr.getString(R.styleable.DrawerStyle_menuTitle);
		LOG.Debug("title = " + title);
		// Both buttons default to visible, but a hidden right button is INVISIBLE (keeps its
		// space) while a hidden second button is GONE.
		boolean rightBtn = attr.getBoolean(R.styleable.DrawerStyle_showRightBtn, true);
		boolean secondBtn = attr.getBoolean(R.styleable.DrawerStyle_showSecondBtn, true);
		int menuId = attr.getResourceId(R.styleable.DrawerStyle_menuIcon, R.drawable.home_menu_btn_normal);
		int rightId = attr.getResourceId(R.styleable.DrawerStyle_rightIcon, 0);
		int secondId = attr.getResourceId(R.styleable.DrawerStyle_secondIcon, 0);

		// All attribute values are read before this point; the TypedArray must not be used after
		// recycle().
		attr.recycle();

		mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// attachToRoot is true, so the inflated views become children of this frame and the
		// findViewById calls below can reach them; mLayout is this view itself.
		mLayout = mInflater.inflate(layoutResourceId, this, true);

		mMenuList = (LinearLayout) findViewById(R.id.drawer_menu_list);

		mTopView = (RelativeLayout) findViewById(R.id.drawer_topview);

		// 内容
		mContent = (HcFrameLayout) findViewById(R.id.drawer_content);
		mContent.setDrawerView(this);

		mRightLayout = (FrameLayout) findViewById(R.id.drawer_right);

		// 右上角按钮控制
		mMenu = (ImageView) findViewById(R.id.drawer_menu_btn);
		mRightBtn = (ImageView) findViewById(R.id.drawer_right_btn);
		mapbtn = (ImageView) findViewById(R.id.drawer_mapbtn);
		lbbtn = (ImageView) findViewById(R.id.drawer_lbbtn);
		mSecondRightBtn = (ImageView) findViewById(R.id.drawer_second_right_btn);
		mTitle = (TextView) findViewById(R.id.drawer_title);
		mHomeMenu = (TextView) findViewById(R.id.menu_home_btn);
		mKnowledgeMenu = (TextView) findViewById(R.id.menu_knowledge_btn);
		mXxgkMenu = (TextView) findViewById(R.id.menu_xxgk_btn);
		menujjdm = (TextView) findViewById(R.id.menu_jjdm);
		gy = (TextView) findViewById(R.id.menu_gy);
		menuyysy = (TextView) findViewById(R.id.menu_yysy);
		menuyjxx = (TextView) findViewById(R.id.menu_yjxx);
		mDivider = findViewById(R.id.drawer_left);
		// Same id as mMenu, so both fields hold one view; the click listener added to mMenuBtn in
		// initAnimation fires for the icon set through mMenu.
		mMenuBtn = (ImageView) findViewById(R.id.drawer_menu_btn);
		if (title == null)
			title = "";
		mTitle.setText(title);
		mRightBtn.setVisibility(rightBtn ? View.VISIBLE : View.INVISIBLE);
		mSecondRightBtn.setVisibility(secondBtn ? View.VISIBLE : View.GONE);
		mMenu.setImageResource(menuId);
		// With no rightIcon or secondIcon attribute the resource id is 0, which leaves the button
		// with no image.
		mRightBtn.setImageResource(rightId);
		mSecondRightBtn.setImageResource(secondId);
		if (TextUtils.isEmpty(menuTitle))
			menuTitle = context.getResources().getString(R.string.menu_title);
		// 初始化菜单列表
		initAdapter();
	}

	private MenuListInfo info;

	/**
	 * A flag of 0 hides the matching item: havesurfacewater 0 hides jjdm, havewater 0 hides yysy.
	 * If parsing yields null, info stays null, every item stays visible and the six-page fallback
	 * mapping is used when an item is picked.
	 */
	public void onResponse(CMYJSONObject response) {
		info = UtilsJson.parseJson(response.toString());
		if (info != null) {
			isno1 = false;
			if (info.getHavesurfacewater() == 0) {
				setMenu1(true);
			} else {
				setMenu1(false);
			}
			if (info.getHavewater() == 0) {
				setMenu2(true);
			} else {
				setMenu2(false);
			}
		}
	}

	public void onResponseFail() {
	}

	/**
	 * A success callback with a status other than 200 is treated as a failure. Both failure paths
	 * only show a toast, chosen by network availability, and leave info untouched.
	 */
	CMYJsonHttpResponseHandler responseHandler = new CMYJsonHttpResponseHandler() {
		@Override
		public void onSuccess(int statusCode, Header[] headers, CMYJSONObject response) {
			super.onSuccess(statusCode, headers, response);
			if (statusCode != 200) {
				onResponseFail();
				Toast.makeText(mContext, "访问失败", Toast.LENGTH_SHORT).show();
			} else {
				onResponse(response);
			}
		}

		@Override
		public void onFailure(int statusCode, Header[] headers, Throwable throwable, CMYJSONObject errorResponse) {
			super.onFailure(statusCode, headers, throwable, errorResponse);
			onResponseFail();
			boolean isnet = WorkAvailable.isNetworkAvailable(mContext);
			if (isnet) {
				Toast.makeText(mContext, "获取数据失败", Toast.LENGTH_SHORT).show();
			} else {
				Toast.makeText(mContext, "无网络连接", Toast.LENGTH_SHORT).show();
			}
		}
	};

	/**
	 * true hides the jjdm item and false shows it; setMenu2 does the same for yysy.
	 */
	public void setMenu1(boolean is) {
		if (is) {
			menujjdm.setVisibility(GONE);
		} else {
			menujjdm.setVisibility(VISIBLE);
		}
	}

	public void setMenu2(boolean is) {
		if (is) {
			menuyysy.setVisibility(GONE);
		} else {
			menuyysy.setVisibility(VISIBLE);
		}
	}

	/**
	 * 初始化菜单列表
	 */
	private void initAdapter() {
		mMenus.addAll(Arrays.asList(mContext.getResources().getStringArray(R.array.menu_item)));
		new MenuAdapter(mContext, mMenus);
		// While the menu is open the content consumes every touch so it does not react under the
		// menu; when closed it returns false and normal touch handling continues.
		mContent.setOnTouchListener(new OnTouchListener() {

			@Override
			public boolean onTouch(View arg0, MotionEvent arg1) {
				return hasMenuShow();
			}
		});
		// The list starts hidden and is made visible only just before a show animation starts.
		mMenuList.setVisibility(View.INVISIBLE);

		mHomeMenu.setOnClickListener(mMenuItem);
		mXxgkMenu.setOnClickListener(mMenuItem);
		menujjdm.setOnClickListener(mMenuItem);
		gy.setOnClickListener(mMenuItem);
		menuyysy.setOnClickListener(mMenuItem);
		menuyjxx.setOnClickListener(mMenuItem);

		mKnowledgeMenu.setOnClickListener(mMenuItem);
		// Picks the highlighted item from the host activity: only KnowledgeActivity and
		// EnvViewActivity move it away from the home item, and every other activity keeps the home
		// default.
		if (mContext instanceof MainActivity) {
			mCurrentId = R.id.menu_home_btn;
		} else if (mContext instanceof Ac_Charity) {
		} else if (mContext instanceof Ac_Settings) {
		} else if (mContext instanceof Ac_Pollution) {
		} else if (mContext instanceof NewsActivity) {
		} else if (mContext instanceof KnowledgeActivity) {
			mCurrentId = R.id.menu_knowledge_btn;
		} else if (mContext instanceof EnvViewActivity) {
			mCurrentId = R.id.menu_xxgk_btn;
		} else if (mContext instanceof Ac_Zxdc) {
		}

		setSelect(mCurrentId, true);
	}

	/**
	 * 初始化动画效果
	 */
	private void initAnimation() {
		// -1 marks "not yet initialized". onMeasure calls this on every pass, but only the first
		// pass does work, so sizes from that pass are kept for every later animation even if the
		// view is resized.
		if (mOffset == -1) {
			mWidth = mRightLayout.getMeasuredWidth();
			mHeight = mRightLayout.getMeasuredHeight();
			mOffset = mMenuList.getMeasuredWidth();
			LOG.Debug("mWidth = " + mWidth + " mHeight = " + mHeight + " mOffset = " + mOffset);

			// Slides the right layout by the menu width along x; fillAfter keeps it drawn at the
			// end position until layoutContent moves the real bounds and clears the animation.
			mShow = new TranslateAnimation(0, mOffset, 0, 0); // 动画从左向右移动
			mShow.setDuration(500);
			mShow.setAnimationListener(new MyListener());
			mShow.setFillAfter(true);

			mHide = new TranslateAnimation(0, -mOffset, 0, 0);
			mHide.setDuration(500);
			mHide.setAnimationListener(new MyListener());
			mHide.setFillAfter(true);

			// The menu button gets its listener only here, so taps before the first measure pass
			// do nothing.
			mMenuBtn.setOnClickListener(mMenuListener);
		}
	}

	/**
	 * 是否显示头部View
	 * 
	 * @param v
	 */
	public void setTopViewVisibility(boolean v) {
		mTopView.setVisibility(v ? View.VISIBLE : View.GONE);
	}

	/**
	 * 设置标题
	 * 
	 * @param title
	 */
	public void setTitle(String title) {
		mTitle.setText(title);
	}

	/**
	 * 设置标题右侧图标
	 * 
	 * @param res
	 */
	public void setTitleDrawable(int res) {
		// Puts the drawable to the right of the title text; passing 0 removes it.
		mTitle.setCompoundDrawablesWithIntrinsicBounds(0, 0, res, 0);
	}

	/**
	 * 显示或隐藏菜单按钮
	 * 
	 * @param v
	 */
	public void setMenuVisibility(boolean v) {
		mMenu.setVisibility(v ? View.VISIBLE : View.GONE);
	}

	/**
	 * 显示或隐藏右上角按钮
	 * 
	 * @param v
	 */
	public void setRightBtnVisibility(boolean v) {
		// Uses INVISIBLE, unlike the other visibility setters, so the hidden button still takes up
		// its space.
		mRightBtn.setVisibility(v ? View.VISIBLE : View.INVISIBLE);
	}

	public void setMapBtnVisibility(boolean v) {
		mapbtn.setVisibility(v ? View.VISIBLE : View.GONE);
	}

	public void setLbBtnVisibility(boolean v) {
		lbbtn.setVisibility(v ? View.VISIBLE : View.GONE);
	}

	/**
	 * 显示或隐藏右上角的次级按钮
	 * 
	 * @param v
	 */
	public void setSecondBtnVisibility(boolean v) {
		mSecondRightBtn.setVisibility(v ? View.VISIBLE : View.GONE);
	}

	/**
	 * 设置菜单按钮
	 * 
	 * @param resourceId
	 */
	public void setMenuSrc(int resourceId) {
		mMenu.setImageResource(resourceId);
	}

	/**
	 * 设置菜单按钮
	 * 
	 * @param drawable
	 */
	public void setMenuSrc(Drawable drawable) {
		mMenu.setImageDrawable(drawable);
	}

	/**
	 * 设置右上角按钮
	 * 
	 * @param resourceId
	 */
	public void setRightBtnSrc(int resourceId) {
		mRightBtn.setImageResource(resourceId);
	}

	public void setMapBtnSrc(int resourceId) {
		mapbtn.setImageResource(resourceId);
	}

	public void setLbBtnSrc(int resourceId) {
		lbbtn.setImageResource(resourceId);
	}

	/**
	 * 设置右上角按钮
	 * 
	 * @param drawable
	 */
	public void setRightBtnSrc(Drawable drawable) {
		mRightBtn.setImageDrawable(drawable);
	}

	/**
	 * 设置右上角的次级按钮
	 * 
	 * @param resourceId
	 */
	public void setSecondBtnSrc(int resourceId) {
		mSecondRightBtn.setImageResource(resourceId);
	}

	/**
	 * 设置右上角的次级按钮
	 * 
	 * @param drawable
	 */
	public void setSecondBtnSrc(Drawable drawable) {
		mSecondRightBtn.setImageDrawable(drawable);
	}

	/**
	 * 设置监听器
	 * 
	 * @param listener
	 */
	public void setOnClickListener(OnClickListener listener, int viewId) {
		// Overloads View.setOnClickListener with a target id rather than replacing it; ids not
		// listed here are ignored without error.
		switch (viewId) {
		case R.id.drawer_title:
			mTitle.setOnClickListener(listener);
			break;
		case R.id.drawer_lbbtn:
			lbbtn.setOnClickListener(listener);
			break;
		case R.id.drawer_mapbtn:
			mapbtn.setOnClickListener(listener);
			break;
		case R.id.drawer_right_btn:
			mRightBtn.setOnClickListener(listener);
			break;
		case R.id.drawer_second_right_btn:
			mSecondRightBtn.setOnClickListener(listener);
			break;

		default:
			break;
		}
	}

	/**
	 * 添加内容
	 * 
	 * @param content
	 */
	public void addContent(View content) {
		// Any earlier content is removed first, so the content frame never holds more than one
		// child.
		mContent.removeAllViews();

		mContent.addView(content);
	}

	/**
	 * 添加内容
	 * 
	 * @param resourceId
	 */
	public void addContent(int resourceId) {
		mContent.removeAllViews();
		// Inflated with a null parent, so layout_ attributes on the inflated root are ignored and
		// addView gives it default layout params.
		View content = mInflater.inflate(resourceId, null);
		mContent.addView(content);
	}

	/** 菜单列表的动画监听器 */
	private class MyListener implements Animation.AnimationListener {

		/**
		 * Runs after both the show and the hide animation and flips mMenuShow each time, so it
		 * relies on shows and hides alternating.
		 */
		@Override
		public void onAnimationEnd(Animation arg0) {
			LOG.Debug("it is onAnimationEnd!");
			mMenuShow = !mMenuShow;
			if (!mMenuShow) {
				mMenuList.setVisibility(View.INVISIBLE);
				mDivider.setVisibility(View.INVISIBLE);
			} else {
				mDivider.setVisibility(View.VISIBLE);
			}
			layoutContent();
			// A pending intent is launched only after a hide, never after the menu opens.
			if (!mMenuShow && mStartIntent != null) {
				mContext.startActivity(mStartIntent);
				((Activity) mContext).finish();
				((Activity) mContext).overridePendingTransition(0, 0);
			}
			// With status 0, the page index depends on which optional items are visible. Example:
			// havesurfacewater 0 and havewater 1 hide jjdm, so yysy becomes page 2, knowledge page
			// 3 and yjxx page 4. In every branch, an unlisted id such as 0 returns before the
			// highlight changes.
			if (info != null && info.getStatus() == 0) {
				if (info.getHavesurfacewater() == 0 && info.getHavewater() == 1) {
					switch (id) {
					case R.id.menu_home_btn:
						mMainView.setViewPage(0);
						break;
					case R.id.menu_xxgk_btn:
						mMainView.setViewPage(1);
						break;
					case R.id.menu_yysy:
						mMainView.setViewPage(2);
						break;
					case R.id.menu_knowledge_btn:
						mMainView.setViewPage(3);
						break;
					case R.id.menu_yjxx:
						mMainView.setViewPage(4);
						break;
					case R.id.menu_gy:
						// The gy item opens GYAcitvity instead of switching a page, and it is
						// still highlighted afterwards.
						Intent intent = new Intent(mContext, GYAcitvity.class);
						mContext.startActivity(intent);
						break;
					default:
						return;
					}
				}
				// havewater 0 hides yysy, so jjdm takes page 2 and knowledge and yjxx shift to 3
				// and 4.
				if (info.getHavewater() == 0 && info.getHavesurfacewater() == 1) {
					switch (id) {
					case R.id.menu_home_btn:
						mMainView.setViewPage(0);
						break;
					case R.id.menu_xxgk_btn:
						mMainView.setViewPage(1);
						break;
					case R.id.menu_jjdm:
						mMainView.setViewPage(2);
						break;
					case R.id.menu_knowledge_btn:
						mMainView.setViewPage(3);
						break;
					case R.id.menu_yjxx:
						mMainView.setViewPage(4);
						break;
					case R.id.menu_gy:
						Intent intent = new Intent(mContext, GYAcitvity.class);
						mContext.startActivity(intent);
						break;
					default:
						return;
					}
				}
				// Both items hidden leaves five entries: knowledge moves to page 2 and yjxx to
				// page 3.
				if (info.getHavewater() == 0 && info.getHavesurfacewater() == 0) {
					switch (id) {
					case R.id.menu_home_btn:
						mMainView.setViewPage(0);
						break;
					case R.id.menu_xxgk_btn:
						mMainView.setViewPage(1);
						break;
					case R.id.menu_knowledge_btn:
						mMainView.setViewPage(2);
						break;
					case R.id.menu_yjxx:
						mMainView.setViewPage(3);
						break;
					case R.id.menu_gy:
						Intent intent = new Intent(mContext, GYAcitvity.class);
						mContext.startActivity(intent);
						break;
					default:
						return;
					}
				}
				// Both items visible: all six pages in list order, matching positions 0 to 5 in
				// setSelect.
				if (info.getHavewater() == 1 && info.getHavesurfacewater() == 1) {
					switch (id) {
					case R.id.menu_home_btn:
						mMainView.setViewPage(0);
						break;
					case R.id.menu_xxgk_btn:
						mMainView.setViewPage(1);
						break;
					case R.id.menu_jjdm:
						mMainView.setViewPage(2);
						break;
					case R.id.menu_yysy:
						mMainView.setViewPage(3);
						break;
					case R.id.menu_knowledge_btn:
						mMainView.setViewPage(4);
						break;
					case R.id.menu_yjxx:
						mMainView.setViewPage(5);
						break;
					case R.id.menu_gy:
						Intent intent = new Intent(mContext, GYAcitvity.class);
						mContext.startActivity(intent);
						break;
					default:
						return;
					}
				}
			} else {
				// With no reply or a non-zero status, the full six-page mapping is used as if both
				// items were visible.
				switch (id) {
				case R.id.menu_home_btn:
					mMainView.setViewPage(0);
					break;
				case R.id.menu_xxgk_btn:
					mMainView.setViewPage(1);
					break;
				case R.id.menu_jjdm:
					mMainView.setViewPage(2);
					break;
				case R.id.menu_yysy:
					mMainView.setViewPage(3);
					break;
				case R.id.menu_knowledge_btn:
					mMainView.setViewPage(4);
					break;
				case R.id.menu_yjxx:
					mMainView.setViewPage(5);
					break;
				case R.id.menu_gy:
					Intent intent = new Intent(mContext, GYAcitvity.class);
					mContext.startActivity(intent);
					break;
				default:
					return;
				}
			}
			// Clears the old highlight, selects the new item and resets id, so the next animation
			// end (for example opening the menu) finds id 0, hits default and returns.
			setSelect(mCurrentId, false);
			mCurrentId = id;
			setSelect(mCurrentId, true);
			id = 0;
		}

		@Override
		public void onAnimationRepeat(Animation arg0) {
		}

		@Override
		public void onAnimationStart(Animation arg0) {
		}

	}

	/**
	 * Target bounds for mRightLayout at the end of the running animation; every caller fills it
	 * just before starting mShow or mHide, and layoutContent applies it.
	 */
	private static class AnimParams {
		int left, top, right, bottom;

		void init(int left, int top, int right, int bottom) {
			this.left = left;
			this.top = top;
			this.right = right;
			this.bottom = bottom;
		}
	}

	private void layoutContent() {
		// Moves the real layout to where the animation ended, then drops the animation so the
		// offset is not applied twice. Example: mOffset 200 and mWidth 720 give bounds 200..920
		// when shown and 0..720 when hidden.
		mRightLayout.layout(mAnimParams.left, mAnimParams.top, mAnimParams.right, mAnimParams.bottom);
		mRightLayout.clearAnimation();
	}

	// 菜单点击事件
	private OnClickListener mMenuListener = new OnClickListener() {

		@Override
		public void onClick(View arg0) {
			LOG.Debug("Menu onClick! show = " + mMenuShow);
			if (!mMenuShow) {
				mMenuList.setVisibility(View.VISIBLE);

				// Bounds are set before the animation starts because MyListener reads them only
				// when the animation ends.
				mAnimParams.init(mOffset, 0, mWidth + mOffset, mHeight);
				mRightLayout.startAnimation(mShow);
			} else {
				mAnimParams.init(0, 0, mWidth, mHeight);
				mRightLayout.startAnimation(mHide);
			}
		}
	};

	private AdapterView.OnItemClickListener mListener = new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

		}
	};

	@Override
	public void update(Observable observable, Object data) {
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// Called after super.onMeasure so the child views already have measured sizes when
		// initAnimation reads them.
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);

		initAnimation();
	}

	public boolean hasMenuShow() {
		return mMenuShow;
	}

	/**
	 * Shortening the duration changes the shared mHide, so later hides from the menu button and
	 * menu items also take 200 ms. Before the first measure pass, mHide is null and nothing is
	 * animated.
	 */
	public void hideMenu() {
		mAnimParams.init(0, 0, mWidth, mHeight);
		if (mHide != null) {
			mHide.setDuration(200);
		}
		if (mRightLayout != null && mHide != null) {
			mRightLayout.startAnimation(mHide);
		}
	}

	/**
	 * Must be supplied before a menu item that switches pages is tapped, because MyListener calls
	 * setViewPage on it.
	 */
	public void setMainView(cn.mivino.android.tzdp.MainView mainView) {
		mMainView = mainView;
	}

	private cn.mivino.android.tzdp.MainView mMainView;

	private View.OnClickListener mMenuItem = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			// Tapping the current item only closes an open menu. Tapping another item always
			// starts the hide, and the page switch happens when that animation ends.
			id = v.getId();
			if (id == mCurrentId) {// 如果是当前的选项，只收起菜单
				if (mMenuShow) {
					mAnimParams.init(0, 0, mWidth, mHeight);
					mRightLayout.startAnimation(mHide);
				}
				return;
			} else {
				mAnimParams.init(0, 0, mWidth, mHeight);
				mRightLayout.startAnimation(mHide);
			}
		}
	};

	/**
	 * Stores the intent that MyListener launches once the menu has closed, and uses the shorter
	 * 200 ms hide.
	 */
	private void startAnimation(Intent intent) {
		mStartIntent = intent;
		mAnimParams.init(0, 0, mWidth, mHeight);
		mHide.setDuration(200);

		mRightLayout.startAnimation(mHide);
	}

	/**
	 * Clears all seven items first, so at most one stays selected. The item can be given either as
	 * a position (0 home, 1 xxgk, 2 jjdm, 3 yysy, 4 knowledge, 5 yjxx, 6 gy) or as its view id;
	 * with selected false, every item ends unselected.
	 */
	public void setSelect(int current, boolean selected) {
		mHomeMenu.setSelected(false);
		mKnowledgeMenu.setSelected(false);
		mXxgkMenu.setSelected(false);
		menujjdm.setSelected(false);
		gy.setSelected(false);
		menuyysy.setSelected(false);
		menuyjxx.setSelected(false);
		switch (current) {
		case 0:
			mHomeMenu.setSelected(selected);
			break;
		case 1:
			mXxgkMenu.setSelected(selected);
			break;
		case 2:
			menujjdm.setSelected(selected);
			break;
		case 3:
			menuyysy.setSelected(selected);
			break;
		case 4:
			mKnowledgeMenu.setSelected(selected);
			break;
		case 5:
			menuyjxx.setSelected(selected);
			break;
		case 6:
			gy.setSelected(selected);
			break;

		case R.id.menu_home_btn:
			mHomeMenu.setSelected(selected);
			break;
		case R.id.menu_xxgk_btn:
			mXxgkMenu.setSelected(selected);
			break;
		case R.id.menu_jjdm:
			menujjdm.setSelected(selected);
			break;
		case R.id.menu_yysy:
			menuyysy.setSelected(selected);
			break;
		case R.id.menu_knowledge_btn:
			mKnowledgeMenu.setSelected(selected);
			break;
		case R.id.menu_yjxx:
			menuyjxx.setSelected(selected);
			break;
		case R.id.menu_gy:
			gy.setSelected(selected);
			break;
		default:
			break;
		}
	}

	/**
	 * Accepts either a position or a view id, as setSelect does, and adds to the current highlight
	 * without updating mCurrentId.
	 */
	public void setItemSelected(int menuId) {
		setSelect(menuId, true);
	}

	/**
	 * 菜单列表适配器
	 *
	 */
	@Deprecated
	private static class MenuAdapter extends HcBaseAdapter<String> {

		/**
		 * Holds the menu_item strings; each row is a single TextView showing one string.
		 */
		public MenuAdapter(Context context, List<String> infos) {
			super(context, infos);
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			String itemString = getItem(position);
			// Inflates only when no recycled row is passed in, and assumes the root of
			// drawer_menu_item is a TextView.
			if (convertView == null) {
				convertView = mInflater.inflate(R.layout.drawer_menu_item, parent, false);
			}
			TextView textView = (TextView) convertView;
			textView.setText(itemString);

			return convertView;
		}

	}

	/**
	 * Opens without checking mMenuShow, and needs a finished measure pass because mShow is built
	 * in initAnimation; the end of the animation flips mMenuShow.
	 */
	public void showMenu() {
		mMenuList.setVisibility(View.VISIBLE);
		mAnimParams.init(mOffset, 0, mWidth + mOffset, mHeight);
		mRightLayout.startAnimation(mShow);
	}
}
