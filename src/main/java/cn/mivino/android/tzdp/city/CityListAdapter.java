/*
 * Fills one row per saved city from a CityAddInfo, and keeps a ViewHolder in the tag so recycled
 * rows reuse their TextViews. Every field is set on every call, empty when unknown, because a
 * recycled row would otherwise keep the text of the city it showed before.
 */
package cn.mivino.android.tzdp.city;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.mivino.android.tzdp.HcBaseAdapter;
import cn.mivino.android.tzdp.HcUtil;
import cn.mivino.android.tzdp.R;
import cn.mivino.android.tzdp.sql.SettingHelper;

import java.util.List;

/**
 * Rows of the city list: name (marked when it is the app's city), AQI with its level and rank, the
 * weather with wind and temperature, and when the weather was published. A value not known yet
 * leaves its text empty.
 */
public class CityListAdapter extends HcBaseAdapter<CityAddInfo> {

	public CityListAdapter(CityListActivity context, List<CityAddInfo> infos) {
		super(context, infos);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		CityAddInfo info = getItem(position);
		ViewHolder mHolder;
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.city_list_adapter_item, parent, false);
			mHolder = new ViewHolder();
			mHolder.mName = (TextView) convertView.findViewById(R.id.city_list_name);
			mHolder.mAqi = (TextView) convertView.findViewById(R.id.city_list_aqi);
			mHolder.mRank = (TextView) convertView.findViewById(R.id.city_list_rank);
			mHolder.mWeather = (TextView) convertView.findViewById(R.id.city_list_weather);
			mHolder.mTemp = (TextView) convertView.findViewById(R.id.city_list_temp);
			mHolder.mTime = (TextView) convertView.findViewById(R.id.city_list_time);
			convertView.setTag(mHolder);
		} else {
			mHolder = (ViewHolder) convertView.getTag();
		}

		// The name takes the current-city form only when the id matches the app's city id; a null
		// id always gives the plain name.
		if (info.getId() != null && info.getId().equals(SettingHelper.getCityId(mContext))) {
			mHolder.mName.setText(mContext.getString(R.string.city_list_current, info.getName()));
		} else {
			mHolder.mName.setText(info.getName());
		}
		// An AQI of 0 or a rank of 0 means none has arrived for the city yet.
		if (info.getAqi() > 0) {
			// The number and the level word that HcUtil.getAqiLevel gives for it fill the two
			// places of city_list_aqi.
			mHolder.mAqi.setText(mContext.getString(R.string.city_list_aqi, info.getAqi(),
					HcUtil.getAqiLevel(mContext, info.getAqi())));
		} else {
			mHolder.mAqi.setText("");
		}
		if (info.getSeq() > 0) {
			mHolder.mRank.setText(mContext.getString(R.string.city_list_rank, info.getSeq()));
		} else {
			mHolder.mRank.setText("");
		}
		if (!TextUtils.isEmpty(info.getWeather())) {
			// With weather "Sunny" and wind "NE 3" the text is "Sunny NE 3". An empty wind leaves
			// the weather alone, and without weather the wind is not shown either.
			mHolder.mWeather.setText(TextUtils.isEmpty(info.getWind()) ? info.getWeather()
					: info.getWeather() + " " + info.getWind());
		} else {
			mHolder.mWeather.setText("");
		}
		if (!TextUtils.isEmpty(info.getTemp())) {
			mHolder.mTemp.setText(mContext.getString(R.string.city_list_temp, info.getTemp()));
		} else {
			mHolder.mTemp.setText("");
		}
		// Zero means no publish time; otherwise HcUtil.getUpdateTime turns the epoch ms into text.
		if (info.getUpdateTime() > 0) {
			mHolder.mTime.setText(mContext.getString(R.string.city_list_time, HcUtil.getUpdateTime(info.getUpdateTime())));
		} else {
			mHolder.mTime.setText("");
		}
		return convertView;
	}

	/**
	 * Holds the six text views of a row, found once when the row is inflated.
	 */
	private static class ViewHolder {
		TextView mName;
		TextView mAqi;
		TextView mRank;
		TextView mWeather;
		TextView mTemp;
		TextView mTime;
	}
}
