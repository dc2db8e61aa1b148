/*
 * Shows a knowledge list page from the app's bundled assets in a WebView inside a drawer layout,
 * and lets the user like the item that is open. The page calls back through the JavaScript bridge
 * named lovegreen with an item id. That id is kept in mStr, a like-count query goes to the shared
 * HtmlControl, and a handler message switches which top bar is visible. HtmlControl reports
 * results to update as an Observer, which refreshes the count and, after a successful like,
 * records the id locally. mStr holds "from" while the list is shown and an item id otherwise, and
 * both the back key and the like button branch on it.
 */
package cn.mivino.android.tzdp.knowledge;

import android.app.Activity;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import cn.mivino.android.tzdp.HcDrawerView;
import cn.mivino.android.tzdp.HcUtil;
import cn.mivino.android.tzdp.LOG;
import cn.mivino.android.tzdp.R;
import cn.mivino.android.tzdp.TopBarView;
import cn.mivino.android.tzdp.http.HcHttpRequest;
import cn.mivino.android.tzdp.news.HtmlControl;
import cn.mivino.android.tzdp.news.ZanInfo;
import cn.mivino.android.tzdp.share.ShareUtil;
import cn.mivino.android.tzdp.sql.SettingHelper;

import java.util.Observable;
import java.util.Observer;

public class KnowledgeActivity extends Activity implements Observer{

    private WebView mWebView;
    private LayoutInflater mInflater;
    ImageView img_dialog_clear;
    Dialog mDialog;
    TextView tv_dialog_warn;
    AnimationDrawable mDrawable;
    private TopBarView topbarView;
    private HcDrawerView hcDrawerView;
    /**
     * Local list page, reloaded whenever back is pressed on an item page.
     */
    private String Url = "file:///android_asset/knows.html";
    HtmlControl mHtmlControl;
    /**
     * The value "from" marks the list page; any other value is the item id passed in by the page's
     * changeView call, and it is used to build the "[id]" like key.
     */
    private String mStr = "from";

    /**
     * Created on the thread that constructs the activity, so posted work and message 1234 run on
     * the UI thread.
     */
    private Handler mHandler = new Handler() {

        @Override
        public void dispatchMessage(Message msg) {

            switch (msg.what) {
            // Sent by the bridge after it stores a new id, so the bars are switched to match it.
            case 1234:
                changeViews(mStr);
                break;

            default:
                break;
            }

            // Still needed: Runnables posted by the bridge are run by the base dispatch, so
            // dropping this call would skip them.
            super.dispatchMessage(msg);

        }

    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        mHtmlControl = HtmlControl.getHtmlControl();
        // Registered here and removed in onDestroy, so the shared controller does not call back
        // into a destroyed activity.
        mHtmlControl.addObserver(this);

        mInflater = getLayoutInflater();

        // Loading dialog shown while a page loads; its ImageView background is the animation that
        // the WebViewClient starts and stops.
        View layout = View.inflate(this, R.layout.dialog_clear, null);
        mDialog = new Dialog(this, R.style.MyDialog);
        mDialog.setContentView(layout);
        mDialog.setCancelable(true);
        img_dialog_clear = (ImageView) layout.findViewById(R.id.imageView1);
        img_dialog_clear.setBackgroundResource(R.drawable.image_animation);
        mDrawable = (AnimationDrawable) img_dialog_clear.getBackground();
        tv_dialog_warn = (TextView) layout.findViewById(R.id.textView1);
        tv_dialog_warn.setText(R.string.webview_dialog_loading);

        hcDrawerView = (HcDrawerView) findViewById(R.id.main_drawer_view);

        hcDrawerView.addContent(mInflater.inflate(R.layout.layout_greennews,
                        null));
        hcDrawerView.setTitle(getString(R.string.menu_knowledge));
        hcDrawerView.setRightBtnVisibility(true);
        hcDrawerView.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    ShareUtil.startShare(KnowledgeActivity.this);
                }
            }, R.id.drawer_right_btn);
        hcDrawerView.setSecondBtnVisibility(false);

        mWebView = (WebView) findViewById(R.id.webView1);

        topbarView = (TopBarView) findViewById(R.id.topbarview1);
        topbarView.setRightBtnVisiable(View.VISIBLE);
        topbarView.setBtnText("");
        topbarView.setRightBtnColor(R.color.white);
        topbarView.setRightBtnBitMap(R.drawable.img_news_aixin);
        topbarView.setImageBtnVisiable(View.VISIBLE);

        topbarView.setImageViewListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    ShareUtil.startShare(KnowledgeActivity.this);
                }
            });
        topbarView.setReturnViewListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // Treats the top bar's back arrow like the hardware back key, passing null as
                    // the event.
                    KnowledgeActivity.this.onKeyDown(KeyEvent.KEYCODE_BACK, null);
                }
            });

        topbarView.setRightViewListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {

                    // Liked ids are stored as bracketed ids in one string; the brackets keep id 4
                    // ("[4]") from matching a stored "[42]". An item that is already liked only
                    // gets a toast.
                    if (SettingHelper.getZanId(KnowledgeActivity.this).contains("["+mStr+"]")) {
                        Toast.makeText(getApplicationContext(),
                                       R.string.toast_html_zan_ed_konwledge,
                                       Toast.LENGTH_SHORT).show();
                    } else {
                    	  // The 1 asks HtmlControl to record a like; its result arrives in update
                    	  // with isToOrGet 1.
                    	  mHtmlControl.toZan(mStr, 1);
                    }

                }
            });

        // The WebView inside the drawer content replaces the one found above; this is the instance
        // that is configured and loaded.
        mWebView = (WebView) hcDrawerView.findViewById(R.id.webView1);
        final WebSettings mSettings = mWebView.getSettings();
        mSettings.setJavaScriptEnabled(true);
        mSettings.setSaveFormData(false);
        mSettings.setSavePassword(false);
        mSettings.setSupportZoom(false);
        mSettings.setDomStorageEnabled(true);

        // The page reaches changeView and getUrl through the global object lovegreen, which needs
        // JavaScript to be enabled.
        mWebView.addJavascriptInterface(new runToastJavaScript(), "lovegreen");
        mWebView.loadUrl(Url);
        mWebView.setWebViewClient(new HelloWebViewClient());

    }

    /**
     * Null or "from" means the list: the drawer's own top view is shown and the like/share top bar
     * hidden. An item id does the opposite.
     */
    void changeViews(String id) {

        if (id == null || id.equals("from")) {
            hcDrawerView.setTopViewVisibility(true);
            topbarView.setVisibility(View.GONE);
        } else {
            hcDrawerView.setTopViewVisibility(false);
            topbarView.setVisibility(View.VISIBLE);
        }

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        // On an item page, back reloads the list and resets mStr instead of leaving; returning
        // false leaves the key unconsumed.
        if (keyCode == KeyEvent.KEYCODE_BACK && mStr != null
            && !mStr.equals("from")) {
            // back from a detail page to the list page
            mWebView.loadUrl(Url);
            mStr = "from";
            return false;
        } else if (keyCode == KeyEvent.KEYCODE_BACK
                   && event.getAction() == KeyEvent.ACTION_DOWN) {
            // Two back presses within 2000 ms exit. A press at 10000 ms shows the toast and stores
            // the time; a press at 11500 ms (1500 ms later) finishes and ends the process, while
            // one at 12500 ms would only show the toast again.
            if ((System.currentTimeMillis() - mExitTime) > 2000) {
                HcUtil.showToast(this.getApplicationContext(), getResources()
                                 .getString(R.string.application_exit));
                mExitTime = System.currentTimeMillis();
            } else {
                finish();
                System.exit(0);
            }
            return true;

        }

        return super.onKeyDown(keyCode, event);

    }

    /**
     * The page calls these methods on a WebView background thread, so changeView posts its work to
     * mHandler.
     */
    public final class runToastJavaScript {

        @JavascriptInterface
        public void changeView(final String str) {
            mHandler.post(new Runnable() {
                    public void run() {
                        LOG.Debug("KnowledgeActivity#runToastJavaScript run webView:" + str);
                        mStr = str;
                        // 0 asks only for the current count, which update shows without recording
                        // a like.
                        mHtmlControl.getZan(str, 0);
                        mHandler.sendEmptyMessage(1234);
                    }

                });

        }
        
        @JavascriptInterface
        public String getUrl(){
        	return HcHttpRequest.ACCOUNT_URL;
        }

    }

    private class HelloWebViewClient extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Asset pages open inside this WebView. Any other non-null URL is handed to an
            // external app, and a missing handler is only logged.
            if (url != null && url.startsWith("file:///android_asset/")) {
                view.loadUrl(url);// 在内部打开
            } else if (url != null) {
                try {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                } catch (ActivityNotFoundException e) {
                    e.printStackTrace();
                }
            }
            // Always true, so the WebView never follows a link on its own.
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
            mDrawable.stop();
            mDialog.dismiss();
            LOG.Debug("KnowledgeActivity onPageFinished! string = "+url);
            // Reapplies the bar layout for the current mStr once each page has loaded.
            changeViews(mStr);
        }

    }

    /**
     * Time of the last back press that showed the exit toast; 0 means none yet.
     */
    private long mExitTime = 0;

	@Override
    protected void onDestroy() {
        super.onDestroy();
        mHtmlControl.deleteObserver(this);
    }

	@Override
	public void update(Observable observable, Object data) {
		LOG.Debug("News update data:"+data.toString());

       
		if (data instanceof ZanInfo) { //赞
        	ZanInfo info = (ZanInfo)data;
        	// Only a ZanInfo with status 0 changes anything. isToOrGet 0 is a count reply; 1 is a
        	// successful like, after which the id is saved as "[id]" so later taps are refused.
        	if (info!=null && info.status==0) {
        		 if (info.isToOrGet==0) {
        			 topbarView.setBtnText("(" + info.count + ")");
        		} else if (info.isToOrGet==1) {
        			topbarView.setBtnText("(" + info.count + ")");
        			SettingHelper.setZanId("["+mStr+"]", this);
		            HcUtil.showToast(this,getString(R.string.toast_html_zan_ok));
        		}
			}
        }
        
	}

}
