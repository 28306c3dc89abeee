/*
 * Shows the Activity's action bar with the given home-as-up setting, except when Hardware reports
 * a TV. In that case the bar is left untouched and null is returned, so callers must allow for
 * null.
 */
package com.dalvitro.helper;

import android.annotation.SuppressLint;
import android.app.ActionBar;
import android.app.Activity;

import com.dalvitro.util.Hardware;

/**
 * The Class MyActionBar 
 * 
 * set ActionBar 
 */

@SuppressLint("NewApi") 
public class MyActionBar {

   public static ActionBar setActionBar(Activity a, boolean HomeAsUpEnabled) {
		ActionBar actionBar=null;

		Hardware hardware = new Hardware (a.getApplicationContext());

		if (hardware.fetchHardwareType() != Hardware.Type.TV) {
			actionBar = a.getActionBar();
			actionBar.setDisplayHomeAsUpEnabled(HomeAsUpEnabled);
			actionBar.show();
		}
		
   return actionBar;
   }
}
