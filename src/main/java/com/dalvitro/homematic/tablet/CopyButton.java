/*
 * Lists every CCU except the active one. Tapping a row passes that CCU's id to
 * DataBaseHelperSDK11.copyHomeButton and closes the screen. While the screen is visible it sets
 * GlobalDataPool.userIsInPreferences.
 */
package com.dalvitro.homematic.tablet;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.dalvitro.helper.FullScreen;
import com.dalvitro.helper.MyActionBar;
import com.dalvitro.helper.MyStrictMode;
import com.dalvitro.homematic.CcuList;
import com.dalvitro.homematic.CcuModel;
import com.dalvitro.homematic.dao.DataBaseHelperSDK11;

public class CopyButton extends Activity{

	private CcuList			ccuList;
	
	private ListView myListView			= null;
	private ArrayAdapter<String> myAdapter		= null; 
	
	public void onCreate(Bundle  savedInstanceState)
	{
		MyStrictMode.setStricteMode();
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ccu_list);
		
		MyActionBar.setActionBar(this, true);

		ccuList = new CcuList();
		
	}

	@Override
	protected void onResume()	
	{
		super.onResume();
		FullScreen.setOverPreferences(this, this);
		
		// Set on every resume and cleared in onPause, onStop and onDestroy, so the flag is true
		// only while this screen is in the foreground.
		GlobalDataPool.userIsInPreferences = true;
			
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
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.actions, menu);
        return true;
    }
	 
	@Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle item selection
        switch (item.getItemId()) {
        case android.R.id.home: // app icon in action bar clicked; go home
        	finish();
            break;
        default:
            break;
        }
        return true;
    }


	
	private void buildView() {		

		// Fills ccuList with every CCU except the active one and stores the returned count in
		// GlobalDataPool.countCcu.
		GlobalDataPool.countCcu = DataBaseHelperSDK11.getCcuWithoutActiveCCU(this, ccuList);

		//Get List View element from xml
		myListView = (ListView) findViewById(R.id.listView1);
		 //Create Adapter
     	 try
     	 {
	     	 // The adapter is created only once; later resumes just call notifyDataSetChanged on
	     	 // it.
	     	 if (myAdapter == null)	     	 
	     	 {
	 			 myAdapter = new ArrayAdapter<String>(this, R.layout.ccu_row, R.id.RowCcuTextView, ccuList.getStringNameList());
	 			 //set Adapter to ListView
	 			 myListView.setAdapter(myAdapter);
	     	 }
	     	 else	     			 
	     	 { 				   
	     		myAdapter.notifyDataSetChanged();
	     	 }
     	 }
     	 catch (Exception e)
     	 {
     		Log.e("Home24 Tablet", "Device list is null " + e);
     	 }
 			    	
 	    //Add Listener for ListView element
 		myListView.setOnItemClickListener(new OnItemClickListener() {

 		public void onItemClick(AdapterView<?> parent, View view,
 		//Position of the selected ListView element (0,.. n) 
 			int position, long id) {

			// The click position indexes ccuList directly, so the rows must stay in the same order
			// as ccuList.getCcuList().
			CcuModel user = (CcuModel) ccuList.getCcuList().get(position);
			DataBaseHelperSDK11.copyHomeButton(getApplicationContext(), Integer.valueOf(user.getId()));
			// Closes right after the copy, returning the user to the screen that opened this list.
			finish();
 	    	}
 		});

	}
}
