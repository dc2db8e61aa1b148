package cn.mivino.android.tzdp.env;

import android.widget.TextView;

import cn.mivino.android.tzdp.HcBaseAdapter;
import cn.mivino.android.tzdp.HcUtil;
import cn.mivino.android.tzdp.R;
import cn.mivino.android.tzdp.env.drinkwater.DrinkWaterDetailAdapter;
import cn.mivino.android.tzdp.env.drinkwater.DrinkWaterSiteDetailInfo;
import cn.mivino.android.tzdp.env.drinkwater.DrinkWaterSiteDetailInfo.DrinkingDetailInfo;
import cn.mivino.android.tzdp.env.surfacewater.SurfaceWaterSiteDetailInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * Real-time detail of the clicked water site (HcEnvData.mDetectionPoint): extra "type" 1 a
 * drinking-water site, 2 a surface-water section. Shows its water class, quality, update time and
 * one row per measured item, like EnvSiteActivity does for an air site.
 */
public class WaterSiteActivity extends SiteDetailActivity<DrinkingDetailInfo> {
	private static final int TYPE_DRINK = 1;
	private static final int TYPE_SURFACE = 2;

	public WaterSiteActivity() {
		super(R.layout.activity_water_site, TYPE_DRINK, R.id.water_site_top_bar, R.id.water_site_quality,
				R.id.water_site_update_time, R.id.water_site_list, R.id.water_site_loading, R.id.water_site_progressbar);
	}

	@Override
	protected HcBaseAdapter<DrinkingDetailInfo> newAdapter(List<DrinkingDetailInfo> infos) {
		return new DrinkWaterDetailAdapter(this, infos);
	}

	@Override
	protected int getTitleId() {
		return mType == TYPE_SURFACE ? R.string.water_site_surface : R.string.water_site_drink;
	}

	@Override
	protected AbstractEnvPoint getSite(boolean again) {
		if (mType == TYPE_SURFACE) {
			return again ? mEnvData.getReSurfaceSite(1) : mEnvData.getSurfaceSite(1);
		}
		return again ? mEnvData.getReDrinkSite(1) : mEnvData.getDrinkSite(1);
	}

	@Override
	protected boolean isOwnKind(Object data) {
		return mType == TYPE_DRINK && data instanceof DrinkWaterSiteDetailInfo
				|| mType == TYPE_SURFACE && data instanceof SurfaceWaterSiteDetailInfo;
	}

	@Override
	protected void showDetail(AbstractEnvPoint site) {
		int level;
		if (site instanceof SurfaceWaterSiteDetailInfo) {
			SurfaceWaterSiteDetailInfo info = (SurfaceWaterSiteDetailInfo) site;
			List<DrinkingDetailInfo> rows = new ArrayList<DrinkingDetailInfo>();
			// DrinkWaterDetailAdapter shows the surface-water rows too: name and value.
			for (SurfaceWaterSiteDetailInfo.SurfaceDetailInfo row : info.getSurfaceDetailInfos()) {
				rows.add(new DrinkingDetailInfo(row.name, row.nd, row.condition));
			}
			showSite(info, info.getQuality(), rows);
			level = info.getLevel();
		} else {
			DrinkWaterSiteDetailInfo info = (DrinkWaterSiteDetailInfo) site;
			showSite(info, info.getQuality(), info.getDrinkingDetailInfos());
			level = info.getLevel();
		}
		TextView levelView = (TextView) findViewById(R.id.water_site_level);
		levelView.setText(getString(R.string.water_site_level, HcUtil.getWaterDegree(this, level)));
	}
}
