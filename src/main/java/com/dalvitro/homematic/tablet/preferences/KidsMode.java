/*
 * Reads and writes the kids-mode settings kept in the app's default shared preferences: an on/off
 * flag, a favorite name and a password check. Each method reloads the preferences from the given
 * context first, so there is no required call order.
 */
package com.dalvitro.homematic.tablet.preferences;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

public class KidsMode {
	
	/**
	 * Overwritten by every call, so it only ever holds the preferences of the most recent context.
	 */
	private static SharedPreferences myPreferences;

	public static boolean isActive(Context context) {
		myPreferences = PreferenceManager.getDefaultSharedPreferences(context);
		return myPreferences.getBoolean("KIDSMODE_ACTIVE", false);

	}
	
	public static void setActive(Context context, Boolean isActive) {
		myPreferences = PreferenceManager.getDefaultSharedPreferences(context);
		SharedPreferences.Editor editor = myPreferences.edit();
		editor.putBoolean("KIDSMODE_ACTIVE", isActive);
		// commit writes synchronously before returning, so a following isActive call sees the new
		// value.
		editor.commit();
		editor.clear();

	}
	
	public static String getFavorite(Context context) {
		myPreferences = PreferenceManager.getDefaultSharedPreferences(context);
		// Falls back to "Demo" when no favorite has been stored yet.
		return myPreferences.getString("KIDSMODE_PREF_FAVORITE", "Demo");
	}
	
	public static void setFavorite(Context context, String favName) {
		myPreferences = PreferenceManager.getDefaultSharedPreferences(context);		
		SharedPreferences.Editor editor = myPreferences.edit();
		editor.putString("KIDSMODE_PREF_FAVORITE", favName);
		editor.commit();
		editor.clear();
	}
	
	public static boolean passwordIsCerrect(Context context, String password) {
		myPreferences = PreferenceManager.getDefaultSharedPreferences(context);
		// Falls back to "1234" when no password is stored; a null password argument throws a
		// NullPointerException at the equals call.
		String myPW = myPreferences.getString("KIDSMODE_PREF_PASSWORD", "1234");
		
		if (password.equals(myPW)) {
			return true;
		} else {
			return false;
		}
	}
	
}
