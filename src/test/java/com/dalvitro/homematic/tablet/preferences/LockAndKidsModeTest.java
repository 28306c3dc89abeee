/*
 * Checks the two password gates of the Pro version. With the settings lock on, the settings entry
 * leaves the home menu until the right password is typed. With kids mode on, the device view of a
 * chosen favourite stays pinned until the right password is given. Each test first calls
 * options(), which imports the CCU data, unlocks Pro, starts Home24 and opens the options page. It
 * then ticks the preference and finishes the settings activity, so that Home24 is back in front
 * with the setting applied.
 */
package com.dalvitro.homematic.tablet.preferences;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.view.KeyEvent;
import android.view.Menu;
import android.view.View;
import android.widget.EditText;

import com.dalvitro.homematic.tablet.AppTest;
import com.dalvitro.homematic.tablet.Device;
import com.dalvitro.homematic.tablet.Home24;
import com.dalvitro.homematic.tablet.Host;
import com.dalvitro.homematic.tablet.R;

import org.junit.Test;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowToast;

/** Pro: the settings lock and the kids mode, both left only with the password (default 1234). */
public class LockAndKidsModeTest extends AppTest {

	/**
	 * Set by options(), so options() must run before menu() or any foreground check that compares
	 * against it.
	 */
	private Home24 home;

	@Test
	public void lockedSettingsLeaveOnlyUnlockInTheMenuWhichWantsThePassword() {
		OptionsFragment options = options();
		// Ticking the lock only takes effect on the home menu once the settings activity is
		// finished and Home24 is in front again.
		Prefs.tap(options, "UNLOCK_SETTINGS_ACTIVE");
		options.getActivity().finish();
		host.waitFor(() -> host.foreground() == home, 3000);
		// menu() builds a fresh menu each time, so this sees the lock state as it is now, not a
		// menu built before the lock was set.
		assertNull(menu().findItem(R.id.prefSettings));

		// The wrong code goes first. The unlock entry must still be offered for the second pass,
		// and the toast checked after the loop is the incorrect-password one. The right code is
		// what brings the settings entry back.
		for (String pass : new String[] {"0000", "1234"}) {
			assertNotNull(menu().findItem(R.id.unlockSettings));
			shadowOf(home).clickMenuItem(R.id.unlockSettings);
			((EditText) Prefs.dialog().findViewById(R.id.unlockSettingsEditText)).setText(pass);
			Prefs.dialog().findViewById(R.id.unlockSettingsOk).performClick();
		}
		assertEquals(home.getString(R.string.passwordIncorrect), ShadowToast.getTextOfLatestToast());
		assertNotNull(menu().findItem(R.id.prefSettings));
	}

	@Test
	public void kidsModePinsTheFavouriteUntilThePasswordIsGiven() {
		OptionsFragment options = options();
		Prefs.tap(options, "KIDSMODE_PREF_FAVORITE");
		Prefs.choose("Tablet");
		Prefs.tap(options, "KIDSMODE_ACTIVE");
		options.getActivity().finish();
		// Finishing the settings must hand over to a pinned Device view of the "Tablet" favourite,
		// with its button scroll view hidden and the favourite's lamp listed.
		assertTrue(host.waitFor(() -> host.foreground() instanceof Device, 3000));
		Device pinned = (Device) host.foreground();
		assertEquals(View.GONE, pinned.findViewById(R.id.deviceButtonScrollView).getVisibility());
		assertTrue(Host.texts(pinned.getWindow().getDecorView()).contains("Stehlampe"));

		// Back on the pinned view asks for the password. "0000" must not return home: a different
		// Device must come to the front, and home-up on it asks again.
		pinned.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		leave("0000");
		assertTrue(host.waitFor(() -> host.foreground() instanceof Device && host.foreground() != pinned, 3000));
		shadowOf(host.foreground()).clickMenuItem(android.R.id.home);
		leave("1234");
		assertTrue(host.waitFor(() -> host.foreground() == home, 3000));
		// After 200 more ms Home24 must still be in front, so nothing re-pins the favourite, and
		// kids mode must read as off.
		host.run(200);
		assertTrue(host.foreground() == home);
		assertFalse(KidsMode.isActive(home));
	}

	private void leave(String pass) {
		((EditText) Prefs.dialog().findViewById(R.id.kidsModeEditText)).setText(pass);
		Prefs.dialog().findViewById(R.id.KidsModeOk).performClick();
	}

	private OptionsFragment options() {
		importCcu();
		// APP_UNLOCKER in this preference file enables the Pro rows; without it the lock and
		// kids-mode rows are disabled.
		Host.app().getSharedPreferences("HOME24_SHARED_PREF", 0).edit().putBoolean("APP_UNLOCKER", true).commit();
		home = host.start(Home24.class);
		host.run(200);
		return Prefs.header(host, Prefs.open(host, home), OptionsFragment.class);
	}

	private Menu menu() {
		// Home24 fills the menu itself through onCreateOptionsMenu, so the items reflect its
		// current lock state.
		Menu menu = new RoboMenu(home);
		home.onCreateOptionsMenu(menu);
		return menu;
	}
}
