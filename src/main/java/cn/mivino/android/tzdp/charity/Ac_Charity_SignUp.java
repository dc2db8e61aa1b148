/*
 * Collects a name and a phone for one ongoing activity and sends them, with the device's push
 * registration id, to charity_sign. The answer's status decides the outcome. Success or an earlier
 * sign-up marks the shared CharityInfo as signed, takes the server's count and closes the page.
 * Any other status, a parse error or a failed request re-enables the button and shows a failure
 * toast. The detail page holds the same CharityInfo, so it shows the new state on return.
 */
package cn.mivino.android.tzdp.charity;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import cn.mivino.android.tzdp.HcUtil;
import cn.mivino.android.tzdp.LOG;
import cn.mivino.android.tzdp.R;
import cn.mivino.android.tzdp.TopBarView;
import cn.mivino.android.tzdp.newhttp.CMYHttpBusinessAPI;
import cn.mivino.android.tzdp.newhttp.CMYJSONObject;
import cn.mivino.android.tzdp.newhttp.CMYJsonHttpResponseHandler;

import com.loopj.android.http.RequestParams;
import com.umeng.message.UmengRegistrar;

import org.apache.http.Header;
import org.json.JSONException;

/**
 * Sign-up form for the ongoing activity at position "infoposition" of CharityInfoList.getGoList().
 * The sign-up is sent to the server (charity_sign), which records it and raises the count.
 */
public class Ac_Charity_SignUp extends Activity implements View.OnClickListener {
	private static final String TAG = "Ac_Charity_SignUp#";

	/**
	 * The server's answer when this device had signed up already.
	 */
	private static final int STATUS_REPEATED = 2;

	private CharityInfo mInfo;
	private TopBarView mTopBar;
	private TextView mTitle;
	private EditText mName;
	private EditText mPhone;
	private Button mSubmit;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.ac_charity_signup);
		// The shared object from the ongoing list; the position must still be valid there.
		mInfo = CharityInfoList.getGoList().get(getIntent().getIntExtra("infoposition", 0));

		mTopBar = (TopBarView) findViewById(R.id.charity_signup_top_bar);
		mTopBar.setTitle(getString(R.string.charity_signup_title));
		mTopBar.setReturnViewListener(this);
		mTitle = (TextView) findViewById(R.id.charity_signup_activity);
		mName = (EditText) findViewById(R.id.charity_signup_name);
		mPhone = (EditText) findViewById(R.id.charity_signup_phone);
		mSubmit = (Button) findViewById(R.id.charity_signup_submit);
		mSubmit.setOnClickListener(this);

		mTitle.setText(mInfo.getTitle());
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.charity_signup_submit) {
			signUp();
		} else {
			finish();
		}
	}

	private void signUp() {
		String name = mName.getText().toString().trim();
		String phone = mPhone.getText().toString().trim();
		// Both fields are trimmed first, so input of only spaces counts as empty and nothing is
		// sent.
		if (TextUtils.isEmpty(name) || TextUtils.isEmpty(phone)) {
			HcUtil.showToast(this, getString(R.string.charity_signup_empty));
			return;
		}
		// One request at a time: the button comes back only when the answer is not a success.
		mSubmit.setEnabled(false);
		RequestParams params = new RequestParams();
		params.put("id", String.valueOf(mInfo.getId()));
		// The device's push registration id, the same value CharityControl sends as userid.
		params.put("userid", UmengRegistrar.getRegistrationId(this));
		params.put("name", name);
		params.put("phone", phone);
		CMYHttpBusinessAPI.get("charity_sign", params, new CMYJsonHttpResponseHandler() {
			@Override
			public void onSuccess(int statusCode, Header[] headers, CMYJSONObject response) {
				super.onSuccess(statusCode, headers, response);
				try {
					int status = response.getInt("status");
					// A repeated sign-up counts as done too: the activity becomes signed locally
					// and its count is replaced by the answer's. Any status other than 0 or 2
					// falls through to signFailed.
					if (status == 0 || status == STATUS_REPEATED) {
						mInfo.setSign(true);
						// The count is kept as text, as CharityInfo holds it.
						mInfo.setCount(response.getString("count"));
						HcUtil.showToast(Ac_Charity_SignUp.this, getString(status == 0
								? R.string.charity_signup_ok : R.string.charity_signup_repeated));
						finish();
						return;
					}
				} catch (JSONException e) {
					LOG.D(TAG + "parse error " + e);
				}
				// Reached for any status other than 0 or 2, and after a parse error.
				signFailed();
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, Throwable throwable, CMYJSONObject errorResponse) {
				super.onFailure(statusCode, headers, throwable, errorResponse);
				signFailed();
			}
		});
	}

	private void signFailed() {
		// Re-enabling the button lets the user send again after a failure.
		mSubmit.setEnabled(true);
		HcUtil.showToast(this, getString(R.string.charity_signup_fail));
	}
}
