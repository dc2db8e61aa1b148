/*
 * Shows a station detail page in a WebView and fills the title by looking the station up in the
 * "surfacewater" list. The station code is the second piece of the page address split on hyphens,
 * matched against each point's stcode. A chart button derives a second page address and opens
 * NewFraTJWeb, and when that returns result code 333 the detail page reloads. Leaving by the back
 * button or the back key sets result code 22.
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

public class NewFraDetails extends HcBaseActivity {

	private ImageView back, xq, tj;

	private WebView webView;

	private ProgressDialog dialog;

	private WaterListInfo frainfo;

	private String url = "";

	private TextView title;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.newfra_detail_layout);

		url = (String) getIntent().getExtras().get("url");

		webView = (WebView) findViewById(R.id.nefradetailwebview);

		back = (ImageView) findViewById(R.id.newfra_detail_back);
		back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				setResult(22);
				finish();
			}
		});

		xq = (ImageView) findViewById(R.id.newfra_detail_xq);
		tj = (ImageView) findViewById(R.id.newfra_detail_tj);
		title = (TextView) findViewById(R.id.newfra_detail_title);

		// The title lookup in onResponse reads url, which is already set above.
		initwater();

		xq.setVisibility(View.VISIBLE);
		tj.setVisibility(View.VISIBLE);

		tj.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// For an address ending in waterdetail-ABC-2, replacing waterdetail- and removing
				// every -2 gives tz_graph_sec_ABC; the unchanged address goes along as
				// "resulturl".
				if (url != null && !"".equals(url)) {
					Intent intent = new Intent(NewFraDetails.this,
							NewFraTJWeb.class);
					intent.putExtra(
							"url",
							url.replace("waterdetail-", "tz_graph_sec_")
									.replace("-2", ""));
					intent.putExtra("resulturl", url);
					startActivityForResult(intent, 333);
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
				if ("http://203.0.113.1:8080/tzdp/html5/surfacewater_quality_standard"
						.equals(url) == true) {
					Intent intent = new Intent();
					intent.setClass(NewFraDetails.this,
							ZLBZWebActivity.class);
					intent.putExtra("url", url);
					startActivity(intent);
					
				}
				
				return true;
			}
			
			@Override
			public void onPageStarted(WebView view, String url, Bitmap favicon) {
				super.onPageStarted(view, url, favicon);
				// A new dialog replaces any earlier one on each page start, and onPageFinished
				// dismisses it.
				if (dialog != null) {
					dialog.dismiss();
				}
				dialog = ProgressDialog.show(NewFraDetails.this, "", "获取数据中",
						false, true);
				dialog.show();
			}

			@Override
			public void onPageFinished(WebView view, String url) {
				dialog.dismiss();
				super.onPageFinished(view, url);
			}
		});
		if (url != null) {
			webView.loadUrl(url);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {

		super.onActivityResult(requestCode, resultCode, data);
		// Checks the result code, not the request code, so any child screen returning 333 reloads
		// the page.
		switch (resultCode) {
		case 333:
			if (url != null) {
				webView.loadUrl(url);
			}

			break;

		default:
			break;
		}
	}

	@Override
	public void onResponseFail() {

	}

	@Override
	public void onResponse(CMYJSONObject response) {

		frainfo = UtilsJson.FrainfoparseJson(response.toString());

		if (frainfo != null) {
			if (frainfo.getPoints() != null) {
				if (!"".equals(url)) {

					// For an address ending in waterdetail-ABC-2, the pieces are the part before
					// it, ABC and 2, so str[1] is ABC.
					String[] str = url.split("-");

					if (str.length > 1 && str[1] != null) {

						// There is no break: if several points share the code, the name of the
						// last one stays.
						for (int i = 0; i < frainfo.getPoints().size(); i++) {
							if (str[1].equals(frainfo.getPoints()
									.get(i).getStcode())) {
								title.setText(frainfo.getPoints()
										.get(i).getName());
							}
						}
					}

				}

			}
		}

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
			setResult(22);
			finish();
			return true;
		} else
			return super.onKeyDown(keyCode, event);
	}

	public void initwater() {

		RequestParams params = new RequestParams();
		CMYHttpBusinessAPI.get("surfacewater", params, responseHandler);

	}

}
