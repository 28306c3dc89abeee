/*
 * Checks the remote-control menu of Home24. DPAD left opens a list of seven rows, a VIEW_UPDATE
 * broadcast while the list is open must leave it usable, and DPAD right removes it. Then, for four
 * labelled rows, the test reopens the menu and clicks the row whose rendered text holds the label
 * in upper case. It checks which activity was started and that the menu has closed. press() sends
 * a key-down and drains the main looper, so fragment changes have settled before the next
 * assertion.
 */
package com.dalvitro.homematic.tablet.preferences;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.KeyEvent;
import android.widget.ListView;

import com.dalvitro.homematic.tablet.AppTest;
import com.dalvitro.homematic.tablet.Home24;
import com.dalvitro.homematic.tablet.Host;
import com.dalvitro.homematic.tablet.R;
import com.dalvitro.homematic.tablet.dialogs.OnUpdate;
import com.dalvitro.homematic.tablet.xml.ProgramXMLParsing;
import com.dalvitro.homematic.tablet.xml.SysvarXMLParsing;

import org.junit.Test;

/** The remote-control menu: DPAD left shows it over the home screen, DPAD right or a row closes it. */
public class MenuFragmentTest extends AppTest {

	@Test
	public void dpadLeftShowsTheMenuWhoseRowsStartTheirJobsAndDpadRightClosesIt() {
		configureCcu();
		Home24 home = host.start(Home24.class);
		host.run(200);
		press(home, KeyEvent.KEYCODE_DPAD_LEFT);
		// Seven rows in the open menu: the four checked below and three others.
		assertEquals(7, ((ListView) home.findViewById(R.id.listViewMenu)).getCount());
		// an update from the CCU redraws the home screen under the open menu
		Host.app().sendBroadcast(new Intent("com.dalvitro.homematic.tablet.VIEW_UPDATE_RECEIVER"));
		shadowOf(android.os.Looper.getMainLooper()).idle();
		press(home, KeyEvent.KEYCODE_DPAD_RIGHT);
		assertNull(home.findViewById(R.id.listViewMenu));

		// Each pair holds the string shown on a row, in upper case, and the activity class the row
		// must start.
		Object[][] rows = {{R.string.variables, SysvarXMLParsing.class}, {R.string.programs, ProgramXMLParsing.class},
				{R.string.update, OnUpdate.class}, {R.string.settings, SettingsActivity.class}};
		for (Object[] row : rows) {
			// after DPAD right the first left only counts down; a left while open does nothing
			press(home, KeyEvent.KEYCODE_DPAD_LEFT);
			press(home, KeyEvent.KEYCODE_DPAD_LEFT);
			ListView menu = (ListView) home.findViewById(R.id.listViewMenu);
			String label = home.getString((Integer) row[0]).toUpperCase();
			// Rows are matched by the text their adapter view renders, not by position, so a
			// change in row order does not affect the test.
			for (int i = 0; i < menu.getCount(); i++) {
				if (Host.find(menu.getAdapter().getView(i, null, menu), label) != null) {
					menu.performItemClick(null, i, i);
				}
			}
			// getNextStartedActivity takes the recorded intent off the queue, so each iteration
			// sees only the activity its own click started.
			assertEquals(label, ((Class<?>) row[1]).getName(), shadowOf(Host.app()).getNextStartedActivity().getComponent().getClassName());
			shadowOf(android.os.Looper.getMainLooper()).idle();
			assertNull(label, home.findViewById(R.id.listViewMenu));
		}
	}

	private static void press(Home24 home, int key) {
		home.onKeyDown(key, new KeyEvent(KeyEvent.ACTION_DOWN, key));
		// Idling runs the posted work of the key handler, such as showing or removing the menu
		// fragment, before the caller looks for the list view.
		shadowOf(android.os.Looper.getMainLooper()).idle();
	}
}
