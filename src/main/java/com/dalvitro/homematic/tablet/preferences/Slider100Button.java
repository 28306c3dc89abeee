/*
 * A plain preference screen built from R.xml.slider_button, with an action bar whose home button
 * closes it. Like the main settings screen, it sets GlobalDataPool.userIsInPreferences true on
 * resume and false on pause, stop and destroy. buildView is called on every resume.
 */
package com.dalvitro.homematic.tablet.preferences;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceActivity;
import android.view.Menu;
import android.view.MenuItem;

import com.dalvitro.helper.MyActionBar;
import com.dalvitro.helper.MyStrictMode;
import com.dalvitro.homematic.tablet.GlobalDataPool;
import com.dalvitro.homematic.tablet.R;

public class Slider100Button extends PreferenceActivity {

	SharedPreferences myPreferences;
	
	@SuppressWarnings("deprecation")
	@Override
	public void onCreate(Bundle savedInstanceState) {
		MyStrictMode.setStricteMode();
		super.onCreate(savedInstanceState);
		addPreferencesFromResource(R.xml.slider_button);
		MyActionBar.setActionBar(this, true);
		
	}
	
	/**
	 * Accepts only the PreferenceActivity class name, so any other fragment named in a launch
	 * intent is refused.
	 */
	protected boolean isValidFragment(String fragmentName) {
	    if (PreferenceActivity.class.getName().equals(fragmentName)) {
	        return true;
	    }
	    return false;
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// Set before buildView, so the flag is already true while the view is built.
		GlobalDataPool.userIsInPreferences = true;
		buildView();
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		// Cleared here and again on stop and destroy, so the flag reads false once this screen
		// leaves the foreground.
		GlobalDataPool.userIsInPreferences = false;
	}
	
	@Override
	protected void onStop() {
		super.onStop();
		GlobalDataPool.userIsInPreferences = false;
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		GlobalDataPool.userIsInPreferences = false;
	}
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.actions, menu);
		return true;
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Home closes this screen. Returning true for every item means none is passed on.
		switch (item.getItemId()) {
		case android.R.id.home:
			finish();
			break;
		default:
			break;
		}
		return true;
	}
	
	public void buildView() {

	}
}
