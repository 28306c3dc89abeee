/*
 * Starts or stops ServiceGongCamera according to the "GongCam" preference. It only starts the
 * service when the service is not listed as running and MyConnectivityManager reports a usable
 * connection. It only stops the service when it is listed as running. All calls use the Context
 * given to the constructor.
 */
package com.dalvitro.homematic.tablet.service;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.util.Log;

import com.dalvitro.connection.MyConnectivityManager;
import com.dalvitro.homematic.tablet.Home24;

public class ServiceGongCamServerHelper extends Home24 {
	
	private Context context;
	private SharedPreferences myPreferences;

	public ServiceGongCamServerHelper(Context context) {
		this.context = context;
	}

	public void startService() {	

		myPreferences = PreferenceManager.getDefaultSharedPreferences(context);
		// The default is false, so with the preference unset, startService turns into a stop.
		boolean gongCamEnabled = myPreferences.getBoolean("GongCam", false);
		if(gongCamEnabled) {
			if(!isServiceRunning()) {
				if(MyConnectivityManager.pruefConnManager(context)){ 
					try	{
						Log.i("Home24 Tablet GongCam", "start Service GongCam");
						Intent intent = new Intent(context, ServiceGongCamera.class);
						intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						context.startService(intent);
					} catch (Exception e) {
						Log.e("Home24 Tablet GongCam", "startService Exception");
					}
				} 
			} 
		} else 
			stopService();
	}

	public void stopService() {
		if(isServiceRunning()) {
			Log.i("Home24 Tablet GongCam", "stop Service GongCam");
			try {
				context.stopService(new Intent(context, ServiceGongCamera.class));
			} catch (Exception e) {
				Log.e("Home24 Tablet GongCam", "stopService Exception");
			}
		} 
	}

	public void restartServiceRPCServer() {
		stopService();
		// startService re-reads the preference, so if GongCam is off, the restart leaves the
		// service stopped.
		startService();	
	}

	private boolean isServiceRunning() {
		ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
		// Matches by the fully qualified class name string, so moving or renaming
		// ServiceGongCamera makes this always return false.
		for (ActivityManager.RunningServiceInfo service : manager.getRunningServices(Integer.MAX_VALUE)) {
			if ("com.dalvitro.homematic.tablet.service.ServiceGongCamera".equals(service.service.getClassName())) {
				Log.i("Home24 Tablet GongCam", "Service GongCam is runing");
				return true;
			}
		}
		return false;
	}

}
