/*
 * Puts one home button of each type into the database, starts Home24 and taps each button in turn,
 * checking that the tap leads to the expected screen, dialog, outside intent, toast or CCU
 * request. tap stores marks (the latest dialog, the CCU request count and the outside intent
 * count) just before the click, and seen compares against those marks, so each tap must come
 * before its seen. matches lets an expectation skip text with ".*". The clock and the exit button
 * are checked last, because exit closes the activity.
 */
package com.dalvitro.homematic.tablet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.provider.AlarmClock;
import android.view.View;

import com.dalvitro.homematic.dao.DataBaseHelperSDK11;

import java.util.ArrayList;
import java.util.regex.Pattern;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** A tap on each kind of home button does what the button stands for. */
public class Home24ButtonsTest extends AppTest {

	/**
	 * home is the activity under test; the three fields after it are the marks that tap sets and
	 * seen reads.
	 */
	private Home24 home;
	private Dialog dialogBefore;
	private int requestsBefore;
	private int outsideBefore;

	private void tap(String text) {
		ArrayList<View> found = new ArrayList<>();
		// Only the right-hand button column is searched, and the first view whose text matches the
		// label is clicked.
		home.findViewById(R.id.MainLayoutRight).findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
		dialogBefore = ShadowDialog.getLatestDialog();
		requestsBefore = ccu.requests().size();
		outsideBefore = host.outside.size();
		// Resetting the toasts keeps a toast from an earlier tap from being taken as the result of
		// this one.
		ShadowToast.reset();
		found.get(0).performClick();
	}

	/** What the tap led to: a screen of the app, a dialog, another app, a toast or the CCU requests. */
	private String seen() {
		// The results are checked in a fixed order: a new screen in front wins, then a new dialog,
		// an outside intent and a toast; only when none of these appeared is the result the CCU
		// requests made since the tap.
		Activity fg = host.foreground();
		if (fg != home) {
			return fg.getClass().getSimpleName() + ": " + Host.texts(fg.getWindow().getDecorView());
		}
		Dialog d = ShadowDialog.getLatestDialog();
		if (d != dialogBefore) {
			return "Dialog: " + Host.texts(d.getWindow().getDecorView());
		}
		if (host.outside.size() > outsideBefore) {
			Intent i = host.outside.get(host.outside.size() - 1);
			return i.getAction() + " " + i.getDataString() + " " + i.getPackage();
		}
		if (ShadowToast.getTextOfLatestToast() != null) {
			return "Toast: " + ShadowToast.getTextOfLatestToast();
		}
		// Cutting at requestsBefore keeps only the requests this tap caused; with none the result
		// is "[]".
		return ccu.requests().subList(requestsBefore, ccu.requests().size()).toString();
	}

	@Test
	public void eachButtonOpensSwitchesRunsOrStartsWhatItStandsFor() {
		importCcu();
		ComponentName weatherApp = new ComponentName("org.example.wetter", "org.example.wetter.Main");
		// Registering a launcher activity for the weather package lets the Apps button resolve a
		// launch intent, and Host records that intent in outside because the package is not the
		// app's.
		shadowOf(Host.app().getPackageManager()).addActivityIfNotPresent(weatherApp);
		IntentFilter launcher = new IntentFilter(Intent.ACTION_MAIN);
		launcher.addCategory(Intent.CATEGORY_LAUNCHER);
		shadowOf(Host.app().getPackageManager()).addIntentFilterForActivity(weatherApp, launcher);
		String[][] buttons = { // name, type, url, what the tap shows
				{ "Living-Room", "Room", "1111", "Device: [.*Stehlampe" },
				{ "Raum", "Roomlist", "", "Device: [.*Garage" },
				{ "Light", "Function", "", "Device: [.*Garage Licht" },
				{ "Tablet", "Favorite", "1021", "Device: [.*Anwesenheit" },
				{ "Heizung", "Actuators", "1421", "Device: [.*Küche Klima" },
				{ "Stehlampe", "Actuators", "1121", "statechange.cgi?ise_id=1121&new_value=1" },
				{ "Deckenlicht", "Actuators", "1221", "Dialog: [Dimmer, Deckenlicht" },
				{ "Rollladen", "Actuators", "1321", "Dialog: [Rollladen, Rollladen, 100" },
				{ "Alles aus", "Program", "1041", "runprogram.cgi?program_id=1041" },
				{ "Anwesenheit", "Variables", "1031", "statechange.cgi?ise_id=1031&new_value=0" },
				{ "Tagesmodus", "Variables", "1034", "Dialog: [Systemvariablen, Tagesmodus, Normal, Urlaub, Party" },
				{ "Nachricht", "Variables", "1035", "Dialog: [Systemvariablen, Nachricht, Willkommen zu Hause, OK" },
				{ "CCU", "CcuIp", "", "Toast: Haus: http://127.0.0.1:" + ccu.port() + " connected" },
				{ "Geräte", "Device", "", "DeviceList: [.*BidCos-RF." },
				{ "Meldungen", "SYSTEM_NOTIFICATION", "", "SystemNotificationXMLParsing: [.*Batterie schwach" },
				{ "Protokoll", "SYSTEM_PROTOCOLS", "", "SystemProtocolXMLParsing: [.*PROGRAM: run" },
				{ "Kamera", "WebCam", "", "CamActivity: " },
				{ "Wetter", "HTML", "http://127.0.0.1/wetter", "android.intent.action.VIEW http://127.0.0.1/wetter null" },
				{ "App", "Apps", "org.example.wetter", "android.intent.action.MAIN null org.example.wetter" },
				{ "VPN", "VPN", "", "android.net.vpn.SETTINGS null null" },
				{ "Ende", "EXIT", "", "" } };
		for (String[] b : buttons) {
			// The buttons must be in the database before the activity starts, since Home24 builds
			// them when it is created.
			DataBaseHelperSDK11.insertHomeButton(Host.app(), b[0], b[1], b[2]);
		}
		home = host.start(Home24.class);
		host.run(200);

		for (String[] b : buttons) {
			// EXIT is left out here because it would close Home24 before the other buttons are
			// tapped.
			if (b[1].equals("EXIT")) {
				continue;
			}
			tap(b[0]);
			// waitFor keeps stepping the host, so screens started and requests sent after the
			// click still count; on failure the message shows what was seen instead.
			assertTrue(b[0] + " showed " + seen(), host.waitFor(() -> matches(seen(), b[3]), 5000));
			if (host.foreground() != home) {
				// Closing the opened screen brings Home24 back to the front, so the next tap finds
				// its buttons.
				host.foreground().finish();
				host.run(50);
			}
		}
		// The Stehlampe tap set 1121 to true and the Anwesenheit tap set 1031 to false on the CCU
		// side.
		assertEquals("true", ccu.value("1121"));
		assertEquals("false", ccu.value("1031"));

		// the clock opens the alarm clock
		outsideBefore = host.outside.size();
		home.findViewById(R.id.clock1).performClick();
		host.step();
		// The step before this check moves the alarm intent into outside, because it belongs to no
		// class of the app.
		assertEquals(AlarmClock.ACTION_SET_ALARM, host.outside.get(outsideBefore).getAction());

		// exit is refused while an update runs, then closes the app
		GlobalDataPool.runUpdateService = true;
		tap("Ende");
		assertEquals("Toast: " + home.getString(R.string.runningUpdate), seen());
		assertFalse(home.isFinishing());
		GlobalDataPool.runUpdateService = false;
		// checkExit throws, so a System.exit reached during the tap cannot end the JVM that runs
		// the tests, and the empty checkPermission lets every other check pass.
		SecurityManager noExit = new SecurityManager() {
			@Override
			public void checkPermission(java.security.Permission perm) {
			}

			@Override
			public void checkExit(int status) {
				throw new SecurityException("the test runs on after App.close");
			}
		};
		System.setSecurityManager(noExit);
		try {
			tap("Ende");
		} finally {
			// The security manager is removed in finally so that it does not affect later tests.
			System.setSecurityManager(null);
		}
		assertTrue(home.isFinishing());
	}

	/** Whether seen holds the parts of expected in order, ".*" standing for anything in between. */
	private static boolean matches(String seen, String expected) {
		// at is where the search for the next part starts. For example, "Device: [.*Garage Licht"
		// splits into "Device: [" and "Garage Licht", and the second part must appear after the
		// end of the first. An empty expectation splits into one empty part, which is found at 0,
		// so "" matches anything.
		int at = 0;
		// Pattern.quote makes split cut at the literal ".*" rather than read it as a regex.
		for (String part : expected.split(Pattern.quote(".*"))) {
			int i = seen.indexOf(part, at);
			if (i < 0) {
				return false;
			}
			at = i + part.length();
		}
		return true;
	}
}
