package cn.mivino.android.tzdp.env;

import cn.mivino.android.tzdp.HcBaseAdapter;
import cn.mivino.android.tzdp.R;
import cn.mivino.android.tzdp.env.gassource.GasSourceSiteDetailInfo;
import cn.mivino.android.tzdp.env.watersource.WaterSourceSiteDetailAdapter;
import cn.mivino.android.tzdp.env.watersource.WaterSourceSiteDetailInfo;
import cn.mivino.android.tzdp.env.watersource.WaterSourceSiteDetailInfo.WrastDetailInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * Real-time detail of the clicked pollution source (HcEnvData.mDetectionPoint): extra "type" 3 a
 * waste-water source, 4 a waste-gas source. Shows its state, update time and one row per measured
 * item, like EnvSiteActivity does for an air site.
 */
public class SiteSourceActivity extends SiteDetailActivity<WrastDetailInfo> {
	private static final int TYPE_WATER = 3;
	private static final int TYPE_GAS = 4;

	public SiteSourceActivity() {
		// The source's state shows in the view site_source_level.
		super(R.layout.activity_site_source, TYPE_WATER, R.id.site_source_top_bar, R.id.site_source_level,
				R.id.site_source_update_time, R.id.site_source_list, R.id.site_source_loading, R.id.site_source_progressbar);
	}

	@Override
	protected HcBaseAdapter<WrastDetailInfo> newAdapter(List<WrastDetailInfo> infos) {
		return new WaterSourceSiteDetailAdapter(this, infos);
	}

	@Override
	protected int getTitleId() {
		return mType == TYPE_GAS ? R.string.site_source_gas : R.string.site_source_water;
	}

	@Override
	protected AbstractEnvPoint getSite(boolean again) {
		if (mType == TYPE_GAS) {
			return again ? mEnvData.getReGasSourceSite(1) : mEnvData.getGasSourceSite(1);
		}
		return again ? mEnvData.getReWrastSite(1) : mEnvData.getWrastSite(1);
	}

	@Override
	protected boolean isOwnKind(Object data) {
		return mType == TYPE_WATER && data instanceof WaterSourceSiteDetailInfo
				|| mType == TYPE_GAS && data instanceof GasSourceSiteDetailInfo;
	}

	@Override
	protected void showDetail(AbstractEnvPoint site) {
		if (site instanceof GasSourceSiteDetailInfo) {
			GasSourceSiteDetailInfo info = (GasSourceSiteDetailInfo) site;
			List<WrastDetailInfo> rows = new ArrayList<WrastDetailInfo>();
			// WaterSourceSiteDetailAdapter shows the gas rows too: name and value.
			for (GasSourceSiteDetailInfo.GasDetailInfo row : info.getGasSourceDetailInfos()) {
				rows.add(new WrastDetailInfo(row.name, row.nd, row.condition));
			}
			showSite(info, info.getQuality(), rows);
		} else {
			WaterSourceSiteDetailInfo info = (WaterSourceSiteDetailInfo) site;
			showSite(info, info.getQuality(), info.getWrastSourceDetailInfos());
		}
	}
}
