package com.dalvitro.util;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;

/**
 * API 16+ variant: setBackground() exists only from API 16, and the lint warning is suppressed, so
 * callers must check the API level.
 */
public class BackgroundSDK16 {

	/**
	 * Scales bmp to width x height (each at least 1 px) and sets it as the background of v. A null
	 * bitmap leaves v unchanged.
	 * 
	 * @return v
	 */
	@SuppressLint("NewApi")
	public static View setBackground(Context ctx, View v, Bitmap bmp, int width, int height) {
		if (bmp != null) {
			Bitmap scaled = Bitmap.createScaledBitmap(bmp, Math.max(1, width), Math.max(1, height), true);
			v.setBackground(new BitmapDrawable(ctx.getResources(), scaled));
		}
		return v;
	}
}
