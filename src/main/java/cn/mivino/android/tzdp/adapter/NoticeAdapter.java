/*
 * Binds each warning of the caller's list to a row with a title and a time. The list is held by
 * reference through HcBaseAdapter, so rows follow its changes after a data set notice.
 */
package cn.mivino.android.tzdp.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.mivino.android.tzdp.HcBaseAdapter;
import cn.mivino.android.tzdp.R;
import cn.mivino.android.tzdp.entity.NoticeList;

import java.util.List;

/**
 * Rows of the warnings list: the warning's title and its time.
 */
public class NoticeAdapter extends HcBaseAdapter<NoticeList> {

	public NoticeAdapter(Context context, List<NoticeList> infos) {
		super(context, infos);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		NoticeList info = getItem(position);
		ViewHolder holder;
		// A new row finds its two TextViews once and keeps them in a holder tag; recycled rows
		// reuse the holder, so notice_item must contain both ids.
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.notice_item, parent, false);
			holder = new ViewHolder();
			holder.mTitle = (TextView) convertView.findViewById(R.id.notice_item_title);
			holder.mTime = (TextView) convertView.findViewById(R.id.notice_item_time);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		holder.mTitle.setText(info.getTitle());
		holder.mTime.setText(info.getTime());
		return convertView;
	}

	/**
	 * Static, so a holder keeps no reference to the adapter.
	 */
	private static class ViewHolder {
		TextView mTitle;
		TextView mTime;
	}
}
