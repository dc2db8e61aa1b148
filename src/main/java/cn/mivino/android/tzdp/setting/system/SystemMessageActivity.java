/*
 * onCreate wires the back button and asks the "systemmessage" endpoint for messages, passing the
 * inherited responseHandler. The answer comes back in onResponse. It turns each message object
 * into a map of its three strings and binds the maps to the list through a SimpleAdapter. The
 * empty text is shown when the list has no rows.
 */
package cn.mivino.android.tzdp.setting.system;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;
import android.widget.Toast;

import cn.mivino.android.tzdp.HcBaseActivity;
import cn.mivino.android.tzdp.R;
import cn.mivino.android.tzdp.newhttp.CMYHttpBusinessAPI;
import cn.mivino.android.tzdp.newhttp.CMYJSONObject;

import com.loopj.android.http.RequestParams;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Opened by the system-message notification: lists the server's system messages, newest first,
 * each with title, time and text.
 */
public class SystemMessageActivity extends HcBaseActivity {

	/**
	 * FROM and TO are parallel: the value under FROM[i] is shown in view TO[i], so both arrays
	 * must keep the same length and order.
	 */
	private static final String[] FROM = { "title", "time", "content" };
	private static final int[] TO = { R.id.system_message_item_title, R.id.system_message_item_time,
			R.id.system_message_item_content };

	private ListView mList;
	private TextView mEmpty;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_system_message);
		ImageView back = (ImageView) findViewById(R.id.system_message_back);
		back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
		mList = (ListView) findViewById(R.id.system_message_list);
		mEmpty = (TextView) findViewById(R.id.system_message_empty);

		RequestParams params = new RequestParams();
		params.put("num", "20");
		CMYHttpBusinessAPI.get("systemmessage", params, responseHandler);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back leaves this screen only, unlike the app's main screens.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
			finish();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void onResponse(CMYJSONObject response) {
		// A missing status reads as -1 and counts as a failure. The list and the empty text are
		// then left as they were.
		if (response.optInt("status", -1) != 0) {
			Toast.makeText(this, R.string.system_message_fail, Toast.LENGTH_SHORT).show();
			return;
		}
		List<Map<String, String>> rows = new ArrayList<Map<String, String>>();
		JSONArray list = response.optJSONArray("messagelist");
		for (int i = 0; list != null && i < list.length(); i++) {
			JSONObject msg = list.optJSONObject(i);
			// Entries of messagelist that are not objects are skipped, so they produce no blank
			// rows.
			if (msg == null) {
				continue;
			}
			Map<String, String> row = new HashMap<String, String>();
			for (String key : FROM) {
				// optString gives "" for a missing key, so every row holds all three keys and no
				// null values.
				row.put(key, msg.optString(key));
			}
			rows.add(row);
		}
		mList.setAdapter(new SimpleAdapter(this, rows, R.layout.system_message_item, FROM, TO));
		// Example: when messagelist is missing or [], rows is empty, so the list gets an empty
		// adapter and the empty text is shown.
		mEmpty.setVisibility(rows.isEmpty() ? View.VISIBLE : View.GONE);
	}

	@Override
	public void onResponseFail() {
		// HcBaseActivity's handler has already shown the failure toast.
	}
}
