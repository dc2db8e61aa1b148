package cn.mivino.android.tzdp.http;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import cn.mivino.android.tzdp.LOG;
import cn.mivino.android.tzdp.city.CityInfo;
import cn.mivino.android.tzdp.env.AbstractEnvPoint;
import cn.mivino.android.tzdp.env.aqi.AirEnvInfo;
import cn.mivino.android.tzdp.env.aqi.AirSiteDetailInfo;
import cn.mivino.android.tzdp.env.aqi.AirSiteInfo;
import cn.mivino.android.tzdp.env.aqi.AqiAllCityInfo;
import cn.mivino.android.tzdp.env.drinkwater.DrinkWaterEnvInfo;
import cn.mivino.android.tzdp.env.drinkwater.DrinkWaterSiteDetailInfo;
import cn.mivino.android.tzdp.env.drinkwater.DrinkWaterSiteInfo;
import cn.mivino.android.tzdp.env.gassource.GasSourceEnvInfo;
import cn.mivino.android.tzdp.env.gassource.GasSourceSiteDetailInfo;
import cn.mivino.android.tzdp.env.gassource.GasSourceSiteInfo;
import cn.mivino.android.tzdp.env.surfacewater.SurfaceWaterEnvInfo;
import cn.mivino.android.tzdp.env.surfacewater.SurfaceWaterSiteDetailInfo;
import cn.mivino.android.tzdp.env.surfacewater.SurfaceWaterSiteInfo;
import cn.mivino.android.tzdp.env.watersource.WaterSourceEnvInfo;
import cn.mivino.android.tzdp.env.watersource.WaterSourceSiteDetailInfo;
import cn.mivino.android.tzdp.env.watersource.WaterSourceSiteInfo;
import cn.mivino.android.tzdp.utils.UtilsJson;
import cn.mivino.android.tzdp.weather.WeatherCityInfo;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Locale;

import org.apache.http.client.methods.HttpGet;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The requests of the environment and weather data (HcEnvData, WeatherData) to the account server.
 * Each request runs off the main thread; its result reaches the IHttpResponse on the main thread:
 * the parsed object through notify(Object), or notify(null, category) when it failed:
 * SESSION_TIMEOUT when the server refused (no reply, an HTTP status other than 200, or a status
 * other than 0 in the reply; GEOCODE_ERROR for an address that names no city), a PARSE_JSON_ error
 * when the reply could not be read (the _AIR_ one for the city's air, the _WEATHER_ one for the
 * weather).
 * The path of a request is the name of its RequestCategory in lower case (the menu and notice lists
 * ask the app's getmenu and getwarnings), its parameters are named as the parameters of the send
 * method, and the fields of the reply as the setters of the model.
 */
public class HcHttpRequest {

	private static final String TAG = "HcHttpRequest# ";

	/**
	 * The server of the first version, used when the system property tzdp.server is not set.
	 */
	private static final String DEFAULT_URL = "http://203.0.113.10:8080/tzdp/";

	public static String ACCOUNT_URL = System.getProperty("tzdp.server", DEFAULT_URL);

	private static final String CHARSET = "UTF-8";

	/**
	 * The kinds of point, as the tags of sendEnvCommand (HcEnvData.AIR_DATA ... GAS_SOURCE_DATA).
	 * Every point parsed keeps its kind in its type.
	 */
	private static final int AIR = 0;
	private static final int DRINK_WATER = 1;
	private static final int SURFACE_WATER = 2;
	private static final int WRAST_WATER = 3;
	private static final int GAS_SOURCE = 4;

	private static final HcHttpRequest REQUEST = new HcHttpRequest();

	private final AbstractHcHttpClient mClient = new DefaultClient();

	public static HcHttpRequest getRequest() {
		return REQUEST;
	}

	/**
	 * The value encoded for a URL query in UTF-8; null gives "".
	 */
	public static String URLEncode(String value) {
		if (null == value) {
			return "";
		}
		try {
			return URLEncoder.encode(value, CHARSET);
		} catch (UnsupportedEncodingException e) {
			// UTF-8 is always supported.
			throw new IllegalStateException(e);
		}
	}

	/**
	 * 请求某城市的监测点列表
	 * @param tag 0 air, 1 drinking water, 2 surface water, 3 water source, 4 gas source
	 */
	public void sendEnvCommand(String cityId, int tag, IHttpResponse response) {
		LOG.D(TAG + "sendEnvCommand cityId = " + cityId + " tag = " + tag);
		switch (tag) {
		case AIR:
			execute(new Command(RequestCategory.AIR_POINTS, cityQuery(cityId), response) {
				@Override
				protected Object parse(JSONObject json) throws JSONException {
					AirEnvInfo info = new AirEnvInfo();
					info.setCityId(json.getString("cityId"));
					info.setAqi(json.getInt("aqi"));
					info.setPollutants(json.getString("pollutants"));
					info.setLevel(json.getString("level"));
					info.setDesc(json.getString("desc"));
					info.setDate(json.getString("date"));
					info.setWarn(json.getString("warn"));
					info.setUpdateTime(json.getLong("updateTime"));
					JSONArray points = json.getJSONArray("points");
					for (int i = 0; i < points.length(); i++) {
						AirSiteInfo site = new AirSiteInfo();
						setAirSite(site, points.getJSONObject(i));
						info.addPoint(site);
					}
					return info;
				}
			});
			break;
		case DRINK_WATER:
			execute(new Command(RequestCategory.DRINK_WATER_POINTS, cityQuery(cityId), response) {
				@Override
				protected Object parse(JSONObject json) throws JSONException {
					DrinkWaterEnvInfo info = new DrinkWaterEnvInfo();
					info.setCityId(json.getString("cityId"));
					info.setDate(json.getString("date"));
					JSONArray points = json.getJSONArray("points");
					for (int i = 0; i < points.length(); i++) {
						DrinkWaterSiteInfo site = new DrinkWaterSiteInfo();
						setDrinkSite(site, points.getJSONObject(i));
						info.addWaterPoint(site);
					}
					return info;
				}
			});
			break;
		case SURFACE_WATER:
			execute(new Command(RequestCategory.SURFACE_WATER_POINTS, cityQuery(cityId), response) {
				@Override
				protected Object parse(JSONObject json) throws JSONException {
					SurfaceWaterEnvInfo info = new SurfaceWaterEnvInfo();
					info.setCityId(json.getString("cityId"));
					JSONArray points = json.getJSONArray("points");
					for (int i = 0; i < points.length(); i++) {
						SurfaceWaterSiteInfo site = new SurfaceWaterSiteInfo();
						setSurfaceSite(site, points.getJSONObject(i));
						info.addWaterPoint(site);
					}
					return info;
				}
			});
			break;
		case WRAST_WATER:
			execute(new Command(RequestCategory.WRAST_SOURCE, cityQuery(cityId), response) {
				@Override
				protected Object parse(JSONObject json) throws JSONException {
					WaterSourceEnvInfo info = new WaterSourceEnvInfo();
					info.setCityId(json.getString("cityId"));
					info.setDate(json.getString("date"));
					JSONArray points = json.getJSONArray("points");
					for (int i = 0; i < points.length(); i++) {
						WaterSourceSiteInfo site = new WaterSourceSiteInfo();
						setPoint(site, points.getJSONObject(i), WRAST_WATER);
						site.setQuality(points.getJSONObject(i).getString("quality"));
						info.addWaterSourcePoint(site);
					}
					return info;
				}
			});
			break;
		case GAS_SOURCE:
			execute(new Command(RequestCategory.GAS_SOURCE, cityQuery(cityId), response) {
				@Override
				protected Object parse(JSONObject json) throws JSONException {
					GasSourceEnvInfo info = new GasSourceEnvInfo();
					info.setCityId(json.getString("cityId"));
					JSONArray points = json.getJSONArray("points");
					for (int i = 0; i < points.length(); i++) {
						GasSourceSiteInfo site = new GasSourceSiteInfo();
						setPoint(site, points.getJSONObject(i), GAS_SOURCE);
						site.setQuality(points.getJSONObject(i).getString("quality"));
						info.addGasSourcePoint(site);
					}
					return info;
				}
			});
			break;
		default:
			LOG.D(TAG + "sendEnvCommand no such tag " + tag);
			break;
		}
	}

	/**
	 * 监测点详情（type 0 日均，其他 实时）
	 */
	public void sendAirSiteNewCommand(String cityId, int type, String pointId, IHttpResponse response) {
		execute(new Command(RequestCategory.GET_AIR_SITE, siteQuery(cityId, type, pointId), response) {
			@Override
			protected Object parse(JSONObject json) throws JSONException {
				AirSiteDetailInfo detail = new AirSiteDetailInfo();
				setAirSite(detail, json);
				detail.type = json.getInt("type");
				detail.cityId = json.getString("cityId");
				JSONArray infos = json.getJSONArray("infos");
				for (int i = 0; i < infos.length(); i++) {
					JSONObject row = infos.getJSONObject(i);
					detail.setInfo(row.getString("name"), row.getString("nd"), row.getString("condition"));
				}
				return detail;
			}
		});
	}

	public void sendDrinkWaterSiteNewCommand(String cityId, int type, String pointId, IHttpResponse response) {
		execute(new Command(RequestCategory.GET_DRINK_WATER_SITE, siteQuery(cityId, type, pointId), response) {
			@Override
			protected Object parse(JSONObject json) throws JSONException {
				DrinkWaterSiteDetailInfo detail = new DrinkWaterSiteDetailInfo();
				setDrinkSite(detail, json);
				detail.type = json.getInt("type");
				detail.cityId = json.getString("cityId");
				JSONArray infos = json.getJSONArray("infos");
				for (int i = 0; i < infos.length(); i++) {
					JSONObject row = infos.getJSONObject(i);
					detail.setInfo(row.getString("name"), row.getString("nd"), row.getString("condition"));
				}
				return detail;
			}
		});
	}

	public void sendSurfaceWaterSiteNewCommand(String cityId, int type, String pointId, IHttpResponse response) {
		execute(new Command(RequestCategory.GET_SURFACE_WATER_SITE, siteQuery(cityId, type, pointId), response) {
			@Override
			protected Object parse(JSONObject json) throws JSONException {
				SurfaceWaterSiteDetailInfo detail = new SurfaceWaterSiteDetailInfo();
				setSurfaceSite(detail, json);
				detail.type = json.getInt("type");
				JSONArray infos = json.getJSONArray("infos");
				for (int i = 0; i < infos.length(); i++) {
					JSONObject row = infos.getJSONObject(i);
					detail.addInfo(new SurfaceWaterSiteDetailInfo.SurfaceDetailInfo(row.getString("name"),
							row.getString("nd"), row.getString("condition")));
				}
				return detail;
			}
		});
	}

	public void sendWrastWaterSiteNewCommand(String cityId, int type, String pointId, IHttpResponse response) {
		execute(new Command(RequestCategory.GET_WRAST_SOURCE_SITE, siteQuery(cityId, type, pointId), response) {
			@Override
			protected Object parse(JSONObject json) throws JSONException {
				WaterSourceSiteDetailInfo detail = new WaterSourceSiteDetailInfo();
				setPoint(detail, json, WRAST_WATER);
				detail.setQuality(json.getString("quality"));
				detail.type = json.getInt("type");
				detail.cityId = json.getString("cityId");
				JSONArray infos = json.getJSONArray("infos");
				for (int i = 0; i < infos.length(); i++) {
					JSONObject row = infos.getJSONObject(i);
					detail.setInfo(row.getString("name"), row.getString("nd"), row.getString("condition"));
				}
				return detail;
			}
		});
	}

	public void sendGasSourceSiteNewCommand(String cityId, int type, String pointId, IHttpResponse response) {
		execute(new Command(RequestCategory.GET_GAS_SOURCE_SITE, siteQuery(cityId, type, pointId), response) {
			@Override
			protected Object parse(JSONObject json) throws JSONException {
				GasSourceSiteDetailInfo detail = new GasSourceSiteDetailInfo();
				setPoint(detail, json, GAS_SOURCE);
				detail.setQuality(json.getString("quality"));
				detail.type = json.getInt("type");
				JSONArray infos = json.getJSONArray("infos");
				for (int i = 0; i < infos.length(); i++) {
					JSONObject row = infos.getJSONObject(i);
					detail.addInfo(new GasSourceSiteDetailInfo.GasDetailInfo(row.getString("name"),
							row.getString("nd"), row.getString("condition")));
				}
				return detail;
			}
		});
	}

	/**
	 * The commands of the first request protocol (HcApplication.isOldRequest) ask the same as the
	 * New ones.
	 */
	public void sendAirSiteCommand(String cityId, int type, String pointId, IHttpResponse response) {
		sendAirSiteNewCommand(cityId, type, pointId, response);
	}

	public void sendDrinkWaterSiteCommand(String cityId, int type, String pointId, IHttpResponse response) {
		sendDrinkWaterSiteNewCommand(cityId, type, pointId, response);
	}

	public void sendSurfaceWaterSiteCommand(String cityId, int type, String pointId, IHttpResponse response) {
		sendSurfaceWaterSiteNewCommand(cityId, type, pointId, response);
	}

	public void sendGasSourceSiteCommand(String cityId, int type, String pointId, IHttpResponse response) {
		sendGasSourceSiteNewCommand(cityId, type, pointId, response);
	}

	public void sendWrastWaterSiteCommand(String cityId, int type, String pointId, IHttpResponse response) {
		sendWrastWaterSiteNewCommand(cityId, type, pointId, response);
	}

	/**
	 * 全省城市空气质量排名：the ranking in the reply's order, seq 1 the best; the asked city is the
	 * reply's city.
	 */
	public void sendAllCityRankCommand(String cityId, IHttpResponse response) {
		execute(new Command(RequestCategory.GET_ALL_CITY_RANK, cityQuery(cityId), response) {
			@Override
			protected Object parse(JSONObject json) throws JSONException {
				AqiAllCityInfo info = new AqiAllCityInfo();
				info.setCityId(json.getString("cityId"));
				JSONArray ranks = json.getJSONArray("cityRanks");
				for (int i = 0; i < ranks.length(); i++) {
					JSONObject row = ranks.getJSONObject(i);
					AqiAllCityInfo.CityRank rank = new AqiAllCityInfo.CityRank();
					rank.cityId = row.getString("cityId");
					rank.cityName = row.getString("cityName");
					rank.seq = row.getInt("seq");
					rank.aqi = row.getInt("aqi");
					info.addCityRank(rank);
				}
				return info;
			}
		});
	}

	/**
	 * 获取地区code和地区名称: the city the address names, as a CityInfo (id, name); an address
	 * that names no city gives GEOCODE_ERROR.
	 */
	public void sendGeoCodeCommand(String address, IHttpResponse response) {
		Command command = new Command(RequestCategory.GET_CITY_GEOCODE, "address=" + URLEncode(address), response) {
			@Override
			protected Object parse(JSONObject json) throws JSONException {
				CityInfo city = new CityInfo();
				city.setId(json.getString("id"));
				city.setName(json.getString("name"));
				return city;
			}
		};
		command.mRefused = ResponseCategory.GEOCODE_ERROR;
		execute(command);
	}

	/**
	 * The city's weather with its living indices and the days of its forecast, as a
	 * WeatherCityInfo fetched now.
	 */
	public void sendWeatherCommand(String cityId, IHttpResponse response) {
		execute(new Command(RequestCategory.LIVING, cityQuery(cityId), response) {
			@Override
			protected Object parse(JSONObject json) throws JSONException {
				WeatherCityInfo info = new WeatherCityInfo();
				info.setCityId(json.getString("cityId"));
				info.setCityName(json.getString("cityName"));
				info.setCurrentTep(json.getString("currentTep"));
				info.setPublished(json.getLong("published"));
				info.setSD(json.getString("SD"));
				info.setZWX(json.getString("ZWX"));
				info.setCL(json.getString("CL"));
				info.setLY(json.getString("LY"));
				info.setLVY(json.getString("LVY"));
				JSONArray days = json.getJSONArray("daysWeather");
				for (int i = 0; i < days.length(); i++) {
					JSONObject row = days.getJSONObject(i);
					WeatherCityInfo.DayInfo day = new WeatherCityInfo.DayInfo();
					day.setWeather(row.getString("weather"));
					day.setWind(row.getString("wind"));
					day.setLowTemp(row.getString("lowTemp"));
					day.setHighTemp(row.getString("highTemp"));
					info.addDayWeather(day);
				}
				info.setLastTime(System.currentTimeMillis());
				return info;
			}
		});
	}

	/**
	 * 侧边菜单：the same getmenu as the drawer's, read by UtilsJson.
	 */
	public void getMenuList(IHttpResponse response) {
		execute(new TextCommand(RequestCategory.MENULIST, "getmenu", "", response) {
			@Override
			protected Object parse(String data) {
				return UtilsJson.parseJson(data);
			}
		});
	}

	/**
	 * 通知列表：the same getwarnings as the notice page's, read by UtilsJson.
	 */
	public void getNoticeList(IHttpResponse response, int type, int msgtype, int num, String referid) {
		String query = "type=" + type + "&msgtype=" + msgtype + "&num=" + num + "&referid=" + URLEncode(referid);
		execute(new TextCommand(RequestCategory.NOTICELIST, "getwarnings", query, response) {
			@Override
			protected Object parse(String data) {
				return UtilsJson.NoticeInfoparseJson(data);
			}
		});
	}

	private void execute(AbstractHttp http) {
		mClient.execute(http);
	}

	private static String cityQuery(String cityId) {
		return "cityId=" + URLEncode(cityId);
	}

	private static String siteQuery(String cityId, int type, String pointId) {
		return "cityId=" + URLEncode(cityId) + "&type=" + type + "&pointId=" + URLEncode(pointId);
	}

	private static void setPoint(AbstractEnvPoint point, JSONObject json, int kind) throws JSONException {
		point.setPointId(json.getString("pointId"));
		point.setAddress(json.getString("address"));
		point.setLongitude(json.getInt("longitude"));
		point.setLatitude(json.getInt("latitude"));
		point.setUpdateTime(json.getString("updateTime"));
		point.setType(kind);
	}

	private static void setAirSite(AirSiteInfo site, JSONObject json) throws JSONException {
		setPoint(site, json, AIR);
		site.setLevel(json.getInt("level"));
		site.setRealvalue(json.getInt("realvalue"));
		site.setQuality(json.getString("quality"));
		site.setStrLevel(json.getString("strLevel"));
		site.setStrAirlevel(json.getString("strAirlevel"));
	}

	private static void setDrinkSite(DrinkWaterSiteInfo site, JSONObject json) throws JSONException {
		setPoint(site, json, DRINK_WATER);
		site.setLevel(json.getInt("level"));
		site.setQuality(json.getString("quality"));
		site.setArea(json.getString("area"));
	}

	private static void setSurfaceSite(SurfaceWaterSiteInfo site, JSONObject json) throws JSONException {
		setPoint(site, json, SURFACE_WATER);
		site.setLevel(json.getInt("level"));
		site.setQuality(json.getString("quality"));
	}

	/**
	 * The main-thread side of a request: the parsed result is posted to it, and a failure of the
	 * request (no reply, or an HTTP status other than 200) reaches its IHttpResponse as
	 * SESSION_TIMEOUT.
	 */
	private static class ReplyHandler extends Handler {
		private final IHttpResponse mResponse;

		ReplyHandler(IHttpResponse response) {
			super(Looper.getMainLooper());
			mResponse = response;
		}

		@Override
		public void handleMessage(Message msg) {
			LOG.D(TAG + msg.obj + " failed, status = " + msg.what);
			mResponse.notify(null, ResponseCategory.SESSION_TIMEOUT);
		}
	}

	/**
	 * A GET of ACCOUNT_URL + path + "?" + query whose reply text parse(String) reads on the worker
	 * thread; the result, or the failure, is delivered on the main thread. A null result is the
	 * server's refusal, delivered as mRefused.
	 */
	private abstract class TextCommand extends AbstractHttp {
		private final ReplyHandler mReply;
		protected ResponseCategory mRefused = ResponseCategory.SESSION_TIMEOUT;

		TextCommand(RequestCategory category, String path, String query, IHttpResponse response) {
			this(category, new HttpGet(ACCOUNT_URL + path + "?" + query), new ReplyHandler(response));
		}

		private TextCommand(RequestCategory category, HttpGet get, ReplyHandler reply) {
			super(mClient, get, reply);
			mCategory = category;
			mReply = reply;
			LOG.D(TAG + category + " url = " + get.getURI());
		}

		protected abstract Object parse(String data) throws JSONException;

		@Override
		public void parseJson(String data) {
			LOG.D(TAG + mCategory + " data = " + data);
			ResponseCategory failure;
			try {
				final Object result = parse(data);
				if (null != result) {
					mReply.post(new Runnable() {
						@Override
						public void run() {
							mReply.mResponse.notify(result);
						}
					});
					return;
				}
				failure = mRefused;
			} catch (JSONException e) {
				LOG.D(TAG + mCategory + " parse error e = " + e);
				failure = parseError(mCategory);
			}
			final ResponseCategory category = failure;
			mReply.post(new Runnable() {
				@Override
				public void run() {
					mReply.mResponse.notify(null, category);
				}
			});
		}
	}

	/**
	 * A request of this protocol: GET ACCOUNT_URL + the category's name in lower case + "?" +
	 * query. Its reply is a JSON object whose status 0 means success (any other is a refusal);
	 * parse(JSONObject) makes the model of it.
	 */
	private abstract class Command extends TextCommand {

		Command(RequestCategory category, String query, IHttpResponse response) {
			super(category, category.name().toLowerCase(Locale.US), query, response);
		}

		protected abstract Object parse(JSONObject json) throws JSONException;

		@Override
		protected Object parse(String data) throws JSONException {
			JSONObject json = new JSONObject(data);
			if (json.getInt("status") != 0) {
				return null;
			}
			return parse(json);
		}
	}

	/**
	 * The city's air (the weather page's AQI) and the weather have their own parse errors.
	 */
	private static ResponseCategory parseError(RequestCategory category) {
		switch (category) {
		case AIR_POINTS:
			return ResponseCategory.PARSE_JSON_AIR_ERROR;
		case LIVING:
			return ResponseCategory.PARSE_JSON_WEATHER_ERROR;
		default:
			return ResponseCategory.PARSE_JSON_ERROR;
		}
	}
}
