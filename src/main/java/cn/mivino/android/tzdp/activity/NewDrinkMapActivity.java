/*
 * Shows water stations on a Baidu map together with the device position. Loading runs as a chain:
 * initwater requests the "water" list, onResponse parses it, initData turns the points into the
 * locations list and starts a geocode of the selected city name, and onGetGeoCodeResult then draws
 * one marker per station and zooms onto that city. Tapping a station marker opens an info window
 * with its readings and, when a position is known, the distance to it. Tapping that window opens a
 * detail page, and any return from it reloads the whole chain. locations must be filled before a
 * marker tap can be handled.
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
import cn.mivino.android.tzdp.entity.LocationOfPhoto;
import cn.mivino.android.tzdp.entity.WaterListInfo;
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
import com.baidu.mapapi.map.OverlayOptions;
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

public class NewDrinkMapActivity extends HcBaseActivity implements
		OnGetGeoCoderResultListener {

	/**
	 * Holds only the icon made for the latest station marker; each pass of the drawing loop in
	 * onGetGeoCodeResult overwrites it, and onDestroy recycles whatever it holds last.
	 */
	BitmapDescriptor bitmapDescriptor;// 标注的图标

	private ImageView back, lbbtn;
	private TextView testtext;

	private LinearLayout drinkbz, titlelayout;// 饮水站标准、标题栏

	private View view;

	private ProgressDialog dialog;// 加载进度条

	InfoWindow mInfoWindow;

	private WaterListInfo waterListInfo;// 饮水站数据

	private Marker[] marker;

	private LocationClient mLocationClient; // 定位

	/**
	 * Set by a marker tap to the tapped station's id and read when the info window is clicked, so
	 * the detail page opens for the station tapped last.
	 */
	private String tid, strtest;// 站的ID

	/**
	 * Rebuilt in initData from each response; the tap handler and the marker drawing both walk it,
	 * so it stays null until the first successful response.
	 */
	private List<LocationOfPhoto> locations;// 饮水站列表

	private GeoCoder mSearch = null; // 搜索模块，也可去掉地图模块独立使用

	private BaiduMap mBaiduMap = null;// 百度地图

	private MapView mMapView = null; // 地图控件

	private LocationClientOption.LocationMode tempMode = LocationClientOption.LocationMode.Hight_Accuracy;// 定位模式

	private String tempcoor = "gcj02";// 国测局坐标系

	/**
	 * True while the device position marker has not been drawn since the last map clear; the first
	 * tap that finds a known position draws it and sets this false.
	 */
	private boolean no1 = true;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// The map SDK has to be initialized before setContentView inflates the layout that holds
		// the MapView.
		SDKInitializer.initialize(getApplicationContext());

		setContentView(R.layout.newdrink_layoutmap);

		// This screen configures and starts a client owned by the application object rather than
		// one of its own.
		mLocationClient = ((HcApplication) getApplication()).mLocationClient;

		testtext = (TextView) findViewById(R.id.maptesttext);
		drinkbz = (LinearLayout) findViewById(R.id.newdrinkbz);

		titlelayout = (LinearLayout) findViewById(R.id.titlelayout);
		titlelayout.setAlpha(50.0f);

		drinkbz.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(NewDrinkMapActivity.this,
						ZLBZWebActivity.class);
				intent.putExtra("url",
						"http://203.0.113.1:8080/tzdp/html5/water_quality_standard");
				startActivity(intent);
			}
		});

		// 返回
		back = (ImageView) findViewById(R.id.newdrinkmap_back);
		back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});

		lbbtn = (ImageView) findViewById(R.id.newdrinkmaplbbtn);
		lbbtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});

		// 获取地图控件引用
		mMapView = (MapView) findViewById(R.id.newdrink_map);
		mBaiduMap = mMapView.getMap();

		mSearch = GeoCoder.newInstance();
		mSearch.setOnGetGeoCodeResultListener(this);

		// 定位
		((HcApplication) getApplication()).mLocationResult = testtext;
		// Options have to be set on the client before it is started on the next line.
		InitLocation();
		mLocationClient.start();

		mBaiduMap.setOnMarkerClickListener(new BaiduMap.OnMarkerClickListener() { // 点击图标事件
							public boolean onMarkerClick(Marker m) {
								View view = LayoutInflater
										.from(getApplicationContext())
										.inflate(R.layout.show_popupwindows,
												null);

								TextView text = (TextView) view
										.findViewById(R.id.titletext);
								TextView text2 = (TextView) view
										.findViewById(R.id.poptextleve);
								TextView sssz = (TextView) view
										.findViewById(R.id.sssz);
								sssz.setVisibility(View.VISIBLE);
								TextView dnsz = (TextView) view
										.findViewById(R.id.dnsz);
								dnsz.setVisibility(View.VISIBLE);
								TextView text3 = (TextView) view
										.findViewById(R.id.poptextjl);
								TextView textapi = (TextView) view
										.findViewById(R.id.poptextaqi);
								TextView view1 = (TextView) view
										.findViewById(R.id.mappop_btn);

								LinearLayout jllayout = (LinearLayout) view
										.findViewById(R.id.pop_tsjl_layout);

								textapi.setVisibility(View.GONE);

								LatLng ll = m.getPosition();// 获取标注坐标

								// The device position marker has no title, so it never matches; if
								// two stations share a name, each match rebuilds the window and
								// the last one stays shown.
								for (int i = 0; i < locations.size(); i++) {
									// 当前位置标注没有标题
									if (m.getTitle() != null
											&& m.getTitle().equals(
													locations.get(i).getName())) {

										tid = locations.get(i).getId();
										Toast.makeText(
												NewDrinkMapActivity.this,
												locations.get(i).getName()
														+ "\n", Toast.LENGTH_LONG)
												.show();
										text.setText(locations.get(i).getName());
										sssz.setText("实时水质类别:"
												+ locations.get(i).getSiteid());
										dnsz.setText("当年水质类别:"
												+ locations.get(i).getLevel());
										text2.setText("目标水质类别:"
												+ locations.get(i).getTime());

										if (testtext.getText().toString().trim()
												.length() > 0) {
											jllayout.setVisibility(View.VISIBLE);
											String[] str = testtext.getText()
													.toString().trim()
													.split(":");
											// Both points are passed longitude first; d is cast to
											// int before the division, so the text shows a
											// truncated whole number, for example 12345.6 gives
											// 12.
											double d = UtilsJWD.GetDistance(
													Double.parseDouble(str[1]),
													Double.parseDouble(str[0]),
													locations.get(i)
															.getLocation().longitude,
													locations.get(i)
															.getLocation().latitude);
											text3.setText(((int) d / 1000) + "");

											if (no1 == true) {
												LocationOfPhoto ss = new LocationOfPhoto(
														"", "", "", "", "",
														Double.parseDouble(str[0]),
														Double.parseDouble(str[1]));
												mBaiduMap
														.addOverlay(new MarkerOptions()
																.position(
																		ss.getLocation())
																.icon(BitmapDescriptorFactory
																		.fromResource(R.drawable.icon_marka)));
												no1 = false;
											}
										} else {
											jllayout.setVisibility(View.GONE);
										}

										// Replaced on each matching tap; it reads tid when
										// clicked, not when it is created.
										listener = new InfoWindow.OnInfoWindowClickListener() {

											@Override
											public void onInfoWindowClick() {
												Intent intent = new Intent(
														NewDrinkMapActivity.this,
														NewDrinkDetails.class);
												// The code segment of the template is replaced with
												// the station id and request code 33 is used, though
												// onActivityResult reloads the data whatever code
												// comes back.
												intent.putExtra(
														"url",
														"http://203.0.113.1:8080/tzdp/html5/waterdetail-331000-3"
																.replace("331000", tid));
												startActivityForResult(intent,
														33);
											}
										};

										mInfoWindow = new InfoWindow(BitmapDescriptorFactory
												.fromView(view), ll, -47,
												listener);
										// 显示InfoWindow
										mBaiduMap.showInfoWindow(mInfoWindow);

									}

								}

								// Returning true consumes the tap.
								return true;
							}
						});

		initwater();

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {

		super.onActivityResult(requestCode, resultCode, data);

		// Any return, including cancel or back, reloads the full station list and redraws the map.
		initwater();
	}

	@Override
	protected void onStop() {
		// Stopping here and starting again in onRestart limits location requests to the time the
		// screen is visible.
		mLocationClient.stop();
		super.onStop();
	}

	@Override
	protected void onRestart() {
		super.onRestart();
		mLocationClient.start();
	}

	private void InitLocation() {
		LocationClientOption option = new LocationClientOption();
		option.setLocationMode(tempMode);// 设置定位模式
		option.setCoorType(tempcoor);// 设置坐标系
		// An address lookup is requested along with each fix.
		option.setIsNeedAddress(true);
		mLocationClient.setLocOption(option);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Only the first back press event finishes the screen; auto-repeated events go to the
		// default handling.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
			finish();
			return true;
		} else
			return super.onKeyDown(keyCode, event);
	}

	public void initwater() {
		// The dialog can be cancelled and stays up through the geocode step; onResponseFail or a
		// geocode result dismisses it.
		dialog = ProgressDialog.show(this, "", "获取数据中", false, true);
		dialog.show();

		RequestParams params = new RequestParams();
		// The reply arrives in onResponse or onResponseFail through the handler inherited from
		// HcBaseActivity.
		CMYHttpBusinessAPI.get("water", params, responseHandler);

	}

	@Override
	public void onResponseFail() {
		dialog.dismiss();
		// The message tells a missing connection apart from a failed or unparsable reply, which
		// also ends up here.
		boolean isnet = WorkAvailable.isNetworkAvailable(this);
		if (isnet) {
			Toast.makeText(this, "获取数据失败", Toast.LENGTH_SHORT).show();
		} else {
			Toast.makeText(this, "无网络连接", Toast.LENGTH_SHORT).show();
		}

	}

	@Override
	public void onResponse(CMYJSONObject response) {
		// If the parsed data or its points are null, the map is left as it was and the failure is
		// shown.
		waterListInfo = UtilsJson.WaterListInfoparseJson(response.toString());

		if (waterListInfo != null) {
			if (waterListInfo.getPoints() != null) {
				initData(waterListInfo);
				return;
			}
		}
		onResponseFail();
	}

	public void initData(WaterListInfo info) {
		// A new list replaces the old one, so a reload drops stations that are no longer returned.
		locations = new ArrayList<LocationOfPhoto>();
		for (int i = 0; i < info.getPoints().size(); i++) {
			// Points with an empty latitude or longitude string are skipped; any other text is
			// parsed and must be numeric.
			if ("".equals(info.getPoints().get(i).getLatitude()) || "".equals(info.getPoints().get(i).getLongitude()))
				continue;
			LocationOfPhoto locat = new LocationOfPhoto(
					info.getPoints().get(i).getWater_lvl(),
					info.getPoints().get(i).getStcode(),
					info.getPoints().get(i).getName(),
					info.getPoints().get(i).getStd_lvldesc(),
					info.getPoints().get(i).getYearwater_lvl(),
					Double.parseDouble(info.getPoints().get(i)
							.getLatitude()),
					Double.parseDouble(info.getPoints().get(i)
							.getLongitude()));

			locations.add(locat);
		}

		// Markers are not drawn here; they wait for the geocode of the selected city name, and if
		// that fails the new list is kept but the map is not redrawn.
		mSearch.geocode(new GeoCodeOption().city("浙江省")
				.address(SearchCityActivity.titname));

	}

	@Override
	public void onGetGeoCodeResult(GeoCodeResult result) {
		dialog.dismiss();
		if (result == null || result.error != SearchResult.ERRORNO.NO_ERROR) {
			Toast.makeText(NewDrinkMapActivity.this, "抱歉，未能找到结果",
					Toast.LENGTH_LONG).show();
			return;
		}
		// Clearing removes the old station markers, the position marker and any open info window;
		// the next tap draws the position marker again.
		mBaiduMap.clear();
		no1 = true;

		for (int i = 0; i < locations.size(); i++) {

			// A missing live value becomes "--" in the list itself, so the tap window shows it
			// too.
			if (locations.get(i).getSiteid() == null
					|| "".equals(locations.get(i).getSiteid())) {
				locations.get(i).setSiteid("--");
			}

			// 自定义marker
			View view = LayoutInflater.from(getApplicationContext()).inflate(
					R.layout.show_mapsz_icon, null);

			LinearLayout bg = (LinearLayout) view
					.findViewById(R.id.mapicon_layout);
			TextView textView = (TextView) view
					.findViewById(R.id.mapicon_sz_textaqi);

			textView.setText("实时水质:" + locations.get(i).getSiteid());

			// The same value picks the marker background.
			bg.setBackgroundResource(UtilsMapIcon.MapSZIcon(locations.get(i)
					.getSiteid()));

			bitmapDescriptor = BitmapDescriptorFactory.fromView(view);

			// 生成marker
			OverlayOptions overlayOptions_marker = new MarkerOptions()
					.title(locations.get(i).getName())
					.position(locations.get(i).getLocation())
					.icon(bitmapDescriptor);
			// 在地图上添加marker
			mBaiduMap.addOverlay(overlayOptions_marker);
		}

		// Zoom is set relative to the maximum: a maximum of 21 gives 12.
		float f = mBaiduMap.getMaxZoomLevel();
		MapStatusUpdate u = MapStatusUpdateFactory.newLatLngZoom(
				result.getLocation(), f - 9);
		mBaiduMap.animateMapStatus(u);

		String strInfo = String.format("纬度：%f 经度：%f",
				result.getLocation().latitude, result.getLocation().longitude);

		Toast.makeText(NewDrinkMapActivity.this, strInfo, Toast.LENGTH_LONG)
				.show();

	}

	@Override
	public void onGetReverseGeoCodeResult(ReverseGeoCodeResult result) {
		dialog.dismiss();
		if (result == null || result.error != SearchResult.ERRORNO.NO_ERROR) {
			Toast.makeText(NewDrinkMapActivity.this, "抱歉，未能找到结果",
					Toast.LENGTH_LONG).show();
			return;
		}
		// Replaces every overlay with a single marker at the reverse-geocoded point and centers
		// the map there without changing the zoom.
		mBaiduMap.clear();
		mBaiduMap.addOverlay(new MarkerOptions().position(result.getLocation())
				.icon(BitmapDescriptorFactory.fromResource(R.drawable.icon_marka)));
		mBaiduMap.setMapStatus(MapStatusUpdateFactory.newLatLng(result
				.getLocation()));
		Toast.makeText(NewDrinkMapActivity.this, result.getAddress(),
				Toast.LENGTH_LONG).show();

	}

	@Override
	protected void onDestroy() {
		mMapView.onDestroy();
		mSearch.destroy();
		// Cleared only if it still points to this screen's view, so a newer screen's assignment is
		// left in place.
		if (((HcApplication) getApplication()).mLocationResult == testtext)
			((HcApplication) getApplication()).mLocationResult = null;
		super.onDestroy();
		// 回收 bitmap 资源
		if (bitmapDescriptor != null) {
			bitmapDescriptor.recycle();
		}
	}

	@Override
	protected void onResume() {
		// The MapView is forwarded the lifecycle calls, as the map SDK requires.
		mMapView.onResume();
		super.onResume();
	}

	@Override
	protected void onPause() {
		mMapView.onPause();
		super.onPause();
	}

	/**
	 * Holds the click handler of the last info window shown.
	 */
	InfoWindow.OnInfoWindowClickListener listener = null;

}
