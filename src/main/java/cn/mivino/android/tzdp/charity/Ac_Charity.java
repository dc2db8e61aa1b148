/*
 * Lists charity activities in two tabs, ongoing and closed, which share one ListView placed inside
 * an HcDrawerView. The two lists come from CharityInfoList, and requests go to CharityControl, an
 * Observable this activity joins in onCreate and leaves in onDestroy. mControl.isGoing holds the
 * active tab and is read by changeView, onStart and update. changeView swaps the adapter and the
 * tab underline, and it requests data the first time a tab is shown or while that tab's list is
 * empty. update then refreshes the active adapter and shows or hides the "no activity" text
 * depending on the result.
 */
package cn.mivino.android.tzdp.charity;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import cn.mivino.android.tzdp.HcBaseActivity;
import cn.mivino.android.tzdp.HcDrawerView;
import cn.mivino.android.tzdp.LOG;
import cn.mivino.android.tzdp.R;
import cn.mivino.android.tzdp.newhttp.CMYJSONObject;
import cn.mivino.android.tzdp.share.ShareUtil;
import cn.mivino.android.tzdp.sql.SettingHelper;

import java.util.List;
import java.util.Observable;
import java.util.Observer;

public class Ac_Charity  extends HcBaseActivity implements View.OnClickListener, Observer{
	
	private LayoutInflater mInflater;
	private List<CharityInfo> goingList, closedList;
	
	private Button btn_onging, btn_closed;
	
	private GoingAdapter mGoingAdapter;
	private ClosedAdapter mClosedAdapter;
	private ListView listView;
	private TextView mShow;

	/**
	 * Each flag stays true until its tab sends its first request. After that, a new request is
	 * sent only while that tab's list is empty.
	 */
	private boolean isFirstGo = true, isFirstClose = true;
	
	CharityControl mControl;
	HcDrawerView hcDrawerView;
	
	/**
	 * Left empty; this screen gets its results through update from the control.
	 */
	@Override
	public void onResponseFail() {
		
	}

	@Override
	public void onResponse(CMYJSONObject response) {
		
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_main);
		
		mInflater = getLayoutInflater();
		if(goingList == null) goingList = CharityInfoList.getGoList();
		if(closedList == null) closedList = CharityInfoList.getCloseList();
		mControl = CharityControl.getControl();
		// This registration is undone in onDestroy.
		mControl.addObserver(this);
		// Set before initView because changeView reads it to pick the tab and the request.
		mControl.isGoing = true;
		hcDrawerView = (HcDrawerView) findViewById(R.id.main_drawer_view);
		hcDrawerView.addContent(mInflater.inflate(R.layout.layout_charity, null));
		hcDrawerView.setTitle(getString(R.string.menu_activity));
		hcDrawerView.setRightBtnVisibility(false);
		hcDrawerView.setSecondBtnVisibility(false);
		// Must run after setContentView and addContent, so that findViewById can reach the views
		// of the inflated charity layout.
		initView();
	}
	
	private void initView(){
		btn_onging = (Button) findViewById(R.id.btn_onging);
		btn_closed = (Button) findViewById(R.id.btn_closed);
		
		mGoingAdapter = new GoingAdapter();
		mClosedAdapter = new ClosedAdapter();
		
		listView = (ListView) findViewById(R.id.listView_charity);
		mShow = (TextView) findViewById(R.id.charity_no_activity);
		
		btn_closed.setOnClickListener(this);
		btn_onging.setOnClickListener(this);
		hcDrawerView.setOnClickListener(this, R.id.drawer_right_btn);
		
		
		// Called last because it uses the list view, the empty text, both buttons and both
		// adapters assigned above.
		changeView();
	}
	
	@Override
	protected void onStart() {
		super.onStart();
		// onStart also runs when this screen comes back into view, so only the visible tab's list
		// is redrawn with the current data.
		if(mControl.isGoing)
			mGoingAdapter.notifyDataSetChanged();
		else 
			mClosedAdapter.notifyDataSetChanged();
	}

	@Override
	public void onClick(View v) {
		if(v.getId() == R.id.btn_onging){
			// A tap on the tab that is already active does nothing.
			if(!mControl.isGoing){
				mControl.isGoing = true;
				// The empty text is shown before changeView. If the tab has already loaded and its
				// list has items, changeView hides the text again.
				if(CharityInfoList.getGoList().size() == 0){
					if(mShow.getVisibility() != View.VISIBLE)
					mShow.setVisibility(View.VISIBLE);
				}
				changeView();
			}
		}else if(v.getId() == R.id.btn_closed){
			if(mControl.isGoing){
				mControl.isGoing = false;
				if(CharityInfoList.getCloseList().size() == 0){
					if(mShow.getVisibility() != View.VISIBLE)
					mShow.setVisibility(View.VISIBLE);
				}
				changeView();
			}
		}else if(v.getId() == R.id.drawer_right_btn){
			ShareUtil.startShare(this);
		}
	}
	
	/**
	 * The two branches differ only in the second request argument, 0 for ongoing and 1 for closed,
	 * and in which button gets the underline. On the first display, the request is sent, the flag
	 * becomes false and the empty text is left alone. On a later display with five items, no
	 * request is sent and the empty text is hidden.
	 */
	void changeView(){
		if(mControl.isGoing ){
			// load on first display or while the list is still empty
			if(isFirstGo || goingList.size() <= 0 ){
				// The empty text is not changed here; update decides its state once a result
				// arrives.
				mControl.getChariy(0, 0, 30, SettingHelper.getCityId(this), 0);
				isFirstGo = false;
			}else{
				if(mShow.getVisibility() != View.GONE)
					mShow.setVisibility(View.GONE);
			}
			listView.setAdapter(mGoingAdapter);

			// The int overload takes resource ids, where 0 means none, so only a bottom bar
			// appears under the active tab. The null overload clears the other tab's bar.
			btn_onging.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, R.drawable.env_bar_src);
			btn_closed.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null );
			listView.setDividerHeight(0);
		}else{
			if(isFirstClose || closedList.size() <= 0){
				mControl.getChariy(0, 1, 30, SettingHelper.getCityId(this), 0);
				isFirstClose = false;
			}else{
				if(mShow.getVisibility() != View.GONE)
					mShow.setVisibility(View.GONE);
			}
			listView.setAdapter(mClosedAdapter);
			btn_closed.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, R.drawable.env_bar_src);
			btn_onging.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null );
			listView.setDividerHeight(0);
		}
	}

	/**
	 * Rows are bound from goingList by position; getItem returns null and getItemId returns 0.
	 */
	class GoingAdapter extends BaseAdapter{

		@Override
		public int getCount() {
			return goingList.size();
		}

		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			View_Item mViewGoing;
			if(convertView == null){
				mViewGoing = new View_Item();
				convertView = mInflater.inflate(R.layout.item_list_charity_onging, null);
				mViewGoing.tv_title = (TextView) convertView.findViewById(R.id.tv_charity_title);
				mViewGoing.tv_address = (TextView) convertView.findViewById(R.id.tv_charity_address);
				mViewGoing.tv_count = (TextView) convertView.findViewById(R.id.tv_charity_count);
				mViewGoing.tv_time = (TextView) convertView.findViewById(R.id.tv_charity_time);
				mViewGoing.img_picture = (ImageView) convertView.findViewById(R.id.img_charity_picture);
				mViewGoing.btn_sign = (Button) convertView.findViewById(R.id.btn_charity_signup);
				convertView.setTag(mViewGoing);
			}else{
				mViewGoing = (View_Item) convertView.getTag();
			}
			
			// Every text and the button label are set on each bind, so a recycled row does not
			// keep the values of an earlier item.
			CharityInfo info = goingList.get(position);
			mViewGoing.tv_address.setText(info.getAddress());
			mViewGoing.tv_time.setText(info.getTime());
			mViewGoing.tv_title.setText(info.getTitle());
			mViewGoing.tv_count.setText(info.getCount());
			if(info.isSign()) 
				mViewGoing.btn_sign.setText(R.string.issign);
			else 
				mViewGoing.btn_sign.setText(R.string.nosign);
			// A new listener is set on each bind so that it captures this row's current position,
			// not the position the recycled view was first built for.
			mViewGoing.btn_sign.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// goingList is read again at click time. Only unsigned items open the signup
					// screen, with the position sent as "infoposition"; a tap on a signed item
					// does nothing.
					if(!goingList.get(position).isSign()){
						Intent intent = new Intent(Ac_Charity.this, Ac_Charity_SignUp.class);
						intent.putExtra("infoposition", position);
						startActivity(intent);
					}
				}
			});
			convertView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent i = new Intent(Ac_Charity.this, Ac_Charity_Detail.class);
					i.putExtra("infoposition", position);
					startActivity(i);
				}
			});
			return convertView;
		}
	}
	
	/**
	 * Holder shared by both adapters. Its fields are looked up once per inflated row and kept in
	 * the row's tag.
	 */
	class View_Item{
		TextView tv_title, tv_count, tv_address, tv_time;
		ImageView img_picture;
		Button btn_sign;
	}
	
	class ViewClosed{
		TextView tv_title, tv_time;
	}
	
	class ClosedAdapter extends BaseAdapter{

		@Override
		public int getCount() {
			return closedList.size();
		}

		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			View_Item mViewClosed;
			if(convertView == null){
				mViewClosed = new View_Item();
				// Closed rows use the same item layout as ongoing rows; the button is restyled
				// below as a gray "closed" label.
				convertView = mInflater.inflate(R.layout.item_list_charity_onging, null);
				mViewClosed.tv_title = (TextView) convertView.findViewById(R.id.tv_charity_title);
				mViewClosed.tv_address = (TextView) convertView.findViewById(R.id.tv_charity_address);
				mViewClosed.tv_count = (TextView) convertView.findViewById(R.id.tv_charity_count);
				mViewClosed.tv_time = (TextView) convertView.findViewById(R.id.tv_charity_time);
				mViewClosed.img_picture = (ImageView) convertView.findViewById(R.id.img_charity_picture);
				mViewClosed.btn_sign = (Button) convertView.findViewById(R.id.btn_charity_signup);
				convertView.setTag(mViewClosed);
			}else{
				mViewClosed = (View_Item) convertView.getTag();
			}
			
			CharityInfo info = closedList.get(position);
			mViewClosed.tv_address.setText(info.getAddress());
			mViewClosed.tv_time.setText(info.getTime());
			mViewClosed.tv_title.setText(info.getTitle());
			mViewClosed.tv_count.setText(info.getCount());
			mViewClosed.btn_sign.setText(R.string.closed);
			mViewClosed.btn_sign.setTextColor(getResources().getColor(R.color.gray_1));
			mViewClosed.btn_sign.setBackgroundResource(R.drawable.btn_charity_closed_bg);
			convertView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent i = new Intent(Ac_Charity.this, Ac_Charity_Detail.class);
					i.putExtra("infoposition", position);
					// The isClosed extra separates these clicks from ongoing-tab clicks, which
					// send only the position.
					i.putExtra("isClosed", true);
					startActivity(i);
				}
			});
			return convertView;
		}
	}
	

	@Override
	public void update(Observable observable, Object data) {
		// data.toString() runs before the type check, so this callback expects a non-null
		// argument.
		LOG.Debug("Ac_Charity data:"+data.toString());
		// Only List results are handled; any other argument is ignored after logging.
		if(data instanceof List){
			if(mControl.isGoing){
				if(data != null && ((List<CharityInfo>)data).size() > 0){
					if(mShow.getVisibility() != View.GONE)
						mShow.setVisibility(View.GONE);
					mGoingAdapter.notifyDataSetChanged();
				}else{ 
					// This checks CharityInfoList's list rather than the result, so an empty
					// result arriving while that list still holds items keeps the text hidden.
					if(CharityInfoList.getGoList().size() == 0){
						if(mShow.getVisibility() != View.VISIBLE)
							mShow.setVisibility(View.VISIBLE);
					}
				}
				
			}else{
				// On the closed tab, an empty result leaves the empty text as it was, which
				// onClick made visible when the closed list was empty.
				if(data != null && ((List<CharityInfo>)data).size() > 0){
					mShow.setVisibility(View.GONE);
					mClosedAdapter.notifyDataSetChanged();
				}
			}
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Removing the observer here stops update from reaching the views of a destroyed activity.
		mControl.deleteObserver(this);
	}
}
