/*
 * Full-screen WebView that loads the page named by the "url" intent extra, showing a progress
 * dialog from each page start until the page finishes. The standard icon opens ZLBZWebActivity on
 * a fixed quality-standard page, and both the back icon and the Back key end the screen with
 * result code 333.
 */
package cn.mivino.android.tzdp.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;

import cn.mivino.android.tzdp.R;

public class NewFraTJWeb extends Activity {

	private WebView webView;
	private String url = "";
	private ProgressDialog dialog;
	private ImageView back, img_bz;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.newhome_fradetail_layout);

		// getExtras() is read without a check, so the starting intent must carry extras; a null
		// url leaves the WebView blank.
		url = (String) this.getIntent().getExtras().get("url");
		webView = (WebView) findViewById(R.id.nehomefradetailtjwebview);
		img_bz = (ImageView) findViewById(R.id.fra_tjimg_bz);
		img_bz.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(NewFraTJWeb.this, ZLBZWebActivity.class);
				intent.putExtra("url", "http://203.0.113.1:8080/tzdp/html5/surfacewater_quality_standard");
				NewFraTJWeb.this.startActivity(intent);
			}
		});
		back = (ImageView) findViewById(R.id.newhome_tjfradetail_back);
		back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				setResult(333);
				finish();
			}
		});
		// settings
		WebSettings mSettings = webView.getSettings();
		// JavaScript and DOM storage are on for the page; form data and passwords are not saved
		// and zoom is off.
		mSettings.setJavaScriptEnabled(true);
		mSettings.setSaveFormData(false);
		mSettings.setSavePassword(false);
		mSettings.setSupportZoom(false);
		mSettings.setDomStorageEnabled(true);
		webView.setWebViewClient(new WebViewClient(){
			@Override
			public void onPageStarted(WebView view, String url, Bitmap favicon) {
				super.onPageStarted(view, url, favicon);
				// A new dialog replaces the earlier one on every page start, including redirects,
				// and onPageFinished dismisses it.
				if (dialog != null) {
					dialog.dismiss();
				}
				// The dialog can be cancelled by the user, so Back during loading closes it
				// without stopping the page load.
				dialog = ProgressDialog.show(NewFraTJWeb.this, "", "获取数据中", false, true);
				dialog.show();
			}
			@Override
			public void onPageFinished(WebView view, String url) {
				super.onPageFinished(view, url);
				dialog.dismiss();
			}
		});
		if (url != null) {
			webView.loadUrl(url);
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Same as the back icon: result 333, then finish; held-key repeats go to the default
		// handling.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
			setResult(333);
			finish();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * Both lifecycle overrides only call super.
	 */
	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

}
