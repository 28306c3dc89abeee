/*
 * Exercises the system variable screen SysvarXMLParsing against the ccu field. The first test
 * edits one variable of each kind through its dialog, waits until the ccu holds the new value, and
 * finally reads the list in front to see every change. The second turns on each restricting
 * preference in turn and expects a click to be refused with a toast. It then stops the ccu and
 * expects each of four list screens to close back to Home24 with a not-connected toast.
 */
package com.dalvitro.homematic.tablet.xml;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.preference.PreferenceManager;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;

import com.dalvitro.homematic.tablet.AppTest;
import com.dalvitro.homematic.tablet.Home24;
import com.dalvitro.homematic.tablet.Host;
import com.dalvitro.homematic.tablet.Lists;
import com.dalvitro.homematic.tablet.R;

import java.util.List;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** System variables: fetched from the CCU, listed, and each type changed on the CCU. */
public class SysvarXMLParsingTest extends AppTest {

	@Test
	public void variablesAreListedAndEachTypeIsChangedOnTheCcu() {
		importCcu();
		Home24 home = host.start(Home24.class);
		// Changed before the list opens, so the 9.500°C shown proves the list is fetched from the
		// ccu after the import.
		ccu.change("1033", "9.5");
		shadowOf(home).clickMenuItem(R.id.sysVarXml);
		ListView list = Lists.open(host, SysvarXMLParsing.class);
		assertEquals("[[Anwesenheit, anwesend], [Alarmzone 1, nicht ausgelöst], [Außentemperatur, 9.500°C], [Tagesmodus, Normal], [Nachricht, Willkommen zu Hause]]",
				nameAndValue(list));

		// Row 0 is a boolean; OK in its dialog turns anwesend into false.
		list.getChildAt(0).performClick();
		dialog().findViewById(R.id.ButtonOK).performClick();
		assertTrue(host.waitFor(() -> "false".equals(ccu.value("1031")), 3000));
		edit(list, 2, "12.5");
		assertTrue(host.waitFor(() -> ccu.value("1033").startsWith("12.5"), 3000));
		list.getChildAt(3).performClick();
		ViewGroup values = (ViewGroup) dialog().findViewById(R.id.VariablenLinearLayout);
		((ListView) values.getChildAt(values.getChildCount() - 1)).performItemClick(null, 2, 2);
		assertTrue(host.waitFor(() -> "2".equals(ccu.value("1034")), 3000));
		edit(list, 4, "Gute Nacht!");
		assertTrue(host.waitFor(() -> "Gute Nacht!".equals(ccu.value("1035")), 3000));
		// The space and ! travel percent-encoded in the request.
		assertTrue(ccu.requests().contains("/addons/xmlapi/statechange.cgi?ise_id=1035&new_value=Gute%20Nacht%21"));
		// Afterwards the shown values follow the ccu, e.g. 9.500°C has become 12.5°C and
		// Tagesmodus shows Party for 2.
		host.run(300);
		assertEquals("[[Anwesenheit, abwesend], [Alarmzone 1, nicht ausgelöst], [Außentemperatur, 12.5°C], [Tagesmodus, Party], [Nachricht, Gute Nacht!]]",
				nameAndValue(Lists.list(host.foreground())));
	}

	@Test
	public void showOnlySettingsRefuseChangesAndAnUnreachableCcuClosesTheLists() {
		importCcu();
		Home24 home = host.start(Home24.class);
		// Each preference is set, tried and reset before the next, so only one restriction is on
		// at a time.
		for (String pref : new String[] {"showOnlyVariables", "onlyDisplayed"}) {
			PreferenceManager.getDefaultSharedPreferences(Host.app()).edit().putBoolean(pref, true).commit();
			shadowOf(home).clickMenuItem(R.id.sysVarXml);
			Lists.open(host, SysvarXMLParsing.class).getChildAt(0).performClick();
			assertEquals(pref, Host.app().getString(R.string.operation_is_disabled), ShadowToast.getTextOfLatestToast());
			assertFalse(pref, ShadowDialog.getLatestDialog().isShowing());
			host.foreground().finish();
			host.run(100);
			PreferenceManager.getDefaultSharedPreferences(Host.app()).edit().putBoolean(pref, false).commit();
		}
		// Neither refused click may have reached the ccu as a statechange.
		assertFalse(ccu.requests().toString().contains("statechange"));

		// With the ccu stopped, each screen started directly must be destroyed within 10000, and
		// the toast must name the ccu's loopback address and port.
		ccu.stop();
		for (Class<? extends Activity> screen : List.of(SysvarXMLParsing.class, ProgramXMLParsing.class, SystemNotificationXMLParsing.class, SystemProtocolXMLParsing.class)) {
			Activity front = host.start(screen);
			assertTrue(screen.getSimpleName(), host.waitFor(() -> front.isDestroyed(), 10000));
			assertEquals("CCU: http://127.0.0.1:" + ccu.port() + " not connected", ShadowToast.getTextOfLatestToast());
			assertTrue(host.foreground() instanceof Home24);
		}
	}

	private static Dialog dialog() {
		return ShadowDialog.getLatestDialog();
	}

	/**
	 * Opens the row's edit dialog, types the value and presses the dialog's own OK button.
	 */
	private void edit(ListView list, int row, String value) {
		list.getChildAt(row).performClick();
		((EditText) dialog().findViewById(R.id.VariablesEditText01)).setText(value);
		dialog().findViewById(R.id.VariablesButtonOk).performClick();
	}

	private static String nameAndValue(ListView list) {
		List<List<String>> rows = Lists.rows(list);
		// Keeps only the first and last cell of each row, the name and the shown value.
		rows.replaceAll(r -> List.of(r.get(0), r.get(r.size() - 1)));
		return rows.toString();
	}
}
