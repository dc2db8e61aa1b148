/*
 * Builds an ACTION_SEND intent with a plain-text subject and body taken from string resources. The
 * intent is wrapped in a chooser titled by R.string.share_title.
 */
package cn.mivino.android.tzdp.share;

import android.app.Activity;
import android.content.Intent;

import cn.mivino.android.tzdp.R;

/**
 * Shares the app's recommendation text through the system's share chooser.
 */
public class ShareUtil {

	public static void startShare(Activity activity) {
		Intent intent = new Intent(Intent.ACTION_SEND);
		intent.setType("text/plain");
		intent.putExtra(Intent.EXTRA_SUBJECT, activity.getString(R.string.app_name));
		intent.putExtra(Intent.EXTRA_TEXT, activity.getString(R.string.share_text));
		// Through the chooser, the user picks the target app each time.
		activity.startActivity(Intent.createChooser(intent, activity.getString(R.string.share_title)));
	}
}
