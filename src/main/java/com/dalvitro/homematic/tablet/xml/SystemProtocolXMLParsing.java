/*
 * Shows the CCU's system protocol as a scrollable list fetched over the XML-API. On every resume
 * the activity reuses or creates a CcuConnection, then onUpdateDialog shows a progress dialog
 * while a worker thread checks the CCU and has a Parser load "protocol". The result is posted back
 * through myHandler, and buildView binds the parsed list to SystemProtocolAdapter.
 * onConfirmMessages first sends a clear request through onUpdate2Dialog, then myHandler2 chains
 * into onUpdateDialog to reload. The parser field is written on the worker thread and read on the
 * UI thread, and onDestroy closes it.
 */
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
import android.view.MenuInflater;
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
import com.dalvitro.homematic.tablet.GlobalDataPool;
import com.dalvitro.homematic.tablet.R;
import com.dalvitro.homematic.util.AppBackground;
import com.dalvitro.homematic.util.Home24SharedPreferences;
import com.dalvitro.xmlapi.model.SystemProtocolRow;

import java.util.ArrayList;

@SuppressLint("HandlerLeak")
public class SystemProtocolXMLParsing extends Activity {
	private static final String LOG_TAG						= "Home24 Tablet";
	private static final String PACKAGE_NAME				= "com.dalvitro.homematic.tablet";
	private static final String CCU_PROTOCOL				= "XML-API";
	private static final int	CCU_PORT					= 6000;
	/**
	 * Relative path sent through the connection; the clear request appends "?clear=1" to it.
	 */
	private static final String ADDONS_XMLAPI_PROTOCOL_URL	= "/addons/xmlapi/protocol.cgi";

	private ProgressDialog myProgressDialog	= null;
	private ListView	   myListView		= null;
	private Handler		   myHandler		= null;
	/**
	 * Stays null until onConfirmMessages assigns it, which happens before onUpdate2Dialog posts
	 * the callback that uses it.
	 */
	private Handler		   myHandler2		= null;
	private SystemProtocolAdapter myAdapter = null;
	private Parser  	   parser		    = null;
	private Home24SharedPreferences home24SharedPreferences;
	private CcuConnection  ccuConnection    = null;
	private AppBackground  appBackground    = null;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		MyStrictMode.setStricteMode();
		super.onCreate(savedInstanceState);
		setContentView(R.layout.linear_list_view_system_protocol);
		home24SharedPreferences = new Home24SharedPreferences(this);
		appBackground = new AppBackground(getApplicationContext(), PACKAGE_NAME, home24SharedPreferences);
		// Created on the UI thread, so runnables posted to it from worker threads run on the UI
		// thread.
		myHandler = new Handler();
		MyActionBar.setActionBar(this, true);
	}

	@Override
	protected void onResume() {
		super.onResume();
		LinearLayout deviceLinearLayout  = (LinearLayout) findViewById(R.id.DeviceLinearLayout);
		appBackground.setBackground(deviceLinearLayout, true);
		FullScreen.setOverPreferences(this, this);
		// Create a new connection to CCU for later download
		if (ccuConnection == null) {
			ccuConnection = new CcuConnection(
			// context
					getApplicationContext(),
					// Protocol
					CCU_PROTOCOL,
					// Port number
					CCU_PORT);
		}
		ccuConnection.fetchCCUIp();
		try {
			// Runs on each resume, so returning to the activity reloads the list.
			onUpdateDialog(myHandler);
		} catch (Exception e) {
			Log.e(LOG_TAG, "Exception UpdateDialog " + e);
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onStop() {
		super.onStop();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The parser is closed before being dropped; the connection is only dereferenced.
		if (parser != null) {
			parser.close();
			parser = null;
		}
		if (ccuConnection != null) {
			ccuConnection = null;
		}
		if (myProgressDialog != null) {
			myProgressDialog.dismiss();
		}
		myProgressDialog = null;
		myListView = null;
		// A worker thread still running keeps its own captured handler, so its post still arrives,
		// but its callback finds myProgressDialog null and does nothing.
		myHandler = null;
		myHandler2 = null;
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Only the first back event finishes the activity; auto-repeat events fall through to the
		// default handling.
		if ((keyCode == KeyEvent.KEYCODE_BACK) && event.getRepeatCount() == 0) {
			finish();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		MenuInflater inflater = getMenuInflater();
		inflater.inflate(R.menu.actions, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
			case android.R.id.home:
				this.finish();
				break;
			default:
				break;
		}
		// Returns true for every item, including ones it does not handle.
		return true;
	}

	protected void onUpdateDialog(final Handler myHandler) {
		// Captured into a final local so the worker thread uses the connection as it was when the
		// call began.
		final CcuConnection connection = ccuConnection;
		// Dismissing the previous dialog keeps repeated resumes from stacking dialogs.
		if (myProgressDialog != null) {
			myProgressDialog.dismiss();
		}
		// creating progress bar dialog
		myProgressDialog = ProgressDialog.show(this, "", getString(R.string.app_processbar), true);
		// Cancelling only logs: the worker keeps running and, since the field stays non-null, its
		// result still reaches buildView or the failure toast.
		myProgressDialog.setCancelable(true);
		myProgressDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
			public void onCancel(DialogInterface dialog) {
				Log.i(LOG_TAG, "Cancel Called");
			}
		});
		try {
			// starts background process to get data for the view
			new Thread(new Runnable() {
				public void run() {
					// Read before the check so the failure toast can name the address.
					final String ccuIp = connection.getCcuIp();
					final boolean checkCCU = connection.checkCCUTask();
					if(checkCCU){
						// Read XML API Protocol
						Parser localParser = parser;
						if (localParser == null) {
							localParser = new Parser(getApplicationContext());
							parser = localParser;
						}
						localParser.setParser("protocol", connection);
					}
					// When all finished, update UI thread
					myHandler.post(new Runnable() {
						public void run() {
							if (myProgressDialog != null) {
								if(checkCCU){
									myProgressDialog.cancel();
									// Clearing the adapter makes buildView create a new one from
									// the freshly parsed list instead of just notifying the old
									// one.
									myAdapter = null;
									buildView();
			                    }else{
			                    	myProgressDialog.cancel();
	                              	Toast.makeText(SystemProtocolXMLParsing.this, "CCU: " + ccuIp + " not connected",Toast.LENGTH_LONG).show();
	                              	// On a failed check the activity closes after showing the
	                              	// toast.
	                              	finish();
			                    }
							}
						}
					});
				}
			}).start();
		} catch (NullPointerException e) {
			Log.e(LOG_TAG, e.getMessage(), e);
		} catch (Exception e) {
			Log.e(LOG_TAG, e.getMessage(), e);
		}
	}

	protected void onUpdate2Dialog(final Handler myHandler) {
		final CcuConnection connection = ccuConnection;
		// creating progress bar dialog
		myProgressDialog = ProgressDialog.show(this, "", getString(R.string.app_processbar), true);
		myProgressDialog.setCancelable(true);
		myProgressDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
			public void onCancel(DialogInterface dialog) {
				Log.i(LOG_TAG, "Cancel Called");
			}
		});

		try {
			// starts background process to get data for the view
			new Thread(new Runnable() {
				public void run() {
					// Reset the XML API protocol
					connection.getCcuIp();
					// Skipped when the protocol is Script
					if (!CCU_PROTOCOL.equals("Script")) {
						connection.sendRequest(ADDONS_XMLAPI_PROTOCOL_URL + "?clear=1");
					}
					// When all finished, update UI thread
					myHandler.post(new Runnable() {
						public void run() {
							if (myProgressDialog != null) {
								myProgressDialog.cancel();
								// Update XML API Protocol
								myHandler2.sendEmptyMessage(0);
							}
						}
					});
				}
			}).start();
		} catch (Exception e) {
			Log.e(LOG_TAG, e.getMessage(), e);
		}
	}
	
	private void buildView(){
		// While either update service flag is set, no list is built and only a toast is shown.
		if (!GlobalDataPool.runUpdateService && !GlobalDataPool.runManualUpdateService) {
			// to check if we switch to Preferences
			GlobalDataPool.userIsInPreferences = true;
			myListView = (ListView) findViewById(R.id.LinearListView01);
			myListView.setFastScrollEnabled(true);
			try {
				// Create the adapter from the parsed protocol list
				if (myAdapter == null) {
					// With no parser there is no adapter, and the list view is left without one.
					if (parser != null) {
						myAdapter = new SystemProtocolAdapter(this, parser.getXmlApiValuesList().getList());
					}
				}
				// else we get the list and inform the adapter
				else {
					myAdapter.notifyDataSetChanged();
				}
			} catch (Exception e) {
				Log.e(LOG_TAG, "Device list is null " + e);
			} finally {
				// Running in finally binds an adapter that was created even if a later step threw.
				if (myAdapter != null) {
					myListView.setAdapter(myAdapter);
				}
			}
			GlobalDataPool.userIsInPreferences = false;
		} else{
			Toast.makeText(this, getString(R.string.runningUpdate), Toast.LENGTH_LONG).show();
		}
	}

	public void onConfirmMessages(View v) {
		// Assigned before onUpdate2Dialog starts, because that method's UI callback sends its
		// message to this handler.
		myHandler2 = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				onUpdateDialog(myHandler);
			}
		};
		try {
			onUpdate2Dialog(myHandler);
		} catch (Exception e) {
			Log.e(LOG_TAG, "Exception UpdateDialog " + e);
		}
	}
	
	private class SystemProtocolAdapter extends ArrayAdapter<Object> {
		public SystemProtocolAdapter(Context context, ArrayList<Object> users) {
			// Resource id 0 is passed because getView inflates its own row layout.
			super(context, 0, users);
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			Object obj = getItem(position);
			// Recycled rows are reused and only their texts and background are refreshed.
			if (convertView == null) {
				convertView = LayoutInflater.from(getContext()).inflate(R.layout.row_system_protocol, parent, false);
			}
			LinearLayout rowLayout = (LinearLayout) convertView.findViewById(R.id.RowXmlLinearLayout01);
			appBackground.setBackgroundItems(rowLayout);
			TextView name = (TextView) convertView.findViewById(R.id.Name);
			TextView dateTime = (TextView) convertView.findViewById(R.id.DateTime);
			TextView values = (TextView) convertView.findViewById(R.id.Values);
			// Items that are not SystemProtocolRow leave the row's text views unchanged.
			if (obj instanceof SystemProtocolRow) {
				SystemProtocolRow protocol = (SystemProtocolRow) obj;
				name.setText(protocol.getNames());
				// The raw timestamp is formatted by ConvertDateTime before display.
				dateTime.setText(ConvertDateTime.timestampToDateTime(protocol.getTimestamp()));
				values.setText(protocol.getValues());
			}
			return convertView;
		}
	}
}
