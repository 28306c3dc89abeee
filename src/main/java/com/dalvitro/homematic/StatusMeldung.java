/*
 * Builds and posts the app's status notifications: update finished, update running, update error,
 * alarm, RPC init, and a message with a caller-given title. Each public create method composes a
 * text and hands it to buildNotification, which picks one of three construction paths by SDK level
 * and posts under a fixed id. All of them except the alarm are gated by sendUpdateNotifi, which is
 * always true from Android O on and otherwise follows the updateNotifi preference. Each build
 * overwrites the shared myNotification, myPendingIntent and myNotificationManager fields, so
 * getMyNotification returns whatever was built last.
 */
package com.dalvitro.homematic;

import android.annotation.TargetApi;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Build;
import android.preference.PreferenceManager;
import android.util.Log;

import com.dalvitro.util.IO;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

@TargetApi(16)
public class StatusMeldung {
    /**
     * Static, so it is shared by every instance and reassigned on each check below O.
     */
    private static SharedPreferences preferences;
    /**
     * All status messages reuse this id, so each new one replaces the previous one. On O and later
     * the same number, as a string, is also the channel id.
     */
    public final int NOTIFICATION_ID = 412575566;
    /**
     * Alarm and RPC init use their own ids, so they don't replace the status message, and on O and
     * later each gets its own channel.
     */
    private final int NOTIFICATION_ALARM_ID = 412575567;
    private final int NOTIFICATION_RPC_INIT_ID = 412575568;
    /**
     * Used as the visible name of every channel, whatever its id.
     */
    private final String NOTIFICATION_CHANNEL_NAME = "Home24";
    private Context context;
    private Class<?> mainClass;
    private Notification myNotification;
    private PendingIntent myPendingIntent;
    private NotificationManager myNotificationManager;
    private String lastUpdateTime;
    private String appName;
    private String appPackageName;


    public StatusMeldung(Context context, String appName, String appPackageName, Class<?> mainClass) {
        Log.d("Home24", "create StatusMeldung");
        this.context = context;
        this.appName = appName;
        this.appPackageName = appPackageName;
        this.mainClass = mainClass;
    }

    private boolean sendUpdateNotifi() {
        boolean sendUpdateNotifi = false;
        // From O on the preference is ignored and these notifications are always posted.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            return true;
        }
        preferences = PreferenceManager.getDefaultSharedPreferences(context);
        // Below O the user must turn on updateNotifi; when the key is absent it counts as off.
        sendUpdateNotifi = preferences.getBoolean("updateNotifi", false);
        return sendUpdateNotifi;
    }


    public void createUpdateFinally(Boolean zeitAnzeigen, Boolean manual) {
        if (sendUpdateNotifi()) {
			try {
				String myText = appName + " " + context.getString(IO.getResourceId(context, "lastUpdate", "string", appPackageName));
                Date myDate = null;
                DateFormat myFormat = null;

                // zeitAnzeigen and manual are boxed, so passing null throws an uncaught
                // NullPointerException when unboxed.
                if (zeitAnzeigen) {
                    myDate = new Date();
                    myFormat = DateFormat.getTimeInstance(DateFormat.SHORT, Locale.getDefault());
                    myText = myText + ": " + myFormat.format(myDate);
                    // lastUpdateTime only changes when the time is shown; otherwise it keeps its
                    // previous value.
                    setLastUpdateTime(myFormat.format(myDate));
                    // In a 24-hour locale the text ends like ": 14:05 (Auto)" after the lastUpdate
                    // string, or with "(Manu)" for a manual update.
                    if (manual) {
                        myText = myText + " (Manu)";
                    } else {
                        myText = myText + " (Auto)";
                    }

                }

                buildNotification(appName, myText, NOTIFICATION_ID, NOTIFICATION_CHANNEL_NAME, false);

            } catch (NoSuchMethodException e) {
                // Reflection failures from the legacy path are only logged. No notification is
                // posted and the caller is not told.
                Log.e("Home24", e.getMessage(), e);
            } catch (SecurityException e) {
                Log.e("Home24", e.getMessage(), e);
            } catch (IllegalAccessException e) {
                Log.e("Home24", e.getMessage(), e);
            } catch (IllegalArgumentException e) {
                Log.e("Home24", e.getMessage(), e);
            } catch (InvocationTargetException e) {
                Log.e("Home24", e.getMessage(), e);
            }
        }
    }

    public void createUpdateOnUpdate() {
        if (sendUpdateNotifi()) {
            try {

                // Shares NOTIFICATION_ID with the finished and error texts, so whichever of them
                // is posted last is the one shown.
                String myText = appName + " " + context.getString(IO.getResourceId(context, "app_processbar", "string", appPackageName));
                Date myDate = null;
                DateFormat myFormat = null;

                myDate = new Date();
                myFormat = DateFormat.getTimeInstance(DateFormat.SHORT, Locale.getDefault());
                myText = myText + ": " + myFormat.format(myDate);

                buildNotification(appName, myText, NOTIFICATION_ID, NOTIFICATION_CHANNEL_NAME, false);

            } catch (NoSuchMethodException e) {
                Log.e("Home24", e.getMessage(), e);
            } catch (SecurityException e) {
                Log.e("Home24", e.getMessage(), e);
            } catch (IllegalAccessException e) {
                Log.e("Home24", e.getMessage(), e);
            } catch (IllegalArgumentException e) {
                Log.e("Home24", e.getMessage(), e);
            } catch (InvocationTargetException e) {
                Log.e("Home24", e.getMessage(), e);
            }
        }
    }

    public void createUpdateError() {
        if (sendUpdateNotifi()) {
            try {
                // Unlike createUpdateFinally, the time is always appended and lastUpdateTime is
                // left unchanged.
                String myText = appName + " " + context.getString(IO.getResourceId(context, "lastUpdateError", "string", appPackageName));
                Date myDate = null;
                DateFormat myFormat = null;

                myDate = new Date();
                myFormat = DateFormat.getTimeInstance(DateFormat.SHORT, Locale.getDefault());
                myText = myText + ": " + myFormat.format(myDate);

                buildNotification(appName, myText, NOTIFICATION_ID, NOTIFICATION_CHANNEL_NAME, false);

            } catch (NoSuchMethodException e) {
                Log.e("Home24", e.getMessage(), e);
            } catch (SecurityException e) {
                Log.e("Home24", e.getMessage(), e);
            } catch (IllegalAccessException e) {
                Log.e("Home24", e.getMessage(), e);
            } catch (IllegalArgumentException e) {
                Log.e("Home24", e.getMessage(), e);
            } catch (InvocationTargetException e) {
                Log.e("Home24", e.getMessage(), e);
            }
        }
    }

    public void createForegroundServiceNotifi(String title, String myText) {
        if (sendUpdateNotifi()) {
            try {


                // Title and text are used as given, but posting still depends on sendUpdateNotifi,
                // so below O with updateNotifi off nothing is shown.
                buildNotification(title, myText, NOTIFICATION_ID, NOTIFICATION_CHANNEL_NAME, false);
                Log.i("Home24", "build Notifi");

            } catch (NoSuchMethodException e) {
                Log.e("Home24", e.getMessage(), e);
            } catch (SecurityException e) {
                Log.e("Home24", e.getMessage(), e);
            } catch (IllegalAccessException e) {
                Log.e("Home24", e.getMessage(), e);
            } catch (IllegalArgumentException e) {
                Log.e("Home24", e.getMessage(), e);
            } catch (InvocationTargetException e) {
                Log.e("Home24", e.getMessage(), e);
            }
        }
    }

    public void clearMeldung() {
        // Fetched here because the field stays null until a notification has been built.
        myNotificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            // Only the status id is cancelled; alarm and RPC init notifications remain.
            myNotificationManager.cancel(NOTIFICATION_ID);
        } else {
            // From O on the status channel itself is deleted instead of the notification being
            // cancelled. The next build creates the channel again.
            myNotificationManager.deleteNotificationChannel("" + NOTIFICATION_ID);
        }

    }

    /**
     * The context argument is only used to look up the alert string; buildNotification still uses
     * the constructor's context. Alarms are not gated by sendUpdateNotifi, so they post whatever
     * the updateNotifi setting is.
     */
    public void createAlarmMeldung(Context context, Boolean zeitAnzeigen, String name) {
        try {
            String myText = appName + " " + context.getString(IO.getResourceId(context, "alert",
                    "string", appPackageName));
            Date myDate = null;
            DateFormat myFormat = null;

            // The name is only included when the time is shown, for example ": Window 14:05".
            if (zeitAnzeigen) {
                myDate = new Date();
                myFormat = SimpleDateFormat.getTimeInstance(DateFormat.SHORT, Locale.getDefault());
                myText = myText + ": " + name + " " + myFormat.format(myDate);
            }

            buildNotification(appName, myText, NOTIFICATION_ALARM_ID, NOTIFICATION_CHANNEL_NAME, true);

        } catch (NoSuchMethodException e) {
            Log.e("Home24", e.getMessage(), e);
        } catch (SecurityException e) {
            Log.e("Home24", e.getMessage(), e);
        } catch (IllegalAccessException e) {
            Log.e("Home24", e.getMessage(), e);
        } catch (IllegalArgumentException e) {
            Log.e("Home24", e.getMessage(), e);
        } catch (InvocationTargetException e) {
            Log.e("Home24", e.getMessage(), e);
        }
    }

    public void createRPCInit() {
        if (sendUpdateNotifi()) {
            try {
                String myText = appName + " RPC ";
                Date myDate = null;
                DateFormat myFormat = null;

                myDate = new Date();
                myFormat = DateFormat.getTimeInstance(DateFormat.SHORT, Locale.getDefault());
                // For appName Home24 this gives "Home24 RPC : init 14:05"; the space before the
                // colon comes from the two joined literals.
                myText = myText + ": init " + myFormat.format(myDate);


                buildNotification(appName + " RPC", myText, NOTIFICATION_RPC_INIT_ID, NOTIFICATION_CHANNEL_NAME, false);

                // Relies on buildNotification having just set myNotificationManager and
                // myNotification, and posts that same notification again under the RPC id.
                myNotificationManager.notify(NOTIFICATION_RPC_INIT_ID, this.myNotification);

            } catch (NoSuchMethodException e) {
                Log.e("Home24", e.getMessage(), e);
            } catch (SecurityException e) {
                Log.e("Home24", e.getMessage(), e);
            } catch (IllegalAccessException e) {
                Log.e("Home24", e.getMessage(), e);
            } catch (IllegalArgumentException e) {
                Log.e("Home24", e.getMessage(), e);
            } catch (InvocationTargetException e) {
                Log.e("Home24", e.getMessage(), e);
            }
        }
    }

    private void buildNotification(String myTitle, String myText, int notificationID, String notificationName, boolean isAlarm) throws NoSuchMethodException, SecurityException, IllegalAccessException, IllegalArgumentException, InvocationTargetException {
        // Tapping opens mainClass with the text and the id carried as extras.
        Intent myIntent = new Intent(context, mainClass);
        myIntent.putExtra("EXTRA_NOTIFI_TEXT", myText);
        myIntent.putExtra("EXTRA_NOTIFI_NR", notificationID);

        // Needed because context need not be an Activity, and starting an activity from any other
        // context requires a new task.
        myIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

        // Each notification id uses its own request code, with the same target class.
        myPendingIntent = PendingIntent.getActivity(context, notificationID, myIntent, PendingIntent.FLAG_UPDATE_CURRENT);
        myNotificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

        // API 16 and below uses the legacy constructor with the "icon" drawable; the later paths
        // use "ic_icon".
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.JELLY_BEAN) {

            myNotification = new Notification(IO.getResourceId(context, "icon", "drawable", appPackageName), myText, System.currentTimeMillis());
            // setLatestEventInfo is called by reflection because it is no longer in newer SDKs
            Method deprecatedMethod = myNotification.getClass().getMethod("setLatestEventInfo", Context.class, CharSequence.class, CharSequence.class, PendingIntent.class);
            deprecatedMethod.invoke(myNotification, context, myTitle, myText, myPendingIntent);
            // Alarms add lights and the default sound, plus FLAG_INSISTENT, which repeats the
            // sound until the notification is cancelled or the notification window is opened.
            if (isAlarm) {
                myNotification.flags |= Notification.FLAG_SHOW_LIGHTS;
                myNotification.defaults |= Notification.DEFAULT_SOUND;
                myNotification.flags |= Notification.FLAG_INSISTENT;
                myNotification.defaults |= Notification.DEFAULT_LIGHTS;
            }
            // Auto-cancel removes the notification when the user taps it.
            myNotification.flags |= Notification.FLAG_AUTO_CANCEL;

            myNotificationManager.notify(notificationID, myNotification);

        } else if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {

            // API 17 to 25 uses Notification.Builder without a channel.
            Notification.Builder myBuilder = new Notification.Builder(context)
                    .setContentIntent(myPendingIntent)
                    .setSmallIcon(IO.getResourceId(context, "ic_icon", "drawable", appPackageName))
                    .setContentTitle(myTitle)
                    .setContentText(myText)
                    .setOngoing(true);
            myNotification = myBuilder.build();
            if (isAlarm) {
                myNotification.flags |= Notification.FLAG_SHOW_LIGHTS;
                myNotification.defaults |= Notification.DEFAULT_SOUND;
                myNotification.flags |= Notification.FLAG_INSISTENT;
                myNotification.defaults |= Notification.DEFAULT_LIGHTS;
            }
            myNotification.flags |= Notification.FLAG_AUTO_CANCEL;


            myNotificationManager.notify(notificationID, myNotification);

        } else {
            // On O and later a channel per notification id is created on every build; once a
            // channel exists, the system keeps its light and vibration settings. isAlarm has no
            // effect on this path, so alarms differ from status messages only by id and channel.
            int importance = NotificationManager.IMPORTANCE_DEFAULT;
            NotificationChannel notificationChannel = new NotificationChannel("" + notificationID, notificationName, importance);
            notificationChannel.setDescription("...");
            notificationChannel.enableLights(true);
            notificationChannel.setLightColor(Color.RED);
            notificationChannel.setVibrationPattern(new long[]{100, 200, 300, 400, 500, 400, 300, 200, 400});
            notificationChannel.enableVibration(false);
            myNotificationManager.createNotificationChannel(notificationChannel);
            // The builder's channel id must match the channel created above, hence the same "" +
            // notificationID string.
            Notification.Builder myBuilder = new Notification.Builder(context, "" + notificationID)
                    .setSmallIcon(IO.getResourceId(context, "ic_icon", "drawable", appPackageName))
                    .setContentTitle(myTitle)
                    .setContentText(myText)
                    .setContentIntent(myPendingIntent)
                    .setOngoing(true)
                    .setColor(Color.GRAY)      //Hintergrundfarbe
                    .setAutoCancel(true);          //Löscht die Notification durch  Berühren

            myNotification = myBuilder.build();
            myNotificationManager.notify(notificationID, myNotification);
        }

    }

    public Notification getMyNotification() {
        // Null until the first build; after that, the most recently built notification of any
        // kind.
        return myNotification;
    }

    public void setMyNotification(Notification myNotification) {
        this.myNotification = myNotification;
    }

    public String getLastUpdateTime() {
        // Null until createUpdateFinally runs with the time shown; after that it holds the
        // short-format time string.
        return lastUpdateTime;
    }

    public void setLastUpdateTime(String lastUpdateTime) {
        this.lastUpdateTime = lastUpdateTime;
    }


}
