/*
 * Drives the settings through Prefs the way a user would and checks the effects outside the
 * settings. The free-version test checks that the Pro rows are disabled. It then sets the remote
 * mode, the grid columns and the screen dimming, empties the icon and system-variable tables, and
 * opens a room that must still show its devices. The Pro test picks the black style and two button
 * presets and checks them on the home screen and in what the device buttons write to the CCU. The
 * last test checks the store intents of the Pro page, a refused code, and the Info page still
 * reading Free.
 */
package com.dalvitro.homematic.tablet.preferences;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.preference.PreferenceManager;
import android.preference.PreferenceScreen;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.SeekBar;

import com.dalvitro.homematic.dao.DataBaseHelperSDK11;
import com.dalvitro.homematic.tablet.AppTest;
import com.dalvitro.homematic.tablet.Device;
import com.dalvitro.homematic.tablet.Home24;
import com.dalvitro.homematic.tablet.Host;
import com.dalvitro.homematic.tablet.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

/** Settings: the options page, the preset screens behind it, the Pro and Info pages. */
public class SettingsActivityTest extends AppTest {

	@Test
	public void optionsReachTheAppAndTheProEntriesStayLockedInFree() {
		importCcu();
		// One icon entry and one system-variable view entry are stored first, so the two reset
		// dialogs have rows to delete, and the zero counts below prove the deletion.
		DataBaseHelperSDK11.setOrUpdateIcon(Host.app(), "1121", "ic_light");
		DataBaseHelperSDK11.setTableViewSysvar(Host.app(), 1, "1031");
		Home24 home = host.start(Home24.class);
		host.run(200);
		SettingsActivity settings = Prefs.open(host, home);
		OptionsFragment options = Prefs.header(host, settings, OptionsFragment.class);
		for (String pro : new String[] {"sliderButtonSettings", "lockHomeButton", "appStyles", "KIDSMODE", "UNLOCK_SETTINGS"}) {
			assertFalse(pro, options.findPreference(pro).isEnabled());
		}

		Prefs.tap(options, "fernbedienung");
		Prefs.choose("Nur Taste kurz");
		// Choosing "Nur Taste kurz" must set the static Home24.fernbedienung to "2" at once,
		// without a restart.
		assertEquals("2", Home24.fernbedienung);
		Prefs.tap(options, "gridContainerNumber");
		Prefs.choose("3 Spalten");
		Prefs.tap(options, "dimmScreen");
		SeekBar bar = (SeekBar) Prefs.dialog().findViewById(R.id.SeekBar01);
		// Progress 40 must preview as window brightness 50/255 (about 0.196). The value "50" is
		// stored only when tracking stops, so the test calls the listener's onStopTrackingTouch
		// directly.
		bar.setProgress(40);
		assertEquals("preview", 50 / 255f, settings.getWindow().getAttributes().screenBrightness, 0.001);
		shadowOf(bar).getOnSeekBarChangeListener().onStopTrackingTouch(bar);
		assertEquals("50", PreferenceManager.getDefaultSharedPreferences(settings).getString("dimmScreen", null));
		Prefs.tap(options, "resetIcon");
		Prefs.dialog().findViewById(R.id.ButtonOK).performClick();
		Prefs.tap(options, "resetSysVar");
		Prefs.dialog().findViewById(R.id.ButtonOK).performClick();
		// query returns one count per row, so an empty table prints as "[0]".
		assertEquals("[0]", query("select count(*) from iconlist").toString());
		assertEquals("[0]", query("select count(*) from sysvarViewlist").toString());

		Device room = host.start(Device.class, new Intent(Host.app(), Device.class).putExtra("EXTRA_USER_CLICK", "Room").putExtra("EXTRA_USER_SELECT", "Living-Room"));
		host.run(200);
		// After the resets, the Living-Room view must still show its deviceLinear3 section with
		// the "Rollladen" entry.
		assertEquals(View.VISIBLE, room.findViewById(R.id.deviceLinear3).getVisibility());
		assertTrue(Host.texts(room.findViewById(R.id.deviceLinear3)).contains("Rollladen"));
	}

	@Test
	public void proStyleAndPresetsReachTheHomeScreenAndTheDeviceButtons() {
		importCcu();
		Host.app().getSharedPreferences("HOME24_SHARED_PREF", 0).edit().putBoolean("APP_UNLOCKER", true).commit();
		Home24 home = host.start(Home24.class);
		host.run(200);
		SettingsActivity settings = Prefs.open(host, home);
		OptionsFragment options = Prefs.header(host, settings, OptionsFragment.class);
		Prefs.tap(options, "appStyles");
		Prefs.choose("Schwarz");
		// The presets are a nested screen whose rows sit in the dialog it shows when tapped, so
		// each pass of the loop taps the screen again before picking row i.
		PreferenceScreen presets = (PreferenceScreen) options.findPreference("sliderButtonSettings");
		String[][] choices = {{"clemateButton1", "18"}, {"sliderButton2", "60"}};
		for (int i = 0; i < 2; i++) {
			Prefs.tap(options, "sliderButtonSettings");
			Prefs.tap((ListView) presets.getDialog().findViewById(android.R.id.list), presets.getPreference(i));
			host.run(100);
			android.preference.PreferenceActivity screen = (android.preference.PreferenceActivity) host.foreground();
			// Row 0 must open KlimaButton and row 1 Slider100Button. Each pass sets its preset to
			// "18" or "60", and home-up returns to the settings.
			assertEquals(i == 0 ? KlimaButton.class : Slider100Button.class, screen.getClass());
			Prefs.tap(screen.getListView(), screen.findPreference(choices[i][0]));
			Prefs.choose(choices[i][1]);
			shadowOf(screen).clickMenuItem(android.R.id.home);
			host.run(100);
		}

		settings.finish();
		assertTrue(host.waitFor(() -> host.foreground() == home, 3000));
		// Separate getDrawable calls give distinct objects, so the black background is compared
		// through the shared constant state.
		assertEquals(home.getDrawable(R.drawable.bg_black).getConstantState(), home.findViewById(R.id.MainLayout).getBackground().getConstantState());

		Device room = host.start(Device.class, new Intent(Host.app(), Device.class).putExtra("EXTRA_USER_CLICK", "Room").putExtra("EXTRA_USER_SELECT", "Living-Room"));
		host.run(200);
		// The presets appear as button labels "18 °C" and "60 %". Tapping them must make state
		// 1422 start with "18." and state 1221 with "0.6", polled until the CCU holds the new
		// value.
		Host.find(room.getWindow().getDecorView(), "18 \u00b0C").performClick();
		assertTrue(host.waitFor(() -> ccu.value("1422").startsWith("18."), 5000));
		Host.find(room.getWindow().getDecorView(), "60 %").performClick();
		assertTrue(host.waitFor(() -> ccu.value("1221").startsWith("0.6"), 5000));
	}

	@Test
	public void proPageHandsEachBuyButtonOnAndRefusesAWrongCodeSoInfoStillSaysFree() {
		configureCcu();
		Home24 home = host.start(Home24.class);
		host.run(200);
		SettingsActivity settings = Prefs.open(host, home);
		ProVersionFragment pro = Prefs.header(host, settings, ProVersionFragment.class);
		// Each pair holds a button label and the data string its ACTION_VIEW intent must carry.
		String[][] buy = {{settings.getString(R.string.prefProButton), "market://details?id=com.dalvitro.homematic.unlocker"},
				{settings.getString(R.string.prefProButtonAndroidPit), "https://order.shareit.com/product?vendorid=VENDOR_ID&productid=PRODUCT_ID"},
				{settings.getString(R.string.prefProButtonAppsLib), "http://appslib.com/applications/index.html"}};
		for (String[] button : buy) {
			Host.find(pro.getView(), button[0]).performClick();
			host.run(100);
			// host.outside collects the intents that leave the app, so its last entry belongs to
			// the click just made.
			Intent store = host.outside.get(host.outside.size() - 1);
			assertEquals(Intent.ACTION_VIEW, store.getAction());
			assertEquals(button[1], store.getDataString());
		}
		((EditText) pro.getView().findViewById(R.id.editTextProCode)).setText("1234-5678");
		pro.getView().findViewById(R.id.buttonProCodeSave).performClick();
		assertEquals(settings.getString(R.string.prefProCodeWrong), ShadowToast.getTextOfLatestToast());
		InfoFragment info = Prefs.header(host, settings, InfoFragment.class);
		assertTrue(Host.texts(info.getView()).contains(settings.getString(R.string.app_name) + " - Free"));
	}
}
