/*
 * Sets up process-wide state at app start and turns incoming push messages into notifications.
 * onCreate creates the app folder on external storage and stores the context for static callers.
 * It also registers a crash handler and loads three string arrays into static fields. It then
 * creates the location client, whose listener writes latitude:longitude into mLocationResult, and
 * enables the push agent with messageHandler, which sends custom messages to custom to post a
 * notification that opens NoticeDetailActivity with the message's msgId. getContext and getSpeech
 * depend on onCreate having run.
 */
package cn.mivino.android.tzdp;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Environment;
import android.os.Vibrator;
import android.speech.tts.TextToSpeech;
import android.util.Log;
import android.widget.TextView;

import cn.mivino.android.tzdp.setting.system.SystemMessageActivity;
import cn.mivino.android.tzdp.utils.CrashHandler;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.GeofenceClient;
import com.baidu.location.LocationClient;
import com.umeng.message.PushAgent;
import com.umeng.message.UmengMessageHandler;
import com.umeng.message.UmengRegistrar;
import com.umeng.message.entity.UMessage;

import hc.android.udp.HcUDPApplication;

import java.io.File;

import org.json.JSONObject;

public class HcApplication extends HcUDPApplication {

	
	public static final String APK_NAME = "/client.apk";
	public static final String FILE_DIR = "/.hc";
	public static final String VOICE_PATH = "/voice";
	public static final String PIC_PATH = "/pic";
	public static final String APK_INFO = "/envinfo";
	/**
	 * Filled from resources in onCreate; null before that.
	 */
	public static String[] mZWX;
	public static String[] mFestival;
	public static String[] mAmPm;
	private static Context mContext;
	
	public static boolean isOldRequest = false;
	
	public TextView logMsg;
	public TextView trigger;
	public TextView exit;

	public MyLocationListener mMyLocationListener;
	public TextView mLocationResult;
	public LocationClient mLocationClient;

	public GeofenceClient mGeofenceClient;
	public Vibrator mVibrator;
	
	/**
	 * Holds the last msgId read in custom and is reused as the next notification's extra.
	 */
	private String ids = "";
	@Override
	public void onCreate() {
		super.onCreate();
		LOG.Debug("HcApplication is create!!!!!!");
		// Runs before mContext is set; it only needs the storage path.
		createFile();
		mContext = this;
		CrashHandler crashHandler = CrashHandler.getInstance();  
        // 注册crashHandler  
        crashHandler.init(getApplicationContext());  
		mZWX = this.getResources().getStringArray(R.array.city_zs_zwx);
	    mFestival = this.getResources().getStringArray(R.array.festival);
	    mAmPm = this.getResources().getStringArray(R.array.am_pm);
	    
		    // 定位SDK初始化
		    mLocationClient = new LocationClient(getApplicationContext());    //声明LocationClient类
		    mMyLocationListener = new MyLocationListener();
		    mLocationClient.registerLocationListener(mMyLocationListener);    //注册监听函数

		    mGeofenceClient = new GeofenceClient(getApplicationContext());

		    mVibrator = (Vibrator) getApplicationContext().getSystemService(Context.VIBRATOR_SERVICE);

		PushAgent mPushAgent = PushAgent.getInstance(this);
        //开启推送并设置注册的回调处理
        mPushAgent.enable();  
        mPushAgent.setMessageHandler(messageHandler);
       
        String device_token = UmengRegistrar.getRegistrationId(this);
        Log.e("dddoooo",device_token); 
	}
	
	
	
	UmengMessageHandler messageHandler = new UmengMessageHandler(){
	@Override
	    public void dealWithCustomMessage(final Context context, final UMessage msg) {
				custom(msg);
	        super.dealWithCustomMessage(context,msg);
	    }
	    @Override
	    public Notification getNotification(Context context, UMessage msg) {
	        return super.getNotification(context, msg);
	    }
	};
	
	/**
	 * 自定义Notification
	 */
	public void custom(UMessage msg) {
		// The message's extra map is wrapped as JSON; optString gives an empty string when msgId
		// is absent, so the detail screen receives "" rather than null.
		JSONObject obs = new JSONObject(msg.extra);
		try {
			ids = obs.optString("msgId");
		} catch (Exception e) {
			e.printStackTrace();
		}
	    	NotificationManager nm = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
	    	Notification n = new Notification(R.drawable.app_icon, "预警消息", System.currentTimeMillis());
	    	n.flags = Notification.FLAG_AUTO_CANCEL;
	    	Intent intent = new Intent(mContext, NoticeDetailActivity.class);
	    	intent.putExtra("id", ids);
	    	intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
	    	// The request code and the notify id are both R.string.app_name, so a new message
	    	// replaces the previous notification, and FLAG_UPDATE_CURRENT swaps in the newest id
	    	// extra.
	    	PendingIntent contentIntent = PendingIntent.getActivity(mContext, R.string.app_name, intent, PendingIntent.FLAG_UPDATE_CURRENT);
	    	// The first Notification only carries its icon, ticker and time into this builder.
	    	n = new Notification.Builder(mContext).setSmallIcon(n.icon).setTicker(n.tickerText).setWhen(n.when).setAutoCancel(true).setContentTitle(msg.title).setContentText(msg.text).setContentIntent(contentIntent).build();
	    	nm.notify(R.string.app_name, n);
	}
	
	/**
	 * 在界面上显示日志
	 * 
	 * @param str
	 */
	public void logMsg(String str) {
		try {
			// mLocationResult is only set from outside this class; until then the location text is
			// dropped.
			if (mLocationResult != null)
				mLocationResult.setText(str);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	public class MyLocationListener implements BDLocationListener {

        @Override
        public void onReceiveLocation(BDLocation location) {
            // The text is the latitude, a colon, then the longitude; it is both shown and logged.
            StringBuffer sb = new StringBuffer(256);
            sb.append(location.getLatitude());
            sb.append(":");
            sb.append(location.getLongitude());
            logMsg(sb.toString());
            Log.i("BaiduLocationApiDem", sb.toString());
        }
    }
	
	public static Context getContext() {
		return mContext;
	}
	
	/**
	 * True on API 14 (Ice Cream Sandwich) and later.
	 */
	public static boolean sdkVersion()
    {
        return android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.ICE_CREAM_SANDWICH;
    }
	public static TextToSpeech getSpeech(TextToSpeech.OnInitListener newsDetaillListener)
	{
		 TextToSpeech mSpeech;
		 // On API 14 and later the engine package goes to the constructor; earlier versions use
		 // the two-argument constructor and then set the engine by package. getContext must
		 // already be set by onCreate, or a null context is passed.
		 if(sdkVersion())
		 {
			  mSpeech = new TextToSpeech(getContext(), newsDetaillListener, "com.iflytek.tts");  
		 }else
		 {
		     mSpeech = new TextToSpeech(getContext(), newsDetaillListener); 
		     mSpeech.setEngineByPackageName("com.king.envtts"); 
		 }
		 return mSpeech;
		
	}
	private void createFile()
	{
		try {
			String path = Environment.getExternalStorageDirectory().getAbsolutePath();
			LOG.Debug("createFile file path= "+path);
			
			// mkdir creates only the last path level; a failed mkdir is not reported, and
			// exceptions are only logged.
			File file = new File(path + FILE_DIR);//创建应用目录
			if(!file.exists())
			{
				file.mkdir();
			}
		} catch (Exception e) {
			LOG.Debug("create file faild! e = "+e);
		}
	}
	
	@Override
    public String getAppId() {
        return "301";
    }
    
    @Override
    public Notification getNotification() {
        

    		// Only its ticker text, a single space, is carried into the built notification.
    		Notification notification = new Notification();  
    
    		notification.tickerText = " ";  
    	
            Intent intent = new Intent();
            intent.setClass(this, SystemMessageActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
            // Request code 0 with FLAG_UPDATE_CURRENT means repeated calls share one pending
            // intent to SystemMessageActivity.
            PendingIntent pi = PendingIntent.getActivity(this, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
            notification = new Notification.Builder(getApplicationContext()).setTicker(notification.tickerText).setContentTitle("爱环保").setContentText("系统消息").setContentIntent(pi).build();
            return notification;
           
    }
}
