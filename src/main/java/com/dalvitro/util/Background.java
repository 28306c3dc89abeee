package com.dalvitro.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;

/**
 * Pre-API-16 variant that sets the background with the deprecated setBackgroundDrawable(). Use
 * BackgroundSDK16 from API 16 on.
 */
public class Background {

	/**
	 * Scales bmp to width x height (each at least 1 px) and sets it as the background of v. A null
	 * bitmap leaves v unchanged.
	 * 
	 * @return v
	 */
	@SuppressWarnings("deprecation")
	public static View setBackground(Context ctx, View v, Bitmap bmp, int width, int height) {
		if (bmp != null) {
			Bitmap scaled = Bitmap.createScaledBitmap(bmp, Math.max(1, width), Math.max(1, height), true);
			v.setBackgroundDrawable(new BitmapDrawable(ctx.getResources(), scaled));
		}
		return v;
	}
}
