/*
 * Static wrappers that write messages to the Android log at each level under the single tag
 * Home24.
 */
package com.dalvitro.homematic.util;

import android.util.Log;

public class Home24Log {
	static final String LOG_TAG = "Home24";

	public static void setDebug(String message) {
		Log.d(LOG_TAG, message);
	}
	
	public static void setInfo(String message) {
		Log.i(LOG_TAG, message);
	}		
	
	public static void setWarn(String message) {
		Log.w(LOG_TAG, message);
	}
	
	public static void setVerbose(String message) {
		Log.v(LOG_TAG, message);
	}	
	
	/**
	 * Logs the exception message together with its stack trace.
	 */
	public static void setError(Exception e) {
		Log.e(LOG_TAG, e.getMessage(), e);
	}	
}
