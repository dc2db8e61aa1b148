/*
 * Shows a detail page from the app's bundled HTML in a WebView and feeds it the item to display.
 * onCreate reads newsType and a JSON webUrl extra holding id and newsobj, then sets up the loading
 * dialog, top bar and WebView and loads the page. The page's script talks back through the
 * lovegreen bridge: it can read the server address and newsType, and it can push a value into
 * mStr, which the top bar's right button checks against stored zan ids. Each page start shows the
 * loading dialog, and each finish calls the page's detailInit with id and newsobj before hiding
 * the dialog.
 */
package cn.mivino.android.tzdp;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.AnimationDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import cn.mivino.android.tzdp.http.HcHttpRequest;
import cn.mivino.android.tzdp.sql.SettingHelper;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

public class Ac_WebXxgk extends Activity {
	/**
	 * Default used when the intent carries no newsType extra; getNewstype returns it to the page.
	 */
	String newsType = "5";
	private WebView mWebView;
	private String Url = "file:///android_asset/news/konws_detail.html";
	private TopBarView topbarView;
	/**
	 * Replaced by the page through changeView; the right button looks for it wrapped in square
	 * brackets.
	 */
	private String mStr = "from";
	private String webUrlExtra = "";
	private String id;
	private String newobj;
	
	Dialog mDialog;
    AnimationDrawable mDrawable;
    TextView tv_dialog_warn;
    ImageView img_dialog_clear;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_greennews);
		if(getIntent().hasExtra("newsType"))
        {
            newsType = getIntent().getStringExtra("newsType");
        }
		// The extra must be a JSON object with string fields id and newsobj. If parsing fails or
		// id is missing, both fields stay null; if only newsobj is missing, id is kept and newobj
		// stays null.
		if(getIntent().hasExtra("webUrl"))
		{
			webUrlExtra = getIntent().getStringExtra("webUrl");
			try {
				JSONObject obj = new JSONObject(webUrlExtra);
				id = obj.getString("id");
				newobj = obj.getString("newsobj");
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		
		View view =  View.inflate(this, R.layout.dialog_clear, null);

        mDialog = new Dialog(this, R.style.MyDialog);
        mDialog.setContentView(view);
        mDialog.setCancelable(true);
        img_dialog_clear = (ImageView)view.findViewById(R.id.imageView1);
        img_dialog_clear.setBackgroundResource(R.drawable.image_animation);
        mDrawable = (AnimationDrawable)img_dialog_clear.getBackground();
        tv_dialog_warn = (TextView)view.findViewById(R.id.textView1);
        tv_dialog_warn.setText(R.string.webview_dialog_loading);
		
		
		mWebView = (WebView)findViewById(R.id.webView1);
		topbarView = (TopBarView)findViewById(R.id.topbarview1);
		topbarView.setVisibility(View.VISIBLE);
		topbarView.setRightBtnVisiable(View.GONE);
		topbarView.setBtnText("");
		topbarView.setRightBtnColor(R.color.white);
		topbarView.setRightBtnBitMap(R.drawable.img_news_aixin);
		topbarView.setImageBtnVisiable(View.GONE);
		
		topbarView.setImageViewListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
			}
		});
		topbarView.setReturnViewListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		});
		topbarView.setRightViewListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				String str = "["+mStr+"]";
				String zanid = SettingHelper.getZanId(Ac_WebXxgk.this);
				// A toast is shown only when the stored ids already contain "[" + mStr + "]"; e.g.
				// mStr 42 matches stored text containing [42].
				if(zanid.contains(str))
				{
					Toast.makeText(getApplicationContext(), R.string.toast_html_zan_ed_news, Toast.LENGTH_SHORT).show();
				}
			}
		});
		
		WebSettings mSettings = mWebView.getSettings();
		mSettings.setJavaScriptEnabled(true);
		mSettings.setSaveFormData(false);
		mSettings.setSavePassword(false);
		mSettings.setSupportZoom(true);
		// JavaScript in any page this WebView loads can call the runToastJavaScript methods under
		// the name lovegreen.
		mWebView.addJavascriptInterface(new runToastJavaScript(), "lovegreen");
		
		mWebView.loadUrl("file:///android_asset/news/knows_detail.html");
		mWebView.setWebViewClient(new HelloWebViewClient());
		final Activity xxgk = this;
		mWebView.setWebChromeClient(new WebChromeClient(){
			 public boolean onJsAlert(WebView view, String url, String message, final JsResult result)
			 {
			                 // The dialog is not cancelable, so it can only close through OK,
			                 // which confirms the JsResult the page's alert is waiting on;
			                 // returning true tells the WebView not to show its own alert.
			                 new AlertDialog.Builder(xxgk)
			                 .setTitle("javaScript dialog")
			                 .setMessage(message)
			                 .setPositiveButton(android.R.string.ok,
			                 new AlertDialog.OnClickListener()
			                 {
			                 public void onClick(DialogInterface dialog, int which)
			                 {
			                 result.confirm();
			                 }
			                 }).setCancelable(false).create().show();
			                 return true;
			 };
		});
		
		
	}
	
	/**
	 * Methods marked JavascriptInterface are called on the WebView's own thread, not the main
	 * thread.
	 */
	public final class runToastJavaScript {   
		 	@JavascriptInterface
		 	public void changeView(final String str)
		 	{
		 		// Posting through mHandler moves the write of mStr onto the main thread, where the
		 		// top bar listener reads it.
		 		mHandler.post(new Runnable() {
					
					@Override
					public void run() {
						LOG.Debug("webView:"+str);
						mStr = str;
					}
				});
		 	}
			@JavascriptInterface
			public String getUrl()
			{
				return HcHttpRequest.ACCOUNT_URL;
			}
			@JavascriptInterface
			public String getNewstype()
			{
				return newsType;
			}
	   }  
	 /**
	  * Created during construction on the main thread, so its posts run on the main looper;
	  * dispatchMessage only delegates to super.
	  */
	 private Handler mHandler = new Handler(){
		 public void dispatchMessage(Message msg) {
			super.dispatchMessage(msg);
		};
	};

		private class HelloWebViewClient extends WebViewClient
		{
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// The app's own pages (its assets, its server) load here; a link to any other site goes
				// to an outside app, away from JavaScript and the lovegreen bridge.
				if (url.startsWith("file:///android_asset/") || url.startsWith(HcHttpRequest.ACCOUNT_URL)) {
					view.loadUrl(url);
				} else {
					try {
						startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
					} catch (ActivityNotFoundException e) {
						e.printStackTrace();
					}
				}
				// Always true: either this WebView loaded the URL itself or the URL was handed to
				// another app, so the WebView never loads it on its own.
				return true;
			}
			@Override
			public void onPageStarted(WebView view, String url, Bitmap favicon) {
				super.onPageStarted(view, url, favicon);
				mDialog.show();
				mDrawable.start();
			}
			@Override
			public void onPageFinished(WebView view, String url) {
				super.onPageFinished(view, url);
				// id is passed as a quoted string, and a null id becomes the quoted text null;
				// newobj goes through toScriptValue. E.g. id 12 and newsobj {"a":1} produce
				// javascript:detailInit("12",{"a":1}).
				mWebView.loadUrl("javascript:detailInit("+JSONObject.quote(String.valueOf(id))+","+toScriptValue(newobj)+")");
				mDrawable.stop();
				 mDialog.dismiss();
			}
		}

		/**
		 * Turns JSON text into a script literal. Objects, arrays, numbers, booleans and null are
		 * emitted as parsed, a JSON string is re-quoted, and text that fails to parse is quoted
		 * whole. E.g. [1,2] stays [1,2], while an unterminated { comes back as the string "{".
		 */
		private static String toScriptValue(String json) {
			if (json == null) {
				return "null";
			}
			try {
				Object value = new JSONTokener(json).nextValue();
				if (value instanceof JSONObject || value instanceof JSONArray
						|| value instanceof Number || value instanceof Boolean
						|| value == JSONObject.NULL) {
					return value.toString();
				}
				if (value instanceof String) {
					return JSONObject.quote((String) value);
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
			return JSONObject.quote(json);
		}
		
}
