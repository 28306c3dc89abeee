package com.dalvitro.helper;

import android.os.StrictMode;

/**
 * Sets the thread policy the app runs under. Called first in onCreate, before super.onCreate, so
 * it already applies while the layout is inflated.
 */
public class MyStrictMode {

	/**
	 * Permits everything on the calling thread. Some screens read from the CCU on the UI thread
	 * (e.g. the speech parser, the camera source), which the default policy would stop with a
	 * NetworkOnMainThreadException.
	 */
	public static void setStricteMode() {
		StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
		StrictMode.setThreadPolicy(policy);
	}
}
