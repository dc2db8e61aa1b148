/*
 * Holds the app's in-memory environmental monitoring data and passes network results on to UI
 * observers. Getter methods return a cached city list or station detail when one is present;
 * otherwise they ask HcHttpRequest to fetch it, passing this object as the callback. The reply
 * later reaches notify, which caches it by city id or point id and broadcasts it through
 * Observable. City lists live in synchronized maps capped at ten entries and emptied every thirty
 * minutes by a timer thread. Station details live in weak-keyed maps split into daily and
 * realtime, and the station calls act on the point stored by setClickSite, so it must be set
 * first.
 */
package cn.mivino.android.tzdp.env;

import android.content.Context;

import cn.mivino.android.tzdp.HcApplication;
import cn.mivino.android.tzdp.LOG;
import cn.mivino.android.tzdp.MainActivity;
import cn.mivino.android.tzdp.entity.MenuListInfo;
import cn.mivino.android.tzdp.entity.NoticeInfo;
import cn.mivino.android.tzdp.env.aqi.AirEnvInfo;
import cn.mivino.android.tzdp.env.aqi.AirSiteDetailInfo;
import cn.mivino.android.tzdp.env.aqi.AqiAllCityInfo;
import cn.mivino.android.tzdp.env.drinkwater.DrinkWaterEnvInfo;
import cn.mivino.android.tzdp.env.drinkwater.DrinkWaterSiteDetailInfo;
import cn.mivino.android.tzdp.env.gassource.GasSourceEnvInfo;
import cn.mivino.android.tzdp.env.gassource.GasSourceSiteDetailInfo;
import cn.mivino.android.tzdp.env.surfacewater.SurfaceWaterEnvInfo;
import cn.mivino.android.tzdp.env.surfacewater.SurfaceWaterSiteDetailInfo;
import cn.mivino.android.tzdp.env.watersource.WaterSourceEnvInfo;
import cn.mivino.android.tzdp.env.watersource.WaterSourceSiteDetailInfo;
import cn.mivino.android.tzdp.http.HcHttpRequest;
import cn.mivino.android.tzdp.http.IHttpResponse;
import cn.mivino.android.tzdp.http.ResponseCategory;
import cn.mivino.android.tzdp.sql.OperateDatabase;
import cn.mivino.android.tzdp.sql.SettingHelper;

import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Observable;
import java.util.Timer;
import java.util.TimerTask;
import java.util.WeakHashMap;

/**
 * 环境数据类
 */
public class HcEnvData extends Observable implements IHttpResponse {
	
	private static final String TAG ="HcEnvData";
	/**
	 * 空气质量数据
	 */
	public static final int AIR_DATA = 0;
	public static final int NONE_DATA = -1;
	
	/**
	 * 饮用水水质
	 */
	public static final int DRINK_WATER_DATA = 1;
	
	/**
	 * 地表水质
	 */
	public static final int SURFACE_WATER_DATA = 2;
    
	/**
	 * 污水
	 */
	public static final int WRAST_WATER_DATA = 3;
	
	/**
	 * 燃气
	 */
	public static final int GAS_SOURCE_DATA = 4;
	
	
	public static final int OTHER_DATA = 5;
	
	//最多列表
	private static final int MAP_SIZE = 10;
	
	/**
	 * Five time-of-day bands named by their bounding hours, taken by the noise methods below.
	 */
	public enum NoiseTime {
		EIGHT_TWELVE,
		TWELVE_THIRTEEN,
		THIRTEEN_EIGHTEEN,
		EIGHTEEN_TWENTYTWO,
		TWENTYTWO_EIGHT,
	};

	/**
	 * Created when the class loads. getEnvData hands out this instance, and its constructor starts
	 * the release timer at that moment.
	 */
	private static final HcEnvData HC_ENV_DATA = new HcEnvData();

    private String mCityId;
    
	/**
	 * Filled and read on the main thread and cleared on the release timer's thread, so each is
	 * synchronized.
	 */
	private Map<String, AirEnvInfo> mAirPointMap= Collections.synchronizedMap(new HashMap<String, AirEnvInfo>());
	/**
	 * Like mAirPointMap, each list cache is keyed by city id and kept at no more than MAP_SIZE
	 * entries by removeKey before every put.
	 */
	private Map<String, DrinkWaterEnvInfo> mWaterPointMap= Collections.synchronizedMap(new HashMap<String, DrinkWaterEnvInfo>());
	private Map<String, SurfaceWaterEnvInfo> mSurfaceWaterMap= Collections.synchronizedMap(new HashMap<String, SurfaceWaterEnvInfo>());
	private Map<String, WaterSourceEnvInfo> mWaterSourceMap= Collections.synchronizedMap(new HashMap<String, WaterSourceEnvInfo>());
	private Map<String, GasSourceEnvInfo> mGasSourceMap= Collections.synchronizedMap(new HashMap<String, GasSourceEnvInfo>());
	
	/**
	 * Station details keyed by point id. Detail type 0 goes to the Daily map and any other type to
	 * the Realtime map. Because these are WeakHashMaps, the garbage collector can drop an entry
	 * once nothing else holds its key string, so a later get may miss and trigger a fresh request.
	 */
	private Map<String, AirSiteDetailInfo> mAirDailyValues = new WeakHashMap<String, AirSiteDetailInfo>();
	private Map<String, AirSiteDetailInfo> mAirRealtimeValues = new WeakHashMap<String, AirSiteDetailInfo>();
	
	private Map<String, DrinkWaterSiteDetailInfo> mDrinkDailyValues = new WeakHashMap<String, DrinkWaterSiteDetailInfo>();
	private Map<String, DrinkWaterSiteDetailInfo> mDrinkRealtimeValues = new WeakHashMap<String, DrinkWaterSiteDetailInfo>();
    
	private Map<String, SurfaceWaterSiteDetailInfo> mSurfaceDailyValues = new WeakHashMap<String, SurfaceWaterSiteDetailInfo>();
	private Map<String, SurfaceWaterSiteDetailInfo> mSurfaceRealtimeValues = new WeakHashMap<String, SurfaceWaterSiteDetailInfo>();
    
	private Map<String, WaterSourceSiteDetailInfo> mWrastWaterDailyValues = new WeakHashMap<String, WaterSourceSiteDetailInfo>();
	private Map<String, WaterSourceSiteDetailInfo> mWrastWaterRealtimeValues = new WeakHashMap<String, WaterSourceSiteDetailInfo>();
	
	private Map<String, GasSourceSiteDetailInfo> mGasDailyValues = new WeakHashMap<String, GasSourceSiteDetailInfo>();
	private Map<String, GasSourceSiteDetailInfo> mGasRealtimeValues = new WeakHashMap<String, GasSourceSiteDetailInfo>();
    
    /**
     * The station chosen by setClickSite. Every get*Site and request*Site call reads its point id,
     * and the request*Site helpers dereference it without a null check.
     */
    public AbstractEnvPoint mDetectionPoint;
	private HcHttpRequest mRequest = HcHttpRequest.getRequest();
	
	/**
	 * Runs SiteTask on its own thread, separate from the callers that fill and read the list
	 * caches.
	 */
	private Timer mRelease;
	private TimerTask mTask;
	
	
	/**
	 * 30 × 60 × 1000 = 1,800,000 ms (thirty minutes), used as both the first delay and the period
	 * of the release task.
	 */
	private static final int RELEASE_TIME = 30*60*1000;
	
	/**
	 * Schedules the release task, so the first cache clear happens thirty minutes after
	 * construction and repeats every thirty minutes after that.
	 */
	public HcEnvData() {
		mRelease = new Timer("release_site");
		mTask = new SiteTask();
		mRelease.schedule(mTask, RELEASE_TIME, RELEASE_TIME);
	}

	public static final HcEnvData getEnvData() {
		return HC_ENV_DATA;
	}
	
	/**
	 * Must be called before the get*Site methods. The point stays set until it is replaced.
	 */
	public void setClickSite(AbstractEnvPoint site) {
		mDetectionPoint = site;
	}
	
	/**
	 * 定时清空监测点列表缓存
	 */
	private class SiteTask extends TimerTask {

		/**
		 * Runs on the timer thread and empties the five city-list caches; the station detail maps
		 * are left untouched. Each clear takes the map's own lock, which removeKey also holds
		 * while it walks the keys.
		 */
		@Override
		public void run() {
			
			if (mAirPointMap.size() > 0) {
				mAirPointMap.clear();
			}
			
			if(mWaterPointMap.size() > 0){
				mWaterPointMap.clear();
			}
			
			if(mWaterSourceMap.size() > 0){
				mWaterSourceMap.clear();
			}
			if(mGasSourceMap.size() > 0){
				mGasSourceMap.clear();
			}
			if(mSurfaceWaterMap.size() > 0){
				mSurfaceWaterMap.clear();
			}
		}
		
	}
	
	/**
	 * Makes room before a put so each list cache holds at most MAP_SIZE cities. It returns at once
	 * when there are fewer than ten entries or the key is already present, because the put then
	 * only replaces a value. Otherwise it evicts the first key, in HashMap iteration order rather
	 * than insertion order, that differs from the city saved in settings. Example: ten cities A to
	 * J with A saved, and K arrives. The first non-A key met is removed, leaving nine, and the put
	 * brings the count back to ten.
	 */
	private void removeKey(Map map,String key) {
		
		if (map.size() < MAP_SIZE || map.containsKey(key)) {
			return;
		}
		
		String mapKey = "";
		String cityId = SettingHelper.getCityId(HcApplication.getContext());
		// The timer's clear must not run while the keys are walked.
		synchronized (map) {
			Iterator<String> iter = map.keySet().iterator();
			while (iter.hasNext()) {
				String next = iter.next();
				
				if (!next.equals(cityId)) {
					mapKey = next;
					break;
				}
			}
		}
		
		// Done outside the synchronized block; the synchronized map locks this single call by
		// itself.
		map.remove(mapKey);
	}

	/**
	 * Receives parsed responses from HcHttpRequest and sorts them by runtime type. Menu and notice
	 * results are only stored for the requst* methods. Each other known type is cached under its
	 * city id or point id and passed to notifyObserver; any other object is only logged.
	 */
	@Override
	public void notify(Object data) {
		LOG.D("HcEnvData# it is in notify data = " + data);
		
		if(data instanceof MenuListInfo){
			menuListInfo = (MenuListInfo) data;
		} 
		
		if(data instanceof NoticeInfo){
			noticeInfo = (NoticeInfo) data;
		}
		
		if (data instanceof AirEnvInfo) {
			LOG.D("HcEnvData# it is in notify  air cityid = " +  ((AirEnvInfo) data).getCityId());
			//去缓存
			String cityId = ((AirEnvInfo) data).getCityId();
			// Evicting before inserting keeps the cache at ten. Observers then see the data before
			// it is written to the database and applied to the favourite cities.
			removeKey(mAirPointMap,cityId);
			
			mAirPointMap.put(cityId, (AirEnvInfo) data);
			
			notifyObserver(data);
			
			//更新缓存
			OperateDatabase.insertAirInfo((AirEnvInfo) data,HcApplication.getContext());
			//更新收藏城市的空气质量
			OperateDatabase.updateCityDate(HcApplication.getContext(), (AirEnvInfo) data);
		} else if (data instanceof AqiAllCityInfo) {
			LOG.D("HcEnvData# it is in notify data = " +  data);
			// Looks up the rank of the response's own city. Observers receive that CityRank first
			// and the full list second, so they must tell the two apart by type.
			AqiAllCityInfo.CityRank rank = ((AqiAllCityInfo) data).getCityRank(((AqiAllCityInfo) data).getCityId());
			notifyObserver(rank);
			notifyObserver(data);
			
			//更新收藏城市列表的空气质量
			OperateDatabase.updateCityDate(HcApplication.getContext(), rank);
			
		} else if (data instanceof DrinkWaterEnvInfo) {
			// A list with no points is neither cached nor sent to observers, so nobody hears of
			// this reply. The air branch above has no such check.
			if (((DrinkWaterEnvInfo) data).getWaterPoints().size() == 0) {
				return;
			}
			
			String cityId = ((DrinkWaterEnvInfo) data).getCityId();
			removeKey(mWaterPointMap,cityId);
			
			mWaterPointMap.put(cityId, (DrinkWaterEnvInfo) data);
			notifyObserver(data);
		} else if (data instanceof SurfaceWaterEnvInfo) {
			if (((SurfaceWaterEnvInfo) data).getWaterPoints().size() == 0) {
				return;
			}
			
			String cityId = ((SurfaceWaterEnvInfo) data).getCityId();
			removeKey(mSurfaceWaterMap,cityId);
			
			mSurfaceWaterMap.put(cityId, (SurfaceWaterEnvInfo) data);
			notifyObserver(data);
		} else if (data instanceof AirSiteDetailInfo) {
			AirSiteDetailInfo detail = (AirSiteDetailInfo) data;
			// Type 0 marks daily values and any other type is stored as realtime. The branches
			// below and the get*Site readers use the same split.
			if (detail.type == 0) {
				mAirDailyValues.put(detail.getPointId(), detail);
			} else {
				mAirRealtimeValues.put(detail.getPointId(), detail);
			}
			
			notifyObserver(data);
		} else if (data instanceof WaterSourceEnvInfo) {
			if (((WaterSourceEnvInfo) data).getPointInfos().size() == 0) {
				return;
			}
			
			String cityId = ((WaterSourceEnvInfo) data).getCityId();
			removeKey(mWaterSourceMap,cityId);
			
			mWaterSourceMap.put(cityId, (WaterSourceEnvInfo) data);
			
			notifyObserver(data);
		} else if (data instanceof GasSourceEnvInfo) {
			if (((GasSourceEnvInfo) data).getPointInfos().size() == 0) {
				return;
			}
			
			String cityId = ((GasSourceEnvInfo) data).getCityId();
			removeKey(mGasSourceMap,cityId);
			
			mGasSourceMap.put(cityId, (GasSourceEnvInfo) data);
			
			notifyObserver(data);
		} else if (data instanceof DrinkWaterSiteDetailInfo) {
			DrinkWaterSiteDetailInfo detail = (DrinkWaterSiteDetailInfo) data;
			LOG.Debug("HcEnvData DrinkWater id = " + detail.getPointId());
			if (detail.type == 0) {
				mDrinkDailyValues.put(detail.getPointId(), detail);
			} else {
				mDrinkRealtimeValues.put(detail.getPointId(), detail);
			}
			
			notifyObserver(data);
		} else if (data instanceof SurfaceWaterSiteDetailInfo) {
			SurfaceWaterSiteDetailInfo detail = (SurfaceWaterSiteDetailInfo) data;
			if (detail.type == 0) {
				mSurfaceDailyValues.put(detail.getPointId(), detail);
			} else {
				mSurfaceRealtimeValues.put(detail.getPointId(), detail);
			}
			
			notifyObserver(data);
		} else if (data instanceof GasSourceSiteDetailInfo) {
			GasSourceSiteDetailInfo detail = (GasSourceSiteDetailInfo) data;
			if (detail.type == 0) {
				mGasDailyValues.put(detail.getPointId(), detail);
			} else {
				mGasRealtimeValues.put(detail.getPointId(), detail);
			}
			
			notifyObserver(data);
		} else if (data instanceof WaterSourceSiteDetailInfo) {
			WaterSourceSiteDetailInfo detail = (WaterSourceSiteDetailInfo) data;
			if (detail.type == 0) {
				mWrastWaterDailyValues.put(detail.getPointId(), detail);
			} else {
				mWrastWaterRealtimeValues.put(detail.getPointId(), detail);
			}
			
			notifyObserver(data);
		} 
		
	}

	public void requestNoisePoints(String hours, String cityId, NoiseTime time) {
		
	}
	
	public void notifyView(String cityId, NoiseTime time) {
	}
	
	private void requestNoiseDetail(String noiseId, String cityId) {
		
	}
	
	private void requestNoiseDetail(String noiseId) {
		
	}

	public void getYuQing(String cityId, int type) {
	
	}
	
	public void getCityRank(String cityId) {
	
	}
	
	public void getCityPointRank(String cityId, String pointId) {
		
	}
	
	/**
	 * Uses the city saved in settings. The result returns through notify as AqiAllCityInfo.
	 */
	public void getAllCityRank(Context mContext) {
		mRequest.sendAllCityRankCommand(SettingHelper.getCityId(mContext), this);
	}
	
	/**
	 * 通知订阅者数据更新
	 * @param data
	 */
	public void notifyObserver(Object data) {
		LOG.D("HcEnvData#  it is in notifyObserver! data =" + data);
        // Observable.notifyObservers does nothing unless the changed flag is set, so setChanged
        // must come first; the notify call clears the flag again. Observers run synchronously on
        // the calling thread.
        setChanged();
        notifyObservers(data);
	}
	
	
	public boolean hasExist(String address, int tag) {
		boolean ok = exist(address, tag);
		
		
		LOG.D("HcEnvData# it is in hasPoints exist = " + ok);
		return ok;
	}
	
	/**
	 * Only the air cache is consulted; for any other tag the result is false.
	 */
	private boolean exist(String address, int tag) {
		LOG.D("HcEnvData# it is in exist address = " + address + " tag = " + tag);
		boolean ret = false;
		
		switch (tag) {
		case AIR_DATA:
			AirEnvInfo air = mAirPointMap.get(address);	
			if (air != null) {
				ret = true;
			}
			break;
		case DRINK_WATER_DATA:
			break;
		
		case SURFACE_WATER_DATA:
			
			break;
			
		}
		
		return ret;
	}
	
	/**
	 * 如果map中存在点的信息，则直接通知，否则请求对应的环境点
	 */
	public void notifyView(String address, int tag) {
		// An air list counts only when it has at least one point. An empty cached list, and every
		// non-air tag, leads to a fresh request instead.
		LOG.D("it is in notifyView address = " + address + " tag = " + tag);
		
		AirEnvInfo info = null;
		
		switch (tag) {
		case AIR_DATA:
			AirEnvInfo air = mAirPointMap.get(address);	
			if (air != null && air.getPoints().size() > 0) {
				info = air;
			}
			break;
		case DRINK_WATER_DATA:
			break;
		
		case SURFACE_WATER_DATA:
			
			break;
			
		}
		
		LOG.D("it is before notify!");
		if (info != null) {
			notifyObserver(info);
		} else {
			requestPoints(address, tag);
		}
	}

	/**
	 * 立即请求某城市或某某片区的空气监测点列表
	 * @param cityId
	 */
	public void requestEnv(String cityId) {
		// Sends only when the network is up. requestPoints below sends without this check.
		if (MainActivity .isNetWorkAvailable()) {
		    mRequest.sendEnvCommand(cityId,AIR_DATA,this);
		}
	}
	/**
	 * 立即请求某城市或某某片区的环境监测点列表
	 * @param cityId
	 */
	public void requestPoints(String cityId,int tag){
		LOG.Debug("HcEnvData# it is in requestPoints address = " + cityId + " tag = " + tag);

		mRequest.sendEnvCommand(cityId, tag, this);
	}
	
	private MenuListInfo menuListInfo;
	private NoticeInfo noticeInfo;
	
	/**
	 * 请求菜单列表json
	 */
	public MenuListInfo requstMenuListInfo(){
		// Returns null on the first call and starts a fetch. notify stores the reply, and later
		// calls return that stored object without fetching again.
		if (menuListInfo == null) {
			mRequest.getMenuList(this);
			return null;
		}
		return menuListInfo;
	}	
	
	/**
	 * 请求通知列表json
	 */
	public NoticeInfo requstNoticeInfo(int type,int msgtype,int num,String referid){
		// Once a notice list is stored, later calls return it whatever type, msgtype, num or
		// referid they pass.
		if (noticeInfo == null) {
			mRequest.getNoticeList(this, type, msgtype, num, referid);
			return null;
		}
		return noticeInfo;
	}	

	/**
	 * Cache-first read: a hit returns at once. A miss returns null and, if the network is up,
	 * requests the list so the reply reaches observers through notify. getSurfaceWaterEnvInfo,
	 * getWaterSourceInfo and getGasSourceInfo follow the same pattern with their own tags.
	 */
	public DrinkWaterEnvInfo getDrinkWaterEnvInfo(String cityId) {
		DrinkWaterEnvInfo value = mWaterPointMap.get(cityId);
		
		if (null == value) {
			if (MainActivity.isNetWorkAvailable()){
				mRequest.sendEnvCommand(cityId, DRINK_WATER_DATA, this);
			} 
		} 
		
		return value;
	}
	
	/**
	 * Forces a refresh by skipping the cache. The data arrives only through observers, so the
	 * return is always null; the other getRe* methods behave the same way.
	 */
	public DrinkWaterEnvInfo getReDrinkWaterEnvInfo(String cityId) {
		if (MainActivity.isNetWorkAvailable()) {
			mRequest.sendEnvCommand(cityId, DRINK_WATER_DATA, this);
		} 
		
		return null;
	}
	
	/**
	 * On a miss it returns the copy that notify last saved to the database and still requests
	 * fresh data, without a network check.
	 */
	public AirEnvInfo getAirEnvInfo(String cityId) {
		AirEnvInfo value = mAirPointMap.get(cityId);
		
		if (null == value) {
			value = OperateDatabase.getAirInfo(HcApplication.getContext(),cityId);
			requestPoints(cityId,AIR_DATA);
		}
		
		return value;
	}
	
	public AirEnvInfo getReAirEnvInfo(String cityId) {
		requestPoints(cityId,AIR_DATA);
		
		return null;
	}
	
	/**
	 * Same as getAirEnvInfo but with no database fallback, so a miss returns null.
	 */
	public AirEnvInfo getAirSiteList(String cityId) {
		AirEnvInfo value = mAirPointMap.get(cityId);
		
		if (null == value) {
			requestPoints(cityId,AIR_DATA);
		}
		
		return value;
	}
	
	public AirEnvInfo getReAirSiteList(String cityId) {
	    requestPoints(cityId,AIR_DATA);
		
		return null;
	}
	
	/**
	 * 获取地表水质列表
	 * @param cityId
	 */
	public SurfaceWaterEnvInfo getSurfaceWaterEnvInfo(String cityId) {
		SurfaceWaterEnvInfo value = mSurfaceWaterMap.get(cityId);
		
		if (null == value) {
			if (MainActivity.isNetWorkAvailable()){
				mRequest.sendEnvCommand(cityId, SURFACE_WATER_DATA, this);
			}
		} 
		
		return value;
	}
	
	public SurfaceWaterEnvInfo getReSurfaceWaterEnvInfo(String cityId) {
		if (MainActivity.isNetWorkAvailable()) {
			mRequest.sendEnvCommand(cityId, SURFACE_WATER_DATA, this);
		} 
		
		return null;
	}
	
	public WaterSourceEnvInfo getWaterSourceInfo(String cityId) {
		WaterSourceEnvInfo value = mWaterSourceMap.get(cityId);
		
		if (null == value) {
			if (MainActivity.isNetWorkAvailable()) {
				mRequest.sendEnvCommand(cityId, WRAST_WATER_DATA, this);
			}
		}
		
		return value;
	}
	
	public WaterSourceEnvInfo getReWaterSourceInfo(String cityId) {
		if (MainActivity.isNetWorkAvailable()) {
			mRequest.sendEnvCommand(cityId,  WRAST_WATER_DATA, this);
		}
		
		return null;
	}
	
	public GasSourceEnvInfo getGasSourceInfo(String cityId) {
		
		GasSourceEnvInfo value = mGasSourceMap.get(cityId);
		
		if (null == value) {
			if (MainActivity.isNetWorkAvailable()){
				mRequest.sendEnvCommand(cityId, GAS_SOURCE_DATA, this);
			}
		} 
		
		return value;
	}
	
	public GasSourceEnvInfo getReGasSourceInfo(String cityId) {
		if (MainActivity.isNetWorkAvailable()) {
			mRequest.sendEnvCommand(cityId,  GAS_SOURCE_DATA, this);
		}
		
		return null;
	}
	
	/**
	 * Forwards four error categories to observers as the category value itself. Any other category
	 * is ignored.
	 */
	@Override
	public void notify(Object data, ResponseCategory category) {
		if (category == ResponseCategory.SESSION_TIMEOUT) {
			LOG.Debug("HcEnvData it is in update SESSION_TIMEOUT!");
			notifyObserver(category);
		}else if(category == ResponseCategory.PARSE_JSON_AIR_ERROR){
			notifyObserver(category);
		}else if(category == ResponseCategory.PARSE_JSON_WEATHER_ERROR){
			notifyObserver(category);
		}else if (category == ResponseCategory.PARSE_JSON_ERROR) {
			notifyObserver(category);
		}
	}
	
	/**
	 * Reads the detail of the point set by setClickSite and returns null without a request when
	 * none is set. On a miss it requests the detail and returns null, and the reply arrives
	 * through notify. The drink, surface, wrast and gas readers below work the same way.
	 */
	public AirSiteDetailInfo getAirSite(int type) {		
		if (null == mDetectionPoint) {
			return null;
		}
		
		AirSiteDetailInfo site = null;
		if (type == 0) {
			site =mAirDailyValues.get(mDetectionPoint.getPointId());
		} else {
			site = mAirRealtimeValues.get(mDetectionPoint.getPointId());
		}
		if ( null == site) {
			requestAirSite(type);
		}
		
		return site;
	}
	
	public AirSiteDetailInfo getReAirSite(int type) {
	    if (mDetectionPoint != null) {
	        requestAirSite(type);
	    }
		
		return null;
	}
	
	/**
	 * Sends the city saved in settings together with the clicked point's id.
	 * HcApplication.isOldRequest picks between the two command forms, and callers must make sure
	 * mDetectionPoint is set.
	 */
	private void requestAirSite(int type) {
		
		if(HcApplication.isOldRequest){
			mRequest.sendAirSiteCommand(SettingHelper.getCityId(HcApplication.getContext()), type, 
					mDetectionPoint.getPointId(), this);
		}else{
		mRequest.sendAirSiteNewCommand(SettingHelper.getCityId(HcApplication.getContext()), type, 
		    mDetectionPoint.getPointId(), this);
		}
	}
	
	public DrinkWaterSiteDetailInfo getDrinkSite(int type) {
		DrinkWaterSiteDetailInfo site = null;
		if (null == mDetectionPoint) {
			return null;
		}
		
		if (type == 0) {
			site = mDrinkDailyValues.get(mDetectionPoint.getPointId());
		} else {
			site = mDrinkRealtimeValues.get(mDetectionPoint.getPointId());
		}
		
		if (null == site) {
			requestDrinkingSite(type);
		} 
		
		return site;
	}
	
	public DrinkWaterSiteDetailInfo getReDrinkSite(int type) {
	    if (mDetectionPoint != null) {
	        requestDrinkingSite(type);
	    }
		
		return null;
	}
	
	private void requestDrinkingSite(int type) {
		
		// The log line already reads mDetectionPoint, so it must be non-null before anything is
		// sent.
		LOG.Debug("HcEnvData requestDrinkingSite drinking site id = " + mDetectionPoint.getPointId());
		if(HcApplication.isOldRequest){
			mRequest.sendDrinkWaterSiteCommand(SettingHelper.getCityId(HcApplication.getContext()), type, mDetectionPoint.getPointId(), this);
		}else{
		mRequest.sendDrinkWaterSiteNewCommand(SettingHelper.getCityId(HcApplication.getContext()), type, mDetectionPoint.getPointId(), this);
		}
	}
	
	public SurfaceWaterSiteDetailInfo getSurfaceSite(int type) {		
		if (null == mDetectionPoint) {
			return null;
		}
		
		SurfaceWaterSiteDetailInfo site = null;
		if (type == 0) {
			site = mSurfaceDailyValues.get(mDetectionPoint.getPointId());
		} else {
			site = mSurfaceRealtimeValues.get(mDetectionPoint.getPointId());
		}
		
		if (null == site) {
			requestSurfaceSite(type);
		} 
		
		return site;
	}
	
	public SurfaceWaterSiteDetailInfo getReSurfaceSite(int type) {
	    if (mDetectionPoint != null) {
	    	requestSurfaceSite(type);
	    }
		
		return null;
	}
	
	private void requestSurfaceSite(int type) {
		if(HcApplication.isOldRequest){
			mRequest.sendSurfaceWaterSiteCommand(SettingHelper.getCityId(HcApplication.getContext()), type, 
					mDetectionPoint.getPointId(), this);
		}else{
		mRequest.sendSurfaceWaterSiteNewCommand(SettingHelper.getCityId(HcApplication.getContext()), type, 
		    mDetectionPoint.getPointId(), this);
		}
	}
	
	public WaterSourceSiteDetailInfo getWrastSite(int type) {		
		if (null == mDetectionPoint) {
			return null;
		}
		
		WaterSourceSiteDetailInfo site =null;
		
		if (type == 0) {
			site = mWrastWaterDailyValues.get(mDetectionPoint.getPointId());
		} else {
			site = mWrastWaterRealtimeValues.get(mDetectionPoint.getPointId());
		}
		
		if (null == site) {
			requestWrastWaterSite(type);
		} 
		
		return site;
	}
	
	public WaterSourceSiteDetailInfo getReWrastSite(int type) {
	    if (mDetectionPoint != null ) {
	        requestWrastWaterSite(type);
	    }
		
		return null;
	}
	
	private void requestWrastWaterSite(int type) {
		if(HcApplication.isOldRequest){
			mRequest.sendWrastWaterSiteCommand(SettingHelper.getCityId(HcApplication.getContext()), type, 
					mDetectionPoint.getPointId(), this);
		}else{
		    mRequest.sendWrastWaterSiteNewCommand(SettingHelper.getCityId(HcApplication.getContext()), type, 
			mDetectionPoint.getPointId(), this);
		}
	}
	
	public GasSourceSiteDetailInfo getGasSourceSite(int type) {		
		if (null == mDetectionPoint) {
			return null;
		}
		
		GasSourceSiteDetailInfo site = null;
		if (type == 0) {
			site = mGasDailyValues.get(mDetectionPoint.getPointId());
		} else {
			site = mGasRealtimeValues.get(mDetectionPoint.getPointId());
		}
		
		if (null == site) {
			requestGasSourceSite(type);
		}
		return site;
	}
	
	public GasSourceSiteDetailInfo getReGasSourceSite(int type) {
	    if (mDetectionPoint != null ) {
	    	requestGasSourceSite(type);
	    }
		
		return null;
	}
	
	private void requestGasSourceSite(int type) {
		if(HcApplication.isOldRequest){
			mRequest.sendGasSourceSiteCommand(SettingHelper.getCityId(HcApplication.getContext()), type, 
					mDetectionPoint.getPointId(), this);	
		}else{
		mRequest.sendGasSourceSiteNewCommand(SettingHelper.getCityId(HcApplication.getContext()), type, 
		    mDetectionPoint.getPointId(), this);
		}
	}
	
	/**
	 * 请求地址编码
	 * @param address
	 */
	public void requestGeoCode(String address) {
		// Passes this object as the response callback, like the other requests.
		mRequest.sendGeoCodeCommand(address, this);
	}
}
