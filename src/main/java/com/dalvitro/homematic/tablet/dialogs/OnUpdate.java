/*
 * Runs a refresh of the CCU data lists on a background task while a progress bar shows, then
 * reports the outcome and closes itself. onCreate sets up the connection and the status notifier
 * and reads the EXTRA_UPDATE flag, and onUpdateDialog starts RetreiveFeedTask with the UPDATE
 * action. The task checks the CCU, calls onUpdate to load the lists, and hands a result tag to
 * onUpdateHandler on the UI thread. That handler either broadcasts the refresh or shows an error,
 * and finishes the activity in both cases. GlobalDataPool flags are set while the load runs and
 * are cleared afterwards.
 */
package com.dalvitro.homematic.tablet.dialogs;

import android.app.Activity;
import android.appwidget.AppWidgetManager;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.dalvitro.connection.CcuConnection;
import com.dalvitro.helper.MyStrictMode;
import com.dalvitro.homematic.StatusMeldung;
import com.dalvitro.homematic.tablet.GlobalDataPool;
import com.dalvitro.homematic.tablet.Home24;
import com.dalvitro.homematic.tablet.R;
import com.dalvitro.homematic.tablet.xml.XMLAPIUpdate;
import com.dalvitro.homematic.util.Home24DisplayMessage;
import com.dalvitro.homematic.util.Home24Log;

public class OnUpdate extends Activity
{
        
	/**
	 * Created in onCreate only when still null. The task uses it for the CCU check and the list
	 * loads, and the error text uses it for the IP.
	 */
	protected CcuConnection ccuConnection;
	private Home24DisplayMessage displayMessage;
	
	private ProgressBar myProgressDialog = null;
    private TextView progressText = null;
    
    protected int ccuId = 0;
    
    private StatusMeldung meldung;
    
    public final String CCU_CHECK = "CCU_CHECK";
    public final String SEND_REQUEST = "SEND_REQUEST";
    /**
     * Action tag passed as the task's first parameter. doInBackground acts only on this tag; any
     * other tag yields TASK_ERROR.
     */
    public final String UPDATE = "UPDATE";
	 	    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
    	MyStrictMode.setStricteMode();
        
    	super.onCreate(savedInstanceState);
    	
    	this.setContentView(R.layout.dialog_bg);
    	 
    	displayMessage = new Home24DisplayMessage(this, "com.dalvitro.homematic.tablet");
    	
    	if (ccuConnection == null)
        {
        	ccuConnection = new CcuConnection(this, "XML-API", 6000);
        }
    	
    	// Runs on the UI thread before the task starts, so it always precedes checkCCUTask in
    	// doInBackground.
    	ccuConnection.fetchCCUIp();
    	
    	meldung = new StatusMeldung(getApplicationContext(), "Home24 Tablet",  "com.dalvitro.homematic.tablet", Home24.class);
    	
    	// A missing extra counts as false, which makes onUpdate reload every list. True limits the
    	// run to programs, states and system variables.
    	boolean update = getIntent().getBooleanExtra("EXTRA_UPDATE", false);
    	
    	onUpdateDialog(update);
    } 
    
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event)
    {        
        // Only the first back press counts, not auto-repeats. It clears the manual-update flag
        // before closing the screen.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && event.getRepeatCount() == 0) 
        {	   	        	
        	GlobalDataPool.runManualUpdateService = false;
        	
        	finish();         
            return true;
        }

        return super.onKeyDown(keyCode, event);
    }
    
    private void onUpdateDialog(boolean update)
    {
    	// hier wird das progressBar erstellt
        myProgressDialog = (ProgressBar) findViewById(R.id.progressBar);
        myProgressDialog.setVisibility(View.VISIBLE);
        
        progressText = (TextView) findViewById(R.id.progressText);
        progressText.setText("Update");
        
    	RetreiveFeedTask feedTask = new RetreiveFeedTask();
    	// Task parameters are all Strings, so the flag travels as "true" or "false" and
    	// doInBackground parses it back with Boolean.parseBoolean.
    	feedTask.execute(UPDATE, ""+update);	
    }
    
    
    /**
     * Returns TASK_UPDATE or TASK_ERROR from doInBackground, and onPostExecute maps that to the
     * success flag of onUpdateHandler.
     */
    private class RetreiveFeedTask extends AsyncTask<String, Void, String>
    {
         
    	private String action = "";
    	private String TASK_ERROR = "TASK_ERROR";
        private String TASK_UPDATE = "TASK_UPDATE";
		  
    	protected String doInBackground(String... params)
    	{	    		    		    		    		    		
    		action = params[0];
    		
    		myProgressDialog.setProgress(1);
    		
    		if (action.equals(UPDATE))
    		{
    			// A failed CCU check skips onUpdate entirely and falls through to TASK_ERROR.
    			if (ccuConnection.checkCCUTask()) 
    			{
    				boolean update = Boolean.parseBoolean(params[1]);
    				if (onUpdate(update)) return TASK_UPDATE;
    			}    			
    		}
    		        	        	       	
    		return TASK_ERROR;

    	}
    	
    	protected void onPostExecute(String result)
    	{  
    		Home24Log.setWarn("Update Result "+result);
    		
    		if (result.equals(TASK_UPDATE))
    		{    			
    			onUpdateHandler(true);
    		}
    		else onUpdateHandler(false);
    		
      	    myProgressDialog.setProgress(100);
    	}

		
		/**
		 * Returns true only if every loader call and close finish without throwing. For example,
		 * update=false runs all seven list loads, while update=true runs just the last three, each
		 * passed the flag.
		 */
		private boolean onUpdate(boolean update)
		{
			boolean updateIsSuccessful = false;
			
			try 
			{			
				GlobalDataPool.runManualUpdateService = true;		    	
			    
			    GlobalDataPool.userIsInPreferences = true;
			    
				// Update starten		    
			    XMLAPIUpdate u = new XMLAPIUpdate(getApplicationContext(), ccuConnection);
			    
			    if (!update)
			    {
		    		Log.i("Home24 Tablet", "Update All");
		    		
		    		if (myProgressDialog != null) 
					{
		    			// Geräteliste holen
		    			u.updateDevicelist();
			    			
		    			// Raumliste holen
		    			u.updateRoomlist();
		    			
		    			// Favoritenliste holen
		    			u.updateFavoritelist();
		    			
		    			// Funktionsliste holen
		    			u.updateFunctionlist();		    			
		    		}		    		    
		    	}		    		   
				
				// The bar is assigned in onUpdateDialog before the task starts, so in normal use
				// this block runs.
				if (myProgressDialog != null) 
				{   					
					// Programmliste holen
					u.updateProgramms(update);
					
			    	// Status updaten
			    	u.updateStatelist(update);
			    	
			    	// Systemvariablen updaten
			    	u.updateSysvarlist(update);
			    	
			    	Home24.ccuIpWahrLeer = false;
				}
			    					    
			    u.close();	 
			    
			    // Reached only when nothing above threw, which makes this flag the method's whole
			    // success signal.
			    updateIsSuccessful = true;
				 		
			} catch (IllegalArgumentException e)
			{
				GlobalDataPool.runManualUpdateService = false;
				
				Log.e("Home24 Tablet", e.getMessage(), e);
			}
	        catch (Exception e)
	        {
	        	GlobalDataPool.runManualUpdateService = false;
	        	
	        	Log.e("Home24 Tablet", e.getMessage(), e);
	        }
			finally
			{
				// Runs on success and failure alike, so neither flag stays set after the load.
				GlobalDataPool.userIsInPreferences = false;
				
				GlobalDataPool.runManualUpdateService = false;
			}
			
			return updateIsSuccessful;
		}
    	
        /**
         * The parameter is really the load outcome. True sends the view and widget broadcasts, and
         * false shows the CCU IP as not connected; both paths close the activity.
         */
        private void onUpdateHandler(boolean checkCCU)
		{
        	if (myProgressDialog != null) 
        	{
				if (checkCCU)
				{												    			        	       	
			    	meldung.createUpdateFinally(true, true);
			    	// Read after createUpdateFinally, so it picks up the time that call recorded.
			    	GlobalDataPool.lastUpdateTime = meldung.getLastUpdateTime();
			    	   
			    	Intent intent = new Intent();
			    	intent.setAction("com.dalvitro.homematic.tablet.VIEW_UPDATE_RECEIVER");
				    sendBroadcast(intent);
				    
				    Intent intentWidget = new Intent();
				    intentWidget.setAction(AppWidgetManager.ACTION_APPWIDGET_UPDATE);
				    sendBroadcast(intentWidget);
				    				    	    
				    finish();
				}
			    else
			    {
			    	displayMessage.setMessage("CCU: " + ccuConnection.getCcuIp() + " not connected");
			    	
			    	meldung.createUpdateError();
			    	
			    	finish();
			    }
        	}
		}
    }  
      
}
