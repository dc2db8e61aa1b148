/*
 * Shows a WebView inside a drawer for the WebAqiActivity screen and loads the URLs that callers
 * pass to loadUrl. When the base page calls setContentView, initView builds everything: a loading
 * dialog, the drawer holding layout_greennews, a hidden top bar whose like button goes to the
 * shared HtmlControl, and the WebView settings. The page watches HtmlControl while its view is in
 * the window, but update, onResponse, onClick and initialized are all empty, so those calls change
 * nothing.
 */
package cn.mivino.android.tzdp.env.aqi;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.drawable.AnimationDrawable;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import cn.mivino.android.tzdp.AbstractPage;
import cn.mivino.android.tzdp.HcDrawerView;
import cn.mivino.android.tzdp.R;
import cn.mivino.android.tzdp.TopBarView;
import cn.mivino.android.tzdp.env.WebAqiActivity;
import cn.mivino.android.tzdp.newhttp.CMYJSONObject;
import cn.mivino.android.tzdp.news.HtmlControl;
import cn.mivino.android.tzdp.sql.SettingHelper;

import java.util.Observable;

public class AqiWebView extends AbstractPage {
	private WebView mWebView;
	private TopBarView topbarView;
	private HcDrawerView hcDrawerView;
	private String Url = "file:///android_asset/tab2Img.html";
	private LayoutInflater mInflater;
	/**
	 * The id sent to toZan and looked for in the saved like ids, wrapped in brackets as "[from]".
	 */
	private String mStr = "from";
	private Handler mHandler = new Handler() {
		@Override
		public void dispatchMessage(Message msg) {
			super.dispatchMessage(msg);

		}
	};
	HtmlControl mHtmlControl;
	Dialog mDialog;
	AnimationDrawable mDrawable;
	ImageView img_dialog_clear;
	TextView tv_dialog_warn;
	private WebAqiActivity mActivity;

	/**
	 * The cast throws ClassCastException if the page is built with any activity other than
	 * WebAqiActivity.
	 */
	public AqiWebView(Activity context, ViewGroup parent) {
		super(context, parent);
		mActivity = (WebAqiActivity) context;
	}

	@Override
	public void onResponseFail() {
		super.onResponseFail();
	}

	protected void initView() {
		// Observable.addObserver skips an observer it already holds, so adding the page again when
		// it attaches adds no second entry.
		mHtmlControl = HtmlControl.getHtmlControl();
		// Registers this page with the shared HtmlControl, the same object the top bar's like
		// button calls, while its view is in the window: the destroyed screen's window drops it, so
		// the shared HtmlControl keeps no page of a gone activity.
		mHtmlControl.addObserver(this);
		mView.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {

			@Override
			public void onViewAttachedToWindow(View v) {
				mHtmlControl.addObserver(AqiWebView.this);
			}

			@Override
			public void onViewDetachedFromWindow(View v) {
				mHtmlControl.deleteObserver(AqiWebView.this);
			}
		});
		mInflater = mActivity.getLayoutInflater();
		// The dialog owns this view, so it is inflated with no parent; setCancelable(true) lets
		// Back dismiss it.
		View view = View.inflate(mActivity, R.layout.dialog_clear, null);
		mDialog = new Dialog(mActivity, R.style.MyDialog);
		mDialog.setContentView(view);
		mDialog.setCancelable(true);
		img_dialog_clear = (ImageView) view.findViewById(R.id.imageView1);
		img_dialog_clear.setBackgroundResource(R.drawable.image_animation);
		// The cast only works if image_animation is an animation-list drawable.
		mDrawable = (AnimationDrawable) img_dialog_clear.getBackground();
		tv_dialog_warn = (TextView) view.findViewById(R.id.textView1);
		tv_dialog_warn.setText(R.string.webview_dialog_loading);
		// The drawer shows the news layout under the menu_news title, with its right button
		// visible and its second button hidden.
		hcDrawerView = (HcDrawerView) mView.findViewById(R.id.main_drawer_view);
		hcDrawerView.addContent(mInflater.inflate(R.layout.layout_greennews, null));
		hcDrawerView.setTitle(mActivity.getString(R.string.menu_news));
		hcDrawerView.setRightBtnVisibility(true);
		hcDrawerView.setSecondBtnVisibility(false);

		hcDrawerView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
			}
		}, R.id.drawer_right_btn);

		mWebView = (WebView) mView.findViewById(R.id.webView1);

		// The right button and the image button are hidden here, and the whole bar is set GONE
		// further down.
		topbarView = (TopBarView) mView.findViewById(R.id.topbarview1);
		topbarView.setRightBtnVisiable(View.GONE);
		topbarView.setBtnText("");
		topbarView.setRightBtnColor(R.color.white);
		topbarView.setRightBtnBitMap(R.drawable.img_news_aixin);
		topbarView.setImageBtnVisiable(View.GONE);
		topbarView.setImageViewListener(new View.OnClickListener() {
			public void onClick(View view) {

			}
		});
		topbarView.setRightViewListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The stored ids are searched for the bracketed id. If they hold "[from]", a toast
				// says the item is already liked; otherwise toZan("from", 1) is sent.
				if (SettingHelper.getZanId(mActivity).contains("[" + mStr + "]")) {
					Toast.makeText(mActivity, R.string.toast_html_zan_ed_news, Toast.LENGTH_SHORT).show();
				} else
					mHtmlControl.toZan(mStr, 1);
			}
		});
		hcDrawerView.setTopViewVisibility(false);
		topbarView.setVisibility(View.GONE);
		// webView1 is looked up again inside the drawer, which holds the news layout added above;
		// this reference is the one set up below and used by loadUrl.
		mWebView = (WebView) hcDrawerView.findViewById(R.id.webView1);
		WebSettings mSettings = mWebView.getSettings();
		// JavaScript and DOM storage are turned on for the loaded pages; zoom is off, and form
		// data and passwords are not saved.
		mSettings.setJavaScriptEnabled(true);
		mSettings.setSaveFormData(false);
		mSettings.setSavePassword(false);
		mSettings.setSupportZoom(false);
		mSettings.setDomStorageEnabled(true);

		// The alert handler only calls super, so JavaScript alerts get WebChromeClient's default
		// handling.
		mWebView.setWebChromeClient(new WebChromeClient() {
			@Override
			public boolean onJsAlert(WebView view, String url, String message, final JsResult result) {
				return super.onJsAlert(view, url, message, result);

			}
		});
	}

	/**
	 * Notifications from HtmlControl reach this method but do nothing.
	 */
	@Override
	public void update(Observable observable, Object data) {

	}

	@Override
	public void onResponse(CMYJSONObject result) {

	}

	@Override
	public void onClick(View v) {

	}

	@Override
	public void initialized() {

	}

	/**
	 * Views are built only when the base page calls this, so mView must already be inflated.
	 */
	@Override
	public void setContentView() {
		initView();
	}

	/**
	 * Needs setContentView to have run first; before that mWebView is null and this throws.
	 */
	public void loadUrl(String url) {
		mWebView.loadUrl(url);
	}

}
