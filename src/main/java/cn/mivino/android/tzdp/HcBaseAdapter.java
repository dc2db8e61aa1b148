/*
 * Shared base of the list adapters. It holds the caller's list itself, not a copy, and answers
 * count and item from it, so each subclass only builds its row views.
 */
package cn.mivino.android.tzdp;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.BaseAdapter;

import java.util.List;

/**
 * Base adapter over a list that is kept by reference: changes the owner makes to the list show
 * after notifyDataSetChanged. Subclasses write getView.
 */
public abstract class HcBaseAdapter<T> extends BaseAdapter {

	protected Context mContext;
	protected LayoutInflater mInflater;
	private List<T> mInfos;

	public HcBaseAdapter(Context context, List<T> infos) {
		mContext = context;
		mInflater = LayoutInflater.from(context);
		// Must not be null, since getCount reads it directly; the caller keeps ownership and
		// changes it.
		mInfos = infos;
	}

	@Override
	public int getCount() {
		return mInfos.size();
	}

	@Override
	public T getItem(int position) {
		return mInfos.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
}
