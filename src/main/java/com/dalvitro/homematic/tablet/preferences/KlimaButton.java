/*
 * Preference screen that inflates the klima button preferences from XML and shows the action bar
 * with a back arrow. It keeps the shared GlobalDataPool.userIsInPreferences flag true only while
 * the screen is in the foreground: the flag is set on resume and cleared on pause, stop and
 * destroy. Selecting the home item closes the screen.
 */
package com.dalvitro.homematic.tablet.preferences;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceActivity;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;

import com.dalvitro.helper.MyActionBar;
import com.dalvitro.helper.MyStrictMode;
import com.dalvitro.homematic.tablet.GlobalDataPool;
import com.dalvitro.homematic.tablet.R;

/**
 * Class to apply klima button settings.
 *
 */
@SuppressWarnings("deprecation")
public class KlimaButton extends PreferenceActivity {
	
	SharedPreferences myPreferences;
	
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		// Strict mode is set before super.onCreate so that it already covers the preference
		// inflation.
		MyStrictMode.setStricteMode();
		super.onCreate(savedInstanceState);
		addPreferencesFromResource(R.xml.klima_button);
		
		//Set action bar
		MyActionBar.setActionBar(KlimaButton.this, true);
	}
	
	
	@Override        
    protected boolean isValidFragment(String fragmentName) {
        // Only the plain PreferenceActivity class name is accepted, so any other fragment name
        // passed in is rejected.
        return PreferenceActivity.class.getName().equals(fragmentName);
    }
	@Override
	protected void onResume() {
		super.onResume();
		GlobalDataPool.userIsInPreferences = true;
		// buildView runs on every resume, after the flag has been set.
		buildView();
	}
	@Override
	protected void onPause() {
		super.onPause();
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
	public boolean onCreateOptionsMenu(Menu menu){
		MenuInflater inflater = getMenuInflater();
		inflater.inflate(R.menu.actions, menu);
		return true;
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {

		switch (item.getItemId()) {
			case android.R.id.home:
				finish();
				break;
		}
		// Returns true for every item, so the event counts as handled even for ids other than
		// home.
		return true;
	}
	
	
	public void buildView(){
		
	}
}
