/*
 * Gathers device details: radio type, a device identifier, display size and orientation, two
 * estimates of the screen diagonal, the size bucket, screen state and the screen-off timeout. The
 * constructor stores the Context and its TelephonyManager, which the telephony methods read, while
 * the display methods read the default display through an Activity's window manager. getDebugInfos
 * logs each value under LOG_TAG. The class-wide NewApi suppression silences lint's API-level
 * warnings for all of these calls.
 */
package com.dalvitro.helper;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.os.PowerManager;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;

@SuppressLint("NewApi")
public class TelephoneInfo {

	public static final String LOG_TAG = "Home24 TelephoneInfo";

	/**
	 * Instance constants, not static, so they are reached through an object; getPhoneType returns
	 * them.
	 */
	public final String TYPE_NONE = "NONE";
	public final String TYPE_GSM = "GSM";
	public final String TYPE_CDMA = "CDMA";
	public final String TYPE_UNKNOWN = "UNKNOWN";

	public final String SCREENLAYOUT_SMALL = "SCREENLAYOUT_SMALL";
	public final String SCREENLAYOUT_NORMAL = "SCREENLAYOUT_NORMAL";
	public final String SCREENLAYOUT_LARGE = "SCREENLAYOUT_LARGE";
	public final String SCREENLAYOUT_XLARGE = "SCREENLAYOUT_XLARGE";
	public final String SCREENLAYOUT_UNDEFINED = "SCREENLAYOUT_UNDEFINED";

	Context context;
	/**
	 * Can be null when the system gives no telephony service, and getAndroidId falls back to the
	 * secure setting in that case.
	 */
	TelephonyManager telephonyManager;

	public TelephoneInfo(Context context) {
		this.context = context;
		this.telephonyManager = (TelephonyManager) context
				.getSystemService(Context.TELEPHONY_SERVICE);
	}

	/**
	 * Logs the values of the telephoneInfo argument rather than this object, and needs the
	 * activity for every display-based value.
	 */
	public void getDebugInfos(Activity activity, TelephoneInfo telephoneInfo) {
		Log.i(LOG_TAG, "PhoneType " + telephoneInfo.getPhoneType());
		Log.i(LOG_TAG, "AndroidId " + telephoneInfo.getAndroidId());
		Log.i(LOG_TAG, "PhoneTypeWithAndroidId "
				+ telephoneInfo.getPhoneTypeWithAndroidId());
		Log.i(LOG_TAG, "DisplaySize " + telephoneInfo.getDisplaySize(activity));
		Log.i(LOG_TAG,
				"DisplayLandscape "
						+ telephoneInfo.getDisplayIsLandscape(activity));
		Log.i(LOG_TAG,
				"DisplayMetrics " + telephoneInfo.getDisplayMetrics(activity));
		Log.i(LOG_TAG,
				"DisplayLayout " + telephoneInfo.getDisplayLayout(activity));
		Log.i(LOG_TAG, "IsTablet " + telephoneInfo.isTablet());
		Log.i(LOG_TAG, "IsScreenOn " + telephoneInfo.isScreenOn());
		Log.i(LOG_TAG, "DeviceInch " + telephoneInfo.getDeviceInch(activity));
		Log.i(LOG_TAG,
				"ScreenOffDuration " + telephoneInfo.getScreenOffDuration());
	}

	/**
	 * Prefers the telephony device ID and falls back to Settings.Secure.ANDROID_ID when there is
	 * no TelephonyManager or it reports no ID.
	 */
	public String getAndroidId() {
		if (telephonyManager != null) {
			if (telephonyManager.getDeviceId() != null) {
				return telephonyManager.getDeviceId();
			} else {
				return Settings.Secure.getString(context.getContentResolver(),
						Settings.Secure.ANDROID_ID);
			}
		} else {
			return Settings.Secure.getString(context.getContentResolver(),
					Settings.Secure.ANDROID_ID);
		}
	}

	public String getPhoneType() {
		// Only NONE, GSM and CDMA are named; every other type code, SIP for example, becomes
		// "UNKNOWN".
		int phoneType = telephonyManager.getPhoneType();

		switch (phoneType) {
		case (TelephonyManager.PHONE_TYPE_NONE):
			return TYPE_NONE;
		case (TelephonyManager.PHONE_TYPE_GSM):
			return TYPE_GSM;
		case (TelephonyManager.PHONE_TYPE_CDMA):
			return TYPE_CDMA;
		default:
			return TYPE_UNKNOWN;
		}
	}
	
	public String getPhoneTypeWithAndroidId() {
		String aid = getAndroidId();
		String phoneType = getPhoneType();
		// With the four possible values this endsWith acts as equality; a GSM device gives "GSM:
		// IMEI=" followed by the ID, and NONE or UNKNOWN use the generic "ID=" label.
		if (phoneType.endsWith(TYPE_GSM)) {
			return phoneType + ": IMEI=" + aid;
		} else if (phoneType.endsWith(TYPE_CDMA)) {
			return phoneType + ": MEID/ESN=" + aid;
		} else {
			return phoneType + ": ID=" + aid;
		}
	}
	public String getDisplayLayout(Activity activity) {
		// The masked value is 1 to 4 for Configuration's SMALL to XLARGE size constants and 0 when
		// undefined, so a normal phone yields "2 - SCREENLAYOUT_NORMAL".
		int size = (context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK);

		String layout;
        switch (size){
		case (1):
			layout = SCREENLAYOUT_SMALL;
			break;
		case (2):
			layout = SCREENLAYOUT_NORMAL;
			break;
		case (3):
			layout = SCREENLAYOUT_LARGE;
			break;
		case (4):
			layout = SCREENLAYOUT_XLARGE;
			break;
		default:
			layout = SCREENLAYOUT_UNDEFINED;
			break;
		}

		return size + " - " + layout;
	}

	public String getDisplaySize(Activity activity) {
		Display display = activity.getWindowManager().getDefaultDisplay();
		// Width and height follow the current orientation, so rotating the device swaps them, for
		// example "1080/1920" becomes "1920/1080".
		int width = display.getWidth();
		int height = display.getHeight();
		return width + "/" + height;
	}

	public boolean getDisplayIsLandscape(Activity activity) {
		Display display = activity.getWindowManager().getDefaultDisplay();
		int width = display.getWidth();
		int height = display.getHeight();
		// A square display counts as not landscape.
		if (width > height) {
			return true;
		}
		return false;
	}

	public String getDisplayMetrics(Activity activity) {
		Display display = activity.getWindowManager().getDefaultDisplay();
		DisplayMetrics displayMetrics = new DisplayMetrics();
		display.getMetrics(displayMetrics);

		// Dividing pixels by the density bucket gives approximate inches: 1080x1920 at 480 dpi
		// gives 2.25 and 4.0, and a diagonal of about 4.59, returned as text.
		double x = (double) displayMetrics.widthPixels / displayMetrics.densityDpi;
		double y = (double) displayMetrics.heightPixels / displayMetrics.densityDpi;
		double screenInches = Math.sqrt(x * x + y * y);
		return "" + screenInches;
	}

	public int getScreenOffDuration() {
		// The setting is in milliseconds, and 15000 is returned when it is absent.
		return android.provider.Settings.System.getInt(
				context.getContentResolver(), Settings.System.SCREEN_OFF_TIMEOUT,
				15000);
	}

	public boolean isScreenOn() {
		PowerManager powerManger = (PowerManager) context
				.getSystemService(Context.POWER_SERVICE);
		return powerManger.isScreenOn();
	}

	public boolean isTablet() {
		// Counts LARGE and XLARGE as tablet, the same split ScreenLayout uses for its phone flag.
		return ((context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) >= Configuration.SCREENLAYOUT_SIZE_LARGE);
	}

	public double getDeviceInch(Activity activity) {
		DisplayMetrics matrix = new DisplayMetrics();

		activity.getWindowManager().getDefaultDisplay().getMetrics(matrix);
		int w = matrix.widthPixels;
		int h = matrix.heightPixels;
		float wdpi = matrix.xdpi;
		float hdpi = matrix.ydpi;
		// Uses the physical xdpi and ydpi rather than the density bucket: 1080x1920 at 400 dpi
		// gives 2.7 and 4.8 inches, and a diagonal of about 5.51.
		float w_inch = w / wdpi;
		float h_inch = h / hdpi;
		double display = Math.sqrt(w_inch * w_inch + h_inch * h_inch);
		return display;
	}

}
