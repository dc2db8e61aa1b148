/*
 * Shows the page named by the "url" intent extra in a WebView, with a progress dialog that each
 * page start replaces and each finish dismisses. The back image and the first press of the back
 * key both finish with result code 22. onResume and onPause report the screen to MobclickAgent in
 * matching pairs.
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

public class ZLBZWebActivity extends Activity{
       private WebView webView;
       private RelativeLayout relativeLayout;
       private String url = "";
       private ImageView back;
       private ProgressDialog dialog;
       private TextView title;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.newdrink_zlbz_layout);
		back = (ImageView) findViewById(R.id.zlbz_back);
		back.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The back key below sets the same code, so the caller sees one result however the
				// screen is left.
				setResult(22);
				finish();
			}
		});
		webView = (WebView) findViewById(R.id.zlbz_webview);
		title = (TextView) findViewById(R.id.zlbz_title);
        url = (String) getIntent().getExtras().get("url");
        WebSettings mSettings = webView.getSettings();  
        mSettings.setJavaScriptEnabled(true);  
        mSettings.setSaveFormData(false); 
        mSettings.setSavePassword(false); 
        // Zoom is off and forms and passwords are not saved; JavaScript and DOM storage are on for
        // scripted pages.
        mSettings.setSupportZoom(false);
        mSettings.setDomStorageEnabled(true);
        webView.setWebViewClient(new WebViewClient(){
       	@Override
       	public void onPageStarted(WebView view, String url,	Bitmap favicon) {
       		super.onPageStarted(view, url, favicon);
            if (dialog != null) {
            	dialog.dismiss();
            }
            // Cancelable, so the back key can close the dialog during a slow load.
            dialog = ProgressDialog.show(ZLBZWebActivity.this, "","获取数据中", false, true);
    		dialog.show();
       	}
       	@Override
    	public void onPageFinished(WebView view, String url) {
    		super.onPageFinished(view, url);
    		dialog.dismiss();
    	}
        }); 
        webView.loadUrl(url);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if((keyCode == KeyEvent.KEYCODE_BACK)&&(event.getRepeatCount() == 0)){
			setResult(22);
			finish();
			return true;
		}
	    return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Each onResume is matched by onPause below, so the agent can time how long this screen is
		// shown.
		MobclickAgent.onResume(this);
	}
	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}
     
     
}
