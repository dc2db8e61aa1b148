/*
 * List adapter for the detail rows of a drinking-water site. Each row shows the row's name and its
 * nd value in the shared site-item layout. It reuses recycled row views through a holder kept in
 * the view's tag.
 */
package cn.mivino.android.tzdp.env.drinkwater;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.mivino.android.tzdp.HcBaseAdapter;
import cn.mivino.android.tzdp.R;

import java.util.List;

public class DrinkWaterDetailAdapter extends HcBaseAdapter<DrinkWaterSiteDetailInfo.DrinkingDetailInfo> {

	public DrinkWaterDetailAdapter(Context context, List<DrinkWaterSiteDetailInfo.DrinkingDetailInfo> infos) {
		super(context, infos);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		DrinkWaterSiteDetailInfo.DrinkingDetailInfo info = getItem(position);
		ViewHolder mHolder;
		// A new view is inflated and its holder tagged only when nothing is recycled; a reused
		// view gets its holder back from the tag.
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.env_list_item_site, parent, false);
			mHolder = new ViewHolder();
			mHolder.mName = (TextView) convertView.findViewById(R.id.env_list_site_name);
			mHolder.mAddress = (TextView) convertView.findViewById(R.id.env_list_city_name);
			mHolder.mDegree = (TextView) convertView.findViewById(R.id.env_list_site_degree);
			convertView.setTag(mHolder);
		} else {
			mHolder = (ViewHolder) convertView.getTag();
		}
		mHolder.mName.setText(info.name);
		mHolder.mAddress.setText(info.nd);
		// This layout also has a degree field, so it is hidden on every bind, recycled views
		// included.
		mHolder.mDegree.setVisibility(View.GONE);
		return convertView;
	}

	private static class ViewHolder {
		TextView mName;
		TextView mAddress;
		TextView mDegree;

	}

}
