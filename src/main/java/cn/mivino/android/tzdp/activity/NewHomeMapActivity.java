/*
 * Map screen of monitoring sites. onCreate starts the application's shared LocationClient, which
 * reports positions into testtext, and initwater shows a progress dialog and requests the site
 * list. onResponse hands the parsed list to initData, which keeps sites that have coordinates and
 * then geocodes SearchCityActivity.titname. onGetGeoCodeResult then redraws one AQI-colored marker
 * per site and zooms to the geocoded point. A marker tap finds its site by title and shows an info
 * window with AQI, level and distance from testtext's position. Tapping that window opens
 * NewHomeDetails, and any return reloads the list.
 */
package cn.mivino.android.tzdp.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.mivino.android.tzdp.HcApplication;
import cn.mivino.android.tzdp.HcBaseActivity;
import cn.mivino.android.tzdp.R;
import cn.mivino.android.tzdp.city.SearchCityActivity;
import cn.mivino.android.tzdp.entity.HomeListInfo;
import cn.mivino.android.tzdp.entity.LocationOfPhoto;
import cn.mivino.android.tzdp.newhttp.CMYHttpBusinessAPI;
import cn.mivino.android.tzdp.newhttp.CMYJSONObject;
import cn.mivino.android.tzdp.newhttp.WorkAvailable;
import cn.mivino.android.tzdp.utils.UtilsJWD;
import cn.mivino.android.tzdp.utils.UtilsJson;
import cn.mivino.android.tzdp.utils.UtilsMapIcon;

import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.SDKInitializer;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.InfoWindow;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.geocode.GeoCodeOption;
import com.baidu.mapapi.search.geocode.GeoCodeResult;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;
import com.loopj.android.http.RequestParams;

import java.util.ArrayList;
import java.util.List;

/**
 * 中心地图
 */
public class NewHomeMapActivity extends HcBaseActivity implements OnGetGeoCoderResultListener {
	private GeoCoder mSearch = null;
	private ProgressDialog dialog;
	private BaiduMap mBaiduMap = null;
	private MapView mMapView = null;
	private LocationClient mLocationClient;
	private LocationClientOption.LocationMode tempMode = LocationClientOption.LocationMode.Hight_Accuracy;
	/**
	 * Coordinate type requested from the location client.
	 */
	private String tempcoor = "gcj02";
	/**
	 * Holds the position text written by the location client, read as "latitude:longitude". Index
	 * 0 goes into the same latitude slot of LocationOfPhoto that initData fills with a latitude.
	 */
	private TextView testtext;
	private View view;
	// 定制marker集合
	private Marker[] marker;
	private List<LocationOfPhoto> locations;
	private HomeListInfo homeListInfo;
	/**
	 * bitmapDescriptor is recycled in onDestroy; bitmapDescriptorw keeps only the icon of the last
	 * marker drawn.
	 */
	BitmapDescriptor bitmapDescriptor, bitmapDescriptorw;
	private ImageView lbbtn, back;
	private LinearLayout homebz;
	/**
	 * Set on each marker click and read only when the info window is clicked, so they always
	 * belong to the last site tapped.
	 */
	private String tid, siteid;
	private String strtest;
	/**
	 * Stays true until the own-position marker is added, on the first marker click that has a
	 * position text; a redraw of the markers sets it again.
	 */
	private boolean no1 = true;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The map SDK is initialized before setContentView, because the layout contains the
		// MapView.
		SDKInitializer.initialize(getApplicationContext());
		setContentView(R.layout.newhome_layoutmap);
		// The client is owned by the application and shared, so this screen only starts and stops
		// it: stop in onStop, start in onCreate and onRestart.
		mLocationClient = ((HcApplication) this.getApplication()).mLocationClient;
		testtext = (TextView) findViewById(R.id.homemaptesttext);
		homebz = (LinearLayout) findViewById(R.id.newhomebz);
		homebz.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(NewHomeMapActivity.this,
						NewHomeDetails.class);
				intent.putExtra("url",
						"http://203.0.113.10:8080/tzdp/html5/air_quality_standard");
				startActivity(intent);
			}
		});
		back = (ImageView) findViewById(R.id.newhomemap_back);
		back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				NewHomeMapActivity.this.setResult(11);
				NewHomeMapActivity.this.finish();
			}
		});
		lbbtn = (ImageView) findViewById(R.id.newhomemaplbbtn);
		// Unlike the back button, this finishes without setting result 11.
		lbbtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				NewHomeMapActivity.this.finish();
			}
		});
		mMapView = (MapView) findViewById(R.id.newhome_map);
		mBaiduMap = mMapView.getMap();
		mSearch = GeoCoder.newInstance();
		mSearch.setOnGetGeoCodeResultListener(this);
		bitmapDescriptor = BitmapDescriptorFactory
				.fromResource(R.drawable.mapicon1);
		((HcApplication) this.getApplication()).mLocationResult = testtext;
		InitLocation();
		mLocationClient.start();
		mBaiduMap.setOnMarkerClickListener(new BaiduMap.OnMarkerClickListener() {

			@Override
			public boolean onMarkerClick(Marker clickedMarker) {
				View view = LayoutInflater.from(
						getApplicationContext()).inflate(
						R.layout.show_popupwindows, null);
				TextView text = (TextView) view
						.findViewById(R.id.titletext);
				TextView text2 = (TextView) view
						.findViewById(R.id.poptextaqi);
				TextView text3 = (TextView) view
						.findViewById(R.id.poptextjl);
				TextView textleve = (TextView) view
						.findViewById(R.id.poptextleve);
				LinearLayout jllayout = (LinearLayout) view
						.findViewById(R.id.pop_tsjl_layout);
				TextView view1 = (TextView) view
						.findViewById(R.id.mappop_btn);
				textleve.setVisibility(View.VISIBLE);
				final LatLng ll = clickedMarker.getPosition();
				// Markers are matched by title against site names. The own-position marker has no
				// title, so tapping it matches nothing but still consumes the click.
				for (int i = 0; i < locations.size(); i++) {
					if (clickedMarker.getTitle() != null
							&& clickedMarker.getTitle().equals(
									locations.get(i).getName())) {
						tid = locations.get(i).getId();
						siteid = locations.get(i).getSiteid();
						Toast.makeText(
								NewHomeMapActivity.this,
								locations.get(i).getName() + "\n"
										, Toast.LENGTH_LONG).show();
						text.setText(locations.get(i).getName());
						// The AQI is read from getTime, the same field onGetGeoCodeResult
						// normalizes and turns into the marker label.
						text2.setText("AQI:"
								+ locations.get(i).getTime());
						textleve.setText("等级:"
								+ locations.get(i).getLevel());
						if (testtext.getText().toString().trim().length() > 0) {
							jllayout.setVisibility(View.VISIBLE);
							final String[] text1 = testtext.getText()
									.toString().trim().split(":");
							// GetDistance gets the device longitude (text1[1]) and latitude
							// (text1[0]), then the site's longitude and latitude, in that order.
							double distance = UtilsJWD
									.GetDistance(Double
											.parseDouble(text1[1]), Double
											.parseDouble(text1[0]),
											locations.get(i)
													.getLocation().longitude,
											locations.get(i)
													.getLocation().latitude);
							// The cast binds before the division, so the distance is truncated,
							// then integer-divided: 2345.6 gives 2345 / 1000 = 2.
							text3.setText("" + (int) distance / 1000);
							if(no1)
							{
								LocationOfPhoto ss = new LocationOfPhoto(
										"", "", "",
										"", "", Double
												.parseDouble(text1[0]),
										Double.parseDouble(text1[1]));
								mBaiduMap.addOverlay(new MarkerOptions()
										.position(ss.getLocation())
										.icon(BitmapDescriptorFactory.fromResource(R.drawable.icon_marka)));	
								no1=false;
							}
						} else {
							jllayout.setVisibility(View.GONE);
						}
						// The window and its listener are rebuilt on each matching click,
						// replacing the previous ones.
						listener = new InfoWindow.OnInfoWindowClickListener() {
							@Override
							public void onInfoWindowClick() {
								Intent intent = new Intent(
										NewHomeMapActivity.this,
										NewHomeDetails.class);
								intent.putExtra(
										"url",
										"http://203.0.113.10:8080/tzdp/html5/airdetail-"
												+ tid + "-" + siteid);
								// Builds "airdetail-tid-siteid", which NewHomeDetails splits on
								// dashes for its title and chart URL.
								startActivityForResult(intent, 11);
							}
						};
						mInfoWindow = new InfoWindow(BitmapDescriptorFactory.fromView(view), ll,
								-47, listener);
						mBaiduMap.showInfoWindow(mInfoWindow);

					}
				}
				return true;
			}
		});
		initwater();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Any return reloads the site list regardless of request or result code, which also
		// redraws all markers.
		initwater();
	}
	@Override
	protected void onStop() {
		mLocationClient.stop();
		super.onStop();
	}

	@Override
	protected void onRestart() {
		super.onRestart();
		// Location updates start again when the screen comes back.
		mLocationClient.start();
	}

	private void InitLocation() {
		LocationClientOption option = new LocationClientOption();
		option.setLocationMode(tempMode);// 设置定位模式
		option.setCoorType(tempcoor);// 设置坐标类型
		option.setIsNeedAddress(true);
		mLocationClient.setLocOption(option);
	}

	/** 监听返回键 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if ((keyCode == KeyEvent.KEYCODE_BACK)
				&& event.getRepeatCount() == 0) {
			NewHomeMapActivity.this.finish();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
	/**
	 * Each call replaces the dialog field with a new cancelable dialog. The fail path or a geocode
	 * callback dismisses it.
	 */
	public void initwater() {
		dialog = ProgressDialog.show(NewHomeMapActivity.this, "",
				"获取数据中", false, true);
		dialog.show();
		RequestParams params = new RequestParams();
		CMYHttpBusinessAPI.get("siteairlist", params,
				responseHandler);
	}

	@Override
	public void onResponseFail() {
		dialog.dismiss();
		boolean isnet = WorkAvailable
				.isNetworkAvailable(NewHomeMapActivity.this);
		if (isnet)
			Toast.makeText(NewHomeMapActivity.this, "获取数据失败",
					Toast.LENGTH_SHORT).show();
		else
			Toast.makeText(NewHomeMapActivity.this, "无网络连接",
					Toast.LENGTH_SHORT).show();
	}

	@Override
	public void onResponse(CMYJSONObject response) {
		// A parse result without a site list is handled like a failed request: the dialog is
		// dismissed and a message depends on network state.
		homeListInfo = UtilsJson.HomeListInfoparseJson(response
				.toString());
		if (homeListInfo != null
				&& homeListInfo.getHomeInfos() != null) {
			initData(homeListInfo);
		} else {
			onResponseFail();
		}
	}

	/**
	 * The list is rebuilt on every response. Sites with an empty latitude or longitude are
	 * skipped, and a non-numeric one makes Double.parseDouble throw.
	 */
	public void initData(HomeListInfo info) {
		locations = new ArrayList<LocationOfPhoto>();
		for (int i = 0; i < info.getHomeInfos().size(); i++) {
			if (!"".equals(info.getHomeInfos().get(i)
					.getLatitude())
					&& !"".equals(info.getHomeInfos()
							.get(i).getLongitude())) {
				LocationOfPhoto locat = new LocationOfPhoto(info
						.getHomeInfos().get(i).getAreaorsite(),
						info.getHomeInfos().get(i)
								.getStcode(),
						info.getHomeInfos().get(i)
								.getName(),
						info.getHomeInfos().get(i)
								.getAqi() + "",
						info.getHomeInfos().get(i)
								.getDesc(),
						Double.parseDouble(info
								.getHomeInfos().get(i)
								.getLatitude()),
						Double.parseDouble(info
								.getHomeInfos().get(i)
								.getLongitude()));
				locations.add(locat);
			}
		}
		// Markers are only drawn once this asynchronous geocode of the selected name within the
		// province comes back to onGetGeoCodeResult.
		mSearch.geocode(new GeoCodeOption()
				.city("浙江省").address(
						SearchCityActivity.titname));
	}
	InfoWindow mInfoWindow;
	InfoWindow.OnInfoWindowClickListener listener = null;

	// 对地理编码结果进行解析
	@Override
	public void onGetGeoCodeResult(GeoCodeResult result) {
		// On a failed geocode the earlier markers stay, and the new site list is not drawn.
		dialog.dismiss();
		if (result == null
				|| result.error != SearchResult.ERRORNO.NO_ERROR) {
			Toast.makeText(NewHomeMapActivity.this, "抱歉，未能找到结果",
					Toast.LENGTH_LONG).show();
			return;
		}

		// clear() removes every overlay, including the own-position marker, before the site
		// markers are redrawn; the next click adds the own-position marker again.
		mBaiduMap.clear();
		no1 = true;
		for (int j = 0; j < locations.size(); j++) {
			// "--" and empty AQI become "0" so Integer.parseInt below can read them; 0 is then
			// shown as "AQI:--". Any other non-numeric value makes parseInt throw.
			if(locations.get(j).getTime().equals("--")||locations.get(j).getTime().equals(""))
			{
				locations.get(j).setTime("0");
			}
			View view = LayoutInflater.from(
					NewHomeMapActivity.this.getApplicationContext())
					.inflate(R.layout.show_map_icon, null);
			LinearLayout bg = (LinearLayout) view
					.findViewById(R.id.mapicon_layout);
			TextView textView = (TextView) view
					.findViewById(R.id.mapicon_textaqi);
			if (locations.get(j).getTime()
					.equals("0")) {
				textView.setText("AQI:" + "--");
			} else {
				textView.setText("AQI:"
						+ locations.get(j).getTime());
			}
			// The marker background color is chosen by UtilsMapIcon from the integer AQI.
			bg.setBackgroundResource(UtilsMapIcon.MapIcon(Integer
					.parseInt(locations.get(j).getTime())));
			bitmapDescriptorw = BitmapDescriptorFactory
					.fromView(view);
			mBaiduMap
					.addOverlay(new MarkerOptions()
							.title(locations.get(j).getName())
							.position(locations.get(j).getLocation())
							.icon(bitmapDescriptorw));
		}
		// Zooms nine levels out from the map's maximum; a maximum of 21 would give zoom 12.
		float f = mBaiduMap.getMaxZoomLevel();
		MapStatusUpdate u = MapStatusUpdateFactory.newLatLngZoom(
				result.getLocation(), f-9);
		mBaiduMap.animateMapStatus(u);
		String strInfo = String.format("纬度：%f 经度：%f",
				result.getLocation().latitude, result.getLocation().longitude);
		
		Toast.makeText(
				NewHomeMapActivity.this,
				strInfo, Toast.LENGTH_LONG).show();
	}

	@Override
	public void onGetReverseGeoCodeResult(ReverseGeoCodeResult result) {
		dialog.dismiss();
		if (result == null
				|| result.error != SearchResult.ERRORNO.NO_ERROR) {
			Toast.makeText(NewHomeMapActivity.this, "抱歉，未能找到结果",
					Toast.LENGTH_LONG).show();
			return;
		}
		// Replaces all markers with a single one at the reverse-geocoded point and centers the map
		// there without animation.
		mBaiduMap.clear();
		mBaiduMap
				.addOverlay(new MarkerOptions()
						.position(result.getLocation())
						.icon(BitmapDescriptorFactory
								.fromResource(R.drawable.icon_marka)));
		mBaiduMap.setMapStatus(MapStatusUpdateFactory.newLatLng(result
				.getLocation()));
		Toast.makeText(NewHomeMapActivity.this, result.getAddress(),
				Toast.LENGTH_LONG).show();
	}

	@Override
	protected void onDestroy() {
		// Releases the map view and geocoder. Clearing mLocationResult only when it still points
		// to testtext leaves any other screen's registration alone.
		mMapView.onDestroy();
		mSearch.destroy();
		if (((HcApplication) this.getApplication()).mLocationResult == testtext)
			((HcApplication) this.getApplication()).mLocationResult = null;
		super.onDestroy();
		bitmapDescriptor.recycle();
		if (bitmapDescriptorw != null)
			bitmapDescriptorw.recycle();
	}

	@Override
	protected void onResume() {
		// The MapView is told of each resume and pause so it follows the activity's lifecycle.
		mMapView.onResume();
		super.onResume();
	}

	@Override
	protected void onPause() {
		mMapView.onPause();
		super.onPause();
	}

}
