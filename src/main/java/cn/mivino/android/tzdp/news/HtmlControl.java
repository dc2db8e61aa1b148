/*
 * getZan and toZan differ only in the endpoint name passed to request. request sends the article
 * id through CMYHttpBusinessAPI.get and turns the reply into a ZanInfo, which notifyZan hands to
 * every observer. All callers share the one instance from getHtmlControl, so each observer hears
 * every answer and must use isToOrGet to tell which call it answers.
 */
package cn.mivino.android.tzdp.news;

import cn.mivino.android.tzdp.LOG;
import cn.mivino.android.tzdp.newhttp.CMYHttpBusinessAPI;
import cn.mivino.android.tzdp.newhttp.CMYJSONObject;
import cn.mivino.android.tzdp.newhttp.CMYJsonHttpResponseHandler;

import com.loopj.android.http.RequestParams;

import org.apache.http.Header;

import java.util.Observable;

/**
 * Likes of the knowledge articles: getZan fetches an article's like count, toZan gives it one
 * like. Each answer reaches the observers as a ZanInfo on the main thread, failures too (with a
 * status other than 0).
 */
public class HtmlControl extends Observable {

	private static final String GET_ZAN = "getzan";
	private static final String TO_ZAN = "tozan";

	private static HtmlControl mHtmlControl;

	private HtmlControl() {
	}

	/**
	 * The method is synchronized so that two threads can't each create an instance. Observers
	 * registered on one instance would never hear the answers of the other.
	 */
	public static synchronized HtmlControl getHtmlControl() {
		if (mHtmlControl == null) {
			mHtmlControl = new HtmlControl();
		}
		return mHtmlControl;
	}

	/** isToOrGet is handed back in the ZanInfo; callers pass 0. */
	public void getZan(String id, int isToOrGet) {
		request(GET_ZAN, id, isToOrGet);
	}

	/** isToOrGet is handed back in the ZanInfo; callers pass 1. */
	public void toZan(String id, int isToOrGet) {
		request(TO_ZAN, id, isToOrGet);
	}

	private void request(String name, String id, final int isToOrGet) {
		RequestParams params = new RequestParams();
		params.put("id", id);
		CMYHttpBusinessAPI.get(name, params, new CMYJsonHttpResponseHandler() {
			@Override
			public void onSuccess(int statusCode, Header[] headers, CMYJSONObject response) {
				super.onSuccess(statusCode, headers, response);
				ZanInfo info = new ZanInfo();
				info.isToOrGet = isToOrGet;
				// A reply without "status" gets -1 and so counts as a failure. A reply without
				// "count" gets 0.
				info.status = response.optInt("status", -1);
				info.count = response.optInt("count", 0);
				notifyZan(info);
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, Throwable throwable, CMYJSONObject errorResponse) {
				super.onFailure(statusCode, headers, throwable, errorResponse);
				LOG.Debug("HtmlControl request failed, status = " + statusCode + " e = " + throwable);
				ZanInfo info = new ZanInfo();
				info.isToOrGet = isToOrGet;
				// On failure, count stays at 0, so observers should check status before showing
				// it.
				info.status = -1;
				notifyZan(info);
			}
		});
	}

	private void notifyZan(ZanInfo info) {
		// Observable only notifies after setChanged. Without this call, notifyObservers returns
		// without calling any observer.
		setChanged();
		notifyObservers(info);
	}
}
