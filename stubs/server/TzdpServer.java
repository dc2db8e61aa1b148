package server;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.io.UnsupportedEncodingException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.Charset;
import java.nio.file.Files;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

/**
 * Stand-in for the app's data server (CMYHttpBusinessAPI.BASE_URL, HcHttpRequest.ACCOUNT_URL), which can't be had.
 * A small HTTP server (JDK com.sun.net.httpserver only) on 127.0.0.1 serving GET /tzdp/&lt;name&gt;?params from one
 * data file (stubs/server/data.json). Every answer is computed from the request and the data. Replies are
 * application/json; charset=utf-8 with HTTP 200 ("status":0 = success); unknown endpoint 404, endpoint error 500.
 * Start: javac -d /tmp/srv stubs/server/*.java &amp;&amp; java -cp /tmp/srv server.TzdpServer [port] [dataFile]
 *
 * <pre>
 * | GET               | params                          | reply                                                       | file          |
 * |-------------------|---------------------------------|-------------------------------------------------------------|---------------|
 * | getmenu           | -                               | {status, havesurfacewater:0/1, havewater:0/1}               | CoreEndpoints |
 * | weather           | cityid                          | {status, city, current:{publishtime "yyyy-MM-dd HH:00" (this| CoreEndpoints |
 * |                   |                                 |  hour), temp:int, weather, maxtemp:int, Mintemp:int (= day  |               |
 * |                   |                                 |  0)}, forecasts:{uptime (last 08:00/20:00), forecastlist:   |               |
 * |                   |                                 |  [{date "yyyy-MM-dd" (today + day), Maxtemp:int,            |               |
 * |                   |                                 |  Mintemp:int, dpheno, npheno, dforce, nforce}] (6 days)}}   |               |
 * | air               | cityid                          | {status, publishtime (this hour), aqi, pm25value, pm25unit, | CoreEndpoints |
 * |                   |                                 |  warm_tip and air_desc (from the AQI band), tzareainfo:     |               |
 * |                   |                                 |  {jj_aqi, jj_airdesc, jj_pm25, jj_pm25unit, hy_.., lq_..}   |               |
 * |                   |                                 |  (only cities with "areas")}; all strings                   |               |
 * | airforecast       | cityid                          | {status, publishtime (last 16:00), forecastlist:[{foredate  | CoreEndpoints |
 * |                   |                                 |  "MM月dd日" (today..+2), aqi "N" or "lo-hi", air_desc (from  |               |
 * |                   |                                 |  the upper value), main_pol ("" while upper <= 50)}]}       |               |
 * | getwarnings       | type (0 newest, 1 older than    | {status, messagelist:[{id:int, msgtype:int, title, time     | CoreEndpoints |
 * |                   |  referid), msgtype (2 = all,    |  "yyyy-MM-dd HH:mm"}]} newest first, at most num (def. 10); |               |
 * |                   |  else that type), num, referid  |  type 1 with nothing older: {status:0} without messagelist  |               |
 * |                   |                                 |  (the app's "没有更多"); bad number/referid: status 1        |               |
 * | getwarningsdetail | id                              | {status, msg:{title, time, content}}; unknown id status 1   | CoreEndpoints |
 * | siteairlist       | cityid (optional filter)        | {status, info:[{stcode, name, areaorsite ("1" site, "0"     | CoreEndpoints |
 * |                   |                                 |  district), aqi (of the hour readings, "--" none), level    |               |
 * |                   |                                 |  一级..六级, desc 优..严重污染 (from aqi), longitude,       |               |
 * |                   |                                 |  latitude}]}; strings                                       |               |
 * | water             | cityid (optional filter)        | {status, points:[{stcode "<cityid>-NN", name, area_name,    | CoreEndpoints |
 * |                   |                                 |  std_level:int (target class), std_lvldesc, yearwater_lvl,  |               |
 * |                   |                                 |  water_lvl (class names I类..劣V类 of std_level, yearlevel,  |               |
 * |                   |                                 |  the hour readings; "" = none), longitude, latitude}]}      |               |
 * | surfacewater      | cityid (optional filter)        | as water, with sec_name in place of area_name               | CoreEndpoints |
 * | getzan            | id (article)                    | {status, count}: the article's likes; no id status 1        | NewsEndpoints |
 * | tozan             | id (article)                    | {status, count}: adds one like, the new count               | NewsEndpoints |
 * | systemmessage     | num (default 20)                | {status, messagelist:[{id, title, content, time}]} newest   | NewsEndpoints |
 * |                   |                                 |  first, at most num                                         |               |
 * | vcheck            | appid, ptype, sversion, appver  | {hbpinfo:{status, versioninfo:{flag ("1": newer than        | NewsEndpoints |
 * |                   |                                 |  appver), desc, version, url, size (bytes)}}}; unknown      |               |
 * |                   |                                 |  appid status 1                                             |               |
 * | client.apk        | appid                           | the package (bytes) that vcheck's url names                 | NewsEndpoints |
 * | getcharity        | way (0 newest, 1 older than     | {status, list:[{id:int, title, address, count:"N", time,    | Charity-      |
 * |                   |  referid), type (0 ongoing,     |  content, sign:bool (userid signed up)}]}; the city's       |  Endpoints    |
 * |                   |  1 closed), num, cityid,        |  activities, highest id first, at most num                  |               |
 * |                   |  referid, userid                |                                                             |               |
 * | charity_sign      | id, userid, name, phone         | {status, id, count:"N"}: records the sign-up, count grows;  | Charity-      |
 * |                   |                                 |  status 1 unknown/closed activity, 2 already signed up      |  Endpoints    |
 *
 * EnvEndpoints (HcHttpRequest, WeatherData): path = RequestCategory name in lower case
 * | GET                    | params                | reply                                                                |
 * |------------------------|-----------------------|----------------------------------------------------------------------|
 * | air_points             | cityId                | {status, cityId, aqi:int, pollutants (primary; "--" while aqi<=50),  |
 * |                        |                       |   level, desc, date, warn, updateTime:ms, points:[{pointId, address, |
 * |                        |                       |   longitude, latitude (int, 1e-6 degree), updateTime "ms", level:int |
 * |                        |                       |   1..6, realvalue:int (AQI of the hour values), quality (primary),   |
 * |                        |                       |   strLevel, strAirlevel}]}: the city's air and its sites             |
 * | drink_water_points     | cityId                | {status, cityId, date, points:[{pointId, address, longitude,         |
 * |                        |                       |   latitude, updateTime, level:int (worst class of the hour values,   |
 * |                        |                       |   0 none), quality (达标 or 超标 against std_level), area}]}             |
 * | surface_water_points   | cityId                | as drink_water_points (area = sec_name)                              |
 * | wrast_source           | cityId                | {status, cityId, date, points:[{pointId, address, longitude,         |
 * |                        |                       |   latitude, updateTime, quality (达标排放 or 超标排放)}]}                    |
 * | gas_source             | cityId                | as wrast_source, for the waste-gas outlets                           |
 * | get_air_site           | cityId, type (0 day,  | {status, type, cityId, the point's fields as in air_points from its  |
 * |                        |   else hour), pointId |   day or hour values, infos:[{name, nd (value and unit), condition   |
 * |                        |                       |   (level word of its IAQI)}]}; unknown pointId status 1              |
 * | get_drink_water_site   | cityId, type, pointId | the same with drink_water_points' fields; infos pH, DO, CODMn,       |
 * |                        |                       |   NH3-N, TP with their class                                         |
 * | get_surface_water_site | cityId, type, pointId | as get_drink_water_site                                              |
 * | get_wrast_source_site  | cityId, type, pointId | the same with wrast_source's fields; infos pH, COD, NH3-N, TP        |
 * |                        |                       |   against the discharge limits (达标 or 超标)                            |
 * | get_gas_source_site    | cityId, type, pointId | the same for a waste-gas outlet: SO2, NOx, dust                      |
 * | get_all_city_rank      | cityId                | {status, cityId, cityRanks:[{cityId, cityName, seq:int, aqi:int}]}   |
 * |                        |                       |   every city, lowest AQI first, seq from 1                           |
 * | get_city_geocode       | address               | {status, id, name}: the city the address names; else status 1        |
 * | living                 | cityId                | {status, cityId, cityName, currentTep, published:ms (this hour), SD, |
 * |                        |                       |   ZWX, CL, LY, LVY (from today's sky, wind, heat and AQI),           |
 * |                        |                       |   daysWeather:[{weather, wind, lowTemp, highTemp}] (6 days)}         |
 * </pre>
 * Unknown cityid (weather, air, airforecast): {status:1, msg}. Data keys of CoreEndpoints: cities (id, name, now,
 * days, air, areas, airfc), sites, water, surfacewater (their hour readings: EnvEndpoints' airvalues, watervalues),
 * warnings (days = offset from today, at = clock time).
 */
public class TzdpServer {

	public static final int DEFAULT_PORT = 8080;
	public static final String DEFAULT_DATA = "stubs/server/data.json";
	static final Charset UTF8 = Charset.forName("UTF-8");

	private final HttpServer http;
	private final ExecutorService pool;
	private final Map<String, Object> data;
	private final Map<String, Endpoint> endpoints = new ConcurrentHashMap<String, Endpoint>();

	private TzdpServer(HttpServer http, ExecutorService pool, Map<String, Object> data) {
		this.http = http;
		this.pool = pool;
		this.data = data;
	}

	/** Starts the stand-in on 127.0.0.1:port (0 = a free port) with the given data file. */
	public static TzdpServer start(int port, String dataFile) {
		try {
			return open(port, dataFile);
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
	}

	@SuppressWarnings("unchecked")
	private static TzdpServer open(int port, String dataFile) throws IOException {
		File f = new File(dataFile);
		Object parsed = Json.parse(new String(Files.readAllBytes(f.toPath()), UTF8));
		if (!(parsed instanceof Map)) {
			throw new IOException(f + ": top level is not a JSON object");
		}
		HttpServer http = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), port), 0);
		ExecutorService pool = Executors.newCachedThreadPool(new ThreadFactory() {
			@Override
			public Thread newThread(Runnable r) {
				Thread t = new Thread(r, "tzdp-server");
				t.setDaemon(true);
				return t;
			}
		});
		final TzdpServer s = new TzdpServer(http, pool, (Map<String, Object>) parsed);
		// endpoint groups: one line each
		CoreEndpoints.install(s);
		NewsEndpoints.install(s);
		CharityEndpoints.install(s);
		EnvEndpoints.install(s);
		http.createContext("/tzdp/", new HttpHandler() {
			@Override
			public void handle(HttpExchange ex) throws IOException {
				s.serve(ex);
			}
		});
		http.setExecutor(pool);
		http.start();
		return s;
	}

	public int getPort() {
		return http.getAddress().getPort();
	}

	/** "http://127.0.0.1:PORT/tzdp/" */
	public String baseUrl() {
		return "http://127.0.0.1:" + getPort() + "/tzdp/";
	}

	public void stop() {
		http.stop(0);
		pool.shutdownNow();
	}

	/** The parsed data file: Maps, Lists, Strings, Numbers (Long or Double), Booleans. */
	public Map<String, Object> data() {
		return data;
	}

	/** Serves GET /tzdp/&lt;name&gt; with e; returns the earlier one of that name that it replaces, or null. */
	public Endpoint register(String name, Endpoint e) {
		return endpoints.put(name, e);
	}

	private void serve(HttpExchange ex) throws IOException {
		int status = 200;
		byte[] body;
		String type = "application/json; charset=utf-8";
		try {
			String path = ex.getRequestURI().getRawPath();
			String name = path.substring("/tzdp/".length());
			Endpoint e = endpoints.get(name);
			if (e == null) {
				throw new Endpoint.Refuse(404);
			}
			Map<String, String> params = new LinkedHashMap<String, String>();
			query(ex.getRequestURI().getRawQuery(), params);
			Object answer = e.answer(params, this);
			if (answer instanceof byte[]) {
				body = (byte[]) answer;
				type = "application/octet-stream";
			} else {
				body = Json.write(answer).getBytes(UTF8);
			}
		} catch (Endpoint.Refuse r) {
			status = r.httpStatus;
			body = ("{\"error\":" + status + "}").getBytes(UTF8);
		} catch (Throwable t) {
			t.printStackTrace();
			status = 500;
			body = Json.write(java.util.Collections.singletonMap("error", String.valueOf(t))).getBytes(UTF8);
		}
		ex.getResponseHeaders().set("Content-Type", type);
		ex.sendResponseHeaders(status, body.length);
		OutputStream out = ex.getResponseBody();
		out.write(body);
		out.close();
	}

	private static void query(String raw, Map<String, String> into) throws UnsupportedEncodingException {
		if (raw == null || raw.length() == 0) {
			return;
		}
		for (String pair : raw.split("&")) {
			if (pair.length() == 0) {
				continue;
			}
			int eq = pair.indexOf('=');
			String k = eq < 0 ? pair : pair.substring(0, eq);
			String v = eq < 0 ? "" : pair.substring(eq + 1);
			into.put(URLDecoder.decode(k, "UTF-8"), URLDecoder.decode(v, "UTF-8"));
		}
	}

	/** [port] [dataFile]: defaults 8080 and stubs/server/data.json (relative to the working directory). */
	public static void main(String[] args) {
		int port = args.length > 0 ? Integer.parseInt(args[0]) : DEFAULT_PORT;
		String dataFile = args.length > 1 ? args[1] : DEFAULT_DATA;
		TzdpServer s = start(port, dataFile);
		System.out.println(s.baseUrl());
	}
}
