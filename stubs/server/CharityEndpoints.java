/*
 * Both handlers read the shared charity list under a lock on server.data(), so two of these
 * requests never interleave. Sign-ups go into the activity maps that data holds, with signs()
 * adding the map on first use, so later listings and counts see them: count adds them to the
 * stored count, e.g. a stored 12 with 3 sign-ups answers "15". A missing number parameter takes
 * its default, while non-numeric text, a bad way or type, a negative num, or an empty userid, name
 * or phone is refused with HTTP 400.
 */
package server;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Part of the stand-in for the app's data server (see TzdpServer).
 * The charity activities (charity.CharityControl, charity.Ac_Charity_SignUp: CHARITY_SIGN). Data: "charity"
 * ([{id, cityid, title, address, day, start, content, count}]): day is the activity's date as days from today, so
 * an activity whose day is before today is closed; count is the sign-ups made before the data was written. Sign-ups
 * are recorded in the activity's "signs" ({userid: {name, phone}}) while the server runs.
 */
final class CharityEndpoints {

	private static final int STATUS_UNKNOWN = 1;
	private static final int STATUS_REPEATED = 2;

	private CharityEndpoints() {
	}

	static void install(TzdpServer s) {
		s.register("getcharity", new Endpoint() {
			@Override
			public Object answer(Map<String, String> params, TzdpServer server) throws Exception {
				return list(params, server);
			}
		});
		s.register("charity_sign", new Endpoint() {
			@Override
			public Object answer(Map<String, String> params, TzdpServer server) throws Exception {
				return sign(params, server);
			}
		});
	}

	/**
	 * {status, list:[{id, title, address, count, time, content, sign}]}: the city's ongoing (type 0) or closed
	 * (type 1) activities, newest (highest id) first, at most num; way 1 gives only those older than referid.
	 * sign tells whether userid has signed up.
	 */
	private static Map<String, Object> list(Map<String, String> params, TzdpServer server) throws Endpoint.Refuse {
		int way = intParam(params, "way", 0);
		int type = intParam(params, "type", 0);
		int num = intParam(params, "num", 30);
		int referid = intParam(params, "referid", 0);
		String cityId = params.get("cityid");
		String userId = params.get("userid");
		if ((way != 0 && way != 1) || (type != 0 && type != 1) || num < 0) {
			throw new Endpoint.Refuse(400);
		}
		List<Map<String, Object>> chosen = new ArrayList<Map<String, Object>>();
		Map<String, Object> data = server.data();
		synchronized (data) {
			for (Map<String, Object> a : CoreEndpoints.list(server, "charity")) {
				boolean closed = ((Number) a.get("day")).intValue() < 0;
				if (String.valueOf(a.get("cityid")).equals(cityId) && closed == (type == 1)
						&& (way == 0 || id(a) < referid)) {
					chosen.add(a);
				}
			}
			Collections.sort(chosen, new Comparator<Map<String, Object>>() {
				@Override
				public int compare(Map<String, Object> a, Map<String, Object> b) {
					return id(b) - id(a);
				}
			});
			List<Map<String, Object>> out = new ArrayList<Map<String, Object>>();
			for (Map<String, Object> a : chosen.subList(0, Math.min(num, chosen.size()))) {
				Map<String, Object> item = new LinkedHashMap<String, Object>();
				item.put("id", id(a));
				item.put("title", a.get("title"));
				item.put("address", a.get("address"));
				item.put("count", String.valueOf(count(a)));
				item.put("time",
						CoreEndpoints.day(((Number) a.get("day")).intValue(), "yyyy-MM-dd") + " " + a.get("start"));
				item.put("content", a.get("content"));
				item.put("sign", userId != null && signs(a).containsKey(userId));
				out.add(item);
			}
			Map<String, Object> reply = new LinkedHashMap<String, Object>();
			reply.put("status", 0);
			reply.put("list", out);
			return reply;
		}
	}

	/**
	 * {status, id, count}: records userid's sign-up (name, phone) and answers the new count. Status 1: no such
	 * activity or it is closed; status 2: userid had signed up already (count unchanged).
	 */
	private static Map<String, Object> sign(Map<String, String> params, TzdpServer server) throws Endpoint.Refuse {
		int id = intParam(params, "id", -1);
		String userId = params.get("userid");
		String name = params.get("name");
		String phone = params.get("phone");
		if (empty(userId) || empty(name) || empty(phone)) {
			throw new Endpoint.Refuse(400);
		}
		Map<String, Object> reply = new LinkedHashMap<String, Object>();
		Map<String, Object> data = server.data();
		synchronized (data) {
			Map<String, Object> found = CoreEndpoints.find(CoreEndpoints.list(server, "charity"), "id",
					String.valueOf(id));
			if (found == null || ((Number) found.get("day")).intValue() < 0) {
				reply.put("status", STATUS_UNKNOWN);
				return reply;
			}
			Map<String, Object> signs = signs(found);
			if (signs.containsKey(userId)) {
				reply.put("status", STATUS_REPEATED);
			} else {
				Map<String, Object> who = new LinkedHashMap<String, Object>();
				who.put("name", name);
				who.put("phone", phone);
				signs.put(userId, who);
				reply.put("status", 0);
			}
			reply.put("id", id);
			reply.put("count", String.valueOf(count(found)));
			return reply;
		}
	}

	@SuppressWarnings("unchecked")
	private static Map<String, Object> signs(Map<String, Object> activity) {
		Object signs = activity.get("signs");
		if (!(signs instanceof Map)) {
			signs = new LinkedHashMap<String, Object>();
			activity.put("signs", signs);
		}
		return (Map<String, Object>) signs;
	}

	private static int id(Map<String, Object> activity) {
		return ((Number) activity.get("id")).intValue();
	}

	private static long count(Map<String, Object> activity) {
		return ((Number) activity.get("count")).longValue() + signs(activity).size();
	}

	private static int intParam(Map<String, String> params, String name, int def) throws Endpoint.Refuse {
		String v = params.get(name);
		if (empty(v)) {
			return def;
		}
		try {
			return Integer.parseInt(v.trim());
		} catch (NumberFormatException e) {
			throw new Endpoint.Refuse(400);
		}
	}

	private static boolean empty(String s) {
		return s == null || s.trim().length() == 0;
	}
}
