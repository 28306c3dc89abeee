package com.dalvitro.homematic.tablet.xml;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.dalvitro.connection.CcuConnection;
import com.dalvitro.helper.ConvertDateTime;
import com.dalvitro.helper.FullScreen;
import com.dalvitro.helper.MyActionBar;
import com.dalvitro.helper.MyStrictMode;
import com.dalvitro.homematic.dao.DataBaseHelperSDK11;
import com.dalvitro.homematic.tablet.GlobalDataPool;
import com.dalvitro.homematic.tablet.R;
import com.dalvitro.homematic.util.AppBackground;
import com.dalvitro.homematic.util.Home24SharedPreferences;
import com.dalvitro.xmlapi.model.SystemNotification;

import java.util.ArrayList;

/**
 * 
 * Class to show XML Parsing
 * 
 */
@SuppressLint("HandlerLeak")
public class SystemNotificationXMLParsing extends Activity {

	private Home24SharedPreferences home24SharedPreferences;
	private AppBackground appBackground;

	private CcuConnection ccuConnection;

	private ProgressDialog myProgressDialog = null;
	private ListView myListView = null;
	private Handler myHandler = null;
	private Handler myHandler2 = null;
	private SystemNotificationAdapter myAdapter = null;

	private Parser parser = null;

	/** Called when the activity is first created. */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		/* set strict mode */
		MyStrictMode.setStricteMode();
		super.onCreate(savedInstanceState);

		/* create layout */
		setContentView(R.layout.linear_list_view_system_notifi);
		/* init shared preferences to switch things off and on */
		home24SharedPreferences = new Home24SharedPreferences(this);
		/* init appBackground class to load user defined backgrounds */
		appBackground = new AppBackground(getApplicationContext(), "com.dalvitro.homematic.tablet", home24SharedPreferences);
		/* init new handler */
		myHandler = new Handler();

		/* set custom actionbar */
		MyActionBar.setActionBar(this, true);	
	}

	@Override
	protected void onResume() {
		super.onResume();
		/* set background */
		LinearLayout devicell = (LinearLayout) findViewById(R.id.DeviceLinearLayout);
		// Reapplied on every resume so a changed background shows when returning to this screen.
		appBackground.setBackground(devicell, true);
		/* init connection */
		if (ccuConnection==null){
			ccuConnection = new CcuConnection(getApplicationContext(), "XML-API", 6000);
		}
		/* fetch current CCU ip */
		ccuConnection.fetchCCUIp();
		/* apply full screen settings */
		FullScreen.setOverPreferences(this, this);
		try{
			/* load system notifications from ccu */
			onUpdateDialog(myHandler);
		}catch (Exception e) {
			Log.e("Home24 Tablet", "Exception UpdateDialog " + e);
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onStop()	{
		super.onStop();
	}

	@Override 
	protected void onDestroy() {
		super.onDestroy();
		/* close parser and free parser */
		if (parser != null) {
			parser.close();
			parser = null;
		}
		/* free ccuconnection */
		if (ccuConnection!=null) ccuConnection = null;
		/* free dialog */
		if (myProgressDialog != null) myProgressDialog.dismiss();
		myProgressDialog = null;
		/* free list view and handlers */
		myListView = null;
		myHandler = null;
		myHandler2 = null;
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Only the first back press finishes the activity; key repeats go to the default handling.
		if ((keyCode == KeyEvent.KEYCODE_BACK) && (event.getRepeatCount() == 0)) {
			finish();
			return true;
		} 
		else{
			return super.onKeyDown(keyCode, event);
		}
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

	/**
	 * update dialog
	 * 
	 * @param myHandler
	 */
	protected void onUpdateDialog(final Handler myHandler) {
		final CcuConnection connection = ccuConnection;
		if (myProgressDialog != null) myProgressDialog.dismiss();
		myProgressDialog = ProgressDialog.show(this,"", getString(R.string.app_processbar), true);
		// Cancelling only logs; the worker keeps running and still posts its result.
		myProgressDialog.setCancelable(true);
		myProgressDialog.setOnCancelListener(new DialogInterface.OnCancelListener(){
			public void onCancel(DialogInterface dialog) {
				Log.i("Home24 Tablet", "Cancel Called");
				return;
			}
		});
		try {
			new Thread(new Runnable(){
				public void run() {
					final String ccuIp = connection.getCcuIp();
					// Network work stays off the main thread; both results are final so the posted
					// runnable can read them.
					final boolean checkCCU = connection.checkCCUTask();
					/* check connection to CCU */
					if (checkCCU){
						// Created once and reused for later reloads until onDestroy closes it.
						Parser localParser = parser;
						if (localParser==null) {
							localParser = new Parser(getApplicationContext());
							parser = localParser;
						}
						localParser.setParser("systemNotification", connection);
					}
					myHandler.post(new Runnable(){
						public void run() {
							// onDestroy clears the dialog field, so a result arriving after the
							// activity is gone builds nothing and shows no toast.
							if (myProgressDialog!=null){
								/* build listview and kill progress dialog, if xml parsing is finished */
								if (checkCCU){
									myProgressDialog.cancel();
									// Cleared so buildView creates a new adapter over the list the
									// parser just produced rather than notifying the old one.
									myAdapter = null;
									buildView();
								}else{
									/* kill progress dialog and finish activity */
									myProgressDialog.cancel();
									Toast.makeText(SystemNotificationXMLParsing.this, "CCU: "+ccuIp+" not connected", Toast.LENGTH_LONG).show();
									finish();  
								}
							}
						}
					});
				}
			}).start();
		}catch(NullPointerException e){
			Log.e("Home24 Tablet", e.getMessage(), e); 
		}catch(Exception e){
			Log.e("Home24 Tablet", e.getMessage(), e); 	
		}
	}

	/**
	 * update dialog for messages
	 * 
	 * @param myHandler
	 */
	protected void onUpdate2Dialog(final Handler myHandler) {
		final CcuConnection connection = ccuConnection;
		// Shares myProgressDialog with onUpdateDialog, which replaces it when the reload starts.
		myProgressDialog = ProgressDialog.show(this,"", getString(R.string.app_processbar), true);
		myProgressDialog.setCancelable(true);
		myProgressDialog.setOnCancelListener(new DialogInterface.OnCancelListener(){
			public void onCancel(DialogInterface dialog) {
				Log.i("Home24 Tablet", "Cancel Called");
				return;
			}
		});
		try {
			new Thread(new Runnable(){
				public void run() {
					connection.getCcuIp();
					/* send clear request unless the connection uses scripting */
					if (!"XML-API".equals("Script")){
						// Runs on the worker thread; the list is only reloaded afterwards, through
						// myHandler2.
						connection.sendRequest("/addons/xmlapi/systemNotificationClear.cgi");
					}
					myHandler.post(new Runnable(){
						public void run() {
							if (myProgressDialog!=null){
								/* kill progress dialog and reload notifications */
								myProgressDialog.cancel();
								// Reloading through the handler instead of inside the worker keeps
								// onUpdateDialog, which opens a dialog, on the main thread.
								myHandler2.sendEmptyMessage(0);
							}
						}
					}); 
				}
			}).start();
		}catch(Exception e){
			Log.e("Home24 Tablet", e.getMessage(), e); 	
		}
	}

	/**
	 * build listView of fetched data
	 */
	private void buildView() {
		/* check if update is running */
		if (!GlobalDataPool.runUpdateService && !GlobalDataPool.runManualUpdateService){
			/* mark user as in preferences */
			GlobalDataPool.userIsInPreferences = true;
			/* set listView from xml */
			myListView = (ListView) findViewById(R.id.LinearListView01);
			myListView.setFastScrollEnabled(true);
			try{
				/* create adapter if none exists */
				if (myAdapter==null){
					if (parser!=null) myAdapter = new SystemNotificationAdapter(this, parser.getXmlApiValuesList().getList());
				}else{
					myAdapter.notifyDataSetChanged();
				}
			}catch (Exception e) {
				Log.e("Home24 Tablet", "Device list is null " + e);
			}finally{
				// Runs even after an exception, so an adapter created before the failure is still
				// attached.
				if (myAdapter!=null) myListView.setAdapter(myAdapter);
			}
			/* reset preferences flag */
			GlobalDataPool.userIsInPreferences = false;
		}else{
			/* create warning message to user */
			Toast.makeText(SystemNotificationXMLParsing.this, getString(R.string.runningUpdate), Toast.LENGTH_LONG).show();
		}
	}

	/**
	 * adapter to show system notifications
	 */
	private class SystemNotificationAdapter extends ArrayAdapter<Object> {

		public SystemNotificationAdapter(Context context, ArrayList<Object> users)
		{
			super(context, 0, users);
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent)
		{
			/* get object from position as object */
			Object object = getItem(position);

			/* in case of that converview is null */
			if (convertView == null){
				convertView = LayoutInflater.from(getContext()).inflate(R.layout.row_systemnotification, parent, false);
			}
			/* change background color of items */
			LinearLayout ll = (LinearLayout) convertView.findViewById(R.id.RowXmlLinearLayout01);
			// Rows are recycled, so the background is reapplied on every bind.
			appBackground.setBackgroundItems(ll);
			/* get name textview */
			TextView nameTv = (TextView) convertView.findViewById(R.id.Name);
			/* get date and time textview */
			TextView dateTv = (TextView) convertView.findViewById(R.id.DateTime);
			/* get type textview */
			TextView typeTv = (TextView) convertView.findViewById(R.id.Type);

			/* determine which object is currently in use / must be system notification */
			if (object instanceof SystemNotification){
				/* tag notifi object */
				SystemNotification sys = (SystemNotification) object;
				/* get channelName from id */	
				String channelname = DataBaseHelperSDK11.getChannelNameFromDatatpointIseID(getApplicationContext(), sys.getId());

				/* use channel name from ccu if available */ 
				if (channelname!=null){
					nameTv.setText(channelname);
				}else{
					/* use channel name from systemnotification */
					nameTv.setText(sys.getName());
				}
				/* print date and time into convert view */
				dateTv.setText(ConvertDateTime.timestampToDateTime(sys.getTimestamp()));

				String type = sys.getType();
				/* parse definition */
				if (type.equals("LOWBAT")){
					type = getResources().getString(R.string.lowbat);
				}else if(type.equals("UNREACH")){
					type = getResources().getString(R.string.unreach);
				}else if(type.equals("STICKY_UNREACH")){
					type = getResources().getString(R.string.stickyUnreach);
				}else if(type.equals("CONFIG_PENDING")){
					type = getResources().getString(R.string.configPending);
				}
				/* set type of systemnotification */
				typeTv.setText(type);
			}
			/* return view */
			return convertView;
		}
	}

	/**
	 * Start method to remove system messages on CCU
	 * @param v
	 */
	public void onConfirmMessages(View v) {
		// Must be assigned before onUpdate2Dialog starts, because the worker's posted runnable
		// sends to it once the clear request returns.
		myHandler2 = new Handler(){
			@Override
			public void handleMessage(Message msg) {
				// Runs on the main thread after the clear request and reloads the notification
				// list with a fresh dialog.
				onUpdateDialog(myHandler);
			}
		};

		try{
			onUpdate2Dialog(myHandler);
		}catch (Exception e) {
			Log.e("Home24 Tablet", "Exception UpdateDialog " + e);
		}
	}
}
