/*
 * Reads versionName from the PackageManager entry for this app's own package. The flags value 0
 * asks for no extra package details.
 */
package cn.mivino.android.tzdp.utils;

import android.content.Context;
import android.content.pm.PackageManager;

import cn.mivino.android.tzdp.LOG;

public class Common {

	/**
	 * The versionName of the installed app; "" when the package manager doesn't know it.
	 */
	public static String getVerName(Context context) {
		String verName = "";
		try {
			verName = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
		} catch (PackageManager.NameNotFoundException e) {
			// Should the lookup fail, the error is logged and the "" set above is returned.
			LOG.Debug("Common#getVerName error e = " + e);
		}
		return verName;
	}
}
