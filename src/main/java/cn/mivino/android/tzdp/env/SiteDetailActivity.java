/*
 * Base screen for the detail of one monitoring site. onCreate binds the views by the ids the
 * subclass passes, registers with the shared HcEnvData and shows a cached detail if getSite(false)
 * has one. Otherwise, and after every refresh tap, the detail arrives through update, which shows
 * it only when it is of this kind and belongs to the site last clicked. Showing a detail ends the
 * loading animation; a timeout or parse error ends it with a toast, but only while the animation
 * still runs.
 */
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

import cn.mivino.android.tzdp.HcBaseAdapter;
import cn.mivino.android.tzdp.HcUtil;
import cn.mivino.android.tzdp.R;
import cn.mivino.android.tzdp.TopBarView;
import cn.mivino.android.tzdp.http.ResponseCategory;

import java.util.ArrayList;
import java.util.List;
import java.util.Observable;
import java.util.Observer;

/**
 * Real-time detail of the clicked site (HcEnvData.mDetectionPoint) of one of two kinds, chosen by
 * extra "type": its title, quality, update time and one row per measured item (T), with a refresh
 * button. WaterSiteActivity and SiteSourceActivity give their layout, kinds and rows.
 */
abstract class SiteDetailActivity<T> extends Activity implements Observer, View.OnClickListener {
	/**
	 * Fixed by the subclass constructor and read in onCreate, so setContentView gets it before any
	 * view is looked up.
	 */
	private final int mLayoutId;
	private final int mDefaultType;
	/**
	 * Must hold at least six ids in the order the constructor names; with fewer, onCreate throws
	 * on the array index.
	 */
	private final int[] mViewIds;
	protected int mType;
	protected HcEnvData mEnvData;
	private TopBarView mTopBar;
	private TextView mQuality;
	private TextView mUpdateTime;
	private LinearLayout mProParent;
	private ImageView mProgressBar;
	private AnimationDrawable mAnimation;
	/**
	 * The adapter holds this list, so new rows refill it in place.
	 */
	private List<T> mInfos = new ArrayList<T>();
	/**
	 * Built by newAdapter over mInfos, and showSite refreshes it after refilling that list.
	 */
	private HcBaseAdapter<T> mAdapter;

	/**
	 * viewIds are those of the top bar, the quality, the update time, the list, the loading layout
	 * and its progress image, in this order.
	 */
	SiteDetailActivity(int layoutId, int defaultType, int... viewIds) {
		mLayoutId = layoutId;
		mDefaultType = defaultType;
		mViewIds = viewIds;
	}

	/**
	 * The adapter that shows the rows.
	 */
	protected abstract HcBaseAdapter<T> newAdapter(List<T> infos);

	/**
	 * The title shown while the detail is loading.
	 */
	protected abstract int getTitleId();

	/**
	 * The cached detail (null while its request is on its way), or with again a new request only.
	 */
	protected abstract AbstractEnvPoint getSite(boolean again);

	/**
	 * Whether HcEnvData's data is a detail of this screen's kind.
	 */
	protected abstract boolean isOwnKind(Object data);

	/**
	 * Shows a detail of this screen's kind through showSite.
	 */
	protected abstract void showDetail(AbstractEnvPoint site);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(mLayoutId);
		// Without the extra, the subclass's default kind is used.
		mType = getIntent().getIntExtra("type", mDefaultType);

		mTopBar = (TopBarView) findViewById(mViewIds[0]);
		mQuality = (TextView) findViewById(mViewIds[1]);
		mUpdateTime = (TextView) findViewById(mViewIds[2]);
		ListView listView = (ListView) findViewById(mViewIds[3]);
		mProParent = (LinearLayout) findViewById(mViewIds[4]);
		mProgressBar = (ImageView) findViewById(mViewIds[5]);

		mTopBar.setTitle(getString(getTitleId()));
		mTopBar.setImageBtnSrc(R.drawable.home_refresh_src);
		mTopBar.setImageBtnVisiable(View.VISIBLE);
		mTopBar.setImageViewListener(this);
		mTopBar.setReturnViewListener(this);

		mAdapter = newAdapter(mInfos);
		listView.setAdapter(mAdapter);

		mEnvData = HcEnvData.getEnvData();
		mEnvData.addObserver(this);

		// The animation starts before the cache check, so the loading layout is up during the
		// wait; when a cached detail shows at once, showDetail hides the layout again.
		startAnimation();
		// A cached detail shows at once; otherwise the request is on its way and update() shows it.
		AbstractEnvPoint site = getSite(false);
		if (site != null) {
			showDetail(site);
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
		// The refresh button is told apart by its id. The only other listener set is the return
		// view, so any other click closes the screen.
		if (v.getId() == R.id.topbar_right_image_btn) {
			startAnimation();
			// The answer arrives through update().
			getSite(true);
		} else {
			finish();
		}
	}

	@Override
	public void update(Observable observable, Object data) {
		if (isOwnKind(data)) {
			// isOwnKind must accept only AbstractEnvPoint data, because the data is cast before
			// the site check.
			if (isClickedSite(((AbstractEnvPoint) data).getPointId())) {
				showDetail((AbstractEnvPoint) data);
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
		// A null clicked site rejects every detail, and TextUtils.equals treats two null ids as
		// equal.
		return mEnvData.mDetectionPoint != null && TextUtils.equals(mEnvData.mDetectionPoint.getPointId(), pointId);
	}

	/**
	 * Shows the site's address, quality and update time and refills the list with rows.
	 */
	protected void showSite(AbstractEnvPoint site, String quality, List<T> rows) {
		stopAnimation();
		// The title changes from the loading title to one that carries the site's address.
		mTopBar.setTitle(getString(R.string.env_site_title, site.getAddress()));
		mQuality.setText(quality);
		String time;
		try {
			// Long.valueOf throws NumberFormatException for null as well as for non-numeric text,
			// so both take the fallback.
			time = HcUtil.getUpdateTime(Long.valueOf(site.getUpdateTime()));
		} catch (NumberFormatException e) {
			// A time that is not epoch ms is shown as it came.
			time = site.getUpdateTime();
		}
		mUpdateTime.setText(getString(R.string.water_site_update_time, time));
		mInfos.clear();
		mInfos.addAll(rows);
		mAdapter.notifyDataSetChanged();
	}

	private void startAnimation() {
		mProParent.setVisibility(View.VISIBLE);
		// The drawable is looked up once and then kept. If the image does not hold an
		// AnimationDrawable, only the layout is shown, with no animation.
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
		// Set to GONE rather than INVISIBLE; update reads this visibility to decide whether an
		// error still needs telling.
		mProParent.setVisibility(View.GONE);
		if (mAnimation != null) {
			mAnimation.stop();
		}
	}
}
