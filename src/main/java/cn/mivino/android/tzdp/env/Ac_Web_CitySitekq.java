/*
 * Opens the web page of one site in a WebView. The site id and name come from the intent and the
 * current city from SettingHelper; the URL is built from both on the CMY base URL. A progress
 * dialog shows while a page loads, and the back arrow closes the screen.
 */
package cn.mivino.android.tzdp.env;

import android.app.Activity;
import android.app.ProgressDialog;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import cn.mivino.android.tzdp.R;
import cn.mivino.android.tzdp.TopBarView;
import cn.mivino.android.tzdp.newhttp.CMYHttpBusinessAPI;
import cn.mivino.android.tzdp.sql.SettingHelper;

/**
 * The web page of one air monitoring site ("siteId") of the current city, titled with the site's
 * name ("siteName").
 */
public class Ac_Web_CitySitekq extends Activity {
	private TopBarView mTopBar;
	private WebView mWebView;
	private ProgressDialog dialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.ac_web_citysitekq);
		String siteName = getIntent().getStringExtra("siteName");
		String siteId = getIntent().getStringExtra("siteId");

		mTopBar = (TopBarView) findViewById(R.id.citysitekq_top_bar);
		// The title is the site name passed in; if that extra is missing, getStringExtra gives
		// null.
		mTopBar.setTitle(siteName);
		mTopBar.setReturnViewListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});

		mWebView = (WebView) findViewById(R.id.citysitekq_webview);
		WebSettings mSettings = mWebView.getSettings();
		// JavaScript and DOM storage are on for the page's scripts, while saving form data and
		// passwords is off.
		mSettings.setJavaScriptEnabled(true);
		mSettings.setSaveFormData(false);
		mSettings.setSavePassword(false);
		mSettings.setSupportZoom(false);
		mSettings.setDomStorageEnabled(true);
		mWebView.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// Links stay in this page.
				view.loadUrl(url);
				return true;
			}

			@Override
			public void onPageStarted(WebView view, String url, Bitmap favicon) {
				super.onPageStarted(view, url, favicon);
				// The dialog is shown each time a page starts loading, and it is cancelable, so
				// the back key can close it.
				dialog = ProgressDialog.show(Ac_Web_CitySitekq.this, "", getString(R.string.citysitekq_loading), false, true);
			}

			@Override
			public void onPageFinished(WebView view, String url) {
				super.onPageFinished(view, url);
				// Guards the case of a finished page with no start seen, when the field is still
				// null.
				if (dialog != null) {
					dialog.dismiss();
				}
			}
		});
		// The same site page the air list opens: airdetail-<site id>-<city id>.
		mWebView.loadUrl(CMYHttpBusinessAPI.BASE_URL + "html5/airdetail-" + siteId + "-" + SettingHelper.getCityId(this));
	}
}
