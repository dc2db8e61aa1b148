/*
 * Static helpers that write to Android's debug log under one fixed tag. Debug and the one-argument
 * D always log, while DebugWeather and DebugNoise log only when their constant flags are true.
 */
package cn.mivino.android.tzdp;

import android.util.Log;

public final class LOG {
	private static final boolean DEBUG = true;
	private static final boolean D = true;
	private static final boolean MYTAG = false;
	private static final boolean WEATHER = false;
	private static final boolean NOISE = false;
	
	private static final String TAG = "HcLoveGreen";
	public static final void D(String debug){
		Log.d(TAG, debug);
	}
	/**
	 * Empty body, so this overload logs nothing and ignores its tag.
	 */
	public static final void D(String debug, String tag){
	}
	
	public static final void Debug(String debug){
		Log.d(TAG, debug);
	}
	
	public static final void DebugWeather(String debug){
		if(WEATHER){
			Log.d(TAG, debug);
		}
	}
	
	public static final void DebugNoise(String debug){
		if(NOISE){
			Log.d(TAG, debug);
		}
	}
}
