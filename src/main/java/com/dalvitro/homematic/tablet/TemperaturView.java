/*
 * Shows a clock plus the temperature and humidity of one selection named by an intent extra, read
 * through a database cursor in buildView. onResume sets the background, builds the view and
 * registers a receiver that rebuilds it on the view-update broadcast; onPause unregisters that
 * receiver. A clock timer refreshes time and date every five seconds on the UI thread. A one-shot
 * dimmer timer lowers screen brightness after the stored delay. Every user tap, key or menu action
 * calls screenBrightness(false), which restores full brightness and restarts that countdown.
 */
package com.dalvitro.homematic.tablet;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.util.Log;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dalvitro.helper.DisplayDimensions;
import com.dalvitro.helper.FullScreen;
import com.dalvitro.helper.MyActionBar;
import com.dalvitro.helper.MyActivityManager;
import com.dalvitro.helper.MyStrictMode;
import com.dalvitro.homematic.dao.DAOHelper;
import com.dalvitro.homematic.dao.DataBaseHelperSDK11;
import com.dalvitro.homematic.device.Convert;
import com.dalvitro.homematic.util.AppBackground;
import com.dalvitro.homematic.util.Home24Log;
import com.dalvitro.homematic.util.Home24SharedPreferences;
import com.dalvitro.util.MyDateTime;

import java.util.Timer;
import java.util.TimerTask;

public class TemperaturView extends Activity {
	/**
	 * Created in runClockTimer and closed in onDestroy; the clock task returns early once this is
	 * null.
	 */
	private MyDateTime dateTime;
	private Timer clockTimer;

	private Home24SharedPreferences home24SharedPreferences;

	// ScreenBrightness für Dimm, erhalte nicht Preferences
	private Handler myDimmerHandler = null;
	private Timer myDimmerTimer = null;
	/**
	 * Serves as both the dimmer delay and its on/off switch: at 1000 or below, screenBrightness
	 * and the timer task never dim.
	 */
	private int dimmerTimer = 1000;
	//ObserverReceiver for PreferencesUpdate
	private BroadcastReceiver mReceiver = null;
	

	private int displayHeight, displayWidth;
	/**
	 * Kept across buildView calls: if the cursor yields no matching row, the previous values stay
	 * on screen.
	 */
	private String text1 = "", text2 = "", text3 = "";

	boolean viewIsQuer = false;
	private String userSelect = "";

	private AppBackground appBackground;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		MyStrictMode.setStricteMode();

		super.onCreate(savedInstanceState);
		setContentView(R.layout.temperatur2);
		
		// onDestroy clears this only if it still points at this instance, so a newer instance is
		// not unset.
		App.temperaturView = this;
		
		//ActionBar nur zurück funktion
		MyActionBar.setActionBar(this,true);

		// The launching intent must carry extras; this value selects which rows getTemperatur
		// returns.
		userSelect = getIntent().getExtras().getString(GlobalDataPool.EXTRA_USER_SELECT_VIEW);
		
		//Dimmer Timer
		dimmerTimer();
		home24SharedPreferences = new Home24SharedPreferences(this);
		//Dimmer Timer für Ump, Verzögerung
		dimmerTimer  = home24SharedPreferences.getDimmerTimer();
		// Needs the preferences object, so it must follow its creation; onResume and buildView
		// both use it.
		appBackground = new AppBackground(getApplicationContext(), 
				GlobalDataPool.APP_PACKAGE_NAME, home24SharedPreferences);
		// Reschedules with the stored delay; dimmerTimer cancels the timer from the earlier call,
		// which was scheduled with the initial 1000 before the preferences existed.
		dimmerTimer();
		//Clock starten
		runClockTimer();
		
	}

	@Override
	protected void onResume() {
		super.onResume();

		// Restores full brightness and restarts the dimmer countdown when dimming is enabled.
		screenBrightness(false);
		
		MyActivityManager.setActive(TemperaturView.class);
		
		// Background setzen
		LinearLayout mainll = (LinearLayout) findViewById(R.id.temperaturView);
		// The background is set before buildView, which reads appBackground.getTextBlack to choose
		// the text colour.
		appBackground.setBackground(mainll,false);
		
		LinearLayout clockll = (LinearLayout) findViewById(R.id.ClockLayout);
		appBackground.setBackgroundItems(clockll);
		
		// FullScreen setzen
		FullScreen.setOverPreferences(this, this);
		
		//Viewaufbau
		buildView();
		
		//just for viewUpdate, wenn was geändert wurde in den Pref
		try
		{
			IntentFilter intentFilter = new IntentFilter(GlobalDataPool.VIEW_UPDATE_RECEIVER);
	       	if (mReceiver == null)
	       	{
	       		mReceiver = new BroadcastReceiver()
	       		{
	       			@Override
	       			public void onReceive(Context context, Intent intent)
	       			{
	       				String action = intent.getAction();
	       				
	       				// Broadcasts arriving while either update flag is set are dropped, not
	       				// queued, so the screen keeps its old values until the next broadcast or
	       				// resume.
	       				if (action.equals(GlobalDataPool.VIEW_UPDATE_RECEIVER)&&
	       					(!GlobalDataPool.runManualUpdateService)&&
	       					(!GlobalDataPool.runUpdateService))
	       				{
	   						Home24Log.setInfo(GlobalDataPool.APP_NAME + " DeviceView"+ action);
	   						
	   						//Damit beim Reload diese nicht aufgerufen sind
	   						// Preferences - buildViews
	   						if((!GlobalDataPool.runManualUpdateService)&&
	   							(!GlobalDataPool.runUpdateService))	
	   							{
	   								//Aufbau
	   								buildView();
	   							}
	   					}
	       			}
	       		};
	       		registerReceiver(mReceiver, intentFilter);
	       	}
		}
		catch(Exception e)
		{
   			Home24Log.setError(e);
		}
	}
	
	@Override
    protected void onPause() {
        super.onPause();
        
        // screenBrightness(false) schedules a fresh dimmer timer, so the cancel below must come
        // after it, or dimming would fire while paused.
        screenBrightness(false);        
        
        if (mReceiver != null)
        {
	        unregisterReceiver(mReceiver);
	        mReceiver = null;
        }
        
        if (myDimmerTimer != null)
        {
	        myDimmerTimer.cancel();
	        myDimmerTimer = null;
        }
    }
	
	@Override
	 public void onDestroy() {
		super.onDestroy();
		
		if(dateTime!=null){dateTime.close();dateTime=null;}
		if(clockTimer!=null){clockTimer.cancel();clockTimer=null;}
		if(App.temperaturView == this){App.temperaturView = null;}
		
		if (myDimmerTimer != null)
		{
			myDimmerTimer.cancel();
			myDimmerTimer = null;
		}
		 if (myDimmerHandler != null)
		 {
			 myDimmerHandler = null;
		 }
	}
	
	// ClockTimer alle 5 Sekunden anpassen
	private void runClockTimer() {
		dateTime = new MyDateTime();

		clockTimer = new Timer();
		// The task runs on the Timer's background thread, so the view updates are posted to the UI
		// thread; it first runs immediately, then every 5000 ms.
		clockTimer.scheduleAtFixedRate(new TimerTask() {
			@Override
			public void run() {
				runOnUiThread(new Runnable() {
					public void run() {

						// Guards against a tick that was queued before onDestroy closed and nulled
						// the clock.
						if (dateTime == null) {
							return;
						}
						TextView time = (TextView) findViewById(R.id.Time);
						TextView date = (TextView) findViewById(R.id.Date);

						dateTime.fetchDateTime();
						time.setText(dateTime.getTime());
						date.setText(dateTime.getDate());
						
						int i = 0;
						while (i >= 100) {
							Home24Log.setDebug("" + i);
							try {
								wait(500);
							} catch (InterruptedException e) {
								e.printStackTrace();
							}
							dateTime.fetchDateTime();
							time.setText(dateTime.getTime());
							date.setText(dateTime.getDate());
						}
					}

				});
			}
		}, 0, 5000); // alle 5 sekunden
	}

	
	// ClockView gedrückt, neuer Wecker
	public void onClock(View view) {
		// Dimmer nicht mehr ein
		screenBrightness(false);
		//Schalte Wecker
		try
		{
			Intent i = new Intent(android.provider.AlarmClock.ACTION_SET_ALARM);
			// Throws if no activity handles the alarm intent; the catch only logs it.
			startActivity(i);

		} catch (Exception e) {
			Log.e("Home24 Tablet Home", "ActivityNotFound: " + e);
		}
	}
	
	/**
	 * Override Back-Button
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Only the first back event acts, so a held key does not repeat the handling.
		if ((keyCode == KeyEvent.KEYCODE_BACK) && event.getRepeatCount() == 0) {
			// Dimmer nicht mehr ein
			screenBrightness(false);
			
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
	    // Any menu selection counts as a user action and restores brightness first.
	    screenBrightness(false);
	    switch (item.getItemId()) {
	    // Respond to the action bar's Up/Home button
		    case android.R.id.home:
		    	finish();
		        break;
	    }
	    return true;
	}
	
	private void buildView() {
		Cursor myCursor = null;
		
		DisplayDimensions dd = new DisplayDimensions(this, this);
		displayHeight = dd.getDisplayHeight();
		displayWidth = dd.getDisplayWidth();
		viewIsQuer = dd.isViewIsQuer();
		
		LinearLayout clockLayout = (LinearLayout) findViewById(R.id.ClockLayout);
		LinearLayout.LayoutParams clockParm;
		
		// In landscape the clock gets a third of the display width as its width; in portrait a
		// third of the display width as its height. For example, width 1200 gives 400 in either
		// case.
		if(viewIsQuer)
		{
			clockParm = new LinearLayout.LayoutParams(displayWidth/3,LinearLayout.LayoutParams.WRAP_CONTENT);
			clockLayout.setLayoutParams(clockParm);
		}
		else
		{
			clockParm = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,displayWidth/3);
			clockLayout.setLayoutParams(clockParm);
		}
		
		try {
			myCursor = DataBaseHelperSDK11.getTemperatur(this,
					DAOHelper.CCU_ID, userSelect, myCursor);
			if (myCursor != null) {
				if (myCursor.moveToFirst()) {
					do {
							// Column 4 holds the state type, 1 the name and 5 the value; with
							// several matches, the last row wins.
							if((myCursor.getString(4).equals("TEMPERATURE"))||
									(myCursor.getString(4).equals("ACTUAL_TEMPERATURE")))
							{
								text1 = myCursor.getString(1);
								text2 = myCursor.getString(5);
							}
							if((myCursor.getString(4).equals("HUMIDITY"))||
									(myCursor.getString(4).equals("ACTUAL_HUMIDITY")))
							{
								text1 = myCursor.getString(1);
								text3 = myCursor.getString(5);
							}
						
					} while (myCursor.moveToNext());
				}
				myCursor.close(); // Cursor schliessen

			}
		} catch (Exception e) {
			Log.e("Home24 Tablet", e.getMessage(), e);
		}
		
		TextView myTextView1 = (TextView) findViewById(R.id.TemperaturTextView1);
		myTextView1.setText(text1);
		TextView myTextView2 = (TextView) findViewById(R.id.TemperaturTextView2);
		myTextView2.setText(Convert.getValueTemperatur(text2));
		
		TextView myTextView3 = (TextView) findViewById(R.id.TemperaturTextView3);
    	// With no humidity row, the third line is blanked instead of showing a bare "%".
    	if(text3.length()>0)
    	{
    		myTextView3.setText(Convert.kuerzeValue(text3, GlobalDataPool.characterLength)+"%");
    	}
    	else
    	{
    		myTextView3.setText("");
    	}
					
		//Black in BackGroundItems enthalten	
		if(appBackground.getTextBlack())
		{
			myTextView1.setTextColor(Color.BLACK);
			myTextView2.setTextColor(Color.BLACK);
			myTextView3.setTextColor(Color.BLACK);
		}
		else
		{
			myTextView1.setTextColor(Color.WHITE);
			myTextView2.setTextColor(Color.WHITE);
			myTextView3.setTextColor(Color.WHITE);
		}
	}

	/**
	 * Cancels any running dimmer timer, then schedules a task that first fires after dimmerTimer
	 * ms. The no-argument Handler binds to the calling thread's looper, so the task's work is
	 * posted back to that thread. There it dims once, reloads the delay from preferences and
	 * cancels itself. The next screenBrightness(false) starts a new countdown. For example, with a
	 * stored 30000, the screen dims 30 seconds after the last tap. A delay of 0 or below makes
	 * scheduleAtFixedRate throw IllegalArgumentException, which is caught, so no timer runs.
	 */
	public void dimmerTimer() {

		try {
			if (myDimmerTimer != null) {
				myDimmerTimer.cancel();
				myDimmerHandler = null;
			}
			myDimmerHandler = new Handler();

			myDimmerTimer = new Timer();

			myDimmerTimer.scheduleAtFixedRate(new TimerTask() {
				@Override
				public void run() {
					myDimmerHandler.post(new Runnable() {
						public void run() {
							if (dimmerTimer > 1000) {
								// immer dimmen
								screenBrightness(true);
							}
							// Dimmer Timer aktuallsiere
							dimmerTimer = home24SharedPreferences.getDimmerTimer();

							if (myDimmerTimer != null) {
								myDimmerTimer.cancel();
								myDimmerTimer = null;
							}
							if (myDimmerHandler != null) {
								myDimmerHandler = null;
							}

						}
					});
				}
			}, dimmerTimer, dimmerTimer);
		} catch (NullPointerException ex) {
			Log.e("Home24 Tablet", "Dimmer Timer " + ex);
		} catch (Exception e) {
			Log.e("Home24 Tablet", "Dimmer Timer " + e);
		}
	}

	public void onScreen(View view) {
		// Dimmer nicht mehr ein
		screenBrightness(false);
	}
	
	/**
	 * dim=true writes the stored dim level; dim=false writes 255 and restarts the countdown. The
	 * value goes both to the system setting and to the window as a fraction: a stored 51 gives
	 * 51/255 = 0.2.
	 */
	private void screenBrightness(boolean dim) {
		// Bei Null kein Dimmer
		if (dimmerTimer > 1000) {
			// ScreenBrightness für Dimm, erhalte nicht Preferences
			int brightness = 255;

			if (dim) {
				// Wert kommt aber aus Pref
				brightness = home24SharedPreferences.getDimmScreen();
			} else {
				// Dimmer Timer erneut starten, war ein nutzer KLick
				dimmerTimer();
			}
						
			try {
				// Writing system settings can be refused with a SecurityException; the window
				// brightness below is still applied.
				Settings.System.putInt(getContentResolver(),
						android.provider.Settings.System.SCREEN_BRIGHTNESS,
						brightness);
			} catch (SecurityException e) {
				Home24Log.setError(e);
			}

			WindowManager.LayoutParams myLayoutParams = getWindow()
					.getAttributes();
			myLayoutParams.screenBrightness = brightness / (float) 255;
			// The keep-on flag is only added here, never cleared.
			if (home24SharedPreferences.isScreenTimeout()) {
				getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
			}

			getWindow().setAttributes(myLayoutParams);
		}

	}
}
