package cn.mivino.android.tzdp.env;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import cn.mivino.android.tzdp.AbstractPage;
import cn.mivino.android.tzdp.HcBaseAdapter;
import cn.mivino.android.tzdp.HcUtil;
import cn.mivino.android.tzdp.MainActivity;
import cn.mivino.android.tzdp.R;
import cn.mivino.android.tzdp.env.aqi.AqiAllCityInfo;
import cn.mivino.android.tzdp.newhttp.CMYJSONObject;
import cn.mivino.android.tzdp.sql.SettingHelper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Observable;

/**
 * 空气质量排名: the AQI ranking of the cities, with the current city's place above it. Its view is
 * home_aqi_rank_layout, which MainView inflates for it.
 */
public class AqiView extends AbstractPage {
	private MainActivity mActivity;
	private TextView mCityRank;
	private ListView mListView;
	/**
	 * Owned here and handed to RankAdapter, which reads it by position, so the list is never
	 * replaced, only cleared and refilled.
	 */
	private List<AqiAllCityInfo.CityRank> mRanks = new ArrayList<AqiAllCityInfo.CityRank>();
	private RankAdapter mAdapter;

	public AqiView(Activity context, ViewGroup group) {
		super(context, group);
		// The page works only inside MainActivity; any other activity fails this cast.
		mActivity = (MainActivity) context;
	}

	/**
	 * Left empty; the ranking arrives through update().
	 */
	@Override
	public void onResponse(CMYJSONObject response) {
	}

	@Override
	public void update(Observable observable, Object data) {
		// Other data that the shared observable sends is ignored.
		if (data instanceof AqiAllCityInfo) {
			AqiAllCityInfo info = (AqiAllCityInfo) data;
			// Refilled in place, because the adapter holds this list.
			mRanks.clear();
			mRanks.addAll(info.getCityRanks());
			Collections.sort(mRanks, new Comparator<AqiAllCityInfo.CityRank>() {
				@Override
				public int compare(AqiAllCityInfo.CityRank lhs, AqiAllCityInfo.CityRank rhs) {
					// Sorts ascending by place: places 3, 1, 2 come out as 1, 2, 3.
					return lhs.seq - rhs.seq;
				}
			});
			mAdapter.notifyDataSetChanged();

			// Looks the current city up by its id. When the ranking has no entry for it, the line
			// says so and gives the city's name instead.
			AqiAllCityInfo.CityRank rank = info.getCityRank(SettingHelper.getCityId(mActivity));
			if (rank != null) {
				mCityRank.setText(mActivity.getResources().getString(R.string.aqi_view_city_rank,
						rank.cityName, rank.aqi, rank.seq));
			} else {
				mCityRank.setText(mActivity.getResources().getString(R.string.aqi_view_no_rank,
						SettingHelper.getCityName(mActivity)));
			}
		}
	}

	/**
	 * A tap on the city line asks for the ranking again.
	 */
	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.aqi_view_city_rank) {
			mActivity.getCityRank();
		}
	}

	@Override
	public void initialized() {
		// Each initialization asks for a fresh ranking; the answer arrives later through update.
		mActivity.getCityRank();
	}

	@Override
	public void setContentView() {
		// isFirst makes this setup run only once, even if setContentView is called again.
		if (isFirst) {
			isFirst = !isFirst;
			mCityRank = (TextView) mView.findViewById(R.id.aqi_view_city_rank);
			mListView = (ListView) mView.findViewById(R.id.aqi_view_list);
			mCityRank.setOnClickListener(this);
			mAdapter = new RankAdapter(mActivity, mRanks);
			mListView.setAdapter(mAdapter);
			// Listens only once its views exist; MainView.cleanObserver removes it again.
			mActivity.addEnvObserver(this);
		}
	}

	/**
	 * One row per city: place, name, AQI and its level word.
	 */
	private static class RankAdapter extends HcBaseAdapter<AqiAllCityInfo.CityRank> {

		RankAdapter(Activity context, List<AqiAllCityInfo.CityRank> ranks) {
			super(context, ranks);
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			AqiAllCityInfo.CityRank rank = getItem(position);
			ViewHolder mHolder;
			if (convertView == null) {
				convertView = mInflater.inflate(R.layout.aqi_view_item, parent, false);
				mHolder = new ViewHolder();
				mHolder.mSeq = (TextView) convertView.findViewById(R.id.aqi_view_item_seq);
				mHolder.mName = (TextView) convertView.findViewById(R.id.aqi_view_item_name);
				mHolder.mAqi = (TextView) convertView.findViewById(R.id.aqi_view_item_aqi);
				mHolder.mLevel = (TextView) convertView.findViewById(R.id.aqi_view_item_level);
				convertView.setTag(mHolder);
			} else {
				mHolder = (ViewHolder) convertView.getTag();
			}
			// Each row shows the place and the AQI as text, and the level word that
			// HcUtil.getAqiLevel gives for that AQI.
			mHolder.mSeq.setText(String.valueOf(rank.seq));
			mHolder.mName.setText(rank.cityName);
			mHolder.mAqi.setText(String.valueOf(rank.aqi));
			mHolder.mLevel.setText(HcUtil.getAqiLevel(mContext, rank.aqi));
			return convertView;
		}

		private static class ViewHolder {
			TextView mSeq;
			TextView mName;
			TextView mAqi;
			TextView mLevel;
		}
	}
}
