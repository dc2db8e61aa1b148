/*
 * Screen that lists air monitoring sites and opens KqzlPages when the info bar is tapped. It takes
 * the shared HcEnvData, registers an AqiSitePage as its observer and asks the page to show data,
 * then unregisters it when destroyed. Callers look up sites by position through the two getters.
 */
package cn.mivino.android.tzdp.env.aqi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import cn.mivino.android.tzdp.KqzlPages;
import cn.mivino.android.tzdp.R;
import cn.mivino.android.tzdp.env.HcEnvData;

/**
 * 获取空气检测站点
 */
public class EnvSiteActivity extends Activity {
	private HcEnvData mEnvData;
	private AqiSitePage mSitePage;
	private LinearLayout kqzlinfo;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_env_site);
		kqzlinfo = (LinearLayout) findViewById(R.id.kqzllayout);
		kqzlinfo.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.setClass(EnvSiteActivity.this, KqzlPages.class);
				startActivity(intent);
			}
		});
		mEnvData = HcEnvData.getEnvData();
		// The page is registered before changePages runs, so it gets data changes from the start.
		mSitePage = new AqiSitePage(this, null);
		mEnvData.addObserver(mSitePage);

		mSitePage.changePages();
	}

	@Override
	protected void onDestroy() {
		// The null check makes a second call harmless, and clearing the fields drops this screen's
		// hold on the shared data.
		if (mEnvData != null) {
			mEnvData.deleteObserver(mSitePage);
			mEnvData = null;
			mSitePage = null;
		}
		super.onDestroy();
	}

	/**
	 * 通过位置获取站点信息
	 * 
	 * @param position
	 */
	public AirSiteDetailInfo getAirSiteDetailInfo(int position) {
		// After onDestroy mEnvData is null, so both getters then throw; the valid positions are
		// set by HcEnvData.
		return mEnvData.getAirSite(position);
	}

	public AirSiteDetailInfo getReAirSiteDetailInfo(int position) {
		return mEnvData.getReAirSite(position);
	}
}
