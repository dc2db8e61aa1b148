/*
 * Presents the knowledge list page from the app's assets as one page of MainActivity, built lazily
 * the first time setContentView runs. The list reports the chosen item id through the lovegreen
 * JavaScript bridge. The id goes to mStr, and a like-count query goes to the shared HtmlControl,
 * whose replies reach update. Links clicked in the page are not followed in the WebView; instead
 * their decoded JSON part is passed to Ac_WebXxgk. Back presses come from the page's key listener
 * or the top bar, and they either return to the list or run the double-press exit.
 */
package cn.mivino.android.tzdp.knowledge;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.AnimationDrawable;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import cn.mivino.android.tzdp.AbstractPage;
import cn.mivino.android.tzdp.Ac_WebXxgk;
import cn.mivino.android.tzdp.HcUtil;
import cn.mivino.android.tzdp.LOG;
import cn.mivino.android.tzdp.MainActivity;
import cn.mivino.android.tzdp.R;
import cn.mivino.android.tzdp.TopBarView;
import cn.mivino.android.tzdp.http.HcHttpRequest;
import cn.mivino.android.tzdp.newhttp.CMYJSONObject;
import cn.mivino.android.tzdp.news.HtmlControl;
import cn.mivino.android.tzdp.news.ZanInfo;
import cn.mivino.android.tzdp.share.ShareUtil;
import cn.mivino.android.tzdp.sql.SettingHelper;

import java.net.URLDecoder;
import java.util.Observable;

public class KnowledgeView extends AbstractPage{

    private WebView mWebView;
    private LayoutInflater mInflater;
    ImageView img_dialog_clear;
    Dialog mDialog;
    TextView tv_dialog_warn;
    AnimationDrawable mDrawable;
    private TopBarView topbarView;
    /**
     * Reloaded when back is pressed on an item page.
     */
    private String Url = "file:///android_asset/news/knows.html";
    HtmlControl mHtmlControl;
    /**
     * Holds "from" on the list page and otherwise the last item id from the page; back handling
     * and the "[id]" like key read it.
     */
    private String mStr = "from";

    private Handler mHandler = new Handler() {

        @Override
        public void dispatchMessage(Message msg) {
            // Only delegates, so Runnables posted by the bridge run on the handler's thread
            // unchanged.
            super.dispatchMessage(msg);
        }

    };
    private MainActivity mActivity;

    public KnowledgeView(Activity context,ViewGroup root) {
      super(context,root);
      // The context must be a MainActivity; any other Activity fails this cast.
      mActivity = (MainActivity) context;
    }


    @Override
    public void onResponseFail() {

        super.onResponseFail();

    }

    @Override
    public void onResponse(CMYJSONObject response) {

    }

    /**
     * Needs mView from the base page to exist; it is called once from setContentView.
     */
    protected void initView() {
        mHtmlControl = HtmlControl.getHtmlControl();
        mHtmlControl.addObserver(this);

        mInflater = mActivity.getLayoutInflater();


        View layout = View.inflate(mActivity, R.layout.dialog_clear, null);
        mDialog = new Dialog(mActivity, R.style.MyDialog);
        mDialog.setContentView(layout);
        mDialog.setCancelable(true);
        img_dialog_clear = (ImageView) layout.findViewById(R.id.imageView1);
        img_dialog_clear.setBackgroundResource(R.drawable.image_animation);
        mDrawable = (AnimationDrawable) img_dialog_clear.getBackground();
        tv_dialog_warn = (TextView) layout.findViewById(R.id.textView1);
        tv_dialog_warn.setText(R.string.webview_dialog_loading);




        mWebView = (WebView) mView.findViewById(R.id.webView1);

        topbarView = (TopBarView) mView.findViewById(R.id.topbarview1);
        topbarView.setRightBtnVisiable(View.VISIBLE);
        topbarView.setBtnText("");
        topbarView.setRightBtnColor(R.color.white);
        topbarView.setRightBtnBitMap(R.drawable.img_news_aixin);
        topbarView.setImageBtnVisiable(View.VISIBLE);

        topbarView.setImageViewListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    ShareUtil.startShare(mActivity);
                }
            });
        topbarView.setReturnViewListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    KnowledgeView.this.onKeyDown(KeyEvent.KEYCODE_BACK, null);
                }
            });

        topbarView.setRightViewListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {

                    // Liked ids are kept as "[id]" in one stored string, so id 4 does not match a
                    // stored "[42]". An item that is already liked only shows a toast.
                    if (SettingHelper.getZanId(mActivity).contains("["+mStr+"]")) {
                        Toast.makeText(mActivity,
                                       R.string.toast_html_zan_ed_news,
                                       Toast.LENGTH_SHORT).show();
                    } else {
                    	  mHtmlControl.toZan(mStr, 1);
                    }

                }
            });

        // Starts hidden; nothing in this class makes it visible again.
        topbarView.setVisibility(View.GONE);

        final WebSettings mSettings = mWebView.getSettings();
        mSettings.setJavaScriptEnabled(true);
        mSettings.setSaveFormData(false);
        mSettings.setSavePassword(false);
        mSettings.setSupportZoom(false);
        mSettings.setDomStorageEnabled(true);

        // JavaScript must be enabled for the page to call changeView and getUrl on the lovegreen
        // object.
        mWebView.addJavascriptInterface(new runToastJavaScript(), "lovegreen");
        mWebView.setWebViewClient(new HelloWebViewClient());
        mWebView.setWebChromeClient(new WebChromeClient(){
                @Override
                public boolean onJsAlert(WebView view, String url,
                                         String message, JsResult result) {
                    return super.onJsAlert(view, url, message, result);
                }
            });
        mWebView.loadUrl(Url);
    }

    void changeViews(String id) {

    }

    public boolean onKeyDown(int keyCode, KeyEvent event) {
    if (mWebView != null) {
        // Only while MainActivity reports page 3 and an item is shown does back reload the list
        // and reset mStr instead of exiting; the key is then left unconsumed.
        if (MainActivity.getViewPage() == 3 && keyCode == KeyEvent.KEYCODE_BACK && mStr != null
            && !mStr.equals("from")) {
            // back from a detail page to the list page
            mWebView.loadUrl(Url);
            mStr = "from";
            return false;
        }
    }
        if (keyCode == KeyEvent.KEYCODE_BACK
            && event.getAction() == KeyEvent.ACTION_DOWN) {
            // A second back press within 2000 ms finishes MainActivity and ends the process. A gap
            // of exactly 2000 ms still counts as a second press, since only a gap over 2000 ms
            // shows the toast again.
            if ((System.currentTimeMillis() - mExitTime) > 2000) {
                HcUtil.showToast(mActivity, mActivity.getResources()
                                 .getString(R.string.application_exit));
                mExitTime = System.currentTimeMillis();
            } else {
                mActivity.finish();
                System.exit(0);
            }
            return true;

        }

        // Keys other than back, and back on key-up, are not consumed.
        return false;

    }

    /**
     * The page calls these methods from a WebView background thread, hence the post to mHandler;
     * unlike in the activity, no bar change follows.
     */
    public final class runToastJavaScript {

        @JavascriptInterface
        public void changeView(final String str) {
            mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        LOG.Debug("webView:" + str);
                        mStr = str;
                        // 0 asks for the count only; the answer arrives in update.
                        mHtmlControl.getZan(str, 0);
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
            String weburl;
            try {
                // 通过URL获得的中文出现乱码
                weburl = url.replaceAll("%(?![0-9a-fA-F]{2})", "%25");
                weburl = weburl.replaceAll("\\+", "%2B");
                weburl = URLDecoder.decode(weburl, "utf-8");
                // pass the JSON part of the URL on to the detail page
                Intent intent = new Intent(mActivity, Ac_WebXxgk.class);
                // Keeps everything from the first '{' to the end, so a link ending in
                // "?%7B%22id%22%3A5%7D" yields {"id":5}. With no '{' the substring throws, the
                // catch logs it, and nothing opens.
                intent.putExtra("webUrl", weburl.substring(weburl.indexOf("{"),weburl.length()));
                mActivity.startActivity(intent);
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Always true, so the WebView never navigates by itself, even when decoding or
            // starting the activity fails.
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

    private long mExitTime = 0;

    @Override
    public void onClick(View v) {

    }

	@Override
	public void update(Observable observable, Object data) {
		LOG.Debug("News update data:"+data.toString());
       
		if (data instanceof ZanInfo) {
        	ZanInfo info = (ZanInfo)data;
        	// Acts only on a ZanInfo with status 0. isToOrGet 0 shows the count; 1 also saves
        	// "[id]" for the current item and confirms the like.
        	if (info!=null && info.status==0) {
        		 if (info.isToOrGet==0) {
        			 topbarView.setBtnText("(" + info.count + ")");
        		} else if (info.isToOrGet==1) {
        			topbarView.setBtnText("(" + info.count + ")");
        			SettingHelper.setZanId("["+mStr+"]", mActivity);
                    HcUtil.showToast(mActivity,mActivity.getString(R.string.toast_html_zan_ok));
        		}
			}
        }
        
	}
	
	 @Override
	    public void initialized() {
	    }

    @Override
    public void setContentView() {

        // isFirst comes from the base page; flipping it makes later calls do nothing, so the
        // views, listeners and observer registration are set up once.
        if (isFirst == true) {
            isFirst = !isFirst;
            initView();
            mView.setOnKeyListener(new View.OnKeyListener() {

                @Override
                public boolean onKey(View v, int keyCode, KeyEvent event) {
                    // Forwards key events on the page view to onKeyDown, whose return value
                    // decides whether the key is consumed.
                    return onKeyDown(keyCode, event);
                }
            });
        }

    }
}
