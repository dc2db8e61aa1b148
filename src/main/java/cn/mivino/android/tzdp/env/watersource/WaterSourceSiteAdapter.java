/*
 * Binds each water-source site to one row of the env_list_item layout, showing only a running
 * number and the site's address. Rows come from the inherited inflater and getItem. Recycled rows
 * carry their ViewHolder as the view tag, so findViewById runs only when a row is first created.
 */
package cn.mivino.android.tzdp.env.watersource;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.mivino.android.tzdp.HcBaseAdapter;
import cn.mivino.android.tzdp.R;

import java.util.List;

public class WaterSourceSiteAdapter extends HcBaseAdapter<WaterSourceSiteInfo> {

    public WaterSourceSiteAdapter(Context context, List<WaterSourceSiteInfo> data) {
        super(context, data);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        WaterSourceSiteInfo info = getItem(position);

        ViewHolder mHolder = null;
        // A null convertView means there is no row to reuse, so a new one is inflated and its
        // three TextViews are cached in the tag.
        if (null == convertView) {
            convertView = mInflater.inflate(R.layout.env_list_item, parent, false);

            mHolder = new ViewHolder();
            mHolder.mName = (TextView) convertView.findViewById(R.id.env_list_site_name);
            mHolder.mAddress = (TextView) convertView.findViewById(R.id.env_list_city_name);
            mHolder.mDegree = (TextView) convertView.findViewById(R.id.env_list_site_degree);
            convertView.setTag(mHolder);
        } else {
            mHolder = (ViewHolder) convertView.getTag();
        }


        // Numbering starts at one, so position 0 shows "1", two spaces, then the address.
        mHolder.mName.setText((position + 1) + "  " + info.getAddress());
        // Gravity and visibility are set on every bind, not only at creation, so a recycled row
        // always ends up in this state.
        mHolder.mName.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
        mHolder.mAddress.setVisibility(View.GONE);
        mHolder.mDegree.setVisibility(View.GONE);
        return convertView;
    }

    private static class ViewHolder {
        TextView mName;
        TextView mAddress;
        TextView mDegree;
    }
}
