// Stand-in for the maker's UDP push library (hc.android.udp, not to be had): the Application the app
// extends. The library asks the app for its id and for the notification of a system message; with no
// push server here, nothing arrives, so the stand-in only declares them.
package hc.android.udp;

import android.app.Application;
import android.app.Notification;

public abstract class HcUDPApplication extends Application {

	public abstract String getAppId();

	public abstract Notification getNotification();
}
