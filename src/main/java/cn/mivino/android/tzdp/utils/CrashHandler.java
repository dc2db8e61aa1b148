/*
 * init remembers the context and installs the single instance as the default handler for all
 * threads. It keeps the handler it replaces. On a crash, uncaughtException logs the thread name,
 * the version from Common.getVerName and the stack trace, then passes the exception to the kept
 * handler.
 */
package cn.mivino.android.tzdp.utils;

import android.content.Context;
import android.util.Log;

import java.lang.Thread.UncaughtExceptionHandler;

/**
 * The app's uncaught-exception handler: logs the crash with the app version, then hands the
 * exception on to the handler that was installed before, so the platform still ends the process.
 */
public class CrashHandler implements UncaughtExceptionHandler {

	private static final String TAG = "CrashHandler";

	/**
	 * The instance is created when the class loads, so getInstance always returns the same object.
	 */
	private static final CrashHandler INSTANCE = new CrashHandler();

	private UncaughtExceptionHandler mDefaultHandler;

	/**
	 * uncaughtException can only run after init has installed this handler, so mContext is set by
	 * then.
	 */
	private Context mContext;

	private CrashHandler() {
	}

	public static CrashHandler getInstance() {
		return INSTANCE;
	}

	public void init(Context context) {
		mContext = context;
		UncaughtExceptionHandler current = Thread.getDefaultUncaughtExceptionHandler();
		// Installing twice must not make this handler its own successor.
		if (current != this) {
			mDefaultHandler = current;
			Thread.setDefaultUncaughtExceptionHandler(this);
		}
	}

	@Override
	public void uncaughtException(Thread thread, Throwable ex) {
		Log.e(TAG, "uncaught exception in thread " + thread.getName() + ", version "
				+ Common.getVerName(mContext), ex);
		// With no earlier handler, the crash is only logged.
		if (mDefaultHandler != null) {
			mDefaultHandler.uncaughtException(thread, ex);
		}
	}
}
