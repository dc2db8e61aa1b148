/*
 * Lists the detail rows of one monitoring site, showing each row's name, nd value and condition in
 * three text views. getView inflates a row only when the ListView has none to recycle. The row's
 * text views are kept in a holder stored as the view's tag, so recycled rows are filled without
 * looking them up again.
 */
package cn.mivino.android.tzdp.env.aqi;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.mivino.android.tzdp.HcBaseAdapter;
import cn.mivino.android.tzdp.R;

import java.util.List;

public class AirSiteDetailAdapter extends HcBaseAdapter<AirSiteDetailInfo.AirDetailInfo>
{

	public AirSiteDetailAdapter(Context context, List<AirSiteDetailInfo.AirDetailInfo> sites)
	{
		super(context, sites);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		AirSiteDetailInfo.AirDetailInfo info = getItem(position);
		ViewHolder mHolder = null;
		if (null == convertView)
		{
			// attachToRoot is false here because the ListView adds the row to the parent itself.
			convertView = mInflater.inflate(R.layout.env_list_item_site, parent, false);
			mHolder = new ViewHolder();
			mHolder.mName = (TextView) convertView.findViewById(R.id.env_list_site_name);
			mHolder.mAddress = (TextView) convertView.findViewById(R.id.env_list_city_name);
			mHolder.mDegree = (TextView) convertView.findViewById(R.id.env_list_site_degree);
			convertView.setTag(mHolder);
		} else
		{
			// A recycled row already carries its holder from the branch above, so only the text
			// needs updating.
			mHolder = (ViewHolder) convertView.getTag();
		}
		// The three fields are set straight from the public fields of AirDetailInfo; a null field
		// shows as empty text.
		mHolder.mName.setText(info.name);
		mHolder.mAddress.setText(info.nd);
		mHolder.mDegree.setText(info.condition);
		return convertView;
	}

	private static class ViewHolder
	{
		TextView mName;
		TextView mAddress;
		TextView mDegree;
	}
}
