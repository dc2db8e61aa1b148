/*
 * Shows one monitoring site's air quality inside EnvSiteActivity: its AQI value and level, tips,
 * the main pollutant, the update time, a six-step level marker and a list of detail rows.
 * setContentView binds the views once, and it has to run before initialized, update or onClick,
 * since those use the bound views. initialized and the refresh button show a loading panel, then
 * ask the activity for data. Data returned at once is drawn straight away, otherwise it arrives
 * later through update as an AirSiteDetailInfo. Session-timeout and parse-error markers arriving
 * while the panel is visible show a toast and hide it.
 */
package cn.mivino.android.tzdp.env.aqi;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import cn.mivino.android.tzdp.AbstractPage;
import cn.mivino.android.tzdp.HcUtil;
import cn.mivino.android.tzdp.R;
import cn.mivino.android.tzdp.env.Ac_Web_CitySitekq;
import cn.mivino.android.tzdp.env.HcEnvData;
import cn.mivino.android.tzdp.http.ResponseCategory;
import cn.mivino.android.tzdp.newhttp.CMYJSONObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Observable;

/**
 * 单点空气质量
 */
public class AqiSitePage extends AbstractPage
{
	private ImageView mReturn;
	private TextView mTitle;
	private TextView mDetail;
	private TextView mRealTime;
	private TextView mAqiInfo;
	private TextView mTips;
	private TextView mPollution;
	private TextView mUpdateTime;
	/**
	 * One marker per level step, indexed by HcUtil.getDegree of the real value.
	 */
	private TextView[] mAqi = new TextView[6];
	private ListView mListView;
	private LinearLayout mProParent;
	private AirSiteDetailAdapter mAdapter;
	/**
	 * The adapter is built on this same list, so updateAirDetailInfo swaps its contents in place
	 * instead of replacing it.
	 */
	private List<AirSiteDetailInfo.AirDetailInfo> mInfos = new ArrayList<AirSiteDetailInfo.AirDetailInfo>();
	private EnvSiteActivity mActivity;
	private ImageView mProgressBar;
	private AnimationDrawable mAnimation;

	protected AqiSitePage(Activity context, ViewGroup root) {
		super(context, root);
		// The context must be an EnvSiteActivity, otherwise this cast throws ClassCastException.
		mActivity = (EnvSiteActivity) context;
		// Takes the site id from the shared environment data when a detection point exists;
		// otherwise the id is filled in from the first response.
		if (HcEnvData.getEnvData() != null
				&& HcEnvData.getEnvData().mDetectionPoint != null) {
			siteId = HcEnvData.getEnvData().mDetectionPoint.getPointId();
		}
	}

	/**
	 * These initializers run before the constructor body, so the id set there is not overwritten
	 * by "".
	 */
	private String siteName = "";
	private String siteId = "";

	@Override
	public void onResponseFail()
	{
		super.onResponseFail();
	}

	@Override
	public void onResponse(CMYJSONObject mObj)
	{

	}

	@Override
	public void update(Observable observable, Object data)
	{
		// Called as an Observer; data is either the site's details or a ResponseCategory marker,
		// compared by identity.
		if (data instanceof AirSiteDetailInfo)
		{
			AirSiteDetailInfo info = (AirSiteDetailInfo) data;
			updateAirDetailInfo(info);
		} else if (ResponseCategory.SESSION_TIMEOUT == data)
		{
			// A visible loading panel means a request is pending, so the toast only shows for an
			// error that ends a load in progress.
			if (mProParent.getVisibility() == View.VISIBLE)
			{
				HcUtil.showToast(mActivity, mActivity.getResources().getString(R.string.homme_service_error));
				stopAnimation();
			}
		} else if (ResponseCategory.PARSE_JSON_ERROR == data)
		{
			if (mProParent != null && mProParent.getVisibility() == View.VISIBLE)
			{
				HcUtil.showToast(mActivity, mActivity.getResources().getString(R.string.env_parse_error));
				stopAnimation();
			}
		}
	}

	@Override
	public void onClick(View v)
	{
		switch (v.getId())
		{
		case R.id.env_topbar_back_btn:
			mActivity.finish();
			break;
		case R.id.env_topbar_second_right__btn:
			Intent intent = new Intent(mActivity, Ac_Web_CitySitekq.class);
			// siteName and siteId stay "" until data arrives, unless the id came from the shared
			// environment data in the constructor.
			intent.putExtra("siteName", siteName);
			intent.putExtra("siteId", siteId);
			mActivity.startActivity(intent);
			break;
		case R.id.env_topbar_right_btn:
			// Shows the loading panel, then asks for fresh data; a null result leaves the panel
			// showing until update delivers a result or an error.
			startAnimation();
			AirSiteDetailInfo info = mActivity.getReAirSiteDetailInfo(1);
			if (info != null)
			{
				updateAirDetailInfo(info);
			}
			break;
		default:
			break;
		}
	}

	private void startAnimation()
	{
		if (mProParent.getVisibility() != View.VISIBLE)
		{
			mProParent.setVisibility(View.VISIBLE);
		}

		// The AnimationDrawable is cached on first use; if the image's drawable is not animated,
		// nothing is cached and the lookup repeats on the next call.
		if (mAnimation == null)
		{
			Drawable drawable = mProgressBar.getDrawable();
			if (drawable != null && drawable instanceof AnimationDrawable)
			{
				mAnimation = (AnimationDrawable) drawable;
				mAnimation.start();
			}
		} else
		{
			mAnimation.start();
		}
	}

	private void stopAnimation()
	{
		// The null check lets this run before setContentView has bound the views.
		if (mProParent != null)
		{
			if (mProParent.getVisibility() == View.VISIBLE)
			{
				mProParent.setVisibility(View.GONE);
			}
			if (mAnimation != null)
			{
				mAnimation.stop();
			}
		}
	}

	@Override
	public void initialized()
	{
		startAnimation();
		// Both this call and the refresh button pass 1 to the activity; a non-null result is drawn
		// at once.
		AirSiteDetailInfo info = mActivity.getAirSiteDetailInfo(1);
		if (info != null)
		{
			updateAirDetailInfo(info);
		}
	}

	@Override
	public void setContentView()
	{
		// isFirst comes from the base page; flipping it means views and listeners are bound only
		// once, even if this is called again.
		if (isFirst)
		{
			isFirst = !isFirst;
			mReturn = (ImageView) mActivity.findViewById(R.id.env_topbar_back_btn);
			mTitle = (TextView) mActivity.findViewById(R.id.env_topbar_titile);
			mDetail = (TextView) mActivity.findViewById(R.id.env_topbar_second_right__btn);
			// The icon goes in the top drawable slot, so it sits above the button text.
			mDetail.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.home_vote_icon, 0, 0);
			mRealTime = (TextView) mActivity.findViewById(R.id.env_topbar_right_btn);
			mAqiInfo = (TextView) mActivity.findViewById(R.id.env_site_aqi_info);
			mTips = (TextView) mActivity.findViewById(R.id.env_site_tips);
			mPollution = (TextView) mActivity.findViewById(R.id.env_site_aqi_pollution_info);
			mAqi[0] = (TextView) mActivity.findViewById(R.id.env_site_icon_1);
			mAqi[1] = (TextView) mActivity.findViewById(R.id.env_site_icon_2);
			mAqi[2] = (TextView) mActivity.findViewById(R.id.env_site_icon_3);
			mAqi[3] = (TextView) mActivity.findViewById(R.id.env_site_icon_4);
			mAqi[4] = (TextView) mActivity.findViewById(R.id.env_site_icon_5);
			mAqi[5] = (TextView) mActivity.findViewById(R.id.env_site_icon_6);
			mListView = (ListView) mActivity.findViewById(R.id.env_site_aqi_list);
			mProParent = (LinearLayout) mActivity.findViewById(R.id.env_site_aqi_layout);
			mProgressBar = (ImageView) mActivity.findViewById(R.id.env_site_aqi_progressbar);
			mUpdateTime = (TextView) mActivity.findViewById(R.id.env_site_aqi_update_time);

			mRealTime.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.home_refresh_src, 0, 0);
			mReturn.setOnClickListener(this);
			mDetail.setOnClickListener(this);
			mRealTime.setOnClickListener(this);

			mAdapter = new AirSiteDetailAdapter(mActivity, mInfos);
			mListView.setAdapter(mAdapter);
		}
	}

	private void updateAirDetailInfo(AirSiteDetailInfo info)
	{
		if (info != null)
		{

			// The id is only taken from the response when none is known yet, while the site name
			// is replaced on every update.
			if (siteId == null || siteId.equals(""))
			{
				siteId = info.getPointId();
			}
			siteName = info.getAddress();
			// Any update, including one that was already available, hides the loading panel.
			stopAnimation();

			mTitle.setText(mActivity.getResources().getString(R.string.env_site_title, info.getAddress()));
			// For example, a real value of 85 shows "85", two spaces, then the level text HcUtil
			// gives for 85.
			mAqiInfo.setText(info.getRealValue() + "  " + HcUtil.getAqiLevel(mActivity, info.getRealValue()));
			mPollution.setText(info.getQuality());
			mTips.setText(HcUtil.getTips(mActivity, info.getRealValue()));
			// Only the marker of the current level keeps the triangle. HcUtil.getDegree must return
			// 0 to 5 here; any other value throws ArrayIndexOutOfBoundsException.
			for (TextView aqi : mAqi)
				aqi.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
			mAqi[HcUtil.getDegree(info.getRealValue())].setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.xiaosanjiao, 0, 0);

			try
			{
				// Any failure in parsing or formatting drops to the catch, which shows the raw
				// update time followed by "更新".
				long time = Long.valueOf(info.getUpdateTime());
				// 更新时间已超过一小时，则顺延一小时
				if ((time + 1000 * 60 * 60) <= System.currentTimeMillis())
				{
					time += 1000 * 60 * 60;
				}
				mUpdateTime.setText(HcUtil.getUpdateTime(time) + "更新");
			} catch (Exception e)
			{
				mUpdateTime.setText(info.getUpdateTime() + "更新");
			}
			// The list is refilled in place because the adapter holds this same list;
			// notifyDataSetChanged then redraws the rows.
			mInfos.clear();
			mInfos.addAll(info.getAirDetailInfos());
			mAdapter.notifyDataSetChanged();
		}
	}
}
