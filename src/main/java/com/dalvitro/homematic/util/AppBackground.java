/*
 * Applies the user's chosen app style, read from Home24SharedPreferences on every call, as the
 * background of a screen, a list or a list item view, and reports whether that style calls for
 * black text. Each public method refreshes the style field and passes it to one of three switch
 * tables that look up resources by name through IO. Style 9 in the screen and list tables builds a
 * wallpaper view instead of setting a resource.
 */
package com.dalvitro.homematic.util;

import android.content.Context;
import android.os.Build;
import android.support.v4.content.ContextCompat;
import android.view.View;

import com.dalvitro.util.IO;

public class AppBackground {
	private Context context;
	private String packageName;
	private Home24SharedPreferences home24SharedPreferences;
	/**
	 * Holds the style read by the most recent public call.
	 */
	private int style = 0;
	private IO io;

	public AppBackground(Context context, String packageName, Home24SharedPreferences home24SharedPreferences) {
		this.context = context;
		this.packageName = packageName;
		this.home24SharedPreferences = home24SharedPreferences; 	
		io = new IO(context, packageName);
	}

	private int styleNumberOverPrefs() {
		return home24SharedPreferences.getAppStyles();
	}

	public void setBackground(View view, boolean isListView) {
		style = styleNumberOverPrefs();
		if (isListView) {			
			setLayoutList(view, style);
		} else {
			setLayout(view, style);
		}
	}	
	
	public void setBackgroundItems(View view) {
		style = styleNumberOverPrefs();
		setLayoutItem(view, style);
	}
	
	/**
	 * Styles 1, 4, 7 and 8 give true; every other value, including 0 and unknown numbers, gives
	 * false, so the initial true is always replaced.
	 */
	public boolean getTextBlack() {
		boolean textBlack = true;
		style = styleNumberOverPrefs();
	    switch(style){
          case 1:
          case 4:
          case 7:
          case 8:
		   textBlack = true;
		   break;
	    default:
           textBlack = false;
		   break;
	    }
		return textBlack;
	}

	/**
	 * Screen table: style 1 sets a solid colour, 2 to 8 set drawables, 9 builds a wallpaper view,
	 * and any other value falls back to bg_wave_white.
	 */
	private void setLayout(View view, int style) {
		switch(style){
		case 1:
			view.setBackgroundColor(getColorWrapper(context, io.getResourcesIdColor("app_background_homematic_blue")));
			break;
		case 2:
		   view.setBackgroundResource(io.getResourcesIdDrawable("bg_blue"));
		   break;
		case 3:
	       view.setBackgroundResource(io.getResourcesIdDrawable("bg_black"));
		   break;
		case 4:
		   view.setBackgroundResource(io.getResourcesIdDrawable("bg_orange"));
		   break;
		case 5:
		   view.setBackgroundResource(io.getResourcesIdDrawable("bg_green"));
		   break;
		case 6:
		   view.setBackgroundResource(io.getResourcesIdDrawable("bg_red"));
		   break;
		case 7:
		   view.setBackgroundResource(io.getResourcesIdDrawable("bg_pink"));
		   break;
		case 8:
		   view.setBackgroundResource(io.getResourcesIdDrawable("bg_antique_white"));
		   break;
		case 9:
    		// WallpaperView16 is used from API 16 (Jelly Bean) upward, WallpaperView on older
    		// devices.
    		if ((Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN)) {
    			WallpaperView16 wallpaperView16 = new WallpaperView16(context, packageName);
    			wallpaperView16.createView(view);
    		} else {
			   WallpaperView wallpaperView = new WallpaperView(context, packageName);
			   wallpaperView.createView(view);
    		}
		   break;
	    default:
		   view.setBackgroundResource(io.getResourcesIdDrawable("bg_wave_white"));
		   break;
		}
	}
	
	/**
	 * Same as setLayout except that style 1 uses the white colour and the fallback is
	 * bg_wave_black.
	 */
	private void setLayoutList(View view, int style) {
		switch(style){
		case 1:
			view.setBackgroundColor(getColorWrapper(context, io.getResourcesIdColor("app_background_homematic_white")));
			break;
		case 2:
			view.setBackgroundResource(io.getResourcesIdDrawable("bg_blue"));
			break;
		case 3:
			view.setBackgroundResource(io.getResourcesIdDrawable("bg_black"));
			break;
		case 4:
		   view.setBackgroundResource(io.getResourcesIdDrawable("bg_orange"));
		   break;
		case 5:
		   view.setBackgroundResource(io.getResourcesIdDrawable("bg_green"));
		   break;
		case 6:
		   view.setBackgroundResource(io.getResourcesIdDrawable("bg_red"));
		   break;
		case 7:
		   view.setBackgroundResource(io.getResourcesIdDrawable("bg_pink"));
		   break;
		case 8:
		   view.setBackgroundResource(io.getResourcesIdDrawable("bg_antique_white"));
		   break;
		case 9:
    		if ((Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN)) {
    			WallpaperView16 wallpaperView16 = new WallpaperView16(context, packageName);
    			wallpaperView16.createView(view);
    		} else {
			   WallpaperView wallpaperView = new WallpaperView(context, packageName);
			   wallpaperView.createView(view);
    		}
		   break;
	    default:
		   view.setBackgroundResource(io.getResourcesIdDrawable("bg_wave_black"));
		   break;
		}
	}

	/**
	 * Item table: style 9 gives a transparent item drawable rather than a wallpaper, and unknown
	 * values fall back to item_bg.
	 */
	private void setLayoutItem(View view, int style) {
		switch(style){
		case 1:
			view.setBackgroundColor(getColorWrapper(context, io.getResourcesIdColor("app_background_homematic_gray")));
			break;
		case 2:
		   view.setBackgroundResource(io.getResourcesIdDrawable("item_bg_blue"));
		   break;
		case 3:
		   view.setBackgroundResource(io.getResourcesIdDrawable("item_bg_black"));
		   break;
		case 4:
		   view.setBackgroundResource(io.getResourcesIdDrawable("item_bg_orange"));
		   break;
		case 5:
		   view.setBackgroundResource(io.getResourcesIdDrawable("item_bg_green"));
		   break;
		case 6:
		   view.setBackgroundResource(io.getResourcesIdDrawable("item_bg_red"));
		   break;
		case 7:
		   view.setBackgroundResource(io.getResourcesIdDrawable("item_bg_pink"));
		   break;
		case 8:
		   view.setBackgroundResource(io.getResourcesIdDrawable("item_bg_antique_white"));
		   break;
		case 9:
		   view.setBackgroundResource(io.getResourcesIdDrawable("item_bg_transparent"));
		   break;
	    default:
		   view.setBackgroundResource(io.getResourcesIdDrawable("item_bg"));
		   break;
		}
	}

	/**
	 * ContextCompat.getColor resolves the colour with the context theme on newer API levels and
	 * without it on older ones.
	 */
	private int getColorWrapper(Context context, int id) {
		return ContextCompat.getColor(context, id);
	}
}
