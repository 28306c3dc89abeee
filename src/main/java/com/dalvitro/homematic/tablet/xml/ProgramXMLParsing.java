/*
 * Shows the visible programs fetched from the controller as a fast-scroll, letter-indexed list,
 * and lets the user run a program or change its active and visible flags. onCreate opens a
 * progress dialog and starts a background thread. That thread checks the connection, parses the
 * "programlist" response and stores it in the database. A callback posted to the main thread then
 * hands the new parser to buildView, or shows a toast and finishes if the check failed. Static
 * fields are shared by every instance. While a dialog is waiting, they are written into the saved
 * state bundle. Dialog buttons send changes through the connection and then call onResume to
 * redraw the list.
 */
package com.dalvitro.homematic.tablet.xml;

import android.app.Activity;
import android.app.Dialog;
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
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.SectionIndexer;
import android.widget.TextView;
import android.widget.Toast;

import com.dalvitro.connection.CcuConnection;
import com.dalvitro.helper.FullScreen;
import com.dalvitro.helper.MyActionBar;
import com.dalvitro.helper.MyStrictMode;
import com.dalvitro.homematic.dao.DataBaseHelperSDK11;
import com.dalvitro.homematic.tablet.R;
import com.dalvitro.homematic.util.AppBackground;
import com.dalvitro.homematic.util.Home24SharedPreferences;
import com.dalvitro.util.DialogHelper;
import com.dalvitro.xmlapi.model.Program;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Set;

public class ProgramXMLParsing extends Activity 
{
	/**
	 * True while the action dialog or the run dialog is open. Their buttons and onDestroy set it
	 * back to false. It decides whether onSaveInstanceState writes the remaining static fields.
	 */
	private static boolean waiting = false; 
	/**
	 * Set true by onUpdateDialog and reset by the posted load callback. onResume runs right after
	 * onCreate, while the load is still in progress, so this flag stops buildView from reading a
	 * parser that has not been assigned yet.
	 */
	private static boolean refresh = false; 
	private static String progName = "";
	private static String progId = "";
	private static String ccuIp = "";
	private static boolean operate = true;

	/**
	 * Holds only the visible Program objects, in parser order. ArrayAdapter keeps the list it is
	 * given, so adapter.remove also removes from this list, and click positions index straight
	 * into it.
	 */
	private ArrayList<Object> helperList = null;
	private ProgressDialog myProgressDialog = null;
	private Dialog myDialog = null;
	private ListView myListView = null;
	private Handler myHandler = null;
	private ProgramAdapter myAdapter = null;
	
	private CcuConnection ccuConnection;
	/**
	 * Assigned only on the main thread, from the load callback after a successful check. It is
	 * closed in onDestroy.
	 */
	private Parser parser;
	private Home24SharedPreferences home24SharedPreferences;
	private AppBackground appBackground;
	
    /**
     * Called when the activity is first created.
     * 
     * */
    @Override
    public void onCreate(Bundle savedInstanceState) 
    {
    	MyStrictMode.setStricteMode();
    	
        super.onCreate(savedInstanceState);
        setContentView(R.layout.linear_list_view);        
        
		MyActionBar.setActionBar(this, true);
		
		this.home24SharedPreferences = new Home24SharedPreferences(this);
		this.appBackground = new AppBackground(this.getApplicationContext(), "com.dalvitro.homematic.tablet", this.home24SharedPreferences);
        
        myHandler = new Handler();
        
        try
        {
	        if (this.ccuConnection == null) {
	        	this.ccuConnection = new CcuConnection(this.getApplicationContext(), 
	        			"XML-API", 
	        			6000);
			}
	        
	        // Called before the load thread starts, because the thread reads getCcuIp for its
	        // failure message.
	        this.ccuConnection.fetchCCUIp();
	        
        	onUpdateDialog(myHandler);	        		        
        }
        catch(Exception e)
        {
        	Log.e("Home24 Tablet", "Exception UpdateDialog " + e);
        }
    }
    
    @Override
	protected void onResume() 
	{
		super.onResume();
		
		if (this.ccuConnection == null) {
        	this.ccuConnection = new CcuConnection(this.getApplicationContext(), 
        			"XML-API", 
        			6000);
		}
		
		this.ccuConnection.fetchCCUIp();
		
		// Runs on every resume, including the explicit onResume calls from dialog buttons. On
		// those calls buildView only notifies the existing adapter, so changed flags are redrawn.
		LinearLayout deviceLinearLayout = (LinearLayout) findViewById(R.id.DeviceLinearLayout);
		this.appBackground.setBackground(deviceLinearLayout, true);
		FullScreen.setOverPreferences(this, this);
		buildView();
	}
	    
    @Override
    protected void onDestroy() {

    	super.onDestroy();
    
    	ProgramXMLParsing.waiting = false;
    	
    	if(this.parser != null)
    	{
	    	this.parser.close();
	    	this.parser = null;
    	}
    	
    	if (this.ccuConnection != null) {
			this.ccuConnection = null;
		}
    	
    	if (myProgressDialog != null) {
    		myProgressDialog.dismiss();
    	}
    	myProgressDialog = null;
    	myDialog = null;
    	myAdapter = null;
    	myListView = null;
    	myHandler = null;
    }
    
    @Override
	public boolean onKeyDown(final int keyCode, final KeyEvent event) 
	{
		boolean ret = false;

		// Only the first press finishes the activity; repeated events from a held key go to the
		// default handling.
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

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.actions, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The home (up) item finishes the activity. Every item, known or not, reports true as
        // handled.
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                break;
        }
        return true;
    } 
    
	@Override
	protected void onSaveInstanceState(final Bundle saveState) 
	{
		super.onSaveInstanceState(saveState);
		// waiting is always saved; the program fields and address are saved only while a dialog is
		// waiting.
		saveState.putBoolean("waiting", ProgramXMLParsing.waiting);
		
		if(ProgramXMLParsing.waiting) 
		{
			saveState.putBoolean("waiting", ProgramXMLParsing.waiting);
			saveState.putString("varName", ProgramXMLParsing.progName);
			saveState.putString("varId", ProgramXMLParsing.progId);
			saveState.putString("ccuIp", ProgramXMLParsing.ccuIp);
			saveState.putBoolean("operate", ProgramXMLParsing.operate);
		}
		
	}
	
	@Override
	public void onRestoreInstanceState(Bundle savedInstanceState) 
	{
	    super.onRestoreInstanceState(savedInstanceState);
	    
	    ProgramXMLParsing.waiting = savedInstanceState.getBoolean("waiting");
	    
	    // Keys "varName" and "varId" restore progName and progId; the other fields keep their
	    // current static values when nothing was waiting.
	    if(ProgramXMLParsing.waiting)
	    {
	    	ProgramXMLParsing.progName = savedInstanceState.getString("varName"); 
	    	ProgramXMLParsing.progId = savedInstanceState.getString("varId"); 
	    	ProgramXMLParsing.ccuIp = savedInstanceState.getString("ccuIp"); 
	    	ProgramXMLParsing.operate = savedInstanceState.getBoolean("operate"); 
	    }
    }
    
    private void buildView()
    {
    	myListView = (ListView)findViewById(R.id.LinearListView01);
		myListView.setFastScrollEnabled(true);
		
		// When no load is running, the first call builds helperList and the adapter, and later
		// calls only refresh them. For example, a parsed list of [visible A, hidden B, a
		// non-Program object] gives helperList [A].
		if(!ProgramXMLParsing.refresh)
		{
			try
			{
				if(myAdapter == null)
				{
					helperList = new ArrayList<Object>();
		    		
		    		for (Object program : this.parser.getXmlApiValuesList().getList()) {
						if(program instanceof Program) {
							if(((Program) program).isVisible()) {
			        			helperList.add(((Program) program));
			        		}
						}
					}
					    		
					// Initialize the Adapter
					myAdapter = new ProgramAdapter(this, helperList);
					// Assign the adapter to ListView
					myListView.setAdapter(myAdapter);
				} else {
					myAdapter.notifyDataSetChanged();
				}
			}
			catch(Exception e)
			{
				// Any exception here, such as a null parser or list, is logged and leaves the list
				// without an adapter.
				Log.e("Home24 Tablet", "list is null");
			}
		}
		
		// Click handlers are attached only when the show-only-programs preference is off;
		// otherwise the list cannot be acted on. Each buildView call replaces the earlier
		// listeners.
		if(!home24SharedPreferences.isShowOnlyPrograms()) {
			myListView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() 
			{
		        @Override
		        public boolean onItemLongClick(AdapterView<?> a, View v, int position, long id) 
		        {
		        	Object item = helperList.get(position);
		    		
		    		if(item instanceof Program)
		    		{
		    			final Program program = (Program)item;
		    			
		    			// The current address is copied into the static field so it is saved with
		    			// the state while the dialog waits.
		    			ProgramXMLParsing.ccuIp = ccuConnection.getCcuIp();
		    			onActionsProgramDialog(program, ProgramXMLParsing.ccuIp);
		    		}		    		
		    		
					return true;
		        }
		    });
		
		    // OnItemClickListener -----------------------------------------------------------------------
		    myListView.setOnItemClickListener(new AdapterView.OnItemClickListener() 
		    {
			    @Override
				public void onItemClick(AdapterView<?> parent, View view, int pos, long id) 
				{
			    	Object item = helperList.get(pos);
			    	
			    	if(item instanceof Program)
			    	{
			    		Program program = (Program)item;
			    		
			    		// Only programs marked operable react to a tap. With the no-dialog
			    		// preference the program runs at once; otherwise a confirmation dialog
			    		// opens first.
			    		if(program.isOperate()) {			    			
			    			
			    			if(home24SharedPreferences.isWithoutProgDialog()) {
			    				ccuConnection.runProgram(String.valueOf(program.getId()));
			    			}else {
			    				onRunProgramDialog(program);
			    			}
			    		}
			    	}
				}
			});
		}
    }
    
    
    private void onUpdateDialog(Handler myHandler) 
	{
    	// Set before the dialog and thread exist, so the onResume that follows onCreate skips
    	// building the list.
    	ProgramXMLParsing.refresh = true;
    	myProgressDialog = ProgressDialog.show(this, "", getString(R.string.app_processbar), true);
        // Cancelling only closes the dialog and logs. The thread keeps running, and the field
        // stays non-null, so its callback still proceeds.
        myProgressDialog.setCancelable(true);
        myProgressDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {

			@Override
			public void onCancel(DialogInterface dialog) {
				Log.i("Home24 Tablet", "Cancel Called");
			}
		});
        
		// Load the program list in the background
		final CcuConnection connection = ccuConnection;
		try 
		{
			new Thread(new Runnable() 
			{
				@Override
				public void run() 
				{
					final String ccuIp = connection.getCcuIp();
					
					final boolean checkCCU = connection.checkCCUTask();
					// A parser is created only after a successful check. On failure it stays null,
					// and the callback skips closing it.
					final Parser loadParser = checkCCU ? new Parser(getApplicationContext()) : null;
										
					if(checkCCU)
					{
						loadParser.setParser("programlist", connection);
						
						if(loadParser.getXmlApiValuesList() != null)
						{
							// The parsed list is written to the database before the UI sees it. A
							// null list skips the write but is still handed to buildView.
							DataBaseHelperSDK11.insertAndUpdateProgram(getApplicationContext(), false, loadParser.getXmlApiValuesList());
						}
					}
					
					myHandler.post(new Runnable() 
					{
						@Override
						public void run() 
						{
							// A null dialog field means onDestroy has already run. In that case
							// the freshly loaded parser is closed instead of being kept.
							if (myProgressDialog != null) 
							{
								if(checkCCU) 
								{
									myProgressDialog.cancel();
									ProgramXMLParsing.refresh = false;
									parser = loadParser;
									buildView();
								}else
								{
									myProgressDialog.cancel();
									ProgramXMLParsing.refresh = false;
									// The address was read at the start of the thread, so the
									// message names the address the check used.
									Toast.makeText(ProgramXMLParsing.this, "CCU: " + ccuIp + " not connected", Toast.LENGTH_LONG).show();
									finish();
								}
							}
							else if (loadParser != null)
							{
								loadParser.close();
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
    
    
    // Dialog to activate/deactivate or hide a program
    protected void onActionsProgramDialog(final Program program, String ccuIp) 
	{
		// Set before the dialog opens so a recreation while it is visible saves the dialog state.
		ProgramXMLParsing.waiting = true;
		myDialog = new Dialog(this);
		myDialog.setContentView(R.layout.dialog_program_actions);
		final String title = getString(R.string.program_actions);
		myDialog.setTitle(title);
		TextView text = (TextView) myDialog.findViewById(R.id.TextFernbedienung);
		text.setText(program.getName());
		
		// Programm aktivieren
		Button buttonActive = (Button)myDialog.findViewById(R.id.ButtonActive);
		// Active programs keep the layout's default button label; inactive ones get the activate
		// label.
		if(!program.isActive()) {
			buttonActive.setText(R.string.program_activate);
		}		
		buttonActive.setOnClickListener(new View.OnClickListener() 
		{
			@Override
			public void onClick(View v) {
				
				// Flips the local flag first, then sends the new active value together with the
				// current visible value.
				if(program.isActive()) {
					program.setActive(false);
				} else {
					program.setActive(true);
				}
				ccuConnection.sendProgrammActions(program.getId(), program.isActive(), program.isVisible());
				onResume();
				myDialog.cancel();
				ProgramXMLParsing.waiting = false;							
			}
		});
		
		// Hide program
		Button buttonVisible = (Button)myDialog.findViewById(R.id.ButtonVisible);
		buttonVisible.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				// Hiding sends visible=false and removes the program from the adapter. That also
				// removes it from helperList, so later positions stay aligned.
				program.setVisible(false);
				ccuConnection.sendProgrammActions(program.getId(), program.isActive(), program.isVisible());
				myAdapter.remove(program);
				onResume();
				myDialog.cancel();
				ProgramXMLParsing.waiting = false;							
			}
		});
		// The field is reassigned to whatever autoClose returns, and that is the dialog shown. The
		// button callbacks read the field when clicked, so they cancel this same dialog.
		myDialog = DialogHelper.autoClose(myDialog);
		myDialog.show();
	}
    
    
    // Run Progamm Dialog
	protected void onRunProgramDialog(final Program program) 
	{
		ProgramXMLParsing.waiting = true;
		myDialog = new Dialog(this);
		myDialog.setContentView(R.layout.dialog_fernbedienung);
		final String title = getString(R.string.programs);
		myDialog.setTitle(title);
		TextView text = (TextView) myDialog.findViewById(R.id.TextFernbedienung);
		text.setText(program.getName());
		
		// Run program
		Button buttonShort = (Button)myDialog.findViewById(R.id.ButtonOK);
		buttonShort.setOnClickListener(new View.OnClickListener() 
		{
			@Override
			public void onClick(View v) 
			{
				// Runs the program by its id converted to a string, the same call as the no-dialog
				// path.
				ccuConnection.runProgram(String.valueOf(program.getId()));
				
				onResume();
				myDialog.cancel();
				ProgramXMLParsing.waiting = false;							
			}
		});
		
		// Ausgang
		Button buttonExit = (Button)myDialog.findViewById(R.id.ButtonExit);
		buttonExit.setOnClickListener(new View.OnClickListener() 
		{	
			@Override
			public void onClick(View v) 
			{
				myDialog.cancel();
				// Exit only closes the dialog and clears the waiting flag; nothing is sent.
				ProgramXMLParsing.waiting = false;					
			}
		});
		
		myDialog = DialogHelper.autoClose(myDialog);
		myDialog.show();
	}
    
    /**
     * Feeds the program rows to the list and supplies the alphabet sections used by fast
     * scrolling.
     */
    private class ProgramAdapter extends ArrayAdapter<Object> implements SectionIndexer 
    {
    	
    	private String[] sections;
		/**
		 * Maps each upper-cased first letter to the first list index whose name starts with it.
		 * For names "bad", "Alarm", "Bath" this gives B→0 and A→1, and the sections become
		 * ["A","B"]. Empty names are skipped.
		 */
		private HashMap<String, Integer> alphaIndexer = new HashMap<String, Integer>();
		
    	public ProgramAdapter(Context context, ArrayList<Object> users) 
    	{
			// Resource id 0 is passed because getView inflates its own row layout.
			super(context, 0, users);
			
			for(int i = 0; i < users.size(); i++)
			{
				if(users.get(i) instanceof Program)
				{
					Program program = (Program)users.get(i);
					if(program.getName().length() > 0)
					{						
						String ch = program.getName().substring(0, 1);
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
				// A row is inflated only when there is no recycled view; recycled rows are
				// refilled below.
				convertView = LayoutInflater.from(getContext()).inflate(R.layout.row_program, parent, false);
			}		
								
			LinearLayout rowLayout = (LinearLayout)convertView.findViewById(R.id.RowProgramLayout);
			// The row background is applied on every bind, since a recycled row may come from
			// before a settings change.
			appBackground.setBackgroundItems(rowLayout);
			
			TextView tvName = (TextView) convertView.findViewById(R.id.ProgramTextView1);
			TextView tvTime = (TextView) convertView.findViewById(R.id.ProgramTextView2);
			ImageView typeImage = (ImageView) convertView.findViewById(R.id.ProgramImageView1);

			if(item instanceof Program)
			{
				Program program = (Program)item;
				tvName.setText(program.getName());
				home24SharedPreferences.createTextSizeOfDeviceName(tvName);
				tvTime.setText(String.valueOf(program.getDateTime()));
				
				
				// The icon shows only the active flag; inactive programs get the placeholder
				// image.
				if(program.isActive()) {
					typeImage.setImageResource(R.drawable.aktive);
				} else 
				{
					typeImage.setImageResource(R.drawable.placeholder);
				}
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
			// The section must be within the sections array. Its letter is looked up to give the
			// first index with that letter, for example section 0 "A" → 1.
			return alphaIndexer.get(sections[section]);
		}
		
		
		
		@Override
		public int getSectionForPosition(int position) 
		{
			return 1;
		}
	}
    
    
}
