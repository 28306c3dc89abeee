/*
 * Switches an Activity's window into or out of full-screen, choosing window flags, system-UI
 * visibility flags or both according to the API level. setOverPreferences picks the mode from the
 * boolean preference "fullscreen". setOn and setOFF call the same two private routines directly.
 */
package com.dalvitro.helper;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.WindowManager;

/**
* The Class FullScreen 
* 
* set Device in FullScreen
*
*/

public class FullScreen {
	public static void setOverPreferences(Activity activity, Context context){
		SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(context);
		// A missing key reads as false, so the default is full-screen off.
		boolean buffer = sharedPref.getBoolean("fullscreen", false);
		if (buffer)
			setFullscreenOn(activity);
		else
			setFullscreenOff(activity);

	}
	
	public static void setOn(Activity activity) {
		setFullscreenOn(activity);
	}
	
	public static void setOFF(Activity activity) {
		setFullscreenOff(activity);
	}

	@SuppressLint("NewApi") private static void setFullscreenOn(Activity activity) {
		final int version = Build.VERSION.SDK_INT;
		// From API 19 only the decor-view flags are set, hiding both the status bar and the
		// navigation bar; FLAG_FULLSCREEN is not set. With the non-sticky IMMERSIVE flag, an edge
		// swipe brings the bars back and clears the hide flags.
		if (version >= 19) {
			activity.getWindow().getDecorView().setSystemUiVisibility(
					  View.SYSTEM_UI_FLAG_IMMERSIVE			// 2048
					| View.SYSTEM_UI_FLAG_HIDE_NAVIGATION 	// 2
					| View.SYSTEM_UI_FLAG_FULLSCREEN 		// 4
				    );
		} else if (version >= 14) {
			// API 14 to 18 sets the window flag and also hides navigation. The system clears the
			// hide-navigation flag on the next touch.
			activity.getWindow().setFlags(
					WindowManager.LayoutParams.FLAG_FULLSCREEN,
					WindowManager.LayoutParams.FLAG_FULLSCREEN);
			activity.getWindow().getDecorView().setSystemUiVisibility(
					  View.SYSTEM_UI_FLAG_LOW_PROFILE
					| View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
					| View.SYSTEM_UI_FLAG_FULLSCREEN);
		} else if (version >= 11) {
			// API 11 to 13 can only dim the bars through low profile, so the window flag does the
			// hiding.
			activity.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LOW_PROFILE);
			activity.getWindow().setFlags(
					WindowManager.LayoutParams.FLAG_FULLSCREEN,
					WindowManager.LayoutParams.FLAG_FULLSCREEN);
		} else {
			// Below API 11, only the window flag is available.
			activity.getWindow().setFlags(
					WindowManager.LayoutParams.FLAG_FULLSCREEN,
					WindowManager.LayoutParams.FLAG_FULLSCREEN);
		}
		}
	
	/**
	 * Below API 19 the window flag is cleared, and from API 11 the system UI flags are reset too.
	 */
	@SuppressLint("NewApi") private static void setFullscreenOff(Activity activity) {
		final int version = Build.VERSION.SDK_INT;
		if (version >= 19) {
			// SYSTEM_UI_FLAG_VISIBLE is 0, so this clears every bit that setFullscreenOn set on
			// this level.
			activity.getWindow().getDecorView().setSystemUiVisibility
			(View.SYSTEM_UI_FLAG_VISIBLE);
		} else {
			if (version >= 11)
				activity.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_VISIBLE);
			activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
		}
	}
}
