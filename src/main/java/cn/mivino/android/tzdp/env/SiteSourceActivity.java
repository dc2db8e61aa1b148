package cn.mivino.android.tzdp.env;

import android.app.Activity;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import cn.mivino.android.tzdp.HcUtil;
import cn.mivino.android.tzdp.R;
import cn.mivino.android.tzdp.TopBarView;
import cn.mivino.android.tzdp.env.gassource.GasSourceSiteDetailInfo;
import cn.mivino.android.tzdp.env.watersource.WaterSourceSiteDetailAdapter;
import cn.mivino.android.tzdp.env.watersource.WaterSourceSiteDetailInfo;
import cn.mivino.android.tzdp.http.ResponseCategory;

import java.util.ArrayList;
import java.util.List;
import java.util.Observable;
import java.util.Observer;

/**
 * Real-time detail of the clicked pollution source (HcEnvData.mDetectionPoint): extra "type" 3 a
 * waste-water source, 4 a waste-gas source. Shows its state, update time and one row per measured
 * item, like EnvSiteActivity does for an air site.
 */
public class SiteSourceActivity extends Activity implements Observer, View.OnClickListener {
	public static final int TYPE_WATER = 3;
	public static final int TYPE_GAS = 4;

	private int mType;
	private HcEnvData mEnvData;
	private TopBarView mTopBar;
	private TextView mQuality;
	private TextView mUpdateTime;
	private ListView mListView;
	private LinearLayout mProParent;
	private ImageView mProgressBar;
	private AnimationDrawable mAnimation;
	/**
	 * The adapter holds this list, so new rows refill it in place.
	 */
	private List<WaterSourceSiteDetailInfo.WrastDetailInfo> mInfos = new ArrayList<WaterSourceSiteDetailInfo.WrastDetailInfo>();
	private WaterSourceSiteDetailAdapter mAdapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_site_source);
		mType = getIntent().getIntExtra("type", TYPE_WATER);

		mTopBar = (TopBarView) findViewById(R.id.site_source_top_bar);
		mQuality = (TextView) findViewById(R.id.site_source_level);
		mUpdateTime = (TextView) findViewById(R.id.site_source_update_time);
		mListView = (ListView) findViewById(R.id.site_source_list);
		mProParent = (LinearLayout) findViewById(R.id.site_source_loading);
		mProgressBar = (ImageView) findViewById(R.id.site_source_progressbar);

		mTopBar.setTitle(getString(mType == TYPE_GAS ? R.string.site_source_gas : R.string.site_source_water));
		mTopBar.setRightBtnVisiable(View.GONE);
		mTopBar.setImageBtnSrc(R.drawable.home_refresh_src);
		mTopBar.setImageBtnVisiable(View.VISIBLE);
		mTopBar.setImageViewListener(this);
		mTopBar.setReturnViewListener(this);

		mAdapter = new WaterSourceSiteDetailAdapter(this, mInfos);
		mListView.setAdapter(mAdapter);

		mEnvData = HcEnvData.getEnvData();
		mEnvData.addObserver(this);

		startAnimation();
		// A cached detail shows at once; otherwise the request is on its way and update() shows it.
		if (mType == TYPE_GAS) {
			showGas(mEnvData.getGasSourceSite(1));
		} else {
			showWater(mEnvData.getWrastSite(1));
		}
	}

	@Override
	protected void onDestroy() {
		// HcEnvData is shared, so this screen must stop listening to it.
		mEnvData.deleteObserver(this);
		super.onDestroy();
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.topbar_right_image_btn) {
			startAnimation();
			// The answer arrives through update().
			if (mType == TYPE_GAS) {
				mEnvData.getReGasSourceSite(1);
			} else {
				mEnvData.getReWrastSite(1);
			}
		} else {
			finish();
		}
	}

	@Override
	public void update(Observable observable, Object data) {
		if (mType == TYPE_WATER && data instanceof WaterSourceSiteDetailInfo) {
			if (isClickedSite(((WaterSourceSiteDetailInfo) data).getPointId())) {
				showWater((WaterSourceSiteDetailInfo) data);
			}
		} else if (mType == TYPE_GAS && data instanceof GasSourceSiteDetailInfo) {
			if (isClickedSite(((GasSourceSiteDetailInfo) data).getPointId())) {
				showGas((GasSourceSiteDetailInfo) data);
			}
		} else if (ResponseCategory.SESSION_TIMEOUT == data) {
			// Errors are told only while this screen is still waiting for its data.
			if (mProParent.getVisibility() == View.VISIBLE) {
				HcUtil.showToast(this, getString(R.string.homme_service_error));
				stopAnimation();
			}
		} else if (ResponseCategory.PARSE_JSON_ERROR == data) {
			if (mProParent.getVisibility() == View.VISIBLE) {
				HcUtil.showToast(this, getString(R.string.env_parse_error));
				stopAnimation();
			}
		}
	}

	/**
	 * Details of another site (an earlier click whose answer came late) are not shown.
	 */
	private boolean isClickedSite(String pointId) {
		return mEnvData.mDetectionPoint != null && TextUtils.equals(mEnvData.mDetectionPoint.getPointId(), pointId);
	}

	private void showWater(WaterSourceSiteDetailInfo info) {
		if (info != null) {
			showSite(info.getAddress(), info.getQuality(), info.getUpdateTime());
			mInfos.clear();
			mInfos.addAll(info.getWrastSourceDetailInfos());
			mAdapter.notifyDataSetChanged();
		}
	}

	private void showGas(GasSourceSiteDetailInfo info) {
		if (info != null) {
			showSite(info.getAddress(), info.getQuality(), info.getUpdateTime());
			mInfos.clear();
			// WaterSourceSiteDetailAdapter shows the gas rows too: name and value.
			for (GasSourceSiteDetailInfo.GasDetailInfo row : info.getGasSourceDetailInfos()) {
				mInfos.add(new WaterSourceSiteDetailInfo.WrastDetailInfo(row.name, row.nd, row.condition));
			}
			mAdapter.notifyDataSetChanged();
		}
	}

	private void showSite(String address, String quality, String updateTime) {
		stopAnimation();
		mTopBar.setTitle(getString(R.string.env_site_title, address));
		mQuality.setText(quality);
		String time;
		try {
			time = HcUtil.getUpdateTime(Long.valueOf(updateTime));
		} catch (NumberFormatException e) {
			// A time that is not epoch ms is shown as it came.
			time = updateTime;
		}
		mUpdateTime.setText(getString(R.string.water_site_update_time, time));
	}

	private void startAnimation() {
		mProParent.setVisibility(View.VISIBLE);
		if (mAnimation == null) {
			Drawable drawable = mProgressBar.getDrawable();
			if (drawable instanceof AnimationDrawable) {
				mAnimation = (AnimationDrawable) drawable;
			}
		}
		if (mAnimation != null) {
			mAnimation.start();
		}
	}

	private void stopAnimation() {
		mProParent.setVisibility(View.GONE);
		if (mAnimation != null) {
			mAnimation.stop();
		}
	}
}
