/*
 * Shows device channels and datapoints from the database in a fast-scrolling list, with letter
 * sections taken from the channel name. The cursor is queried on the first resume and fed to a
 * SimpleCursorAdapter subclass. That subclass implements SectionIndexer through an AlphabetIndexer
 * and paints each row with the app background. Tapping a row reads the shown texts back from the
 * row, looks up the device type and mails a report about the device. The cursor is closed in
 * onDestroy.
 */
package com.dalvitro.homematic.tablet;

import android.app.Activity;
import android.content.Context;
import android.database.Cursor;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.AlphabetIndexer;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.SectionIndexer;
import android.widget.SimpleCursorAdapter;
import android.widget.TextView;

import com.dalvitro.helper.FullScreen;
import com.dalvitro.helper.MyActionBar;
import com.dalvitro.helper.MyStrictMode;
import com.dalvitro.homematic.dao.DataBaseHelperSDK11;
import com.dalvitro.homematic.device.UnknownSendMail;
import com.dalvitro.homematic.device.model.HMUnknown;
import com.dalvitro.homematic.device.tempsqlmodel.TempSqlDevice;
import com.dalvitro.homematic.util.AppBackground;
import com.dalvitro.homematic.util.Home24SharedPreferences;

public class DeviceList extends Activity {
	
	private Home24SharedPreferences home24SharedPreferences;
	private AppBackground appBackground;

	private ListView myListView			= null;
	private MyListAdapter myAdapter		= null; 
	private Cursor cursor				= null;

	@Override
	public void onCreate(Bundle  savedInstanceState) {
		MyStrictMode.setStricteMode();
        super.onCreate(savedInstanceState);
        //Use linear_list_view as UI
        setContentView(R.layout.linear_list_view);
        
        // Registered in App.deviceList; onDestroy clears it only if it still points to this
        // instance.
        App.deviceList = this; 
    }
		
	@Override
	protected void onResume() 	{
		super.onResume();

		LinearLayout devicell = (LinearLayout) findViewById(R.id.DeviceLinearLayout);
		// The preferences and background helpers are created anew on every resume before the
		// background is applied.
		home24SharedPreferences = new Home24SharedPreferences(this);
		appBackground = new AppBackground(getApplicationContext(), "com.dalvitro.homematic.tablet", home24SharedPreferences);
		appBackground.setBackground(devicell, true);
		
		FullScreen.setOverPreferences(this, this);

		MyActionBar.setActionBar(this, true);
		
		buildView();
	}

	 private void buildView() {		

			// The query runs only while no cursor is held; later resumes reuse the same cursor,
			// which stays open until onDestroy.
			if (cursor == null)
				cursor = DataBaseHelperSDK11.getDeviceList(this, cursor);
			
			// If the query returns no cursor, the list gets no adapter and no click listener.
			if (cursor != null) {
		 
				//Get List View element from xml => linear_list_view
				myListView = (ListView) findViewById(R.id.LinearListView01);
				 // Fast scrolling takes its letter sections from the SectionIndexer methods of
				 // MyListAdapter.
				 myListView.setFastScrollEnabled(true);

		    	 if (myAdapter == null)	     	 
		     	 {
		     		// The from and to arrays pair up by index: channel_name goes to
		     		// DeviceListTextView1, channel_id to DeviceListTextViewID1, and so on through
		     		// state_value to DeviceListTextView5.
		     		myAdapter = new MyListAdapter(this, cursor, R.layout.row_devicelist,
	 															new String[] {
	 							 								"channel_name",
	 							 								"channel_id",
	 							 								"state_type",
	 							 								"state_id",
	 							 								"state_name",
	 							 								"state_value"},
	 		    		 										new int[] {
	 		    		 										R.id.DeviceListTextView1,
	 		    		 										R.id.DeviceListTextViewID1,
	 		                                                    R.id.DeviceListTextView2,
	 		                                                    R.id.DeviceListTextView3,
	 		                                                    R.id.DeviceListTextView4,
	 		                                                    R.id.DeviceListTextView5,	 		                                                    
	 		                                                    });
	 		    	//set Adapter to ListView
					myListView.setAdapter(myAdapter);
		     	 }
		     	 else	     			 
		     	 { 				   
		     		myAdapter.notifyDataSetChanged();
		     	 }
		 			    	
			 	    //Add Listener for ListView element
			 		if (myListView != null) {
			 			myListView.setOnItemClickListener(new OnItemClickListener() {
					 			 	    	
				 		public void onItemClick(AdapterView<?> parent, View view,
										final int position, long id) {
			 				
							// The values are read from the clicked row's text views, which hold
							// the column texts the adapter bound, not from the cursor.
							String channel_name = ((TextView) view.findViewById(R.id.DeviceListTextView1)).getText().toString();
							String channel_id	= ((TextView) view.findViewById(R.id.DeviceListTextViewID1)).getText().toString();
							String	state_type	= ((TextView) view.findViewById(R.id.DeviceListTextView2)).getText().toString();
							String	state_id	= ((TextView) view.findViewById(R.id.DeviceListTextView3)).getText().toString();
							// The device type is not shown in the row; it is looked up by the
							// datapoint id held in DeviceListTextView3.
							String	type = DataBaseHelperSDK11.getDeviceTypeFromDatatpointIseID(getApplicationContext(), state_id);
								
							// report the unknown device type by mail
							TempSqlDevice dev= new TempSqlDevice(channel_name, channel_id, state_id, state_type, type, "true", "","","", false); 
							HMUnknown hm = new HMUnknown(dev, null);
							UnknownSendMail usm = new UnknownSendMail(getApplicationContext());
							usm.send("unbekanntes Gerät melden", hm);
							// Calling onResume directly re-applies the background, full screen and
							// action bar. buildView then only notifies the adapter, because the
							// cursor is already set.
							onResume();

			 	    	}
			 		});
			 	}		
			}
	 }
		
	@Override
	public void onDestroy() {
		super.onDestroy();

		if (App.deviceList == this)
			App.deviceList = null;

		// Drops the list and the adapter, then closes the cursor opened by buildView.
		myAdapter = null;
		myListView = null;
		
		if (cursor != null){ 
			cursor.close();
			cursor = null;
		}
	}

	 //Creates Options Menu => ActionBar
	@Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.actions, menu);
        return true;
    }
	//Handle selection of the Option Menues
	@Override
    public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
        case android.R.id.home: // app icon in action bar clicked; go home
        	finish();
            break;
        default:
            break;
        }
        return true;
    }
	
	@Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
		 boolean 	result		= true;
	        // The first Back press finishes the activity and consumes the key; repeats and other
	        // keys get the default handling.
	        if ((keyCode == KeyEvent.KEYCODE_BACK) && (event.getRepeatCount() == 0))
	        {
	        	finish();
	        }
	        else
	        	result = super.onKeyDown(keyCode, event);
	        
	        return result;
	    }
    
	//Own Adapter for setting SecTionIndexer to ListView
    private class MyListAdapter extends SimpleCursorAdapter implements SectionIndexer{
    	  /**
    	   * The AlphabetIndexer below is built from the activity's cursor field, which is the same
    	   * object buildView passes in here.
    	   */
    	  Cursor myCursor; 
    	  AlphabetIndexer mAlphabetIndexer;
    	 
    	  public MyListAdapter(Context context, Cursor myCursor, int resource, String[] from, int[] to) {
    	    super(context, resource, myCursor, from, to);
    	    this.myCursor = myCursor;
    	    // The sections are the characters of the alphabet string, a space followed by A to Z,
    	    // matched against channel_name. The indexer expects the rows to be sorted by that
    	    // column.
    	    this.mAlphabetIndexer = new AlphabetIndexer(cursor, cursor.getColumnIndex("channel_name"), " ABCDEFGHIJKLMNOPQRSTUVWXYZ");
    	    mAlphabetIndexer.setCursor(cursor);

    	  }
    	 
    	  /**
    	   * Every row view, new or recycled, gets the item background from appBackground before it
    	   * is returned.
    	   */
    	  public View getView(int position, View convertView, ViewGroup parent) {
    	    View view = super.getView(position, convertView, parent);
    	    LinearLayout ll = (LinearLayout) view.findViewById(R.id.linearLayout1);
    	    appBackground.setBackgroundItems(ll);
    	    return view;
    	  }
    	 
		@Override
		public Object[] getSections() {
			return mAlphabetIndexer.getSections();
		}
		
		@Override
		public int getPositionForSection(int sectionIndex) {
			int x = 0;
			
			try {
				// If the indexer throws, the stack trace is printed and 0 is returned, so the fast
				// scroll jumps to the first row.
				x = mAlphabetIndexer.getPositionForSection(sectionIndex);
			} catch (Exception e) {
				e.printStackTrace();
			}
	    	
			return x;
		}
		
		@Override
		public int getSectionForPosition(int position) {
			int x = 0;
			
			try {
				// Same fallback: on an exception the position is reported as belonging to the
				// first section.
				x = mAlphabetIndexer.getSectionForPosition(position);
			} catch (Exception e) {
				e.printStackTrace();
			}

			return x;
		}
		     
    }



}
