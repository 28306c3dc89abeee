/*
 * Starts or stops ServiceUpdateState from an app context. startUpdateState reads the polling
 * period from the default shared preferences and checks the CCU address. It starts the service
 * only when the address is long enough, the period is above 1000 ms, and no instance of the
 * service is already in the running-services list. stopUpdateState stops the service only when
 * that same list shows it running.
 */
package com.dalvitro.homematic.tablet.service;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.util.Log;

import com.dalvitro.connection.CcuConnection;
import com.dalvitro.homematic.tablet.Home24;
import com.dalvitro.homematic.util.Home24Log;

public class ServiceUpdateStateHelper extends Home24 {
    private Context context;
    static SharedPreferences myPreferences;

    public ServiceUpdateStateHelper(Context context) {
        this.context = context;
    }

    public void startUpdateState(CcuConnection ccuConnection) {

        myPreferences = PreferenceManager.getDefaultSharedPreferences(this.context);

        // The period is stored as a string; the default "1000" or an unparsable value keeps 1000
        // and so never starts polling, while "30000" gives 30 s.
        String aktTime = myPreferences.getString("aktualTime", "1000");
        int aktualTime = 1000;
        try {
            aktualTime = Integer.parseInt(aktTime);
        } catch (Exception e) {
        }
        String ccuIp = ccuConnection.getCcuIp();
        // Uses the same gate as the service's onCreate, which would not schedule its timer
        // otherwise.
        if (ccuIp.length() > 7 && aktualTime > 1000 && !this.isServiceRunning()) {
            try {
                Intent intentUpdateState = new Intent(this.context, ServiceUpdateState.class);
                intentUpdateState.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                this.context.startService(intentUpdateState);
            } catch (IllegalStateException e) {
                Home24Log.setError(e);
                try {
                    Intent intentUpdateState = new Intent(this.context, ServiceUpdateState.class);
                    this.context.startService(intentUpdateState);
                } catch (Exception e2) {
                    Home24Log.setError(e2);
                }
            }
        }
    }

    /**
     * Matches each running service's class name against ServiceUpdateState; on API 26 and later
     * getRunningServices lists only the caller's own services, which is enough for this check.
     */
    private boolean isServiceRunning() {
        ActivityManager manager = (ActivityManager) this.context.getSystemService(Context.ACTIVITY_SERVICE);
        for (ActivityManager.RunningServiceInfo service : manager.getRunningServices(Integer.MAX_VALUE)) {
            if (ServiceUpdateState.class.getName().equals(service.service.getClassName())) {
                Log.d("Home24 TabletServiceUpdate", "ServiceUpdateState runing");
                return true;
            }
        }
        Log.d("Home24 TabletServiceUpdate", "ServiceUpdateState not runing");
        return false;
    }

    public void stopUpdateState() {
        if (isServiceRunning()) {
            try {
                Intent intentUpdateState = new Intent(this.context, ServiceUpdateState.class);
                this.context.stopService(intentUpdateState);
            } catch (Exception e) {
                Log.e("Home24 Tablet ServiceUpdate", "stopService Exception");
            }
        }
    }
}
