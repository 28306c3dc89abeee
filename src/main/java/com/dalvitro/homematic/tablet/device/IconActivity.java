/*
 * Lets the user pick an icon for one state, using the state id and display name read from the
 * launching intent's extras. onCreate shows the name, and onResume applies the background and the
 * full-screen setting. onIcon turns the clicked view's resource name into an icon key, stores it
 * for the state id and closes the screen. While visible, the screen sets
 * GlobalDataPool.userIsInPreferences to true and clears it on pause, stop and destroy. It also
 * registers itself in App.iconActivity.
 */
package com.dalvitro.homematic.tablet.device;

import android.app.Activity;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ScrollView;
import android.widget.TextView;

import com.dalvitro.helper.FullScreen;
import com.dalvitro.helper.MyActionBar;
import com.dalvitro.helper.MyStrictMode;
import com.dalvitro.homematic.dao.DAOHelper;
import com.dalvitro.homematic.dao.DataBaseHelperSDK11;
import com.dalvitro.homematic.tablet.App;
import com.dalvitro.homematic.tablet.GlobalDataPool;
import com.dalvitro.homematic.tablet.R;
import com.dalvitro.homematic.util.AppBackground;
import com.dalvitro.homematic.util.Home24SharedPreferences;

public class IconActivity extends Activity {

	private String stateId= "";
	private String channelName = "";	
	
	private DAOHelper dao = null;
	private AppBackground appBackground;
	private Home24SharedPreferences home24SharedPreferences = null;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		MyStrictMode.setStricteMode();
		
		super.onCreate(savedInstanceState);
		setContentView(R.layout.icon);
		App.iconActivity = this;

		MyActionBar.setActionBar(IconActivity.this, true);

        // Both extras must be present, because getExtras() returns null for an intent without
        // extras and this line would then throw.
        stateId = getIntent().getExtras().getString("EXTRA_STATE_ID");
		channelName = getIntent().getExtras().getString("EXTRA_NAME");
		
		home24SharedPreferences = new Home24SharedPreferences(IconActivity.this);
		
		//Set Background
		appBackground = new AppBackground(IconActivity.this, "com.dalvitro.homematic.tablet", home24SharedPreferences);
        
		TextView myInfo = (TextView) findViewById(R.id.IconDeviceName);
    	myInfo.setText(channelName);		
	}
	
	@Override
	protected void onResume() {
		super.onResume(); 
		// onResume always runs after onCreate, so appBackground exists here; the background is
		// reapplied every time the screen comes back to the front.
		ScrollView sv = (ScrollView) findViewById(R.id.IconLayout);
		//Set Background while resume
		appBackground.setBackground(sv, false);		

		FullScreen.setOverPreferences(this, this);
		
		GlobalDataPool.userIsInPreferences = true;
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
				
		if(this.dao != null) this.dao.close();
		GlobalDataPool.userIsInPreferences = false;
		// Clear the static reference only if it still points at this instance, so that a newer
		// IconActivity that registered itself meanwhile is not wiped.
		if (App.iconActivity == this) App.iconActivity = null;
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean result = false;
		
	    // A repeat count of 0 means only the first key-down of a held back key finishes the
	    // screen; auto-repeat events go to the default handling.
	    if ((keyCode == KeyEvent.KEYCODE_BACK) && (event.getRepeatCount() == 0)) {
	    	this.finish();
	    	result =  true;
	    }else{	    
	    	result =  super.onKeyDown(keyCode, event);		    
	    }

	    return result;
	}
	
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		 getMenuInflater().inflate(R.menu.actions, menu);
		    return true;
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {        
	    switch (item.getItemId()) {
        // Only the action bar's home button is acted on, yet every item is reported as handled
        // because true is returned.
        case android.R.id.home:
            finish();
            break;
		}
		return true;
	}
	
	public void onIcon(View view){

        // The full name has the form "package:id/entry", e.g. "com.dalvitro.homematic.tablet:id/abc"
        // becomes "abc". Only ids from this package lose their prefix.
        String iconKey = this.getResources().getResourceName(view.getId());
		iconKey = iconKey.replace(" ", "");
		iconKey = iconKey.replace("com.dalvitro.homematic.tablet:id/", "").trim();
		
		// The flag is raised around the database write and cleared before finishing; onPause
		// clears it again anyway.
		GlobalDataPool.userIsInPreferences = true; 
        
		// The stored mapping is state id to icon key, for example the key "abc" from the resource
		// name in the comment above.
		DataBaseHelperSDK11.setOrUpdateIcon(this, stateId, iconKey);

		GlobalDataPool.userIsInPreferences = false; 
		this.finish();
	}
	
}
