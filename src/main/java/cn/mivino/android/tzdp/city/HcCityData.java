/*
 * Runs one shared instance that merges air quality, weather and rank updates from HcEnvData and
 * WeatherData into a map of CityAddInfo keyed by city id. It is built when the class loads and
 * registers itself with both sources then. After each merge it pushes the map's values to its
 * IHcObserver listeners, and it forwards RequestCategory payloads unchanged. Cities enter the map
 * from those updates, from addCity, or from the database when getCityDatas finds the map empty.
 */
package cn.mivino.android.tzdp.city;

import android.content.Context;
import android.text.TextUtils;

import cn.mivino.android.tzdp.HcApplication;
import cn.mivino.android.tzdp.IHcObserver;
import cn.mivino.android.tzdp.IHcSubject;
import cn.mivino.android.tzdp.LOG;
import cn.mivino.android.tzdp.MainActivity;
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

public class HcCityData implements Observer, IHcSubject{
	private static final HcCityData CITY_DATA = new HcCityData();
	/**
	 * One entry per city id; this entry is shared with callers, and the updates change it in
	 * place.
	 */
	private Map<String, CityAddInfo> mDataMap = new HashMap<String, CityAddInfo>();
	private List<IHcObserver> mObservers = new ArrayList<IHcObserver>();
	private HcEnvData mEnvData = HcEnvData.getEnvData();
	private WeatherData mWeatherData = WeatherData.getWeatherData();

	
	private HcCityData(){
		mEnvData.addObserver(this);
		mWeatherData.addObserver(this);
	}
	
	public static HcCityData getInstence(){
		return CITY_DATA;
	}
	
	@Override
	public void update(Observable observable, Object data) {
		LOG.Debug("HcCityData update data = " + data);
		if(data instanceof AirEnvInfo){
			updateAir((AirEnvInfo)data);
			notify(mDataMap.values());
		}else if(data instanceof WeatherCityInfo){
			updateWeather((WeatherCityInfo)data);
			notify(mDataMap.values());
		}else if(data instanceof RequestCategory){
			notify(data);
		}else if(data instanceof AqiAllCityInfo.CityRank){
			updateRank((AqiAllCityInfo.CityRank)data);
			notify(mDataMap.values());
		}
	}
	
	
	/**
	 * A city already known only gets its seq; a city not yet known gets a new entry with just its
	 * id and name.
	 */
	private void updateRank(AqiAllCityInfo.CityRank cityRank){
		CityAddInfo addCityInfo = mDataMap.get(cityRank.cityId);
		if(addCityInfo != null){
			addCityInfo.setSeq(cityRank.seq);
		}else{
			addCityInfo = new CityAddInfo();
			addCityInfo.setId(cityRank.cityId);
			addCityInfo.setName(cityRank.cityName);
			mDataMap.put(cityRank.cityId, addCityInfo);
		}
	}
	
	private void updateAir(AirEnvInfo airEnvInfo){
		CityAddInfo addCityInfo = mDataMap.get(airEnvInfo.getCityId());
		if(addCityInfo != null){
			addCityInfo.setAqi(airEnvInfo.getAqi());
		}else{
			addCityInfo = new CityAddInfo();
			addCityInfo.setId(airEnvInfo.getCityId());
			addCityInfo.setAqi(airEnvInfo.getAqi());
			mDataMap.put(airEnvInfo.getCityId(), addCityInfo);
		}
	}
	
	private void updateWeather(WeatherCityInfo weatherInfo){
		// Weather without a city id is ignored. Both branches copy name, temperature and publish
		// time, plus the first day's weather and wind when at least one day exists.
		if(!TextUtils.isEmpty(weatherInfo.getCityId())){
			//当添加非菜单目录城市时，城市列表插入新城市，只是插入的一些数据为默认值
			CityAddInfo addCityInfo = mDataMap.get(weatherInfo.getCityId());
			if(addCityInfo != null){
				addCityInfo.setName(weatherInfo.getCityName());
				addCityInfo.setTemp(weatherInfo.getCurrentTep());
				addCityInfo.setUpdateTime(weatherInfo.getPublished());
				if(weatherInfo.getDaysWeather().size() > 0){
					addCityInfo.setWeather(weatherInfo.getDaysWeather().get(0).getWeather());
					addCityInfo.setWind(weatherInfo.getDaysWeather().get(0).getWind());
				}
			}else{
				addCityInfo = new CityAddInfo();
				addCityInfo.setId(weatherInfo.getCityId());
				addCityInfo.setName(weatherInfo.getCityName());
				addCityInfo.setTemp(weatherInfo.getCurrentTep());
				addCityInfo.setUpdateTime(weatherInfo.getPublished());
				if(weatherInfo.getDaysWeather().size() > 0){
					addCityInfo.setWeather(weatherInfo.getDaysWeather().get(0).getWeather());
					addCityInfo.setWind(weatherInfo.getDaysWeather().get(0).getWind());
				}
				mDataMap.put(weatherInfo.getCityId(), addCityInfo);
			}
		}
	}
	
	@Override
	public void addObserver(IHcObserver observer) {
		// Null observers are rejected and duplicates are ignored, so each observer gets each
		// update once.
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
		// Observers are called in the order they were added; adding or removing one from inside
		// update would break this loop with ConcurrentModificationException.
		for(IHcObserver observer : mObservers){
			observer.update(data);
		}
	}
	
	public void updateManually(String cityId){
		LOG.D("HcCitydata it is in updateManually city id = " + cityId);
		// Nothing is requested while the network is down; the results come back later through
		// update.
		if(MainActivity.isNetWorkAvailable(HcApplication.getContext())){
			mEnvData.requestPoints(cityId, 0);
			mWeatherData.requestTemp(cityId);
		}
	}
	
	public void delectCity(String id){
		// Removes the city from memory only; the database is not touched here.
		mDataMap.remove(id);
	}
	/**
	 * add a city to City manager list 
	 * @param cityName
	 * @param cityId
	 * @param context
	 * @return the added CityAddInfo
	 */
	public CityAddInfo addCity(String cityName, String cityId, Context context){
		CityAddInfo addCityInfo = null;
		// A city id already in the map throws UnsupportedOperationException, so callers must check
		// first. A new entry is filled from any weather and air data already cached, and a rank
		// fetch for all cities is then started.
		if(mDataMap.get(cityId) == null){
			addCityInfo = new CityAddInfo();
			addCityInfo.setName(cityName);
			addCityInfo.setId(cityId);
			mDataMap.put(cityId, addCityInfo);
			WeatherCityInfo weatherCityInfo = mWeatherData.getWeatherInfo(cityId);
			if(null != weatherCityInfo){
				updateWeather(weatherCityInfo);
			}
			AirEnvInfo airEnvInfo = mEnvData.getAirEnvInfo(cityId);
			if(null != airEnvInfo){
				updateAir(airEnvInfo);
			}
			mEnvData.getAllCityRank(HcApplication.getContext());
			return addCityInfo;
		}else{
			throw new UnsupportedOperationException("the city is in the map! do not add!");
		}
	}
	
	public AirEnvInfo getAirEnvInfo(String cityId, Context context){
		AirEnvInfo envInfo = null;
		if(null == envInfo){
			if(MainActivity.isNetWorkAvailable(context)){
				mEnvData.requestPoints(cityId, 0);
			}
		}
		return envInfo;
	}
	
	public WeatherCityInfo getWeatherCityInfo(String cityId, Context context){
		// Returns cached weather; on a miss it asks the network when available and returns null,
		// and the data arrives later through update.
		WeatherCityInfo weatherCityInfo = mWeatherData.getWeatherInfo(cityId);
		if(weatherCityInfo == null){
			if(MainActivity.isNetWorkAvailable(context)){
				mWeatherData.requestTemp(cityId);
			}
		}
		return weatherCityInfo;
	}
	
	/**
	 * Returns a new list, not the map itself. When the map is empty it loads from the database and
	 * caches each loaded city by id, so with three stored cities both the list and the map hold
	 * three.
	 */
	public List<CityAddInfo> getCityDatas(Context context){
		List<CityAddInfo> lists = new ArrayList<CityAddInfo>();
		lists.addAll(mDataMap.values());
		if(lists.size() == 0){
			lists.addAll(OperateDatabase.getCityDatas(context));
		}
		if(lists.size() != 0){
			for(CityAddInfo addCityInfo : lists){
				mDataMap.put(addCityInfo.getId(), addCityInfo);
			}
		}
		return lists;
	}
	

}
