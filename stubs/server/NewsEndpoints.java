package server;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/**
 * Part of the stand-in for the app's data server (see TzdpServer).
 * Likes of the knowledge articles (news.HtmlControl: GET_ZAN, TO_ZAN), the system messages
 * (setting.system.SystemMessageActivity: SYSTEM_MESSAGE) and the update check with its package
 * (download.DownLoadHttp: GET_APK, UPDATE_DOWNLOAD). Data: "zan" (article id -> like count; an
 * article not listed has 0), "systemmessages" ([{id, title, content, time}]) and "appversions"
 * (app id -> {version, desc}).
 */
final class NewsEndpoints {

	private NewsEndpoints() {
	}

	static void install(TzdpServer s) {
		s.register("getzan", new Endpoint() {
			@Override
			public Object answer(Map<String, String> params, TzdpServer server) {
				return zan(params.get("id"), server, false);
			}
		});
		s.register("tozan", new Endpoint() {
			@Override
			public Object answer(Map<String, String> params, TzdpServer server) {
				return zan(params.get("id"), server, true);
			}
		});
		s.register("systemmessage", new Endpoint() {
			@Override
			public Object answer(Map<String, String> params, TzdpServer server) throws Exception {
				return systemMessages(params.get("num"), server);
			}
		});
		s.register("vcheck", new Endpoint() {
			@Override
			public Object answer(Map<String, String> params, TzdpServer server) throws Exception {
				return versionCheck(params.get("appid"), params.get("appver"), server);
			}
		});
		s.register("client.apk", new Endpoint() {
			@Override
			public Object answer(Map<String, String> params, TzdpServer server) throws Exception {
				Map<String, Object> app = appVersion(params.get("appid"), server);
				if (app == null) {
					throw new Endpoint.Refuse(404);
				}
				return apk(params.get("appid"), app);
			}
		});
	}

	@SuppressWarnings("unchecked")
	private static Map<String, Object> appVersion(String appId, TzdpServer server) {
		Object apps = server.data().get("appversions");
		if (appId == null || !(apps instanceof Map)) {
			return null;
		}
		Object app = ((Map<String, Object>) apps).get(appId);
		return app instanceof Map ? (Map<String, Object>) app : null;
	}

	/**
	 * {hbpinfo:{status, versioninfo:{flag, desc, version, url, size}}}: the server's latest version of
	 * the app; flag "1" when it is newer than appver; url names the package (client.apk), size its
	 * bytes. An unknown appid: status 1 without versioninfo.
	 */
	private static Map<String, Object> versionCheck(String appId, String appVer, TzdpServer server) throws IOException {
		Map<String, Object> hbpinfo = new LinkedHashMap<String, Object>();
		Map<String, Object> app = appVersion(appId, server);
		if (app == null) {
			hbpinfo.put("status", 1);
		} else {
			String version = String.valueOf(app.get("version"));
			Map<String, Object> info = new LinkedHashMap<String, Object>();
			info.put("flag", compareVersions(version, appVer) > 0 ? "1" : "0");
			info.put("desc", app.get("desc"));
			info.put("version", version);
			info.put("url", server.baseUrl() + "client.apk?appid=" + appId);
			info.put("size", String.valueOf(apk(appId, app).length));
			hbpinfo.put("status", 0);
			hbpinfo.put("versioninfo", info);
		}
		Map<String, Object> reply = new LinkedHashMap<String, Object>();
		reply.put("hbpinfo", hbpinfo);
		return reply;
	}

	/** Dotted versions compared part by part as numbers; a missing part counts as 0. */
	private static int compareVersions(String a, String b) {
		String[] pa = a == null ? new String[0] : a.split("\\.");
		String[] pb = b == null ? new String[0] : b.split("\\.");
		for (int i = 0; i < Math.max(pa.length, pb.length); i++) {
			int x = i < pa.length ? number(pa[i]) : 0;
			int y = i < pb.length ? number(pb[i]) : 0;
			if (x != y) {
				return x < y ? -1 : 1;
			}
		}
		return 0;
	}

	private static int number(String part) {
		try {
			return Integer.parseInt(part.trim());
		} catch (NumberFormatException e) {
			return 0;
		}
	}

	/** The stand-in package: a zip naming the app and its version. */
	private static byte[] apk(String appId, Map<String, Object> app) throws IOException {
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		ZipOutputStream zip = new ZipOutputStream(bytes);
		zip.putNextEntry(new ZipEntry("META-INF/version.properties"));
		zip.write(("appid=" + appId + "\nversion=" + app.get("version") + "\n").getBytes(TzdpServer.UTF8));
		zip.closeEntry();
		zip.close();
		return bytes.toByteArray();
	}

	/** {status, count}: the article's count, after adding one when give is set; no id: status 1. */
	@SuppressWarnings("unchecked")
	private static Map<String, Object> zan(String id, TzdpServer server, boolean give) {
		Map<String, Object> reply = new LinkedHashMap<String, Object>();
		if (id == null || id.trim().length() == 0) {
			reply.put("status", 1);
			return reply;
		}
		Map<String, Object> data = server.data();
		synchronized (data) {
			Object zan = data.get("zan");
			if (!(zan instanceof Map)) {
				zan = new LinkedHashMap<String, Object>();
				data.put("zan", zan);
			}
			Map<String, Object> counts = (Map<String, Object>) zan;
			Object stored = counts.get(id);
			long count = stored instanceof Number ? ((Number) stored).longValue() : 0;
			if (give) {
				count++;
				counts.put(id, count);
			}
			reply.put("status", 0);
			reply.put("count", count);
		}
		return reply;
	}

	/** {status, messagelist:[{id, title, content, time}]}: newest first, at most num (default 20). */
	private static Map<String, Object> systemMessages(String num, TzdpServer server) throws Endpoint.Refuse {
		int max = 20;
		if (num != null && num.length() > 0) {
			try {
				max = Integer.parseInt(num);
			} catch (NumberFormatException e) {
				throw new Endpoint.Refuse(400);
			}
		}
		List<Map<String, Object>> all = CoreEndpoints.list(server, "systemmessages");
		Collections.sort(all, new Comparator<Map<String, Object>>() {
			@Override
			public int compare(Map<String, Object> a, Map<String, Object> b) {
				return String.valueOf(b.get("time")).compareTo(String.valueOf(a.get("time")));
			}
		});
		Map<String, Object> reply = new LinkedHashMap<String, Object>();
		reply.put("status", 0);
		reply.put("messagelist", all.subList(0, Math.min(max, all.size())));
		return reply;
	}
}
