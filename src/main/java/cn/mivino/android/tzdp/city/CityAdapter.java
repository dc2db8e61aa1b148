/*
 * Turns each CityInfo into a grid cell that shows only its name. The cell's TextView is stored as
 * the view's tag, so a recycled cell skips the lookup.
 */
package cn.mivino.android.tzdp.city;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.mivino.android.tzdp.HcBaseAdapter;
import cn.mivino.android.tzdp.R;

import java.util.List;

/**
 * The grid of SearchCityActivity: one cell per city, showing its name.
 */
public class CityAdapter extends HcBaseAdapter<CityInfo> {

	public CityAdapter(SearchCityActivity context, List<CityInfo> infos) {
		super(context, infos);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		CityInfo info = getItem(position);
		TextView mName;
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.city_adapter_item, parent, false);
			mName = (TextView) convertView.findViewById(R.id.city_adapter_name);
			// The tag holds the TextView itself rather than a holder object, so the else branch
			// casts the tag straight back to TextView.
			convertView.setTag(mName);
		} else {
			mName = (TextView) convertView.getTag();
		}
		mName.setText(info.getName());
		return convertView;
	}
}
