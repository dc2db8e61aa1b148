/*
 * Binds each WrastDetailInfo entry to a row of the env_list_item_site layout, showing its name and
 * nd value and hiding the third text view. Rows are reused through a ViewHolder stored as the view
 * tag, so the child views are looked up only once per inflated row.
 */
package cn.mivino.android.tzdp.env.watersource;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.mivino.android.tzdp.HcBaseAdapter;
import cn.mivino.android.tzdp.R;
import cn.mivino.android.tzdp.env.watersource.WaterSourceSiteDetailInfo.WrastDetailInfo;

import java.util.List;

public class WaterSourceSiteDetailAdapter extends HcBaseAdapter<WrastDetailInfo> {

    public WaterSourceSiteDetailAdapter(Context context, List<WrastDetailInfo> infos) {
        super(context, infos);
    }


    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        WrastDetailInfo info = getItem(position);

        ViewHolder mHolder = null;
        if (null == convertView) {
            convertView = mInflater.inflate(R.layout.env_list_item_site, parent, false);

            mHolder = new ViewHolder();
            mHolder.mName = (TextView) convertView.findViewById(R.id.env_list_site_name);
            mHolder.mAddress = (TextView) convertView.findViewById(R.id.env_list_city_name);
            mHolder.mDegree = (TextView) convertView.findViewById(R.id.env_list_site_degree);
            convertView.setTag(mHolder);
        } else {
            mHolder = (ViewHolder) convertView.getTag();
        }


        // Only name and nd are shown; the entry's condition field is never put on screen by this
        // adapter.
        mHolder.mName.setText((info.name));
        mHolder.mAddress.setText(info.nd );
        // The degree view is hidden on every bind, so a recycled row never shows a stale value.
        mHolder.mDegree.setVisibility(View.GONE);
        return convertView;
    }


    private static class ViewHolder {
        TextView mName;
        TextView mAddress;
        TextView mDegree;
    }
}
