/*
 * Sets a view's background to the wallpaper captured at construction, or to the bg_wave_black
 * drawable when the wallpaper lookup returned null. It uses setBackground, which exists only from
 * API level 16.
 */
package com.dalvitro.homematic.util;

import android.annotation.SuppressLint;
import android.app.WallpaperManager;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;

import com.dalvitro.util.IO;

public class WallpaperView16 {

	private WallpaperManager manager;
	private Context context;
	private Drawable background = null;
	private String packageName;

	public WallpaperView16(final Context context, final String packageName) {
		this.context = context;
		this.packageName = packageName;
		manager = WallpaperManager.getInstance(context);
		background = manager.getFastDrawable();
	}

	/**
	 * NewApi is suppressed for setBackground, so callers must use this class only on API level 16
	 * or higher.
	 */
	@SuppressLint("NewApi")
	public View createView(final View v) {
		if (background != null) {
			v.setBackground(background);
		} else {
			// Falls back to the drawable named bg_wave_black, resolved by name in the given
			// package.
			v.setBackgroundResource(IO.getResourceId(context, "bg_wave_black", "drawable", packageName));
		}
		return v;
	}

}
