/*
 * Home page shown inside MainActivity that hosts a WebView of a list page and hooks up the
 * drawer's map button. The AbstractPage lifecycle calls setContentView, which runs init to find
 * the drawer in the host activity, install HelloWebViewClient and load the list page. Link clicks
 * that leave the list open NewHomeDetails, and the map button opens NewHomeMapActivity; both are
 * started for result from the host activity with request code 11. The response and update
 * callbacks do nothing here.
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
import cn.mivino.android.tzdp.newhttp.CMYJSONObject;

import java.util.Observable;

public class NewHomeActivity extends AbstractPage implements View.OnClickListener {

	private MainActivity mActivity;
	private HcDrawerView mDrawerView;
	// 加载时圈
	private ProgressDialog dialog;

	private WebView webView;
	private static final String Url = "http://203.0.113.1:8080/tzdp/html5/airsitelist";

	/**
	 * ctx must be a MainActivity; the cast throws ClassCastException otherwise.
	 */
	public NewHomeActivity(Activity ctx, ViewGroup root) {
		super(ctx, root);
		mActivity = (MainActivity) ctx;
	}

	@Override
	public void onResponseFail() {
		super.onResponseFail();
	}

	@Override
	public void onResponse(CMYJSONObject response) {
		
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.drawer_mapbtn:

			Intent intent = new Intent();
			intent.setClass(mContext, NewHomeMapActivity.class);
			// Started from mContext, so the result returns to the host activity rather than to
			// this page.
			mContext.startActivityForResult(intent, 11);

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

	@Override
	public void update(Observable observable, Object data) {
		
	}

	public void init() {
		// The drawer is looked up in the host activity, while the WebView comes from this page's
		// own mView.
		mDrawerView = (HcDrawerView) mActivity.findViewById(R.id.main_drawer_view);
		mDrawerView.setOnClickListener(this, R.id.drawer_mapbtn);
		webView = (WebView) mView.findViewById(R.id.nehomewebview);
		// 设置与Js交互的权限
		WebSettings mSettings = webView.getSettings();
		mSettings.setJavaScriptEnabled(true);

		mSettings.setSaveFormData(false);
		mSettings.setSavePassword(false);
		mSettings.setDomStorageEnabled(true);
		// LOAD_NO_CACHE makes every load go to the network instead of the cache, and zoom is
		// enabled with on-screen controls.
		mSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
		mSettings.setAllowFileAccess(true);

		mSettings.setSupportZoom(true);// 是否可以缩放
		mSettings.setBuiltInZoomControls(true);// 是否显示缩放按钮

		webView.setWebViewClient(new HelloWebViewClient());
		webView.loadUrl(Url);
	}

	private class HelloWebViewClient extends WebViewClient {
		
		@Override
		public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
			super.onReceivedError(view, errorCode, description, failingUrl);
		}

		@Override
		public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
			// Calling super keeps WebViewClient's default of cancelling the load on an SSL error.
			super.onReceivedSslError(view, handler, error);
		}

		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			boolean result = true;
			// Only the list page itself and its paging (URLs that start with Url) stay in this
			// WebView. Every other link is handed to NewHomeDetails and true stops the WebView from
			// loading it.
			if (url.startsWith(Url)) {
				result = false;
			} else {
				Intent intent = new Intent();
				intent.setClass(mActivity, NewHomeDetails.class);
				intent.putExtra("url", url);
				mContext.startActivityForResult(intent, 11);
				result = true;
			}
			return result;
		}

		@Override
		public void onPageStarted(WebView view, String url, Bitmap favicon) {
			super.onPageStarted(view, url, favicon);
			// Any earlier dialog is dismissed first so paging and redirects do not stack dialogs.
			if (dialog != null) {
				dialog.dismiss();
			}
			dialog = ProgressDialog.show(mContext, "", "获取数据中", false, true);
			dialog.show();
		}

		@Override
		public void onPageFinished(WebView view, String url) {
			super.onPageFinished(view, url);
			// Dismisses the dialog created by the latest onPageStarted.
			dialog.dismiss();
		}

	}
}
