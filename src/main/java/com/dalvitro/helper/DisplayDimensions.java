/*
 * Measures the screen once, in the constructor, then derives orientation, a size bucket, a density
 * bucket and a tablet flag, all of which the getters return. From API 17 it reads getRealMetrics
 * through reflection. Below that it tries getMetrics first and, if that fails, falls back to
 * getWidth and getHeight. Nothing is measured again later, so a later rotation is not reflected in
 * the stored values.
 */
package com.dalvitro.helper;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class DisplayDimensions {

	/**
	 * True only when width is strictly greater than height, so a square screen counts as portrait.
	 */
	private boolean viewIsQuer = false;
	private int displayHeight;
	private int displayWidth;
	private String displayDensity;
	private String displaySize;
	private boolean isTablet = false;
	private Display display;
	/**
	 * Created by whichever metrics method runs first and read again by getDensity. If the
	 * reflective call failed, the object stays unfilled with densityDpi 0, and getDensity then
	 * yields "ldpi".
	 */
	private DisplayMetrics displayMetrics;
	private Context context;
	private Activity activity;
    
    public DisplayDimensions(Activity a, Context c) {
    	activity = a;
    	context = c;
		if (display == null)
			display = activity.getWindowManager().getDefaultDisplay();
		if (Build.VERSION.SDK_INT >= 17) {
			fetchSizeSDK17(display);
		} else {
			// The getWidth and getHeight fallback runs only when the metrics route reports
			// failure.
			if (!fetchSizeMethod2(display))
				fetchSizeMethod1(display);
		}
		
		if (displayHeight < displayWidth)
			viewIsQuer = true;
		else 
			viewIsQuer = false;
		
		// Must run after the size fetch: width and height feed both the orientation flag and the
		// pixel rule in getScreenSize.
		displaySize = getScreenSize(displayWidth, displayHeight, viewIsQuer);
		displayDensity = getDensity();
		isTablet = isDeviceTablet();
				
		Log.d("Home24", "Display: "+displayWidth+" / "+displayHeight+" / "+displayDensity+" / "+displaySize+" / Tablet:"+isTablet);
	}

    @SuppressWarnings({ "unused" })
    // Via Reflection Display W + H hohlen
	private boolean fetchSizeMethod1(Display display) {
		@SuppressWarnings("rawtypes")
		Class cDisplay = Display.class;
		@SuppressWarnings("rawtypes")
		Class cParams[] = {};
		boolean retval = true;
		try {
			Method getW = cDisplay.getDeclaredMethod("getWidth",
					cParams);
			// invoke boxes the int result; the Integer cast unboxes it into the field.
			displayWidth = (Integer) getW.invoke(display, (Object[]) cParams);
			Log.d("Home24", "Display W: "+displayWidth);
			Method getH = cDisplay.getDeclaredMethod("getHeight",
					cParams);
			displayHeight = (Integer) getH.invoke(display, (Object[]) cParams);
			Log.d("Home24", "Display H: "+displayHeight);
		} catch (SecurityException e) {
			e.printStackTrace();
			Log.d("Home24", "Display SDK1 M1 - SecurityException");
			retval = false;
		} catch (NoSuchMethodException e) {
			e.printStackTrace();
			Log.d("Home24", "Display SDK1 M1 - NoSuchMethodException");
			retval = false;
		} catch (IllegalAccessException e) {
			e.printStackTrace();
			Log.d("Home24", "Display SDK1 M1 - IllegalAccessException");
			retval = false;
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
			Log.d("Home24", "Display SDK1 M1 - IllegalArgumentException");
			retval = false;
		} catch (InvocationTargetException e) {
			e.printStackTrace();
			Log.d("Home24", "Display SDK1 M1 - InvocationTargetException");
			retval = false;
		}
		return retval;
	}

    @SuppressWarnings({ "unused" })
    // Via Reflection Display Metrics holen
    private boolean fetchSizeMethod2(Display display) {
		boolean retval = true;
		try {
			if (null == displayMetrics) {
				displayMetrics = new DisplayMetrics();
				@SuppressWarnings("rawtypes")
				Class cDisplay = Display.class;
				@SuppressWarnings("rawtypes")
				Class cParams[] = { (Class<?>) DisplayMetrics.class };
				Method gRM = cDisplay.getDeclaredMethod("getMetrics",
						cParams);
				gRM.invoke(display, displayMetrics);
			}
			// getMetrics may report the area available to the app. getRealMetrics, used from API
			// 17, reports the full display including areas for system decorations.
			displayWidth = displayMetrics.widthPixels;
			displayHeight = displayMetrics.heightPixels;
		} catch (NoSuchMethodException e) {
			e.printStackTrace();
			Log.d("Home24", "Display SDK1 M2 - NoSuchMethodException");
			retval = false;
		} catch (IllegalAccessException e) {
			Log.d("Home24", "Display SDK1 M2 - IllegalAccessException");
			retval = false;
		} catch (IllegalArgumentException e) {
			Log.d("Home24", "Display SDK1 M2 - IllegalArgumentException");
			retval = false;
		} catch (InvocationTargetException e) {
			Log.d("Home24", "Display SDK1 M2 - InvocationTargetException");
			retval = false;
		}
		return retval;
	}

    @SuppressWarnings({ "unused" })
    // Nur fuer SDK 17 und neuer: Via Reflection DisplayRealMetrics holen
    private boolean fetchSizeSDK17(Display display) {
		boolean retval = true;
		try {
			if (null == displayMetrics) {
				displayMetrics = new DisplayMetrics();
				@SuppressWarnings("rawtypes")
				Class cDisplay = Display.class;
				@SuppressWarnings("rawtypes")
				Class cParams[] = { (Class<?>) DisplayMetrics.class };
				Method gRM = cDisplay.getDeclaredMethod("getRealMetrics",
						cParams);
				gRM.invoke(display, displayMetrics);
			}
			// The constructor ignores this return value, so on failure width and height stay 0,
			// the view counts as portrait and the size comes from the configuration alone.
			displayWidth = displayMetrics.widthPixels;
			displayHeight = displayMetrics.heightPixels;
		} catch (NoSuchMethodException e) {
			e.printStackTrace();
			Log.d("Home24", "Display SDK17 - NoSuchMethodException");
			retval = false;
		} catch (IllegalAccessException e) {
			Log.d("Home24", "Display SDK17 - IllegalAccessException");
			retval = false;
		} catch (IllegalArgumentException e) {
			Log.d("Home24", "Display SDK17 - IllegalArgumentException");
			retval = false;
		} catch (InvocationTargetException e) {
			Log.d("Home24", "Display SDK17 - InvocationTargetException");
			retval = false;
		}
		return retval;
	}

    
    // TODO: TV als TabletKey ... an/aus?
	private boolean isDeviceTablet() {
		boolean retval = false;

		TelephonyManager manager = (TelephonyManager) context
				.getSystemService(Context.TELEPHONY_SERVICE);
		// Any device without a phone radio counts as a tablet, including TVs and Wi-Fi-only
		// devices.
		if (manager.getPhoneType() == TelephonyManager.PHONE_TYPE_NONE) {
			retval = true;
		}
		return retval;
	}

	private String getScreenSize(int width, int height, boolean isQuer) {
		String size = "xlarge";
		// The mask isolates the size class. XLARGE and undefined values are not matched below, so
		// they keep the default "xlarge".
		int screenSize = (activity.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK);

		switch (screenSize) {
		case Configuration.SCREENLAYOUT_SIZE_SMALL:
			size = "small";
			break;
		case Configuration.SCREENLAYOUT_SIZE_NORMAL:
			size = "normal";
			break;
		case Configuration.SCREENLAYOUT_SIZE_LARGE:
			size = "large";
			break;
		}
		// Pixel counts can raise the bucket to "xlarge" regardless of the configuration. For
		// example, landscape 1280×800 and portrait 720×1280 both qualify, while landscape 1024×552
		// keeps the configured bucket.
		if (isQuer) {
			if (width >= 1024 && height >= 600) {
				size = "xlarge";
			}
		} else {
			if (width >= 600 && height >= 1024) {
				size = "xlarge";
			}
		}

		return size;
	}

	private String getDensity() {
		String density = "hdpi";

		// A non-Activity context always gives "hdpi". So does densityDpi above the XXXHIGH
		// constant, since no branch matches it. For example, 480 dpi gives "xxhdpi" because the
		// test is less-than-or-equal.
		if (context instanceof Activity) {
			if (displayMetrics.densityDpi <= DisplayMetrics.DENSITY_LOW)
				density = "ldpi";
			else if (displayMetrics.densityDpi <= DisplayMetrics.DENSITY_MEDIUM)
				density = "mdpi";
			else if (displayMetrics.densityDpi <= DisplayMetrics.DENSITY_HIGH)
				density = "hdpi";
			else if (displayMetrics.densityDpi <= DisplayMetrics.DENSITY_XHIGH)
				density = "xhdpi";
			else if (displayMetrics.densityDpi <= DisplayMetrics.DENSITY_XXHIGH)
				density = "xxhdpi";
			else if (displayMetrics.densityDpi <= DisplayMetrics.DENSITY_XXXHIGH)
				density = "xxxhdpi";
		}

		return density;
	}

	public int getDisplayWidth() {
		return displayWidth;
	}

	public int getDisplayHeight() {
		return displayHeight;
	}

	public boolean isViewIsQuer() {
		return viewIsQuer;
	}

	public String getDisplaySize() {
		return displaySize;
	}

	public String getDisplayDensity() {
		return displayDensity;
	}

	public boolean isTablet() {
		return isTablet;
	}	
}
