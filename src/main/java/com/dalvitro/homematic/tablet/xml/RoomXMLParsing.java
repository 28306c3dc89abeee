/*
 * Lists the rooms fetched from the controller, showing each name and id. Every onResume sets
 * GlobalDataPool.userIsInPreferences, opens a progress dialog and starts a thread. That thread
 * checks the connection, parses the "roomlist" response with a parser kept across resumes, and
 * stores the rooms in the database. A callback posted to the main thread then builds a fresh
 * adapter, or shows a toast and finishes if the check failed. onPause, onStop and onDestroy clear
 * the shared flag again.
 */
package com.dalvitro.homematic.tablet.xml;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.SectionIndexer;
import android.widget.TextView;
import android.widget.Toast;

import com.dalvitro.connection.CcuConnection;
import com.dalvitro.helper.MyActionBar;
import com.dalvitro.helper.MyStrictMode;
import com.dalvitro.homematic.dao.DAOHelper;
import com.dalvitro.homematic.dao.DataBaseHelperSDK11;
import com.dalvitro.homematic.tablet.GlobalDataPool;
import com.dalvitro.homematic.tablet.R;
import com.dalvitro.xmlapi.model.Room;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Set;

public class RoomXMLParsing extends Activity 
{
	
	private ProgressDialog myProgressDialog = null;
    private ListView myListView = null;
    private Handler myHandler = null;
    private static DAOHelper dao = null;
    /**
     * Created lazily by the load thread and reused by later loads; it is written on the background
     * thread and read by buildView on the main thread.
     */
    private Parser parser = null;
    private CcuConnection ccuConnection;

    @Override
    public void onCreate(Bundle savedInstanceState) 
    {
    	MyStrictMode.setStricteMode();
    	
        super.onCreate(savedInstanceState);
        setContentView(R.layout.linear_list_view);
        
        MyActionBar.setActionBar(this, true);
        
        myHandler = new Handler();
    }

    @Override
	protected void onResume() 
	{
		super.onResume();
		
		// Raised on each resume and lowered in onPause, onStop and onDestroy, so it is true only
		// while this screen is in the foreground.
		GlobalDataPool.userIsInPreferences = true;
		
		if (this.ccuConnection == null) {
        	this.ccuConnection = new CcuConnection(this.getApplicationContext(), 
        			"XML-API", 
        			6000);
		}
		
		this.ccuConnection.fetchCCUIp();
		
        try
        {
	        // The load runs on every resume, so returning to this screen always reloads the rooms.
	        onUpdateDialog(myHandler);	        		        
        }
        catch(Exception e)
        {
        	Log.e("Home24 Tablet", "Exception UpdateDialog " + e);
        }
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
    public void onDestroy()
    {
    	super.onDestroy();    	
    	
    	if(RoomXMLParsing.dao != null)
    	{
    		RoomXMLParsing.dao.close();
    	}
    	
    	if(this.parser != null)
    	{
	    	this.parser.close();
	    	this.parser = null;
    	}
    	
    	if (this.ccuConnection != null) {
			this.ccuConnection = null;
		}
    	
    	this.myListView =  null;    	 
    	if (this.myProgressDialog != null) {
    		this.myProgressDialog.dismiss();
    	}
    	this.myProgressDialog = null;
    	this.myHandler = null;
    	
    	GlobalDataPool.userIsInPreferences = false;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.actions, menu);
        return true;
    }
    
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                break;
        }
        return true;
    } 
    
    @Override
	public boolean onKeyDown(final int keyCode, final KeyEvent event) 
	{
		boolean ret = false;

		if ((keyCode == KeyEvent.KEYCODE_BACK) && (event.getRepeatCount() == 0)) 
		{
			finish();
			ret = true;
		} else 
		{
			ret = super.onKeyDown(keyCode, event);
		}
		return ret;
	}
    
    protected void onUpdateDialog(Handler myHandler) 
	{
    	// Dismisses an earlier progress dialog so repeated resumes do not stack dialogs.
    	if (myProgressDialog != null) {
    		myProgressDialog.dismiss();
    	}
    	// Kept in a final local so each callback cancels the dialog its own load opened, even if a
    	// later load has replaced the field.
    	final ProgressDialog dialog = ProgressDialog.show(this, "", getString(R.string.app_processbar), true);
    	myProgressDialog = dialog;
    	final CcuConnection connection = ccuConnection;
        myProgressDialog.setCancelable(true);
        myProgressDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {

			@Override
			public void onCancel(DialogInterface dialog) {
				Log.i("Home24 Tablet", "Cancel Called");
			}
		});
        
		// Load the room list in the background
		try 
		{
			new Thread(new Runnable() 
			{
				@Override
				public void run() 
				{
					final String ccuIp = connection.getCcuIp();
					
					final boolean checkCCU = connection.checkCCUTask();
					
					if(checkCCU)
					{
						try
						{
							// Reuses the parser from an earlier load when one exists; only the
							// first successful load creates it.
							Parser localParser = parser;
							if(localParser == null) {
								localParser = new Parser(getApplicationContext());
								parser = localParser;
							}
							
							localParser.setParser("roomlist", connection);
							connection.getCCUId();
							
							if(localParser.getXmlApiValuesList() != null)
							{
								DataBaseHelperSDK11.insertRoom(getApplicationContext(), localParser.getXmlApiValuesList());
							}
						}
						catch(Exception e)
						{
							Log.e("Home24 Tablet", "Exception loading rooms " + e);
						}
					}
					
					myHandler.post(new Runnable() 
					{
						@Override
						public void run() 
						{
							// A null field means onDestroy has run, and the callback then does
							// nothing.
							if (myProgressDialog != null) 
							{
								if(checkCCU)
								{
									dialog.cancel();
									
									buildView();
								}
								else
								{
									dialog.cancel();
									Toast.makeText(RoomXMLParsing.this, "CCU: " + ccuIp + " not connected", Toast.LENGTH_LONG).show();
									finish();
								}
							}
						}
					});
				}}).start();
		} 
		catch (NullPointerException e) 
		{
			Log.e("Home24 Tablet", e.getMessage(), e);
		} 
		catch (Exception e) 
		{
			Log.e("Home24 Tablet", e.getMessage(), e);
		}
	}
    
    private void buildView()
    {
    	myListView = (ListView)findViewById(R.id.LinearListView01);
		myListView.setFastScrollEnabled(true);
		
		try
		{
			// Each call builds a new adapter over the parser's full list. A null list throws, and
			// the exception is caught and logged below.
			if(this.parser != null)
			{
				RoomAdapter adapter = new RoomAdapter(this, this.parser.getXmlApiValuesList().getList());
				myListView.setAdapter(adapter);
			}
		}
		catch(Exception e)
		{
			Log.e("Home24 Tablet", e.getMessage(), e);
		}
    }
    
    
    private class RoomAdapter extends ArrayAdapter<Object> implements SectionIndexer 
    {
    	
    	private String[] sections;
		private HashMap<String, Integer> alphaIndexer = new HashMap<String, Integer>();
		
    	/**
    	 * Builds the same first-letter index as the program adapter. Each upper-cased initial maps
    	 * to its first index, and the sections are sorted.
    	 */
    	public RoomAdapter(Context context, ArrayList<Object> users) 
    	{
			super(context, 0, users);
			
			for(int i = 0; i < users.size(); i++)
			{
				if(users.get(i) instanceof Room)
				{
					Room room = (Room)users.get(i);
					if(room.getName().length() > 0)
					{
						String ch = room.getName().substring(0, 1);
						// put 'ch' in the indexer
						ch = ch.toUpperCase();
						if(!alphaIndexer.containsKey(ch))
						{
							alphaIndexer.put(ch, i);
						}
					}
				}			
			}
			
			// fill sections array
			Set<String> sectionLetters = alphaIndexer.keySet();
			
			// create a list from the set to sort
			ArrayList<String> sectionList = new ArrayList<String>(sectionLetters);
			
			Collections.sort(sectionList);
			
			sections = new String[sectionList.size()];
			
			sectionList.toArray(sections);
			
		}

    	
    	@Override
		public View getView(int position, View convertView, ViewGroup parent) 
    	{
    		// Get the data item for this position
    		Object item = getItem(position);

			// Check if an existing view is being reused, otherwise inflate the view
			if (convertView == null) 
			{
				convertView = LayoutInflater.from(getContext()).inflate(R.layout.row_xml, parent, false);
			}
								
			
			TextView name = (TextView) convertView.findViewById(R.id.RowXmlTextName);
			TextView id = (TextView) convertView.findViewById(R.id.RowXmlTextId);
			
			TextView type = (TextView) convertView.findViewById(R.id.RowXmlTextType);
			TextView typeLabel = (TextView) convertView.findViewById(R.id.RowXmlTextView02);
			TextView value = (TextView) convertView.findViewById(R.id.RowXmlTextValue);
			TextView valueLabel = (TextView) convertView.findViewById(R.id.RowXmlTextView03);
			

			if(item instanceof Room)
			{
				Room room = (Room)item;
				
				name.setText(room.getName());
				id.setText(String.valueOf(room.getIseId()));
				
				// Rooms have no type or value, so those fields and their labels are hidden,
				// leaving only name and id.
				type.setVisibility(View.GONE);
				typeLabel.setVisibility(View.GONE);
				value.setVisibility(View.GONE);
				valueLabel.setVisibility(View.GONE);
			}
			
			// Return the completed view to render on screen
			return convertView;
		}
    	   	
    	
    	
    	@Override
		public Object[] getSections() 
		{
			return sections;
		}

		
		
		@Override
		public int getPositionForSection(int section) 
		{
			// The section must be within the sections array; its letter gives the first list index
			// starting with it.
			return alphaIndexer.get(sections[section]);
		}
		
		
		
		@Override
		public int getSectionForPosition(int position) 
		{
			return 1;
		}
	}
    
}
