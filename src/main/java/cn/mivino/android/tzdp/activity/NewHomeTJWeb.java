/*
 * Shows a web page whose address comes from the "url" intent extra, with a progress dialog over
 * each page load. The dialog field is shared by onPageStarted and onPageFinished: each start
 * dismisses any earlier dialog before showing a new one, so redirects never stack dialogs. The
 * back image and the hardware back key both close the screen with result code 111, while the other
 * image opens HomeZLBZWebActivity on a fixed standards page.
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

public class NewHomeTJWeb extends Activity {
   private WebView webView;
   private String url = "";
   private ImageView back,img_bz;
   private ProgressDialog dialog;
   @Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.newhome_tjdetail_layout);
		// A missing "url" key yields null, which the check before loadUrl turns into an empty
		// WebView instead of a load.
		url = (String) getIntent().getExtras().get("url");
		webView =(WebView) findViewById(R.id.nehometjdetailwebview);
		back = (ImageView) findViewById(R.id.newhome_tjdetail_back);
		img_bz=(ImageView) findViewById(R.id.home_tjimg_bz);
		img_bz.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(NewHomeTJWeb.this, HomeZLBZWebActivity.class);
				intent.putExtra("url", "http://203.0.113.10:8080/tzdp/html5/air_quality_standard");
				startActivity(intent);
			}
		});
		back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				setResult(111);
				finish();
			}
		});
		// JavaScript and DOM storage are on so scripted pages work; form data and passwords are
		// not stored.
		WebSettings mSettings = webView.getSettings();  
		mSettings.setJavaScriptEnabled(true);  
		mSettings.setSaveFormData(false); 
		mSettings.setSavePassword(false); 
		mSettings.setSupportZoom(false);
		mSettings.setDomStorageEnabled(true);
        webView.setWebViewClient(new WebViewClient(){
        	@Override
        	public void onPageStarted(WebView view, String url,	Bitmap favicon) {
        		super.onPageStarted(view, url, favicon);
        		if (dialog != null) {
        			dialog.dismiss();
        		}
        		// The last argument makes the dialog cancelable, so the user can dismiss it while
        		// a slow page loads.
        		dialog = ProgressDialog.show(NewHomeTJWeb.this, "", "获取数据中", false, true);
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
		// Only the first event of a held back key counts, so one press finishes the screen once,
		// with the same result code as the back image.
		if((keyCode == KeyEvent.KEYCODE_BACK)&&(event.getRepeatCount() == 0)){
			setResult(111);
			finish();
			return true;
		}
	    return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onResume() {
		super.onResume();
	}
	@Override
	protected void onPause() {
		super.onPause();
	}
  	
}
