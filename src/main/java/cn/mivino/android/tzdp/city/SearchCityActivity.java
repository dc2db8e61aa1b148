/*
 * Screen for choosing a city from a grid of fixed preset cities or from an auto-complete search
 * box. A pick from either saves the city as current, records its name in titname, opens
 * MainActivity and finishes this screen. Back does the same without changing the city. addCity
 * stores a city in the database, in HcCityData and in mCityInfos, then sets a result carrying the
 * city's name.
 */
package cn.mivino.android.tzdp.city;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.AutoCompleteTextView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.mivino.android.tzdp.FoundCityAdapter;
import cn.mivino.android.tzdp.HcUtil;
import cn.mivino.android.tzdp.LOG;
import cn.mivino.android.tzdp.MainActivity;
import cn.mivino.android.tzdp.MainView;
import cn.mivino.android.tzdp.R;
import cn.mivino.android.tzdp.sql.OperateDatabase;
import cn.mivino.android.tzdp.sql.SettingHelper;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class SearchCityActivity extends Activity implements AdapterView.OnItemClickListener {
	private GridView mCitys;
	private List<CityInfo> mInfos;
	private CityAdapter mCityAdapter;
	private AutoCompleteTextView mEdit;
	private ImageView mSearch;
	private FoundCityAdapter mFoundAdapter;
	/**
	 * Cities loaded from the database; an entry whose type has bit 0x01 set is counted as added.
	 */
	private List<CityInfo> mCityInfos = new ArrayList<CityInfo>();
	/**
	 * Counter used only inside addCity and reset to 0 on every way out of it.
	 */
	private int mCityCount = 0;
	private HcCityData mCityData;
	private RelativeLayout mParent;
	private InputMethodManager mInputMethodManager;
	/**
	 * Result codes passed to setResult(String, int).
	 */
	public static final int CHANGED = 1;
	public static final int UNCHANGED = -1;
	/**
	 * Name of the last city picked here, kept in a static field so it can be read after this
	 * screen closes.
	 */
	public static String titname = "台州市";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_search_city);
		mInputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		initViews();
		initData();
		// mCityData is set after initData; addCity uses it, so addCity can run only after
		// onCreate.
		mCityData = HcCityData.getInstence();
	}

	private void initViews() {
		mCitys = (GridView) findViewById(R.id.search_city_gridview);
		mEdit = (AutoCompleteTextView) findViewById(R.id.home_search);
		mSearch = (ImageView) findViewById(R.id.home_city_search_btn);
		mParent = (RelativeLayout) findViewById(R.id.home_search_parent);
		mCitys.setOnItemClickListener(this);
		mEdit.setOnItemClickListener(this);
		mSearch.setOnClickListener(mSearchListener);
		mEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			
			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				// IME action buttons can arrive with a null event, which is passed on unhandled.
				// Enter only hides the keyboard, and false is always returned so the default
				// editor action still runs.
				if(event == null){
					return false;
				}
				int keycode = event.getKeyCode();
                switch(keycode){
                case KeyEvent.KEYCODE_ENTER:
                	mInputMethodManager.hideSoftInputFromWindow(
    						mEdit.getWindowToken(), 0);
                	break;
                default:
                	break;
                }
				return false;
			}
		});
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The first back press returns to MainActivity explicitly and finishes; repeats from a
		// held key go to the default handling.
		if((keyCode == KeyEvent.KEYCODE_BACK) && (event.getRepeatCount() == 0)){
			Intent intent = new Intent();
			intent.setClass(SearchCityActivity.this, MainActivity.class);
			startActivity(intent);
			finish();
			return true;
		}else {
			return super.onKeyDown(keyCode, event);
		}
	}
	
	/**
	 * The preset list is rebuilt on every call. The adapters are created only once, and mCityInfos
	 * is loaded from the database along with the grid adapter, which shows the presets rather than
	 * mCityInfos.
	 */
	private void initData() {
		mInfos = new ArrayList<CityInfo>();
		CityInfo mCityInfo = new CityInfo();
		mCityInfo.setId("330100");
		mCityInfo.setName("杭州市");
		mInfos.add(mCityInfo);

		CityInfo mCityInfo1 = new CityInfo();
		mCityInfo1.setId("330200");
		mCityInfo1.setName("宁波市");
		mInfos.add(mCityInfo1);

		CityInfo mCityInfo2 = new CityInfo();
		mCityInfo2.setId("330300");
		mCityInfo2.setName("温州市");
		mInfos.add(mCityInfo2);

		CityInfo mCityInfo3 = new CityInfo();
		mCityInfo3.setId("330400");
		mCityInfo3.setName("嘉兴市");
		mInfos.add(mCityInfo3);

		CityInfo mCityInfo4 = new CityInfo();
		mCityInfo4.setId("330500");
		mCityInfo4.setName("湖州市");
		mInfos.add(mCityInfo4);

		CityInfo mCityInfo5 = new CityInfo();
		mCityInfo5.setId("330600");
		mCityInfo5.setName("绍兴市");
		mInfos.add(mCityInfo5);

		CityInfo mCityInfo6 = new CityInfo();
		mCityInfo6.setId("330700");
		mCityInfo6.setName("金华市");
		mInfos.add(mCityInfo6);

		CityInfo mCityInfo7 = new CityInfo();
		mCityInfo7.setId("330800");
		mCityInfo7.setName("衢州市");
		mInfos.add(mCityInfo7);

		CityInfo mCityInfo8 = new CityInfo();
		mCityInfo8.setId("330900");
		mCityInfo8.setName("舟山市");
		mInfos.add(mCityInfo8);

		CityInfo mCityInfo9 = new CityInfo();
		mCityInfo9.setId("331000");
		mCityInfo9.setName("台州市");
		mInfos.add(mCityInfo9);

		CityInfo mCityInfo10 = new CityInfo();
		mCityInfo10.setId("331100");
		mCityInfo10.setName("丽水市");
		mInfos.add(mCityInfo10);

		if (mCityAdapter == null) {
			mCityAdapter = new CityAdapter(this, mInfos);
			mCityInfos.addAll(OperateDatabase.getCitys(this));
			mCitys.setAdapter(mCityAdapter);
		}

		if (mFoundAdapter == null) {
			mFoundAdapter = new FoundCityAdapter(this, null);
			mEdit.setAdapter(mFoundAdapter);
		}
	}

	private View.OnClickListener mSearchListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			// Trims the typed text and puts the cursor at its end; empty text is left alone.
			if (!TextUtils.isEmpty(mEdit.getText())) {
				mEdit.setText(mEdit.getText().toString().trim());
				mEdit.setSelection(mEdit.getText().length());
			}
		}

	};

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// The position is read against the list of the view that was tapped: the grid or the search box's dropdown.
		CityInfo info = (CityInfo) parent.getItemAtPosition(position);
		// The choice goes both into MainView's static id and into saved settings.
		MainView.setCityID(info.getId());
		titname = info.getName();
		SettingHelper.setCityName(info.getId(), info.getName(), this);
		Intent inten = new Intent();
		inten.setClass(SearchCityActivity.this, MainActivity.class);
		startActivity(inten);
		finish();
	}

	private void addCity(String name) {
		LOG.D("addcity name:" + name);
		int n = mCityInfos.size();

		// Each added entry with the same name stops the scan with "already added". Each other
		// added entry raises the count, and reaching 10 stops it with "full". With 9 added cities
		// and no match, the count ends at 9 and the insert goes ahead.
		for (int i = 0; i < n; i++) {
			CityInfo mCityInfo = mCityInfos.get(i);
			if ((mCityInfo.getType() & 0x01) != 0) {
				if (mCityInfo.getName().equals(name)) {
					HcUtil.showToast(this,
							getResources().getString(R.string.city_added));
					mCityCount = 0;
					return;
				} else {
					mCityCount++;
					if (mCityCount == 10) {
						HcUtil.showToast(this,
								getResources().getString(R.string.city_full));
						mCityCount = 0;
						return;
					}
				}
			}
		}
		mCityCount = 0;

		CityInfo mCityInfo = new CityInfo();
		// The id comes from a database lookup by name; HcCityData.addCity throws if that id is
		// already in its map.
		String id = OperateDatabase.getCityId(this, name);
		mCityInfo.setId(id);
		mCityInfo.setName(name);
		mCityInfo.setType(0x01);
		OperateDatabase.insertCity(this, mCityInfo);
		mCityData.addCity(name, id, this);
		// A not-added entry with the same id is replaced by the new one, whose type then becomes
		// 2.
		for(Iterator<CityInfo> it = mCityInfos.iterator();it.hasNext();){
			CityInfo mCityInfo1 = it.next();
			if(((mCityInfo1.getType() & 0x01) == 0) && (mCityInfo1.getId().equals(mCityInfo.getId()))){
				it.remove();
				mCityInfo.setType(2);
				break;
			}
		}
		// The new city goes first in mCityInfos; the grid is redrawn from its own preset list.
		mCityInfos.add(0, mCityInfo);
		mCityAdapter.notifyDataSetChanged();
		setResult(mCityInfo.getName(), CHANGED);
	}
	
	/**
	 * Wraps the name in a "name" extra and sets it as this activity's result with the given code.
	 */
	private void setResult(String name, int state){
		LOG.D("result:" + name);
		Intent intent = new Intent();
		intent.putExtra("name", name);
		setResult(state, intent);
	}

	@Override
	protected void onDestroy() {
		if(mCityData != null){
			mCityData = null;
		}
		super.onDestroy();
	}

}
