/*
 * Starts Home24 with chosen preferences and checks its left column: the clock and date, the
 * full-screen and keep-screen-on flags, dimming after the set delay, and a camera shown in place
 * of the clock. start stores the preferences before the activity is created, so onCreate reads
 * them. The camera test then pauses and resumes the activity to show that the camera view stops
 * and is built again from the current preferences.
 */
package com.dalvitro.homematic.tablet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.preference.PreferenceManager;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.TextView;

import com.dalvitro.camera.BitmapView;
import com.dalvitro.camera.MjpegView;
import com.dalvitro.homematic.util.Home24SharedPreferences;

import java.text.DateFormat;
import java.util.Arrays;
import java.util.Date;

import org.junit.Test;
import org.robolectric.android.controller.ActivityController;

/** The home screen itself: clock or camera in the left column, dimming, full screen. */
public class Home24ScreenTest extends AppTest {

	/**
	 * prefs holds name/value pairs, so its length must be even; the value "true" is stored as a
	 * boolean and any other value as a string, so "1500" is stored as the string "1500".
	 */
	private Home24 start(String... prefs) {
		configureCcu();
		new Home24SharedPreferences(Host.app()).setAppVersion(1);
		android.content.SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(Host.app()).edit();
		for (int i = 0; i < prefs.length; i += 2) {
			if (prefs[i + 1].equals("true")) {
				editor.putBoolean(prefs[i], true);
			} else {
				editor.putString(prefs[i], prefs[i + 1]);
			}
		}
		// The commit must finish before host.start, because the activity reads these values while
		// it is created.
		editor.commit();
		Home24 home = host.start(Home24.class);
		host.step();
		return home;
	}

	@Test
	public void clockRefreshesAndTheScreenDimsAfterTheSetTimeUntilTouched() {
		// The time is read both before and after the start, and either one is accepted, so the
		// check still passes if the minute changes during the start.
		String before = DateFormat.getTimeInstance(DateFormat.SHORT).format(new Date());
		Home24 home = start("dimmTimer", "1500", "dimmScreen", "64", "screenTimeout", "true", "fullscreen", "true");
		TextView time = (TextView) home.findViewById(R.id.Time);
		String after = DateFormat.getTimeInstance(DateFormat.SHORT).format(new Date());
		assertTrue(time.getText() + " at " + after, Arrays.asList(before, after).contains(time.getText().toString()));
		assertEquals(DateFormat.getDateInstance(DateFormat.FULL).format(new Date()), ((TextView) home.findViewById(R.id.Date)).getText().toString());
		assertEquals(View.VISIBLE, home.findViewById(R.id.MainLinearLayoutClock).getVisibility());
		assertTrue((home.getWindow().getDecorView().getSystemUiVisibility() & View.SYSTEM_UI_FLAG_FULLSCREEN) != 0);
		assertTrue((home.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON) != 0);

		// a touch gives full brightness, 1.5 s later the screen dims to 64, the next touch brings it back
		time.setText("");
		for (int touch = 0; touch < 2; touch++) {
			long touched = System.currentTimeMillis();
			home.findViewById(R.id.MainLayout).performClick();
			// A touch sets the window brightness to 1f and the system brightness setting to 255.
			assertEquals(1f, home.getWindow().getAttributes().screenBrightness, 0f);
			assertEquals(255, Settings.System.getInt(home.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS, -1));
			assertTrue(host.waitFor(() -> home.getWindow().getAttributes().screenBrightness < 1f, 3000));
			// The elapsed-time check shows the screen did not dim before the 1500 ms set in
			// dimmTimer.
			assertTrue(System.currentTimeMillis() - touched >= 1500);
			// dimmScreen 64 on the 0 to 255 scale gives a window brightness of 64/255f, about
			// 0.251.
			assertEquals(64 / 255f, home.getWindow().getAttributes().screenBrightness, 0.001f);
			assertEquals(64, Settings.System.getInt(home.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS, -1));
		}

		// the 5 s clock timer writes the time again
		assertTrue(host.waitFor(() -> time.getText().length() > 0, 6000));
	}

	@Test
	public void aCameraActiveOnHomeTakesThePlaceOfTheClock() {
		Home24 home = start("camOnHomeIsActive", "true", "camOnHomeUrl", "http://127.0.0.1:" + ccu.port() + "/cam/snapshot.jpg", "camOnHomeCodecs", "JPEG");
		ViewGroup cam = (ViewGroup) home.findViewById(R.id.MainLinearLayoutCam);
		assertEquals(View.GONE, home.findViewById(R.id.MainLinearLayoutClock).getVisibility());
		assertEquals(View.VISIBLE, cam.getVisibility());
		assertTrue(cam.getChildAt(0) instanceof BitmapView);
		// The camera box is four to three, so a width of 400 gives a height of 300.
		assertEquals(cam.getLayoutParams().width * 3 / 4, cam.getLayoutParams().height);

		// Index 0 is Home24's controller, because it was the first activity this test started.
		ActivityController<?> controller = host.activities.get(0);
		controller.pause();
		assertEquals("the camera stops when the screen is left", 0, cam.getChildCount());
		// The preferences change while the activity is paused, so resume builds an MjpegView from
		// the new URL and codec.
		PreferenceManager.getDefaultSharedPreferences(Host.app()).edit()
				.putString("camOnHomeUrl", "http://127.0.0.1:" + ccu.port() + "/cam/mjpeg").putString("camOnHomeCodecs", "MJPEG").commit();
		controller.resume();
		assertEquals(1, cam.getChildCount());
		assertTrue(cam.getChildAt(0) instanceof MjpegView);
		// Pausing again stops the camera at the end of the test.
		controller.pause();
	}
}
