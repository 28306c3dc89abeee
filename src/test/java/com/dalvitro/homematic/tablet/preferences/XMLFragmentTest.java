/*
 * Checks the update page of the settings. Each import key opens an import screen whose list must
 * show a known name, and the matching table must then hold rows. With the CCU stopped, a "not
 * connected" toast appears and the settings come back. The interval and XML-RPC rows start their
 * services once Home24 is in front, and update-at-start is disabled without Pro and starts
 * OnUpdate on the next Home24 start once set. openPage() leaves home and settings in the fields,
 * and the tests compare the foreground against these.
 */
package com.dalvitro.homematic.tablet.preferences;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.preference.CheckBoxPreference;

import com.dalvitro.homematic.tablet.AppTest;
import com.dalvitro.homematic.tablet.Home24;
import com.dalvitro.homematic.tablet.Host;
import com.dalvitro.homematic.tablet.Lists;
import com.dalvitro.homematic.tablet.R;
import com.dalvitro.homematic.tablet.dialogs.OnUpdate;
import com.dalvitro.homematic.tablet.service.ServiceUpdateState;

import java.util.List;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

/**
 * The update page: each XML-API list imported on its own through the app's Parser and listed, the
 * refresh interval, XML-RPC, and the Pro-only update at start.
 */
public class XMLFragmentTest extends AppTest {

	/**
	 * Set by openPage(); the last test returns to it after finishing the settings.
	 */
	private Home24 home;
	/**
	 * The activity every import screen must hand back to when it closes.
	 */
	private SettingsActivity settings;

	/** The CCU set, Home24 started, and its menu's settings open on the update page. */
	private XMLFragment openPage() {
		configureCcu();
		home = host.start(Home24.class);
		host.run(200);
		settings = Prefs.open(host, home);
		return Prefs.header(host, settings, XMLFragment.class);
	}

	@Test
	public void eachListIsImportedAndShown() {
		XMLFragment xml = openPage();

		// Each case holds the key to tap, a name that must appear in the resulting list, and the
		// table that must hold at least one row afterwards.
		String[][] cases = {
				{"roomXml", "Küche", "roomlist"},
				{"functionXml", "Sicherheit", "functionlist"},
				{"favoriteXml", "Tablet", "favoritelist"},
				{"deviceXml", "Stehlampe", "devicelist"},
				{"stateXml", "Stehlampe", "statelist"},
				{"sysvarXml", "Tagesmodus", "sysvarlist"},
				{"progXml", "Alles aus", "programlist"}};
		for (String[] c : cases) {
			Prefs.tap(xml, c[0]);
			host.step();
			Activity screen = host.foreground();
			// Lists reopens the list for the class of the screen now in front and reads its rows
			// as lists of strings, so one row holding the name is enough.
			List<List<String>> rows = Lists.rows(Lists.open(host, screen.getClass()));
			assertTrue(c[0] + " " + rows, rows.stream().anyMatch(r -> r.contains(c[1])));
			assertTrue(c[2], Integer.parseInt(query("select count(*) from " + c[2]).get(0)) > 0);
			// Finishing the list must reveal the settings again rather than Home24, so the next
			// key is tapped on the same page.
			screen.finish();
			host.step();
			assertEquals(settings, host.foreground());
		}

		// CCU not reachable: the screen says so and closes.
		ccu.stop();
		Prefs.tap(xml, "roomXml");
		// The expected toast is built from the port the CCU server used. The wait allows up to 15
		// s for the connection attempt to fail.
		String toast = "CCU: http://127.0.0.1:" + ccu.port() + " not connected";
		assertTrue(host.waitFor(() -> toast.equals(ShadowToast.getTextOfLatestToast()), 15000));
		host.step();
		assertEquals(settings, host.foreground());
	}

	@Test
	public void intervalAndXmlRpcStartTheirServicesOnReturnHome() {
		XMLFragment xml = openPage();
		Prefs.tap(xml, "aktualTime");
		Prefs.choose("30 Sekunden");
		// The chosen interval must show at once in the summary, as "30" plus the seconds string.
		assertEquals("30 " + settings.getString(R.string.seconds), xml.findPreference("aktualTime").getSummary());
		Prefs.tap(xml, "xmlRpc");
		// Ticking xmlRpc goes through a confirm dialog, and only its OK button leaves the box
		// checked.
		Prefs.dialog().findViewById(R.id.ButtonOK).performClick();
		assertTrue(((CheckBoxPreference) xml.findPreference("xmlRpc")).isChecked());
		settings.finish();

		// The services are looked for only once Home24 is in front again. The interval service
		// must be among them, and the CCU must then receive an init on its port 2001.
		assertTrue(host.waitFor(() -> host.foreground() == home && host.services.stream().anyMatch(s -> s instanceof ServiceUpdateState), 3000));
		assertTrue(host.waitFor(() -> ccu.requests().stream().anyMatch(r -> r.startsWith("RPC:2001 init")), 8000));
	}

	@Test
	public void updateOnAppStartIsProOnlyAndRunsTheUpdateAtTheNextStart() {
		XMLFragment xml = openPage();
		// Without APP_UNLOCKER the row is disabled. The settings are closed and reopened after
		// unlocking so the page is built again with the row enabled.
		assertFalse(xml.findPreference("runUpdateOnAppStart").isEnabled());
		settings.finish();
		host.waitFor(() -> host.foreground() == home, 3000);

		Host.app().getSharedPreferences("HOME24_SHARED_PREF", 0).edit().putBoolean("APP_UNLOCKER", true).commit();
		xml = Prefs.header(host, Prefs.open(host, home), XMLFragment.class);
		Prefs.tap(xml, "runUpdateOnAppStart");
		assertTrue(((CheckBoxPreference) xml.findPreference("runUpdateOnAppStart")).isChecked());
		// A new Home24 start with the box ticked must bring OnUpdate to the front within 3 s.
		host.start(Home24.class);
		assertTrue(host.waitFor(() -> host.foreground() instanceof OnUpdate, 3000));
	}
}
