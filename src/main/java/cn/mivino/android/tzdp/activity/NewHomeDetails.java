/*
 * Shows a web page whose URL comes from the launching intent's "url" extra, and sets up the header
 * from that URL. For the exact air-quality-standard URL it shows a fixed title and hides both
 * header icons. For any other URL it requests the site list, and onResponse titles the screen from
 * the site whose stcode equals url's str[1]. The chart icon builds a chart URL from the dash
 * segments and opens NewHomeTJWeb for a result, and a result code of 111 reloads the page. Links
 * tapped inside the page open in HomeZLBZWebActivity instead of this WebView.
 */
package cn.mivino.android.tzdp.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.http.SslError;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;

import cn.mivino.android.tzdp.HcBaseActivity;
import cn.mivino.android.tzdp.R;
import cn.mivino.android.tzdp.entity.HomeListInfo;
import cn.mivino.android.tzdp.newhttp.CMYHttpBusinessAPI;
import cn.mivino.android.tzdp.newhttp.CMYJSONObject;
import cn.mivino.android.tzdp.utils.UtilsJson;

import com.loopj.android.http.RequestParams;

public class NewHomeDetails extends HcBaseActivity {
	private WebView webView;
	private String url = "";
	private ProgressDialog dialog;
	private ImageView back, xq, tj;
	private TextView title;
	private HomeListInfo homeListInfo;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.newhome_detail_layout);
		// The launching intent must carry extras, and "url" is cast to String; a missing key
		// leaves url null, and then no page loads and the chart icon does nothing.
		url = (String) this.getIntent().getExtras().get("url");
		webView = (WebView) findViewById(R.id.nehomedetailwebview);
		back = (ImageView) findViewById(R.id.newhome_detail_back);
		back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				NewHomeDetails.this.setResult(11);
				NewHomeDetails.this.finish();
			}
		});
		xq = (ImageView) findViewById(R.id.newhome_detail_xq);
		tj = (ImageView) findViewById(R.id.newhome_detail_tj);
		title=(TextView) findViewById(R.id.newhome_detail_title);
		// Only an exact string match counts as the standard page; that page gets no site lookup,
		// so its title never changes after this.
		if ("http://203.0.113.10:8080/tzdp/html5/air_quality_standard".equals(url)) {
			title.setText("空气质量标准");
			xq.setVisibility(View.GONE);
			tj.setVisibility(View.GONE);
			
		} else {
			initwater();
			xq.setVisibility(View.VISIBLE);
			tj.setVisibility(View.VISIBLE);
			
		}
		tj.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (url != null && !"".equals(url)) {
					// For a URL ending "airdetail-T-S", the form the map screen builds, the split
					// gives [prefix, T, S]. The chart URL then ends "S_T", site segment first.
					// URLs with fewer than two dashes open nothing.
					String[] str = url.split("-");
					if (str.length > 2) {
						Intent intent = new Intent(NewHomeDetails.this,
								NewHomeTJWeb.class);
						intent.putExtra(
								"url",
								"http://203.0.113.10:8080/tzdp/html5/tz_graph_air_"
										+ str[2] + "_" + str[1]);
						// The current URL goes along as "resulturl" so the chart screen has the
						// detail page to return to.
						intent.putExtra("resulturl", url);
						startActivityForResult(intent, 111);
					}
				}
			}
		});
		WebSettings mSettings = webView.getSettings();
		mSettings.setJavaScriptEnabled(true);
		mSettings.setSaveFormData(false);
		mSettings.setSavePassword(false);
		mSettings.setSupportZoom(false);
		mSettings.setDomStorageEnabled(true);
		webView.setWebViewClient(new HelloWebViewClient());
		if (url != null)
			webView.loadUrl(url);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only resultCode is tested, so a result of 111 from any child reloads the page, whatever
		// the request code.
		if(resultCode==111)
		{
			if(url!=null)
			{
				webView.loadUrl(url);
			}
		}
	}

	public void initwater() {
		RequestParams params = new RequestParams();
		CMYHttpBusinessAPI.get("siteairlist", params, responseHandler);
	}

	private class HelloWebViewClient extends WebViewClient {
		@Override
		public void onReceivedError(WebView view, int errorCode,
				String description, String failingUrl) {
			super.onReceivedError(view, errorCode, description, failingUrl);
		}

		@Override
		public void onReceivedSslError(WebView view,
				SslErrorHandler handler, SslError error) {
			super.onReceivedSslError(view, handler, error);
		}

		/**
		 * Returning true keeps this WebView on its current page; every link in it opens in a new
		 * HomeZLBZWebActivity instead.
		 */
		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {

			Intent intent = new Intent();// 创建Intent对象
			intent.setClass(NewHomeDetails.this, HomeZLBZWebActivity.class);// 为Intent设置Class属性
			intent.putExtra("url", url);
			startActivity(intent);
			return true;
		}

		@Override
		public void onPageStarted(WebView view, String url, Bitmap favicon) {
			super.onPageStarted(view, url, favicon);
			// Each page start shows a new cancelable dialog in place of an earlier one, and
			// onPageFinished dismisses it.
			if (dialog != null) {
				dialog.dismiss();
			}
			dialog = ProgressDialog.show(NewHomeDetails.this, "", "获取数据中",
					false, true);
			dialog.show();
		}

		@Override
		public void onPageFinished(WebView view, String url) {
			super.onPageFinished(view, url);
			dialog.dismiss();
		}
	}

	/** 监听返回键 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// A repeat count of 0 means only the first event of a held key acts. Both this and the
		// header back button set result 11 before finishing.
		if ((keyCode == KeyEvent.KEYCODE_BACK)
				&& event.getRepeatCount() == 0) {
			this.setResult(11);
			NewHomeDetails.this.finish();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void onResponseFail() {

	}

	@Override
	public void onResponse(CMYJSONObject response) {
		homeListInfo = UtilsJson.HomeListInfoparseJson(response.toString());
		// The first dash segment of url is compared with each site's stcode, and the last matching
		// site sets the title. An empty url, or one without a dash, is skipped.
		if (homeListInfo != null && homeListInfo.getHomeInfos() != null&&!"".equals(url)) {
			String[] str = url.split("-");
			// str[1] is the text between the first and second dash, e.g. T in "airdetail-T-S".
			if (str.length > 1 && str[1] != null) {
				for (int i = 0; i < homeListInfo.getHomeInfos().size(); i++) {
					if (str[1].equals(homeListInfo.getHomeInfos().get(i).getStcode())) {
						title.setText(homeListInfo.getHomeInfos().get(i).getName());
					}
				}
			}
		}
	}

}
