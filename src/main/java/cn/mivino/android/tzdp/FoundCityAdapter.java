/*
 * Feeds the city search box's drop-down from the catalogue names in R.array.data_city_names. The
 * adapter keeps its own list, and getView and getItem read it. CityFilter rebuilds that list each
 * time the text changes. performFiltering scans the names off the main thread and looks up each
 * match's id through OperateDatabase. publishResults then swaps the list's contents on the main
 * thread and tells the view, so the list changes only there.
 */
package cn.mivino.android.tzdp;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.TextView;

import cn.mivino.android.tzdp.city.CityInfo;
import cn.mivino.android.tzdp.city.SearchCityActivity;
import cn.mivino.android.tzdp.sql.OperateDatabase;

import java.util.ArrayList;
import java.util.List;

/**
 * Suggestions of the city search box: the catalogue cities whose name holds the typed text. Each
 * item is a CityInfo with the catalogue's id.
 */
public class FoundCityAdapter extends BaseAdapter implements Filterable {
	private Context mContext;
	private LayoutInflater mInflater;
	private List<CityInfo> mInfos;
	private CityFilter mFilter;

	/**
	 * infos holds the suggestions to show first; null starts with none.
	 */
	public FoundCityAdapter(SearchCityActivity context, List<CityInfo> infos) {
		mContext = context;
		mInflater = LayoutInflater.from(context);
		// A private list, never the caller's, so the filter can clear and refill it without
		// touching the caller's data.
		mInfos = new ArrayList<CityInfo>();
		if (infos != null) {
			mInfos.addAll(infos);
		}
	}

	@Override
	public int getCount() {
		return mInfos.size();
	}

	@Override
	public CityInfo getItem(int position) {
		return mInfos.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The id is only the position; the city's own id travels in the CityInfo that getItem
		// returns.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		CityInfo info = getItem(position);
		TextView mName;
		// Only a new row looks up its TextView; the tag keeps it, so a recycled row skips
		// findViewById.
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.found_city_adapter_item, parent, false);
			mName = (TextView) convertView.findViewById(R.id.found_city_name);
			convertView.setTag(mName);
		} else {
			mName = (TextView) convertView.getTag();
		}
		mName.setText(info.getName());
		return convertView;
	}

	@Override
	public Filter getFilter() {
		// Made on the first request and reused for the adapter's life.
		if (mFilter == null) {
			mFilter = new CityFilter();
		}
		return mFilter;
	}

	private class CityFilter extends Filter {

		/**
		 * Runs off the main thread: the catalogue names holding the text, each with its id from
		 * the database. Empty text finds nothing.
		 */
		@Override
		protected FilterResults performFiltering(CharSequence constraint) {
			List<CityInfo> found = new ArrayList<CityInfo>();
			if (constraint != null) {
				String text = constraint.toString().trim();
				if (text.length() > 0) {
					for (String name : mContext.getResources().getStringArray(R.array.data_city_names)) {
						// A substring match anywhere in the name, so a single typed character
						// matches every name holding it; each match costs one database lookup.
						if (name.contains(text)) {
							CityInfo info = new CityInfo();
							info.setId(OperateDatabase.getCityId(mContext, name));
							info.setName(name);
							found.add(info);
						}
					}
				}
			}
			FilterResults results = new FilterResults();
			results.values = found;
			results.count = found.size();
			return results;
		}

		@SuppressWarnings("unchecked")
		@Override
		protected void publishResults(CharSequence constraint, FilterResults results) {
			// Runs on the main thread, so the list the rows read is replaced here and never during
			// performFiltering.
			mInfos.clear();
			mInfos.addAll((List<CityInfo>) results.values);
			// results.count equals the list's size as set in performFiltering; zero reports the
			// data set invalid rather than changed.
			if (results.count > 0) {
				notifyDataSetChanged();
			} else {
				notifyDataSetInvalidated();
			}
		}

		/**
		 * A picked suggestion puts the city's name into the box.
		 */
		@Override
		public CharSequence convertResultToString(Object resultValue) {
			return ((CityInfo) resultValue).getName();
		}
	}
}
