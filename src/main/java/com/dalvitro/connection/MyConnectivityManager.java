package com.dalvitro.connection;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * Checks for a usable network before the app talks to the CCU or a camera.
 */
public class MyConnectivityManager {

	/**
	 * @return true if the active network (WIFI or mobile) is connected; false without one
	 */
	public static boolean pruefConnManager(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = cm.getActiveNetworkInfo();
		return info != null && info.isConnected();
	}
}
