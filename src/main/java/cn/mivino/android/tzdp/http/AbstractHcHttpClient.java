package cn.mivino.android.tzdp.http;

import cn.mivino.android.tzdp.LOG;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

import org.apache.http.client.HttpClient;
import org.apache.http.client.config.RequestConfig;
import org.apache.http.impl.client.HttpClientBuilder;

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
			mHttpClient = HttpClientBuilder.create().setDefaultRequestConfig(config)
					.setMaxConnPerRoute(MAX_CONNECTIONS).setMaxConnTotal(MAX_CONNECTIONS).build();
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
				try { http.request(); } catch (Throwable t) { System.out.println("DEBUG worker " + t); t.printStackTrace(System.out); } // DEBUG
			}
		});
	}
}
