/*
 * Covers two parts of Home24: exiting from the options menu, which must stop ServiceUpdateState,
 * clear the notifications, set onExit and finish the activity, and the CCU choice dialog shown at
 * start, where picking a row makes that CCU the active one in the preferences, in DAOHelper.CCU_ID
 * and in a toast. Each test sets up the CCU data and preferences before host.start.
 */
package com.dalvitro.homematic.tablet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.app.NotificationManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.widget.ListView;

import com.dalvitro.homematic.CcuModel;
import com.dalvitro.homematic.CcuSettingsUtil;
import com.dalvitro.homematic.dao.DAOHelper;
import com.dalvitro.homematic.tablet.service.ServiceUpdateState;

import java.security.Permission;
import java.util.List;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Exit (menu exit → App.close) and the CCU choice at start. */
public class Home24Test extends AppTest {

	@Test
	public void exitStopsTheServicesClearsTheNotificationAndClosesTheApp() {
		importCcu();
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(Host.app());
		// With this value stored, ServiceUpdateState is running after the start, as the next
		// assertion checks.
		prefs.edit().putString("aktualTime", "600000").commit();
		Home24 home = host.start(Home24.class);
		host.run(200);
		assertTrue(host.services.stream().anyMatch(s -> s instanceof ServiceUpdateState));
		NotificationManager nm = (NotificationManager) Host.app().getSystemService(Context.NOTIFICATION_SERVICE);
		assertTrue(shadowOf(nm).getAllNotifications().size() > 0);

		// App.close ends with System.exit, which here would end the test run.
		SecurityManager before = System.getSecurityManager();
		System.setSecurityManager(new SecurityManager() {
			@Override
			public void checkPermission(Permission perm) {
			}

			// The two-argument check is also made empty, so permission checks that carry a context
			// pass too.
			@Override
			public void checkPermission(Permission perm, Object context) {
			}

			@Override
			public void checkExit(int status) {
				throw new SecurityException("exit " + status);
			}
		});
		try {
			shadowOf(home).clickMenuItem(R.id.exit);
		} finally {
			System.setSecurityManager(before);
		}
		// The step lets Host destroy the finishing activity and the stopped services before they
		// are checked.
		host.step();
		assertTrue(home.isFinishing());
		assertTrue(host.services.stream().noneMatch(s -> s instanceof ServiceUpdateState));
		assertEquals(0, shadowOf(nm).getAllNotifications().size());
		assertTrue(prefs.getBoolean("onExit", false));
	}

	@Test
	public void ccuChoiceAtStartActivatesThePickedCcu() {
		configureCcu();
		CcuSettingsUtil util = new CcuSettingsUtil(Host.app());
		CcuModel second = util.createNewCcu();
		second.setName("Zweithaus");
		// The second CCU gets the id 2, which the checks below expect.
		second.setIp("127.0.0.1:1");
		util.saveNewCcu(second);
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(Host.app());
		// With CCU_SELECTION_ON_START_DIALOG set, Home24 shows the CCU choice when it starts.
		prefs.edit().putBoolean("CCU_SELECTION_ON_START_DIALOG", true).putInt("APP_VERSIONS_CODE", 1).commit();

		Home24 home = host.start(Home24.class);
		host.run(200);
		Dialog choice = ShadowDialog.getLatestDialog();
		assertTrue(choice.isShowing());
		ListView list = (ListView) choice.findViewById(R.id.ccuSelectDialogListView);
		assertEquals(2, list.getCount());
		assertEquals("Zweithaus", list.getItemAtPosition(1));
		// The row view for position 1 is built by the adapter and clicked with position 1 and id
		// 1, the same as a tap on Zweithaus.
		list.performItemClick(list.getAdapter().getView(1, null, list), 1, 1);
		host.step();

		assertTrue(!choice.isShowing() && host.foreground() == home);
		// The three preferences are joined with "|", so a single assertion shows all of them when
		// it fails.
		assertEquals("Zweithaus|127.0.0.1:1|2", prefs.getString("ccuName", "") + "|" + prefs.getString("ccuIp", "") + "|" + prefs.getInt("ccuId", 0));
		assertEquals(2, DAOHelper.CCU_ID);
		assertEquals(Host.app().getString(R.string.active) + " CCU: Zweithaus", ShadowToast.getTextOfLatestToast());
	}
}
