/*
 * Two tests open Home24 with no CCU stored, which brings up AddCcuActivity, and walk its steps by
 * filling fields and pressing the same OK button. The steps come in order: a name, then a
 * connection type, then that type's fields. The local test lets the import run against the ccu
 * server and checks the tables, cculist and the finished notification. The remote test closes the
 * import dialog and checks cculist and the default preferences.
 */
package com.dalvitro.homematic.tablet.preferences;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.preference.PreferenceManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.RadioButton;

import com.dalvitro.helper.PasswordDeEndcoder;
import com.dalvitro.homematic.tablet.AppTest;
import com.dalvitro.homematic.tablet.Host;
import com.dalvitro.homematic.tablet.Home24;
import com.dalvitro.homematic.tablet.R;
import com.dalvitro.homematic.tablet.dialogs.OnUpdate;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

/** First start: the CCU wizard, then the first import into the database. */
public class AddCcuActivityTest extends AppTest {

	@Test
	public void startOpensTheWizardWhichStoresTheCcuAndTheFirstImportLoadsIt() {
		host.start(Home24.class);
		host.run(200);
		assertTrue(host.foreground() instanceof AddCcuActivity);
		AddCcuActivity wizard = (AddCcuActivity) host.foreground();
		Button ok = (Button) wizard.findViewById(R.id.addCcuButtonOK);
		// OK is off while the name is empty, so the first step cannot be skipped.
		assertFalse("no name, no next step", ok.isEnabled());
		((EditText) wizard.findViewById(R.id.addCcuNameText)).setText("Haus");
		// Each OK press moves on: after the name comes the connection type, after the type the
		// address and login fields.
		ok.performClick();
		((RadioButton) wizard.findViewById(R.id.addCcuCheckLocal)).setChecked(true);
		ok.performClick();
		((EditText) wizard.findViewById(R.id.addCcuIpText)).setText("127.0.0.1:" + ccu.port());
		((EditText) wizard.findViewById(R.id.addCcuUsernameText)).setText("admin");
		((EditText) wizard.findViewById(R.id.addCcuPasswordText)).setText("geheim");
		// The last press stores the CCU and returns to Home24, where the update dialog is expected
		// to be showing.
		ok.performClick();
		host.run(200);

		assertTrue(host.foreground() instanceof Home24);
		Dialog update = ShadowDialog.getLatestDialog();
		assertTrue(update.isShowing());
		// ButtonOK starts the import; the wait ends once Home24 is in front again and the server
		// has seen the sysvarlist request, at most 20 seconds later.
		update.findViewById(R.id.ButtonOK).performClick();
		assertTrue(host.waitFor(() -> host.foreground() instanceof Home24 && ccu.requests().contains("/addons/xmlapi/sysvarlist.cgi"), 20000));
		// 500 more ms let the last list be written before the counts.
		host.run(500);
		for (String list : new String[] {"devicelist", "roomlist", "favoritelist", "functionlist", "programlist", "statelist", "sysvarlist"}) {
			assertTrue(list, Integer.parseInt(query("select count(*) from " + list).get(0)) > 0);
		}
		// The channel name for state 1121 ties the imported rows to the server's answer.
		assertEquals("[Stehlampe]", query("select channel_name from statelist where state_id = '1121'").toString());
		assertEquals("[Haus|127.0.0.1:" + ccu.port() + "|admin]", query("select name || '|' || ip || '|' || wert_a from cculist").toString());
		String stored = query("select wert_b from cculist").get(0);
		// The password is stored encoded, not as typed, and PasswordDeEndcoder must decode it
		// back.
		assertFalse(stored.equals("geheim"));
		assertEquals("geheim", new PasswordDeEndcoder().decode(stored));
		Notification done = shadowOf((NotificationManager) Host.app().getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications().get(0);
		assertTrue(done.extras.getString(Notification.EXTRA_TEXT).contains(Host.app().getString(R.string.lastUpdate)));
	}

	@Test
	public void remoteVariantStoresTheMyHomeFieldsAsWrittenAndActivatesThem() {
		host.start(Home24.class);
		host.run(200);
		AddCcuActivity wizard = (AddCcuActivity) host.foreground();
		Button ok = (Button) wizard.findViewById(R.id.addCcuButtonOK);
		((EditText) wizard.findViewById(R.id.addCcuNameText)).setText("Ferienhaus");
		ok.performClick();
		((RadioButton) wizard.findViewById(R.id.addCcuCheckMyHome)).setChecked(true);
		ok.performClick();
		((EditText) wizard.findViewById(R.id.addCcuMyHomeIDText)).setText("meinhaus");
		((EditText) wizard.findViewById(R.id.addCcuMyHomeUserText)).setText("max");
		// OK stays off until the MyHome password is typed.
		assertFalse("no password, no save", ok.isEnabled());
		((EditText) wizard.findViewById(R.id.addCcuMyHomePassText)).setText("geheim");
		((CheckBox) wizard.findViewById(R.id.addCcuCheckBoxHomeSSL)).setChecked(true);
		ok.performClick();
		host.run(200);

		// The first import would reach the fixed remote host: the dialog is closed instead.
		assertTrue(host.foreground() instanceof Home24);
		// ButtonExit closes the update dialog, so no OnUpdate activity starts, as the next line
		// checks.
		ShadowDialog.getLatestDialog().findViewById(R.id.ButtonExit).performClick();
		host.run(200);
		assertFalse(host.activities.stream().anyMatch(c -> c.get() instanceof OnUpdate));
		// ip stays empty for this kind; my_ssl and my_active hold 1 for the checked SSL box and
		// the active remote setup.
		assertEquals("[Ferienhaus||meinhaus|max|1|1]", query("select name || '|' || ip || '|' || my_id || '|' || my_user || '|' || my_ssl || '|' || my_active from cculist").toString());
		assertEquals("geheim", new PasswordDeEndcoder().decode(query("select my_pass from cculist").get(0)));
		android.content.SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(Host.app());
		assertTrue(prefs.getBoolean("myHome", false) && prefs.getBoolean("myHomeSSL", false));
		// The default preferences get the same fields, with myHomePass readable as typed, while
		// cculist keeps it encoded.
		assertEquals("meinhaus|max|geheim|Ferienhaus", prefs.getString("myHomeId", "") + "|" + prefs.getString("myHomeUser", "") + "|" + prefs.getString("myHomePass", "") + "|" + prefs.getString("ccuName", ""));
	}
}
