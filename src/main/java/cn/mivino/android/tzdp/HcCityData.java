/*
 * Merges air-quality, weather and ranking updates from two singleton data sources into one
 * in-memory map of per-city records keyed by city id, and rebroadcasts the result to its own
 * IHcObserver listeners. The constructor registers this object as a java.util.Observer on both
 * sources. update picks a path by payload type, patches or creates the matching CityAddInfo, then
 * pushes the map's values to every listener. addCity seeds a record from cached source data, and
 * getCityDatas falls back to the database when the map is empty.
 */
package cn.mivino.android.tzdp;

import android.content.Context;

import cn.mivino.android.tzdp.city.CityAddInfo;
import cn.mivino.android.tzdp.env.HcEnvData;
import cn.mivino.android.tzdp.env.aqi.AirEnvInfo;
import cn.mivino.android.tzdp.env.aqi.AqiAllCityInfo;
import cn.mivino.android.tzdp.http.RequestCategory;
import cn.mivino.android.tzdp.sql.OperateDatabase;
import cn.mivino.android.tzdp.weather.WeatherCityInfo;
import cn.mivino.android.tzdp.weather.WeatherData;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Observable;
import java.util.Observer;

public class HcCityData implements Observer, IHcSubject {
	/**
	 * Eager singleton, so both source registrations in the constructor happen once, when the class
	 * is first loaded.
	 */
	private static final HcCityData CITY_DATA = new HcCityData();
	
	private Map<String, CityAddInfo> mDataMap;
	private List<IHcObserver> mObservers;
	private HcEnvData mEnvData;
	private WeatherData mWeatherData;
	
	private HcCityData() {
		mDataMap = new HashMap<String, CityAddInfo>();
		mObservers = new ArrayList<IHcObserver>();
		mEnvData = HcEnvData.getEnvData();
		mWeatherData = WeatherData.getWeatherData();
		mEnvData.addObserver(this);
		mWeatherData.addObserver(this);
	}
	
	public static HcCityData getInstence(){
		return CITY_DATA;
	}
	
	@Override
	public void update(Observable observable, Object data) {
		// Each map-changing branch passes mDataMap.values(), a live view rather than a copy, so
		// listeners see the map as it stands when they read it.
		if(data instanceof AirEnvInfo){
			updateAir((AirEnvInfo) data);
			notify(mDataMap.values());
		}else if(data instanceof WeatherCityInfo){
			updateWeather((WeatherCityInfo) data);
			notify(mDataMap.values());
		} else if (data instanceof RequestCategory) {
			// Request categories carry no city data and are forwarded unchanged without touching
			// the map.
			notify(data);
		} else if (data instanceof AqiAllCityInfo.CityRank) {
			updateRank((AqiAllCityInfo.CityRank)data);
			notify(mDataMap.values());
		}
	}

	/**
	 * An unknown city gets a record holding only its id and seq, so records can exist with weather
	 * and air fields still unset.
	 */
	private void updateRank(AqiAllCityInfo.CityRank info) {
		CityAddInfo cityInfo = mDataMap.get(info.cityId);
		if(cityInfo != null){
			cityInfo.setSeq(info.seq);
		}else{
			cityInfo = new CityAddInfo();
			cityInfo.setId(info.cityId);
			cityInfo.setSeq(info.seq);
			mDataMap.put(info.cityId, cityInfo);
		}
	}

	private void updateAir(AirEnvInfo info) {
		CityAddInfo cityInfo = mDataMap.get(info.getCityId());
		if(cityInfo != null){
			cityInfo.setAqi(info.getAqi());
		}else{
			cityInfo = new CityAddInfo();
			cityInfo.setId(info.getCityId());
			cityInfo.setAqi(info.getAqi());
			mDataMap.put(info.getCityId(), cityInfo);
		}
	}
	
	private void updateWeather(WeatherCityInfo info) {
		CityAddInfo cityInfo = mDataMap.get(info.getCityId());
		if(cityInfo != null){
			cityInfo.setName(info.getCityName());
			cityInfo.setTemp(info.getCurrentTep());
			cityInfo.setUpdateTime(info.getPublished());
			// Only the first day's forecast feeds weather and wind; an empty day list leaves those
			// fields as they were.
			if(info.getDaysWeather().size() > 0){
				cityInfo.setWeather(info.getDaysWeather().get(0).getWeather());
				cityInfo.setWind(info.getDaysWeather().get(0).getWind());
			}
			
		}else{
			cityInfo = new CityAddInfo();
			cityInfo.setId(info.getCityId());
			cityInfo.setName(info.getCityName());
			cityInfo.setTemp(info.getCurrentTep());
			cityInfo.setUpdateTime(info.getPublished());
			if(info.getDaysWeather().size() > 0){
				cityInfo.setWeather(info.getDaysWeather().get(0).getWeather());
				cityInfo.setWind(info.getDaysWeather().get(0).getWind());
			}
			mDataMap.put(info.getCityId(), cityInfo);
		}
		
	}

	@Override
	public void addObserver(IHcObserver observer) {
		// Null is rejected up front and duplicates are skipped, so each listener gets exactly one
		// callback per notify.
		if(observer == null){
			throw new NullPointerException();
		}
		if(!mObservers.contains(observer)){
			mObservers.add(observer);
		}
	}

	@Override
	public void delectObserver(IHcObserver observer) {
		mObservers.remove(observer);
	}

	@Override
	public void delectObservers() {
		mObservers.clear();
	}

	@Override
	public void notify(Object data) {
		// Listeners must not add or remove listeners from inside update, since the ArrayList
		// iterator would throw ConcurrentModificationException.
		for(IHcObserver ho: mObservers){
			ho.update(data);
		}
	}
	
	public void updateManually(String id){
		LOG.D("HcCitydata it is in updateManually city id = " + id);
		// Without a network nothing is requested; when requests are made, their results arrive
		// later through update.
		if(MainActivity.isNetWorkAvailable(HcApplication.getContext())){
			mEnvData.requestPoints(id, 0);
			mWeatherData.requestTemp(id);
		}
	}
	
	public void delectCity(String cityId){
		// Removes the record from memory only and sends no notification.
		mDataMap.remove(cityId);
	}
	
	public CityAddInfo addCity(String id, Context context){
		CityAddInfo cityInfo = new CityAddInfo();
		cityInfo.setId(id);
		// The record goes into the map first so updateWeather and updateAir find and fill this
		// same object, which is then returned.
		mDataMap.put(id, cityInfo);
		WeatherCityInfo weather = mWeatherData.getWeatherInfo(id);
		if(weather != null){
			updateWeather(weather);
		}
		AirEnvInfo env = mEnvData.getAirEnvInfo(id);
		if(env != null){
			updateAir(env);
		}
		return cityInfo;
	}
	
	public List<CityAddInfo> getCityDatas(Context context){
		List<CityAddInfo> datas = new ArrayList<CityAddInfo>();
		datas.addAll(mDataMap.values());
		// The database is read only when the map holds nothing; either way the caller gets a fresh
		// list.
		if(datas.size() == 0){
			datas.addAll(OperateDatabase.getCityDatas(context));
		}
		return datas;
	}
	
	
}
