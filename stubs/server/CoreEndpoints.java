/*
 * install registers nine GET handlers; each reads the shared server.data() tree through list, maps
 * and map, which turn an absent or wrongly typed entry into an empty list or map, so missing data
 * gives empty or zero fields. Replies are LinkedHashMaps, keeping fields in insertion order: ok
 * starts one with status 0, fail gives status 1 with a msg. str prints a whole Double without its
 * fraction (3.0 as "3"); intOf reads numbers or numeric text, else 0. Dates are computed per
 * request from today, so a day offset of -1 is yesterday. EnvEndpoints reuses these helpers and
 * its airSite and waterSite.
 */
package server;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Part of the stand-in for the app's data server (see TzdpServer).
 * The endpoints called through CMYHttpBusinessAPI whose replies UtilsJson reads (shapes fixed by UtilsJson):
 * getmenu, weather, air, airforecast, getwarnings, getwarningsdetail, siteairlist, water, surfacewater.
 * Data keys used: cities, sites, water, surfacewater, warnings; the real-time AQI of a site and class of a water
 * point come from their hour readings (airvalues, watervalues) as EnvEndpoints computes them. Dates are computed
 * from today (day offsets).
 */
final class CoreEndpoints {

	static final String[] AQI_DESC = { "优", "良", "轻度污染", "中度污染", "重度污染", "严重污染" };
	static final String[] AQI_LEVEL = { "一级", "二级", "三级", "四级", "五级", "六级" };
	static final String[] AQI_TIP = {
			"空气质量令人满意，基本无空气污染，各类人群可正常活动。",
			"空气质量可接受，极少数异常敏感人群应减少户外活动。",
			"儿童、老年人及心脏病、呼吸系统疾病患者应减少长时间、高强度的户外锻炼。",
			"儿童、老年人及心脏病、呼吸系统疾病患者避免长时间、高强度的户外锻炼，一般人群适量减少户外运动。",
			"儿童、老年人和心脏病、肺病患者应停留在室内，停止户外运动，一般人群减少户外运动。",
			"儿童、老年人和病人应当留在室内，避免体力消耗，一般人群应避免户外活动。" };
	/** Water quality classes for std_level/level 1..6. */
	static final String[] WATER_CLASS = { "I类", "II类", "III类", "IV类", "V类", "劣V类" };
	static final String PM25_UNIT = "μg/m³";

	private CoreEndpoints() {
	}

	static void install(TzdpServer s) {
		s.register("getmenu", new Endpoint() {
			@Override
			public Object answer(Map<String, String> params, TzdpServer server) {
				Map<String, Object> r = ok();
				r.put("havesurfacewater", list(server, "surfacewater").isEmpty() ? 0 : 1);
				r.put("havewater", list(server, "water").isEmpty() ? 0 : 1);
				return r;
			}
		});
		s.register("weather", new Endpoint() {
			@Override
			public Object answer(Map<String, String> params, TzdpServer server) {
				return weather(city(server, params.get("cityid")));
			}
		});
		s.register("air", new Endpoint() {
			@Override
			public Object answer(Map<String, String> params, TzdpServer server) {
				return air(city(server, params.get("cityid")));
			}
		});
		s.register("airforecast", new Endpoint() {
			@Override
			public Object answer(Map<String, String> params, TzdpServer server) {
				return airForecast(city(server, params.get("cityid")));
			}
		});
		s.register("getwarnings", new Endpoint() {
			@Override
			public Object answer(Map<String, String> params, TzdpServer server) {
				return warnings(server, params);
			}
		});
		s.register("getwarningsdetail", new Endpoint() {
			@Override
			public Object answer(Map<String, String> params, TzdpServer server) {
				Map<String, Object> w = findWarning(server, params.get("id"));
				if (w == null) {
					return fail("没有该消息");
				}
				Map<String, Object> msg = new LinkedHashMap<String, Object>();
				msg.put("title", str(w.get("title")));
				msg.put("time", warningTime(w));
				msg.put("content", str(w.get("content")));
				Map<String, Object> r = ok();
				r.put("msg", msg);
				return r;
			}
		});
		s.register("siteairlist", new Endpoint() {
			@Override
			public Object answer(Map<String, String> params, TzdpServer server) {
				List<Object> info = new ArrayList<Object>();
				for (Map<String, Object> site : ofCity(server, "sites", params.get("cityid"))) {
					// level 0, strLevel and strAirlevel "--": no hour readings
					Map<String, Object> now = EnvEndpoints.airSite(server, site, false);
					Map<String, Object> m = new LinkedHashMap<String, Object>();
					m.put("stcode", str(site.get("stcode")));
					m.put("name", str(site.get("name")));
					m.put("areaorsite", str(site.get("areaorsite")));
					m.put("aqi", intOf(now.get("level")) == 0 ? "--" : str(now.get("realvalue")));
					m.put("level", now.get("strLevel"));
					m.put("desc", now.get("strAirlevel"));
					m.put("longitude", str(site.get("longitude")));
					m.put("latitude", str(site.get("latitude")));
					info.add(m);
				}
				Map<String, Object> r = ok();
				r.put("info", info);
				return r;
			}
		});
		s.register("water", new Endpoint() {
			@Override
			public Object answer(Map<String, String> params, TzdpServer server) {
				return points(server, "water", "area_name", params.get("cityid"));
			}
		});
		s.register("surfacewater", new Endpoint() {
			@Override
			public Object answer(Map<String, String> params, TzdpServer server) {
				return points(server, "surfacewater", "sec_name", params.get("cityid"));
			}
		});
	}

	// ---- weather, air -------------------------------------------------------------------------------------

	static Map<String, Object> weather(Map<String, Object> city) {
		if (city == null) {
			return fail("未知城市");
		}
		List<Map<String, Object>> days = maps(city.get("days"));
		Map<String, Object> now = map(city.get("now"));
		Map<String, Object> today = days.isEmpty() ? now : days.get(0);
		Map<String, Object> current = new LinkedHashMap<String, Object>();
		current.put("publishtime", hourNow());
		current.put("temp", intOf(now.get("temp")));
		current.put("weather", str(now.get("weather")));
		current.put("maxtemp", intOf(today.get("max")));
		current.put("Mintemp", intOf(today.get("min")));
		List<Object> list = new ArrayList<Object>();
		for (Map<String, Object> d : days) {
			Map<String, Object> f = new LinkedHashMap<String, Object>();
			f.put("date", day(intOf(d.get("day")), "yyyy-MM-dd"));
			f.put("Maxtemp", intOf(d.get("max")));
			f.put("Mintemp", intOf(d.get("min")));
			f.put("dpheno", str(d.get("dpheno")));
			f.put("npheno", str(d.get("npheno")));
			f.put("dforce", str(d.get("dforce")));
			f.put("nforce", str(d.get("nforce")));
			list.add(f);
		}
		Map<String, Object> forecasts = new LinkedHashMap<String, Object>();
		forecasts.put("uptime", forecastUptime());
		forecasts.put("forecastlist", list);
		Map<String, Object> r = ok();
		r.put("city", str(city.get("name")));
		r.put("current", current);
		r.put("forecasts", forecasts);
		return r;
	}

	static Map<String, Object> air(Map<String, Object> city) {
		if (city == null) {
			return fail("未知城市");
		}
		Map<String, Object> air = map(city.get("air"));
		int aqi = intOf(air.get("aqi"));
		Map<String, Object> r = ok();
		r.put("publishtime", hourNow());
		r.put("aqi", String.valueOf(aqi));
		r.put("pm25value", str(air.get("pm25")));
		r.put("pm25unit", PM25_UNIT);
		r.put("warm_tip", AQI_TIP[aqiBand(aqi)]);
		r.put("air_desc", aqiDesc(aqi));
		Map<String, Object> areas = map(city.get("areas"));
		if (!areas.isEmpty()) {
			Map<String, Object> tz = new LinkedHashMap<String, Object>();
			for (Map.Entry<String, Object> e : areas.entrySet()) {
				Map<String, Object> a = map(e.getValue());
				Integer areaAqi = intOrNull(a.get("aqi"));
				String k = e.getKey();
				tz.put(k + "_aqi", areaAqi == null ? "" : String.valueOf(areaAqi));
				tz.put(k + "_airdesc", areaAqi == null ? "" : aqiDesc(areaAqi.intValue()));
				tz.put(k + "_pm25", str(a.get("pm25")));
				tz.put(k + "_pm25unit", PM25_UNIT);
			}
			r.put("tzareainfo", tz);
		}
		return r;
	}

	/** Three days from today; aqi "N" when the range is one value, else "lo-hi"; no main pollutant while 优. */
	static Map<String, Object> airForecast(Map<String, Object> city) {
		if (city == null) {
			return fail("未知城市");
		}
		List<Object> list = new ArrayList<Object>();
		for (Map<String, Object> f : maps(city.get("airfc"))) {
			int lo = intOf(f.get("lo"));
			int hi = intOf(f.get("hi"));
			Map<String, Object> m = new LinkedHashMap<String, Object>();
			m.put("foredate", day(intOf(f.get("day")), "MM月dd日"));
			m.put("aqi", lo == hi ? String.valueOf(hi) : lo + "-" + hi);
			m.put("air_desc", aqiDesc(hi));
			m.put("main_pol", hi <= 50 ? "" : str(f.get("pol")));
			list.add(m);
			if (list.size() == 3) {
				break;
			}
		}
		Map<String, Object> r = ok();
		r.put("publishtime", issued(16));
		r.put("forecastlist", list);
		return r;
	}

	/** 0 优 (0-50), 1 良 (51-100), 2 轻度 (101-150), 3 中度 (151-200), 4 重度 (201-300), 5 严重 (>300). */
	static int aqiBand(int aqi) {
		if (aqi <= 50) {
			return 0;
		} else if (aqi <= 100) {
			return 1;
		} else if (aqi <= 150) {
			return 2;
		} else if (aqi <= 200) {
			return 3;
		} else if (aqi <= 300) {
			return 4;
		}
		return 5;
	}

	static String aqiDesc(int aqi) {
		return AQI_DESC[aqiBand(aqi)];
	}

	// ---- warnings -----------------------------------------------------------------------------------------

	/**
	 * type 0: the newest num; type 1: the num after referid in newest-first order (no messagelist at all when
	 * nothing is older, which the app reads as "no more"). msgtype 2 = every type, else only that msgtype.
	 */
	static Map<String, Object> warnings(TzdpServer server, Map<String, String> params) {
		int type;
		int msgtype;
		int num;
		try {
			type = Integer.parseInt(param(params, "type", "0"));
			msgtype = Integer.parseInt(param(params, "msgtype", "2"));
			num = Integer.parseInt(param(params, "num", "10"));
		} catch (NumberFormatException e) {
			return fail("参数错误");
		}
		List<Map<String, Object>> all = sortedWarnings(server);
		int from = 0;
		if (type == 1) {
			Map<String, Object> ref = findWarning(server, params.get("referid"));
			if (ref == null) {
				return fail("参数错误");
			}
			from = all.indexOf(ref) + 1;
		} else if (type != 0) {
			return fail("参数错误");
		}
		List<Object> page = new ArrayList<Object>();
		for (int i = from; i < all.size() && page.size() < num; i++) {
			Map<String, Object> w = all.get(i);
			if (msgtype != 2 && intOf(w.get("msgtype")) != msgtype) {
				continue;
			}
			Map<String, Object> m = new LinkedHashMap<String, Object>();
			m.put("id", intOf(w.get("id")));
			m.put("msgtype", intOf(w.get("msgtype")));
			m.put("title", str(w.get("title")));
			m.put("time", warningTime(w));
			page.add(m);
		}
		Map<String, Object> r = ok();
		if (type == 0 || !page.isEmpty()) {
			r.put("messagelist", page);
		}
		return r;
	}

	static List<Map<String, Object>> sortedWarnings(TzdpServer server) {
		List<Map<String, Object>> all = list(server, "warnings");
		Collections.sort(all, new Comparator<Map<String, Object>>() {
			@Override
			public int compare(Map<String, Object> a, Map<String, Object> b) {
				int c = warningTime(b).compareTo(warningTime(a));
				return c != 0 ? c : intOf(b.get("id")) - intOf(a.get("id"));
			}
		});
		return all;
	}

	static Map<String, Object> findWarning(TzdpServer server, String id) {
		return find(list(server, "warnings"), "id", id);
	}

	/** "yyyy-MM-dd HH:mm" from the day offset "days" and the clock time "at". */
	static String warningTime(Map<String, Object> w) {
		return day(intOf(w.get("days")), "yyyy-MM-dd") + " " + str(w.get("at"));
	}

	// ---- water points -------------------------------------------------------------------------------------

	/**
	 * std_lvldesc, yearwater_lvl and water_lvl (real time) are the class names of std_level, yearlevel and the class
	 * of the hour readings.
	 */
	static Map<String, Object> points(TzdpServer server, String key, String areaField, String cityid) {
		List<Object> points = new ArrayList<Object>();
		for (Map<String, Object> p : ofCity(server, key, cityid)) {
			Map<String, Object> now = EnvEndpoints.waterSite(server, p, areaField, false);
			int std = intOf(p.get("std_level"));
			Map<String, Object> m = new LinkedHashMap<String, Object>();
			m.put("stcode", str(p.get("stcode")));
			m.put("name", str(p.get("name")));
			m.put(areaField, str(p.get(areaField)));
			m.put("std_level", std);
			m.put("std_lvldesc", waterClass(intOrNull(p.get("std_level"))));
			m.put("yearwater_lvl", waterClass(intOrNull(p.get("yearlevel"))));
			m.put("water_lvl", waterClass(intOrNull(now.get("level"))));
			m.put("longitude", str(p.get("longitude")));
			m.put("latitude", str(p.get("latitude")));
			points.add(m);
		}
		Map<String, Object> r = ok();
		r.put("points", points);
		return r;
	}

	/** "" for no value (the app shows it as "--"). */
	static String waterClass(Integer level) {
		if (level == null || level.intValue() < 1 || level.intValue() > WATER_CLASS.length) {
			return "";
		}
		return WATER_CLASS[level.intValue() - 1];
	}

	// ---- helpers ------------------------------------------------------------------------------------------

	static Map<String, Object> ok() {
		Map<String, Object> r = new LinkedHashMap<String, Object>();
		r.put("status", 0);
		return r;
	}

	static Map<String, Object> fail(String why) {
		Map<String, Object> r = new LinkedHashMap<String, Object>();
		r.put("status", 1);
		r.put("msg", why);
		return r;
	}

	/** The city of data "cities" with that id, or null. */
	static Map<String, Object> city(TzdpServer server, String cityid) {
		return find(list(server, "cities"), "id", cityid);
	}

	/** The first entry whose field, as text, equals value; null when none does. */
	static Map<String, Object> find(List<Map<String, Object>> entries, String field, String value) {
		for (Map<String, Object> e : entries) {
			if (str(e.get(field)).equals(value)) {
				return e;
			}
		}
		return null;
	}

	/** The entries of a top-level list; those of one city when cityid is given. */
	static List<Map<String, Object>> ofCity(TzdpServer server, String key, String cityid) {
		List<Map<String, Object>> r = new ArrayList<Map<String, Object>>();
		for (Map<String, Object> m : list(server, key)) {
			if (cityid == null || cityid.length() == 0 || cityid.equals(str(m.get("cityid")))) {
				r.add(m);
			}
		}
		return r;
	}

	/** A copy of a top-level list of objects of the data (empty when absent). */
	static List<Map<String, Object>> list(TzdpServer server, String key) {
		return maps(server.data().get(key));
	}

	@SuppressWarnings("unchecked")
	static List<Map<String, Object>> maps(Object o) {
		List<Map<String, Object>> r = new ArrayList<Map<String, Object>>();
		if (o instanceof List) {
			for (Object e : (List<Object>) o) {
				if (e instanceof Map) {
					r.add((Map<String, Object>) e);
				}
			}
		}
		return r;
	}

	@SuppressWarnings("unchecked")
	static Map<String, Object> map(Object o) {
		return o instanceof Map ? (Map<String, Object>) o : new LinkedHashMap<String, Object>();
	}

	static String str(Object o) {
		if (o instanceof Double && ((Double) o).doubleValue() == Math.rint((Double) o)) {
			return String.valueOf(((Double) o).longValue());
		}
		return o == null ? "" : String.valueOf(o);
	}

	static int intOf(Object o) {
		Integer i = intOrNull(o);
		return i == null ? 0 : i.intValue();
	}

	static Integer intOrNull(Object o) {
		if (o instanceof Number) {
			return Integer.valueOf(((Number) o).intValue());
		}
		if (o instanceof String) {
			try {
				return Integer.valueOf(((String) o).trim());
			} catch (NumberFormatException e) {
				return null;
			}
		}
		return null;
	}

	static String param(Map<String, String> params, String name, String def) {
		String v = params.get(name);
		return v == null || v.length() == 0 ? def : v;
	}

	/** Today plus offset days, formatted. */
	static String day(int offset, String pattern) {
		Calendar c = Calendar.getInstance();
		c.add(Calendar.DAY_OF_MONTH, offset);
		return new SimpleDateFormat(pattern).format(c.getTime());
	}

	/** The current full hour, "yyyy-MM-dd HH:00". */
	static String hourNow() {
		return new SimpleDateFormat("yyyy-MM-dd HH:00").format(new Date());
	}

	/** The latest weather forecast issue (08:00 or 20:00) before now. */
	static String forecastUptime() {
		int h = Calendar.getInstance().get(Calendar.HOUR_OF_DAY);
		if (h < 8) {
			return day(-1, "yyyy-MM-dd") + " 20:00";
		}
		return day(0, "yyyy-MM-dd") + (h < 20 ? " 08:00" : " 20:00");
	}

	/** The latest daily issue at that hour before now, "yyyy-MM-dd HH:00". */
	static String issued(int hour) {
		int h = Calendar.getInstance().get(Calendar.HOUR_OF_DAY);
		return day(h < hour ? -1 : 0, "yyyy-MM-dd") + String.format(" %02d:00", hour);
	}
}
