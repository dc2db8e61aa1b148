/*
 * Shows one row per site in a list, reusing row views through a tag-held holder so each recycled
 * row skips findViewById. getView writes the site's address, its real AQI value, and a level line
 * built from the two optional level strings. If both level strings are missing or blank, the line
 * falls back to the level text HcUtil derives from the real value.
 */
package cn.mivino.android.tzdp.env.aqi;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.mivino.android.tzdp.HcBaseAdapter;
import cn.mivino.android.tzdp.HcUtil;
import cn.mivino.android.tzdp.R;

import java.util.List;

public class AirSiteAdapter extends HcBaseAdapter<AirSiteInfo>
{
	public AirSiteAdapter(Context context, List<AirSiteInfo> sitest)
	{
		super(context, sitest);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		AirSiteInfo info = getItem(position);
		ViewHolder mHolder = null;
		if (null == convertView)
		{
			// Rows are inflated with attachToRoot false, because the ListView attaches the
			// returned view itself.
			convertView = mInflater.inflate(R.layout.env_list_item, parent, false);
			mHolder = new ViewHolder();
			mHolder.mName = (TextView) convertView.findViewById(R.id.env_list_site_name);
			mHolder.mAddress = (TextView) convertView.findViewById(R.id.env_list_city_name);
			mHolder.mDegree = (TextView) convertView.findViewById(R.id.env_list_site_degree);
			convertView.setTag(mHolder);
		} else
		{
			mHolder = (ViewHolder) convertView.getTag();
		}
		mHolder.mName.setText(info.getAddress());
		// Appending "" turns the int into text; passing a bare int to setText would be read as a
		// string resource id.
		mHolder.mAddress.setText(info.getRealValue() + "");
		// Joins the two level strings, for example "二级" and "良" give "二级 良", and a lone air level
		// gives " 良" with a leading space.
		StringBuffer str = new StringBuffer("");
		if (info.getStrLevel() != null) {
			str.append(info.getStrLevel());
		}
		if (info.getStrAirlevel() != null) {
			str.append(" " + info.getStrAirlevel());
		}
		// When both strings are absent, str trims to "", so the text comes from HcUtil.getAqiLevel
		// for the same real value used in the previous line.
		mHolder.mDegree.setText(null != str
				&& !str.toString().trim().equals("") ? str : HcUtil
				.getAqiLevel(mContext, info.getRealValue()));

		return convertView;
	}

	/**
	 * Cached in the row's tag so a recycled row reuses its three TextViews.
	 */
	private static class ViewHolder
	{
		TextView mName;
		TextView mAddress;
		TextView mDegree;
	}
}
