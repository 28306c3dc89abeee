/*
 * Checks Update (states only) and Update all (devices, rooms and states) from both the options
 * menu and the DPAD menu, the refusal of those actions and of exit while an update runs, and the
 * automatic update by ServiceUpdateState. state reads state 1121 from the local database,
 * requestsFrom returns the CCU requests made after a mark, and updated tells when the progress
 * screen has gone and Home24 is in front again. Each test takes a request mark before an action
 * and compares the requests made after it.
 */
package com.dalvitro.homematic.tablet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.view.KeyEvent;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.dalvitro.homematic.tablet.dialogs.OnUpdate;
import com.dalvitro.homematic.tablet.service.ServiceUpdateState;

import java.util.List;
import java.util.Timer;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

/** Update, Update all (options menu and the DPAD menu) and the automatic update (ServiceUpdateState). */
public class Home24UpdateTest extends AppTest {

	private String state() {
		// The row for 1121 exists once importCcu has run, so get(0) finds it.
		return query("select state_value from statelist where state_id = '1121'").get(0);
	}

	private List<String> requestsFrom(int from) {
		List<String> all = ccu.requests();
		return all.subList(from, all.size());
	}

	private boolean updated(Home24 home) {
		// updated is true when every OnUpdate screen is destroyed and Home24 is in front; with no
		// OnUpdate it is already true, so each action is followed by host.step to start the
		// progress screen before waiting.
		return host.activities.stream().allMatch(c -> !(c.get() instanceof OnUpdate) || c.get().isDestroyed()) && host.foreground() == home;
	}

	@Test
	public void updateShowsChangedStatesAndUpdateAllAlsoReloadsTheLists() {
		importCcu();
		Home24 home = host.start(Home24.class);
		host.run(200);
		assertEquals("false", state());

		// The value changes only on the CCU side, so it reaches the database only through an
		// update.
		ccu.change("1121", "true");
		int from = ccu.requests().size();
		shadowOf(home).clickMenuItem(R.id.stateXml);
		host.step();
		assertTrue(host.waitFor(() -> updated(home), 20000));
		// The last controller is the OnUpdate screen, and its views can still be read after it is
		// destroyed.
		OnUpdate progress = (OnUpdate) host.activities.get(host.activities.size() - 1).get();
		assertEquals("Update", ((TextView) progress.findViewById(R.id.progressText)).getText().toString());
		assertEquals(100, ((ProgressBar) progress.findViewById(R.id.progressBar)).getProgress());
		assertEquals("true", state());
		assertTrue(requestsFrom(from).contains("/addons/xmlapi/statelist.cgi"));
		// A plain Update must not fetch the device list; only Update all does.
		assertFalse(requestsFrom(from).contains("/addons/xmlapi/devicelist.cgi"));

		from = ccu.requests().size();
		shadowOf(home).clickMenuItem(R.id.updateAll);
		host.step();
		assertTrue(host.waitFor(() -> updated(home), 20000));
		assertTrue(requestsFrom(from).containsAll(List.of("/addons/xmlapi/devicelist.cgi", "/addons/xmlapi/roomlist.cgi", "/addons/xmlapi/statelist.cgi")));

		// The DPAD menu (MenuFragment): UPDATE and UPDATE_ALL.
		ccu.change("1121", "false");
		// Rows 1 and 4 of the DPAD menu are UPDATE and UPDATE_ALL, so only row 4 must fetch
		// devicelist.cgi.
		for (int row : new int[] {1, 4}) {
			from = ccu.requests().size();
			// DPAD_LEFT opens the DPAD menu, whose list is then found by id.
			home.onKeyDown(KeyEvent.KEYCODE_DPAD_LEFT, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_LEFT));
			host.step();
			ListView menu = (ListView) home.findViewById(R.id.listViewMenu);
			menu.performItemClick(menu.getAdapter().getView(row, null, menu), row, row);
			host.step();
			assertTrue(host.waitFor(() -> updated(home), 20000));
			assertEquals(row == 4, requestsFrom(from).contains("/addons/xmlapi/devicelist.cgi"));
		}
		assertEquals("false", state());
	}

	@Test
	public void updateAndExitAreRefusedWhileAnUpdateRuns() {
		importCcu();
		Home24 home = host.start(Home24.class);
		host.run(200);
		// While runUpdateService is true, each of the three menu items must only show the
		// runningUpdate toast and leave Home24 in front.
		GlobalDataPool.runUpdateService = true;
		for (int item : new int[] {R.id.stateXml, R.id.updateAll, R.id.exit}) {
			ShadowToast.reset();
			shadowOf(home).clickMenuItem(item);
			host.step();
			assertEquals(Host.app().getString(R.string.runningUpdate), ShadowToast.getTextOfLatestToast());
			assertTrue(host.foreground() == home && !home.isFinishing());
		}
	}

	@Test
	public void automaticUpdateFetchesChangedStatesEveryInterval() {
		importCcu();
		PreferenceManager.getDefaultSharedPreferences(Host.app()).edit().putString("aktualTime", "1500").commit();
		host.start(Home24.class);
		host.run(200);
		assertTrue(host.services.stream().anyMatch(s -> s instanceof ServiceUpdateState));

		ccu.change("1121", "true");
		// The service fetches the changed state by itself within a few intervals, with no menu
		// action.
		assertTrue(host.waitFor(() -> "true".equals(state()), 6000));
		NotificationManager nm = (NotificationManager) Host.app().getSystemService(Context.NOTIFICATION_SERVICE);
		// An automatic update is told apart from a manual one by notification text ending in
		// "(Auto)".
		assertTrue(host.waitFor(() -> shadowOf(nm).getAllNotifications().stream()
				.anyMatch(n -> n.extras.getString(Notification.EXTRA_TEXT).endsWith("(Auto)")), 3000));
	}

	@Test
	public void automaticUpdateTakesAChangedIntervalAndStopsWhenTurnedOff() {
		importCcu();
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(Host.app());
		prefs.edit().putString("aktualTime", "1500").commit();
		host.start(Home24.class);
		host.run(200);
		// The service's current timer is kept so the next wait can see it replaced when the
		// interval changes.
		Timer first = ServiceUpdateState.myTimer;
		assertNotNull(first);

		prefs.edit().putString("aktualTime", "2000").commit();
		assertTrue(host.waitFor(() -> ServiceUpdateState.myTimer != null && ServiceUpdateState.myTimer != first, 6000));
		// After 1000 is stored, the wait ends only when no ServiceUpdateState is running.
		prefs.edit().putString("aktualTime", "1000").commit();
		assertTrue(host.waitFor(() -> host.services.stream().noneMatch(s -> s instanceof ServiceUpdateState), 6000));
	}
}
