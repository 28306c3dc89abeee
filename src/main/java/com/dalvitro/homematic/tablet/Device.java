/*
 * Shows one screen of smart-home tiles: a left column of navigation buttons, a grid of up to three
 * columns of device, program and system-variable rows, and an optional system-variable list.
 * onCreate reads the intent extras userClick and userSelect, the preferences and the display size,
 * and starts the dimmer and back-to-home timers. onResume sets up the connection and send helper,
 * rebuilds both areas and registers a receiver that rebuilds the grid on update broadcasts.
 * buildView either lists rooms, functions or favorites, whose tiles change userClick and
 * userSelect and rebuild, or loads devices that buildViewModels maps to row builders placed
 * round-robin across the columns.
 */
package com.dalvitro.homematic.tablet;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v4.widget.TextViewCompat;
import android.text.Html;
import android.text.Spanned;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.dalvitro.connection.CcuConnection;
import com.dalvitro.helper.DisplayDimensions;
import com.dalvitro.helper.FullScreen;
import com.dalvitro.helper.MyActionBar;
import com.dalvitro.helper.MyActivityManager;
import com.dalvitro.helper.MyStrictMode;
import com.dalvitro.homematic.button.model.HomeButton;
import com.dalvitro.homematic.button.model.HomeButtonList;
import com.dalvitro.homematic.dao.DataBaseHelperSDK11;
import com.dalvitro.homematic.device.DeviceCreator;
import com.dalvitro.homematic.device.DeviceSendStateHelper;
import com.dalvitro.homematic.device.DeviceType;
import com.dalvitro.homematic.device.Helper;
import com.dalvitro.homematic.device.SubViews;
import com.dalvitro.homematic.device.SysVarViewSmallList;
import com.dalvitro.homematic.device.UnknownSendMail;
import com.dalvitro.homematic.device.model.HMKey;
import com.dalvitro.homematic.device.model.HMKeyMatic;
import com.dalvitro.homematic.device.model.HMKlima;
import com.dalvitro.homematic.device.model.HMProgramm;
import com.dalvitro.homematic.device.model.HMRgbwColor;
import com.dalvitro.homematic.device.model.HMRgbwProgram;
import com.dalvitro.homematic.device.model.HMSwitch;
import com.dalvitro.homematic.device.model.HMSysVarBoolean;
import com.dalvitro.homematic.device.model.HMSysVarNumber;
import com.dalvitro.homematic.device.model.HMSysVarText;
import com.dalvitro.homematic.device.model.HMSysVarWert;
import com.dalvitro.homematic.device.model.HMTemperatur;
import com.dalvitro.homematic.device.model.HMTorMatic;
import com.dalvitro.homematic.device.model.HMUnknown;
import com.dalvitro.homematic.device.model.HMValues;
import com.dalvitro.homematic.device.model.HMViews;
import com.dalvitro.homematic.device.model.HMWithSlider;
import com.dalvitro.homematic.device.model.VIRKelvin;
import com.dalvitro.homematic.device.model.VIRRgbwColor;
import com.dalvitro.homematic.tablet.device.IconActivity;
import com.dalvitro.homematic.tablet.dialogs.DeviceDialogs;
import com.dalvitro.homematic.tablet.dialogs.OnUpdate;
import com.dalvitro.homematic.tablet.preferences.KidsMode;
import com.dalvitro.homematic.tablet.xml.ProgramXMLParsing;
import com.dalvitro.homematic.tablet.xml.SysvarXMLParsing;
import com.dalvitro.homematic.util.AppBackground;
import com.dalvitro.homematic.util.Home24DisplayMessage;
import com.dalvitro.homematic.util.Home24Log;
import com.dalvitro.homematic.util.Home24SharedPreferences;
import com.dalvitro.util.Background;
import com.dalvitro.util.BackgroundSDK16;
import com.dalvitro.util.DialogHelper;
import com.dalvitro.util.IO;

import java.io.File;
import java.util.HashMap;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Display all possible devices. This class create a grid based on device type. This class can
 * display drop down lists,  drop down favorite (device list) and sysvar.
 */
public class Device extends Activity{
    /**
     * Log tag shared by every Log call here; most calls append " DeviceView" to it.
     */
    private static final String TAG = "Home24 Tablet";

    /**
     * Name from systemvariable
     */
    private static String varName = "";
    /**
     * Id from systemvariable
     */
    private static String varId = "";
    /**
     * Value from systemvariable
     */
    private static String varValue = "";
    /**
     * System variable type like switch, slider, text or number
     */
    private static String varType = "";
    /**
     * Last change from systemvariable
     */
    private static String varTimestamp = "";
    /**
     * The position where to display
     */
    private static Integer varPosition = 0;

    /**
     * The Scroll view
     */
    private ScrollView buttonScrollView;
    /**
     * Scroll views whose listeners record their vertical offsets, so that swipe-to-refresh is
     * allowed only while both are scrolled to the top.
     */
    private ScrollView deviceScrollView;
    /**
     * Last offsets reported by the scroll listeners; isSwipeRefreshLayoutEnabled compares both
     * against zero.
     */
    private int buttonScrollViewScrollY = 0;
    private int deviceScrollViewScrollY = 0;

    /**
     * Created lazily in onResume with "XML-API" and 6000, reused on later resumes and set to null
     * in onDestroy; handed to every DeviceDialogs and to deviceSendStateHelper.
     */
    private CcuConnection ccuConnection;
    /**
     * Created on the first onResume with the broadcast action that mReceiver listens for; on later
     * resumes it only receives the current ccuConnection again. Every direct state change from the
     * tiles goes through it.
     */
    private DeviceSendStateHelper deviceSendStateHelper;
    /**
     * The object from DeviceDialog
     */
    private DeviceDialogs deviceDialogs;
    /**
     * Supplies the background of the root layout and of each tile, and its getTextBlack result
     * picks the row layout for the system-variable list.
     */
    private AppBackground appBackground;
    /**
     * Preference accessor read throughout: display-only mode, dialogs on or off, button presets,
     * text sizes, timers and brightness.
     */
    private Home24SharedPreferences home24SharedPreferences;
    /**
     * Shows short user messages, such as the sent state or the running-update notice.
     */
    private Home24DisplayMessage displayMessage;

    /**
     * Pull-to-refresh container; a pull hands the refresh to the OnUpdate activity.
     */
    private SwipeRefreshLayout swipeRefreshLayout;

    /**
     * Landscape flag from DisplayDimensions; it picks the button width divisor in onCreate and the
     * button height formula in getButton.
     */
    boolean viewIsQuer = false;
    /*
     * Divisor of the display width for the button width
     */
    private int viewAnzahlWidth = 0;
    /**
     * Number of navigation buttons the display height is shared between; recomputed on every
     * getButton call.
     */
    private int buttonVerticalCount = 0;
    /**
     * Display height and width in pixels and the size class, read once in onCreate and used only
     * for sizing the navigation buttons.
     */
    private int displayHeight;
    private int displayWidth;
    private String displaySize;

    /**
     * Left column that holds the navigation buttons; hidden in kids mode and refilled by
     * buildButtonView on every resume.
     */
    private LinearLayout myLayoutLeft = null;
    /**
     * Vertical container created anew by each buildButtonView call and added to myLayoutLeft only
     * when the button list is not empty.
     */
    private LinearLayout buttonLayout = null;
    /**
     * The first LinearLayout (Row)
     */
    LinearLayout deviceLinear1 = null;
    /**
     * The second LinearLayout (Row)
     */
    LinearLayout deviceLinear2 = null;
    /**
     * The third LinearLayout (Row)
     */
    LinearLayout deviceLinear3 = null;

    /**
     * Index of the LinearLayout that gets the next view
     */
    private int countLayoutDestiny = 0;
    /**
     * Number of Row
     */
    private int gridContainerNumber = 2;

    /**
     * ListView to show SysVar
     */
    private ListView mySysvarListView = null;

    /**
     * Wrapper around the system-variable list; visible only when kids mode is off and the
     * system-variable preference is on.
     */
    private LinearLayout myLinearLayout = null;

    /**
     * Most recent dialog opened by this activity; each dialog method overwrites it, and
     * onSaveInstanceState dismisses it so it does not outlive a recreation.
     */
    private Dialog myDialog = null;

    /**
     * Built once by buildExtraSysVarViews; later calls only call notifyDataSetChanged on it.
     */
    private SimpleAdapter mySysvarAdapter = null;

    /**
     * Handler created on the thread that calls dimmerTimer; the timer thread posts the dimming
     * step through it so the window is changed on that thread.
     */
    private Handler myDimmerHandler = null;
    /**
     * One-shot dimmer countdown: its first tick cancels it, and screenBrightness(false) schedules
     * a new one.
     */
    private Timer myDimmerTimer = null;
    /**
     * Dimmer delay in milliseconds. It starts at 1000, which screenBrightness treats as disabled,
     * and is replaced by the preference value after the first dimmer tick; any value of 1000 or
     * less keeps brightness handling off.
     */
    private int myDimmerTimerInt = 1000;
    
    /**
     * Handler and timer that close the activity after the back-to-home interval; both are set up
     * only by backOnHomeTimer.
     */
    private Handler myBackHomeHandler = null;
    private Timer myBackHomeTimer = null;

    /**
     * Update receiver registered in onResume and unregistered and set to null in onPause, so each
     * resume registers exactly one.
     */
    private BroadcastReceiver mReceiver = null;
    /**
     * True while the activity is in front; the receiver rebuilds the grid only while it is set.
     */
    private boolean isUserOnView = false;

    /**
     * System-variable preference, read in fetchPref; it controls the list's visibility and whether
     * the rotation rebuild fills it.
     */
    private boolean isShowViewSysvar = false;
    /**
     * Current screen mode: "Roomlist", "Functionlist" or "Favoritelist" list groups, any other
     * value is passed to getDevice together with userSelect. Both start from the intent and are
     * changed by tile and button clicks.
     */
    private String userClick = "";
    private String userSelect = "";
    /**
     * Set by onRestoreInstanceState and consumed by the next buildView, which then takes its
     * recreation branch.
     */
    private boolean isDisplayRotation = false;
    /**
     * True while a dialog that uses the selected-variable fields is open; when set,
     * onSaveInstanceState also stores those fields.
     */
    private boolean waiting = false;

    /**
     * Group entries for the list modes, filled by the DataBaseHelperSDK11 list calls; each map
     * needs a "Name" entry, read by createSupView.
     */
    private SubViews viewSupList = new SubViews();
    /**
     * Device models passed to DeviceCreator in buildDeviceViews and then turned into tiles by
     * buildViewModels.
     */
    private HMViews hmViews = new HMViews();

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        // Strict mode is set before super.onCreate, so it already applies to the activity's own
        // setup.
        MyStrictMode.setStricteMode();
        super.onCreate(savedInstanceState);
        setContentView(R.layout.linear_devicelist_view);
        // Static reference to the live screen; onDestroy clears it only while it still points at
        // this instance, so a newer Device is not unset.
        App.device = this;
        // The action bar is skipped when running under the unit-test flag.
        if(!GlobalDataPool.runJUnit) MyActionBar.setActionBar(this, true);
        
        isUserOnView = true;
        home24SharedPreferences = new Home24SharedPreferences(this);
        displayMessage = new Home24DisplayMessage(this, "com.dalvitro.homematic.tablet");
        appBackground = new AppBackground(this.getApplicationContext(), "com.dalvitro.homematic.tablet", home24SharedPreferences);
        // The intent must carry extras; getExtras() returning null would make this line throw, and
        // a missing key leaves userClick null for the equals calls in buildView.
        userClick = getIntent().getExtras().getString("EXTRA_USER_CLICK");
        userSelect = getIntent().getExtras().getString("EXTRA_USER_SELECT");
        // Preferences are read before the timers and layouts, because gridContainerNumber and
        // isShowViewSysvar are used below and in buildView.
        fetchPref();
        // With myDimmerTimerInt still 1000, the first tick after one second only loads the dimmer
        // preference and stops the timer; real dimming starts with the next
        // screenBrightness(false), which schedules the preference delay.
        dimmerTimer();
        // The back-to-home timer is started only here, so its interval counts from activity
        // creation.
        backOnHomeTimer();
        // Needs the content view set above, since it looks up the refresh container and both
        // scroll views.
        createSwipeRefreshLayout();
        
        DisplayDimensions dd = new DisplayDimensions(this, this);
        displayHeight = dd.getDisplayHeight();
        displayWidth = dd.getDisplayWidth();
        viewIsQuer = dd.isViewIsQuer();
        displaySize = dd.getDisplaySize();
        
        // Width divisor for navigation buttons: for example 1280 px in landscape gives 1280 / 7 =
        // 182 px, and 800 px in portrait gives 800 / 4 = 200 px.
        if (viewIsQuer) {
            viewAnzahlWidth = 7;
        } else {
            viewAnzahlWidth = 4;
        }

        // Define the left (button) LinearLayout
        myLayoutLeft = (LinearLayout) findViewById(R.id.deviceButtonScrollView);
        // Kids mode removes the navigation column, so only the current view stays reachable.
        if (KidsMode.isActive(getApplicationContext())) {
            myLayoutLeft.setVisibility(LinearLayout.GONE);
        }
        // The list and its wrapper are looked up once here; buildExtraSysVarViews later attaches
        // the adapter and click handlers.
        mySysvarListView = (ListView) findViewById(R.id.LinearListView003);
        myLinearLayout = (LinearLayout) findViewById(R.id.LinearListLayout003);
        
        // Kids mode wins over the system-variable preference, so the list stays hidden even when
        // the preference is on.
        if (KidsMode.isActive(getApplicationContext())) {
            myLinearLayout.setVisibility(LinearLayout.GONE);
        } else if (isShowViewSysvar) {
            myLinearLayout.setVisibility(LinearLayout.VISIBLE);
        } else {
            myLinearLayout.setVisibility(LinearLayout.GONE);
        }
    }
    
    /**
     * Wires pull-to-refresh and makes it depend on the two scroll positions, so a downward drag
     * inside a scrolled list scrolls it instead of starting a refresh.
     */
    private void createSwipeRefreshLayout() {

        swipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipe_container);
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // The spinner is switched on and then off again by a posted runnable right away,
                // so it shows only briefly; the actual refresh runs in OnUpdate, started with
                // EXTRA_UPDATE true.
                swipeRefreshLayout.setRefreshing(true);
                Log.d(TAG, "Start Swipe");

                (new Handler()).post(new Runnable() {
                    @Override
                    public void run() {
                        Log.d(TAG, "Stop Swipe");
                        swipeRefreshLayout.setRefreshing(false);
                        // A failure to start OnUpdate is only logged, so the pull gesture never
                        // crashes the screen.
                        try {
                            Intent i = new Intent(Device.this, OnUpdate.class);
                            i.putExtra("EXTRA_UPDATE", true);
                            startActivity(i);
                        } catch (Exception e) {
                            Log.e(TAG + " DeviceView", "Exception UpdateDialog " + e);
                        }
                    }
                });
            }
        });
        

        deviceScrollView = (ScrollView) findViewById(R.id.DeviceScrollView);
        // Listener registration is posted so it runs later on the UI thread instead of during
        // onCreate.
        deviceScrollView.post(new Runnable() {
            @Override
            public void run() {
                final ViewTreeObserver observer = deviceScrollView.getViewTreeObserver();
                observer.addOnScrollChangedListener(new ViewTreeObserver.OnScrollChangedListener() {
                    @Override
                    public void onScrollChanged() {
                        // Each scroll stores the new offset and re-evaluates the refresh switch at
                        // once.
                        deviceScrollViewScrollY = deviceScrollView.getScrollY();
                        isSwipeRefreshLayoutEnabled();
                    }
                });
            }
        });
        
        // Button Scroll View
        buttonScrollView = (ScrollView) findViewById(R.id.buttonScrollView);
        buttonScrollView.post(new Runnable() {
            @Override
            public void run() {
                final ViewTreeObserver observer = buttonScrollView.getViewTreeObserver();
                observer.addOnScrollChangedListener(new ViewTreeObserver.OnScrollChangedListener() {
                    @Override
                    public void onScrollChanged() {
                        // Same tracking for the navigation column; both offsets must be zero for a
                        // pull to refresh.
                        buttonScrollViewScrollY = buttonScrollView.getScrollY();
                        isSwipeRefreshLayoutEnabled();
                    }
                });
            }
        });
    }

    /**
     * Enables refresh only when both views are at the top; for example device offset 0 and button
     * offset 120 disables it, and 0 and 0 enables it again.
     */
    private void isSwipeRefreshLayoutEnabled() {
        
        Log.d(TAG, "ScrollView Device " + deviceScrollViewScrollY);
        Log.d(TAG, "ScrollView Button " + buttonScrollViewScrollY);

        // Checks for less-or-equal zero, so an overscrolled negative offset also counts as top.
        if (deviceScrollViewScrollY <= 0 && buttonScrollViewScrollY <= 0) {
            swipeRefreshLayout.setEnabled(true);
        } else {
            swipeRefreshLayout.setEnabled(false);
        }
    }

    /**
     * Register the broadcast receiver so that the view displays the current data
     */
    @Override
    protected void onResume() {
        // Registers the screen as active with MyActivityManager; onPause and onDestroy mark it
        // inactive again.
        super.onResume();
        MyActivityManager.setActive(Device.class);
        LinearLayout ll = (LinearLayout) findViewById(R.id.DeviceLinearLayout);
        // The background is set on every resume, so a change made in another screen shows on
        // return.
        appBackground.setBackground(ll, true);
        FullScreen.setOverPreferences(this, this);
        isUserOnView = true;
        // The connection object is kept across resumes, but its address is fetched again each
        // time.
        if(ccuConnection == null){
            ccuConnection = new CcuConnection(this.getApplicationContext(), "XML-API", 6000);
        }
        ccuConnection.fetchCCUIp();
        // The helper is reused, but gets the connection re-attached in case it was replaced.
        if(deviceSendStateHelper == null){
            deviceSendStateHelper = new DeviceSendStateHelper(this.getApplicationContext(),ccuConnection,"com.dalvitro.homematic.tablet.VIEW_UPDATE_RECEIVER");
        }else{
            deviceSendStateHelper.setCcuConnection(ccuConnection);
        }
        // Restores full brightness and restarts the dimmer countdown, once the dimmer delay has
        // been loaded.
        screenBrightness(false);
        isSwipeRefreshLayoutEnabled();
        // Both areas are rebuilt on every resume, so changes to buttons, devices or preferences
        // made elsewhere are shown.
        buildButtonView();
        buildView();

        try {
            IntentFilter intentFilter = new IntentFilter("com.dalvitro.homematic.tablet.VIEW_UPDATE_RECEIVER");
            // Creates and registers the receiver only when none exists; onPause sets it to null,
            // so every resume registers one fresh receiver.
            if (mReceiver == null) {
                mReceiver = new BroadcastReceiver() {
                    @Override
                    public void onReceive(Context context, Intent intent) {
                        String action = intent.getAction();

                        if (action.equals("com.dalvitro.homematic.tablet.VIEW_UPDATE_RECEIVER")) {

                            // Update broadcasts are ignored while an update service runs and on
                            // the three group-list screens, where the grid shows groups, not
                            // states.
                            if(!GlobalDataPool.runManualUpdateService && !GlobalDataPool.runUpdateService) {

                                if (userClick.equals("Roomlist") || userClick.equals("Functionlist") || userClick.equals("Favoritelist")) {
                                    // dont update at this point
                                } else {

                                    Home24Log.setInfo(TAG + " DeviceView" + action);
                                    // Only rebuilds while the activity is in front, although the
                                    // receiver is unregistered in onPause anyway.
                                    if (isUserOnView) {
                                        if (!GlobalDataPool.runManualUpdateService && !GlobalDataPool.runUpdateService) {
                                            buildView();
                                        }
                                    }
                                }
                            }
                        }
                    }
                };
                Device.this.registerReceiver(mReceiver, intentFilter);
            }
        } catch (Exception e) {
            // A registration failure is logged, leaving the screen without live updates until the
            // next resume.
            Home24Log.setError(e);
        }
    }

    /**
     * Unregister the broadcast receiver
     */
    @Override
    protected void onPause() {
        // Marks the screen inactive with MyActivityManager and restores full brightness before the
        // screen leaves.
        super.onPause();
        MyActivityManager.setUnactiv(Device.class);
        screenBrightness(false);
        // The dimmer countdown is stopped while paused; onResume starts it again.
        if (myDimmerTimerInt > 1000 && myDimmerTimer != null) {
            myDimmerTimer.cancel();
            myDimmerTimer = null;
        }
        // Unregistering stops broadcasts from rebuilding hidden views; setting the field to null
        // lets onResume register a new receiver.
        if (mReceiver != null) {
            unregisterReceiver(mReceiver);
            mReceiver = null;
        }
        isUserOnView = false;
    }

    /**
     * Kill all views when destroying
     */
    @Override
    public void onDestroy() {
        // Releases what the activity holds: the static reference, both timers, the list adapter
        // and the dialog.
        super.onDestroy();
        // Clears the static reference only when it still points here, so a newer instance keeps
        // its entry.
        if (App.device == this)
            App.device = null;
        MyActivityManager.setUnactiv(Device.class);
        isUserOnView = false;
        Log.d(TAG + " DeviceView", "onDestroy()");

        try {
            // A java.util.Timer keeps its thread until cancel, so both timers are cancelled here
            // to stop them posting into a destroyed activity.
            if (myDimmerTimer != null) {
                myDimmerTimer.cancel();
                myDimmerTimer = null;
            }
            if (myDimmerHandler != null) {
                myDimmerHandler = null;
            }
        } catch (Exception e) {
            Log.e(TAG + " DeviceView", "Exception Dimmer " + e);
        }
        
        try {
            if (myBackHomeTimer != null) {
                myBackHomeTimer.cancel();
                myBackHomeTimer = null;
            }
            if (myBackHomeHandler != null) {
                myBackHomeHandler = null;
            }
        } catch (Exception e) {
            Log.e(TAG + " DeviceView", "Exception BackHome " + e);
        }

        // List references are dropped only when the list was in use.
        if (isShowViewSysvar) {
            try {
                mySysvarListView = null;
                mySysvarAdapter = null;
            } catch (Exception e) {
                Log.e(TAG + " DeviceView", "Exception SysVar " + e);
            }
        }

        try {
            myLayoutLeft = null;
            myDialog = null;
        } catch (Exception e) {
            Log.e(TAG + " DeviceView", "Exception " + e);
        }
        // Dropping the connection forces onResume of a new instance to create its own.
        if (ccuConnection != null) {
            ccuConnection = null;
        }
    }

    /**
     * Inflate menu.xml
     */
    @Override
    public boolean onCreateOptionsMenu(final Menu menu) {
        MenuInflater inflater = getMenuInflater();

        // Kids mode inflates a reduced menu resource.
        if (KidsMode.isActive(getApplicationContext())) {
            inflater.inflate(R.menu.device_kids, menu);
        } else {
            inflater.inflate(R.menu.device, menu);
        }
        return true;
    }

    /**
     * Handle menu.xml actions
     */
    @Override
    public boolean onOptionsItemSelected(final MenuItem item) {
        // Any menu action counts as user activity and resets brightness and the dimmer countdown.
        screenBrightness(false);
        Intent i;
        switch (item.getItemId()) {
            // The up button closes the screen, except in kids mode, where the password dialog must
            // be passed first.
            case android.R.id.home:
                // KidsMode
                if (KidsMode.isActive(getApplicationContext())) {
                    onKidsModeDialog(getApplicationContext());
                    break;
                } else {
                    finish();
                    break;
                }
            // Opens the system-variable parser with EXTRA_COMING_FROM_HOME set to true.
            case R.id.sysVarXml:
                i = new Intent(this, SysvarXMLParsing.class);
                i.putExtra("EXTRA_COMING_FROM_HOME", true);
                startActivity(i);
                break;
            case R.id.programXml:
                i = new Intent(this, ProgramXMLParsing.class);
                startActivity(i);
                break;
            // Same update start as the pull-to-refresh gesture, with the same logged-only failure.
            case R.id.stateXml:
                try {
                    i = new Intent(this, OnUpdate.class);
                    i.putExtra("EXTRA_UPDATE", true);
                    startActivity(i);
                } catch (Exception e) {
                    Log.e(TAG + " DeviceView", "Exception UpdateDialog " + e);
                }
                break;
            // Closes the whole app through App.close with the shared preferences.
            case R.id.exit:
                App.close(getApplicationContext(), home24SharedPreferences);
                break;
            default:
                break;
        }
        return true;
    }

    /**
     * Save the instance state
     */
    @Override
    protected void onSaveInstanceState(final Bundle saveState) {
        super.onSaveInstanceState(saveState);
        // The open dialog is dismissed so its window is not leaked when the activity is recreated;
        // it is not reopened afterwards.
        if (myDialog != null) {
            myDialog.dismiss();
        }
        // The waiting flag is always stored; the selected variable fields are added only while a
        // dialog is waiting.
        saveState.putBoolean("waiting", waiting);

        if (waiting) {
            saveState.putBoolean("waiting", waiting);
            saveState.putString("varName", varName);
            saveState.putString("varId", varId);
            saveState.putString("varValue", varValue);
            saveState.putString("varType", varType);
            saveState.putString("varTimestamp", varTimestamp);
            saveState.putInt("varPosition", varPosition);
        }
    }

    /**
     * Restore the instance state
     */
    @Override
    public void onRestoreInstanceState(final Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        // Runs before onResume, so the flags set here reach the buildView call made there.
        waiting = savedInstanceState.getBoolean("waiting");
        // Makes the next buildView take the recreation branch, which reloads the group list for
        // the current mode.
        isDisplayRotation = true;

        // The variable fields are static, so they survive a recreation in the same process anyway;
        // the bundle restores them only while waiting.
        if (waiting) {
            varName = savedInstanceState.getString("varName");
            varId = savedInstanceState.getString("varId");
            varValue = savedInstanceState.getString("varValue");
            varType = savedInstanceState.getString("varType");
            varTimestamp = savedInstanceState.getString("varTimestamp");
            varPosition = savedInstanceState.getInt("varPosition");
        }
    }

    /**
     * The back button
     */
    @Override
    public boolean onKeyDown(final int keyCode, final KeyEvent event) {
        // Any key press counts as activity and resets brightness.
        screenBrightness(false);
        boolean z;

        // Only the first back event is handled, so holding the key does not close several screens;
        // in kids mode it opens the password dialog instead of finishing.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && (event.getRepeatCount() == 0)) {
            if (KidsMode.isActive(getApplicationContext())) {
                onKidsModeDialog(getApplicationContext());
            } else {
                finish();
            }
            z = true;
        } else {
            z = super.onKeyDown(keyCode, event);
        }
        return z;
    }

    /**
     * Read the default shared preferences
     */
    private void fetchPref() {

        // Dev Optionen
        GlobalDataPool.characterLength = home24SharedPreferences.getCharacterLength();

        // SysVar
        isShowViewSysvar = home24SharedPreferences.isViewSysvar();
        // Number of visible grid columns; the round-robin placement in addViewDevice and
        // buildViewModels handles one, two or three.
        gridContainerNumber = home24SharedPreferences.getGridContainerNumber();

    }

    private void buildButtonView() {
        // The preference flag is raised only for the duration of the database call that refreshes
        // the home button list.
        GlobalDataPool.userIsInPreferences = true;
        DataBaseHelperSDK11.addHomeButtonToButtonList(this);
        GlobalDataPool.userIsInPreferences = false;
        // Removes the previous buttons first, since this runs on every resume.
        myLayoutLeft.removeAllViewsInLayout();
        buttonLayout = new LinearLayout(this);
        buttonLayout.setOrientation(LinearLayout.VERTICAL);
        try {
            // With an empty list nothing is added and the left column stays empty.
            if (HomeButtonList.getList().size() > 0) {
                for (HomeButton button : HomeButtonList.getList()) {
                    // Only these six button types get a tile here; other types in the list are
                    // skipped.
                    if (button.getType().equals("Favorite") || button.getType().equals("Function")  || button.getType().equals("Room") || button.getType().equals("Favoritelist")  || button.getType().equals("Functionlist") || button.getType().equals("Roomlist")) {

                        Log.d(TAG + " DeviceView", "Name " + button.getName());
                        LinearLayout ll = new LinearLayout(this);
                        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                        lp.setMargins(1, 1, 1, 1);
                        ll.addView(getButton(button), lp);
                        // Wrapper width is one share of the display width, for example 1280 / 7 =
                        // 182 px in landscape.
                        ll.setMinimumWidth(displayWidth / viewAnzahlWidth);
                        buttonLayout.addView(ll);

                    }
                }
                myLayoutLeft.addView(buttonLayout);
            }
        } catch (Exception e) {
            // An exception aborts the loop; buttonLayout is then never attached, so the column
            // stays empty.
            Log.e(TAG + " DeviceView", e.getMessage(), e);
        }
    }

    /**
     * Create Device names and values for main view
     */
    private void buildView() {

        // Build 3 Columns only one time
        countLayoutDestiny = 0;
        // The column layouts are looked up and their visibility set only on the first call; later
        // calls only clear them, so a changed column count needs a new activity.
        if (deviceLinear1 == null) {
            deviceLinear1 = (LinearLayout) findViewById(R.id.deviceLinear1);
        } else {
            deviceLinear1.removeAllViews();
        }
        if (deviceLinear2 == null) {
            deviceLinear2 = (LinearLayout) findViewById(R.id.deviceLinear2);
            if (gridContainerNumber >= 2) {
                deviceLinear2.setVisibility(LinearLayout.VISIBLE);
            } else {
                deviceLinear2.setVisibility(LinearLayout.GONE);
            }
        } else {
            deviceLinear2.removeAllViews();
        }
        if (deviceLinear3 == null) {
            deviceLinear3 = (LinearLayout) findViewById(R.id.deviceLinear3);

            if (gridContainerNumber >= 3) {
                deviceLinear3.setVisibility(LinearLayout.VISIBLE);
            } else {
                deviceLinear3.setVisibility(LinearLayout.GONE);
            }

        } else {
            deviceLinear3.removeAllViews();
        }

        // Test for rotation view rebuild
        if ((deviceLinear1 != null) && (isDisplayRotation)) {
            isDisplayRotation = false;
            if (userClick.equals("Functionlist") || userClick.equals("Roomlist") || userClick.equals("Favoritelist")) {
                // The recreated activity starts with an empty viewSupList.
                if (userClick.equals("Functionlist")) {
                    DataBaseHelperSDK11.addFunctionToViewSupList(this, viewSupList);
                } else if (userClick.equals("Roomlist")) {
                    DataBaseHelperSDK11.addRoomToViewSupList(this, viewSupList);
                } else {
                    DataBaseHelperSDK11.addFavoriteToViewSupList(this, viewSupList);
                }
                // Turns the list mode into the type that sub tiles set, for example "Roomlist"
                // becomes "Room".
                buildSubViews(userClick.replace("list", ""));
            } else {
                // Here buildDeviceViews runs without a preceding getDevice call, unlike the normal
                // branch.
                buildDeviceViews(userClick);
            }
            // Recreation fills the system-variable list only when the preference is on, while the
            // normal branch always calls it.
            if (isShowViewSysvar) {
                buildExtraSysVarViews(Device.this);
            }
        } else {
            // While an update service runs nothing is built; the columns cleared above stay empty
            // and only a notice is shown.
            if(!GlobalDataPool.runUpdateService && !GlobalDataPool.runManualUpdateService) {
                // The device-view flag is raised only while this build runs and lowered after the
                // system-variable list.
                GlobalDataPool.runDeviceView = true;
                if (userClick.equals("Functionlist")) {
                    // db call
                    DataBaseHelperSDK11.addFunctionToViewSupList(this, viewSupList);
                    buildSubViews("Function");
                } else if (userClick.equals("Roomlist")) {
                    // db call
                    DataBaseHelperSDK11.addRoomToViewSupList(this, viewSupList);
                    buildSubViews("Room");
                } else if (userClick.equals("Favoritelist")) {
                    // db call
                    DataBaseHelperSDK11.addFavoriteToViewSupList(this, viewSupList);
                    buildSubViews("Favorite");
                } else {
                    // Loads the devices for the selected entry, using userClick as the type,
                    // userSelect as the name and the current character length.
                    DataBaseHelperSDK11.getDevice(this, userClick, userSelect, "com.dalvitro.homematic.tablet", GlobalDataPool.characterLength);
                    buildDeviceViews(userClick);
                }
                buildExtraSysVarViews(Device.this);
                GlobalDataPool.runDeviceView = false;
            }else{
                displayMessage.setMessage(getString(R.string.runningUpdate));
            }
        }
    }

    /**
     * Add LinearLayout Row for grid
     */
    private void addViewDevice(final View view) {
        // Round-robin placement: with three columns, tiles 0, 1, 2, 3 go to columns 1, 2, 3, 1;
        // with two columns to 1, 2, 1, 2. buildView resets the counter to zero first.
        if(countLayoutDestiny == 0){
            deviceLinear1.addView(view);
        }else if (countLayoutDestiny == 1) {            
            deviceLinear2.addView(view);
        }else if (countLayoutDestiny == 2) {
            deviceLinear3.addView(view);
        }
        countLayoutDestiny++;
        // The counter wraps when it reaches the column count, so with one column every tile goes
        // to the first column.
        if (countLayoutDestiny == gridContainerNumber) {
            countLayoutDestiny = 0;
        }
    }

    /**
     * Display all device viewModels for one room or one function
     * 
     * @param device
     *            the room or function
     */
    private void buildDeviceViews(String device) {
        // The character length is read again, so a preference change applies to this build.
        GlobalDataPool.characterLength = home24SharedPreferences.getCharacterLength();
        
        // Creates the device models from the preferences for open windows, battery display and the
        // remote view type, writing into hmViews.
        DeviceCreator dc = new DeviceCreator(getApplicationContext(), hmViews, GlobalDataPool.characterLength, home24SharedPreferences.isOpenWindows(), home24SharedPreferences.isShowBattery(), "com.dalvitro.homematic.tablet" );
        dc.setKey(home24SharedPreferences.getFernbedienungsViewType());
        dc.greateDevice();
        
        // Turns the models in hmViews into tiles after DeviceCreator has run.
        buildViewModels();        
    }

    @SuppressLint("InflateParams")
    private void buildViewModels() {
        // Column one is cleared again here, in addition to the clearing in buildView.
        deviceLinear1.removeAllViewsInLayout();
        View view = null;
        LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        // Dispatches on the model class; the first matching instanceof wins, so a subclass listed
        // below its superclass would get the superclass row.
        for (Object obj : hmViews.getList()) {
            if (obj instanceof HMSwitch) {
                HMSwitch hm = (HMSwitch) obj;
                view = buildHMSwitch(inflater, hm);
            } else if (obj instanceof HMKlima) {
                HMKlima hm = (HMKlima) obj;
                view = buildHMKlima(inflater, hm);
            } else if (obj instanceof HMTemperatur) {
                HMTemperatur hm = (HMTemperatur) obj;
                view = buildHMTemperatur(inflater, hm);
            } else if (obj instanceof HMKeyMatic) {
                HMKeyMatic hm = (HMKeyMatic) obj;
                view = buildHMKeyMatic(inflater, hm);
            } else if (obj instanceof HMValues) {
                HMValues hm = (HMValues) obj;
                view = buildHMValues(inflater, hm);
            } else if (obj instanceof HMWithSlider) {
                HMWithSlider hm = (HMWithSlider) obj;
                view = buildHMWithSlider(inflater, hm);
            } else if (obj instanceof HMKey) {
                HMKey hm = (HMKey) obj;
                view = buildHMKey(inflater, hm);
            } else if (obj instanceof HMProgramm) {
                HMProgramm hm = (HMProgramm) obj;
                view = buildHMProgramm(inflater, hm);
            } else if (obj instanceof HMSysVarBoolean) {
                HMSysVarBoolean hm = (HMSysVarBoolean) obj;
                view = buildHMSysVarBoolean(inflater, hm);
            } else if (obj instanceof HMSysVarNumber) {
                HMSysVarNumber hm = (HMSysVarNumber) obj;
                view = buildHMSysVarNumber(inflater, hm);
            } else if (obj instanceof HMSysVarText) {
                HMSysVarText hm = (HMSysVarText) obj;
                view = buildHMSysVarText(inflater, hm);
            } else if (obj instanceof HMSysVarWert) {
                HMSysVarWert hm = (HMSysVarWert) obj;
                view = buildHMSysVarWert(inflater, hm);
            } else if (obj instanceof HMRgbwColor) {
                HMRgbwColor hm = (HMRgbwColor) obj;
                view = buildHMRgbwColor(inflater, hm);
            } else if (obj instanceof HMRgbwProgram) {
                HMRgbwProgram hm = (HMRgbwProgram) obj;
                view = buildHMRgbwProgram(inflater, hm);
            }else if (obj instanceof VIRRgbwColor){
                VIRRgbwColor hm = (VIRRgbwColor)obj;
                view = buildVIRRgbwColor(inflater, hm);
            }else if (obj instanceof VIRKelvin){
                VIRKelvin hm = (VIRKelvin)obj;
                view = buildVIRKelvin(inflater, hm);
            }else if (obj instanceof HMUnknown) {
                HMUnknown hm = (HMUnknown) obj;
                view = buildHMUnknown(inflater, hm);
            }else if (obj instanceof HMTorMatic) {
                HMTorMatic hm = (HMTorMatic) obj;
                view = buildHMTorMatic(inflater, hm);
            }

            // Same round-robin as addViewDevice, continuing from the counter left by buildView.
            if (countLayoutDestiny == 0) {
                deviceLinear1.addView(view);
            } else if (countLayoutDestiny == 1) {
                deviceLinear2.addView(view);
            } else if (countLayoutDestiny == 2) {
                deviceLinear3.addView(view);
            }
            countLayoutDestiny++;
            if (countLayoutDestiny == gridContainerNumber) {
                countLayoutDestiny = 0;
            }
        }

    }

    /**
     * Attaches the extras dialog only when display-only mode is off and the device is operable;
     * otherwise the row gets no long click at all. Returns the same view.
     */
    private LinearLayout createOnLongClickListenerForIconsAndInvert(LinearLayout convertView, final String stateId, final String channelName, boolean isOperate, final boolean invert) {
        if(!home24SharedPreferences.isOnlyDisplayed() && isOperate){
                convertView.setOnLongClickListener(new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View v) {
                        onStateExtrasDialog(stateId, channelName, invert);
                        return true;
                    }
                });
            }
        return convertView;
    }

    /**
     * Display a dialog if a user long clicks on a device
     * 
     * @param stateId
     *            STATE
     */
    protected void onStateExtrasDialog(final String stateId, final String channelName, final boolean invert) {
        Home24Log.setDebug("onStateExtrasDialog");
        // Marks the dialog as waiting, so a rotation while it is open saves the variable fields;
        // each button clears it again.
        waiting = true;
        myDialog = new Dialog(this);
        myDialog.setContentView(R.layout.dialog_state_extras);
        myDialog.setTitle(getString(R.string.customize_device));

        TextView text = (TextView) myDialog.findViewById(R.id.TextFernbedienung);
        text.setText(channelName);

        Button buttonIcon = (Button) myDialog.findViewById(R.id.ButtonIcon);
        buttonIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onIconActivity(stateId, channelName);
                waiting = false;
                myDialog.cancel();
            }
        });
        

        Button buttonInvert = (Button) myDialog.findViewById(R.id.ButtonInvert);
        buttonInvert.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Stores the opposite of the current invert flag; the grid shows it only after the
                // next rebuild.
                DataBaseHelperSDK11.updateStateInvert(getApplicationContext(), stateId, (!invert));
                waiting = false;
                myDialog.cancel();
            }
        });

        Button buttonExit = (Button) myDialog.findViewById(R.id.ButtonExit);
        buttonExit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                waiting = false;
                myDialog.cancel();
            }
        });

        // The helper's result replaces myDialog, so the shown dialog is the one it returns.
        myDialog = DialogHelper.autoClose(myDialog);
        myDialog.show();
    }

    /**
     * Opens the icon picker on long press unless the icon lock preference is set; returns the same
     * view.
     */
    private LinearLayout createOnLongClickListenerForIcons(LinearLayout convertView, final String stateId, final String channelName) {
        if(!home24SharedPreferences.isLockIcon()){
            convertView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    onIconActivity(stateId, channelName);
                    return true;
                }

            });
        }
        return convertView;
    }
    
    /**
     * Create basic RelativeLayout to show an unknown device
     * 
     * @param inflater
     * @param hm
     *            HMUnknown
     * @return
     */
    @SuppressLint("InflateParams") private View buildHMUnknown(LayoutInflater inflater, final HMUnknown hm) {
        // Unknown devices show the localized unknown label and no value; the row is active even in
        // display-only mode.
        Home24Log.setDebug("HMSwitch " + hm.getChannelName());
        View convertView = (RelativeLayout) inflater.inflate(R.layout.row_device, null);

        LinearLayout deviceRowll = (LinearLayout) convertView.findViewById(R.id.RowDeviceLinearLayout);
        deviceRowll.setFocusable(true);
        appBackground.setBackgroundItems(deviceRowll);

        ImageView iv = (ImageView) convertView.findViewById(R.id.RowDeviceIcon);
        // The model's icon is an Integer resource id and is unboxed for setImageResource.
        iv.setImageResource(((Integer) hm.getIcon()).intValue());

        TextView name = (TextView) convertView.findViewById(R.id.RowDeviceName);
        name.setText(hm.getChannelName());
        home24SharedPreferences.createTextSizeOfDeviceName(name);

        TextView desc = (TextView) convertView.findViewById(R.id.RowDeviceBez);
        final String descS = getResources().getString(R.string.unknown);
        desc.setText(descS);
        home24SharedPreferences.createTextSizeOfDeviceValues(desc);

        TextView descV = (TextView) convertView.findViewById(R.id.RowDeviceValue);
        descV.setText("");
        home24SharedPreferences.createTextSizeOfDeviceValues(descV);

        deviceRowll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A click sends the label and the model through UnknownSendMail, then calls
                // onResume directly, which reloads the connection and rebuilds both areas.
                UnknownSendMail unknownSendMail = new UnknownSendMail(getApplicationContext());
                unknownSendMail.send(descS, hm);
                onResume();
            }
        });

        return convertView;
    }

    /**
     * Create basic RelativeLayout to show HMSwich like lights etc.
     * 
     * @param inflater
     * @param hm
     *            HMSwitch
     * @return
     */
    @SuppressLint("InflateParams") private View buildHMSwitch(LayoutInflater inflater, final HMSwitch hm) {
        Home24Log.setDebug("HMSwitch " + hm.getChannelName());
        View convertView = (RelativeLayout) inflater.inflate(R.layout.row_device, null);

        LinearLayout deviceRowll = (LinearLayout) convertView.findViewById(R.id.RowDeviceLinearLayout);
        deviceRowll.setFocusable(true);
        appBackground.setBackgroundItems(deviceRowll);

        ImageView iv = (ImageView) convertView.findViewById(R.id.RowDeviceIcon);
        iv.setImageResource(((Integer) hm.getIcon()).intValue());

        TextView name = (TextView) convertView.findViewById(R.id.RowDeviceName);
        name.setText(hm.getChannelName());
        home24SharedPreferences.createTextSizeOfDeviceName(name);

        TextView desc = (TextView) convertView.findViewById(R.id.RowDeviceBez);
        desc.setText("");
        home24SharedPreferences.createTextSizeOfDeviceValues(desc);

        TextView descV = (TextView) convertView.findViewById(R.id.RowDeviceValue);
        descV.setText(hm.getDescriptionValue());
        home24SharedPreferences.createTextSizeOfDeviceValues(descV);

        // The click handler is attached only for operable devices while display-only mode is off.
        if(!home24SharedPreferences.isOnlyDisplayed() && hm.isOperate()){
            deviceRowll.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(checkOnClick()){
                        // When isWithoutDevicesDialog() returns true the confirmation dialog is
                        // shown; otherwise the message appears and the state is sent at once with
                        // "1" and the model's state value.
                        if (home24SharedPreferences.isWithoutDevicesDialog()) {
                            // STATE
                            onSendRequestDialog(hm.getChannelName(), hm.getStateType(), hm.getDeviceType(), hm.getStateId(), hm.getStateValue());
                        } else {
                            displayMessage.setMessage(hm.getChannelName());
                            deviceSendStateHelper.setDeviceState(hm.getStateType(), hm.getDeviceType(), hm.getStateId(), "1", hm.getStateValue());
                        }
                    }
                }
            });
        }

        // Rows of the siSCHLIESSER type get the extras dialog with invert on long press; others
        // get only the icon picker.
        if(DeviceType.getType(hm.getDeviceType(), hm.getStateType()) == DeviceType.Type.siSCHLIESSER){
            createOnLongClickListenerForIconsAndInvert(deviceRowll, hm.getStateId(), hm.getChannelName(), hm.isOperate(), hm.isInvert());
        }else{
            createOnLongClickListenerForIcons(deviceRowll, hm.getStateId(), hm.getChannelName());
        }
        return convertView;
    }

    @SuppressLint("InflateParams") private View buildHMTorMatic(LayoutInflater inflater, final HMTorMatic hm) {
        // Builds the three-button door row; each button sends a fixed value as both of the last
        // two arguments, without the display-only or operate checks used by the other rows.
        Home24Log.setDebug("HMKey " + hm.getChannelName());
        View convertView = (RelativeLayout) inflater.inflate(R.layout.row_device_tormatic, null);

        LinearLayout deviceRowll = (LinearLayout) convertView.findViewById(R.id.RowTorMaticDeviceLayout);
        appBackground.setBackgroundItems(deviceRowll);

        ImageView iv = (ImageView) convertView.findViewById(R.id.RowTorMaticDeviceIcon);
        iv.setImageResource(((Integer) hm.getIcon()).intValue());

        TextView name = (TextView) convertView.findViewById(R.id.RowTorMaticDeviceName);
        name.setText(hm.getChannelName());
        home24SharedPreferences.createTextSizeOfDeviceName(name);

        TextView desc = (TextView) convertView.findViewById(R.id.RowTorMaticDeviceBez);
        desc.setText(hm.getDescription());

        TextView descV = (TextView) convertView.findViewById(R.id.RowTorMaticDeviceBezValue);
        descV.setText(hm.getDescriptionValue());

        // The button with the Closed id sends "3" and the one with the Open id sends "1"; the
        // variable names follow the opposite pairing.
        Button open = (Button) convertView.findViewById(R.id.RowTorMaticDeviceImageViewClosed);
        open.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                deviceSendStateHelper.setDeviceState(hm.getStateType(), hm.getDeviceType(), hm.getStateId(), "3", "3");
            }
        });

        Button closed = (Button) convertView.findViewById(R.id.RowTorMaticDeviceImageViewOpen);
        closed.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                deviceSendStateHelper.setDeviceState(hm.getStateType(), hm.getDeviceType(), hm.getStateId(), "1", "1");
            }
        });

        Button ventilation = (Button) convertView.findViewById(R.id.RowTorMaticDeviceImageViewVentilation);
        ventilation.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                deviceSendStateHelper.setDeviceState(hm.getStateType(), hm.getDeviceType(), hm.getStateId(), "4", "4");
            }
        });

        return convertView;
    }

    /**
     * 
     * @param inflater
     * @param hm
     * @return
     */
    @SuppressLint("InflateParams") private View buildHMRgbwColor(LayoutInflater inflater, final HMRgbwColor hm) {
        // Colour rows show the numeric value on a background taken from Helper.
        Home24Log.setDebug("HMValues " + hm.getChannelName());
        View convertView = (RelativeLayout) inflater.inflate(R.layout.row_device, null);

        LinearLayout deviceRowll = (LinearLayout) convertView.findViewById(R.id.RowDeviceLinearLayout);
        deviceRowll.setFocusable(true);
        appBackground.setBackgroundItems(deviceRowll);
        ImageView iv = (ImageView) convertView.findViewById(R.id.RowDeviceIcon);
        iv.setImageResource(((Integer) hm.getIcon()).intValue());

        TextView name = (TextView) convertView.findViewById(R.id.RowDeviceName);
        name.setText(hm.getChannelName());
        home24SharedPreferences.createTextSizeOfDeviceName(name);

        TextView desc = (TextView) convertView.findViewById(R.id.RowDeviceBez);
        desc.setText(hm.getDescription());
        home24SharedPreferences.createTextSizeOfDeviceValues(desc);

        TextView descV = (TextView) convertView.findViewById(R.id.RowDeviceValue);
        descV.setText(hm.getDescriptionValue());

        // The value must be an integer string; Integer.parseInt throws otherwise, and nothing here
        // catches it. The seven-colour flag picks a different mapping in Helper.
        if (hm.isSevenColor()) {
            descV.setBackgroundColor(Helper.getRgbwColor7Leds(Integer.parseInt(hm.getDescriptionValue())));
        } else {
            descV.setBackgroundColor(Helper.getRgbwColor(Integer.parseInt(hm.getDescriptionValue())));
        }

        home24SharedPreferences.createTextSizeOfDeviceValues(descV);

        if (!home24SharedPreferences.isOnlyDisplayed() && hm.isOperate()) {
            deviceRowll.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The shared DeviceDialogs is created on first use with the current connection
                    // and reused by every later row click.
                    if(checkOnClick()){
                        if (deviceDialogs == null) {
                            deviceDialogs = new DeviceDialogs(Device.this, ccuConnection);
                        }
                        deviceDialogs.onRgbwColorDialog(hm);
                    }
                }
            });
        }
        createOnLongClickListenerForIcons(deviceRowll, hm.getStateId(), hm.getChannelName());
        return convertView;
    }
    
    /**
     * 
     * @param inflater
     * @param hm
     * @return
     */
    @SuppressLint("InflateParams") private View buildVIRRgbwColor(LayoutInflater inflater, final VIRRgbwColor hm) {
        // Like the colour row, but the value text is blanked and the background colour is parsed
        // from the value string.
        Home24Log.setDebug("HMValues " + hm.getChannelName());
        View convertView = (RelativeLayout) inflater.inflate(R.layout.row_device, null);

        LinearLayout deviceRowll = (LinearLayout) convertView.findViewById(R.id.RowDeviceLinearLayout);
        deviceRowll.setFocusable(true);
        appBackground.setBackgroundItems(deviceRowll);
        ImageView iv = (ImageView) convertView.findViewById(R.id.RowDeviceIcon);
        iv.setImageResource(((Integer) hm.getIcon()).intValue());

        TextView name = (TextView) convertView.findViewById(R.id.RowDeviceName);
        name.setText(hm.getChannelName());
        home24SharedPreferences.createTextSizeOfDeviceName(name);

        TextView desc = (TextView) convertView.findViewById(R.id.RowDeviceBez);
        desc.setText(hm.getDescription());
        home24SharedPreferences.createTextSizeOfDeviceValues(desc);

        TextView descV = (TextView) convertView.findViewById(R.id.RowDeviceValue);
        descV.setText("");
        
        descV.setBackgroundColor(Helper.getColorFromString(hm.getDescriptionValue()));

        home24SharedPreferences.createTextSizeOfDeviceValues(descV);

        if (!home24SharedPreferences.isOnlyDisplayed() && hm.isOperate()) {
            deviceRowll.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(checkOnClick()){
                        if (deviceDialogs == null) {
                            deviceDialogs = new DeviceDialogs(Device.this, ccuConnection);
                        }
                        deviceDialogs.onVIRRgbwColorDialog(hm);
                    }
                }
            });
        }
        createOnLongClickListenerForIcons(deviceRowll, hm.getStateId(), hm.getChannelName());
        return convertView;
    }
    
    /**
     * 
     * @param inflater
     * @param hm
     * @return
     */
    @SuppressLint("InflateParams") private View buildVIRKelvin(LayoutInflater inflater, final VIRKelvin hm) {
        // Colour-temperature rows show the value as text and open the Kelvin slider dialog on
        // click.
        Home24Log.setDebug("HMValues " + hm.getChannelName());
        View convertView = (RelativeLayout) inflater.inflate(R.layout.row_device, null);

        LinearLayout deviceRowll = (LinearLayout) convertView.findViewById(R.id.RowDeviceLinearLayout);
        deviceRowll.setFocusable(true);
        appBackground.setBackgroundItems(deviceRowll);
        ImageView iv = (ImageView) convertView.findViewById(R.id.RowDeviceIcon);
        iv.setImageResource(((Integer) hm.getIcon()).intValue());

        TextView name = (TextView) convertView.findViewById(R.id.RowDeviceName);
        name.setText(hm.getChannelName());
        home24SharedPreferences.createTextSizeOfDeviceName(name);

        TextView desc = (TextView) convertView.findViewById(R.id.RowDeviceBez);
        desc.setText(hm.getDescription());
        home24SharedPreferences.createTextSizeOfDeviceValues(desc);

        TextView descV = (TextView) convertView.findViewById(R.id.RowDeviceValue);
        descV.setText(hm.getDescriptionValue());

        home24SharedPreferences.createTextSizeOfDeviceValues(descV);

        if (!home24SharedPreferences.isOnlyDisplayed() && hm.isOperate()) {
            deviceRowll.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(checkOnClick()){
                        if (deviceDialogs == null) {
                            deviceDialogs = new DeviceDialogs(Device.this, ccuConnection);
                        }
                        deviceDialogs.onSliderVIRKelvin(hm);
                    }
                }
            });
        }
        createOnLongClickListenerForIcons(deviceRowll, hm.getStateId(), hm.getChannelName());
        return convertView;
    }

    /**
     * 
     * @param inflater
     * @param hm
     * @return
     */
    @SuppressLint("InflateParams") private View buildHMRgbwProgram(LayoutInflater inflater, final HMRgbwProgram hm) {
        // Program rows for the colour device open the program dialog on click when operable.
        Home24Log.setDebug("HMRgbwProgram " + hm.getChannelName());
        View convertView = (RelativeLayout) inflater.inflate(R.layout.row_device, null);

        LinearLayout deviceRowll = (LinearLayout) convertView.findViewById(R.id.RowDeviceLinearLayout);
        deviceRowll.setFocusable(true);
        appBackground.setBackgroundItems(deviceRowll);

        ImageView iv = (ImageView) convertView.findViewById(R.id.RowDeviceIcon);
        iv.setImageResource(((Integer) hm.getIcon()).intValue());

        TextView name = (TextView) convertView.findViewById(R.id.RowDeviceName);
        name.setText(hm.getChannelName());
        home24SharedPreferences.createTextSizeOfDeviceName(name);

        TextView desc = (TextView) convertView.findViewById(R.id.RowDeviceBez);
        desc.setText(hm.getDescription());
        home24SharedPreferences.createTextSizeOfDeviceValues(desc);

        TextView descV = (TextView) convertView.findViewById(R.id.RowDeviceValue);
        descV.setText(hm.getDescriptionValue());
        home24SharedPreferences.createTextSizeOfDeviceValues(descV);

        if (!home24SharedPreferences.isOnlyDisplayed() && hm.isOperate()) {
            deviceRowll.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(checkOnClick()){
                        if (deviceDialogs == null) {
                            deviceDialogs = new DeviceDialogs(Device.this, ccuConnection);
                        }
                        deviceDialogs.onRgbwProgramDialog(hm);
                    }
                }
            });
        }
        createOnLongClickListenerForIcons(deviceRowll, hm.getStateId(), hm.getChannelName());
        return convertView;
    }

    /**
     * Create RelativeLayout for HMKlima
     * 
     * @param inflater
     * @param hm
     *            HMKlima
     * @return
     */
    @SuppressLint("InflateParams") private View buildHMKlima(LayoutInflater inflater, final HMKlima hm) {
        // Climate rows join description and extra text with a line break, for example "A" and "B"
        // become "A<br>B" shown on two lines; a null extra shows the first part alone.
        Home24Log.setDebug("HMKlima " + hm.getChannelName());
        View convertView = (RelativeLayout) inflater.inflate(R.layout.row_device_with_slider, null);

        LinearLayout deviceRowll = (LinearLayout) convertView.findViewById(R.id.RowSliderDeviceLinearLayout);
        deviceRowll.setFocusable(false);
        appBackground.setBackgroundItems(deviceRowll);

        ImageView iv = (ImageView) convertView.findViewById(R.id.RowSliderDeviceIcon);
        iv.setImageResource(((Integer) hm.getIcon()).intValue());

        TextView name = (TextView) convertView.findViewById(R.id.RowSliderDeviceName);
        name.setText(hm.getChannelName());
        home24SharedPreferences.createTextSizeOfDeviceName(name);

        TextView desc = (TextView) convertView.findViewById(R.id.RowSliderDeviceBez);
        String html = hm.getDescription();
        if (hm.getExtraBez() != null) {
            html = html + "<br>" + hm.getExtraBez();
        }
        @SuppressWarnings("deprecation")
        Spanned strHtml = Html.fromHtml(html);
        desc.setText(strHtml);
        home24SharedPreferences.createTextSizeOfDeviceValues(desc);

        TextView descV = (TextView) convertView.findViewById(R.id.RowSliderDeviceValue);
        html = hm.getDescriptionValue();
        if (hm.getExtraValue() != null) {
            html = html + "<br>" + hm.getExtraValue();
        }
        strHtml = Html.fromHtml(html);
        descV.setText(strHtml);
        home24SharedPreferences.createTextSizeOfDeviceValues(descV);

        // Preset and slider buttons are wired by createClimateButton, which also sets the long
        // click on the same row.
        createClimateButton(convertView, hm);
        createOnLongClickListenerForIcons(deviceRowll, hm.getStateId(), hm.getChannelName());
        return convertView;
    }

    @SuppressLint("InflateParams") private View buildHMTemperatur(LayoutInflater inflater, final HMTemperatur hm) {
        // Temperature rows open TemperaturView for the channel on click, even in display-only
        // mode, and show a second line only when extra text exists.
        Home24Log.setDebug("HMTemperatur " + hm.getChannelName());
        View convertView = (RelativeLayout) inflater.inflate(R.layout.row_temperatur, null);
        LinearLayout deviceRowll = (LinearLayout) convertView.findViewById(R.id.RowDeviceLinearLayout);

        deviceRowll.setFocusable(true);
        appBackground.setBackgroundItems(deviceRowll);
        ImageView iv = (ImageView) convertView.findViewById(R.id.RowDeviceIcon);
        iv.setImageResource(((Integer) hm.getIcon()).intValue());

        TextView name = (TextView) convertView.findViewById(R.id.RowDeviceName);
        name.setText(hm.getChannelName());
        home24SharedPreferences.createTextSizeOfDeviceName(name);
        
        // temperature button
        deviceRowll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                    Intent i = new Intent(getApplicationContext(), TemperaturView.class);
    
                    i.putExtra("EXTRA_USER_SELECT_VIEW", hm.getChannelId());
                    startActivity(i);
            }
        });
        createOnLongClickListenerForIcons(deviceRowll, hm.getStateId(), hm.getChannelName());

        // getExtraBez must not be null here; an empty string keeps the extra section in its layout
        // state, anything else makes it visible.
        if (!hm.getExtraBez().equals("")) {
            LinearLayout extraLayout = (LinearLayout) convertView.findViewById(R.id.linearLayoutExtra);
            extraLayout.setVisibility(LinearLayout.VISIBLE);
            
            TextView extraBez = (TextView) convertView.findViewById(R.id.RowDeviceExtraBez);
            String html = hm.getExtraBez();
            @SuppressWarnings("deprecation")
            Spanned strHtml = Html.fromHtml(html);
            extraBez.setText(strHtml);
            home24SharedPreferences.createTextSizeOfDeviceValues(extraBez);
            
            TextView extraBezValue = (TextView) convertView.findViewById(R.id.RowDeviceExtraValue);
            html = hm.getExtraValue();
            @SuppressWarnings("deprecation")
            Spanned strHtmlV = Html.fromHtml(html);
            extraBezValue.setText(strHtmlV);
            home24SharedPreferences.createTextSizeOfDeviceValues(extraBezValue);
            
            
        }

        return convertView;
    }

    /**
     * Create RelativeLayout for HMKeyMatic
     * 
     * @param inflater
     *            LayoutInflater
     * @param hm
     *            HMKeyMatic
     * @return
     */
    @SuppressLint("InflateParams") private View buildHMKeyMatic(LayoutInflater inflater, final HMKeyMatic hm) {
        // Lock rows show only the value and open the lock dialog with the channel and state data
        // on click.
        Home24Log.setDebug("HMKeyMatic " + hm.getChannelName());
        View convertView = (RelativeLayout) inflater.inflate(R.layout.row_device, null);

        LinearLayout deviceRowll = (LinearLayout) convertView.findViewById(R.id.RowDeviceLinearLayout);
        deviceRowll.setFocusable(true);
        appBackground.setBackgroundItems(deviceRowll);

        ImageView iv = (ImageView) convertView.findViewById(R.id.RowDeviceIcon);
        iv.setImageResource(((Integer) hm.getIcon()).intValue());

        TextView name = (TextView) convertView.findViewById(R.id.RowDeviceName);
        name.setText(hm.getChannelName());
        home24SharedPreferences.createTextSizeOfDeviceName(name);

        TextView desc = (TextView) convertView.findViewById(R.id.RowDeviceBez);
        desc.setText("");
        home24SharedPreferences.createTextSizeOfDeviceValues(desc);

        TextView descV = (TextView) convertView.findViewById(R.id.RowDeviceValue);
        descV.setText(hm.getDescriptionValue());
        home24SharedPreferences.createTextSizeOfDeviceValues(descV);

        if (!home24SharedPreferences.isOnlyDisplayed() && hm.isOperate()) {
            deviceRowll.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(checkOnClick()){
                        if (deviceDialogs == null) {
                            deviceDialogs = new DeviceDialogs(Device.this, ccuConnection);
                        }
                        deviceDialogs.onKeyMaticDialog(hm.getChannelName(), hm.getChannelId(), hm.getStateType(), hm.getDeviceType(), hm.getStateId());
                    }
                }
            });
        }

        createOnLongClickListenerForIcons(deviceRowll, hm.getStateId(), hm.getChannelName());
        return convertView;
    }

    /**
     * Create Text Values (has no interaction)
     * 
     * @param inflater
     * @param hm
     *            HMValues
     * @return
     */
    @SuppressLint("InflateParams") private View buildHMValues(LayoutInflater inflater, final HMValues hm) {
        // Value rows have no click action; description and value each get their extra text after a
        // line break when present.
        Home24Log.setDebug("HMValues " + hm.getChannelName());
        View convertView = (RelativeLayout) inflater.inflate(R.layout.row_device, null);

        LinearLayout deviceRowll = (LinearLayout) convertView.findViewById(R.id.RowDeviceLinearLayout);

        deviceRowll.setFocusable(true);
        appBackground.setBackgroundItems(deviceRowll);

        ImageView iv = (ImageView) convertView.findViewById(R.id.RowDeviceIcon);
        iv.setImageResource(((Integer) hm.getIcon()).intValue());

        TextView name = (TextView) convertView.findViewById(R.id.RowDeviceName);
        name.setText(hm.getChannelName());
        home24SharedPreferences.createTextSizeOfDeviceName(name);

        TextView desc = (TextView) convertView.findViewById(R.id.RowDeviceBez);
        String html = hm.getDescription();
        if (hm.getExtraBez() != null) {
            html = html + "<br>" + hm.getExtraBez();
        }
        @SuppressWarnings("deprecation")
        Spanned strHtml = Html.fromHtml(html);
        desc.setText(strHtml);
        home24SharedPreferences.createTextSizeOfDeviceValues(desc);

        TextView descV = (TextView) convertView.findViewById(R.id.RowDeviceValue);
        String htmlV = hm.getDescriptionValue();
        if (hm.getExtraValue() != null) {
            htmlV = htmlV + "<br>" + hm.getExtraValue();
        }
        @SuppressWarnings("deprecation")
        Spanned strHtmlV = Html.fromHtml(htmlV);

        descV.setText(strHtmlV);
        home24SharedPreferences.createTextSizeOfDeviceValues(descV);
        
        // Window
        if(DeviceType.getType(hm.getDeviceType(), hm.getStateType()) == DeviceType.Type.feFENSTER){
            createOnLongClickListenerForIconsAndInvert(deviceRowll, hm.getStateId(), hm.getChannelName(), hm.isOperate(), hm.isInvert());
        }else{
            createOnLongClickListenerForIcons(deviceRowll, hm.getStateId(), hm.getChannelName());
        }
        return convertView;
    }

    /**
     * Create RelativeLayout to show HMWithSlider
     * 
     * @param inflater
     * @param hm
     *            HMWithSlider
     * @return
     */
    @SuppressLint("InflateParams") private View buildHMWithSlider(LayoutInflater inflater, final HMWithSlider hm) {
        // Slider rows are wired by createSlider100Button, which chooses preset values by device
        // type.
        Home24Log.setDebug("HMWithSlider " + hm.getChannelName());
        View convertView = (RelativeLayout) inflater.inflate(R.layout.row_device_with_slider, null);

        LinearLayout deviceRowll = (LinearLayout) convertView.findViewById(R.id.RowSliderDeviceLinearLayout);
        deviceRowll.setFocusable(false);
        appBackground.setBackgroundItems(deviceRowll);

        ImageView iv = (ImageView) convertView.findViewById(R.id.RowSliderDeviceIcon);
        iv.setImageResource(((Integer) hm.getIcon()).intValue());

        TextView name = (TextView) convertView.findViewById(R.id.RowSliderDeviceName);
        name.setText(hm.getChannelName());
        home24SharedPreferences.createTextSizeOfDeviceName(name);

        TextView desc = (TextView) convertView.findViewById(R.id.RowSliderDeviceBez);
        desc.setText(hm.getDescription());
        home24SharedPreferences.createTextSizeOfDeviceValues(desc);

        TextView descV = (TextView) convertView.findViewById(R.id.RowSliderDeviceValue);
        descV.setText(hm.getDescriptionValue());
        home24SharedPreferences.createTextSizeOfDeviceValues(descV);

        createSlider100Button(convertView, hm);
        createOnLongClickListenerForIcons(deviceRowll, hm.getStateId(), hm.getChannelName());
        return convertView;
    }

    /**
     * Create RelativeLayout to show HMKey with short and long press buttons
     * 
     * @param inflater
     * @param hm
     *            HMKey
     * @return
     */
    @SuppressLint("InflateParams") 
        private View buildHMKey(LayoutInflater inflater, final HMKey hm) {
        // Key rows get their buttons and visibility from createKeyButton.
        Home24Log.setDebug("HMKey " + hm.getChannelName());
        View convertView = (RelativeLayout) inflater.inflate(R.layout.row_device_key_short_long, null);

        LinearLayout deviceRowll = (LinearLayout) convertView.findViewById(R.id.RowKeyDeviceLayout);
        deviceRowll.setFocusable(false);
        appBackground.setBackgroundItems(deviceRowll);

        ImageView iv = (ImageView) convertView.findViewById(R.id.RowKeyDeviceIcon);
        iv.setImageResource(((Integer) hm.getIcon()).intValue());

        TextView name = (TextView) convertView.findViewById(R.id.RowKeyDeviceName);
        name.setText(hm.getChannelName());
        home24SharedPreferences.createTextSizeOfDeviceName(name);

        createKeyButton(convertView, hm);
        createOnLongClickListenerForIcons(deviceRowll, hm.getStateId(), hm.getChannelName());
        return convertView;
    }

    /**
     * Create RelativeLayout to show HMProgramm
     * 
     * @param inflater
     * @param hm
     *            HMProgramm
     * @return
     */
    @SuppressLint("InflateParams") private View buildHMProgramm(LayoutInflater inflater, final HMProgramm hm) {
        // Program rows show name, time and active icon; there is no long-click action.
        Home24Log.setDebug("HMProgramm " + hm.getName());
        View convertView = (RelativeLayout) inflater.inflate(R.layout.row_program, null);

        LinearLayout deviceRowll = (LinearLayout) convertView.findViewById(R.id.RowProgramLayout);
        deviceRowll.setFocusable(false);
        appBackground.setBackgroundItems(deviceRowll);

        TextView name = (TextView) convertView.findViewById(R.id.ProgramTextView1);
        name.setText(hm.getName());
        home24SharedPreferences.createTextSizeOfDeviceName(name);

        TextView dateTime = (TextView) convertView.findViewById(R.id.ProgramTextView2);
        dateTime.setText(hm.getDateTime());

        ImageView iv = (ImageView) convertView.findViewById(R.id.ProgramImageView1);
        iv.setImageResource((Integer) (hm.getActiveIcon()));

        deviceRowll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(checkOnClick()){
                    // Programs start only when the show-only-programs preference is off and the
                    // program is operable; otherwise a notice is shown.
                    if(!home24SharedPreferences.isShowOnlyPrograms() && hm.isOperate()){
                        
                        // When the preference is set the program runs at once; on the "Favorite"
                        // screen it runs whatever isVisible returns, elsewhere only when visible;
                        // without it a confirmation dialog opens.
                        if (home24SharedPreferences.isWithoutProgDialog()) {
                            // run program
                            if (userClick.equals("Favorite")) {
                                ccuConnection.runProgram(hm.getIseId());
                            } else {
                                if (hm.isVisible()) {
                                    ccuConnection.runProgram(hm.getIseId());
                                }
                            }
                        } else {
                            if (deviceDialogs == null) {
                                deviceDialogs = new DeviceDialogs(Device.this, ccuConnection);
                            }
                            // run Dialog
                            deviceDialogs.onRunProgramDialog(hm.getName(), hm.getIseId());
                        }
                    }else{
                        displayMessage.setMessageIsOnlyShow();
                    }
                }
            }
        });

        return convertView;
    }

    /**
     * Create RelativeLayout to show HMSysVarBoolean
     * 
     * @param inflater
     * @param hm
     *            HMSysVarBoolean
     * @return the Relative Layout
     */
    @SuppressLint("InflateParams") private View buildHMSysVarBoolean(LayoutInflater inflater, final HMSysVarBoolean hm) {
        // Boolean system variables pass their value as "true" or "false" text to the variable
        // dialog.
        Home24Log.setDebug("HMSysVarBoolean " + hm.getName());
        View convertView = (RelativeLayout) inflater.inflate(R.layout.row_sysvar, null);

        LinearLayout deviceRowll = (LinearLayout) convertView.findViewById(R.id.SysVarLinearLayout);
        deviceRowll.setFocusable(true);
        appBackground.setBackgroundItems(deviceRowll);

        TextView name = (TextView) convertView.findViewById(R.id.SysVarTextViewName);
        name.setText(hm.getName());
        home24SharedPreferences.createTextSizeOfDeviceName(name);

        TextView dateTime = (TextView) convertView.findViewById(R.id.SysVarTextViewDateTime);
        dateTime.setText(hm.getDateTime());

        TextView desc = (TextView) convertView.findViewById(R.id.SysVarTextViewDesc);
        desc.setText(hm.getDescription());
        home24SharedPreferences.createTextSizeOfDeviceValues(desc);

        TextView descV = (TextView) convertView.findViewById(R.id.SysVarTextViewDescValue);
        descV.setText(hm.getDescriptionValue());
        home24SharedPreferences.createTextSizeOfDeviceValues(descV);

        ImageView iv = (ImageView) convertView.findViewById(R.id.SysVarImageView1);
        iv.setImageResource(((Integer) hm.getStateIcon()).intValue());

        deviceRowll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(checkOnClick()){
                    // The variable dialog opens only when the show-only-variables preference is
                    // off; otherwise a notice appears.
                    if (!home24SharedPreferences.isShowOnlyVariables()){
                        
                        if (deviceDialogs == null) {
                            deviceDialogs = new DeviceDialogs(Device.this, ccuConnection);
                        }
                        deviceDialogs.onVariableDialog(hm.getName(), "" + hm.isValue(), hm.getStateId());
                    }else{
                        displayMessage.setMessageIsOnlyShow();
                    }
                }
            }
        });

        return convertView;
    }

    /**
     * Create RelativeLayout to show HMSysVarNumber
     * 
     * @param inflater
     * @param hm
     *            HMSysVarNumber
     * @return the Relative Layout
     */
    @SuppressLint("InflateParams") private View buildHMSysVarNumber(LayoutInflater inflater, final HMSysVarNumber hm) {
        Home24Log.setDebug("HMSysVarNumber " + hm.getName());
        View convertView = (RelativeLayout) inflater.inflate(R.layout.row_sysvar, null);

        LinearLayout deviceRowll = (LinearLayout) convertView.findViewById(R.id.SysVarLinearLayout);
        deviceRowll.setFocusable(true);
        appBackground.setBackgroundItems(deviceRowll);

        TextView name = (TextView) convertView.findViewById(R.id.SysVarTextViewName);
        name.setText(hm.getName());
        home24SharedPreferences.createTextSizeOfDeviceName(name);

        TextView dateTime = (TextView) convertView.findViewById(R.id.SysVarTextViewDateTime);
        dateTime.setText(hm.getDateTime());

        TextView desc = (TextView) convertView.findViewById(R.id.SysVarTextViewDesc);
        desc.setText(hm.getDescription());
        home24SharedPreferences.createTextSizeOfDeviceValues(desc);

        TextView descV = (TextView) convertView.findViewById(R.id.SysVarTextViewDescValue);
        descV.setText(hm.getDescriptionValue());
        home24SharedPreferences.createTextSizeOfDeviceValues(descV);

        deviceRowll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(checkOnClick()){
                    if (!home24SharedPreferences.isShowOnlyVariables()){
                        if (deviceDialogs == null) {
                            deviceDialogs = new DeviceDialogs(Device.this, ccuConnection);
                        }
                        // Number variables use the text dialog with true as the last argument;
                        // text variables use it with false.
                        deviceDialogs.onVariableTextDialog(hm.getName(), hm.getValue(), hm.getStateId(), true);
                    }else{
                        displayMessage.setMessageIsOnlyShow();
                    }
                }
            }
        });

        return convertView;
    }

    /**
     * Create RelativeLayout to show HMSysVarText
     * 
     * @param inflater
     * @param hm
     *            HMSysVarText
     * @return the Relative Layout
     */
    @SuppressLint("InflateParams") private View buildHMSysVarText(LayoutInflater inflater, final HMSysVarText hm) {
        Home24Log.setDebug("HMSysVarText " + hm.getName());
        View convertView = (RelativeLayout) inflater.inflate(R.layout.row_sysvar, null);

        LinearLayout deviceRowll = (LinearLayout) convertView.findViewById(R.id.SysVarLinearLayout);
        deviceRowll.setFocusable(true);
        appBackground.setBackgroundItems(deviceRowll);

        TextView name = (TextView) convertView.findViewById(R.id.SysVarTextViewName);
        name.setText(hm.getName());
        home24SharedPreferences.createTextSizeOfDeviceName(name);

        TextView dateTime = (TextView) convertView.findViewById(R.id.SysVarTextViewDateTime);
        dateTime.setText(hm.getDateTime());

        TextView desc = (TextView) convertView.findViewById(R.id.SysVarTextViewDesc);
        desc.setText(hm.getDescription());
        home24SharedPreferences.createTextSizeOfDeviceValues(desc);

        TextView descV = (TextView) convertView.findViewById(R.id.SysVarTextViewDescValue);
        descV.setText(hm.getDescriptionValue());
        home24SharedPreferences.createTextSizeOfDeviceValues(descV);

        deviceRowll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(checkOnClick()){
                    if (!home24SharedPreferences.isShowOnlyVariables()){
                        if (deviceDialogs == null) {
                            deviceDialogs = new DeviceDialogs(Device.this, ccuConnection);
                        }
                        deviceDialogs.onVariableTextDialog(hm.getName(), hm.getValue(), hm.getStateId(), false);
                    }else{
                        displayMessage.setMessageIsOnlyShow();
                    }
                }
            }
        });

        return convertView;
    }

    /**
     * Create RelativeLayout to show HMSysVarWert
     * 
     * @param inflater
     * @param hm
     *            HMSysVarWert
     * @return the Relative Layout
     */
    @SuppressLint("InflateParams") private View buildHMSysVarWert(LayoutInflater inflater, final HMSysVarWert hm) {
        // Variables of this class open the value dialog with only name and state id.
        Home24Log.setDebug("HMSysVarWert " + hm.getName());
        View convertView = (RelativeLayout) inflater.inflate(R.layout.row_sysvar, null);

        LinearLayout deviceRowll = (LinearLayout) convertView.findViewById(R.id.SysVarLinearLayout);
        deviceRowll.setFocusable(true);
        appBackground.setBackgroundItems(deviceRowll);

        TextView name = (TextView) convertView.findViewById(R.id.SysVarTextViewName);
        name.setText(hm.getName());
        home24SharedPreferences.createTextSizeOfDeviceName(name);

        TextView dateTime = (TextView) convertView.findViewById(R.id.SysVarTextViewDateTime);
        dateTime.setText(hm.getDateTime());

        TextView desc = (TextView) convertView.findViewById(R.id.SysVarTextViewDesc);
        desc.setText(hm.getDescription());
        home24SharedPreferences.createTextSizeOfDeviceValues(desc);

        TextView descV = (TextView) convertView.findViewById(R.id.SysVarTextViewDescValue);
        descV.setText(hm.getDescriptionValue());
        home24SharedPreferences.createTextSizeOfDeviceValues(descV);

        deviceRowll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(checkOnClick()){
                    if (!home24SharedPreferences.isShowOnlyVariables()){
                        if (deviceDialogs == null) {
                            deviceDialogs = new DeviceDialogs(Device.this, ccuConnection);
                        }
                        deviceDialogs.onVariableWertDialog(hm.getName(), hm.getStateId());
                    }else{
                        displayMessage.setMessageIsOnlyShow();
                    }
                }
            }
        });

        return convertView;
    }
    
    
    /**
     * Returns false and shows the show-only notice in display-only mode; for program and variable
     * rows, whose listeners are attached regardless of that mode, this is the gate.
     */
    private boolean checkOnClick(){
        boolean doSomething;
        if(!home24SharedPreferences.isOnlyDisplayed()){
            doSomething = true;
        }else{
            displayMessage.setMessageIsOnlyShow();
            doSomething = false;            
        }
        return doSomething;
    }

    /**
     * Display images and names from room and function
     */
    private void buildSubViews(final String thisUserCLick) {
        // Each group entry becomes a tile placed round-robin; the passed type, for example "Room",
        // is what a click on it sets as userClick.
        for (HashMap<String, Object> map : viewSupList.getViewSupList()) {
            View rowView = createSupView(map, thisUserCLick);
            addViewDevice(rowView);
        }
    }

    /**
     * Inflate row.xml for room and function
     * 
     * @param map
     *            HashMap(String, Object)
     * @return the View
     */
    @SuppressLint("InflateParams") private View createSupView(final HashMap<String, Object> map, final String  setUserClick) {
        // The entry must hold a "Name" value; toString on a missing one throws.
        final String name = map.get("Name").toString();
        RelativeLayout view = null;
        LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        view = (RelativeLayout) inflater.inflate(R.layout.row, null);
        LinearLayout ll = (LinearLayout) view.findViewById(R.id.RowLinearLayout01);
        ll.setFocusable(true);
        appBackground.setBackgroundItems(ll);
        TextView textView = (TextView) view.findViewById(R.id.RowText01);
        textView.setText(name);

        ll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                // A click resets brightness, stores the name and type, and rebuilds, so buildView
                // then loads the devices of that group.
                screenBrightness(false);

                Home24Log.setDebug("User Click " + setUserClick + " -> " + name);
                userSelect = name;
                userClick = setUserClick;
                buildView();
            }
        });
        return view;
    }
    
    
    /**
     * Opens IconActivity with the state id and channel name as extras.
     */
    private void onIconActivity(final String stateId, final String channelName){
        Intent i = new Intent(this, IconActivity.class);
        i.putExtra("EXTRA_STATE_ID", stateId);
        i.putExtra("EXTRA_NAME", channelName);
        startActivity(i);
    }

    private void createClimateButton(View convertView, final HMKlima hm) {
        // The three preset temperatures come from preferences and are labelled with a degree sign
        // and "C".
        String buttonValue1 = home24SharedPreferences.getClemateButton1();
        String buttonValue2 = home24SharedPreferences.getClemateButton2();
        String buttonValue3 = home24SharedPreferences.getClemateButton3();
        LinearLayout layout = (LinearLayout) convertView.findViewById(R.id.RowSliderDeviceLinearLayout);
        layout = createOnLongClickListenerForIcons(layout, hm.getStateId(), hm.getChannelName());
        
        Button buttonKlima1 = (Button) convertView.findViewById(R.id.RowSliderButton1);
        buttonKlima1.setText(buttonValue1 + " " + (char) 0x00B0 + "C");

        Button buttonKlima2 = (Button) convertView.findViewById(R.id.RowSliderButton2);
        buttonKlima2.setText(buttonValue2 + " " + (char) 0x00B0 + "C");

        Button buttonKlima3 = (Button) convertView.findViewById(R.id.RowSliderButton3);
        buttonKlima3.setText(buttonValue3 + " " + (char) 0x00B0 + "C");

        ImageButton buttonSlider = (ImageButton) convertView.findViewById(R.id.RowSliderImageButtonSlider);
        
        // Display-only mode or a non-operable device hides all preset and slider buttons, and the
        // row gets no click.
        if(!home24SharedPreferences.isOnlyDisplayed() && hm.isOperate()){
        
            layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (deviceDialogs == null) {
                        deviceDialogs = new DeviceDialogs(Device.this, ccuConnection);
                    }
                    deviceDialogs.onKlimaDialog(hm);
                }
            });
    
            buttonKlima1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    displayMessage.setMessage(hm.getChannelName() + " Soll " + buttonValue1 + " " + (char) 0x00B0 + "C");
                    // Sends the preset with ".0" appended, for example preference "21" is sent as
                    // "21.0" with the message "<name> Soll 21 °C".
                    deviceSendStateHelper.setDeviceState(hm.getStateType(), hm.getDeviceType(), hm.getStateId(), "1", buttonValue1 + ".0");
                }
            });
    
            buttonKlima2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    displayMessage.setMessage(hm.getChannelName() + " Soll " + buttonValue2 + " " + (char) 0x00B0 + "C");
                    deviceSendStateHelper.setDeviceState(hm.getStateType(), hm.getDeviceType(), hm.getStateId(), "1", buttonValue2 + ".0");
                }
            });
    
            buttonKlima3.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View convertView) {
                    displayMessage.setMessage(hm.getChannelName() + " Soll " + buttonValue3 + " " + (char) 0x00B0 + "C");
                    deviceSendStateHelper.setDeviceState(hm.getStateType(), hm.getDeviceType(), hm.getStateId(), "1", buttonValue3 + ".0");
                }
            });
    
            buttonSlider.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (deviceDialogs == null) {
                        deviceDialogs = new DeviceDialogs(Device.this, ccuConnection);
                    }
                    deviceDialogs.onKlimaDialog(hm);
                }
            });
        }else{
            buttonKlima1.setVisibility(Button.GONE);
            buttonKlima2.setVisibility(Button.GONE);
            buttonKlima3.setVisibility(Button.GONE);
            buttonSlider.setVisibility(Button.GONE);
        }
    }

    private void createSlider100Button(View convertView, final HMWithSlider hm) {
        String buttonValue1;
        String buttonValue2;
        String buttonValue3;
        
        // Blinds of the jaJALOUSIE type use their own three presets; other slider devices use the
        // general ones.
        if(DeviceType.getType(hm.getDeviceType(), hm.getStateType()) == DeviceType.Type.jaJALOUSIE){
            buttonValue1 = home24SharedPreferences.getWindowBlindsButton1();
            buttonValue2 = home24SharedPreferences.getWindowBlindsButton2();
            buttonValue3 = home24SharedPreferences.getWindowBlindsButton3();
        }else{
            buttonValue1 = home24SharedPreferences.getSliderButton1();
            buttonValue2 = home24SharedPreferences.getSliderButton2();
            buttonValue3 = home24SharedPreferences.getSliderButton3();
            
        }
        LinearLayout layout = (LinearLayout) convertView.findViewById(R.id.RowSliderDeviceLinearLayout);
        layout = createOnLongClickListenerForIcons(layout, hm.getStateId(), hm.getChannelName());
        
        Button button1 = (Button) convertView.findViewById(R.id.RowSliderButton1);
        button1.setText(buttonValue1 + " %");

        Button button2 = (Button) convertView.findViewById(R.id.RowSliderButton2);
        button2.setText(buttonValue2 + " %");

        Button button3 = (Button) convertView.findViewById(R.id.RowSliderButton3);
        button3.setText(buttonValue3 + " %");
        
        // For LEVEL_SLATS and LEVEL_2 states the preset buttons are hidden, but the slider button
        // stays.
        if (hm.getStateType().equals("LEVEL_SLATS") || hm.getStateType().equals("LEVEL_2")){
            button1.setVisibility(Button.GONE);
            button2.setVisibility(Button.GONE);
            button3.setVisibility(Button.GONE);
        }
        
        ImageButton buttonSlider = (ImageButton) convertView.findViewById(R.id.RowSliderImageButtonSlider);

        // In display-only mode all buttons are hidden; when the device is not operable they stay
        // visible but get no click handlers.
        if(!home24SharedPreferences.isOnlyDisplayed()){
            if(hm.isOperate()){
                layout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (deviceDialogs == null) {
                            deviceDialogs = new DeviceDialogs(Device.this, ccuConnection);
                        }
                        deviceDialogs.onSlider100Dialog(hm);
                    }
                });
    
                // The presets are copied into final locals so the click listeners can capture
                // them.
                final String s = buttonValue1;
                button1.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        displayMessage.setMessage(hm.getChannelName() + " " + s + " %");
                        deviceSendStateHelper.setDeviceState(hm.getStateType(), hm.getDeviceType(), hm.getStateId(), "1", s);
                    }
                });
    
                final String s1 = buttonValue2;
                button2.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        displayMessage.setMessage(hm.getChannelName() + " " + s1 + " %");
                        deviceSendStateHelper.setDeviceState(hm.getStateType(), hm.getDeviceType(), hm.getStateId(), "1", s1);
                    }
                });
    
                final String s2 = buttonValue3;
                button3.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View convertView) {
                        displayMessage.setMessage(hm.getChannelName() + " " + s2 + " %");
                        deviceSendStateHelper.setDeviceState(hm.getStateType(), hm.getDeviceType(), hm.getStateId(), "1", s2);
                    }
                });
    
                buttonSlider.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (deviceDialogs == null) {
                            deviceDialogs = new DeviceDialogs(Device.this, ccuConnection);
                        }
                        deviceDialogs.onSlider100Dialog(hm);
                    }
                });
            }
        }else{
            button1.setVisibility(Button.GONE);
            button2.setVisibility(Button.GONE);
            button3.setVisibility(Button.GONE);
            buttonSlider.setVisibility(Button.GONE);
        }
    }

    private void createKeyButton(View convertView, final HMKey hm) {
        // The state id holds the short and long press ids joined by "-": for example "1234-1235"
        // gives short "1234" and long "1235"; any other count of parts gives two empty strings.
        String[] s = hm.getStateId().split("-");
        Log.d(TAG, hm.getStateId());

        // "ise-id" in string
        final String iseIdShort;
        final String iseIdLong;
        if (s.length == 2) {
            iseIdShort = s[0];
            iseIdLong = s[1];
        } else {
            iseIdShort = "";
            iseIdLong = "";
        }
        LinearLayout layout = (LinearLayout) convertView.findViewById(R.id.RowKeyDeviceLayout);
        createOnLongClickListenerForIcons(layout, hm.getStateId(), hm.getChannelName());
        
        Button buttonShort = (Button) convertView.findViewById(R.id.RowKeyButtonShort);
        buttonShort.setText(hm.getTextKeyShort());
        
        // LED status display
        if (DeviceType.getType(hm.getDeviceType(), hm.getStateType()) == DeviceType.Type.ledLED_STATUSANZEIGE) {
            buttonShort.setVisibility(Button.VISIBLE);
            
        }else{
            if (home24SharedPreferences.getFernbedienungsViewType().equals("2") || home24SharedPreferences.getFernbedienungsViewType().equals("3")) {
                buttonShort.setVisibility(Button.VISIBLE);
            } else {
                buttonShort.setVisibility(Button.GONE);
            }
        }

        Button buttonLong = (Button) convertView.findViewById(R.id.RowKeyButtonLong);
        buttonLong.setText(hm.getTextKeyLong());

        // LED status display
        if (DeviceType.getType(hm.getDeviceType(), hm.getStateType()) == DeviceType.Type.ledLED_STATUSANZEIGE) {
            buttonLong.setVisibility(Button.GONE);
        }else{
            if (home24SharedPreferences.getFernbedienungsViewType().equals("1") || home24SharedPreferences.getFernbedienungsViewType().equals("3")) {
                buttonLong.setVisibility(Button.VISIBLE);
            } else {
                buttonLong.setVisibility(Button.GONE);
            }
        }
        
        if(!home24SharedPreferences.isOnlyDisplayed() && hm.isOperate()){

            buttonShort.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // With the preference set, the press is sent at once; LED rows send the full
                    // state id, other keys the short id. Without it the key dialog opens first.
                    if (home24SharedPreferences.isWithoutProgDialog()) {
                        displayMessage.setMessage(hm.getChannelName() + " " + getString(R.string.keyshort));
                        if (DeviceType.getType(hm.getDeviceType(), hm.getStateType()) == DeviceType.Type.ledLED_STATUSANZEIGE) {
                            deviceSendStateHelper.setDeviceState("PRESS_SHORT", hm.getDeviceType(), hm.getStateId(), "1", "1");
                        }else{
                            deviceSendStateHelper.setDeviceState("PRESS_SHORT", hm.getDeviceType(), iseIdShort, "1", "1");
                        }
                    } else {
                        // LED status display
                        if (DeviceType.getType(hm.getDeviceType(), hm.getStateType()) == DeviceType.Type.ledLED_STATUSANZEIGE) {
                            if (deviceDialogs == null) {
                                deviceDialogs = new DeviceDialogs(Device.this, ccuConnection);
                            }
                            deviceDialogs.onKeyDialog(hm.getChannelName(), hm.getChannelId(), hm.getStateType(), hm.getDeviceType(), hm.getStateId(), "1", getString(R.string.keyshort));
                            
                        }else{
                            if (deviceDialogs == null) {
                                deviceDialogs = new DeviceDialogs(Device.this, ccuConnection);
                            }
                            deviceDialogs.onKeyDialog(hm.getChannelName(), hm.getChannelId(), hm.getStateType(), hm.getDeviceType(), iseIdShort, "1", getString(R.string.keyshort));
                        }
                    }
                }
            });
    
            buttonShort.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    // A long press opens the label editor; returning false leaves the event
                    // unconsumed, so a click can still follow on release.
                    onKeyDialogChangeButtonText(hm.getChannelName(), iseIdShort, hm.getTextKeyShort());
                    return false;
                }
            });
    
            buttonLong.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (home24SharedPreferences.isWithoutProgDialog()) {
                        displayMessage.setMessage(hm.getChannelName() + " " + getString(R.string.keylong));
                        deviceSendStateHelper.setDeviceState("PRESS_LONG", hm.getDeviceType(), iseIdLong, "1", "1");
                    } else {
                        if (deviceDialogs == null) {
                            deviceDialogs = new DeviceDialogs(Device.this, ccuConnection);
                        }
                        deviceDialogs.onKeyDialog(hm.getChannelName(), hm.getChannelId(), hm.getStateType(), hm.getDeviceType(), iseIdLong, "1", getString(R.string.keylong));
                    }
                }
            });
    
            buttonLong.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    onKeyDialogChangeButtonText(hm.getChannelName(), iseIdLong, hm.getTextKeyLong());
                    return false;
                }
            });
        }else{
            // Display-only mode or a non-operable key hides both buttons, overriding the view-type
            // visibility set above.
            buttonShort.setVisibility(Button.GONE);
            buttonLong.setVisibility(Button.GONE);
        }
    }

    /**
     * Create the ListView with SysVar when user should see System Variables
     * 
     * @param context
     *            Context
     */
    private void buildExtraSysVarViews(final Context context) {

        try {

            // The adapter is created only once, mapping "name", "bezValue" and "icon" to the row
            // views; getTextBlack picks the dark-text row layout.
            if (mySysvarAdapter == null) {

                if (appBackground.getTextBlack()) {
                    mySysvarAdapter = new SimpleAdapter(this, SysVarViewSmallList.getSysvarSmallList(), R.layout.row_sysvar_dark_text, new String[] { "name", "bezValue", "icon" },
                            new int[] { R.id.SysVar2TextView01, R.id.SysVar2TextView02, R.id.SysVar2ImageView1 });
                } else {
                    mySysvarAdapter = new SimpleAdapter(this, SysVarViewSmallList.getSysvarSmallList(), R.layout.row_sysvar2, new String[] { "name", "bezValue", "icon" },
                            new int[] { R.id.SysVar2TextView01, R.id.SysVar2TextView02, R.id.SysVar2ImageView1 });
                }
                mySysvarListView.setAdapter(mySysvarAdapter);

            } else {

                mySysvarAdapter.notifyDataSetChanged();
            }

        } catch (Exception e) {
            Log.e(TAG + " DeviceView", "Sysvar list is null " + e);
        } finally {
            if (mySysvarAdapter == null) {
                mySysvarListView.setAdapter(mySysvarAdapter);
            }
        }

        // Define onLongClick listener for ListView
        mySysvarListView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(final AdapterView<?> av, final View view, final int position, final long id) {
                return onLongListItemClick(view, position, id);
            }

            @SuppressWarnings("unchecked")
            private boolean onLongListItemClick(final View view, final int position, final long id) {
                screenBrightness(false);

                // The position indexes the same list returned by getSysvarSmallList; the entry's
                // name, id and position are stored in the static fields.
                HashMap<String, Object> user = (HashMap) SysVarViewSmallList.getSysvarSmallList().get(position);

                varName = (String) user.get("name");
                varId = (String) user.get("id");
                varPosition = position;

                if (deviceDialogs == null) {
                    deviceDialogs = new DeviceDialogs(Device.this, ccuConnection);
                }
                deviceDialogs.onVariableViewDialog(varName, varId);

                // Returns false, so the long press is not marked as consumed.
                return false;
            }
        });

        // Define onClick listener for the ListView
        mySysvarListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @SuppressWarnings("unchecked")
            @Override
            public void onItemClick(final AdapterView<?> parent, final View view, final int position, final long id) {

                screenBrightness(false);

                HashMap<String, Object> user = (HashMap) SysVarViewSmallList.getSysvarSmallList().get(position);
                // Extract user information
                varName = (String) user.get("name");
                varId = (String) user.get("id");
                varValue = (String) user.get("value");
                varType = (String) user.get("type");
                varTimestamp = (String) user.get("timestamp");
                varPosition = position;

                // In display-only mode no dialog opens; the message names the address from
                // ccuConnection.getCcuIp().
                if(!home24SharedPreferences.isOnlyDisplayed()){
                    
                    // Boolean
                    if (varType.equals("2")) {
                        if (deviceDialogs == null) {
                            deviceDialogs = new DeviceDialogs(Device.this, ccuConnection);
                        }
                        deviceDialogs.onVariableDialog(varName, varValue, varId);
                    }
                    // Text
                    else if (varType.equals("20")) {
                        if (deviceDialogs == null) {
                            deviceDialogs = new DeviceDialogs(Device.this, ccuConnection);
                        }
                        deviceDialogs.onVariableTextDialog(varName, varValue, varId, false);
                    }
                    // Number
                    else if (varType.equals("4")) {
                        if (deviceDialogs == null) {
                            deviceDialogs = new DeviceDialogs(Device.this, ccuConnection);
                        }
                        deviceDialogs.onVariableTextDialog(varName, varValue, varId, true);
                    }else{
                        displayMessage.setMessage("not supported");
                    }
                }else{
                    displayMessage.setMessage("CCU: " + ccuConnection.getCcuIp() + " not connected");
                }
            }
        });

    }

    /**
     * Lets the user rename a key button; OK stores the new label for that id, and the button shows
     * it only after the next rebuild.
     */
    protected void onKeyDialogChangeButtonText(final String channelName, final String iseId, String buttoText) {
        myDialog = new Dialog(this);
        myDialog.setContentView(R.layout.dialog_button_text);
        myDialog.setTitle(getString(R.string.remoteText) + " (" + buttoText + ")");

        TextView text = (TextView) myDialog.findViewById(R.id.ButtonText);
        text.setText(channelName);

        final EditText editText = (EditText) myDialog.findViewById(R.id.ButtonTextEditText01);
        editText.setText(buttoText);

        Button buttonOk = (Button) myDialog.findViewById(R.id.ButtonTextButtonOk);
        buttonOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                DataBaseHelperSDK11.updateButtonText(getApplicationContext(), iseId, editText.getText().toString());

                waiting = false;
                myDialog.cancel();
            }
        });

        Button buttonExit = (Button) myDialog.findViewById(R.id.ButtonTextButtonExit);
        buttonExit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                waiting = false;
                myDialog.cancel();
            }
        });

        myDialog = DialogHelper.autoClose(myDialog);
        myDialog.show();
    }

    private void backOnHomeTimer() {
        // Runs only outside kids mode and for intervals above 1000 ms; for example 60000 closes
        // the screen 60 seconds after creation, since nothing else restarts it.
        if(!KidsMode.isActive(getApplicationContext()) && home24SharedPreferences.getBackOnHomeTimer() > 1000){
        try {
            if (myBackHomeTimer != null) {
                myBackHomeTimer.cancel();
                myBackHomeHandler = null;
            }
            // The handler is created on the calling thread, here onCreate's, so finish runs on
            // that thread rather than the timer thread.
            myBackHomeHandler = new Handler();
            myBackHomeTimer = new Timer();
            myBackHomeTimer.scheduleAtFixedRate(new TimerTask() {
                @Override
                public void run() {
                    
                    myBackHomeHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            Home24Log.setInfo("back to home screen");
                            finish();
                        }
                    });
                }
            }, home24SharedPreferences.getBackOnHomeTimer(), home24SharedPreferences.getBackOnHomeTimer());
        } catch (Exception e) {
            e.printStackTrace();
        }
        }
    }

    /**
     * Display dimmer timer to dim the display if no screen operation was made.
     */
    public void dimmerTimer() {
        try {
            // A running countdown is cancelled first, so repeated calls leave only one timer.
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
                        @Override
                        public void run() {
                            // The first tick, with the delay still 1000, does not dim; later ticks
                            // dim the screen.
                            if (myDimmerTimerInt > 1000) {
                                screenBrightness(true);
                            }

                            // Loads the delay preference and stops the timer, so each countdown
                            // fires once until screenBrightness(false) schedules the next.
                            myDimmerTimerInt = home24SharedPreferences.getDimmerTimer();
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
            }, myDimmerTimerInt, myDimmerTimerInt);
        } catch (NullPointerException e) {
            Log.e(TAG + " DeviceView", "Dimmer Timer " + e);
        } catch (Exception e) {
            Log.e(TAG + " DeviceView", "Dimmer Timer " + e);
        }
    }

    /**
     * If user clicks on the display then screen brightness is on max
     * 
     * @param view
     */
    public void onScreen(final View view) {
        // Resets brightness and restarts the dimmer countdown for a touch on the given view.
        screenBrightness(false);
    }

    /**
     * Set brightness for the current view (screen)
     * 
     * @param dim
     *            true to dim the screen, false for full brightness
     */
    @SuppressWarnings("deprecation")
    private void screenBrightness(final boolean dim) {

        // Nothing happens while the delay is 1000 or less. Full brightness restarts the countdown;
        // dimming uses the preference level.
        if (myDimmerTimerInt > 1000) {
            int brightness = 255;
            
                if (dim) {
                    brightness = home24SharedPreferences.getDimmScreen();
                } else {
                    dimmerTimer();
                }
    
                try {
                    // Writing the system brightness needs settings permission; a SecurityException
                    // is logged and only the window brightness below changes.
                    Settings.System.putInt(getContentResolver(), Settings.System.SCREEN_BRIGHTNESS, brightness);
                } catch (SecurityException e) {
                    Home24Log.setError(e);
                }
                WindowManager.LayoutParams myLayoutParams = getWindow().getAttributes();
                // Converts 0 to 255 into the window's 0 to 1 range, for example 128 becomes about
                // 0.50.
                myLayoutParams.screenBrightness = brightness / (float) 255;
    
                // With the screen-timeout preference on, the window keeps the screen on; the flag
                // is never cleared here.
                if (home24SharedPreferences.isScreenTimeout()) {
                    getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
                }
    
                getWindow().setAttributes(myLayoutParams);
            }
    }

    /**
     * Sets the waiting flag to the given value.
     */
    private void setVariableWaiting(final boolean waitingIsTrue) {
        waiting = false;
        if (waitingIsTrue) {
            waiting = true;
        } else {
            waiting = false;
        }
    }

    private Button getButton(final HomeButton button) {

        // Rows of buttons per screen height: landscape 8 on xlarge displays and 6 otherwise,
        // portrait 14 and 10.
        if (viewIsQuer) {
            
            if(displaySize.equals("xlarge")){
                buttonVerticalCount = 8;
            }else{
                buttonVerticalCount = 6;
            }
        } else {
            
            if(displaySize.equals("xlarge")){
                buttonVerticalCount = 14;
            }else{
                buttonVerticalCount = 10;
            }
        }
        
        // Get the height of the display (default)
        int buttonHeight = ((displayHeight - 150) / buttonVerticalCount) - 10;

        int buttonWidth = displayWidth/viewAnzahlWidth;

        if (viewIsQuer) {
            // Landscape subtracts 100 instead: 800 px with 6 rows gives (800 - 100) / 6 - 10 = 106
            // px.
            buttonHeight = ((displayHeight - 100) / buttonVerticalCount) - 10;
        }

        Button bt = new Button(this);
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        bt.setLayoutParams(lp);

        bt.setMinimumHeight(buttonHeight);
        bt.setMinimumWidth(buttonWidth);
        
        bt.setText(button.getButtonText());
        bt.setShadowLayer(0.05f, -2f, 2f, ContextCompat.getColor(this, R.color.shadow));

        // A background image is used only when the path is set, the file exists and IO.isImage
        // accepts it; otherwise the default drawable is used with the width reduced by 2 px.
        if(!button.getBackgroundImage().equals("")){
            final File imgFile = new File(button.getBackgroundImage());
            if (imgFile.exists() && IO.isImage(imgFile.getAbsolutePath())) {
                Bitmap myBitmap = BitmapFactory.decodeFile(imgFile.getAbsolutePath());
                // Chooses BackgroundSDK16 for API level 16 and up and Background otherwise; both
                // return the button that is used from then on.
                if(Build.VERSION.SDK_INT >= 16){
                    bt = (Button) BackgroundSDK16.setBackground(this, bt, myBitmap, buttonWidth, buttonHeight);
                }else{
                    bt = (Button) Background.setBackground(this, bt, myBitmap, buttonWidth, buttonHeight);
                }
            } else {
                bt.setBackgroundResource(R.drawable.button_bg_neu);
                bt.setMinimumWidth(buttonWidth-2);
            }
        }else{
            bt.setBackgroundResource(R.drawable.button_bg_neu);
            bt.setMinimumWidth(buttonWidth-2);
        }
        TextViewCompat.setTextAppearance(bt, R.style.Button);
        Log.d(TAG + " DeviceView", "Button onClick: " + button.getType() + " userSelect: " + button.getName());

        bt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                screenBrightness(false);
 
                // HTML buttons open their URL in a browser; list buttons clear userSelect and show
                // the group list; other buttons select their named entry and rebuild.
                if (button.getType().equals("HTML")) {
                    Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(button.getUrl()));
                    startActivity(browserIntent);
                } else {
                    if (button.getType().equals("Functionlist") || button.getType().equals("Roomlist") || button.getType().equals("Favoritelist")) {
                        userSelect = "";
                        userClick = button.getType();
                        buildView();
                    } else {
                        if (userClick.equals("Functionlist") || userClick.equals("Roomlist") || userClick.equals("Favoritelist")) {
                        }
                        userSelect = button.getName();
                        userClick = button.getType();
                        buildView();
                    }
                }
            }
        });
        return bt;
    }

    protected void onKidsModeDialog(final Context context) {
        // Marks the dialog as waiting, so rotation saves state; this dialog does not pass through
        // DialogHelper.autoClose.
        setVariableWaiting(true);
        myDialog = new Dialog(this);
        myDialog.setContentView(R.layout.dialog_kidsmode);
        myDialog.setTitle(context.getResources().getString(R.string.prefKidsModusDeactivate));

        final EditText editText = (EditText) myDialog.findViewById(R.id.kidsModeEditText);

        Button buttonOk = (Button) myDialog.findViewById(R.id.KidsModeOk);
        buttonOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String pass = editText.getText().toString();

                // A correct password turns kids mode off and closes the screen; a wrong one shows
                // a message and also closes the screen.
                if (KidsMode.passwordIsCerrect(context, pass)) {
                    KidsMode.setActive(context, false);
                    setVariableWaiting(false);
                    myDialog.cancel();
                    finish();
                } else {
                    setVariableWaiting(false);
                    myDialog.cancel();
                    displayMessage.setMessage(context.getResources().getString(R.string.passwordIncorrect));
                    finish();
                }
            }
        });

        Button buttonExit = (Button) myDialog.findViewById(R.id.KidsModeExit);
        buttonExit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                myDialog.cancel();
                setVariableWaiting(false);
            }
        });
        myDialog.show();
    }

    /**
     * Confirmation dialog before a state is sent to a switch
     * 
     * @param channelName
     *            Channel name
     * @param stateType
     *            STATE TYPE
     * @param deviceType
     *            DEVICE TYPE
     * @param stateId
     *            STATE ID
     * @param stateValue
     *            STATE VALUE
     */
    protected void onSendRequestDialog(final String channelName, final String stateType, final String deviceType, final String stateId, final String stateValue) {
        // Confirmation step for switch rows; OK sends the state with "1" and the given value.
        waiting = true;
        myDialog = new Dialog(this);
        myDialog.setContentView(R.layout.dialog_fernbedienung);
        myDialog.setTitle(getString(R.string.programs));

        TextView text = (TextView) myDialog.findViewById(R.id.TextFernbedienung);
        text.setText(channelName);

        Button buttonOk = (Button) myDialog.findViewById(R.id.ButtonOK);
        buttonOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A send failure is only logged; the dialog closes and waiting is cleared either
                // way.
                try {
                    deviceSendStateHelper.setDeviceState(stateType, deviceType, stateId, "1", stateValue);
                } catch (Exception e) {
                    Log.e(TAG + " DeviceView", e.getMessage(), e);
                }
                waiting = false;
                myDialog.cancel();
            }
        });

        Button buttonExit = (Button) myDialog.findViewById(R.id.ButtonExit);
        buttonExit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                waiting = false;
                myDialog.cancel();
            }
        });

        myDialog = DialogHelper.autoClose(myDialog);
        myDialog.show();
    }

}
