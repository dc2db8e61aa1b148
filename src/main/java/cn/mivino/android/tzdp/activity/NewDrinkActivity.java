/*
 * Shows a water site list in a WebView and decides where each link tapped in it leads. Its context
 * must be a MainActivity. setContentView runs init, which also wires the drawer's map button to
 * open NewDrinkMapActivity. The WebView client keeps links under the list address inside the view
 * and sends the standard page link to ZLBZWebActivity. Any other link goes to NewDrinkDetails with
 * request code 33. A progress dialog shows during each page load, and the response callbacks and
 * update do nothing here.
 */
package cn.mivino.android.tzdp.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.http.SslError;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.SslErrorHandler;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import cn.mivino.android.tzdp.AbstractPage;
import cn.mivino.android.tzdp.HcDrawerView;
import cn.mivino.android.tzdp.MainActivity;
import cn.mivino.android.tzdp.R;
import cn.mivino.android.tzdp.entity.WaterListInfo;
import cn.mivino.android.tzdp.newhttp.CMYJSONObject;

import java.util.Observable;

public class NewDrinkActivity extends AbstractPage implements View.OnClickListener {
	private WebView webView;
	private MainActivity mActivity;
	private HcDrawerView mDrawerView;
	private ProgressDialog dialog;

	/**
	 * 存储水质信息
	 */
	private WaterListInfo waterListInfo;
	/**
	 * shouldOverrideUrlLoading tests links against this as a prefix, so list pages with extra path
	 * or query parts stay in the view.
	 */
	private static final String Url = "http://203.0.113.10:8080/tzdp/html5/watersitelist";

	public NewDrinkActivity(Activity context, ViewGroup containerView) {
		super(context, containerView);
		// The cast needs the hosting activity to be a MainActivity, and init finds the drawer view
		// through it.
		mActivity = (MainActivity) context;
	}

	@Override
	public void onResponseFail() {

	}

	@Override
	public void onResponse(CMYJSONObject response) {

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.drawer_mapbtn:
			Intent intent = new Intent();
			intent.setClass(mContext, NewDrinkMapActivity.class);
			mContext.startActivity(intent);
			break;
		default:
			break;
		}

	}

	@Override
	public void setContentView() {
		init();
	}

	@Override
	public void initialized() {

	}

	protected void init() {
		// The drawer is part of the host activity's layout, not this page's mView, so it is looked
		// up through mActivity.
		mDrawerView = (HcDrawerView) mActivity
				.findViewById(R.id.main_drawer_view);
		mDrawerView.setOnClickListener(this, R.id.drawer_mapbtn);

		webView = (WebView) mView.findViewById(R.id.newdrinkwebview);
		WebSettings mSettings = webView.getSettings();
		mSettings.setJavaScriptEnabled(true);
		mSettings.setSaveFormData(false);
		mSettings.setSavePassword(false);
		mSettings.setDomStorageEnabled(true);
		// LOAD_NO_CACHE makes each load of the list come from the network rather than the WebView
		// cache.
		mSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
		mSettings.setAllowFileAccess(true);
		// 支持缩放
		mSettings.setSupportZoom(true);
		mSettings.setBuiltInZoomControls(true);
		webView.setWebViewClient(new HelloWebViewClient());
		webView.loadUrl(Url);
	}

	@Override
	public void update(Observable observable, Object data) {
	}

	// 获取网页
	private class HelloWebViewClient extends WebViewClient {
		@Override
		public void onReceivedError(WebView view, int errorCode,
				String description, String failingUrl) {
			super.onReceivedError(view, errorCode, description, failingUrl);
		}

		@Override
		public void onReceivedSslError(WebView view, SslErrorHandler handler,
				SslError error) {
			super.onReceivedSslError(view, handler, error);
		}

		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			// 列表页内的链接交给本程序处理
			if (url.startsWith(Url)) {
				// Returning false lets the WebView load the link itself, inside this page.
				return false;
			}

			if ("http://203.0.113.10:8080/tzdp/html5/water_quality_standard".equals(url)) {
				Intent intent = new Intent();
				intent.setClass(mActivity, ZLBZWebActivity.class);
				intent.putExtra("url", url);
				mContext.startActivity(intent);
			} else {
				Intent intent = new Intent();
				intent.setClass(mActivity, NewDrinkDetails.class);
				intent.putExtra("url", url);
				// NewDrinkDetails sets result code 33 when it is closed by its back image or back
				// key.
				mContext.startActivityForResult(intent, 33);
			}
			// Returning true stops the WebView from loading the link, so the list stays as it was
			// behind the new activity.
			return true;

		}

		@Override
		public void onPageStarted(WebView view, String url, Bitmap favicon) {
			super.onPageStarted(view, url, favicon);
			if (dialog != null) {
				dialog.dismiss();
			}
			// The dialog is built on mContext, the host activity. The last argument makes it
			// cancelable, so the user can dismiss it before the page finishes.
			dialog = ProgressDialog.show(mContext, "", "获取数据中", false, true);
			dialog.show();
		}

		@Override
		public void onPageFinished(WebView view, String url) {
			super.onPageFinished(view, url);
			dialog.dismiss();
		}

	}
}
