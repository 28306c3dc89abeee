/*
 * Shows device states from the database in a fast-scrolling list, bound through a
 * SimpleCursorAdapter. onActivityCreated records the activity in App.deviceList, fetches a cursor
 * from DataBaseHelperSDK11.getDeviceList, and binds five columns to five text views in each row.
 * The list is bound only when the returned cursor is non-null and open; otherwise it stays empty.
 * onDestroy clears App.deviceList if it still points at this activity, and closes the cursor.
 */
package com.dalvitro.homematic.tablet.preferences;

import android.app.Fragment;
import android.content.Context;
import android.database.Cursor;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.SimpleCursorAdapter;

import com.dalvitro.helper.MyStrictMode;
import com.dalvitro.homematic.dao.DataBaseHelperSDK11;
import com.dalvitro.homematic.tablet.App;
import com.dalvitro.homematic.tablet.R;

public class DeviceListFragment extends Fragment {

	private View rootView;
	private ListView myListView = null;
	private MyListAdapter myAdapter = null;
	/**
	 * Owned by this fragment: replaced on each onActivityCreated and closed in onDestroy.
	 */
	private Cursor cursor = null;
	
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, final Bundle savedInstanceState) {
        
    	// Inflated against container without attaching, since the fragment manager adds the
    	// returned view itself.
    	rootView = inflater.inflate(R.layout.linear_list_view, container, false);
    	
        return rootView;
    }


	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		MyStrictMode.setStricteMode();
	    super.onActivityCreated(savedInstanceState);
	    
	    /*
	     * Setze Activity
	     */
		App.deviceList = getActivity();

	    // Lese Datenbank aus und fülle die Liste.
	    this.cursor = DataBaseHelperSDK11.getDeviceList(getActivity().getApplicationContext(), this.cursor);

        if ( this.cursor != null && ! this.cursor.isClosed() ) {
           	myListView = (ListView) rootView.findViewById(R.id.LinearListView01);
	        myListView.setFastScrollEnabled(true);
	    	
	        // The adapter is created once. Later runs hand it the current cursor and attach it to
	        // the current list view.
	        if ( this.myAdapter == null ) {
		        // Column names map by index onto the view ids; for example, state_name fills
		        // DeviceListTextView4. Both arrays must keep the same length and order.
		        this.myAdapter = new MyListAdapter(getActivity(), 
	        			this.cursor, R.layout.row_devicelist,
	         			new String[] {"channel_name","state_type","state_id","state_name", "state_value"},
	         			new int[] {R.id.DeviceListTextView1, R.id.DeviceListTextView2, R.id.DeviceListTextView3, R.id.DeviceListTextView4, R.id.DeviceListTextView5});
			    
		        myListView.setAdapter(this.myAdapter);
		        
			} else {
				// changeCursor also closes the cursor the adapter held before, so old cursors are
				// not left open.
				this.myAdapter.changeCursor(this.cursor);
				myListView.setAdapter(this.myAdapter);
			}
	   }
	}
	
    @Override
    public void onDestroy() {
        super.onDestroy();
        // Compared by identity, so an App.deviceList set by another activity is left alone.
        if (App.deviceList == getActivity())
            App.deviceList = null;
        
        if ( this.cursor != null ) {
        	this.cursor.close();
        	this.cursor = null;
        }
    }
	
	
	/* *************************************************************************************************************
	 * Klasse MyListAdapter(Context context, Cursor c, int templateId, String[] from, int[] to)
	 * 
	 */
	private class MyListAdapter extends SimpleCursorAdapter {
		
		Cursor myCursor;

		public MyListAdapter(Context context, Cursor c, int templateId, String[] from,
				int[] to) {
			// SimpleCursorAdapter takes the layout id before the cursor, the reverse of this
			// constructor's order.
			super(context, templateId, c, from, to);
			this.myCursor = c;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {

			View view = super.getView(position, convertView, parent);

			LinearLayout layout = (LinearLayout)view.findViewById(R.id.linearLayout1);
			
			return view;
		}
	}
}
