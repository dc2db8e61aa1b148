/*
 * Shows one charity activity, taken from CharityInfoList's shared lists by the position and flag
 * in the intent, and leads to the sign-up page. onResume reads the same CharityInfo object again.
 * A sign-up made on the other page therefore shows its new state and count on return. The button
 * has three states: closed, already signed, or open for sign-up.
 */
package cn.mivino.android.tzdp.charity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import cn.mivino.android.tzdp.R;
import cn.mivino.android.tzdp.TopBarView;

/**
 * Detail of the activity at position "infoposition" of the ongoing list, or of the closed list when
 * "isClosed" is true. An ongoing activity not signed up yet offers the sign-up.
 */
public class Ac_Charity_Detail extends Activity implements View.OnClickListener {
	private int mPosition;
	private boolean isClosed;
	private CharityInfo mInfo;
	private TopBarView mTopBar;
	private TextView mTitle;
	private TextView mTime;
	private TextView mAddress;
	private TextView mCount;
	private TextView mContent;
	private Button mSign;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.ac_charity_detail);
		// Defaults to 0 when the extra is missing; the position must still be valid in the chosen
		// list.
		mPosition = getIntent().getIntExtra("infoposition", 0);
		isClosed = getIntent().getBooleanExtra("isClosed", false);
		// A reference into the shared list: changes made through it on the sign-up page show at
		// the next onResume.
		mInfo = isClosed ? CharityInfoList.getCloseList().get(mPosition) : CharityInfoList.getGoList().get(mPosition);

		mTopBar = (TopBarView) findViewById(R.id.charity_detail_top_bar);
		mTopBar.setTitle(getString(R.string.charity_detail_title));
		// The activity listens to both the return view and the sign-up button; onClick tells them
		// apart by id.
		mTopBar.setReturnViewListener(this);
		mTitle = (TextView) findViewById(R.id.charity_detail_name);
		mTime = (TextView) findViewById(R.id.charity_detail_time);
		mAddress = (TextView) findViewById(R.id.charity_detail_address);
		mCount = (TextView) findViewById(R.id.charity_detail_count);
		mContent = (TextView) findViewById(R.id.charity_detail_content);
		mSign = (Button) findViewById(R.id.charity_detail_signup);
		mSign.setOnClickListener(this);
	}

	/**
	 * Shown again on every return, so a sign-up made meanwhile shows its new count and state.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		mTitle.setText(mInfo.getTitle());
		mTime.setText(getString(R.string.charity_detail_time, mInfo.getTime()));
		mAddress.setText(getString(R.string.charity_detail_address, mInfo.getAddress()));
		mCount.setText(getString(R.string.charity_detail_count, mInfo.getCount()));
		mContent.setText(mInfo.getContent());
		// Closed is tested first, so a closed activity always shows the closed text, whatever its
		// sign state.
		if (isClosed) {
			mSign.setText(R.string.closed);
			mSign.setEnabled(false);
		} else if (mInfo.isSign()) {
			mSign.setText(R.string.issign);
			mSign.setEnabled(false);
		} else {
			mSign.setText(R.string.nosign);
			mSign.setEnabled(true);
		}
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.charity_detail_signup) {
			Intent intent = new Intent(this, Ac_Charity_SignUp.class);
			// Only the position is passed, and the sign-up page reads the ongoing list; the button
			// is enabled only when isClosed is false.
			intent.putExtra("infoposition", mPosition);
			startActivity(intent);
		} else {
			finish();
		}
	}
}
