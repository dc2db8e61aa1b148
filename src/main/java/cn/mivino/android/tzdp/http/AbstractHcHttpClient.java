package cn.mivino.android.tzdp.http;

import cn.mivino.android.tzdp.LOG;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

import org.apache.http.client.HttpClient;
import org.apache.http.client.config.RequestConfig;
import org.apache.http.config.Registry;
import org.apache.http.config.RegistryBuilder;
import org.apache.http.conn.socket.ConnectionSocketFactory;
import org.apache.http.conn.socket.PlainConnectionSocketFactory;
import org.apache.http.impl.client.HttpClientBuilder;
import org.apache.http.impl.conn.PoolingHttpClientConnectionManager;

/**
 * Runs AbstractHttp requests off the main thread. Each client object keeps one HttpClient, made
 * on first use, for all the requests it runs.
 */
public abstract class AbstractHcHttpClient implements IHttpClientFactory {

	/**
	 * 20,000 ms to connect and 20,000 ms between two reads.
	 */
	private static final int TIME_OUT = 20 * 1000;

	private static final int MAX_CONNECTIONS = 10;

	/**
	 * Shared by every client. The threads are daemons, so a pending request never keeps the
	 * process alive.
	 */
	private static final ExecutorService EXECUTOR = Executors.newCachedThreadPool(new ThreadFactory() {
		@Override
		public Thread newThread(Runnable r) {
			Thread thread = new Thread(r, "hc_http");
			thread.setDaemon(true);
			return thread;
		}
	});

	private HttpClient mHttpClient;

	@Override
	public synchronized HttpClient getHttpClient() {
		if (null == mHttpClient) {
			RequestConfig config = RequestConfig.custom().setConnectTimeout(TIME_OUT)
					.setSocketTimeout(TIME_OUT).build();
			// Plain http only: the server is reached by http, and the platform's own
			// org.apache.http.conn.ssl classes don't fit the client's SSL socket factory.
			Registry<ConnectionSocketFactory> schemes = RegistryBuilder.<ConnectionSocketFactory> create()
					.register("http", PlainConnectionSocketFactory.getSocketFactory()).build();
			PoolingHttpClientConnectionManager manager = new PoolingHttpClientConnectionManager(schemes);
			manager.setMaxTotal(MAX_CONNECTIONS);
			manager.setDefaultMaxPerRoute(MAX_CONNECTIONS);
			mHttpClient = HttpClientBuilder.create().setDefaultRequestConfig(config)
					.setConnectionManager(manager).build();
		}
		return mHttpClient;
	}

	/**
	 * Returns at once; the request runs on a worker thread with the HttpClient of the client it
	 * was made with, and its result goes to its parse methods (on that thread) or, on failure,
	 * to its Handler.
	 */
	public void execute(final AbstractHttp http) {
		LOG.Debug("AbstractHcHttpClient# execute " + http.mCategory);
		EXECUTOR.execute(new Runnable() {
			@Override
			public void run() {
				http.request();
			}
		});
	}
}
