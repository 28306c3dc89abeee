/*
 * Sets a view's background to the device wallpaper, which is captured once when the object is
 * built. When no wallpaper drawable is available, it uses the packaged bg_wave_black drawable
 * instead.
 */
package com.dalvitro.homematic.util;

import android.app.WallpaperManager;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;

import com.dalvitro.util.IO;

public class WallpaperView {

	private WallpaperManager manager;
	private Context context;
	private Drawable background = null;
	private String packageName;

	public WallpaperView(final Context context, final String packageName) {
		this.context = context;
		this.packageName = packageName;
		manager = WallpaperManager.getInstance(context);
		background = manager.getFastDrawable();
	}

	@SuppressWarnings("deprecation")
	public View createView(final View v) {
		// The wallpaper is read only in the constructor, so a later wallpaper change needs a new
		// instance.
		if (background != null) {
			v.setBackgroundDrawable(background);
		} else {
			// IO.getResourceId looks up the resource id by name and type in the given package.
			v.setBackgroundResource(IO.getResourceId(context, "bg_wave_black", "drawable", packageName));
		}
		return v;

	}

}
