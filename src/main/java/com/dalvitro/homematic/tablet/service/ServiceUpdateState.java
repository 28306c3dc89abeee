/*
 * Runs a foreground service that polls the CCU over its XML API on a fixed period and writes the
 * state, program and system-variable lists into the local database. onCreate reads the CCU address
 * and the period from shared preferences through initialization, and starts the repeating timer
 * only when both look usable and the exit flag is unset. Each timer tick rechecks the preferences
 * on a new thread. A tick may stop the service, reschedule with a changed period, or call
 * updateState and then post a broadcast to views and widgets on the main looper. The timer,
 * handler, preferences, address and period are static, so they are shared by every tick and every
 * instance.
 */
package com.dalvitro.homematic.tablet.service;

import android.app.Service;
import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.util.Log;

import com.dalvitro.connection.CcuConnection;
import com.dalvitro.helper.MyStrictMode;
import com.dalvitro.homematic.StatusMeldung;
import com.dalvitro.homematic.dao.DAOHelper;
import com.dalvitro.homematic.dao.DataBaseHelperSDK11;
import com.dalvitro.homematic.tablet.GlobalDataPool;
import com.dalvitro.homematic.tablet.Home24;
import com.dalvitro.homematic.tablet.R;
import com.dalvitro.homematic.tablet.xml.Parser;
import com.dalvitro.homematic.util.Home24Log;
import com.dalvitro.homematic.util.Home24SharedPreferences;

import java.util.Timer;
import java.util.TimerTask;

public class ServiceUpdateState extends Service {
    public final static String NOTIFICATION_CHANNEL_ID_SERVICE = "com.dalvitro.homematic.service.ServiceUpdateState";
    private Context context;

    private CcuConnection ccuConnection;

    private Parser parser;

    /**
     * Written on the worker thread by updateState and the catch blocks, then read by the runnable
     * posted to the main looper to decide whether to broadcast.
     */
    private boolean updateOK = false;

    static Home24SharedPreferences home24SharedPreferences;
    private StatusMeldung meldung;

    /**
     * Static, so a restarted tick or a new instance finds the same timer; stop() cancels it and
     * sets it to null.
     */
    public static Timer myTimer;
    public static Handler myHandler = null;

    public static String ccuIp = "";
    private boolean onExit = false;

    /**
     * Polling period in milliseconds from preferences; 1000 means auto update is off, since
     * onCreate needs more than 1000 and a tick stops the service when the preference reads exactly
     * 1000.
     */
    static long aktualTime = 0;

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    /**
     * On API 26 and later, builds the status notification and promotes the service to the
     * foreground under the fixed id 412575566; on older versions the service runs as a plain
     * started service.
     */
    private void runForeground() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            this.meldung.createForegroundServiceNotifi(getResources().getString(R.string.app_servicestate), "Service is running");
            startForeground(412575566, this.meldung.getMyNotification());
        }
    }

    public void onCreate() {
        MyStrictMode.setStricteMode();
        super.onCreate();
        this.context = this;
        this.meldung = new StatusMeldung(this.context, "Home24 Tablet", "com.dalvitro.homematic.tablet", Home24.class);
        // Runs before initialization, so the foreground notification is up before the CCU
        // connection is built.
        runForeground();
        initialization();
        if (ccuIp.length() > 7) {
            if (aktualTime > 1000 && !onExit) runTimer();
        }
    }

    /**
     * Builds a handler on the main looper, creates the preferences and the CCU connection (timeout
     * 6000) only if they are null, then reads the address, the CCU id for DAOHelper, the exit flag
     * and the period. A restart calls it again after stop() has cleared these fields, so they are
     * built anew.
     */
    private void initialization() {
        myHandler = new Handler(Looper.getMainLooper());

        if (home24SharedPreferences == null) {
            home24SharedPreferences = new Home24SharedPreferences(this.context);
        }
        if (this.ccuConnection == null) {
            this.ccuConnection = new CcuConnection(this.context, "XML-API", 6000);
        }
        ccuIp = this.ccuConnection.fetchCCUIp();
        DAOHelper.CCU_ID = this.ccuConnection.getCCUId();

        onExit = home24SharedPreferences.isOnExit();
        aktualTime = home24SharedPreferences.getAktualTime();
        Log.i("Home24 Tablet", "Start service ServiceUpdateState2");
    }

    /**
     * Uses the same value for the delay and the period, so 5000 gives a first tick after 5 s and
     * then one every 5 s. Each tick starts its own thread, so a slow request does not hold the
     * Timer thread, but ticks can run side by side. Only the preference check is serialised by the
     * class lock.
     */
    private void runTimer() {
        try {
            if (myTimer == null) myTimer = new Timer();
            myTimer.scheduleAtFixedRate(new TimerTask() {

                public void run() {
                    new Thread(new Runnable() {
                        @Override
                        public void run() {

                            // Skips the whole tick while a manual update runs or the user is in
                            // the preference screen.
                            if (!GlobalDataPool.runManualUpdateService && !GlobalDataPool.userIsInPreferences) {
                                updateOK = false;
                                // One run at a time compares and restarts
                                synchronized (ServiceUpdateState.class) {
                                    home24SharedPreferences.refreshSharedPreferences();
                                    Log.i("Home24 Tablet", "start auto update " + aktualTime);
                                    // A period of 1000 turns polling off: stopSelf ends the
                                    // service, whose onDestroy calls stop(), and the tick returns
                                    // before contacting the CCU.
                                    if (home24SharedPreferences.getAktualTime() == 1000) {
                                        Log.i("Home24 Tablet", "stop auto update " + aktualTime);
                                        stopSelf();
                                        return;
                                    } else if (aktualTime != home24SharedPreferences.getAktualTime()) {
                                        Log.i("Home24 Tablet", "restart auto update " + aktualTime);
                                        stop();
                                        initialization();
                                        runTimer();
                                    }
                                }

                                try {
                                    // Reads the address on every tick, then checkCCUTask decides
                                    // between a full update and an error notification.
                                    ccuIp = ccuConnection.getCcuIp();
                                    if (ccuConnection.checkCCUTask()) {
                                        meldung.createUpdateOnUpdate();
                                        updateState(ServiceUpdateState.ccuIp);
                                    } else {
                                        meldung.createUpdateError();
                                        updateOK = false;
                                    }
                                } catch (NullPointerException e) {
                                    meldung.createUpdateError();
                                    updateOK = false;
                                } catch (Exception e) {
                                    meldung.createUpdateError();
                                    updateOK = false;
                                } finally {
                                    // Notify views and widgets on the handler's thread after a successful update
                                    try {
                                        myHandler.post(new Runnable() {
                                            @Override
                                            public void run() {
                                                if (updateOK) {
                                                    meldung.createUpdateFinally(true, false);
                                                    GlobalDataPool.lastUpdateTime = meldung.getLastUpdateTime();
                                                    Intent intent = new Intent();
                                                    intent.setAction("com.dalvitro.homematic.tablet.VIEW_UPDATE_RECEIVER");
                                                    sendBroadcast(intent);
                                                    Intent iWidget = new Intent();
                                                    iWidget.setAction(AppWidgetManager.ACTION_APPWIDGET_UPDATE);
                                                    sendBroadcast(iWidget);
                                                }
                                            }
                                        });
                                    } catch (Exception e) {
                                        Log.e("Home24 Tablet", e.getMessage(), e);
                                    }
                                }
                            }
                        }
                    }).start();
                }
            }, ServiceUpdateState.aktualTime, ServiceUpdateState.aktualTime);
        } catch (RuntimeException e) {
            Home24Log.setError(e);
        } catch (Exception e) {
            Home24Log.setError(e);
        }
    }

    /**
     * Closes and drops the parser, and drops the connection, handler and preferences. It also
     * cancels the timer, so the next initialization and runTimer start from fresh objects; the
     * notification object is kept.
     */
    private void stop() {
        if (parser != null) {
            parser.close();
            parser = null;
        }
        if (ccuConnection != null) {
            ccuConnection = null;
        }
        if (myHandler != null) {
            myHandler = null;
        }
        if (home24SharedPreferences != null) {
            home24SharedPreferences = null;
        }
        if (myTimer != null) {
            myTimer.cancel();
            myTimer = null;
        }
    }

    /**
     * Clears the shared state first, then removes the status notification.
     */
    @Override
    public void onDestroy() {
        stop();
        if (meldung != null) {
            meldung.clearMeldung();
            meldung = null;
        }
        super.onDestroy();
    }

    /**
     * Fetches the three lists in a fixed order: state, program and system variables. Each
     * setParser call loads one list from the CCU and its values go to the database before the next
     * list is fetched. runUpdateService stays true for the whole fetch, which makes the RPC
     * service skip its pushes meanwhile.
     */
    private void updateState(String ccuIp) {
        // Checked again here because the flags can change between the tick's check and this call.
        if (!GlobalDataPool.runManualUpdateService && !GlobalDataPool.userIsInPreferences) {
            GlobalDataPool.runUpdateService = true;

            try {
                if (this.parser == null) {
                    this.parser = new Parser(this.context);
                }

                this.parser.setParser("statelist", this.ccuConnection);
                Log.d("Home24 Tablet", "ServiceUpdateState run Statelist");
                DataBaseHelperSDK11.insertAndUpdateState(this.context, true, this.parser.getXmlApiValuesList());

                this.parser.setParser("programlist", this.ccuConnection);
                Log.d("Home24 Tablet", "ServiceUpdateState run Programlist");
                DataBaseHelperSDK11.insertAndUpdateProgram(this.context, true, this.parser.getXmlApiValuesList());

                this.parser.setParser("sysvarlist", this.ccuConnection);
                Log.d("Home24 Tablet", "ServiceUpdateState run Sysvarlist");
                DataBaseHelperSDK11.insertAndUpdateSysVar(this.context, true, this.parser.getXmlApiValuesList(), "Home24 Tablet", "com.dalvitro.homematic.tablet", Home24.class);

                this.parser.close();
                this.parser = null;

                // Reached only when all three lists were stored; any exception leaves updateOK
                // false and the finally still clears the busy flag.
                updateOK = true;
            } catch (Exception e) {
                Home24Log.setError(e);
                updateOK = false;
            } finally {
                GlobalDataPool.runUpdateService = false;
            }
        }
    }
}
