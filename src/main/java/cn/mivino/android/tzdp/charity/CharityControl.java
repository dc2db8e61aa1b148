/*
 * One shared instance fetches pages of charity activities into CharityInfoList's static lists, the
 * ongoing or the closed one by type. Screens register as observers. Each answer ends in one
 * notification carrying either the filled list or a ResponseCategory, so observers must check the
 * argument's type. A newest-page request replaces the list and an older-page request appends to
 * it.
 */
package cn.mivino.android.tzdp.charity;

import cn.mivino.android.tzdp.HcApplication;
import cn.mivino.android.tzdp.LOG;
import cn.mivino.android.tzdp.http.ResponseCategory;
import cn.mivino.android.tzdp.newhttp.CMYHttpBusinessAPI;
import cn.mivino.android.tzdp.newhttp.CMYJSONObject;
import cn.mivino.android.tzdp.newhttp.CMYJsonHttpResponseHandler;

import com.loopj.android.http.RequestParams;
import com.umeng.message.UmengRegistrar;

import java.util.ArrayList;
import java.util.List;
import java.util.Observable;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Requests the charity activities of a city and fills CharityInfoList's lists. Observers get the
 * List that was filled, or a ResponseCategory when the request failed.
 */
public class CharityControl extends Observable {
	private static final String TAG = "CharityControl#";

	/**
	 * Created when the class loads; the private constructor keeps it the only instance.
	 */
	private static final CharityControl CONTROL = new CharityControl();

	/**
	 * The tab the charity screen shows: true for ongoing, false for closed.
	 */
	public boolean isGoing = true;

	private CharityControl() {
	}

	public static CharityControl getControl() {
		return CONTROL;
	}

	/**
	 * Asks the server for one page of activities.
	 * 
	 * @param way 0 the newest page, which replaces the list; 1 the page older than referid, which
	 *            is appended
	 * @param type 0 ongoing, 1 closed
	 * @param num at most this many activities
	 * @param cityId the city whose activities are listed
	 * @param referid the id of the oldest activity already shown (read only when way is 1)
	 */
	public void getChariy(final int way, final int type, int num, String cityId, int referid) {
		RequestParams params = new RequestParams();
		params.put("way", String.valueOf(way));
		params.put("type", String.valueOf(type));
		params.put("num", String.valueOf(num));
		params.put("cityid", cityId);
		params.put("referid", String.valueOf(referid));
		// The server answers per device whether it has signed up already.
		params.put("userid", UmengRegistrar.getRegistrationId(HcApplication.getContext()));
		CMYHttpBusinessAPI.get("getcharity", params, new CMYJsonHttpResponseHandler() {
			@Override
			public void onSuccess(int statusCode, Header[] headers, CMYJSONObject response) {
				super.onSuccess(statusCode, headers, response);
				List<CharityInfo> infos;
				try {
					// A non-zero status notifies SYSTEM_ERROR and leaves both lists untouched.
					if (response.getInt("status") != 0) {
						notifyControl(ResponseCategory.SYSTEM_ERROR);
						return;
					}
					// Parsing finishes before any list changes, so one bad entry drops the whole
					// page and keeps the old list.
					infos = parseList(response.getJSONArray("list"));
				} catch (JSONException e) {
					LOG.D(TAG + "parse error " + e);
					notifyControl(ResponseCategory.PARSE_JSON_ERROR);
					return;
				}
				// The list is chosen from the final type when the answer arrives, not when the
				// request is made.
				List<CharityInfo> list = type == 0 ? CharityInfoList.getGoList() : CharityInfoList.getCloseList();
				// way 0 clears first, so a refresh replaces: with 10 shown, a newest page of 10
				// leaves 10, while an older page of 10 makes 20.
				if (way == 0) {
					list.clear();
				}
				list.addAll(infos);
				notifyControl(list);
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, Throwable throwable, CMYJSONObject errorResponse) {
				super.onFailure(statusCode, headers, throwable, errorResponse);
				LOG.D(TAG + "request failed status = " + statusCode);
				// Every transport failure is reported as SESSION_TIMEOUT, whatever the status
				// code.
				notifyControl(ResponseCategory.SESSION_TIMEOUT);
			}
		});
	}

	private static List<CharityInfo> parseList(JSONArray array) throws JSONException {
		List<CharityInfo> infos = new ArrayList<CharityInfo>();
		for (int i = 0; i < array.length(); i++) {
			JSONObject obj = array.getJSONObject(i);
			CharityInfo info = new CharityInfo();
			// Every key is required: a missing one throws, and the caller reports
			// PARSE_JSON_ERROR; count is kept as text.
			info.setId(obj.getInt("id"));
			info.setTitle(obj.getString("title"));
			info.setAddress(obj.getString("address"));
			info.setCount(obj.getString("count"));
			info.setTime(obj.getString("time"));
			info.setContent(obj.getString("content"));
			info.setSign(obj.getBoolean("sign"));
			infos.add(info);
		}
		return infos;
	}

	private void notifyControl(Object data) {
		// Observable notifies only after setChanged, so every notification needs it first.
		setChanged();
		notifyObservers(data);
	}
}
