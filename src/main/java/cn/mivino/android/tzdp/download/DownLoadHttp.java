/*
 * Sends the two HTTP GETs of an app update and reports both results through one RequestCallback.
 * sendApkInfoCommand asks for the latest version; on status 0 it posts an HcPackageInfo tagged
 * GET_APK. sendDownloadCommand fetches a URL and hands the raw reply stream over tagged
 * UPDATE_DOWNLOAD. Both request objects share this instance's handler and callback field, so
 * setCallback must come before any reply arrives.
 */
package cn.mivino.android.tzdp.download;

import android.os.Handler;
import android.os.Message;

import cn.mivino.android.tzdp.LOG;
import cn.mivino.android.tzdp.http.AbstractHcHttpClient;
import cn.mivino.android.tzdp.http.AbstractHttp;
import cn.mivino.android.tzdp.http.DefaultClient;
import cn.mivino.android.tzdp.http.HcHttpRequest;
import cn.mivino.android.tzdp.http.RequestCategory;

import java.io.InputStream;

import org.apache.http.HttpStatus;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpUriRequest;
import org.json.JSONObject;

public class DownLoadHttp {

	/**
	 * Read when each reply arrives, not when the request is sent; while null, results are dropped.
	 */
	private RequestCallback mCallback;

	/**
	 * Shared by every version check; each download builds its own client instead.
	 */
	private AbstractHcHttpClient mClient = new DefaultClient();

	private static final String TAG = "DownLoadHttp";

	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			LOG.Debug(TAG + " msg what " + msg.what);
			switch (msg.what) {

			case HttpStatus.SC_BAD_REQUEST:
				if (null != mCallback) {
				}
				break;

			default:
				break;
			}
		}
	};

	public void setCallback(RequestCallback callback) {
		mCallback = callback;
	}

	public void sendApkInfoCommand(String appId, String systemVersion,
			String appVersion) {
		// Yields ACCOUNT_URL followed by vcheck?appid=…&ptype=1&sversion=…&appver=…, with the
		// three arguments URL-encoded and ptype fixed at 1.
		StringBuilder url = new StringBuilder().append(HcHttpRequest.ACCOUNT_URL)
				.append("vcheck?appid=")
				.append(HcHttpRequest.URLEncode(appId)).append("&")
				.append("ptype=1&").append("sversion=")
				.append(HcHttpRequest.URLEncode(systemVersion)).append("&")
				.append("appver=").append(HcHttpRequest.URLEncode(appVersion));
		LOG.Debug("get apk url = " + url.toString());
		HttpGet httpGet = new HttpGet(url.toString());
		LastVersion lastVersion = new LastVersion(httpGet);
		// The category comes back with the result so the callback can tell a version reply from a
		// download.
		lastVersion.setCategory(RequestCategory.GET_APK);
		mClient.execute(lastVersion);
	}

	public void sendDownloadCommand(String url) {
		HttpGet httpGet = new HttpGet(url);
		LOG.Debug("it is in sendDownloadCommand uri = " + url);
		AbstractHcHttpClient client = new DefaultClient();
		DownloadApk downloadApk = new DownloadApk(client, httpGet);
		downloadApk.setCategory(RequestCategory.UPDATE_DOWNLOAD);
		client.execute(downloadApk);
	}

	private class LastVersion extends AbstractHttp {

		private final static String URL = "vcheck?appid=";

		public LastVersion(HttpUriRequest requestBase) {
			super(mClient, requestBase, mHandler);
		}

		@Override
		public void parseJson(String data) {
			LOG.Debug("DownLoadHttp#get apk info data = " + data
					+ " request = " + this.mCategory + " callback = "
					+ mCallback);
			JSONObject json;
			try {
				// Expects an object whose hbpinfo holds an int status and, on status 0, a
				// versioninfo whose text is parsed again as JSON. Any other status produces no
				// callback, and any parse error is only logged.
				json = new JSONObject(data);

				JSONObject vinfo = json.getJSONObject("hbpinfo");
				int status = vinfo.getInt("status");
				if (status == 0) {

					HcPackageInfo packageInfo = new HcPackageInfo(
							vinfo.getString("versioninfo"));

					if (null != mCallback) {
						// Posted through mHandler so the callback runs on that handler's thread
						// rather than the one parsing the reply.
						mHandler.post(new Runnable() {
							@Override
							public void run() {
								mCallback.repose(packageInfo, mCategory);
							}
						});
					}
				}

			} catch (Exception e) {
				e.printStackTrace();
				LOG.Debug("it is in LastVersion parseJson error e = " + e);
			}
		}

		private void setCategory(RequestCategory category) {
			this.mCategory = category;
		}

	}

	private class DownloadApk extends AbstractHttp {

		public DownloadApk(AbstractHcHttpClient client, HttpUriRequest request) {
			super(client, request, mHandler);
		}

		private void setCategory(RequestCategory category) {
			this.mCategory = category;
		}

		@Override
		public void parseJson(String data) {
		}

		@Override
		public void parseInputStream(InputStream in) {
			LOG.Debug("DownLoadHttp download apk stream = " + in);

			if (null != mCallback) {
				// Called straight from parseInputStream on its thread, unlike the version reply,
				// which is posted.
				mCallback.repose(in, mCategory);
			}
		}

	}

}
