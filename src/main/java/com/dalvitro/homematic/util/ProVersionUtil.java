/*
 * Tracks whether the app is unlocked through a boolean APP_UNLOCKER in a private preferences file
 * named HOME24_SHARED_PREF. pruefPro sets this flag when a companion unlocker package is installed
 * and signed with the same certificate. isAppUnlocked, setLocked, setUnlocked and getProOrFreeText
 * read or write the flag through the context they are given. Each of them reopens the file into
 * the shared static field, using MODE_PRIVATE from Android N on because world-readable mode is
 * rejected there. isProKey checks a string against a fixed key list.
 */
package com.dalvitro.homematic.util;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Build;
import android.util.Log;

/**
 * Silences lint warnings about the world-readable mode used on releases before N.
 */
@SuppressLint({ "WorldWriteableFiles", "WorldReadableFiles" })
public class ProVersionUtil {

	// Every method reassigns this before use, so its value matters only within a single call.
	private static SharedPreferences myPreferences;

	// isProKey matches against these entries by exact string equality.
	public static final String[] PRO_KEYS = new String[] {"<PRO_KEY_1>", "<PRO_KEY_2>", "<PRO_KEY_3>", "<PRO_KEY_4>",
			"<PRO_KEY_5>", "<PRO_KEY_6>", "<PRO_KEY_1>", "<PRO_KEY_7>", "<PRO_KEY_8>"  };

	/**
	 * Marks this app as unlocked when the unlocker package is installed and
	 * signed with the same certificate as this app.
	 */
	public static void pruefPro(Context context) {

		// Stays null when the unlocker package is not installed, which skips the unlock step
		// below.
		Context myContext = null;
		try {
			// From Android N on, the package context is created without flags; earlier releases
			// pass CONTEXT_IGNORE_SECURITY.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
				myContext = context.createPackageContext("com.dalvitro.homematic.unlocker", 0);
			} else {
				myContext = context.createPackageContext("com.dalvitro.homematic.unlocker", Context.CONTEXT_IGNORE_SECURITY);
			}
		} catch (PackageManager.NameNotFoundException e) {
			// A missing package is only logged, not rethrown.
			Log.d("Home24 Home", e.getMessage());
		}

		// Both conditions are needed: the package context must exist, and checkSignatures must
		// report SIGNATURE_MATCH between this app and the unlocker.
		if (myContext != null && context.getPackageManager().checkSignatures(context.getPackageName(),
				"com.dalvitro.homematic.unlocker") == PackageManager.SIGNATURE_MATCH) {
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
				myPreferences = myContext.getSharedPreferences("HOME24_SHARED_PREF", Context.MODE_PRIVATE);
			} else {
				myPreferences = myContext.getSharedPreferences("HOME24_SHARED_PREF", Context.MODE_WORLD_READABLE);
			}

			// Sets the flag in this app's own preferences; the log line then reads the flag
			// through the unlocker's context.
			setUnlocked(context);
			Log.d("Home24 Home", "Unlocker " + isAppUnlocked(myContext));
		}

	}

	// Returns false when the flag has never been written.
	public static boolean isAppUnlocked(Context context) {

		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
			myPreferences = context.getSharedPreferences("HOME24_SHARED_PREF", Context.MODE_PRIVATE);
		} else {
			myPreferences = context.getSharedPreferences("HOME24_SHARED_PREF", Context.MODE_WORLD_READABLE);
		}
		return myPreferences.getBoolean("APP_UNLOCKER", false);
	}

	// commit writes synchronously, so a following isAppUnlocked sees false.
	public static void setLocked(Context context) {
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
			myPreferences = context.getSharedPreferences("HOME24_SHARED_PREF", Context.MODE_PRIVATE);
		} else {
			myPreferences = context.getSharedPreferences("HOME24_SHARED_PREF", Context.MODE_WORLD_READABLE);
		}
		SharedPreferences.Editor editor = myPreferences.edit();
		editor.putBoolean("APP_UNLOCKER", false);
		editor.commit();
	}

	public static void setUnlocked(Context context) {
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
			myPreferences = context.getSharedPreferences("HOME24_SHARED_PREF", Context.MODE_PRIVATE);
		} else {
			myPreferences = context.getSharedPreferences("HOME24_SHARED_PREF", Context.MODE_WORLD_READABLE);
		}
		SharedPreferences.Editor editor = myPreferences.edit();
		editor.putBoolean("APP_UNLOCKER", true);
		editor.commit();
	}

	// Example: a key equal to any listed entry returns true at its first match. Null returns
	// false, because equals(null) is false.
	public static boolean isProKey(String key) {
		
		for (int i = 0; i < PRO_KEYS.length; i++) {
			if (PRO_KEYS[i].equals(key)) {
				return true;
			}
		}
		return false;
	}
	
	
	public static String getProOrFreeText(Context context){
		
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
			myPreferences = context.getSharedPreferences("HOME24_SHARED_PREF", Context.MODE_PRIVATE);
		} else {
			myPreferences = context.getSharedPreferences("HOME24_SHARED_PREF", Context.MODE_WORLD_READABLE);
		}		
    // A missing flag counts as Free.
    Boolean unlockPref = myPreferences.getBoolean("APP_UNLOCKER", false);
    
    return unlockPref ? "Pro" : "Free";
		
	}

}
