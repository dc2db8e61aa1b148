/*
 * Shows surface-water monitoring sites as coloured markers on a Baidu map, and when a site is
 * tapped it shows a popup with the user's distance. initwater requests the site data behind a
 * progress dialog. onResponse parses the reply, initData turns points that have coordinates into
 * locations and starts a geocode of SearchCityActivity.titname, and onGetGeoCodeResult clears the
 * map, draws one marker per location titled with its name and moves the camera. A marker tap finds
 * the location by title, fills an InfoWindow and sets tid, which the window's click uses to open
 * NewFraDetails; any return from that screen reloads the data. The user's position is read from
 * testtext, which is handed to HcApplication as mLocationResult, while the shared location client
 * runs from onCreate or onRestart until onStop.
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
import cn.mivino.android.tzdp.entity.Points;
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

/**
 * Acts as its own GeoCoder listener, so geocode replies arrive in onGetGeoCodeResult and
 * onGetReverseGeoCodeResult on this instance.
 */
public class NewFraMapActivity extends HcBaseActivity implements OnGetGeoCoderResultListener {

	private GeoCoder mSearch = null;
	private BaiduMap mBaiduMap = null;
	private MapView mMapView = null;
	/**
	 * High-accuracy mode and the gcj02 coordinate type below are applied to the shared location
	 * client by InitLocation.
	 */
	private LocationClientOption.LocationMode tempMode = LocationClientOption.LocationMode.Hight_Accuracy;
	private String tempcoor = "gcj02";
	private LocationClient mLocationClient;
	private View view;
	/**
	 * Id of the last tapped site; set in the marker tap handler and read later when its InfoWindow
	 * is clicked.
	 */
	private String tid;
	private LinearLayout frabz;
	private ImageView back, lbbtn;

	private WaterListInfo frainfo;
	/**
	 * Rebuilt from scratch by each initData call and read by both the marker redraw and the marker
	 * tap handler; null until the first successful response.
	 */
	private List<LocationOfPhoto> locations;
	BitmapDescriptor bitmapDescriptor;// 地图标注图标
	// 加载时圈
	private ProgressDialog dialog;
	private Marker[] marker;
	private TextView testtext;
	private String strtest;
	/**
	 * Set back to true by each redraw, because clearing the map also removes the user-position
	 * marker.
	 */
	private boolean no1 = true;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The map SDK is initialised before setContentView because the layout inflates a MapView.
		SDKInitializer.initialize(getApplicationContext());
		setContentView(R.layout.newfracture_layoutmap);
		// The location client is shared through HcApplication rather than created here, so
		// starting and stopping it acts on that shared instance.
		mLocationClient = ((HcApplication) this.getApplication()).mLocationClient;
		testtext = (TextView) findViewById(R.id.framaptesttext);
		frabz = (LinearLayout) findViewById(R.id.newfrabz);
		frabz.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(NewFraMapActivity.this, ZLBZWebActivity.class);
				intent.putExtra("url", "http://203.0.113.1:8080/tzdp/html5/surfacewater_quality_standard");
				startActivity(intent);
			}
		});
		back = (ImageView) findViewById(R.id.newframap_back);
		back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				NewFraMapActivity.this.finish();
			}
		});
		lbbtn = (ImageView) findViewById(R.id.newframaplbbtn);
		lbbtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
		// 初始化地图
		mMapView = (MapView) findViewById(R.id.newfra_map);
		mBaiduMap = mMapView.getMap();
		// 地理编码
		mSearch = GeoCoder.newInstance();
		mSearch.setOnGetGeoCodeResultListener(this);

		// 定位
		((HcApplication) this.getApplication()).mLocationResult = testtext;
		// Options are set before start() so the client starts with them.
		InitLocation();
		mLocationClient.start();

		mBaiduMap.setOnMarkerClickListener(new BaiduMap.OnMarkerClickListener() {

			@Override
			public boolean onMarkerClick(Marker m) {
				// 创建InfoWindow展示的view
				View view = LayoutInflater.from(getApplicationContext()).inflate(R.layout.show_popupwindows, null);
				TextView text = (TextView) view.findViewById(R.id.titletext);
				TextView text2 = (TextView) view.findViewById(R.id.poptextaqi);
				TextView sssz = (TextView) view.findViewById(R.id.sssz);
				sssz.setVisibility(View.VISIBLE);
				TextView dnsz = (TextView) view.findViewById(R.id.dnsz);
				dnsz.setVisibility(View.VISIBLE);
				TextView text3 = (TextView) view.findViewById(R.id.poptextjl);
				TextView textleve = (TextView) view.findViewById(R.id.poptextleve);
				LinearLayout jllayout = (LinearLayout) view.findViewById(R.id.pop_tsjl_layout);
				TextView view1 = (TextView) view.findViewById(R.id.mappop_btn);
				text2.setVisibility(View.VISIBLE);
				textleve.setVisibility(View.GONE);
				LatLng ll = m.getPosition();
				// Matching is by marker title against each name, and the loop does not stop at the
				// first match, so with duplicate names the last matching site decides tid and the
				// InfoWindow shown.
				for (int index = 0; index < locations.size(); index++) {
					if (m.getTitle() != null && m.getTitle().equals(locations.get(index).getName())) {
						tid = locations.get(index).getId();
						Toast.makeText(NewFraMapActivity.this, locations.get(index).getName() + "\n", Toast.LENGTH_LONG).show();
						text.setText(locations.get(index).getName());
						text2.setText("实时水质类别:" + locations.get(index).getSiteid());
						sssz.setText("当年水质类别:" + locations.get(index).getLevel());
						dnsz.setText("目标水质类别:" + locations.get(index).getTime());

						// Empty location text hides the distance row and skips the position
						// marker.
						if (testtext.getText().toString().trim().length() > 0) {
							jllayout.setVisibility(View.VISIBLE);
							String[] str = testtext.getText().toString().trim().split(":");
							// str[0] is taken as latitude and str[1] as longitude, passed with the
							// site's longitude and latitude in the same order.
							double distance = UtilsJWD.GetDistance(Double.parseDouble(str[1]), Double.parseDouble(str[0]),
									locations.get(index).getLocation().longitude, locations.get(index).getLocation().latitude);
							// The distance is truncated to int, then integer-divided by 1000, so
							// 12345.6 shows as 12.
							text3.setText(((int) distance) / 1000 + "");
							// The position marker is added on the first tap after each redraw.
							if (no1) {
								LocationOfPhoto ss = new LocationOfPhoto("", "", "", "", "", Double.parseDouble(str[0]),
										Double.parseDouble(str[1]));
								OverlayOptions popopp = new MarkerOptions().position(ss.getLocation()).icon(
										BitmapDescriptorFactory.fromResource(R.drawable.icon_marka));
								mBaiduMap.addOverlay(popopp);
								no1 = false;
							}
						} else {
							jllayout.setVisibility(View.GONE);
						}
						// The listener reads the field tid when clicked, not a copy, so it uses
						// whatever tid holds at that moment.
						listener = new InfoWindow.OnInfoWindowClickListener() {
							@Override
							public void onInfoWindowClick() {
								Intent intent = new Intent(NewFraMapActivity.this, NewFraDetails.class);
								// The fixed id inside the detail path is replaced by tid; request
								// code 22 only brings control back to onActivityResult, which
								// reloads.
								intent.putExtra("url", "http://203.0.113.1:8080/tzdp/html5/waterdetail-331000-2".replace("331000", tid));
								startActivityForResult(intent, 22);
							}
						};
						// 创建InfoWindow
						mInfoWindow = new InfoWindow(BitmapDescriptorFactory.fromView(view), ll, -47, listener);
						// 显示InfoWindow
						mBaiduMap.showInfoWindow(mInfoWindow);
					}
				}
				// Returning true reports the tap as handled by this listener.
				return true;
			}
		});
		// The load starts only after the map, geocoder and listeners exist, because the response
		// path uses all of them.
		initwater();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Reloads for every request code and result, including a cancelled return.
		initwater();
	}

	@Override
	protected void onStop() {
		// Location updates stop while the screen is hidden and start again in onRestart, not in
		// onResume.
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
		option.setLocationMode(tempMode);//设置定位模式
		option.setCoorType(tempcoor);//设置坐标类型
		option.setIsNeedAddress(true);
		mLocationClient.setLocOption(option);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Only the first key-down of a held Back finishes; repeats go to the default handling.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
			finish();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	// 获取网站接口数据
	public void initwater() {
		// The dialog can be cancelled by the user and is dismissed in onResponseFail or in a
		// geocode callback, not when the response arrives.
		dialog = ProgressDialog.show(NewFraMapActivity.this, "", "获取数据中", false, true);
		dialog.show();
		RequestParams params = new RequestParams();
		// responseHandler comes from HcBaseActivity; onResponse and onResponseFail below are the
		// overrides that handle the reply.
		CMYHttpBusinessAPI.get("surfacewater", params, this.responseHandler);
	}

	@Override
	public void onResponseFail() {
		dialog.dismiss();
		// A failure is reported either as no network or as a failed request, depending on the
		// current connection.
		boolean isnet = WorkAvailable.isNetworkAvailable(this);
		if (isnet) {
			Toast.makeText(this, "获取数据失败", Toast.LENGTH_SHORT).show();
		} else {

			Toast.makeText(this, "无网络连接", Toast.LENGTH_SHORT).show();
		}

	}

	@Override
	public void onResponse(CMYJSONObject response) {
		frainfo = UtilsJson.FrainfoparseJson(response.toString());// 解析Json
		// A null result or a null point list leaves the map as it was and shows the failure.
		if (frainfo != null) {
			if (frainfo.getPoints() != null) {
				initData(frainfo);
				return;
			}
		}
		onResponseFail();
	}

	public void initData(WaterListInfo info) {
		// A new list replaces the old one, so taps only match sites from the latest response.
		locations = new ArrayList<LocationOfPhoto>();
		for (int i = 0; i < info.getPoints().size(); i++) {
			// Points whose latitude or longitude is the empty string are skipped; the rest keep
			// their list order.
			if (!"".equals(info.getPoints().get(i).getLatitude()) && !"".equals(info.getPoints().get(i).getLongitude())) {
				// Constructor order is water_lvl, stcode, name, std_lvldesc, yearwater_lvl, then
				// latitude and longitude parsed as doubles.
				LocationOfPhoto locat = new LocationOfPhoto(info.getPoints().get(i).getWater_lvl(), info.getPoints().get(i).getStcode(), info
						.getPoints().get(i).getName(), info.getPoints().get(i).getStd_lvldesc(), info.getPoints().get(i).getYearwater_lvl(), Double
						.parseDouble(info.getPoints().get(i).getLatitude()), Double.parseDouble(info.getPoints().get(i).getLongitude()));
				locations.add(locat);
			}
		}
		// The geocode of the selected place name within 浙江省 both centres the map and, in its
		// callback, triggers the marker redraw; if it fails, the new locations are kept but not
		// drawn.
		mSearch.geocode(new GeoCodeOption().city("浙江省").address(SearchCityActivity.titname));
	}

	@Override
	public void onGetGeoCodeResult(GeoCodeResult result) {
		// Dismissed here because the data load ends with this callback, whether or not it
		// succeeds.
		dialog.dismiss();
		if (result == null || result.error != SearchResult.ERRORNO.NO_ERROR) {
			Toast.makeText(NewFraMapActivity.this, "抱歉，未能找到结果", Toast.LENGTH_LONG).show();
			return;
		}
		mBaiduMap.clear();
		no1 = true;

		for (int i = 0; i < locations.size(); i++) {
			// Missing values become "--" in the list itself, so the tap popup later shows the same
			// placeholder.
			if (locations.get(i).getSiteid() == null || "".equals(locations.get(i).getSiteid())) {
				locations.get(i).setSiteid("--");
			}
			View view = LayoutInflater.from(getApplicationContext()).inflate(R.layout.show_mapsz_icon, null);
			LinearLayout bg = (LinearLayout) view.findViewById(R.id.mapicon_layout);
			TextView textView = (TextView) view.findViewById(R.id.mapicon_sz_textaqi);
			textView.setText("实时水质:" + locations.get(i).getSiteid());
			// UtilsMapIcon picks the background drawable from the same value shown in the label.
			bg.setBackgroundResource(UtilsMapIcon.MapSZIcon(locations.get(i).getSiteid()));
			bitmapDescriptor = BitmapDescriptorFactory.fromView(view);
			// The title carries the site name, which the tap handler uses to find the location
			// again.
			OverlayOptions overlayOptions_marker = new MarkerOptions().title(locations.get(i).getName()).position(locations.get(i).getLocation())
					.icon(bitmapDescriptor);
			mBaiduMap.addOverlay(overlayOptions_marker);
		}
		float f = mBaiduMap.getMaxZoomLevel();
		// Zoom is the maximum level minus 9: if getMaxZoomLevel returns 21, the camera animates to
		// 12 around the geocoded point.
		MapStatusUpdate update = MapStatusUpdateFactory.newLatLngZoom(result.getLocation(), f - 9);
		mBaiduMap.animateMapStatus(update);

		String strInfo = String.format("纬度：%f 经度：%f", result.getLocation().latitude, result.getLocation().longitude);
		Toast.makeText(NewFraMapActivity.this, strInfo, Toast.LENGTH_LONG).show();
	}

	@Override
	public void onGetReverseGeoCodeResult(ReverseGeoCodeResult result) {
		dialog.dismiss();
		if (result == null || result.error != SearchResult.ERRORNO.NO_ERROR) {
			Toast.makeText(NewFraMapActivity.this, "抱歉，未能找到结果", Toast.LENGTH_LONG).show();
			return;
		}
		mBaiduMap.clear();

		mBaiduMap.addOverlay(new MarkerOptions().position(result.getLocation()).icon(BitmapDescriptorFactory.fromResource(R.drawable.icon_marka)));
		mBaiduMap.setMapStatus(MapStatusUpdateFactory.newLatLng(result.getLocation()));
		Toast.makeText(NewFraMapActivity.this, result.getAddress(), Toast.LENGTH_LONG).show();

	}

	@Override
	protected void onDestroy() {
		// Map view and geocoder are released before the activity itself is destroyed.
		mMapView.onDestroy();
		mSearch.destroy();
		// mLocationResult is cleared only while it still points at this screen's testtext, so a
		// view registered by another screen is kept.
		if (((HcApplication) this.getApplication()).mLocationResult == testtext)
			((HcApplication) this.getApplication()).mLocationResult = null;
		super.onDestroy();
		// 回收 bitmap 资源
		if (bitmapDescriptor != null) {
			bitmapDescriptor.recycle();
		}
	}

	@Override
	protected void onResume() {
		// The MapView's resume and pause follow the activity's own lifecycle.
		mMapView.onResume();
		super.onResume();
	}

	@Override
	protected void onPause() {
		mMapView.onPause();
		super.onPause();
	}

	// 创建InfoWindow
	InfoWindow mInfoWindow;
	/**
	 * Replaced on each matching tap; holds the click action of the window currently shown.
	 */
	InfoWindow.OnInfoWindowClickListener listener = null;
}
