/*
 * Shows in a WebView the page whose address arrives in the "url" extra, with a button that opens
 * the water quality standard page in ZLBZWebActivity. Leaving by the back button or the back key
 * sets result code 222 for the caller. A progress dialog covers each page load, and resume and
 * pause are reported to the analytics agent.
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

import com.umeng.analytics.MobclickAgent;

public class NewDrinkTJWeb extends Activity {

	private ImageView back, img_bz;

	private WebView webView;

	private String url = "";

	private ProgressDialog dialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.newdrink_tjdetail_layout);

		// The starting intent must carry extras; if it has no "url" value, nothing is loaded.
		url = (String) getIntent().getExtras().get("url");

		webView = (WebView) findViewById(R.id.nehomedrinkdetailwebview);

		img_bz = (ImageView) findViewById(R.id.drink_tjimg_bz);
		img_bz.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(NewDrinkTJWeb.this,
						ZLBZWebActivity.class);
				intent.putExtra("url",
						"http://203.0.113.1:8080/tzdp/html5/water_quality_standard");
				startActivity(intent);
			}
		});

		back = (ImageView) findViewById(R.id.newhome_tjdrinkdetail_back);
		back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				// Same result code as the back key, so the caller sees both exits the same way.
				setResult(222);
				finish();

			}
		});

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
				// A new dialog is shown for every page start in place of an earlier one, and
				// onPageFinished dismisses it.
				if (dialog != null) {
					dialog.dismiss();
				}
				dialog = ProgressDialog.show(NewDrinkTJWeb.this, "", "获取数据中",
						false, true);
				dialog.show();
			}

			@Override
			public void onPageFinished(WebView view, String url) {
				// Closes the dialog opened by the latest onPageStarted.
				dialog.dismiss();
				super.onPageFinished(view, url);
			}
		});
		if (url != null) {
			webView.loadUrl(url);
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Only the first back press event is handled here; auto-repeated events go to the default
		// handling.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
			setResult(222);
			finish();
			return true;
		} else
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
