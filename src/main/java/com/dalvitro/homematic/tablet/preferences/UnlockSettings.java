/*
 * Static helpers that keep a settings-lock flag and check a lock password in the default
 * SharedPreferences. Each call reloads myPreferences from the given Context, so no setup call is
 * needed first.
 */
package com.dalvitro.homematic.tablet.preferences;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

public class UnlockSettings {

	private static SharedPreferences myPreferences;
	
	public static boolean isLocked(Context c) {
		myPreferences = PreferenceManager.getDefaultSharedPreferences(c);
		// An unset key reads as false, so settings start out unlocked.
		if(myPreferences.getBoolean("UNLOCK_SETTINGS_ACTIVE", false)) {
			return true;
		} else {
			return false;
		}
	}
	
	public static void setLocked(Context c) {
		myPreferences = PreferenceManager.getDefaultSharedPreferences(c);
		SharedPreferences.Editor myEditor = myPreferences.edit();
		myEditor.putBoolean("UNLOCK_SETTINGS_ACTIVE", true);
		// commit writes synchronously before returning, so a later isLocked call sees the new
		// value.
		myEditor.commit();
		myEditor.clear();
	}
	
	public static void setUnlocked(Context c) {
		myPreferences = PreferenceManager.getDefaultSharedPreferences(c);
		SharedPreferences.Editor myEditor = myPreferences.edit();
		myEditor.putBoolean("UNLOCK_SETTINGS_ACTIVE", false);
		myEditor.commit();
		myEditor.clear();
	}
	
	public static boolean passwordIsCerrect(Context c, String s) {
		myPreferences = PreferenceManager.getDefaultSharedPreferences(c);
		// When no password is stored, the built-in default is compared instead. s must be
		// non-null, because equals is called on it.
		String password = myPreferences.getString("UNLOCK_SETTINGS_PASSWORD", "1234");
		if(s.equals(password)) {
			return true;
		} else {
			return false;
		}
	}
}
