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
import cn.mivino.android.tzdp.env.drinkwater.DrinkWaterDetailAdapter;
import cn.mivino.android.tzdp.env.drinkwater.DrinkWaterSiteDetailInfo;
import cn.mivino.android.tzdp.env.surfacewater.SurfaceWaterSiteDetailInfo;
import cn.mivino.android.tzdp.http.ResponseCategory;

import java.util.ArrayList;
import java.util.List;
import java.util.Observable;
import java.util.Observer;

/**
 * Real-time detail of the clicked water site (HcEnvData.mDetectionPoint): extra "type" 1 a
 * drinking-water site, 2 a surface-water section. Shows its water class, quality, update time and
 * one row per measured item, like EnvSiteActivity does for an air site.
 */
public class WaterSiteActivity extends Activity implements Observer, View.OnClickListener {
	public static final int TYPE_DRINK = 1;
	public static final int TYPE_SURFACE = 2;

	private int mType;
	private HcEnvData mEnvData;
	private TopBarView mTopBar;
	private TextView mLevel;
	private TextView mQuality;
	private TextView mUpdateTime;
	private ListView mListView;
	private LinearLayout mProParent;
	private ImageView mProgressBar;
	private AnimationDrawable mAnimation;
	/**
	 * The adapter holds this list, so new rows refill it in place.
	 */
	private List<DrinkWaterSiteDetailInfo.DrinkingDetailInfo> mInfos = new ArrayList<DrinkWaterSiteDetailInfo.DrinkingDetailInfo>();
	private DrinkWaterDetailAdapter mAdapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_water_site);
		mType = getIntent().getIntExtra("type", TYPE_DRINK);

		mTopBar = (TopBarView) findViewById(R.id.water_site_top_bar);
		mLevel = (TextView) findViewById(R.id.water_site_level);
		mQuality = (TextView) findViewById(R.id.water_site_quality);
		mUpdateTime = (TextView) findViewById(R.id.water_site_update_time);
		mListView = (ListView) findViewById(R.id.water_site_list);
		mProParent = (LinearLayout) findViewById(R.id.water_site_loading);
		mProgressBar = (ImageView) findViewById(R.id.water_site_progressbar);

		mTopBar.setTitle(getString(mType == TYPE_SURFACE ? R.string.water_site_surface : R.string.water_site_drink));
		mTopBar.setRightBtnVisiable(View.GONE);
		mTopBar.setImageBtnSrc(R.drawable.home_refresh_src);
		mTopBar.setImageBtnVisiable(View.VISIBLE);
		mTopBar.setImageViewListener(this);
		mTopBar.setReturnViewListener(this);

		mAdapter = new DrinkWaterDetailAdapter(this, mInfos);
		mListView.setAdapter(mAdapter);

		mEnvData = HcEnvData.getEnvData();
		mEnvData.addObserver(this);

		startAnimation();
		// A cached detail shows at once; otherwise the request is on its way and update() shows it.
		if (mType == TYPE_SURFACE) {
			showSurface(mEnvData.getSurfaceSite(1));
		} else {
			showDrink(mEnvData.getDrinkSite(1));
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
			if (mType == TYPE_SURFACE) {
				mEnvData.getReSurfaceSite(1);
			} else {
				mEnvData.getReDrinkSite(1);
			}
		} else {
			finish();
		}
	}

	@Override
	public void update(Observable observable, Object data) {
		if (mType == TYPE_DRINK && data instanceof DrinkWaterSiteDetailInfo) {
			if (isClickedSite(((DrinkWaterSiteDetailInfo) data).getPointId())) {
				showDrink((DrinkWaterSiteDetailInfo) data);
			}
		} else if (mType == TYPE_SURFACE && data instanceof SurfaceWaterSiteDetailInfo) {
			if (isClickedSite(((SurfaceWaterSiteDetailInfo) data).getPointId())) {
				showSurface((SurfaceWaterSiteDetailInfo) data);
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

	private void showDrink(DrinkWaterSiteDetailInfo info) {
		if (info != null) {
			showSite(info.getAddress(), info.getLevel(), info.getQuality(), info.getUpdateTime());
			mInfos.clear();
			mInfos.addAll(info.getDrinkingDetailInfos());
			mAdapter.notifyDataSetChanged();
		}
	}

	private void showSurface(SurfaceWaterSiteDetailInfo info) {
		if (info != null) {
			showSite(info.getAddress(), info.getLevel(), info.getQuality(), info.getUpdateTime());
			mInfos.clear();
			// DrinkWaterDetailAdapter shows the surface-water rows too: name and value.
			for (SurfaceWaterSiteDetailInfo.SurfaceDetailInfo row : info.getSurfaceDetailInfos()) {
				mInfos.add(new DrinkWaterSiteDetailInfo.DrinkingDetailInfo(row.name, row.nd, row.condition));
			}
			mAdapter.notifyDataSetChanged();
		}
	}

	private void showSite(String address, int level, String quality, String updateTime) {
		stopAnimation();
		mTopBar.setTitle(getString(R.string.env_site_title, address));
		mLevel.setText(getString(R.string.water_site_level, HcUtil.getWaterDegree(this, level)));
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
