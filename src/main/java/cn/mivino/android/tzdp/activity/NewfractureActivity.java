/*
 * A page hosted by MainActivity that shows a fixed list page in a WebView and sends its links to
 * other screens. setContentView runs init, which hooks the drawer's map button to onClick,
 * configures the WebView and loads Url. HelloWebViewClient keeps Url and its paging in place,
 * opens the standards page in ZLBZWebActivity and every other link in NewFraDetails, and drives
 * one shared progress dialog across page starts and finishes. The data callbacks onResponse,
 * initialized and update are empty.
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

public class NewfractureActivity extends AbstractPage implements View.OnClickListener {
	private static final String Url="http://203.0.113.10:8080/tzdp/html5/surfacewatersitelist";
	private WebView webView;
	private MainActivity mActivity;
	private HcDrawerView mDrawerView;
	private ProgressDialog dialog;
	@Override
	public void onResponseFail() {
		super.onResponseFail();
	}

	@Override
	public void onResponse(CMYJSONObject response) {
		
	}

	/**
	 * The context must be a MainActivity; the cast fails for any other activity.
	 */
	public NewfractureActivity(Activity context, ViewGroup group) {
		super(context, group);
		mActivity =(MainActivity)context;
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.drawer_mapbtn:
			 Intent intent=new Intent();
			 intent.setClass(mContext, NewFraMapActivity.class);
			 mContext.startActivity(intent);
			break;
		}
	}

	@Override
	public void setContentView() {
		init();
	}

	protected void init() {
		// The drawer belongs to the activity layout, not to this page's mView, so it is found
		// through mActivity.
		mDrawerView = (HcDrawerView)mActivity.findViewById(R.id.main_drawer_view);
		mDrawerView.setOnClickListener(NewfractureActivity.this, R.id.drawer_mapbtn);
		webView=(WebView) mView.findViewById(R.id.newfrawebview);
		WebSettings mSettings = webView.getSettings();  
		mSettings.setJavaScriptEnabled(true);  
		mSettings.setSaveFormData(false); 
		mSettings.setSavePassword(false); 
		mSettings.setDomStorageEnabled(true);
		// No cache, so every load of the list fetches fresh data from the network.
		mSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
		mSettings.setAllowFileAccess(true);
		mSettings.setSupportZoom(true);
		mSettings.setBuiltInZoomControls(true);
        webView.setWebViewClient(new HelloWebViewClient());
        webView.loadUrl(Url);
	}

	@Override
	public void initialized() {
		
	}

	@Override
	public void update(Observable observable, Object data) {
		
	}
	
	private class HelloWebViewClient extends WebViewClient {
		@Override
		public void onReceivedError(WebView view, int errorCode,String description, String failingUrl) {
			// Both error callbacks just defer to the default WebViewClient handling.
			super.onReceivedError(view, errorCode, description, failingUrl);
		}
		@Override
		public void onReceivedSslError(WebView view,SslErrorHandler handler, SslError error) {
			super.onReceivedSslError(view, handler, error);
		}

		// Links from the list page open in their own screens instead of this WebView, except the
		// list page itself and its paging (URLs that start with Url)
		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			if (url.startsWith(Url)) {
				return false;
			}
			// Only an exact match goes to ZLBZWebActivity; the same page with a query string or a
			// trailing slash falls through to NewFraDetails.
			if ("http://203.0.113.10:8080/tzdp/html5/surfacewater_quality_standard".equals(url)) {
				Intent intent = new Intent();
				intent.setClass(mActivity, ZLBZWebActivity.class);
				intent.putExtra("url", url);
				mContext.startActivity(intent);
			}else{
				Intent intent = new Intent();
				intent.setClass(mActivity, NewFraDetails.class);
				intent.putExtra("url", url);
				// Request code 22 lets the host activity recognise the return from the details
				// screen; ZLBZWebActivity above is started without a request code, so the result
				// it sets is not delivered here.
				mContext.startActivityForResult(intent, 22);
			}
			// Returning true stops the WebView from loading the link itself, so the list stays on
			// screen.
			return true;
		}
		@Override
		public void onPageStarted(WebView view, String url,
		Bitmap favicon) {
			super.onPageStarted(view, url, favicon);
			if (dialog != null) {
				dialog.dismiss();
			}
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
