/*
 * List adapter for drinking-water sites. Each row shows the address, the area, and a degree text
 * taken from the site's level, with row views reused through a holder.
 */
package cn.mivino.android.tzdp.env.drinkwater;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.mivino.android.tzdp.HcBaseAdapter;
import cn.mivino.android.tzdp.HcUtil;
import cn.mivino.android.tzdp.R;

import java.util.List;

public class DrinkWaterSiteAdapter extends HcBaseAdapter<DrinkWaterSiteInfo> {

	public DrinkWaterSiteAdapter(Context context, List<DrinkWaterSiteInfo> infos) {
		super(context, infos);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		DrinkWaterSiteInfo info = getItem(position);
		ViewHolder mHolder;
		// A new view is inflated and given its holder only when there is no recycled view;
		// otherwise the holder comes from the tag.
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.env_list_item, parent, false);
			mHolder = new ViewHolder();
			mHolder.mName = (TextView) convertView.findViewById(R.id.env_list_site_name);
			mHolder.mAddress = (TextView) convertView.findViewById(R.id.env_list_city_name);
			mHolder.mDegree = (TextView) convertView.findViewById(R.id.env_list_site_degree);
			convertView.setTag(mHolder);
		} else {
			mHolder = (ViewHolder) convertView.getTag();
		}
		mHolder.mName.setText(info.getAddress());
		mHolder.mAddress.setText(info.getArea());
		// The degree text is worked out by HcUtil from the level and the context; an unset level
		// is 0.
		mHolder.mDegree.setText(HcUtil.getWaterDegree(mContext, info.getLevel()));
		return convertView;
	}

	private static class ViewHolder {
		TextView mName;
		TextView mAddress;
		TextView mDegree;

	}
}
