package com.dalvitro.homematic.tablet.preferences;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.preference.CheckBoxPreference;

import com.dalvitro.homematic.tablet.AppTest;
import com.dalvitro.homematic.tablet.Home24;
import com.dalvitro.homematic.tablet.Host;
import com.dalvitro.homematic.tablet.R;
import com.dalvitro.homematic.tablet.dialogs.OnUpdate;
import com.dalvitro.homematic.tablet.service.ServiceUpdateState;

import org.junit.Test;

/** The update page: refresh interval, XML-RPC, and the Pro-only update at start. */
public class XMLFragmentTest extends AppTest {

	@Test
	public void intervalAndXmlRpcStartTheirServicesOnReturnHome() {
		configureCcu();
		Home24 home = host.start(Home24.class);
		host.run(200);
		SettingsActivity settings = Prefs.open(host, home);
		XMLFragment xml = Prefs.header(host, settings, XMLFragment.class);
		Prefs.tap(xml, "aktualTime");
		Prefs.choose("30 Sekunden");
		assertEquals("30 " + settings.getString(R.string.seconds), xml.findPreference("aktualTime").getSummary());
		Prefs.tap(xml, "xmlRpc");
		Prefs.dialog().findViewById(R.id.ButtonOK).performClick();
		assertTrue(((CheckBoxPreference) xml.findPreference("xmlRpc")).isChecked());
		settings.finish();

		assertTrue(host.waitFor(() -> host.foreground() == home && host.services.stream().anyMatch(s -> s instanceof ServiceUpdateState), 3000));
		assertTrue(host.waitFor(() -> ccu.requests().stream().anyMatch(r -> r.startsWith("RPC:2001 init")), 8000));
	}

	@Test
	public void updateOnAppStartIsProOnlyAndRunsTheUpdateAtTheNextStart() {
		configureCcu();
		Home24 home = host.start(Home24.class);
		host.run(200);
		SettingsActivity settings = Prefs.open(host, home);
		XMLFragment xml = Prefs.header(host, settings, XMLFragment.class);
		assertFalse(xml.findPreference("runUpdateOnAppStart").isEnabled());
		settings.finish();
		host.waitFor(() -> host.foreground() == home, 3000);

		Host.app().getSharedPreferences("HOME24_SHARED_PREF", 0).edit().putBoolean("APP_UNLOCKER", true).commit();
		xml = Prefs.header(host, Prefs.open(host, home), XMLFragment.class);
		Prefs.tap(xml, "runUpdateOnAppStart");
		assertTrue(((CheckBoxPreference) xml.findPreference("runUpdateOnAppStart")).isChecked());
		host.start(Home24.class);
		assertTrue(host.waitFor(() -> host.foreground() instanceof OnUpdate, 3000));
	}
}
