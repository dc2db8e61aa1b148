/*
 * Callback contract with two events: a pull-down refresh and a request to load more.
 */
package cn.mivino.android.tzdp.adapter;

public interface OnRefreshListener {
	
	public void onDownPullRefresh();
	
	public void onLoadingMore();
}
