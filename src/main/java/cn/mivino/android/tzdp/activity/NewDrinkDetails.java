/*
 * Shows the detail page for one water site, taken from the intent's "url" extra, in a WebView. It
 * also requests the "water" site list so the header can show the name of the matching site. The
 * statistics image opens NewDrinkTJWeb with an address derived from the detail address. When a
 * launched screen returns result 222, the detail page reloads. The back image and back key both
 * set result 33 before finishing. Inside the WebView no link loads in place, and only the standard
 * page link opens ZLBZWebActivity.
 */
package cn.mivino.android.tzdp.activity;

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
import android.widget.TextView;

import cn.mivino.android.tzdp.HcBaseActivity;
import cn.mivino.android.tzdp.R;
import cn.mivino.android.tzdp.entity.WaterListInfo;
import cn.mivino.android.tzdp.newhttp.CMYHttpBusinessAPI;
import cn.mivino.android.tzdp.newhttp.CMYJSONObject;
import cn.mivino.android.tzdp.utils.UtilsJson;

import com.loopj.android.http.RequestParams;

public class NewDrinkDetails extends HcBaseActivity {

	private WebView webView;
	private ImageView back;
	private ImageView xq;
	private ImageView tj;
	private TextView title;

	private String url = "";
	/** 存储水质地址信息 */
	private WaterListInfo waterListInfo;
	private ProgressDialog dialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.newdrink_detail_layout);
		Bundle bundle = getIntent().getExtras();
		url = (String) bundle.get("url");
		webView = (WebView) findViewById(R.id.nedrinkdetailwebview);

		back = (ImageView) findViewById(R.id.newdrink_detail_back);
		back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				NewDrinkDetails.this.setResult(33);
				NewDrinkDetails.this.finish();
			}
		});
		xq = (ImageView) findViewById(R.id.newdrink_detail_xq);
		tj = (ImageView) findViewById(R.id.newdrink_detail_tj);
		title = (TextView) findViewById(R.id.newdrink_detail_title);
		// The site list request starts here. onResponse writes into title, which is assigned just
		// above.
		initwater();
		xq.setVisibility(View.VISIBLE);
		tj.setVisibility(View.VISIBLE);
		tj.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Nothing happens when the detail address is null or empty.
				if (url != null && !"".equals(url)) {
					Intent intent = new Intent(NewDrinkDetails.this,
							NewDrinkTJWeb.class);
					// Example: "waterdetail-A-B-3" becomes "tz_graph_drink_A-B". Only the trailing
					// "-3" is removed.
					intent.putExtra("url", url.replace("waterdetail-", "tz_graph_drink_").replaceAll("-3$", ""));
					// resulturl passes the unchanged detail address along with the derived
					// statistics address.
					intent.putExtra("resulturl", url);
					intent.putExtra("title", title.getText().toString().trim());
					startActivityForResult(intent, 222);
				}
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
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				if ("http://203.0.113.10:8080/tzdp/html5/water_quality_standard".equals(url)) {
					Intent intent = new Intent();
					intent.setClass(NewDrinkDetails.this, ZLBZWebActivity.class);
					intent.putExtra("url", url);
					NewDrinkDetails.this.startActivity(intent);
				}
				// Returning true for every link keeps this WebView on its first page. The standard
				// page link opens in its own activity instead.
				return true;
			}

			@Override
			public void onPageStarted(WebView view, String url, Bitmap favicon) {
				super.onPageStarted(view, url, favicon);
				if (dialog != null) {
					dialog.dismiss();
				}
				dialog = ProgressDialog.show(NewDrinkDetails.this, "", "获取数据中",
						false, true);
				dialog.show();
			}

			@Override
			public void onPageFinished(WebView view, String url) {
				super.onPageFinished(view, url);
				dialog.dismiss();
			}
		});
		// With no "url" extra the WebView stays blank, but the site list request and buttons are
		// already set up.
		if (url != null) {
			webView.loadUrl(url);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only the result code is checked, so any screen launched for a result that returns 222
		// reloads the detail page. requestCode is ignored.
		if (resultCode == 222 && url != null) {
			webView.loadUrl(url);
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if ((keyCode == KeyEvent.KEYCODE_BACK) && event.getRepeatCount() == 0) {
			// Both back paths report 33, which is the request code NewDrinkActivity uses when it
			// opens this screen.
			setResult(33);
			NewDrinkDetails.this.finish();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void onResponseFail() {

	}

	@Override
	public void onResponse(CMYJSONObject response) {
		// The whole response is turned back into a string and parsed into the site list before
		// names are matched.
		waterListInfo = UtilsJson.WaterListInfoparseJson(response.toString());
		if (waterListInfo != null && waterListInfo.getPoints() != null
				&& !"".equals(url)) {
			// Example: an address ending "waterdetail-A-B-3" splits into [..."waterdetail", "A",
			// "B", "3"], so stcode becomes "A-B". An address with fewer than three parts leaves
			// the title unchanged.
			String[] str = url.split("-");
			String stcode = "";
			if (str.length > 2 && str[1] != null && str[2] != null) {
				stcode = str[1] + "-" + str[2];
				// The loop does not stop at the first match, so if several points share the
				// stcode, the last one's name is shown.
				for (int i = 0; i < waterListInfo.getPoints().size(); i++) {
					if (stcode.equals(waterListInfo.getPoints().get(i).getStcode())) {
						title.setText(waterListInfo.getPoints().get(i).getName());
					}
				}
			}
		}
	}

	public void initwater() {

		RequestParams params = new RequestParams();
		// The empty params mean the "water" request carries no query values. responseHandler comes
		// from HcBaseActivity.
		CMYHttpBusinessAPI.get("water", params, responseHandler);

	}
}
