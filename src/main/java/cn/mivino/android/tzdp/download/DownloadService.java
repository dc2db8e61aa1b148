/*
 * Runs a one-shot self-update. On its first start it asks DownLoadHttp for the latest version and
 * compares it with the installed versionName. If the server's is newer, it downloads the archive
 * and shows progress in a notification. It then checks the file's package name and signatures,
 * records the new version and opens the system installer. repose is the single callback for both
 * replies, switching on the category.
 */
package cn.mivino.android.tzdp.download;

import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.view.LayoutInflater;
import android.widget.RemoteViews;

import cn.mivino.android.tzdp.LOG;
import cn.mivino.android.tzdp.R;
import cn.mivino.android.tzdp.http.RequestCategory;
import cn.mivino.android.tzdp.sql.SettingHelper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.Arrays;
import java.util.StringTokenizer;

public class DownloadService extends Service implements RequestCallback{

	private static final String TAG = "DownloadService";
	
	public static final String APP_ID = "301";
	
	private static final int VERSION_LENGHT = 4;
	
	private static final int NOTIFY_ID = 4097;
	
	private static final int	UPDATE_PROGRESS = 2;
	
	private static final	int	DOWNLOAD_COMPLETED = 4;
	
	private DownLoadHttp mLoadHttp;
	
	private LayoutInflater mInflater;
	
	private Dialog mDownload;
	
	private String mFilePath;
	
	/**
	 * True until the first non-null start after creation or destruction, so repeated starts send
	 * only one version check.
	 */
	private boolean isFirst = false;
	
	private NotificationManager mManager;
	
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			LOG.Debug(TAG + " msg what " + msg.what);
			switch (msg.what) {
			case UPDATE_PROGRESS:
				if (-1 != mTotle) {
					mManager.notify(NOTIFY_ID, getNotification(getApplicationContext(), mTotle, msg.arg1));
				}
				break;
			
			case DOWNLOAD_COMPLETED:
				mManager.cancel(NOTIFY_ID);
				break;

			default:
				break;
			}
		}
	};
	
	private String mAppVersion;
	
	private String mLastVersion = "";
	
	/**
	 * Advertised size in kilobytes, or -1 when unknown, in which case no progress notification is
	 * shown.
	 */
	private int mTotle = -1;
	
	private Notification notification;
	
	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}
	
	@Override
	public void onCreate() {
		super.onCreate();
		LOG.Debug(TAG + " it is in onCreate");
		isFirst = true;
		mLoadHttp = new DownLoadHttp();
		mInflater = (LayoutInflater) this.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		mLoadHttp.setCallback(this);
		mManager = (NotificationManager) this.getSystemService(NOTIFICATION_SERVICE);
		getAppVersion();
		mFilePath = Environment.getExternalStorageDirectory().getAbsolutePath()+"/.hc/client.apk";
		LOG.Debug(" file path = " + mFilePath);
	}
	
	private void getAppVersion() {

		try {
			PackageInfo pkg = getPackageManager().getPackageInfo(
					getPackageName(), 0);
			mAppVersion = pkg.versionName;

		} catch (Exception e) {
			// An empty version makes checkLatest return false, so any server version leads to a
			// download.
			mAppVersion = "";
		}
	}
	
	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		LOG.Debug(TAG + " intent = " + intent);
		if (null == intent) {
			stopSelf();
		} else if (isFirst) {
			isFirst = false;
			mLoadHttp.sendApkInfoCommand(APP_ID, Build.VERSION.RELEASE, mAppVersion);
		}
		// Not sticky: if the process is killed, the system does not recreate the service on its
		// own.
		return START_NOT_STICKY;
	}

	@Override
	public void onDestroy() {
		LOG.Debug(TAG + "# it is in onDestroy!");
		// Detaching the callback keeps late replies from reaching this destroyed service;
		// resetting isFirst lets a later start check again.
		mLoadHttp.setCallback(null);
		isFirst = true;
		super.onDestroy();
	}
	
	@Override
	public void onLowMemory() {
		super.onLowMemory();
	}
	private	String getClientVersion(Context context) {
		String	versionName = null;
		try	{
			PackageManager pm = context.getPackageManager();
			PackageInfo pi = pm.getPackageInfo(context.getPackageName(),0);
			versionName = pi.versionName;
		} catch(PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		return versionName;
	}
	
	/**
	 * Splits on dots into up to four byte components, with missing ones left 0, so "1.2" gives
	 * [1,2,0,0]. More than four components yields all zeros, and a non-numeric component throws
	 * NumberFormatException.
	 */
	private	byte[] getVersion(String v) {
		byte[]	version = new byte[VERSION_LENGHT];
		StringTokenizer	s = new	StringTokenizer(v, ".");
		int	count = s.countTokens();
		
		if (count <= VERSION_LENGHT) {
			for (int i = 0;i < count;i++) {
				String nextElement = s.nextToken();
				int num = Integer.valueOf(nextElement);
				version[i] = (byte)num;
			}
		}
		return version;
	}
	
	/**
	 * True when the installed version is at least the latest, comparing components left to right.
	 * Latest "1.2.10" against installed "1.2.3" first differs at index 2, where 3 < 10, so it
	 * returns false and an update follows. Equal versions return true.
	 */
	private	boolean	checkLatest(String versionLatest, String version) {
		if (version == null || version.equals(""))
			return false;
		byte[] numServer = getVersion(versionLatest);
		byte[] numHost = getVersion(version);
		for (int i = 0;i < VERSION_LENGHT;i++) {
			if (numHost[i] < numServer[i]) {
				return false;
			} else if (numHost[i] > numServer[i])
				return true;
		}
		return true;
	}

	@Override
	public void repose(Object object, RequestCategory category) {
		// GET_APK: a newer server version starts the download; UPDATE_DOWNLOAD: the file's stream.
		if (category == RequestCategory.GET_APK && object instanceof HcPackageInfo) {
			HcPackageInfo info = (HcPackageInfo) object;
			if (!checkLatest(info.version, mAppVersion)) {
				mLastVersion = info.version;
				try {
					// Bytes rounded up to kilobytes: size "2049" gives (2049 + 1023) / 1024 = 3.
					// An empty or non-numeric size throws and falls back to -1.
					mTotle = (int) ((Long.parseLong(info.size) + 1023) / 1024);
				} catch (NumberFormatException e) {
					mTotle = -1;
				}
				mLoadHttp.sendDownloadCommand(info.url);
			}
		} else if (category == RequestCategory.UPDATE_DOWNLOAD && object instanceof InputStream) {
			createApk((InputStream) object);
		}
	}
	
	private void createApk(InputStream is) {
		FileOutputStream fos = null;
		try {
			String path = Environment.getExternalStorageDirectory().getAbsolutePath()+ File.separator+"env" + ".apk";
			File file = new File(this.mFilePath);
			LOG.Debug(" apk file exists = " + file.exists());
			// Any earlier file is deleted and recreated, so the new bytes start from an empty
			// file.
			if (!file.exists()) {
				
				file.createNewFile();
			} else {
				file.delete();
				file.createNewFile();
			}
			fos = new FileOutputStream(file);
			int size = is.available();
			int lenght = 0;
			LOG.Debug(" size = " + size);
			// 每次写文件多少字节
			byte[] buf = new byte[1024];
			int numRead = 0;
			// read returns -1 at end of stream, ending the loop; numRead counts every byte written
			// so far.
			while ((lenght = is.read(buf)) > 0) {
				fos.write(buf, 0, lenght);
				numRead += lenght;

				LOG.Debug(TAG + " download size = " + numRead);
				
				Message message = new Message();
				message.what = UPDATE_PROGRESS;
				// Progress in whole kilobytes, rounded down, to match mTotle's units.
				// handleMessage is called directly, so the notification update runs on this
				// reading thread, not through the message queue.
				message.arg1 = numRead / 1024;
				mHandler.handleMessage(message);
			}
			LOG.Debug(TAG + " download lenght = " + numRead);
			
			fos.flush();
			is.close();
			fos.close();
			
			Message message = new Message();
			message.what = DOWNLOAD_COMPLETED;
			mHandler.handleMessage(message);
	
			// The installer opens only when the archive's package name and signatures match the
			// installed app. Otherwise the file is removed and the version is not recorded.
			if (!matchesInstalledSignature(file)) {
				LOG.Debug(TAG + " downloaded apk does not match installed package signature");
				file.delete();
				return;
			}
	
			// Stored before the installer is launched, whether or not the user goes on to install.
			SettingHelper.setLastAppVersion(getApplicationContext(), mLastVersion);
	
			Intent it = new Intent(Intent.ACTION_VIEW);
			it.setDataAndType(Uri.fromFile(file),
					"application/vnd.android.package-archive");
			// Needed because startActivity is called from the application context, not an
			// activity.
			it.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			getApplicationContext().startActivity(it);
		} catch (Exception e) {
			LOG.Debug(TAG + " download error e = " + e);
			e.printStackTrace();
			// A failed read or write leaves the file open otherwise; the reply stream is closed by
			// the caller.
			try {
				if (fos != null) fos.close();
			} catch (Exception e1) {
			}
		}
	}
	
	/**
	 * False when the archive can't be parsed, names another package or carries no signatures.
	 * Otherwise Arrays.equals compares the two signature arrays element by element, in order.
	 */
	private boolean matchesInstalledSignature(File file) {
		PackageManager pm = getPackageManager();
		PackageInfo archive = pm.getPackageArchiveInfo(file.getAbsolutePath(), PackageManager.GET_SIGNATURES);
		if (archive == null || !getPackageName().equals(archive.packageName)
				|| archive.signatures == null || archive.signatures.length == 0) {
			return false;
		}
		try {
			PackageInfo installed = pm.getPackageInfo(getPackageName(), PackageManager.GET_SIGNATURES);
			return Arrays.equals(archive.signatures, installed.signatures);
		} catch (PackageManager.NameNotFoundException e) {
			return false;
		}
	}
	
	private Notification getNotification(Context context, int totle, int current) {
		// One Notification object is reused for every progress update; only its views are rebuilt.
		if (null == notification) {
			notification = new Notification();
		}
		Intent intent = new Intent();
		PendingIntent pIntent = PendingIntent.getBroadcast(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
		RemoteViews remoteViews = new RemoteViews(context.getPackageName(),
				R.layout.download_remote_layout);
		// Max is the total and progress the current kilobytes; the text reads like 3/10 k.
		remoteViews.setProgressBar(R.id.download_remote_progress, totle, current, false);
		remoteViews.setTextViewText(R.id.download_remote_text, current + "/" + totle + " k");
		notification.icon = R.drawable.tzapp_icon;
		notification.contentIntent = pIntent;
		notification.contentView = remoteViews;
		return notification;
	}
}
