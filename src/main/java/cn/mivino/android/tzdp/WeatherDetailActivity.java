/*
 * Shows today's weather and air-quality details for the city id stored by SettingHelper. onCreate
 * binds the views once and looks up that city in the shared WeatherData and HcEnvData stores. It
 * fills each group of views only when that group's data is present. Nothing refreshes the views
 * afterwards.
 */
package cn.mivino.android.tzdp;

import android.app.Activity;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import cn.mivino.android.tzdp.env.HcEnvData;
import cn.mivino.android.tzdp.env.aqi.AirEnvInfo;
import cn.mivino.android.tzdp.sql.SettingHelper;
import cn.mivino.android.tzdp.weather.WeatherCityInfo;
import cn.mivino.android.tzdp.weather.WeatherData;

public class WeatherDetailActivity extends Activity{
	private WeatherCityInfo mWeatherInfo;
	private AirEnvInfo mAirEnvInfo;
	
	private ImageView mIcon;
	private TextView mTemp;
	private TextView mWind;
	private TextView mDegree;
	private TextView mAqi;
	private TextView mWRW;
	private AqiProgressBar mAqiValueBar;
	private TextView mZWX;
	private TextView mSD;
	private TextView mShow;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_weather_detail);
		
		TopBarView topbar = (TopBarView) findViewById(R.id.weather_detail_top_bar);
		topbar.setTitle("今日详情");
		
		mIcon = (ImageView) findViewById(R.id.weather_detail_icon);
		mTemp = (TextView) findViewById(R.id.weather_detail_temp);
		mWind = (TextView) findViewById(R.id.weather_detail_wind);
		mAqi = (TextView) findViewById(R.id.weather_detail_aqi);
		mDegree = (TextView) findViewById(R.id.weather_detail_degree);
		mWRW = (TextView) findViewById(R.id.weather_detail_wrw);
		mAqiValueBar = (AqiProgressBar) findViewById(R.id.weather_detail_aqiProgressBar);
		mZWX = (TextView) findViewById(R.id.weather_detail_zwx);
		mSD = (TextView) findViewById(R.id.weather_detail_sd);
		mShow = (TextView) findViewById(R.id.weather_detail_wxts);
		
		mWeatherInfo = WeatherData.getWeatherData().getWeatherInfo(SettingHelper.getCityId(this));
		mAirEnvInfo = HcEnvData.getEnvData().getAirEnvInfo(SettingHelper.getCityId(this));
		
		// With no cached entry for the city, these views keep what the layout sets.
		if(null != mWeatherInfo){
			// The first entry of the daily list supplies the icon, weather text and wind. An empty
			// list leaves those three views untouched, while mZWX and mSD are still filled.
			if(mWeatherInfo.getDaysWeather().size() > 0){
				mIcon.setImageResource(HcUtil.getIconResource(this, mWeatherInfo.getDaysWeather().get(0).getWeather(), 64));
				mTemp.setText(mWeatherInfo.getDaysWeather().get(0).getWeather());
				mWind.setText(mWeatherInfo.getDaysWeather().get(0).getWind());
			}
			
			mZWX.setText(mWeatherInfo.getZWX());
			// A value of 65 shows as 65%.
			mSD.setText(mWeatherInfo.getSD() +"%");
		}
		
		if(null != mAirEnvInfo){
			// An AQI of 0 is shown as -- followed by its description text. Otherwise the number
			// comes first; for example, 87 is followed by two spaces and its description.
			if(mAirEnvInfo.getAqi() == 0){
				mAqi.setText("--  "+HcUtil.getAqiInfo(this, mAirEnvInfo.getAqi()));
			}else{
				mAqi.setText(mAirEnvInfo.getAqi() + "  " +HcUtil.getAqiInfo(this, mAirEnvInfo.getAqi()));
			}
			mWRW.setText(mAirEnvInfo.getPollutants());
			
			// The bar and the tips still receive the raw value, including 0.
			mAqiValueBar.setValue(mAirEnvInfo.getAqi());
			
			mShow.setText(HcUtil.getTips(this, mAirEnvInfo.getAqi()));
		}
	}

	
	
}
