/*
 * Runs the update activity three times against the test CCU and looks up the posted notifications
 * by id. The alarm notification appears only with the "alert" preference set, tapping it brings
 * Home24 to the foreground, and once the CCU is stopped the done id carries the failure text.
 */
package com.dalvitro.homematic;

import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.preference.PreferenceManager;

import com.dalvitro.homematic.tablet.AppTest;
import com.dalvitro.homematic.tablet.Home24;
import com.dalvitro.homematic.tablet.Host;
import com.dalvitro.homematic.tablet.dialogs.OnUpdate;

import org.junit.Test;
import org.robolectric.shadows.ShadowNotificationManager;

/** Notifications: update done, update failed, an alarm variable; a tap opens Home24. */
public class StatusMeldungTest extends AppTest {

	/**
	 * The notification ids the app posts update results and alarms under.
	 */
	private static final int DONE = 412575566, ALARM = 412575567;

	private void update() {
		// EXTRA_UPDATE starts an update run; the wait allows up to 20 s for the activity to
		// finish, then lets pending work run.
		OnUpdate u = host.start(OnUpdate.class, new Intent(Host.app(), OnUpdate.class).putExtra("EXTRA_UPDATE", true));
		assertTrue(host.waitFor(u::isFinishing, 20000));
		host.run(100);
	}

	private static String text(Notification n) {
		return n.extras.getString(Notification.EXTRA_TEXT);
	}

	@Test
	public void updateRaisesDoneAlarmAndFailedNotificationsAndATapOpensHome24() throws Exception {
		importCcu();
		ShadowNotificationManager nm = shadowOf((NotificationManager) Host.app().getSystemService(Context.NOTIFICATION_SERVICE));
		// Sets datapoint 1032 on the test CCU so the update finds an active alarm.
		ccu.change("1032", "true");
		update();
		assertNull("no alarm without the alert setting", nm.getNotification(ALARM));

		// commit writes at once, so the next update already reads the setting.
		PreferenceManager.getDefaultSharedPreferences(Host.app()).edit().putBoolean("alert", true).commit();
		update();
		assertTrue(text(nm.getNotification(ALARM)), text(nm.getNotification(ALARM)).startsWith("Home24 Tablet Alarm: Alarmzone 1 "));
		assertTrue(text(nm.getNotification(DONE)), text(nm.getNotification(DONE)).startsWith("Home24 Tablet aktualisiert: "));

		// Nothing is in the foreground yet, so Home24 appearing later can only come from the tap.
		assertNull(host.foreground());
		nm.getNotification(ALARM).contentIntent.send();
		host.step();
		assertTrue(host.foreground() instanceof Home24);

		// With the CCU stopped the update fails; the failure text reuses the DONE id and replaces
		// the success notification.
		ccu.stop();
		update();
		assertTrue(text(nm.getNotification(DONE)), text(nm.getNotification(DONE)).startsWith("Home24 Tablet Aktualisierung fehlgeschlagen: "));
	}
}
