/*
 * install registers thirteen handlers. The list handlers build every point of a city from its hour
 * readings through airSite, waterSite or source, then drop the infos rows with listed. The detail
 * handlers build one point for the asked type (0 day, else hour) and merge it with status, type
 * and cityId in detail. Readings are arrays in the order of the name tables, so position i picks
 * the name, unit and limits, and extra values are ignored. For example, a PM2.5 day value of 55
 * lies between 35 and 75, giving IAQI 50 + 50 × 20 / 40 = 75.
 */
package server;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Part of the stand-in for the app's data server (see TzdpServer).
 * The endpoints of the app's old request stack (cn.mivino.android.tzdp.http.HcHttpRequest, for HcEnvData and
 * WeatherData): path = the RequestCategory's name in lower case, parameters named as the Java parameters (cityId,
 * type, pointId, address), reply fields named as the model setters. status 0 = success, 1 = unknown city/point or
 * bad parameter.
 * Data keys: cities, sites, water, surfacewater (CoreEndpoints'), and this file's own: airvalues (per air site
 * stcode: hour and day concentrations of PM2.5, PM10, SO2, NO2, CO, O3), watervalues (per water/surfacewater
 * stcode: hour and day pH, DO, CODMn, NH3-N, TP), sources (outlets: cityid, stcode, name, kind "water" (pH, COD,
 * NH3-N, TP) or "gas" (SO2, NOx, dust), longitude, latitude, hour and day readings), humidity (per city id, %).
 * Computed: AQI of a site = the highest IAQI of its pollutants (HJ 633-2012, rounded up; hour values against the
 * 1-hour limits of SO2, NO2, CO, O3, day values against the 24-hour / O3 8-hour ones), its primary pollutant (AQI
 * above 50), level words; water class = the worst class of the items (GB 3838-2002), 达标 when within the point's
 * target class (std_level); outlets 达标/超标 against their discharge limits; the city ranking by AQI; the living
 * indices from the day's weather and AQI.
 */
final class EnvEndpoints {

	private static final String NONE = "--";

	// ---- air (HJ 633-2012) ----------------------------------------------------------------------------------

	private static final String[] AIR_NAMES = { "PM2.5", "PM10", "SO2", "NO2", "CO", "O3" };
	private static final String[] AIR_UNITS = { "μg/m³", "μg/m³", "μg/m³", "μg/m³", "mg/m³", "μg/m³" };
	private static final double[] IAQI = { 0, 50, 100, 150, 200, 300, 400, 500 };
	/** Concentration limits for the IAQI steps above, day: 24-hour averages (O3 8-hour, up to IAQI 300). */
	private static final double[][] DAY_LIMITS = {
			{ 0, 35, 75, 115, 150, 250, 350, 500 },
			{ 0, 50, 150, 250, 350, 420, 500, 600 },
			{ 0, 50, 150, 475, 800, 1600, 2100, 2620 },
			{ 0, 40, 80, 180, 280, 565, 750, 940 },
			{ 0, 2, 4, 14, 24, 36, 48, 60 },
			{ 0, 100, 160, 215, 265, 800 } };
	/** Hour: 1-hour averages of SO2 (up to IAQI 200), NO2, CO, O3; PM as the day. */
	private static final double[][] HOUR_LIMITS = {
			DAY_LIMITS[0],
			DAY_LIMITS[1],
			{ 0, 150, 500, 650, 800 },
			{ 0, 100, 200, 700, 1200, 2340, 3090, 3840 },
			{ 0, 5, 10, 35, 60, 90, 120, 150 },
			{ 0, 160, 200, 300, 400, 800, 1000, 1200 } };

	// ---- surface and drinking water (GB 3838-2002) -----------------------------------------------------------

	private static final String[] WATER_NAMES = { "pH", "溶解氧", "高锰酸盐指数", "氨氮", "总磷" };
	private static final String[] WATER_UNITS = { "", "mg/L", "mg/L", "mg/L", "mg/L" };
	/** Upper limits of classes I..V (溶解氧: lower limits); pH must be 6..9 in every class. */
	private static final double[][] WATER_LIMITS = {
			{ 6, 9 },
			{ 7.5, 6, 5, 3, 2 },
			{ 2, 4, 6, 10, 15 },
			{ 0.15, 0.5, 1.0, 1.5, 2.0 },
			{ 0.02, 0.1, 0.2, 0.3, 0.4 } };

	// ---- outlets (GB 8978-1996 一级, GB 13223-2011) --------------------------------------------------------

	private static final String[] WRAST_NAMES = { "pH", "化学需氧量", "氨氮", "总磷" };
	private static final String[] WRAST_UNITS = { "", "mg/L", "mg/L", "mg/L" };
	/** {low, high} for pH, else {high}. */
	private static final double[][] WRAST_LIMITS = { { 6, 9 }, { 100 }, { 15 }, { 0.5 } };
	private static final String[] GAS_NAMES = { "二氧化硫", "氮氧化物", "烟尘" };
	private static final String[] GAS_UNITS = { "mg/m³", "mg/m³", "mg/m³" };
	private static final double[][] GAS_LIMITS = { { 200 }, { 200 }, { 30 } };

	private static final String[] ZWX = { "最弱", "弱", "中等", "强", "很强" };
	private static final String[] SUIT = { "适宜", "较适宜", "较不宜", "不宜" };

	private EnvEndpoints() {
	}

	static void install(TzdpServer s) {
		s.register("air_points", new Endpoint() {
			@Override
			public Object answer(Map<String, String> params, TzdpServer server) {
				return airPoints(server, params.get("cityId"));
			}
		});
		s.register("drink_water_points", new Endpoint() {
			@Override
			public Object answer(Map<String, String> params, TzdpServer server) {
				return waterPoints(server, "water", "area_name", params.get("cityId"));
			}
		});
		s.register("surface_water_points", new Endpoint() {
			@Override
			public Object answer(Map<String, String> params, TzdpServer server) {
				return waterPoints(server, "surfacewater", "sec_name", params.get("cityId"));
			}
		});
		s.register("wrast_source", new Endpoint() {
			@Override
			public Object answer(Map<String, String> params, TzdpServer server) {
				return sources(server, "water", params.get("cityId"));
			}
		});
		s.register("gas_source", new Endpoint() {
			@Override
			public Object answer(Map<String, String> params, TzdpServer server) {
				return sources(server, "gas", params.get("cityId"));
			}
		});
		s.register("get_air_site", new Endpoint() {
			@Override
			public Object answer(Map<String, String> params, TzdpServer server) {
				Map<String, Object> site = CoreEndpoints.find(CoreEndpoints.list(server, "sites"), "stcode",
						params.get("pointId"));
				Integer type = type(params);
				if (site == null || type == null) {
					return CoreEndpoints.fail(type == null ? "参数错误" : "没有该监测点");
				}
				return detail(airSite(server, site, type.intValue() == 0), site, type);
			}
		});
		s.register("get_drink_water_site", new Endpoint() {
			@Override
			public Object answer(Map<String, String> params, TzdpServer server) {
				return waterDetail(server, "water", "area_name", params);
			}
		});
		s.register("get_surface_water_site", new Endpoint() {
			@Override
			public Object answer(Map<String, String> params, TzdpServer server) {
				return waterDetail(server, "surfacewater", "sec_name", params);
			}
		});
		s.register("get_wrast_source_site", new Endpoint() {
			@Override
			public Object answer(Map<String, String> params, TzdpServer server) {
				return sourceDetail(server, "water", params);
			}
		});
		s.register("get_gas_source_site", new Endpoint() {
			@Override
			public Object answer(Map<String, String> params, TzdpServer server) {
				return sourceDetail(server, "gas", params);
			}
		});
		s.register("get_all_city_rank", new Endpoint() {
			@Override
			public Object answer(Map<String, String> params, TzdpServer server) {
				return rank(server, params.get("cityId"));
			}
		});
		s.register("get_city_geocode", new Endpoint() {
			@Override
			public Object answer(Map<String, String> params, TzdpServer server) {
				String address = CoreEndpoints.param(params, "address", "");
				for (Map<String, Object> c : CoreEndpoints.list(server, "cities")) {
					String name = CoreEndpoints.str(c.get("name"));
					String shortName = name.endsWith("市") ? name.substring(0, name.length() - 1) : name;
					if (shortName.length() > 0 && address.contains(shortName)) {
						Map<String, Object> r = CoreEndpoints.ok();
						r.put("id", CoreEndpoints.str(c.get("id")));
						r.put("name", name);
						return r;
					}
				}
				return CoreEndpoints.fail("没有找到该地区");
			}
		});
		s.register("living", new Endpoint() {
			@Override
			public Object answer(Map<String, String> params, TzdpServer server) {
				return living(server, params.get("cityId"));
			}
		});
	}

	// ---- air ------------------------------------------------------------------------------------------------

	/** The city's air (CoreEndpoints' "air" of the city) with all its sites, real time. */
	static Map<String, Object> airPoints(TzdpServer server, String cityId) {
		Map<String, Object> city = CoreEndpoints.city(server, cityId);
		if (city == null) {
			return CoreEndpoints.fail("未知城市");
		}
		Map<String, Object> air = CoreEndpoints.map(city.get("air"));
		int aqi = CoreEndpoints.intOf(air.get("aqi"));
		int band = CoreEndpoints.aqiBand(aqi);
		// The city's primary pollutant: the higher IAQI of its PM2.5 and PM10 day values.
		int pm25 = iaqi(doubleOf(air.get("pm25")), DAY_LIMITS[0]);
		int pm10 = iaqi(doubleOf(air.get("pm10")), DAY_LIMITS[1]);
		Map<String, Object> r = CoreEndpoints.ok();
		r.put("cityId", cityId);
		r.put("aqi", aqi);
		r.put("pollutants", aqi <= 50 ? NONE : AIR_NAMES[pm10 > pm25 ? 1 : 0]);
		r.put("level", CoreEndpoints.AQI_LEVEL[band]);
		r.put("desc", CoreEndpoints.AQI_DESC[band]);
		r.put("date", CoreEndpoints.hourNow());
		r.put("warn", CoreEndpoints.AQI_TIP[band]);
		r.put("updateTime", hourMillis(false));
		List<Object> points = new ArrayList<Object>();
		for (Map<String, Object> site : CoreEndpoints.ofCity(server, "sites", cityId)) {
			points.add(listed(airSite(server, site, false)));
		}
		r.put("points", points);
		return r;
	}

	/** A site's values (day or hour): realvalue = AQI, quality = primary pollutant, infos = one row a pollutant. */
	static Map<String, Object> airSite(TzdpServer server, Map<String, Object> site, boolean day) {
		List<Object> values = values(server, "airvalues", site, day);
		Map<String, Object> m = point(site, day);
		List<Object> infos = new ArrayList<Object>();
		int aqi = 0;
		int primary = -1;
		for (int i = 0; i < values.size() && i < AIR_NAMES.length; i++) {
			double c = doubleOf(values.get(i));
			int v = iaqi(c, (day ? DAY_LIMITS : HOUR_LIMITS)[i]);
			if (v > aqi) {
				aqi = v;
				primary = i;
			}
			infos.add(row(AIR_NAMES[i], CoreEndpoints.str(values.get(i)) + AIR_UNITS[i], CoreEndpoints.aqiDesc(v)));
		}
		boolean none = infos.isEmpty();
		int band = CoreEndpoints.aqiBand(aqi);
		m.put("level", none ? 0 : band + 1);
		m.put("realvalue", aqi);
		m.put("quality", none || aqi <= 50 ? NONE : AIR_NAMES[primary]);
		m.put("strLevel", none ? NONE : CoreEndpoints.AQI_LEVEL[band]);
		m.put("strAirlevel", none ? NONE : CoreEndpoints.AQI_DESC[band]);
		m.put("infos", infos);
		return m;
	}

	/** HJ 633-2012: linear between the limits, rounded up; beyond the table its top. */
	static int iaqi(double c, double[] limits) {
		for (int i = 1; i < limits.length; i++) {
			if (c <= limits[i]) {
				double v = IAQI[i - 1] + (IAQI[i] - IAQI[i - 1]) * (c - limits[i - 1]) / (limits[i] - limits[i - 1]);
				return (int) Math.ceil(v - 1e-9);
			}
		}
		return (int) IAQI[limits.length - 1];
	}

	// ---- water ----------------------------------------------------------------------------------------------

	static Map<String, Object> waterPoints(TzdpServer server, String key, String areaField, String cityId) {
		if (CoreEndpoints.city(server, cityId) == null) {
			return CoreEndpoints.fail("未知城市");
		}
		List<Object> points = new ArrayList<Object>();
		for (Map<String, Object> p : CoreEndpoints.ofCity(server, key, cityId)) {
			points.add(listed(waterSite(server, p, areaField, false)));
		}
		Map<String, Object> r = CoreEndpoints.ok();
		r.put("cityId", cityId);
		r.put("date", CoreEndpoints.hourNow());
		r.put("points", points);
		return r;
	}

	static Object waterDetail(TzdpServer server, String key, String areaField, Map<String, String> params) {
		Map<String, Object> p = CoreEndpoints.find(CoreEndpoints.list(server, key), "stcode", params.get("pointId"));
		Integer type = type(params);
		if (p == null || type == null) {
			return CoreEndpoints.fail(type == null ? "参数错误" : "没有该监测点");
		}
		return detail(waterSite(server, p, areaField, type.intValue() == 0), p, type);
	}

	/** level = the worst class of the items (0 without readings), quality 达标 within the target class. */
	static Map<String, Object> waterSite(TzdpServer server, Map<String, Object> p, String areaField, boolean day) {
		List<Object> values = values(server, "watervalues", p, day);
		Map<String, Object> m = point(p, day);
		List<Object> infos = new ArrayList<Object>();
		int level = 0;
		for (int i = 0; i < values.size() && i < WATER_NAMES.length; i++) {
			int c = waterClass(i, doubleOf(values.get(i)));
			level = Math.max(level, c);
			String condition = i == 0 ? (c == 1 ? "达标" : "超标") : CoreEndpoints.WATER_CLASS[c - 1];
			infos.add(row(WATER_NAMES[i], CoreEndpoints.str(values.get(i)) + WATER_UNITS[i], condition));
		}
		m.put("level", level);
		m.put("quality", level == 0 ? "" : level <= CoreEndpoints.intOf(p.get("std_level")) ? "达标" : "超标");
		m.put("area", CoreEndpoints.str(p.get(areaField)));
		m.put("infos", infos);
		return m;
	}

	/** 1..6 for I..劣V; pH is 1 within 6..9, else 6. */
	static int waterClass(int item, double v) {
		double[] limits = WATER_LIMITS[item];
		if (item == 0) {
			return v >= limits[0] && v <= limits[1] ? 1 : 6;
		}
		for (int i = 0; i < limits.length; i++) {
			if (item == 1 ? v >= limits[i] : v <= limits[i]) {
				return i + 1;
			}
		}
		return 6;
	}

	// ---- outlets --------------------------------------------------------------------------------------------

	static Map<String, Object> sources(TzdpServer server, String kind, String cityId) {
		if (CoreEndpoints.city(server, cityId) == null) {
			return CoreEndpoints.fail("未知城市");
		}
		List<Object> points = new ArrayList<Object>();
		for (Map<String, Object> p : CoreEndpoints.ofCity(server, "sources", cityId)) {
			if (kind.equals(p.get("kind"))) {
				points.add(listed(source(p, kind, false)));
			}
		}
		Map<String, Object> r = CoreEndpoints.ok();
		r.put("cityId", cityId);
		r.put("date", CoreEndpoints.hourNow());
		r.put("points", points);
		return r;
	}

	static Object sourceDetail(TzdpServer server, String kind, Map<String, String> params) {
		Map<String, Object> p = CoreEndpoints.find(CoreEndpoints.list(server, "sources"), "stcode",
				params.get("pointId"));
		Integer type = type(params);
		if (p == null || !kind.equals(p.get("kind")) || type == null) {
			return CoreEndpoints.fail(type == null ? "参数错误" : "没有该污染源");
		}
		return detail(source(p, kind, type.intValue() == 0), p, type);
	}

	/** quality 达标排放 when every reading is within its limit. */
	static Map<String, Object> source(Map<String, Object> p, String kind, boolean day) {
		boolean water = "water".equals(kind);
		String[] names = water ? WRAST_NAMES : GAS_NAMES;
		String[] units = water ? WRAST_UNITS : GAS_UNITS;
		double[][] limits = water ? WRAST_LIMITS : GAS_LIMITS;
		List<Object> values = list(p.get(day ? "day" : "hour"));
		Map<String, Object> m = point(p, day);
		List<Object> infos = new ArrayList<Object>();
		boolean ok = true;
		for (int i = 0; i < values.size() && i < names.length; i++) {
			double v = doubleOf(values.get(i));
			double[] l = limits[i];
			boolean within = l.length == 2 ? v >= l[0] && v <= l[1] : v <= l[0];
			ok &= within;
			infos.add(row(names[i], CoreEndpoints.str(values.get(i)) + units[i], within ? "达标" : "超标"));
		}
		m.put("quality", infos.isEmpty() ? "" : ok ? "达标排放" : "超标排放");
		m.put("infos", infos);
		return m;
	}

	// ---- ranking, weather -----------------------------------------------------------------------------------

	/** Every city by its AQI, the best (lowest) first; seq from 1. */
	static Map<String, Object> rank(TzdpServer server, String cityId) {
		if (CoreEndpoints.city(server, cityId) == null) {
			return CoreEndpoints.fail("未知城市");
		}
		List<Map<String, Object>> cities = CoreEndpoints.list(server, "cities");
		Collections.sort(cities, new Comparator<Map<String, Object>>() {
			@Override
			public int compare(Map<String, Object> a, Map<String, Object> b) {
				int c = aqi(a) - aqi(b);
				return c != 0 ? c : CoreEndpoints.str(a.get("id")).compareTo(CoreEndpoints.str(b.get("id")));
			}
		});
		List<Object> ranks = new ArrayList<Object>();
		for (Map<String, Object> c : cities) {
			Map<String, Object> m = new LinkedHashMap<String, Object>();
			m.put("cityId", CoreEndpoints.str(c.get("id")));
			m.put("cityName", CoreEndpoints.str(c.get("name")));
			m.put("seq", ranks.size() + 1);
			m.put("aqi", aqi(c));
			ranks.add(m);
		}
		Map<String, Object> r = CoreEndpoints.ok();
		r.put("cityId", cityId);
		r.put("cityRanks", ranks);
		return r;
	}

	private static int aqi(Map<String, Object> city) {
		return CoreEndpoints.intOf(CoreEndpoints.map(city.get("air")).get("aqi"));
	}

	/**
	 * The city's weather (CoreEndpoints' "now" and "days") with humidity and the living indices of today:
	 * 紫外线 from the daytime sky, 晨练 from the sky, wind and AQI, 晾晒 from the sky, 旅游 from sky and heat.
	 */
	static Map<String, Object> living(TzdpServer server, String cityId) {
		Map<String, Object> city = CoreEndpoints.city(server, cityId);
		if (city == null) {
			return CoreEndpoints.fail("未知城市");
		}
		Map<String, Object> now = CoreEndpoints.map(city.get("now"));
		List<Map<String, Object>> days = CoreEndpoints.maps(city.get("days"));
		Map<String, Object> today = days.isEmpty() ? new LinkedHashMap<String, Object>() : days.get(0);
		String sky = CoreEndpoints.str(today.get("dpheno"));
		if (sky.length() == 0) {
			sky = CoreEndpoints.str(now.get("weather"));
		}
		// The first weather of a change ("多云转晴" is 多云 until noon).
		String first = sky.contains("转") ? sky.substring(0, sky.indexOf('转')) : sky;
		boolean wet = first.contains("雨") || first.contains("雪");
		boolean heavy = first.contains("大") || first.contains("暴");
		int max = CoreEndpoints.intOf(today.get("max"));
		int aqi = aqi(city);
		int wind = windLevel(CoreEndpoints.str(today.get("dforce")));

		int zwx = wet ? 0 : first.contains("阴") ? 1 : first.contains("晴") ? (max >= 33 ? 4 : 3) : 2;
		int cl = wet || aqi > 150 ? 3 : aqi > 100 ? 2 : first.contains("阴") || wind >= 4 ? 1 : 0;
		int ly = wet ? 3 : first.contains("阴") ? 2 : first.contains("晴") ? 0 : 1;
		int lvy = wet ? (heavy ? 3 : 2) : max >= 35 ? 2 : first.contains("阴") ? 1 : 0;

		Map<String, Object> r = CoreEndpoints.ok();
		r.put("cityId", cityId);
		r.put("cityName", CoreEndpoints.str(city.get("name")));
		r.put("currentTep", CoreEndpoints.str(now.get("temp")));
		r.put("published", hourMillis(false));
		r.put("SD", CoreEndpoints.str(CoreEndpoints.map(server.data().get("humidity")).get(cityId)));
		r.put("ZWX", ZWX[zwx]);
		r.put("CL", SUIT[cl]);
		r.put("LY", SUIT[ly]);
		r.put("LVY", SUIT[lvy]);
		List<Object> list = new ArrayList<Object>();
		for (Map<String, Object> d : days) {
			String dp = CoreEndpoints.str(d.get("dpheno"));
			String np = CoreEndpoints.str(d.get("npheno"));
			Map<String, Object> m = new LinkedHashMap<String, Object>();
			m.put("weather", dp.endsWith(np) ? dp : dp + "转" + np);
			m.put("wind", CoreEndpoints.str(d.get("dforce")));
			m.put("lowTemp", CoreEndpoints.intOf(d.get("min")) + "℃");
			m.put("highTemp", CoreEndpoints.intOf(d.get("max")) + "℃");
			list.add(m);
		}
		r.put("daysWeather", list);
		return r;
	}

	/** "东南风4级" gives 4; no number (微风) 0. */
	private static int windLevel(String force) {
		StringBuilder digits = new StringBuilder();
		for (char c : force.toCharArray()) {
			if (Character.isDigit(c)) {
				digits.append(c);
			} else if (digits.length() > 0) {
				break;
			}
		}
		return digits.length() == 0 ? 0 : Integer.parseInt(digits.toString());
	}

	// ---- helpers --------------------------------------------------------------------------------------------

	/** A detail: the point's fields with the asked type and its city. */
	private static Map<String, Object> detail(Map<String, Object> site, Map<String, Object> point, Integer type) {
		Map<String, Object> r = CoreEndpoints.ok();
		r.put("type", type);
		r.put("cityId", CoreEndpoints.str(point.get("cityid")));
		r.putAll(site);
		return r;
	}

	/** pointId, address, coordinates in millionths of a degree, updateTime (ms: this hour, or today 00:00). */
	private static Map<String, Object> point(Map<String, Object> p, boolean day) {
		Map<String, Object> m = new LinkedHashMap<String, Object>();
		m.put("pointId", CoreEndpoints.str(p.get("stcode")));
		m.put("address", CoreEndpoints.str(p.get("name")));
		m.put("longitude", Math.round(doubleOf(p.get("longitude")) * 1e6));
		m.put("latitude", Math.round(doubleOf(p.get("latitude")) * 1e6));
		m.put("updateTime", String.valueOf(hourMillis(day)));
		return m;
	}

	/** A point of a list: its rows stay with the detail. */
	private static Map<String, Object> listed(Map<String, Object> site) {
		site.remove("infos");
		return site;
	}

	private static Map<String, Object> row(String name, String nd, String condition) {
		Map<String, Object> m = new LinkedHashMap<String, Object>();
		m.put("name", name);
		m.put("nd", nd);
		m.put("condition", condition);
		return m;
	}

	/** The hour or day readings of a point from data[key][stcode] (empty when it has none). */
	private static List<Object> values(TzdpServer server, String key, Map<String, Object> p, boolean day) {
		Map<String, Object> all = CoreEndpoints.map(server.data().get(key));
		return list(CoreEndpoints.map(all.get(CoreEndpoints.str(p.get("stcode")))).get(day ? "day" : "hour"));
	}

	@SuppressWarnings("unchecked")
	private static List<Object> list(Object o) {
		return o instanceof List ? (List<Object>) o : new ArrayList<Object>();
	}

	/** 0 daily, any other number real time; null when not a number. */
	private static Integer type(Map<String, String> params) {
		try {
			return Integer.valueOf(CoreEndpoints.param(params, "type", "1"));
		} catch (NumberFormatException e) {
			return null;
		}
	}

	private static double doubleOf(Object o) {
		if (o instanceof Number) {
			return ((Number) o).doubleValue();
		}
		try {
			return Double.parseDouble(CoreEndpoints.str(o).trim());
		} catch (NumberFormatException e) {
			return 0;
		}
	}

	/** Epoch ms of the current full hour, or of today's 00:00. */
	private static long hourMillis(boolean day) {
		Calendar c = Calendar.getInstance();
		if (day) {
			c.set(Calendar.HOUR_OF_DAY, 0);
		}
		c.set(Calendar.MINUTE, 0);
		c.set(Calendar.SECOND, 0);
		c.set(Calendar.MILLISECOND, 0);
		return c.getTimeInMillis();
	}
}
