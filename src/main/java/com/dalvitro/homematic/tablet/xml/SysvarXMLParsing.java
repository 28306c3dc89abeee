package com.dalvitro.homematic.tablet.xml;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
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
import com.dalvitro.homematic.device.SysVarCreator;
import com.dalvitro.homematic.device.SysVarViewList;
import com.dalvitro.homematic.device.SysVarViewSmallList;
import com.dalvitro.homematic.device.model.HMSysVarBoolean;
import com.dalvitro.homematic.device.model.HMSysVarNumber;
import com.dalvitro.homematic.device.model.HMSysVarText;
import com.dalvitro.homematic.device.model.HMSysVarWert;
import com.dalvitro.homematic.device.model.HMViews;
import com.dalvitro.homematic.tablet.GlobalDataPool;
import com.dalvitro.homematic.tablet.Home24;
import com.dalvitro.homematic.tablet.R;
import com.dalvitro.homematic.tablet.dialogs.DeviceDialogs;
import com.dalvitro.homematic.util.AppBackground;
import com.dalvitro.homematic.util.Home24DisplayMessage;
import com.dalvitro.homematic.util.Home24Log;
import com.dalvitro.homematic.util.Home24SharedPreferences;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Set;

/**
 * This Activity calls the XML-API of CCU. Show all System Variable
 */
public class SysvarXMLParsing extends Activity {
	/**
	 * These fields are static, so they outlive one Activity instance and are shared by all of
	 * them. onDestroy resets only waiting.
	 */
	private static boolean waiting = false;
	/**
	 * While true, buildView does nothing, so broadcasts that arrive during a fetch do not rebuild
	 * the list. onUpdateDialog sets it, and only its posted result clears it.
	 */
	private static boolean refresh = false;					// If you refresh the view then this is true.
	private static String varName = "";
	private static String varId = "";						
	private static String varValue = "";
	private static String varType = "";
	private static String ccuIp = "";
	
	private AppBackground appBackground;
	private ProgressDialog myProgressDialog = null;			// If its necessary to update this is for the user help.
	private boolean fetching = false;						// True while a fetch thread of this instance runs.
	private DeviceDialogs myDialog = null; 					// Some Popup to change values
	private Handler myHandler = null;						// Handler to the ProgressDialog
	private Home24SharedPreferences home24SharedPreferences;
	private Home24DisplayMessage displayMessage;
	private boolean comingFromHome = false;					// Set by the intent extra EXTRA_COMING_FROM_HOME.
	private BroadcastReceiver mReceiver = null;
	private HMViews hmViews = new HMViews();
	private CcuConnection ccuConnection;
	private Parser parser = null;
	private ListView myListView = null;
	private LinearLayout devicell;
	
	public void onCreate(Bundle savedInstanceState) {
		// the super class that receives the created instance data, 
		// which is the saved state of the activity.
		MyStrictMode.setStricteMode();
		super.onCreate(savedInstanceState);
		setContentView(R.layout.linear_list_view);
		
		// theMyActionBar show/hide the action Bar. false = hide
		// true = show
		MyActionBar.setActionBar(this, true);
		
		// Need for some shared preferences.
		home24SharedPreferences = new Home24SharedPreferences(this);
		
		appBackground = new AppBackground(getApplicationContext(), "com.dalvitro.homematic.tablet", home24SharedPreferences);
		
		displayMessage = new Home24DisplayMessage(this, "com.dalvitro.homematic.tablet");

		comingFromHome = getIntent().getBooleanExtra("EXTRA_COMING_FROM_HOME", false);
		if (comingFromHome) {
			// ActionBar icon clickable 
			MyActionBar.setActionBar(this, true);
		}
		
		if (ccuConnection == null) {
			ccuConnection = new CcuConnection(getApplicationContext(), "XML-API", 6000);
		}
		ccuConnection.fetchCCUIp();
		
		// A no-argument Handler binds to the Looper of the thread that creates it, here the main
		// thread, so the worker in onUpdateDialog posts its UI work back to this thread.
		myHandler = new Handler();
	}

	protected void onResume() {
		super.onResume();
		devicell = (LinearLayout) findViewById(R.id.DeviceLinearLayout);
		appBackground.setBackground(devicell, true);
		// show / hide the Statusbar
		FullScreen.setOverPreferences(this, this);
		GlobalDataPool.userIsInPreferences = true;
		
		try {
			// This runs on every resume, so each return to this screen shows the progress dialog
			// again and starts a new fetch thread, unless a fetch is still running.
			onUpdateDialog(myHandler);
		} catch (Exception e) {
			Log.e("Home24 Tablet", "Exception UpdateDialog "+e);
		}
		
		try {
			IntentFilter intentFilter = new IntentFilter("com.dalvitro.homematic.tablet.VIEW_UPDATE_RECEIVER");
			// The receiver is registered once per instance and unregistered only in onDestroy. It
			// keeps receiving broadcasts while the Activity is paused or stopped.
			if (mReceiver == null) {
				mReceiver = new BroadcastReceiver() {
					@Override
					public void onReceive(Context context, Intent intent) {
						String action = intent.getAction();
						// Rebuild the view only when no update service is running
						if (action.equals("com.dalvitro.homematic.tablet.VIEW_UPDATE_RECEIVER") == true && GlobalDataPool.runManualUpdateService == false) {
							if (GlobalDataPool.runUpdateService == false) {
								Log.i("Home24 Tablet SysVarView", action);
								buildView();
							}
						}
					}
				};
				registerReceiver(mReceiver, intentFilter);
			}
		} catch (Exception e) {
			Home24Log.setError(e);
		}
	}
	
	protected void onPause() {
		super.onPause();
		GlobalDataPool.userIsInPreferences = false;
	}
	
	protected void onStop() {
		super.onStop();
		GlobalDataPool.userIsInPreferences = false;
	}
	
	public void onDestroy(){
		super.onDestroy();
		if (mReceiver != null) {
			unregisterReceiver(mReceiver);
			mReceiver = null;
		}	
		if(parser != null) {
			parser.close();
			parser = null;
		}
			
		if (ccuConnection != null) {
			ccuConnection = null;
		}

		SysVarViewList.clearSysvarViewList();
		SysVarViewSmallList.clearSysvarSmallList();
		
		waiting = false;
		myDialog = null;
		if (myProgressDialog != null) {
			myProgressDialog.dismiss();
		}
		myProgressDialog = null;
		myHandler = null;
		GlobalDataPool.userIsInPreferences = false;
	}
	
	/**
	 * onKeyDown > Override the onKeyDown Acitivity. 
	 * 
	 * Here you can register an Key Event.
	 * 
	 * @param keyCode		- The value in keyCode provided in the KeyEvent
	 * @param event			- Description of the event itself provided in KeyEvent
	 * 
	 * @return Return「true」when a key event has been handled, or 「false」when a key event should be passed to the following view.
	 */
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		switch (keyCode) {
			case KeyEvent.KEYCODE_BACK:
				// Only the first event of a back press finishes the Activity. Repeated events from
				// a held key fall through to super.onKeyDown.
				if (event.getRepeatCount() == 0) {
					finish();
				return true;
			}
		}
			
		return super.onKeyDown(keyCode, event);
	}
	
	/**
	 * onCreateOptionsMenu > Override the onCreateOptionsMenu Acitivity. 
	 * 
	 * @param menu				- The menu in which the items are placed.
	 * 
	 * @return Return「true」so the menu is shown.
	 */
    public boolean onCreateOptionsMenu(Menu menu) {
    	// Inflate the menu;
    	// this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.actions, menu);
        return true;
    }

    /**
	 * onOptionsItemSelected > Override the onOptionsItemSelected Acitivity. 
	 * 
	 * The home item closes this Activity.
	 * 
	 * @param item		- The selected menu item.
	 * 
	 * @return Always「true」.
	 */
    public boolean onOptionsItemSelected(MenuItem item) {   	
        switch (item.getItemId()) {     
        	case android.R.id.home:
        		finish(); 
        		break;
        }

        // Every item is reported as handled, not only home, so no item reaches
        // super.onOptionsItemSelected.
        return true;
    }
    
    /**
	 * onSaveInstanceState > Ovveride the onSaveInstanceState Activity. 
	 * 
	 * Saves any information associated with an individual instance of 
	 * the activity class.
	 * 
	 * @param saveState		- The collection of key-value pair information details.
	 */
    protected void onSaveInstanceState(Bundle saveState) {
    	super.onSaveInstanceState(saveState);
    	// Some vars to restore when on Rotate the Smartphone.
    
    	saveState.putBoolean("waiting", waiting);
    	
    	// The variable values are only saved while waiting is true.
    	if(waiting == true) {
    		saveState.putBoolean("waiting", waiting);
    		saveState.putString("varName", varName);
    		saveState.putString("varId", varId);
    		saveState.putString("varValue", varValue);
    		saveState.putString("varType", varType);
    		saveState.putString("ccuIp", ccuIp);
    	}   	
    }
	
	/**
	 * onRestoreInstanceState > Override the onRestoreInstanceState Activity. 
	 * 
	 * Restore any information associated with an individual instance of 
	 * the activity class.
	 * 
	 * @param savedInstanceState		- The collection of key-value pair information details.
	 */
	public void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);
		// Some vars to restore when on Rotate the Smartphone.
		
		waiting = savedInstanceState.getBoolean("waiting");
		// The strings are read only when waiting was saved as true, the same condition under which
		// onSaveInstanceState stored them. A missing "waiting" key reads as false.
		if(waiting == true) {
			varName = savedInstanceState.getString("varName");
			varId = savedInstanceState.getString("varId");
			varValue = savedInstanceState.getString("varValue");
			varType = savedInstanceState.getString("varType");
			ccuIp = savedInstanceState.getString("ccuIp");
		}
	}

	
	private void buildView() {
		// The length is read on every build, so a changed preference applies at the next rebuild.
		GlobalDataPool.characterLength	= home24SharedPreferences.getCharacterLength();
		if(refresh == false) {
			myListView = (ListView) findViewById(R.id.LinearListView01);
			myListView.setFastScrollEnabled(true);	
			DataBaseHelperSDK11.getSysvar(this, "com.dalvitro.homematic.tablet");
			
			SysVarCreator svc = new SysVarCreator(this, hmViews, "com.dalvitro.homematic.tablet", GlobalDataPool.characterLength);
			svc.greateAllVariables();

			try {
				// An exception here is only printed, and the list keeps whatever adapter it had
				// before.
				MyAdapter ad = new MyAdapter(this, hmViews.getList());
				myListView.setAdapter(ad);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
	
    /**
     * Shows the mixed sysvar model objects in one list. The SectionIndexer supplies the letters
     * for fast scrolling.
     */
    private class MyAdapter extends ArrayAdapter<Object> implements SectionIndexer {
        private HashMap<String, Integer> alphaIndexer = new HashMap<String, Integer>();
        private String[] sections;

        public MyAdapter(Context context, ArrayList<Object> users) {
            super(context, 0, users);

            // Maps the upper-cased first letter of each name to its row index. Rows are visited
            // backwards and put() overwrites, so each letter points at its first row: "Alarm"(0),
            // "auto"(1), "Bad"(2) give {A=0, B=2}. Empty names and other object types get no
            // entry but still appear as rows.
            for (int i = users.size() - 1; i >= 0; i--) {
	        	// get the first letter of the name
            	Object obj = users.get(i);
            	if(obj instanceof HMSysVarBoolean) {
            		HMSysVarBoolean hm = (HMSysVarBoolean) obj;
            		if(hm.getName().length() > 0) {
    	        		String s = hm.getName().substring(0, 1).toUpperCase();
    	            	alphaIndexer.put(s, i);
            		}
            	} else if(obj instanceof HMSysVarNumber) {
            		HMSysVarNumber hm = (HMSysVarNumber) obj;
            		if(hm.getName().length() > 0) {
    	        		String s = hm.getName().substring(0, 1).toUpperCase();
    	            	alphaIndexer.put(s, i);
            		}
            	} else if(obj instanceof HMSysVarText) {
            		HMSysVarText hm = (HMSysVarText) obj;
            		if(hm.getName().length() > 0) {
    	        		String s = hm.getName().substring(0, 1).toUpperCase();
    	            	alphaIndexer.put(s, i);
            		}
            	} else if(obj instanceof HMSysVarWert) {
            		HMSysVarWert hm = (HMSysVarWert) obj;
            		if(hm.getName().length() > 0) {
    	        		String s = hm.getName().substring(0, 1).toUpperCase();
    	            	alphaIndexer.put(s, i);
            		}
            	}
            }

            Set<String> sectionLetters = alphaIndexer.keySet();

            ArrayList<String> sectionList = new ArrayList<String>(sectionLetters);

            // Natural String order compares UTF-16 code units, so a letter such as "Ä" sorts after
            // "Z".
            Collections.sort(sectionList);

            sections = new String[sectionList.size()];

            sectionList.toArray(sections);
        }

        @Override
        public int getViewTypeCount() {
            return 2;
        }

        @Override
        public int getItemViewType(int position) {
            return (getItem(position) instanceof HMSysVarBoolean) ? 0 : 1;
        }

        @Override
    	public View getView(int position, View convertView, ViewGroup parent) {
    	    // Get the data item for this position
        	Object obj = getItem(position);

    	    // Check if an existing view is being reused, otherwise inflate the view
    	    if (convertView == null) {
    	    	LayoutInflater inflater = LayoutInflater.from(getContext());
    			convertView = inflater.inflate(R.layout.row_sysvar, parent, false);
    	    }
    	    
        	// Each build method sets a new click listener on the row. A recycled row would
        	// otherwise still act on the variable it showed before.
        	if(obj instanceof HMSysVarBoolean) {
            	// Lookup view for data population
            	HMSysVarBoolean hm = (HMSysVarBoolean) obj;
    	    	convertView = buildHMSysVarBoolean(getContext(), convertView, hm);
            } else if(obj instanceof HMSysVarNumber) {
            	// Lookup view for data population
            	HMSysVarNumber hm = (HMSysVarNumber) obj;
    	    	convertView = buildHMSysVarNumber(getContext(), convertView, hm);
            } else if(obj instanceof HMSysVarText) {
            	HMSysVarText hm = (HMSysVarText) obj;
    	    	convertView = buildHMSysVarText(getContext(), convertView, hm);
            } else if(obj instanceof HMSysVarWert) {
            	HMSysVarWert hm = (HMSysVarWert) obj;
    	    	convertView = buildHMSysVarWert(getContext(), convertView, hm);
            }
    	    // Return the completed view to render on screen
    	    return convertView;
    	}

        public Object[] getSections() {
			return sections;
		}

        public int getPositionForSection(int sectionIndex) {
			// sectionIndex must lie within sections. Every section comes from the keys of
			// alphaIndexer, so get() never returns null here.
			return alphaIndexer.get(sections[sectionIndex]);
		}

        public int getSectionForPosition(int position) {
			return 1;
		}
    }

	private View buildHMSysVarBoolean(Context context, View convertView, final HMSysVarBoolean hm) {
		Home24Log.setDebug("HMSysVarBoolean " + hm.getName());

		LinearLayout deviceRowll = (LinearLayout) convertView.findViewById(R.id.SysVarLinearLayout);
		appBackground.setBackgroundItems(deviceRowll);
		
		// Name of the device
		TextView name = (TextView) convertView.findViewById(R.id.SysVarTextViewName);
		name.setText(hm.getName());
		home24SharedPreferences.createTextSizeOfDeviceName(name);
		TextView dateTime = (TextView) convertView.findViewById(R.id.SysVarTextViewDateTime);
		dateTime.setText(hm.getDateTime());
		TextView descV = (TextView) convertView.findViewById(R.id.SysVarTextViewDescValue);
		descV.setText(hm.getDescriptionValue());
		home24SharedPreferences.createTextSizeOfDeviceValues(descV);
		ImageView iv = (ImageView) convertView.findViewById(R.id.SysVarImageView1);
		// getStateIcon must hold an Integer drawable resource id, or this cast fails.
		iv.setImageResource((Integer) hm.getStateIcon());
		
		convertView.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// checkOnClick already shows the display-only message when it refuses, so this
				// branch only handles the show-only-variables case.
				if(checkOnClick()) {
					if(home24SharedPreferences.isShowOnlyVariables() == false) {
						// One DeviceDialogs is created lazily and reused by all rows of every
						// type. It receives the ccuConnection that is current when it is created.
						if(myDialog == null) {
							myDialog = new DeviceDialogs(SysvarXMLParsing.this, ccuConnection);
						}
						// The boolean value is passed as the text "true" or "false".
						myDialog.onVariableDialog(hm.getName(), ""+hm.isValue(),hm.getStateId()); 
					} else
						displayMessage.setMessageIsOnlyShow();
				}
			}
		});
		
		return convertView;
	}

	private View buildHMSysVarNumber(Context context, View convertView, final HMSysVarNumber hm) {
		Home24Log.setDebug("HMSysVarNumber " + hm.getName());
		

		LinearLayout deviceRowll = (LinearLayout) convertView.findViewById(R.id.SysVarLinearLayout);
		appBackground.setBackgroundItems(deviceRowll);
		
		// Name of the device
		TextView name = (TextView) convertView.findViewById(R.id.SysVarTextViewName);
		name.setText(hm.getName());
		home24SharedPreferences.createTextSizeOfDeviceName(name);
		TextView dateTime = (TextView) convertView.findViewById(R.id.SysVarTextViewDateTime);
		dateTime.setText(hm.getDateTime());
		TextView descV = (TextView) convertView.findViewById(R.id.SysVarTextViewDescValue);
		descV.setText(hm.getDescriptionValue());
		home24SharedPreferences.createTextSizeOfDeviceValues(descV);
		
		convertView.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				if(checkOnClick()) {
					if(home24SharedPreferences.isShowOnlyVariables() == false) {
						if(myDialog == null) {
							myDialog = new DeviceDialogs(SysvarXMLParsing.this, ccuConnection);
						}
						// Number and text variables share onVariableTextDialog. Only the last
						// argument differs: true here, false for HMSysVarText.
						myDialog.onVariableTextDialog(hm.getName(), hm.getValue(), hm.getStateId(), true);
					} else
						displayMessage.setMessageIsOnlyShow();
				}
			}
		});
		
		return convertView;
	}

	private View buildHMSysVarText(Context context, View convertView, final HMSysVarText hm) {
		Home24Log.setDebug("HMSysVarText " + hm.getName());
		

		LinearLayout deviceRowll = (LinearLayout) convertView.findViewById(R.id.SysVarLinearLayout);
		appBackground.setBackgroundItems(deviceRowll);
		
		// Name of the device
		TextView name = (TextView) convertView.findViewById(R.id.SysVarTextViewName);
		name.setText(hm.getName());
		home24SharedPreferences.createTextSizeOfDeviceName(name);
		TextView dateTime = (TextView) convertView.findViewById(R.id.SysVarTextViewDateTime);
		dateTime.setText(hm.getDateTime());
		TextView descV = (TextView) convertView.findViewById(R.id.SysVarTextViewDescValue);
		descV.setText(hm.getDescriptionValue());
		home24SharedPreferences.createTextSizeOfDeviceValues(descV);
		
		convertView.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				if(checkOnClick()) {
					if(home24SharedPreferences.isShowOnlyVariables() == false) {
						if(myDialog == null) {
							myDialog = new DeviceDialogs(SysvarXMLParsing.this, ccuConnection);
						}
						myDialog.onVariableTextDialog(hm.getName(), hm.getValue(), hm.getStateId(), false);
					} else
						displayMessage.setMessageIsOnlyShow();
				}
			}
		});
		
		return convertView;
		
		
	}

	private View buildHMSysVarWert(Context context, View convertView, final HMSysVarWert hm) {
		Home24Log.setDebug("HMSysVarWert " + hm.getName());
		

		LinearLayout deviceRowll = (LinearLayout) convertView.findViewById(R.id.SysVarLinearLayout);
		appBackground.setBackgroundItems(deviceRowll);
		
		// Name of the device
		TextView name = (TextView) convertView.findViewById(R.id.SysVarTextViewName);
		name.setText(hm.getName());
		home24SharedPreferences.createTextSizeOfDeviceName(name);
		TextView dateTime = (TextView) convertView.findViewById(R.id.SysVarTextViewDateTime);
		dateTime.setText(hm.getDateTime());
		TextView descV = (TextView) convertView.findViewById(R.id.SysVarTextViewDescValue);
		descV.setText(hm.getDescriptionValue());
		home24SharedPreferences.createTextSizeOfDeviceValues(descV);
		
		convertView.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				if(checkOnClick()) {
					if(home24SharedPreferences.isShowOnlyVariables() == false) {
						if(myDialog == null) {
							myDialog = new DeviceDialogs(SysvarXMLParsing.this, ccuConnection);
						}
						// Wert variables open their dialog without a current value.
						myDialog.onVariableWertDialog(hm.getName(),hm.getStateId()); 
					} else
						displayMessage.setMessageIsOnlyShow();
				}
			}
		});
		
		return convertView;
	}

	private boolean checkOnClick() {
		boolean status = false;
		if(home24SharedPreferences.isOnlyDisplayed() == false) {
			// The returned address is not used here.
			ccuConnection.getCcuIp();
			status = true;
		} else
			displayMessage.setMessageIsOnlyShow();
		
		return status;
	}

    /**
	 * onUpdateDialog > Shows a cancelable ProgressDialog and checks in the background if the CCU
	 * is available. If so, the system variables are written to the DB and the view is rebuilt.
	 * If not, a message is shown and this Activity is closed.
	 */
	protected void onUpdateDialog(final Handler myHandler) {
		if (fetching) {
			return;
		}
		fetching = true;
		// refresh is set before the dialog and the thread start, so buildView calls from
		// broadcasts are ignored until the result is posted.
		refresh = true;
		myProgressDialog = ProgressDialog.show(SysvarXMLParsing.this, "", getString(R.string.app_processbar), true);
		myProgressDialog.setCancelable(true);
		// Cancelling only logs. The worker keeps running, and cancel() leaves myProgressDialog
		// non-null, so the posted result still rebuilds the list or finishes the Activity.
		myProgressDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
			public void onCancel(DialogInterface dialog) {
        		Log.i("Home24 Tablet", "Cancel Called");
        	}
        });
		
		try {
			// getCcuIp, checkCCUTask, parsing and the DB write run on this worker thread, off the
			// UI thread. Exceptions thrown inside run() are not caught by the surrounding try.
			new Thread(new Runnable() {
                public void run() {
					// This local shadows the static ccuIp, so the toast shows the connection's
					// address, not a restored one.
					String ip = "";
					boolean check = false;
					try {
					ip = ccuConnection.getCcuIp();
					check = ccuConnection.checkCCUTask();
					// check if they is an CCU

					if(check == true) {
						// The parser is created once and reused on later resumes of the same
						// instance. onDestroy closes it.
						if(parser == null) {
							parser = new Parser(getApplicationContext());
						}
						
						parser.setParser("sysvarlist", ccuConnection);
						// The DB is written only when the parser produced a list. A reachable CCU
						// without a list still leads to a rebuild from the existing DB data.
						if(parser.getXmlApiValuesList() != null) {
							DataBaseHelperSDK11.insertAndUpdateSysVar(getApplicationContext(), false, parser.getXmlApiValuesList(), "Home24 Tablet", "com.dalvitro.homematic.tablet", Home24.class);
						}
					}
					} catch (Exception e) {
						Log.e("Home24 Tablet", "Exception UpdateDialog " + e);
					}
					final String ccuIp = ip;
					final boolean checkCCU = check;
					// don't touch the ProgressDialog in background.
					// Only in foreground
					myHandler.post(new Runnable() {
						public void run() {
							fetching = false;
							// myProgressDialog is null after onDestroy, so a late result neither
							// rebuilds nor finishes, and refresh then stays true.
							if (myProgressDialog != null) {
								if (checkCCU == true) {
									myProgressDialog.cancel();
									// set refresh back to false
									refresh = false;
									// Rebuild the list from the DB data.
									buildView();
								} else {
									myProgressDialog.cancel();
									// set refresh back to false
									refresh = false;
									Toast.makeText(SysvarXMLParsing.this, "CCU: "+ ccuIp +" not connected", Toast.LENGTH_LONG).show();
									// When the CCU is unreachable, the screen closes after the
									// toast.
									finish();
								}
							}
						}
					});
				}
			}).start();
		} catch(NullPointerException e) {
			Log.e("Home24 Tablet", e.getMessage(), e);
		} catch(Exception e) {
			Log.e("Home24 Tablet", e.getMessage(), e);
		}
	}
}
