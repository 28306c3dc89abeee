/*
 * Reads the installed packages through the PackageManager, maps app keys 1 to 8 to a package name
 * and a main activity name, and launches an activity by explicit component. For one key, the two
 * lookups give the package and activity pair that startApp expects. checkMyApp can test whether
 * that package is installed first.
 */
package com.dalvitro.helper;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.util.Log;

import java.util.List;

@SuppressLint("NewApi")
public class AppManager {
	
	private PackageManager packageManager = null;
	private final String LOG_TAG = "Home24 AppManager";
	
	public AppManager(Context context) {
		// The field is always null at construction, so the manager is always taken from the given
		// context.
		if (this.packageManager == null)
			packageManager = context.getPackageManager();
	}
	
	public void packagesToLog(){
		if (null != packageManager) {
			// Package-Liste ausgeben
			List<ApplicationInfo> packages = packageManager.getInstalledApplications(PackageManager.GET_META_DATA);         
		    
			for (ApplicationInfo packageInfo : packages) {
				Log.d(LOG_TAG, "Installed package :" + packageInfo.packageName);
				// getLaunchIntentForPackage returns null for packages that have no launcher
				// activity, and that is logged as "null".
				Log.d(LOG_TAG, "Launch Activity :" + packageManager.getLaunchIntentForPackage(packageInfo.packageName));
			}
		}
	}
	
	/**
	 * Any key outside 1 to 8 gives null.
	 */
	public String getPackageNameFromMyApps(int appKey){
		String packageName = null;
		
		switch (appKey) {
			case 1: packageName = "com.dalvitro.homematic"; break;
			case 2: packageName = "com.dalvitro.homematic.tablet"; break;
			case 3: packageName = "com.example.homeaudio"; break;
			case 4: packageName = "com.dalvitro.lanmonitor"; break;
			case 5: packageName = "com.dalvitro.webcamcontrol"; break;
			case 6: packageName = "com.dalvitro.rezepte"; break;
			case 7: packageName = "com.dalvitro.nightclock"; break;
			case 8: packageName = "com.dalvitro.mediaplayer"; break;
		}
		return packageName;
	}
	
	/**
	 * Uses the same keys as getPackageNameFromMyApps; keys outside 1 to 8 give null.
	 */
	public String getMainActivityNameFromMyApps(int appKey){
		String activityName = null;
		
		switch (appKey) {
			case 1: activityName = "Home24"; break;
			case 2: activityName = "Home24"; break;
			case 3: activityName = "HomeActivity"; break;
			case 4: activityName = "MainActivity"; break;
			case 5: activityName = "WebCamControl"; break;
			case 6: activityName = "MainActivity"; break;
			case 7: activityName = "MainActivity"; break;
			case 8: activityName = "Home24"; break;
		}
		return activityName;		
	}
	
	/**
	 * Scans the full installed-application list on every call, looking for an exact package name
	 * match. Gives false when there is no manager or no match.
	 */
	public boolean checkMyApp(String packageName){
		if (null != packageManager) {

			List<ApplicationInfo> packages = packageManager.getInstalledApplications(PackageManager.GET_META_DATA);         
		    
			for (ApplicationInfo packageInfo : packages) {
				if (packageInfo.packageName.equals(packageName)) {
					Log.d(LOG_TAG, "Installed package :" + packageInfo.packageName);
					return true;
				}
			}
		}
		return false;
	}

	public void startApp(Context context, String packeageName, String maiActivityName){
		try { 
			Intent i = new Intent();
			// For example, key 4 gives "com.dalvitro.lanmonitor.MainActivity". A failed start is
			// only logged.
			i.setClassName(packeageName, packeageName + "." + maiActivityName);
			context.startActivity(i);
		} catch (Exception e){
			Log.d(LOG_TAG, "Activity Home24 NotFound");	
		}		
	}

}
