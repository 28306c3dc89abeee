/*
 * One test stops the CCU server that configureCcu set up, then starts OnUpdate with EXTRA_UPDATE
 * false. It waits up to 15 seconds for the activity to finish, then checks the toast, the error
 * notification and that four lists are still empty.
 */
package com.dalvitro.homematic.tablet.dialogs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.dalvitro.homematic.tablet.AppTest;
import com.dalvitro.homematic.tablet.Host;
import com.dalvitro.homematic.tablet.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

/** The first import (the wizard's "XML-API-Update" dialog starts OnUpdate) when the CCU is not reachable. */
public class OnUpdateTest extends AppTest {

	@Test
	public void unreachableCcuGivesTheErrorNotificationAndImportsNothing() {
		configureCcu();
		// The server is stopped after configureCcu, so the stored address points at a port where
		// nothing answers.
		ccu.stop();
		OnUpdate update = host.start(OnUpdate.class, new Intent(Host.app(), OnUpdate.class).putExtra("EXTRA_UPDATE", false));
		assertTrue(host.waitFor(() -> update.isFinishing(), 15000));

		// The toast names the address with the port of the stopped server.
		assertEquals("CCU: http://127.0.0.1:" + ccu.port() + " not connected", ShadowToast.getTextOfLatestToast());
		Notification shown = shadowOf((NotificationManager) Host.app().getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications().get(0);
		assertTrue(shown.extras.getString(Notification.EXTRA_TEXT).contains(Host.app().getString(R.string.lastUpdateError)));
		// query returns count(*) as text, so each table is compared with the string "0".
		for (String list : new String[] {"devicelist", "roomlist", "statelist", "sysvarlist"}) {
			assertEquals(list, "0", query("select count(*) from " + list).get(0));
		}
	}
}
