/*
 * Shows a remote page in a full-screen WebView that has no title bar, with a back image that
 * finishes the activity. onCreate binds the back image, then sets JavaScript on and turns saved
 * form data, saved passwords and zoom off. It then installs a client that keeps followed links in
 * the same view and a chrome client for alerts, and loads the fixed address last. It uses its own
 * layout and address but is otherwise set up the same way as the other web AQI activity.
 */
package cn.mivino.android.tzdp.env;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;

import cn.mivino.android.tzdp.R;

public class WebAqiActivity extends Activity implements OnClickListener//实现监听
{
	private WebView web1;
	ImageView img_return;
	TextView tv_top_title;
	int type=1;
	/**
	 * Loaded once in onCreate, after every setting and client is in place, so the first page
	 * already runs with JavaScript enabled.
	 */
	private static final String URL="http://203.0.113.10:8080/tzdp/html5/barGraph-0";
	/** Called when the activity is first created. */

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// This call has to come before setContentView, because Android throws if a window feature
		// is requested after the content exists.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.aqi_weblayout);
		img_return = (ImageView)findViewById(R.id.env_topbar_back_btn);
		img_return.setOnClickListener(new OnClickListener(){

			@Override
			public void onClick(View v) {
				finish();
			}
		});
		web1 = (WebView) findViewById(R.id.webView1);

		WebSettings mSettings1 = web1.getSettings(); // android开放设置
		mSettings1.setJavaScriptEnabled(true); // 开启javascript

		mSettings1.setSaveFormData(false); // 关闭保存窗体中的数据
		mSettings1.setSavePassword(false); // 关闭密码保存提示功能
		mSettings1.setSupportZoom(false);

		// Both clients are attached before loadUrl so the first page load already goes through
		// them.
		web1.setWebViewClient(new HelloWebViewClient());

		// The alert override only calls the base class, so the WebView's default alert handling
		// still applies.
		web1.setWebChromeClient(new WebChromeClient() {

			@Override
			public boolean onJsAlert(WebView view, String url, String message,
					JsResult result) {
				return super.onJsAlert(view, url, message, result);
			}

		});

		
		

		web1.loadUrl(URL);
	}

	// WebViewClient主要帮助WebView处理各种通知、请求事件的
	private class HelloWebViewClient extends WebViewClient {
		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			// Reloading the url in this view and returning true stops the link from leaving the
			// WebView.
			view.loadUrl(url); // 如果不需要其他对点击链接事件的处理返回true，否则返回false
			return true;
		}

		@Override
		public void onPageStarted(WebView view, String url, Bitmap favicon) {
			super.onPageStarted(view, url, favicon);

		}

		@Override
		public void onPageFinished(WebView view, String url) {
			super.onPageFinished(view, url);

		}

	}

	public final class runToastJavaScript {

	}

	/**
	 * The back image has its own anonymous listener, so its taps never reach this method.
	 */
	@Override
	public void onClick(View v) {
		
}
}
