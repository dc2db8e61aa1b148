/*
 * Turns JSON response strings into entity objects, with one static method per response kind. Each
 * method logs the raw input, creates its result object first, then fills it field by field with
 * org.json getters. A missing key, wrong type or malformed text throws; the throw is caught and
 * logged, and the method returns whatever was filled before it. So callers get a partly populated
 * object rather than an exception, except from laodusJson, which can return null. Lists and nested
 * objects are built fully before being set, so a failure inside them leaves that field unset.
 */
package cn.mivino.android.tzdp.utils;

import cn.mivino.android.tzdp.LOG;
import cn.mivino.android.tzdp.download.HcPackageInfo;
import cn.mivino.android.tzdp.entity.AQIs;
import cn.mivino.android.tzdp.entity.AirYBInfo;
import cn.mivino.android.tzdp.entity.AirYBItem;
import cn.mivino.android.tzdp.entity.CityAIRInfo;
import cn.mivino.android.tzdp.entity.CityAQIInfo;
import cn.mivino.android.tzdp.entity.Forecastlist;
import cn.mivino.android.tzdp.entity.Forecasts;
import cn.mivino.android.tzdp.entity.HomeInfo;
import cn.mivino.android.tzdp.entity.HomeListInfo;
import cn.mivino.android.tzdp.entity.MenuListInfo;
import cn.mivino.android.tzdp.entity.NoticeDetail;
import cn.mivino.android.tzdp.entity.NoticeInfo;
import cn.mivino.android.tzdp.entity.NoticeList;
import cn.mivino.android.tzdp.entity.Points;
import cn.mivino.android.tzdp.entity.TzareaInfo;
import cn.mivino.android.tzdp.entity.WaterListInfo;
import cn.mivino.android.tzdp.entity.WeatherInfo;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class UtilsJson {

	/**
	 * 升级 解析
	 */
	public static HcPackageInfo laodusJson(String data) {
		// Stays null when status is nonzero or any lookup fails, so callers must check for null.
		HcPackageInfo mHcPackageInfo = null;
		LOG.Debug("AllCityRank data = " + data);
		try {
			JSONObject mainobj = new JSONObject(data);
			JSONObject hbpinfo = mainobj.getJSONObject("hbpinfo");
			int status = hbpinfo.getInt("status");
			// Only status 0 yields a package info, and the whole versioninfo string goes to the
			// HcPackageInfo constructor.
			if (status == 0) {
				mHcPackageInfo = new HcPackageInfo(hbpinfo.getString("versioninfo"));
			}
		} catch (Exception e) {
			LOG.Debug("AllCityRank error = " + e);
		}

		return mHcPackageInfo;
	}

	/**
	 * 侧页面广播数目 解析
	 */
	public static MenuListInfo parseJson(String data) {
		// Because fields are set in order, a missing havewater still leaves status and
		// havesurfacewater set on the returned object.
		MenuListInfo mInfo = new MenuListInfo();
		LOG.Debug("AllCityRank data = " + data);
		try {
			JSONObject mainobj = new JSONObject(data);
			if (mainobj != null) {
				mInfo.setStatus(mainobj.getInt("status"));
				mInfo.setHavesurfacewater(mainobj.getInt("havesurfacewater"));
				mInfo.setHavewater(mainobj.getInt("havewater"));
			}
		} catch (Exception e) {
			LOG.Debug("AllCityRank error = " + e);
		}

		return mInfo;
	}

	/**
	 * 通知列表 解析
	 */
	public static NoticeInfo NoticeInfoparseJson(String data) {
		LOG.Debug("AllCityRank data = " + data);
		NoticeInfo mInfo = new NoticeInfo();
		try {
			JSONObject mainobj = new JSONObject(data);
			if (mainobj != null) {
				mInfo.setStatus(mainobj.getInt("status"));

				// getJSONArray throws if messagelist is absent, which leaves status set but no
				// message list.
				JSONArray messageList = mainobj.getJSONArray("messagelist");
				List<NoticeList> noticelist = new ArrayList<NoticeList>();
				// An empty array still yields an empty list that is set on the result.
				if (messageList != null && messageList.length() > 0) {
					for (int i = 0; i < messageList.length(); i++) {
						// One bad entry, such as a missing title or a non-numeric id, aborts the
						// loop, and the earlier entries are lost with it because the list is set
						// only after the loop.
						JSONObject obj = messageList.getJSONObject(i);
						NoticeList list = new NoticeList();
						list.setId(obj.getInt("id"));
						list.setMsgtype(obj.getInt("msgtype"));
						list.setTitle(obj.getString("title"));
						list.setTime(obj.getString("time"));
						noticelist.add(list);
					}
				}
				mInfo.setMessagelist(noticelist);
			}
		} catch (Exception e) {
			LOG.Debug("AllCityRank error = " + e);
		}

		return mInfo;
	}

	/**
	 * 空气质量预报 解析
	 */
	public static AirYBInfo AirYBInfoparseJson(String data) {
		LOG.Debug("AllCityRank data = " + data);
		AirYBInfo mInfo = new AirYBInfo();
		try {
			JSONObject mainobj = new JSONObject(data);
			if (mainobj != null) {
				mInfo.setStatus(mainobj.getInt("status"));
				// publishtime is read before forecastlist, so a response without forecastlist
				// keeps both status and publishtime.
				mInfo.setPublishtime(mainobj.getString("publishtime"));
				JSONArray forecastlist = mainobj.getJSONArray("forecastlist");
				List<AirYBItem> aybilist = new ArrayList<AirYBItem>();
				if (forecastlist != null && forecastlist.length() > 0) {
					for (int i = 0; i < forecastlist.length(); i++) {
						JSONObject obj = forecastlist.getJSONObject(i);
						AirYBItem item = new AirYBItem();
						item.setForedate(obj.getString("foredate"));
						// aqi is kept as a string here, whereas CityAQIInfoparseJson reads it with
						// getInt.
						item.setAqi(obj.getString("aqi"));
						item.setAir_desc(obj.getString("air_desc"));
						item.setMain_pol(obj.getString("main_pol"));
						aybilist.add(item);
					}
				}
				mInfo.setList(aybilist);
			}
		} catch (Exception e) {
			LOG.Debug("AllCityRank error = " + e);
		}

		return mInfo;
	}

	/**
	 * 地表水 解析
	 */
	public static WaterListInfo WaterListInfoparseJson(String data) {
		LOG.Debug("AllCityRank data = " + data);
		WaterListInfo info = new WaterListInfo();
		try {
			JSONObject mainobj = new JSONObject(data);
			if (mainobj != null) {
				info.setStatus(mainobj.getInt("status"));
				// Every point needs all nine keys, and the first point missing one drops the whole
				// list.
				JSONArray pointArray = mainobj.getJSONArray("points");
				List<Points> points = new ArrayList<Points>();
				if (pointArray != null && pointArray.length() > 0) {
					for (int i = 0; i < pointArray.length(); i++) {
						JSONObject obj = pointArray.getJSONObject(i);
						Points item = new Points();
						item.setStcode(obj.getString("stcode"));
						item.setName(obj.getString("name"));
						item.setArea_name(obj.getString("area_name"));
						// std_level is the only integer field here; getInt also accepts a numeric
						// string, but a non-numeric value aborts parsing.
						item.setStd_level(obj.getInt("std_level"));
						item.setStd_lvldesc(obj.getString("std_lvldesc"));
						item.setYearwater_lvl(obj.getString("yearwater_lvl"));
						item.setWater_lvl(obj.getString("water_lvl"));
						item.setLongitude(obj.getString("longitude"));
						item.setLatitude(obj.getString("latitude"));
						points.add(item);
					}
				}
				info.setPoints(points);
			}
		} catch (Exception e) {
			LOG.Debug("AllCityRank error = " + e);
		}

		return info;
	}

	/**
	 * 水质点位 解析（区域名取自 sec_name）
	 */
	public static WaterListInfo FrainfoparseJson(String data) {
		LOG.Debug("AllCityRank data = " + data);
		WaterListInfo info = new WaterListInfo();
		try {
			JSONObject mainobj = new JSONObject(data);
			if (mainobj != null) {
				info.setStatus(mainobj.getInt("status"));
				JSONArray pointArray = mainobj.getJSONArray("points");
				List<Points> points = new ArrayList<Points>();
				if (pointArray != null && pointArray.length() > 0) {
					for (int i = 0; i < pointArray.length(); i++) {
						JSONObject obj = pointArray.getJSONObject(i);
						Points item = new Points();
						item.setStcode(obj.getString("stcode"));
						item.setName(obj.getString("name"));
						// This is the only difference from WaterListInfoparseJson: the area name
						// is read from sec_name instead of area_name.
						item.setArea_name(obj.getString("sec_name"));
						item.setStd_level(obj.getInt("std_level"));
						item.setStd_lvldesc(obj.getString("std_lvldesc"));
						item.setYearwater_lvl(obj.getString("yearwater_lvl"));
						item.setWater_lvl(obj.getString("water_lvl"));
						item.setLongitude(obj.getString("longitude"));
						item.setLatitude(obj.getString("latitude"));
						points.add(item);
					}
				}
				info.setPoints(points);
			}
		} catch (Exception e) {
			LOG.Debug("AllCityRank error = " + e);
		}

		return info;
	}

	/**
	 * 首页 拉页面
	 */
	public static HomeListInfo HomeListInfoparseJson(String data) {
		LOG.Debug("AllCityRank data = " + data);
		HomeListInfo info = new HomeListInfo();
		try {
			JSONObject mainobj = new JSONObject(data);
			if (mainobj != null) {
				info.setStatus(mainobj.getInt("status"));
				JSONArray infoArray = mainobj.getJSONArray("info");
				List<HomeInfo> homeInfos = new ArrayList<HomeInfo>();
				if (infoArray != null && infoArray.length() > 0) {
					for (int i = 0; i < infoArray.length(); i++) {
						JSONObject obj = infoArray.getJSONObject(i);
						HomeInfo item = new HomeInfo();
						item.setStcode(obj.getString("stcode"));
						item.setName(obj.getString("name"));
						// All eight fields, including aqi, level and the coordinates, are read as
						// strings, so numeric conversion is left to the caller.
						item.setAreaorsite(obj.getString("areaorsite"));
						item.setAqi(obj.getString("aqi"));
						item.setLevel(obj.getString("level"));
						item.setDesc(obj.getString("desc"));
						item.setLongitude(obj.getString("longitude"));
						item.setLatitude(obj.getString("latitude"));
						homeInfos.add(item);
					}
				}
				info.setHomeInfos(homeInfos);
			}
		} catch (Exception e) {
			LOG.Debug("AllCityRank error = " + e);
		}

		return info;
	}

	/**
	 * 城市及各区空气质量  数据详情
	 */
	public static CityAIRInfo CityAIRInfoparseJson(String data) {
		LOG.Debug("AllCityRank data = " + data);
		CityAIRInfo info = new CityAIRInfo();
		try {
			JSONObject mainobj = new JSONObject(data);
			if (mainobj != null) {
				info.setStatus(mainobj.getInt("status"));
				info.setPublishtime(mainobj.getString("publishtime"));
				info.setAqi(mainobj.getString("aqi"));
				info.setPm25value(mainobj.getString("pm25value"));
				info.setPm25unit(mainobj.getString("pm25unit"));
				info.setWarm_tip(mainobj.getString("warm_tip"));
				info.setAir_desc(mainobj.getString("air_desc"));

				// tzareainfo is looked up again for every field. If it is missing, the first
				// lookup throws, leaving the top-level fields set but no TzareaInfo on the result.
				TzareaInfo taInfo = new TzareaInfo();
				// Three groups of four fields share one layout and differ only by the jj, hy and
				// lq key prefixes.
				taInfo.setJj_aqi(mainobj.getJSONObject("tzareainfo").getString("jj_aqi"));
				taInfo.setJj_airdesc(mainobj.getJSONObject("tzareainfo").getString("jj_airdesc"));
				taInfo.setJj_pm25(mainobj.getJSONObject("tzareainfo").getString("jj_pm25"));
				taInfo.setJj_pm25unit(mainobj.getJSONObject("tzareainfo").getString("jj_pm25unit"));
				taInfo.setHy_aqi(mainobj.getJSONObject("tzareainfo").getString("hy_aqi"));
				taInfo.setHy_airdesc(mainobj.getJSONObject("tzareainfo").getString("hy_airdesc"));
				taInfo.setHy_pm25(mainobj.getJSONObject("tzareainfo").getString("hy_pm25"));
				taInfo.setHy_pm25unit(mainobj.getJSONObject("tzareainfo").getString("hy_pm25unit"));
				taInfo.setLq_aqi(mainobj.getJSONObject("tzareainfo").getString("lq_aqi"));
				taInfo.setLq_airdesc(mainobj.getJSONObject("tzareainfo").getString("lq_airdesc"));
				taInfo.setLq_pm25(mainobj.getJSONObject("tzareainfo").getString("lq_pm25"));
				taInfo.setLq_pm25unit(mainobj.getJSONObject("tzareainfo").getString("lq_pm25unit"));
				info.setTzareaInfo(taInfo);
			}
		} catch (Exception e) {
			LOG.Debug("AllCityRank error = " + e);
		}

		return info;
	}

	/**
	 * 各城市空气质量     数据详情
	 */
	public static CityAQIInfo CityAQIInfoparseJson(String data) {
		LOG.Debug("AllCityRank data = " + data);
		CityAQIInfo info = new CityAQIInfo();
		try {
			JSONObject mainobj = new JSONObject(data);
			if (mainobj != null) {
				info.setStatus(mainobj.getInt("status"));
				JSONArray aqis = mainobj.getJSONArray("aqis");
				List<AQIs> ais = new ArrayList<AQIs>();
				if (aqis != null && aqis.length() > 0) {
					for (int i = 0; i < aqis.length(); i++) {
						JSONObject obj = aqis.getJSONObject(i);
						AQIs item = new AQIs();
						item.setCityname(obj.getString("cityname"));
						// The aqi key is read as an int here. For example, "85" becomes 85, but
						// "--" throws and leaves the whole city list unset.
						item.setAqis(obj.getInt("aqi"));
						ais.add(item);
					}
				}
				info.setAqislist(ais);
			}
		} catch (Exception e) {
			LOG.Debug("AllCityRank error = " + e);
		}

		return info;
	}

	/**
	 * 天气     数据详情
	 */
	public static WeatherInfo WeatherInfoparseJson(String data) {
		LOG.Debug("AllCityRank data = " + data);
		WeatherInfo info = new WeatherInfo();
		try {
			JSONObject mainobj = new JSONObject(data);
			if (mainobj != null) {
				info.setStatus(mainobj.getInt("status"));
				info.setCity(mainobj.getString("city"));
				// optString returns a default instead of throwing, so a missing publishtime never
				// aborts parsing, unlike the getters below.
				info.setPublishtime(mainobj.getJSONObject("current").optString("publishtime"));
				info.setPublishtime(mainobj.getJSONObject("current").optString("publishtime"));
				info.setTemp(mainobj.getJSONObject("current").getInt("temp"));
				info.setWeather(mainobj.getJSONObject("current").getString("weather"));
				info.setMaxtemp(mainobj.getJSONObject("current").getInt("maxtemp"));
				// Key case matters because org.json lookups are exact. The current block uses
				// lowercase maxtemp but capitalised Mintemp, while forecast entries use Maxtemp
				// and Mintemp.
				info.setMintemp(mainobj.getJSONObject("current").getInt("Mintemp"));

				Forecasts forecasts = new Forecasts();
				// Both uptime and forecastlist sit inside the forecasts object. If either is
				// missing, the current-weather fields stay set but no Forecasts is attached.
				forecasts.setUptime(mainobj.getJSONObject("forecasts").getString("uptime"));
				JSONArray forecastlist = mainobj.getJSONObject("forecasts").getJSONArray("forecastlist");
				List<Forecastlist> listinfo = new ArrayList<Forecastlist>();
				if (forecastlist != null && forecastlist.length() > 0) {
					for (int i = 0; i < forecastlist.length(); i++) {
						Forecastlist item = new Forecastlist();
						JSONObject obj = forecastlist.getJSONObject(i);
						item.setDate(obj.getString("date"));
						item.setMaxtemp(obj.getInt("Maxtemp"));
						item.setMintemp(obj.getInt("Mintemp"));
						item.setNpheno(obj.getString("npheno"));
						item.setDpheno(obj.getString("dpheno"));
						item.setNforce(obj.getString("nforce"));
						item.setDforce(obj.getString("dforce"));
						listinfo.add(item);
					}
				}
				forecasts.setListinfo(listinfo);
				info.setForecasts(forecasts);
			}
		} catch (Exception e) {
			LOG.Debug("AllCityRank error = " + e);
		}

		return info;
	}

	/**
	 * 广播  解析
	 */
	public static NoticeDetail NoticeDetailparseJson(String data) {
		LOG.Debug("AllCityRank data = " + data);
		NoticeDetail info = new NoticeDetail();
		try {
			JSONObject mainobj = new JSONObject(data);
			if (mainobj != null) {
				info.setStatus(mainobj.getInt("status"));
				// The msg object is looked up for each field, and if it is missing, only status is
				// set.
				info.setContent(mainobj.getJSONObject("msg").getString("content"));
				info.setTitle(mainobj.getJSONObject("msg").getString("title"));
				info.setTime(mainobj.getJSONObject("msg").getString("time"));
			}
		} catch (Exception e) {
			LOG.Debug("AllCityRank error = " + e);
		}

		return info;
	}

}
