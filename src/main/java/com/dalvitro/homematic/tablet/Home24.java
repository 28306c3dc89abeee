/*
 * Runs the app's home screen: a right-hand area of user-defined buttons, loaded from the database
 * and packed into columns, and a left panel that shows either the clock or one camera stream.
 * onCreate measures the display once and sizes the panels. onResume reloads preferences, sets up
 * the CCU connection and helpers, builds the view, registers a receiver that rebuilds it on
 * VIEW_UPDATE_RECEIVER broadcasts and starts the background services; onPause and onDestroy stop
 * camera streams, unregister the receiver and cancel timers. A tap on a home button is dispatched
 * by the button's type to a browser, another activity, a device or variable dialog, a program run
 * or a state change sent to the CCU. Static GlobalDataPool flags shared with other classes block
 * most actions while an update service runs, and most user actions call screenBrightness(false),
 * which restores full brightness and restarts the dimming countdown.
 */
package com.dalvitro.homematic.tablet;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.AlarmClock;
import android.provider.Settings;
import android.speech.tts.TextToSpeech;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.TextViewCompat;
import android.util.Log;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.SurfaceView;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.VideoView;

import com.dalvitro.camera.BitmapView;
import com.dalvitro.camera.MjpegView;
import com.dalvitro.camera.RtspVideoView;
import com.dalvitro.camera.RtspView;
import com.dalvitro.connection.CcuConnection;
import com.dalvitro.helper.DisplayDimensions;
import com.dalvitro.helper.FullScreen;
import com.dalvitro.helper.MyActionBar;
import com.dalvitro.helper.MyActivityManager;
import com.dalvitro.helper.MyStrictMode;
import com.dalvitro.helper.PermissionHelper23;
import com.dalvitro.helper.VersionsCode;
import com.dalvitro.helper.VersionsCode28;
import com.dalvitro.homematic.CcuList;
import com.dalvitro.homematic.CcuModel;
import com.dalvitro.homematic.button.model.HomeButton;
import com.dalvitro.homematic.button.model.HomeButtonList;
import com.dalvitro.homematic.dao.DAOHelper;
import com.dalvitro.homematic.dao.DataBaseHelperSDK11;
import com.dalvitro.homematic.device.Convert;
import com.dalvitro.homematic.device.DeviceSendStateHelper;
import com.dalvitro.homematic.device.DeviceType;
import com.dalvitro.homematic.device.TestDevices;
import com.dalvitro.homematic.device.model.HMWithSlider;
import com.dalvitro.homematic.device.tempsqlmodel.TempSqlDevice;
import com.dalvitro.homematic.tablet.device.VariablenHelper;
import com.dalvitro.homematic.tablet.dialogs.DeviceDialogs;
import com.dalvitro.homematic.tablet.dialogs.HomeButtonDialog;
import com.dalvitro.homematic.tablet.dialogs.OnUpdate;
import com.dalvitro.homematic.tablet.dialogs.VersionsInfo;
import com.dalvitro.homematic.tablet.preferences.AddCcuActivity;
import com.dalvitro.homematic.tablet.preferences.KidsMode;
import com.dalvitro.homematic.tablet.preferences.MenuFragment;
import com.dalvitro.homematic.tablet.preferences.SettingsActivity;
import com.dalvitro.homematic.tablet.preferences.UnlockSettings;
import com.dalvitro.homematic.tablet.service.ServiceGongCamServerHelper;
import com.dalvitro.homematic.tablet.service.ServiceUpdateStateHelper;
import com.dalvitro.homematic.tablet.service.ServiceXMLRPCServerHelper;
import com.dalvitro.homematic.tablet.xml.ProgramXMLParsing;
import com.dalvitro.homematic.tablet.xml.SystemNotificationXMLParsing;
import com.dalvitro.homematic.tablet.xml.SystemProtocolXMLParsing;
import com.dalvitro.homematic.tablet.xml.SysvarXMLParsing;
import com.dalvitro.homematic.util.AppBackground;
import com.dalvitro.homematic.util.Home24DisplayMessage;
import com.dalvitro.homematic.util.Home24Log;
import com.dalvitro.homematic.util.Home24SharedPreferences;
import com.dalvitro.homematic.util.ProVersionUtil;
import com.dalvitro.speech.Speak;
import com.dalvitro.util.Background;
import com.dalvitro.util.BackgroundSDK16;
import com.dalvitro.util.DialogHelper;
import com.dalvitro.util.IO;
import com.dalvitro.util.MyDateTime;
import com.dalvitro.xmlapi.model.SysVar;

import java.io.File;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Hauptseite
 * 
 */
public class Home24 extends Activity  implements TextToSpeech.OnInitListener
{ 
   
   /**
    * Set from the preferences in every fetchPref, so it holds the value read at the latest resume.
    */
   public static String fernbedienung = null;
   public static Intent progressBar;
   public static String select;
   /**
    * Set to true by checkFirstStart only on a first start with neither a CCU IP nor a MyHomeId
    * stored; the next onResume then shows the XML-API update dialog once and clears it, and both
    * buttons of that dialog clear it as well.
    */
   public static boolean ccuIpWahrLeer = false;
   /**
    * Reassigned on every setInfoText call to the InfoText view of the current layout, so it refers
    * to the latest Home24 instance that set a text.
    */
   public static TextView myInfo = null;
   public static ImageView myImageView = null;
   
   private AppBackground appBackground = null;
   private Home24SharedPreferences sharedPreferences = null;
   private Speak speak = null;  
   private Home24DisplayMessage displayMessage = null;
   private CcuList ccuList = null;
   private ArrayAdapter<String> myAdapter = null; 
   private HomeButtonDialog homeButtonDialog = null;
   private CcuConnection ccuConnection = null;
   private DeviceDialogs deviceDilogs = null;
   private VariablenHelper variablen = null;
   private MyDateTime dateTime = null;   
   private Timer clockTimer = null;
   private VersionsInfo info = null;  
   public MenuFragment menuFragment;
   private ServiceUpdateStateHelper updateStateHelper = null;
   private ServiceXMLRPCServerHelper rpcServerHelper = null;
   private ServiceGongCamServerHelper gongCamServerHelper = null;
   private DeviceSendStateHelper deviceSendStateHelper = null;
   /**
    * Counts DPAD presses in onKeyDown: left lowers it, right raises it, or resets it to 1 when it
    * closes the menu fragment; the menu only opens while the counter is zero or below.
    */
   private int keySiteEventCounter = 0;
   
   /**
    * Number of equal parts the display width is split into: 2, or 3 when viewIsQuer is true. It
    * sizes the left panel, the camera view and every home button.
    */
   private int viewAnzahlWidth = 0;
   private int camWidht = 0;
   private int camHeight = 0;
   private int displayWidth;
   private int displayHeight;
   private String displaySize;
   boolean viewIsQuer = false;
   /**
    * Slots per button column, set in buildView before any button is created; createHomeButton
    * divides by it and multiplies by it for big and medium buttons, so it has to be set before
    * that.
    */
   int buttonVerticalCount = 0;
   
   private BroadcastReceiver mReceiver = null;
   /**
    * True from onResume until onPause or onDestroy; the broadcast receiver rebuilds the view only
    * while it is true.
    */
   private boolean isUserOnView = false;
   private  LinearLayout mainLayoutLeft = null;
   private  LinearLayout mainLayoutRight = null;
   private  LinearLayout buttonLayout = null;
   private  SurfaceView bitmapView = null;
   private  MjpegView mjpegView = null;
   private  VideoView videoView = null;
   private  LinearLayout camLinearLayout = null;
   private  LinearLayout clockLinearLayout = null;
   private  LinearLayout clock = null;
   private Dialog myDialog = null;
   private Handler myDimmerHandler = null;
   private Timer myDimmerTimer = null;
   /**
    * Idle time in milliseconds before the screen is dimmed. It starts at 1000, is reloaded in
    * fetchPref and at each dimmer tick, and at 1000 or less screenBrightness changes nothing.
    */
   private int dimmerTimer = 1000;
   private String camOnHomeUrl = "";
   private String camOnHomeUser = "";
   private String camOnHomePass = "";  
   private String camOnHomeCodec = "";
   private String handOverCamName = "";
   private boolean camOnHomeIsActive = false;
   /**
    * When true, createHomeButton attaches no long-click editor and the addButton menu item only
    * shows a message.
    */
   private boolean lockHomeButtons = false;
   
   
   /**
    * Erstellt die Activity
    *
    */
   public void onCreate(Bundle savedInstanceState)
   {       
      MyStrictMode.setStricteMode();
      
      super.onCreate(savedInstanceState);
      setContentView(R.layout.main);
      
      // Publishes this instance through the shared static reference; onDestroy clears it only
      // while it still points to this instance, so a newer Home24 is not unregistered by an older
      // one.
      App.home24 = this;
      
      // The action bar is not set up when the runJUnit flag is set.
      if(!GlobalDataPool.runJUnit)
      {     
         MyActionBar.setActionBar(this,false);
      }
      
      sharedPreferences = new Home24SharedPreferences(this);
      appBackground = new AppBackground(getApplicationContext(),"com.dalvitro.homematic.tablet",sharedPreferences);
      displayMessage = new Home24DisplayMessage(this,"com.dalvitro.homematic.tablet");
      menuFragment = new MenuFragment();
      ccuList = new CcuList();
      
      // Für die Kamera ist es wichtig zu wissen ob es ein Tablet oder 
      //ein Smartphone ist, da mehr auf den Tablet in der Zeile
      //angezeigt werden kann
      DisplayDimensions dd = new DisplayDimensions(this ,this);
      // The display size, orientation and size class are read once here; every later size
      // calculation in this activity uses these cached fields, so they are not refreshed without a
      // new onCreate.
      displayHeight = dd.getDisplayHeight();
      displayWidth = dd.getDisplayWidth();
      viewIsQuer = dd.isViewIsQuer();
      displaySize = dd.getDisplaySize();
      
      // Camera width is one part of the width minus a margin: for a 1200 px wide display this is
      // 1200/2-5 = 595, or 1200/3-20 = 380 when viewIsQuer is true.
      viewAnzahlWidth = 2;
      camWidht =  (displayWidth/viewAnzahlWidth)-5;
      if(viewIsQuer)
      {
         viewAnzahlWidth = 3;
         camWidht =  (displayWidth/viewAnzahlWidth)-20;
      }
      // With the widths above, getCamHeight gives 446 for 595 and 285 for 380.
      camHeight = getCamHeight(camWidht);
      
      mainLayoutLeft = (LinearLayout) findViewById(R.id.MainLinearLayout2); 
      // The left panel takes one part of the width and the full display height, e.g. 400 px of a
      // 1200 px wide display when viewIsQuer is true.
      LinearLayout.LayoutParams leftParm = new LinearLayout.LayoutParams(displayWidth/viewAnzahlWidth,displayHeight);
      mainLayoutLeft.setLayoutParams(leftParm);
      
      clockLinearLayout = (LinearLayout) findViewById(R.id.MainLinearLayoutClock);    
      camLinearLayout = (LinearLayout) findViewById(R.id.MainLinearLayoutCam);   
      
      // Makes the test buttons visible before the rest of the layout is set up.
      checkUserAccount();
      
      clock = (LinearLayout) findViewById(R.id.clock1);
      // Clock size: width/4 by height/6, or a square of width/6 on each side when viewIsQuer is
      // true, e.g. 200 by 200 for a 1200 px wide display.
      LinearLayout.LayoutParams clockParams = new LinearLayout.LayoutParams(displayWidth/4,displayHeight/6);
      if(viewIsQuer)
      {
         clockParams = new LinearLayout.LayoutParams(displayWidth/6,displayWidth/6);
      }
      clock.setLayoutParams(clockParams);
      
      mainLayoutRight = (LinearLayout) findViewById(R.id.MainLayoutRight);
      
      // On a first start with no CCU configured this opens AddCcuActivity and sets ccuIpWahrLeer;
      // otherwise it may show the version dialog.
      checkFirstStart();
      
      // Info-Text
      setInfoText("");
      
      // stellt alles für die Uhrzeit zur Verfügung
      runClockTimer();
      // fetchPref has not run yet at this point, so the first countdown uses the initial 1000 ms;
      // whether that tick dims depends on the value fetchPref has loaded by then.
      dimmerTimer();
      
      // Shows the CCU selection dialog or runs the start-up update, depending on the preferences.
      startDialog();
   }
   
   /**
    * Shows the test-device and service-start buttons only when the matching GlobalDataPool flags
    * are set; otherwise they keep the visibility the layout gives them.
    */
   private void checkUserAccount()
   {
      if(GlobalDataPool.SET_TEST_DEVICES)
      {
         Button b =  (Button)findViewById(R.id.TestDeviceCreate);
         b.setVisibility(View.VISIBLE);
      } 
      
      if(GlobalDataPool.SET_TEST_SERVICE_START)
      {
         Button button =  (Button)findViewById(R.id.Service);
         button.setVisibility(View.VISIBLE);
      }
   }
   
   /**
    * Wird jedes Mal gestartet wenn die Activity wieder in den Vordergrund kommt
    *
    */
   protected void onResume()
   {     
      super.onResume();
     
      // Preferences are loaded first because the camera settings, lock flag and dimmer time set
      // there are used by buildView and screenBrightness further down.
      fetchPref();
      
      // Hat beim ersten öffnen nur null
      if(ccuConnection == null)
      {
         // Created only once per activity instance, so the helpers built below keep referring to
         // the same connection until onDestroy drops it.
         ccuConnection = new CcuConnection(getApplicationContext(),"XML-API",6000);
      }
      // Voice control answers the activity results that onActivityResult hands on.
      if(speak == null)
         speak = new Speak(this, getApplicationContext(), ccuConnection);
      // The CCU IP is re-read on every resume, so a CCU chosen in the selection dialog, which
      // calls onResume, takes effect; the CCU id is then copied into the static DAOHelper.CCU_ID.
      ccuConnection.fetchCCUIp();
      
      DAOHelper.CCU_ID = ccuConnection.getCCUId();
         
      /**
       * Für das senden der ActorStates
       * von Dimmer, Jalousien, RGB, Virtueller Thermostat
       */
      if(deviceSendStateHelper == null)
         deviceSendStateHelper= new DeviceSendStateHelper(getApplicationContext(), ccuConnection, "com.dalvitro.homematic.tablet.VIEW_UPDATE_RECEIVER");
      
      // Like the connection, these helpers are built once and reused on later resumes.
      if(variablen == null)
         variablen = new VariablenHelper(getApplicationContext(), ccuConnection);
                  
      // Activity ist nun Activ
      MyActivityManager.setActive(Home24.class);
      
      // Hintergrundbild setzen
      LinearLayout mainll = (LinearLayout)findViewById(R.id.MainLayout);
      appBackground.setBackground(mainll,false);
      
      // Full Screen
      // Über die Settings einstellbar
      FullScreen.setOverPreferences(this, this);
      
      // Kid's Mode
      if (KidsMode.isActive(getApplicationContext()))
      {
         // While kid's mode is active, every resume starts Device with the stored favorite and the
         // click kind Favorite, so this screen is immediately covered.
         Intent myIntent = new Intent(this, Device.class);
         myIntent.putExtra("EXTRA_USER_SELECT", KidsMode.getFavorite(getApplicationContext()));
         myIntent.putExtra("EXTRA_USER_CLICK", "Favorite");
         startActivity(myIntent);
      }
    
      // Bildschirm volle Helligkeit
      screenBrightness(false);
      
      // Ausrichtung nach Benutzer
      setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_USER);
      
      // CCU Config eintragen
      if(ccuIpWahrLeer)
      {
         // Runs at most once after a first start without a CCU, because the flag is cleared right
         // after.
         onInsertDBDialog();
         ccuIpWahrLeer = false;   
      } 
      
      // Set before buildView and before the receiver is registered, so broadcasts arriving from
      // now on can rebuild the view.
      isUserOnView = true;
      // Alles wird angezeigt
      buildView();
      
      try
      {
         /** 
          * Service
          * Um die Events für die View Aktualisierung zu erhalten 
          */
         IntentFilter intentFilter = new IntentFilter("com.dalvitro.homematic.tablet.VIEW_UPDATE_RECEIVER");

         // onPause unregisters the receiver and sets the field to null, so each resume registers a
         // fresh one; a second onResume without a pause in between registers nothing new.
         if(mReceiver == null)
         {
            mReceiver = new BroadcastReceiver()
            {
               public void onReceive(Context context, Intent intent) 
               {  
                  // Broadcasts are ignored while the activity is not in front or while a manual or
                  // automatic update service runs, so the buttons are not rebuilt from a database
                  // that is being filled.
                  String action = intent.getAction(); 
                  // Der User hat gewechselt wenn auch der Service die Intent-Daten erhält
                  if (isUserOnView && action.equals("com.dalvitro.homematic.tablet.VIEW_UPDATE_RECEIVER") && !GlobalDataPool.runManualUpdateService && !GlobalDataPool.runUpdateService)
                  { 
                     Log.d("Home24 Tablet HomeView",action);
                     buildView();   
                  }
               }
            }; 
         
            // Any failure while registering is only logged, and the screen then does not refresh
            // on broadcasts.
            registerReceiver(mReceiver, intentFilter);  
         }
      }
      catch(Exception e)
      {
         Log.e("Home24 Tablet",e.getMessage(),e);
      }
      
      // When the test flag is set, the services are started only through the Service button, which
      // calls openService.
      if(!GlobalDataPool.SET_TEST_SERVICE_START)
         startService();
      
   }
   
   /**
    * Each helper is created once, but its start method is called again on every resume and every
    * openService call.
    */
   private void startService()
   {
      if(updateStateHelper == null)
         updateStateHelper = new ServiceUpdateStateHelper(getApplicationContext());
      updateStateHelper.startUpdateState(ccuConnection);
      
      if(rpcServerHelper == null)
         rpcServerHelper = new ServiceXMLRPCServerHelper(getApplicationContext());
      rpcServerHelper.startServiceRPCServer();
      
      if(gongCamServerHelper == null)
         gongCamServerHelper = new ServiceGongCamServerHelper(getApplicationContext());
      gongCamServerHelper.startService();
   }
   
   /**
    * Activity ist nun untätig
    *  
    */
   protected void onPause()
   {
      super.onPause();
      
      // Cleared first so that a broadcast arriving during the pause does not rebuild the view.
      isUserOnView = false;
      // Stops the camera stream while the activity is in the background; the next buildView
      // creates a new one.
      removeCam();
      MyActivityManager.setUnactiv(Home24.class); 
      
      if (mReceiver != null) 
      {
         // Set to null after unregistering so that onResume registers again and onDestroy does not
         // unregister a second time.
         unregisterReceiver(mReceiver);
         mReceiver = null;
      }
      // Bildschirm volle Helligkeit
      screenBrightness(false);
      // The dimmer countdown is stopped while paused; onResume starts it again.
      if(dimmerTimer > 1000 && myDimmerTimer != null)
      {
         // The countdown is stopped only when dimming is enabled, matching the condition
         // screenBrightness uses.
         myDimmerTimer.cancel();
         myDimmerTimer = null;
      }
   }
   
   @Override
   /**
    * Activity wird beendet
    */
   public void onDestroy()
   {
      super.onDestroy();
      // Clears the shared reference only when it has not already been replaced by another
      // instance.
      if (App.home24 == this)
         App.home24 = null;

      isUserOnView = false;
      MyActivityManager.setUnactiv(Home24.class);       
      // Camera views are stopped before the layouts are emptied further down.
      removeCam();
      
      // Closing dateTime and setting it to null also makes any clock tick that is still queued
      // skip its update.
      if (dateTime != null) 
      {
         dateTime.close();
         dateTime = null;
      }
      
      if(clockTimer != null)
      {
         clockTimer.cancel();
         clockTimer = null;
      }
      
      if(myDimmerTimer != null)
      {
         myDimmerTimer.cancel();
         myDimmerTimer = null;
      }
      if(myDimmerHandler != null)
      {
         // Removes every pending post, so a queued dimmer runnable does not run after the activity
         // is gone.
         myDimmerHandler.removeCallbacksAndMessages(null);
         myDimmerHandler = null;
      }
      
      if(deviceDilogs != null)
      {
         deviceDilogs.close();
      }
      
      if(camLinearLayout != null)
      {
         camLinearLayout.removeAllViews();
      }
          
      if(homeButtonDialog != null)
      {
         homeButtonDialog.close();   
         homeButtonDialog = null;
      }
      
      if(mainLayoutRight != null)  
      {
         mainLayoutRight.removeAllViews();
      }

      // Normally already null after onPause; this covers a destroy without a preceding pause of
      // the registered receiver.
      if (mReceiver != null) 
      {
         unregisterReceiver(mReceiver);
         mReceiver = null;
      }
      
      if(deviceSendStateHelper != null) 
      {
         deviceSendStateHelper = null;
      } 
      
      if(variablen != null) 
      {
         variablen = null;
      }
      
      if(ccuConnection != null) 
      {
         ccuConnection = null;
      }    
   }
   
   private void runClockTimer()
   {
      try
      {
         // The clock object is created once; onDestroy closes it and sets the field to null.
         dateTime = new MyDateTime();
         clockTimer = new Timer(); // Instanz des Timers  
         // Delay 0 and period 5000 ms: the first update runs right away, then every five seconds
         // until onDestroy cancels the timer.
         clockTimer.scheduleAtFixedRate(new TimerTask() 
         {
            public void run()
            {
               // The timer runs on its own thread, so the view updates are passed to the UI
               // thread.
               runOnUiThread(new Runnable()
               {
                  public void run()
                  {
                     // Zeit und Datumanzeige
                     TextView time = (TextView)findViewById(R.id.Time);
                     TextView date = (TextView)findViewById(R.id.Date);
                     // The views are looked up on every tick, and the update is skipped when the
                     // layout does not contain them or onDestroy has already run.
                     if(time != null && date != null && dateTime != null)   
                     { 
                        dateTime.fetchDateTime();
                        time.setText(dateTime.getTime());
                        date.setText(dateTime.getDate()); 
                        for (int i = 0; i >= 100; i++)
                        {
                           Home24Log.setDebug(""+i);  
                           try
                           {
                              wait(500);
                           }
                           catch (InterruptedException e)
                           {
                              e.printStackTrace();
                           }
                           dateTime.fetchDateTime();
                           time.setText(dateTime.getTime());
                           date.setText(dateTime.getDate());  
                        }
                     }
                     
                  }
               });
            }
            
         }, 0, 5000); 
      }
      catch(Exception e)
      {
         e.printStackTrace();
      }
   }   
   
   /**
    * Screen wird nach Benutzer Zeit abgedunkelt
    */
   public void dimmerTimer()
   {
   
      // Starts a new dimming countdown each time it is called, which screenBrightness(false) does
      // on most user actions; the countdown is reset by every such action.
      try
      {
         // A countdown that is still running is cancelled before a new one is scheduled, so only
         // one timer dims the screen.
         if(myDimmerTimer != null)
         {
            myDimmerTimer.cancel();
            myDimmerHandler = null;
         }
         
         // Instanz des Handlers
         myDimmerHandler = new Handler();
         // Instanz des Timers  
         myDimmerTimer  = new Timer();      
         // Delay and period both equal dimmerTimer. A value of zero or less makes
         // scheduleAtFixedRate throw IllegalArgumentException, which the second catch only logs,
         // so no countdown runs.
         myDimmerTimer.scheduleAtFixedRate(new TimerTask() 
         {
            public void run()
            {
               // The tick is posted to a Handler created on the calling thread, so
               // screenBrightness and the window changes run there and not on the timer thread.
               myDimmerHandler.post(new Runnable()
               {
      
                  public void run()
                  {
                     // Dimming happens only when the stored time is above 1000 ms; a shorter value
                     // turns the feature off.
                     if(dimmerTimer > 1000)
                     {
                        screenBrightness(true);
                     }
                     
                     // Falls der User die Zeit im Main-Menu geändert hat.
                     dimmerTimer = sharedPreferences.getDimmerTimer();
                     
                     // The timer is cancelled on its first tick, so each call gives one dimming
                     // only; the next screenBrightness(false) starts another countdown.
                     if(myDimmerTimer != null)
                     {
                        myDimmerTimer.cancel();
                        myDimmerTimer = null;
                     }
                     if(myDimmerHandler != null)
                     {
                        myDimmerHandler = null;
                     }    
                  }
               });      
            }
         }, dimmerTimer, dimmerTimer);
      }   
      catch(NullPointerException e)
      {
         Log.d("Home24 Tablet Home", "Dimmer Timer "+e);
      }     
      catch(Exception e)
      {
         Log.d("Home24 Tablet Home", "Dimmer Timer "+e);
      }
   }
   
   /**
    * Alles wird angezeigt
    */
   public void buildView()
   {   
      // alle Buttons entfernen
      mainLayoutRight.removeAllViews();
      
      // Uhrzeit wird nur angezeigt wenn in den Prefereces die Option aktiviert ist.
      showClock();   
      // VPN-Button wird nur angezeigt wenn in den Preferences die Option aktiviert ist.
      pruefVpn();
      // Ist die Kamera aktiviert wird diese angezeigt sonst die Uhrzeit
      getClockOrCam();
      
      // The first column; addNewHomeButtonLayout appends the current column to mainLayoutRight and
      // starts a new one.
      buttonLayout = new LinearLayout(this);
      buttonLayout.setOrientation(LinearLayout.VERTICAL);  
      
      try
      {
         // The button list is reloaded from the database on every rebuild; a failure is logged and
         // the previous list content is then used.
         addHomeButtonToButtonList();
      }
      catch(NullPointerException e)
      {
         Log.e("Home24 Tablet", e.getMessage(),e);
      }
      catch(Exception e)
      {
         Log.e("Home24 Tablet", e.getMessage(),e);
      }
      
      // Anzahl der Buttons untereinander je nach Ausrichtung und Displaygröße
      if(viewIsQuer) // Quer
      {
         // Column capacity by orientation and size class: 8 or 6 slots when viewIsQuer is true, 14
         // or 10 otherwise, 8 and 14 being for the xlarge size class.
         if(displaySize.equals("xlarge"))
         {
            buttonVerticalCount = 8;
         } 
         else
         {
            buttonVerticalCount = 6;
         }  
      }
      else // Hoch
      {
         if(displaySize.equals("xlarge"))
         {
            buttonVerticalCount = 14;
         } 
         else
         {
            buttonVerticalCount = 10;
         }
      } 
      
      // Slots already used in the current column; big buttons count as a full column and medium
      // ones as half.
      int buttonVerticalCounter = 0;
      try
      {
         if(HomeButtonList.getList().size() > 0)
         {
            for (HomeButton button : HomeButtonList.getList()) 
            {
               // Container für einen Button
               LinearLayout ll = new LinearLayout(this); 
               LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,LinearLayout.LayoutParams.WRAP_CONTENT);
               lp.setMargins(5, 1, 5, 1);
               
               // A big button starts a new column unless the current one is empty, then fills it,
               // so the next button of any size also starts a new column.
               if(button.getSize().equals("big"))
               {
                  if(buttonVerticalCounter > 0)
                     addNewHomeButtonLayout();
                  addNewHomeButton(button, ll, lp); 
                  buttonVerticalCounter = buttonVerticalCount;
               }
               else if(button.getSize().equals("medium"))
               {
                  // A medium button fits while at most half the column is used. With 6 slots: at 3
                  // used, 3-1 >= 3 is false, so it is added and the count becomes 6; at 4 used, 3
                  // >= 3 is true, so it opens a new column with 3 used.
                  if(buttonVerticalCounter-1 >= buttonVerticalCount/2)
                  {
                     addNewHomeButtonLayout();
                     addNewHomeButton(button, ll, lp); 
                     buttonVerticalCounter = buttonVerticalCount/2;
                  }
                  else  
                  {
                     addNewHomeButton(button, ll, lp);
                     buttonVerticalCounter = buttonVerticalCounter + buttonVerticalCount/2;
                  }
               }
               else
               {
                  // A small button takes one slot and opens a new column, counting 1, once the
                  // column is full.
                  if(buttonVerticalCounter >= buttonVerticalCount)
                  {
                     addNewHomeButtonLayout();
                     addNewHomeButton(button, ll, lp); 
                     buttonVerticalCounter = 1;
                  }
                  else
                  {
                     addNewHomeButton(button, ll, lp);
                     buttonVerticalCounter++;
                  }
               }
            }
         
            
            // Appends the last column, which is never added inside the loop; with an empty list
            // nothing is appended and the right side stays empty.
            mainLayoutRight.addView(buttonLayout);
         }   
      }   
      catch (Exception e)
      {
         Log.e("Home24 Tablet Home", e.getMessage(),e);
      }
   } 
      
   
   private void addNewHomeButton(HomeButton button, LinearLayout ll, LinearLayout.LayoutParams lp)
   {
      Button b = fetchHomeButton(button);
      
      // When no button could be built, the empty container is still added, and buildView has
      // already counted its slots.
      if(b != null) 
      { 
         ll.addView(b,lp);
      } 
      
      buttonLayout.addView(ll); 
   }
   
   /**
    * Only call this when buttonLayout holds at least one button, otherwise an empty column is
    * appended.
    */
   private void addNewHomeButtonLayout()
   {
      mainLayoutRight.addView(buttonLayout);
      buttonLayout = new LinearLayout(this);
      buttonLayout.setOrientation(LinearLayout.VERTICAL); 
   }
   
   private void addHomeButtonToButtonList()throws NullPointerException,Exception
   {
      // Durch die Datenbank-Einträge fügen wir die HomeButton der "HomeButtonList" zu.
      boolean wasInPreferences = GlobalDataPool.userIsInPreferences;
      GlobalDataPool.userIsInPreferences = true;
      // The shared flag is set while the list is loaded from the database and restored afterwards.
      // If the load throws, it stays true, and then DPAD left will not open the menu fragment.
      DataBaseHelperSDK11.addHomeButtonToButtonList(this);
      GlobalDataPool.userIsInPreferences = wasInPreferences;
   }

   
   /**
    * Wenn in den Perferences die Options gesetzt wurde
    * wird hier ermittelt ob eine Kamera aktiv 
    * ist oder nicht
    */
   public void getClockOrCam()
   {
      // Chooses the left panel content from the preferences loaded in fetchPref.
      Home24Log.setDebug("getClockOrCam");
      
      if(camOnHomeIsActive) 
      {
         // The camera view gets the size computed in onCreate, e.g. 380 by 285 for a 1200 px wide
         // display when viewIsQuer is true.
         LinearLayout.LayoutParams cameraViewParams = new LinearLayout.LayoutParams(camWidht,camHeight);
         camLinearLayout.setLayoutParams(cameraViewParams);
         
         // The old views are removed and the previous stream stopped before a new view is created,
         // so only one stream runs.
         camLinearLayout.removeAllViews();
         clockLinearLayout.setVisibility(View.GONE);
         camLinearLayout.setVisibility(View.VISIBLE);
         removeCam();
         
         Log.d("Home24 Tablet Home", camOnHomeUrl+" - "+camOnHomeUser);
         
         // JPEG, MJPEG, RTSP, Stilleben
         if(camOnHomeCodec.equals("MJPEG"))
         {
            Log.d("Home24 Tablet Home", "mjpg"+camOnHomeUrl);
            // Codec MJPEG selects an MjpegView with display mode 4 and the frame rate shown.
            mjpegView = new MjpegView(this); 
            mjpegView.setSource( this , camOnHomeUrl, camOnHomeUser, camOnHomePass); 
            mjpegView.setDisplayMode(4); 
            mjpegView.showFps(true); 
            if(mjpegView != null)
            { 
               Log.d("Home24 Tablet Home", "mjpg is not null");
               camLinearLayout.addView(mjpegView);
            } 
         }
         else if(camOnHomeCodec.equals("RTSP"))
         { 
            Log.d("Home24 Tablet Home", "rtsp "+camOnHomeUrl);
            // An RTSP url containing .sdp is played through RtspVideoView, which is started here;
            // any other RTSP url goes to RtspView.
            if(!camOnHomeUrl.contains(".sdp")) 
            { 
               bitmapView = new RtspView(this, camOnHomeUrl, camOnHomeUser, camOnHomePass); 
               if(bitmapView != null)
               {
                  camLinearLayout.addView(bitmapView);
               }
            }
            else
            {
               videoView = new RtspVideoView(this, camOnHomeUrl, camOnHomeUser, camOnHomePass); 
               if(videoView != null)
               {
                  videoView.start();
                  camLinearLayout.addView(videoView);
               }       
            } 
         }
         else// Stillleben
         {
            Log.d("Home24 Tablet Home", "jpg "+camOnHomeUrl);
            // Every codec other than MJPEG and RTSP, including an empty one, is shown through
            // BitmapView.
            bitmapView = new BitmapView(this, camOnHomeUrl, camOnHomeUser, camOnHomePass);
            if(bitmapView != null)
            {  
               Log.d("Home24 Tablet Home", "jpg is not null");
               camLinearLayout.addView(bitmapView);
            }
         }
      } 
      else
      {
         // Without an active camera, the clock is shown in the left panel instead.
         clockLinearLayout.setVisibility(View.VISIBLE);
         camLinearLayout.setVisibility(View.GONE);
      }  
   }
   
   private void removeCam()
   {
      try
      {
         if(bitmapView != null)
         {
            // RtspView is closed before removal; the other views are stopped with stopPlayback.
            if(bitmapView instanceof RtspView)
            {
               ((RtspView)bitmapView).close();
            }  
            camLinearLayout.removeView(bitmapView);
            bitmapView = null;
         }
         if(mjpegView != null)
         {
            mjpegView.stopPlayback();
            camLinearLayout.removeView(mjpegView);
            mjpegView = null;   
         }
         if(videoView != null)
         {
            videoView.stopPlayback();
            camLinearLayout.removeView(videoView); 
         }
      }
      catch(Exception e)
      {
         Log.e("Home24 Tablet", "Remove Cam "+e);
      }
   }
   
   /**
    * Info-Text setzen
    * 
    * @param text
    */
   public void setInfoText(String text)
   {
      // The view is looked up again on each call, and the static field is updated with it.
      myInfo = (TextView)findViewById(R.id.InfoText);
      myInfo.setText(text);
   }

   private void runUpdateOnAppStart()
   {
      int aktualTime = sharedPreferences.getAktualTime();
      Boolean runUpdate = sharedPreferences.isRunUpdateOnAppStart();
      Log.d("Home24 Tablet", "actual time = "+aktualTime);

      // The update activity is started only when the preference allows it and neither update
      // service is already running.
      if(!GlobalDataPool.runUpdateService && !GlobalDataPool.runManualUpdateService && runUpdate)
      {
         try
         {
            Intent i = new Intent(this,OnUpdate.class);
            // Alles wird gebaut
            i.putExtra("EXTRA_UPDATE", true);
            startActivity(i);
         }
         catch (Exception e)
         {
            Log.e("Home24 Tablet Home",  "Exception UpdateDialog "+e);;
         }
      }   
   }
   
   /**
    * Erstellen des Buttons    
    * 
    * @param button
    */
   private Button fetchHomeButton(HomeButton button)
   {
      // Returns null only for a Variables button whose system variable is not in the database; all
      // other types produce a button.
      Button button1 = null;
      
      // For actuator buttons the url field holds the datapoint id that the database lookups below
      // use.
      if(button.getType().endsWith("Actuators"))
      {
         String stateTypefromDB = "";
         String deviceTypefromDB = "";
         // Stays "0" for PRESS_SHORT and PRESS_LONG datapoints, whose value is not read.
         String valuefromDB = "0";
         String descriptionValueFromDB = null;
         
         stateTypefromDB = DataBaseHelperSDK11.getStateTypeFromDatatpointIseID(getApplicationContext(), button.getUrl());
         deviceTypefromDB = DataBaseHelperSDK11.getDeviceTypeFromDatatpointIseID(getApplicationContext(), button.getUrl());
         
         // Virtuelle Fernbedienungen
         if(stateTypefromDB.equals("PRESS_SHORT") || stateTypefromDB.equals("PRESS_LONG"))
         {
            //Nothing todo
         }
         else    
         {
            valuefromDB = DataBaseHelperSDK11.getDeviceValueFromDatatpointIseID(getApplicationContext(), button.getUrl());   
         }
         
         // Temperatur 
         if(stateTypefromDB.equals("TEMPERATURE") || stateTypefromDB.equals("ACTUAL_TEMPERATURE"))
         {
            // Temperature and humidity datapoints get a formatted value for the button text; other
            // types pass null.
            descriptionValueFromDB = Convert.getValueTemperatur(valuefromDB);
         }
         else if(stateTypefromDB.equals("HUMIDITY") || stateTypefromDB.equals("ACTUAL_HUMIDITY"))
         {
            // The value is passed through Convert.kuerzeValue with 3 and a percent sign is
            // appended.
            descriptionValueFromDB = Convert.kuerzeValue(valuefromDB,3) + "%";
         }
         
         button1 = createHomeButton(button,stateTypefromDB,deviceTypefromDB,valuefromDB,descriptionValueFromDB,null);
      }
      else if(button.getType().endsWith("Variables"))
      {
         SysVar sysVarFromDB = DataBaseHelperSDK11.getSysVar(getApplicationContext(), button.getUrl());
         
         // The variable's stored value is passed as the value, and the whole SysVar goes along for
         // the type checks in createHomeButton.
         if(sysVarFromDB != null)
            button1 = createHomeButton(button,null,null,sysVarFromDB.getValue(),null,sysVarFromDB);
      }
      else
      {
         // Other button types carry no state, so every value argument is null.
         button1 = createHomeButton(button,null,null,null,null,null);
      } 
      
      return button1;
   }
   
   /**
    * Button erstellen
    * 
    * @param button
    * 
    * @return
    */
   private Button createHomeButton(HomeButton button, String stateType, String deviceType, String value,String descriptionValue,SysVar sysVar)
   {
      // Buttons share the width left of the left panel: for 1200 px and 3 parts, 1200/3 = 400,
      // 1200-400 = 800, 800/3-10 = 256.
      int buttonWidth = displayWidth / viewAnzahlWidth;
      buttonWidth = displayWidth - buttonWidth;
      buttonWidth = buttonWidth / viewAnzahlWidth-10;
      
      // Slot height: with 800 px, viewIsQuer true and 6 slots, (800-200)/6-10 = 90; otherwise 250
      // px are subtracted first.
      int buttonHeight;
      if(viewIsQuer) // Quer
         buttonHeight = ((displayHeight-200) / buttonVerticalCount)-10;
      else
         buttonHeight = ((displayHeight-250) / buttonVerticalCount)-10;
      
      Button bt = new Button(this);
      bt.setShadowLayer(0.05f, -2, 2, ContextCompat.getColor(this, R.color.shadow));
      
      // An empty image path, a file that does not exist or a file that is not an image gives the
      // default drawable.
      if(button.getBackgroundImage().equals(""))
      {
         bt.setBackgroundResource(R.drawable.button_bg_neu);
      }
      else
      {
         File imgFile = new  File(button.getBackgroundImage());
         
            if(imgFile.exists() && IO.isImage(imgFile.getAbsolutePath()))
            {
               Bitmap myBitmap = BitmapFactory.decodeFile(imgFile.getAbsolutePath());
         
               // The image is scaled to the button's full height: the whole column for big, half
               // the column for medium, one slot otherwise; from API 16 on BackgroundSDK16 is
               // used, otherwise Background.
               if(Build.VERSION.SDK_INT >= 16) 
               {
                  if(button.getSize().equals("big"))
                  {  
                     bt = (Button) BackgroundSDK16.setBackground(this, bt, myBitmap, buttonWidth, buttonVerticalCount*buttonHeight);
                  } 
                  else if(button.getSize().equals("medium"))
                  {  
                     bt = (Button) BackgroundSDK16.setBackground(this, bt, myBitmap, buttonWidth, (buttonVerticalCount/2) * buttonHeight);
                  }   
                  else
                  {
                     bt = (Button) BackgroundSDK16.setBackground(this, bt, myBitmap, buttonWidth, buttonHeight);
                  }   
               }
               else
               {
                  if(button.getSize().equals("big"))
                  {  
                     bt = (Button) Background.setBackground(this, bt, myBitmap, buttonWidth, buttonVerticalCount*buttonHeight);
                  }  
                  else if(button.getSize().equals("medium"))
                  {  
                     bt = (Button) Background.setBackground(this, bt, myBitmap, buttonWidth, (buttonVerticalCount/2) * buttonHeight);
                  }   
                  else
                  {
                     bt = (Button) Background.setBackground(this, bt, myBitmap, buttonWidth, buttonHeight);
                  }                 
               }
            }
            else
            {
               bt.setBackgroundResource(R.drawable.button_bg_neu);
            }
      }
      
      // The text style is applied before the text is set; the text includes the description value
      // when one was computed.
      TextViewCompat.setTextAppearance(bt,R.style.Button) ;
      bt.setText(button.createButtonText(descriptionValue));
      
      if(button.getType().endsWith("Actuators") && deviceType != null && stateType != null)
      {
         // For DeviceType.Type diDIMMER, jaJALOUSIE, liLICHTSCHALTER and feFENSTER the text is
         // colored as active unless the value starts with 0.00 or is false, 0 or empty; 0.50 is
         // active, 0.00 is not.
         if((DeviceType.getType(deviceType,stateType) == DeviceType.Type.diDIMMER|| 
               DeviceType.getType(deviceType,stateType) == DeviceType.Type.jaJALOUSIE ||
               DeviceType.getType(deviceType,stateType) == DeviceType.Type.liLICHTSCHALTER ||
               DeviceType.getType(deviceType,stateType) == DeviceType.Type.feFENSTER) && 
                  (!value.startsWith("0.00") && !value.equalsIgnoreCase("false") && !value.equals("0") && !value.equals("")))
         {
            bt.setTextColor(ContextCompat.getColor(this, R.color.button_active));
         }
      } 
      
      if(button.getType().endsWith("Variables") && sysVar != null)
      {
         // Variables of type "2" are colored by value: "1" or "true" gives the active color,
         // anything else the inactive one.
         if(sysVar.getType().equals("2"))
         {
            if(value.equals("1") || value.equals("true"))
               bt.setTextColor(ContextCompat.getColor(this, R.color.variable_active));
            else
               bt.setTextColor(ContextCompat.getColor(this, R.color.variable_no_active));
         } 
         else if(sysVar.getType().equals("4") || 
               sysVar.getType().equals("20"))
         {  
            // For types "4" and "20" the button text is rebuilt from the variable's value; for
            // "16" from getValueOfValueList.
            bt.setText(button.createButtonText(sysVar.getValue()));
         } 
         else if(sysVar.getType().equals("16"))
         {  
            bt.setText(button.createButtonText(sysVar.getValueOfValueList()));
         } 
      }  
      
      // Mindesthöhe je nach Buttongröße
      if(button.getSize().equals("big"))
         bt.setMinimumHeight(buttonVerticalCount*buttonHeight);
      else if(button.getSize().equals("medium"))
         bt.setMinimumHeight((buttonVerticalCount/2)*buttonHeight);
      else
         bt.setMinimumHeight(buttonHeight);

      // Minimum sizes match the slots buildView reserved, so a big button fills its column and a
      // medium one half of it.
      bt.setMinimumWidth(buttonWidth);

      // With buttons locked no long-click listener is set, so a long press does nothing special.
      if(!lockHomeButtons)
      {
         bt.setOnLongClickListener(new View.OnLongClickListener() 
         {   
            @Override
            public boolean onLongClick(View v) 
            {
               screenBrightness(false);
               if(!GlobalDataPool.runUpdateService && !GlobalDataPool.runManualUpdateService)
               {
                  // Popup mit den möglichen Einstellungen
                  homeButtonDialog = new HomeButtonDialog(Home24.this,getApplicationContext());
                  homeButtonDialog.onHomeButtonChangeDialog(button);
               }
               else
               {
                  displayMessage.setMessage(getString(R.string.runningUpdate));  
               }
               // Returning true consumes the long press, so the click listener does not fire
               // as well when the finger is lifted.
               return true;
            }
         });
      }
      
      // The listener captures button, stateType, deviceType, value and sysVar from when the button
      // was built; they are only refreshed when buildView runs again.
      bt.setOnClickListener(new Button.OnClickListener()
      {
         public void onClick(View v)
         {
            screenBrightness(false);
            // While either update service runs, a tap only shows a message.
            if(!GlobalDataPool.runUpdateService && !GlobalDataPool.runManualUpdateService)
            {
               // Types are matched in this order, so a type ending in Actuators is handled before
               // the Program, Variables and Apps tests.
               if(button.getType().equals("HTML"))
               {
                  Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(button.getUrl()));
                  startActivity(browserIntent);
               }
               else if(button.getType().equals("WebCam"))  
               {   
                  openCam(v);
               }
               else if(button.getType().equals("Device")) 
               {
                  openDevice(v);
               }
               else if(button.getType().equals("CcuIp"))
               {   
                  openIp(v);
               } 
               else if(button.getType().equals("VPN"))
               {   
                  openVpn(v);   
               }   
               else if(button.getType().equals("SYSTEM_NOTIFICATION"))
               {   
                  openSystemMessage(v);   
               }
               else if(button.getType().equals("SYSTEM_PROTOCOLS"))
               {   
                  openSystemProtocol(v);   
               }  
               else if(button.getType().endsWith("Actuators"))
               {
                  // Actuator taps branch on the device type found from deviceType and stateType.
                  Log.d("Home24 Tablet", button.getUrl()+", "+stateType+", "+deviceType+", "+value);
                  
                  // Dimmers and jalousies open the 0 to 100 slider dialog, with the captured value
                  // converted by Convert.getFloatValueToIntString; the dialog helper is created on
                  // first use.
                  if(DeviceType.getType(deviceType,stateType) == DeviceType.Type.diDIMMER || DeviceType.getType(deviceType,stateType) == DeviceType.Type.jaJALOUSIE)
                  {
                     if(deviceDilogs == null)
                     {
                        deviceDilogs = new DeviceDialogs(Home24.this,ccuConnection);
                     }   
                     
                     TempSqlDevice dev = new TempSqlDevice(button.getName(),"1",button.getUrl(),stateType,deviceType,"true","","",Convert.getFloatValueToIntString(value),false);
                     deviceDilogs.onSlider100Dialog(new HMWithSlider(dev,null,"",""));
                  } 
                  else if(DeviceType.getType(deviceType,stateType) == DeviceType.Type.teTEMPERATURE_AND_HUMIDITY
                        || DeviceType.getType(deviceType,stateType) == DeviceType.Type.klKLIMA
                        || DeviceType.getType(deviceType,stateType) == DeviceType.Type.rtHEIZUNGSTELLER_NEU
                        || DeviceType.getType(deviceType,stateType) == DeviceType.Type.rtHEIZUNGSTELLER_HMIP
                        || DeviceType.getType(deviceType,stateType) == DeviceType.Type.feFENSTER)
                  { 
                     // Climate, thermostat, humidity and window datapoints open Device for the
                     // function the database assigns to the datapoint.
                     String function = DataBaseHelperSDK11.getFunctionFromDatatpointIseID(getApplicationContext(), button.getUrl());
                     Intent myIntent = new Intent(Home24.this, Device.class);
                     myIntent.putExtra("EXTRA_USER_SELECT", function);
                     myIntent.putExtra("EXTRA_USER_CLICK", "Function");
                     startActivity(myIntent);
                  }
                  else
                  {
                     // Every other actuator is handed to deviceSendStateHelper with "1" and the
                     // captured value.
                     deviceSendStateHelper.setDeviceState(stateType, deviceType, button.getUrl(), "1", value);
                  }  
               }
               else if(button.getType().equals("Program"))
               {
                  Log.d("Home24 Tablet Home","Program: "+button.getName()+" ID: "+button.getUrl());
                  try
                  {
                     // The url field holds the program id; a failure is only logged.
                     ccuConnection.runProgram(button.getUrl());
                  }
                  catch(Exception e)
                  {
                     Log.e("Home24 Tablet Home", e.getMessage(),e);
                  }
               } 
               else if(button.getType().equals("Variables"))
               {
                  Log.d("Home24 Tablet Home","Variable: "+button.getName()+" ID: "+button.getUrl());
                  
                  // Only the exact type Variables reaches this branch. Type "2" flips the captured
                  // value: "1" or "true" sends "0", anything else sends "1".
                  if(sysVar.getType().equals("2"))
                  {
                     try
                     { 
                        if(value.equals("1") || value.equals("true"))
                           variablen.setVariableState(""+sysVar.getId(), "0");
                        else
                           variablen.setVariableState(""+sysVar.getId(), "1");
                     }
                     catch(Exception e)
                     {
                        Log.e("Home24 Tablet Home", e.getMessage(),e);
                     }
                  }
                  else if(sysVar.getType().equals("16"))
                  {
                     if(deviceDilogs == null)
                     {  
                        deviceDilogs = new DeviceDialogs(Home24.this,ccuConnection);
                     }   
                     
                     // Type "16" opens the value dialog for the variable's name and id.
                     deviceDilogs.onVariableWertDialog(sysVar.getName(),""+sysVar.getId());
                  }
                  else if(sysVar.getType().equals("4"))
                  {
                     if(deviceDilogs == null)
                     {  
                        deviceDilogs = new DeviceDialogs(Home24.this,ccuConnection);
                     }   
                     
                     // Types "4" and "20" open the same text dialog with the current value; the
                     // last argument is true for "4" and false for "20".
                     deviceDilogs.onVariableTextDialog(sysVar.getName(),sysVar.getValue(),""+sysVar.getId(),true);
                  }
                  else if(sysVar.getType().equals("20"))
                  {
                     if(deviceDilogs == null)
                     {  
                        deviceDilogs = new DeviceDialogs(Home24.this,ccuConnection);
                     }   
                     
                     deviceDilogs.onVariableTextDialog(sysVar.getName(),sysVar.getValue(),""+sysVar.getId(),false);
                  }
               }  
               else if(button.getType().equals("Apps"))
               {
                  PackageManager pm = getPackageManager();
                  // The url field holds a package name; if the package manager has no launch
                  // intent for it, the tap does nothing.
                  Intent appStartIntent = pm.getLaunchIntentForPackage(button.getUrl());
                  if (null != appStartIntent)
                  {
                     startActivity(appStartIntent);
                  }
               }   
               else if(button.getType().equals("DUMMY"));
               //Nothing
               else if(button.getType().endsWith("EXIT"))
               {
                  // Reached after the DUMMY test above, whose trailing semicolon is its empty
                  // body; types ending in EXIT close the app.
                  App.close(getApplicationContext(),sharedPreferences);
               }
               else 
               {
                  // Every other type opens Device with the button name and the type as the click
                  // kind.
                  Intent myIntent = new Intent(Home24.this, Device.class);
                  myIntent.putExtra("EXTRA_USER_SELECT", button.getName());
                  myIntent.putExtra("EXTRA_USER_CLICK", button.getType());
                  startActivity(myIntent);
               }
            }
            else
            {
               displayMessage.setMessage(getString(R.string.runningUpdate));  
            }
         }
      });
      
      return bt;
   }
   
   @SuppressLint("WorldReadableFiles")
   private void fetchPref()
   {  
      // From API 23 on, read access to external storage is requested when missing; background
      // images and button images depend on it.
      if(Build.VERSION.SDK_INT >= 23)
      {
         PermissionHelper23 permissionHelper = new PermissionHelper23(this);
         if(!permissionHelper.checkReadExternalStorage())
         {
            permissionHelper.setReadExternalStorage(this);  
         }
      }
      
      // The pro check and the preference refresh come before the values below are read.
      ProVersionUtil.pruefPro(getApplicationContext());
      sharedPreferences.refreshSharedPreferences();
      
      // Kamera
      camOnHomeUrl =  sharedPreferences.getCamOnHomeUrl();
      camOnHomeUser =  sharedPreferences.getCamOnHomeUser();
      camOnHomePass =  sharedPreferences.getCamOnHomePass(); 
      camOnHomeCodec =  sharedPreferences.getCamOnHomeCodec();
      camOnHomeIsActive = sharedPreferences.isCamOnHomeIsActive();
      handOverCamName = sharedPreferences.getHandOverCamName();
      
      // Sperrt die Editier/Hinzufügen/Löschen/Verschieben von den Hautbuttons
      lockHomeButtons = sharedPreferences.isLockHomeButtons();
      
      // Fernbedienung Settings
      fernbedienung = sharedPreferences.getFernbedienungsViewType();
      
      App.setOnExit(sharedPreferences, false);
          
      // Dimmer Timer
      dimmerTimer = sharedPreferences.getDimmerTimer();
   }
   
   /**
    * For a value starting with http, returns the text between the first [ and the first ]: with [
    * at 10 and ] at 15 this is substring(11, 15). Without a ] the substring throws, and the result
    * is "no url". Any other value is returned unchanged.
    */
   public static String getFavoritenText(String i)
   {
      // The https test never adds a case, since every such value already starts with http.
      if(i.startsWith("http") || i.startsWith("https"))
      {
         try
         {
            int startName = i.indexOf("[")+1; 
            int endName = i.indexOf("]");      
            i = i.substring(startName,endName);
         }
         catch (Exception e)
         {
            i = "no url";
         }
      }
         
      return i;  
   }
   
   /**
    * Returns the text from the first http up to the first [. If either is missing or [ comes
    * first, substring throws and the fixed error text is returned.
    */
   public static String getFavoritenUrl(String i)
   {
      String s;
      try
      { 
         int startUrl = i.indexOf("http");   
         int endUrl = i.indexOf("[");  
         s = i.substring(startUrl,endUrl);
      }  
      catch (Exception e)
      {
         Log.e("Home24 Tablet Home", e.getMessage(),e);
         s = "keine gültige Url/no valid url";
      }
         
      return s;
   }
   
   /**
    * Compares the version code stored in the preferences with the installed one; a stored 0 means
    * the app has not run before.
    */
   public void checkFirstStart()
   {
      // Falls back to 0 for the installed version if the package cannot be found, so no version
      // dialog is shown on an update.
      int lastVersion = sharedPreferences.getAppVersion();
      
      // Versionscode der installierten App ermitteln
      int currentVersionCode = 0;
      try 
      {
         PackageInfo myPackageInfo = this.getPackageManager().getPackageInfo(getPackageName(), 0);
         // From API 28 on the version code is read through VersionsCode28, before that through
         // VersionsCode.
         if(Build.VERSION.SDK_INT >= 28)
            currentVersionCode = VersionsCode28.versionsCode(myPackageInfo);
         else
            currentVersionCode = VersionsCode.versionsCode(myPackageInfo);
      }
      catch (PackageManager.NameNotFoundException e)
      {
         Log.e("Home24 Tablet Home",e.getMessage(),e);
      }
      
      Log.d("Home24 Tablet Home",
            lastVersion+" "+currentVersionCode);
      
      // Wurde die App das erste mal gestartet wird nach der Ip gefragt
      if(lastVersion == 0)
      {
         // Stored before any dialog is opened, so these first-start steps run only once.
         sharedPreferences.setAppVersion(currentVersionCode);

         // Damit wird nur nach der IP gefragt wenn keine CCU-IP gesetzt wurde
         String pruefeCcuIp = sharedPreferences.getCcuIp();
         String pruefeMH = sharedPreferences.getMyHomeId();
         // Asks for a CCU only when both the IP and the MyHomeId are empty; otherwise the version
         // dialog is shown.
         if(pruefeCcuIp.length() == 0 && pruefeMH.length() == 0)
         {  
            // die CCU wurde noch niemals geöffnet
            ccuIpWahrLeer = true;
            Intent i = new Intent(this,AddCcuActivity.class);
            startActivity(i); 
         }
         else
         {
            ccuIpWahrLeer = false;  
            
            if(info == null)
               info = new VersionsInfo(this);
            
            info.showDialog();
         }   
      }
      else if(lastVersion < currentVersionCode)
      {
         // After an update the new version code is stored and the version dialog is shown once.
         sharedPreferences.setAppVersion(currentVersionCode);
         
         if(info == null)
            info = new VersionsInfo(this);
         
         info.showDialog();
      }
   }
  
   
   /**
    * Bildschirm-Helligkeit einstellen
    * 
    * 
    * @param dim Wenn true wird dim parameter benutzt
    */
   private void screenBrightness(boolean dim)
   { 
      // At a dimmer time of 1000 ms or less the method does nothing, neither dimming, brightening
      // nor restarting the countdown.
      if(dimmerTimer > 1000)
      {
         int brightness;
         if(dim)
         {
            // Dimming uses the brightness level stored in the preferences, on the same 0 to 255
            // scale.
            brightness = sharedPreferences.getDimmScreen();
         }
         else
         {
            // Full brightness also restarts the dimming countdown, which makes each call a reset
            // of the idle time.
            brightness = 255;
            dimmerTimer();
         }
   
         try
         {
            // Writing the system setting needs permission to change system settings. Without it a
            // SecurityException is thrown and only logged, and the window brightness below is
            // still changed.
            try
            {
               Settings.System.putInt(getContentResolver(), Settings.System.SCREEN_BRIGHTNESS,
                     brightness);
            }
            catch (SecurityException e)
            {
               Home24Log.setError(e);
            }
            
            WindowManager.LayoutParams myLayoutParams = getWindow().getAttributes();
            // The window brightness is the same level scaled to 0..1: 255 gives 1.0, 128 gives
            // about 0.502.
            myLayoutParams.screenBrightness = brightness / (float) 255; 
   
            // When the preference is set, the screen is also kept on while this window is shown.
            if(sharedPreferences.isScreenTimeout()) 
               getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
               
            getWindow().setAttributes(myLayoutParams);
         }
         catch (SecurityException e)
         {  
            Home24Log.setError(e);
         }
      }
   }  
   
    
   /**
    * Tap handler that only restores full brightness and restarts the countdown.
    */
   public void onScreen(View view)
   {
      screenBrightness(false);
   }
   
   /**
    * Wenn der Button "IP-Adresse"
    * gedrückt wird, wird hier alles vorgenommen
    * 
    * @param view
    */
   public void openIp(View view)
   {
      screenBrightness(false);
      try
      {
         // Failures of the CCU check are only logged.
         ccuConnection.checkCCU();
      }
      catch(Exception e)
      {
         Log.e("Home24 Tablet Home", "CCU Connection e");  
      }
   }
   
   public void onCreateTestDevice(View view)
   {
      // The test devices are deleted first, then created again.
      TestDevices testDevices = new TestDevices(this,ccuConnection);
      testDevices.deleteTestDevice();
      testDevices.setTestDevice();
   }
   
   protected void onActivityResult(int requestCode, int resultCode, Intent data) 
   {
      // Every result is passed on whatever its requestCode; speak exists from the first onResume
      // on.
      speak.fetchResult(requestCode, resultCode, data);
   }
   
   public void openDevice(View view)
   {
      screenBrightness(false);
      // Like the other open methods, this brightens the screen first and refuses to open anything
      // while an update service runs.
      if(!GlobalDataPool.runUpdateService && !GlobalDataPool.runManualUpdateService)
      {
         Intent i = new Intent(this, DeviceList.class);
         startActivity(i); 
      }
      else
      {
         displayMessage.setMessage(getString(R.string.runningUpdate));  
      }
   }
   
   public void openSystemMessage(View view)
   {
      screenBrightness(false);
      
      if(!GlobalDataPool.runUpdateService && !GlobalDataPool.runManualUpdateService)
      {
         Intent i = new Intent(this,SystemNotificationXMLParsing.class);
         startActivity(i); 
      }
      else
      {
         displayMessage.setMessage(getString(R.string.runningUpdate));  
      }
   }
   
   public void openSystemProtocol(View view)
   {
      screenBrightness(false);
      
      if(!GlobalDataPool.runUpdateService && !GlobalDataPool.runManualUpdateService)
      {
         Intent i = new Intent(this,SystemProtocolXMLParsing.class);
         startActivity(i); 
      }
      else
      {
         displayMessage.setMessage(getString(R.string.runningUpdate));  
      }
   }
   
   /**
    * Wenn der Button "WebCam"
    * gedrückt wird, wird hier alles vorgenommen
    * 
    * @param view
    */
   public void openCam(View view)
   {
      
      screenBrightness(false);
      
      Log.d("Home24 Tablet Home", "openCam())");
      if(!GlobalDataPool.runUpdateService && !GlobalDataPool.runManualUpdateService)
      {
         Intent i = new Intent(this,CamActivity.class);
         // With a camera on the home screen, CamActivity is told to take over the camera named in
         // handOverCamName.
         if(camOnHomeIsActive)
         {
            i.putExtra("handOverCam", true);  
            i.putExtra("handOverCamName",handOverCamName);  
         }
         startActivity(i);
      }
      else
      {
         displayMessage.setMessage(getString(R.string.runningUpdate));  
      }
   }
   
   /**
    * Wenn der Button "Uhrzeit"
    * gedrückt wird, wird hier alles vorgenommen
    * 
    * @param view
    */
   @SuppressLint("InlinedApi")
   public void openClock(View view)
   {
      screenBrightness(false);
      try {
         // Opens the platform alarm screen; if no activity handles the action, the exception is
         // only logged.
         Intent i = new Intent(AlarmClock.ACTION_SET_ALARM);
         startActivity(i);
      } catch(Exception e)
      {
         Log.e("Home24 Tablet Home", "ActivityNotFound: "+e);  
      }
   }
   
   /**
    * Wenn der Button "VPN"
    * gedrückt wird, wird hier alles vorgenommen
    * 
    * @param view
    */
   public void openVpn(View view)
   {
      screenBrightness(false);
      try { 
         Intent i = new Intent();
         // Opens the VPN settings through this action; if nothing handles it, the exception is
         // only logged.
         i.setAction("android.net.vpn.SETTINGS");
         startActivity(i);
      } catch(Exception e)
      {
         Log.e("Home24 Tablet Home", "ActivityNotFound: android.net.vpn.SETTINGS "+e);  
      }
   }
   
   @Override
   public boolean onCreateOptionsMenu(Menu menu)
   {
      // The menu is rebuilt in both callbacks so that locking or unlocking the settings shows up
      // the next time it opens.
      selectMenu(menu);
      return true;
   }

   @Override
   public boolean onPrepareOptionsMenu(Menu menu)
   {
      selectMenu(menu);
      return true;
   }
   
   private void selectMenu(Menu menu)
   {
      // Old items are cleared first, otherwise each call would add the items again.
      menu.clear();
      MenuInflater inflater = getMenuInflater();
      // While settings are locked only the unlock menu is shown.
      if(UnlockSettings.isLocked(getApplicationContext()))
         inflater.inflate(R.menu.unlock_menu, menu);
      else
         inflater.inflate(R.menu.menu, menu);
      
      screenBrightness(false);
   }
   
   public boolean onOptionsItemSelected(MenuItem item)
   {
      Intent i;
      
      // Bildschirm volle Helligkeit wenn Menü aufgerufen wird.
      screenBrightness(false);
      
      // While an update service runs, no item does anything except show a message.
      if(!GlobalDataPool.runUpdateService && !GlobalDataPool.runManualUpdateService)
      {
         switch(item.getItemId())
         {
            // Each case starts its screen with startActivity and then breaks; unknown ids fall to
            // default and do nothing.
            case R.id.sysVarXml:
               i = new Intent(this,SysvarXMLParsing.class); 
               i.putExtra("EXTRA_COMING_FROM_HOME",true);   
               startActivity(i); 
               break;
            case R.id.programXml:
               i = new Intent(this,ProgramXMLParsing.class);
               startActivity(i);   
               break;
            // The stateXml item starts OnUpdate with EXTRA_UPDATE true, like the start-up update;
            // updateAll uses false.
            case R.id.stateXml:
               try
               {
                  i = new Intent(this,OnUpdate.class);
                  // Aktuallisiert werden
                  i.putExtra("EXTRA_UPDATE", true);
                  startActivity(i);
               }
               catch (Exception e)
               {
                  Log.e("Home24 Tablet Home",  "Exception UpdateDialog "+e);;
               }
               break;
            case R.id.prefSettings:
               i = new Intent(this,SettingsActivity.class);
               startActivity(i);
               break;
            case R.id.voiceCommand:
               // speak starts the voice recognition; its result comes back through
               // onActivityResult.
               speak.startVoiceRecognitionActivity();
               break;
            case R.id.unlockSettings:
               onUnlockSettingsDialog(this);
               break;
            case R.id.exit:        
               // The dimming countdown is stopped before the app is closed.
               if(myDimmerTimer != null)
               {
                  myDimmerTimer.cancel(); 
               }  
               if(myDimmerHandler != null)
               {
                  myDimmerHandler = null;
               }
               
               App.close(getApplicationContext(),sharedPreferences);
               break;  
            case R.id.addButton:
               // New buttons can only be added while the home buttons are not locked.
               if(!lockHomeButtons)
               {
                  // Popup mit den möglichen Einstellungen
                  homeButtonDialog = new HomeButtonDialog(Home24.this,getApplicationContext());    
                  homeButtonDialog.onHomeButtonAddDialog(false, new HomeButton());
               }
               else
               {
                  displayMessage.setMessage(getResources().getString(R.string.prefLockHomeButtonInfoText));
               }
               break;  
            case R.id.dataProtection:
               i = new Intent();
               i.setAction(Intent.ACTION_VIEW).setData(Uri.parse("http://vendor.example/index.php?page=sites/datenschutz_apps.php"));
               startActivity(i);
               break;  
            case R.id.updateAll:
               i = new Intent(this,OnUpdate.class);
               // Alles wird gebaut
               i.putExtra("EXTRA_UPDATE", false);
               startActivity(i);
               break;  
            default:
               break;
         }
      }
      else
      {
         displayMessage.setMessage(getString(R.string.runningUpdate));  
      }
      
      return true;
   }
   protected void onUnlockSettingsDialog(final Context context)
   {  
      // The dialog is stored in myDialog so the click listeners can cancel it; opening another
      // dialog replaces the field.
      myDialog = new Dialog(this);
      myDialog.setContentView(R.layout.dialog_unlock_settings);
      myDialog.setTitle(getResources().getString(R.string.pref_unlock_settings_deactivate));
      
      final EditText editText =  (EditText) myDialog.findViewById(R.id.unlockSettingsEditText);
      
      Button buttonOk =  (Button) myDialog.findViewById(R.id.unlockSettingsOk);
      buttonOk.setOnClickListener(new View.OnClickListener()
      {
        
         @Override
         public void onClick(View view)
         {  
            String pass = editText.getText().toString();
            // On a correct password the settings are unlocked; in both cases the dialog closes,
            // and a wrong password also shows a message.
            if(UnlockSettings.passwordIsCerrect(context, pass))
            {
               UnlockSettings.setUnlocked(context);
               myDialog.cancel();
            }  
            else
            {
               myDialog.cancel();
               displayMessage.setMessage(context.getResources().getString(R.string.passwordIncorrect));
            }
         }
      });
      Button buttonExit =  (Button) myDialog.findViewById(R.id.unlockSettingsExit);
      buttonExit.setOnClickListener(new View.OnClickListener()
      {

         @Override
         public void onClick(View view)
         {
            myDialog.cancel(); 
         }
      });
      myDialog.show();
   }
  
   private void onInsertDBDialog()
   {
      // Shown by onResume after a first start without a CCU.
      myDialog = new Dialog(this);
      myDialog.setContentView(R.layout.dialog_fernbedienung);
      myDialog.setTitle("XML-API-Update");
      
      ((TextView)myDialog.findViewById(R.id.TextFernbedienung)).setText(R.string.attention);
      
      Button buttonShort =  (Button) myDialog.findViewById(R.id.ButtonOK);
      buttonShort.setOnClickListener(new View.OnClickListener()
      {

         @Override
         public void onClick(View view)
         {
            // OK starts OnUpdate with EXTRA_UPDATE false; both buttons clear ccuIpWahrLeer again.
            myDialog.cancel();
            ccuIpWahrLeer = false;
            
            Intent i = new Intent(Home24.this,OnUpdate.class);
            // Alles wird gebaut
            i.putExtra("EXTRA_UPDATE", false);
            startActivity(i);
         }
      });
      Button buttonExit =  (Button) myDialog.findViewById(R.id.ButtonExit);
      buttonExit.setOnClickListener(new View.OnClickListener()
      {

         @Override
         public void onClick(View view)
         {
            myDialog.cancel(); 
            ccuIpWahrLeer = false;
         }
      });
      myDialog.show();
   }

   
   /**
    * 
    * @return Wenn wahr wird VPN-Button angezeigt wenn nicht wird er nicht angezeigt
    */
   public boolean pruefVpn()
   {
      // Shows or hides the VPN button from the preference and returns the preference value.
      boolean vpn = sharedPreferences.isShowVPN();
      Button ccuButton = (Button)findViewById(R.id.VPN);
      
      if(vpn)
      {
         ccuButton.setVisibility(View.VISIBLE);
         ccuButton.setText("VPN");
      } 
      else
         ccuButton.setVisibility(View.GONE);
      
      return vpn;
   }
   
   public static int getCamHeight(int weigth)
   {
      // Divides by 1.3333, so the height is about three quarters of the width: 380 gives 285.
      return (int) (weigth/1.3333);
   }  
   
   /**
    * Uhrzeit wird angezeidt
    */
   public void showClock()
   {
      // Hides the whole left panel, clock and camera, when the clock preference is off.
      if(!sharedPreferences.isShowClock())
      {
         mainLayoutLeft.setVisibility(View.GONE);
      } 
      else
      {
         mainLayoutLeft.setVisibility(View.VISIBLE);
      }
   }
   
   /**
    * Beim Starten wird entweder die CCU-Auswahl angezeigt
    * oder das Update beim App-Start ausgeführt.
    */
   private void startDialog()
   {
      // Only one of the two runs: after a CCU is chosen in the selection dialog, the start-up
      // update runs from its click handler.
      if(sharedPreferences.isCcuSelectionOnStartDialog())
      {  
         onCCUSelectionDialog(getApplicationContext());
      }   
      else
      {
         runUpdateOnAppStart();
      }
   }
   
   
   protected void onCCUSelectionDialog(final Context context)
   {  
      myDialog = new Dialog(this);
      myDialog.setContentView(R.layout.ccu_select_dialog);
      myDialog.setTitle(getResources().getString(R.string.ccu_selection_dialog));
      
      // Fills ccuList from the database and stores the number of CCUs in GlobalDataPool.countCcu.
      GlobalDataPool.countCcu = DataBaseHelperSDK11.getCcu(this,ccuList);
      ListView myListView = (ListView)myDialog.findViewById(R.id.ccuSelectDialogListView);
        
      try    
      {  
         // The adapter is created only once; on later calls notifyDataSetChanged is called on the
         // existing one.
         if(myAdapter == null)
         {     
            myAdapter = new ArrayAdapter<>(this,R.layout.ccu_row,R.id.RowCcuTextView,ccuList.getStringNameList());
            myListView.setAdapter(myAdapter);  
         }   
         else
         {
            myAdapter.notifyDataSetChanged();
         }
      }
      catch(Exception e)
      {
         Log.e("Home24 Tablet","Device list is null "+e);    
      }
      
      myListView.setOnItemClickListener(new AdapterView.OnItemClickListener() 
      {
         @Override
         public void onItemClick(AdapterView<?> parent, View view, int position, long id) 
         {
            // The chosen CCU is saved as the connection in the preferences before the dialog
            // closes.
            CcuModel user = ccuList.getCcuList().get(position);
            sharedPreferences.setCcuConnection(user);
            myDialog.cancel();  
            
            // onResume is run again by hand so that the connection, the CCU id and the buttons
            // follow the new CCU; the receiver is not registered twice because the field is still
            // set.
            onResume();
               
            Toast.makeText(getApplicationContext(),getString(R.string.active)+" CCU: "+user.getName(),Toast.LENGTH_SHORT).show();
            
            // The start-up update runs only after the selection, for the new CCU.
            runUpdateOnAppStart();
         }
      });
      
      // The dialog is replaced by the one DialogHelper.autoClose returns before it is shown.
      myDialog = DialogHelper.autoClose(myDialog);
      
      myDialog.show();
   }
   
   public void onInit(int status)
   {
      // Currently EMPTY
   }
   
   public boolean onKeyDown(int keyCode, KeyEvent event) 
   {
      // Sequence from a counter of 0: left opens the menu and counts -1, right closes it and sets
      // 1, left only counts 0, and the next left opens it again.
      switch(keyCode) 
      {
         case KeyEvent.KEYCODE_DPAD_LEFT:
            // The menu fragment opens only when it is not already open and the counter is zero or
            // below.
            if(!GlobalDataPool.userIsInPreferences && keySiteEventCounter <= 0)
            {
               getFragmentManager().beginTransaction().add(android.R.id.content, menuFragment).commit(); 
               GlobalDataPool.userIsInPreferences = true;
            }  
            // Counts down on every left press, also when the menu was opened or was already open.
            keySiteEventCounter--;
            Home24Log.setDebug(""+keySiteEventCounter);
            break;
         case KeyEvent.KEYCODE_DPAD_RIGHT:
            // Right closes an open menu and sets the counter to 1, so the next left press does not
            // reopen it at once.
            if(GlobalDataPool.userIsInPreferences)
            {
               getFragmentManager().beginTransaction().remove(menuFragment).commit();
               GlobalDataPool.userIsInPreferences = false;
               keySiteEventCounter = 1;
            } 
            else
            {
               keySiteEventCounter++;
            }
            Home24Log.setDebug(""+keySiteEventCounter);
            break;
      }
      
              
      // Every key, DPAD included, is passed on to the default handling.
      return super.onKeyDown(keyCode, event);
   }
   
   /**
    * Lets the Service button start the background services by hand when the test flag keeps
    * onResume from starting them.
    */
   public void openService(View view)
   {
      startService();
   }
   
   
 
}
