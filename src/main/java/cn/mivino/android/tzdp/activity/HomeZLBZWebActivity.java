/*
 * Displays one web page whose address comes from the launching intent's "url" extra. The page
 * loads in a WebView with JavaScript and DOM storage on, and with form and password saving off. A
 * progress dialog covers each page load from start to finish. The back image or the back key
 * closes the screen. Resume and pause are forwarded to MobclickAgent so it can time the visit to
 * this screen.
 */
package cn.mivino.android.tzdp.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.mivino.android.tzdp.R;

import com.umeng.analytics.MobclickAgent;

public class HomeZLBZWebActivity extends Activity {

	private WebView webView;
	private ImageView back;
	private RelativeLayout relativeLayout;
	private ProgressDialog dialog;
	private TextView title;
	/**
	 * Holds the address from the intent, so onCreate loads it exactly once.
	 */
	private String url = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.newhomezlbz_layout);
		back = (ImageView) findViewById(R.id.zlbz_back);
		back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				HomeZLBZWebActivity.this.finish();
			}
		});
		webView = (WebView) findViewById(R.id.zlbz_webview);
		title = (TextView) findViewById(R.id.zlbz_title);
		Bundle bun = getIntent().getExtras();
		url = (String) bun.get("url");
		WebSettings mSettings = webView.getSettings();
		mSettings.setJavaScriptEnabled(true);
		mSettings.setSaveFormData(false);
		mSettings.setSavePassword(false);
		mSettings.setSupportZoom(false);
		mSettings.setDomStorageEnabled(true);
		webView.setWebViewClient(new WebViewClient() {
			@Override
			public void onPageStarted(WebView view, String url, Bitmap favicon) {
				super.onPageStarted(view, url, favicon);
				// This creates a new cancelable dialog on every page start, dismissing the one an
				// earlier start left. onPageFinished dismisses the current one.
				if (dialog != null) {
					dialog.dismiss();
				}
				dialog = ProgressDialog.show(HomeZLBZWebActivity.this, "", "获取数据中", false, true);
				dialog.show();
			}

			@Override
			public void onPageFinished(WebView view, String url) {
				super.onPageFinished(view, url);
				dialog.dismiss();
			}
		});
		// The client is set before loading starts, so the first page already gets the progress
		// dialog through onPageStarted.
		webView.loadUrl(url);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// A repeat count of 0 limits this to the first key-down of a press, so a held back key
		// finishes only once. Other keys fall through to the default handling.
		if ((keyCode == KeyEvent.KEYCODE_BACK) && event.getRepeatCount() == 0) {
			HomeZLBZWebActivity.this.finish();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}
}
