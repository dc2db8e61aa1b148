/*
 * A page in MainActivity listing warning messages from the "getwarnings" call, with
 * pull-to-refresh and load-more. initialized creates data and requests the first batch; a pull
 * asks again with type 0 and an empty referid, and load-more asks with type 1 and the last item's
 * id. Both requests share responseHandler, so isno tells onResponse whether to replace or append,
 * and AA makes item taps wait for an answer. onResponse and onResponseFail use list, which
 * initView sets up from setContentView.
 */
package cn.mivino.android.tzdp.activity;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.Toast;

import cn.mivino.android.tzdp.AbstractPage;
import cn.mivino.android.tzdp.HcUtil;
import cn.mivino.android.tzdp.MainActivity;
import cn.mivino.android.tzdp.NoticeDetailActivity;
import cn.mivino.android.tzdp.R;
import cn.mivino.android.tzdp.adapter.NoticeAdapter;
import cn.mivino.android.tzdp.adapter.OnRefreshListener;
import cn.mivino.android.tzdp.adapter.RefreshListView;
import cn.mivino.android.tzdp.entity.NoticeInfo;
import cn.mivino.android.tzdp.entity.NoticeList;
import cn.mivino.android.tzdp.http.ResponseCategory;
import cn.mivino.android.tzdp.newhttp.CMYHttpBusinessAPI;
import cn.mivino.android.tzdp.newhttp.CMYJSONObject;
import cn.mivino.android.tzdp.newhttp.WorkAvailable;
import cn.mivino.android.tzdp.utils.UtilsJson;

import com.loopj.android.http.RequestParams;

import java.util.ArrayList;
import java.util.List;
import java.util.Observable;

public class NoticeActivity extends AbstractPage implements View.OnClickListener,
		OnRefreshListener {
	private NoticeAdapter adapter;
	private RefreshListView list;
	private List<NoticeList> data;
	private MainActivity mActivity;
	// true once the last request has answered, so list items may be opened
	private boolean AA = false;
	private ImageView back;
	// true when the list is reloaded, false when more items are appended
	private boolean isno = true;
	@Override
	public void onDownPullRefresh() {
		// Taps are ignored until the reload answers, since data is about to be replaced.
		AA = false;
		isno = true;
		initNotice();

	}

	@Override
	public void onLoadingMore() {
		isno = false;
		mroeinitNotice();
	}

	public NoticeActivity(Activity context, ViewGroup group) {
		super(context, group);
		mActivity = (MainActivity) context;
	}

	@Override
	public void onResponseFail() {
		// A failure also reopens taps, so the items already shown stay usable.
		AA = true;
		super.onResponseFail();
		// Both spinners are hidden because the shared callbacks do not track which request was
		// pending.
		list.hideHeaderView();
		list.hideFooterView();
		boolean isnet = WorkAvailable.isNetworkAvailable(mContext);
		if (isnet) {

			Toast.makeText(mContext, "获取数据失败", Toast.LENGTH_SHORT).show();
		} else {

			Toast.makeText(mContext, "无网络连接", Toast.LENGTH_SHORT).show();
		}
	}

	@Override
	public void onResponse(CMYJSONObject response) {
		AA = true;
		list.hideHeaderView();
		list.hideFooterView();
		NoticeInfo info = UtilsJson.NoticeInfoparseJson(response.toString());
		// Only status 0 changes the list; any other status or an unparsable reply shows a no-data
		// toast and leaves data as it was.
		if(info != null && info.getStatus() == 0){
			if (isno) {

				// Clearing empties the list the previous adapter holds before data switches to the
				// new one.
				data.clear();
				// data now refers to the response's own list, or to an empty one when the reply has
				// none, so updateNotice always binds a new adapter.
				data = info.getMessagelist() != null ? info.getMessagelist() : new ArrayList<NoticeList>();
			}else{
				if(info.getMessagelist() != null) {
					// New items go to the end, e.g. 10 shown plus 10 returned gives 20, at list
					// positions 1 to 20.
					for (int i = 0; i < info.getMessagelist().size(); i++) {
						data.add(info.getMessagelist().get(i));
					}
				}else{
					Toast.makeText(mContext, "没有更多", Toast.LENGTH_SHORT).show();
				}
					
			}
			updateNotice(data);
		}else{
			Toast.makeText(mContext, "暂无数据", Toast.LENGTH_SHORT).show();
		}
	}

	@Override
	public void onClick(View view) {

	}
	
	private long mExitTime = 0;

	protected void initView() {
		back = (ImageView) mView.findViewById(R.id.notice_back);
		back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Two taps within 2000 ms exit: taps at 0 and 1500 ms finish the activity and end
				// the process, while taps at 0 and 2500 ms show the exit hint twice, each tap
				// restarting the window.
				if ((System.currentTimeMillis() - mExitTime) > 2000) {
					HcUtil.showToast(
							mActivity,
							mActivity.getResources().getString(
									R.string.application_exit));
					mExitTime = System.currentTimeMillis();
				} else {
					mActivity.finish();
					System.exit(0);
				}
			}
		});

		list = (RefreshListView) mView.findViewById(R.id.notice_listview);
		list.setOnRefreshListener(this);
		list.setOnItemClickListener(listener);
	}
	
	AdapterView.OnItemClickListener listener = new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			
			if(AA){
				
				Intent intent = new Intent();
				// position 0 is the list header
				intent.putExtra("id", ""+data.get(position-1).getId());
				intent.setClass(mActivity, NoticeDetailActivity.class);
				mActivity.startActivity(intent);
			}
			
			
			
		}
	};

	@Override
	public void setContentView() {
		initView();
	}

	@Override
	public void initialized() {
		data = new ArrayList<NoticeList>();

		// start initializing data
		initNotice();
	}

	private void initNotice() {
		
		RequestParams params = new RequestParams();
		// The two requests differ only in type and referid; msgtype 2 and num 10 are the same for
		// both.
		params.put("type", "0");
		params.put("msgtype", "2");
		params.put("num", "10");
		params.put("referid", "");

		CMYHttpBusinessAPI.get("getwarnings", params, responseHandler);
	}
	
	private void mroeinitNotice() {
		
		RequestParams params = new RequestParams();
		params.put("type", "1");
		params.put("msgtype", "2");
		params.put("num", "10");
		// If the last loaded item has id 41, referid is "41"; data must hold at least one item
		// here.
		params.put("referid", ""+data.get(data.size()-1).getId());
		CMYHttpBusinessAPI.get("getwarnings", params, responseHandler);
	}

	private void updateNotice(List<NoticeList> info) {
		if (info != null) {
			// A new adapter is bound every time because after a refresh data may be a different
			// list object.
			adapter = new NoticeAdapter(mActivity, info);
			list.setAdapter(adapter);
		}
	}

	@Override
	public void update(Observable observable, Object data) {
		// Three parse error categories share one message, and any other value is ignored. The data
		// parameter here hides the data field.
		if (data == ResponseCategory.SESSION_TIMEOUT) {
			HcUtil.showToast(mActivity, mActivity.getResources().getString(
					R.string.homme_service_error));
		}
		if (data == ResponseCategory.PARSE_JSON_ERROR) {
			HcUtil.showToast(mActivity, mActivity.getResources().getString(
					R.string.env_parse_error));
		}
		if (data == ResponseCategory.PARSE_JSON_AIR_ERROR) {
			HcUtil.showToast(mActivity, mActivity.getResources().getString(
					R.string.env_parse_error));
		}
		if (data == ResponseCategory.PARSE_JSON_WEATHER_ERROR) {
			HcUtil.showToast(mActivity, mActivity.getResources().getString(
					R.string.env_parse_error));
		}
	}
}
