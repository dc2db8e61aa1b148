/*
 * Asks ConnectivityManager for the active network. The result is true only when such a network
 * exists and is connected, so a device with no network at all gives false.
 */
package cn.mivino.android.tzdp.newhttp;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * Whether a network connection is up; callers show their own message.
 */
public class WorkAvailable
{
  public static boolean isNetworkAvailable(Context context)
  {
    ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
    NetworkInfo networkInfo = cm.getActiveNetworkInfo();
    return networkInfo != null && networkInfo.isConnected();
  }
}
