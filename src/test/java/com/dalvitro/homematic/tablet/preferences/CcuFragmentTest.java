/*
 * The tests open Home24, choose the settings menu item and work the CCU list of SettingsActivity.
 * New CCUs are added through a dialog, a tapped row is activated, and a long-clicked row gives a
 * menu to change, activate or delete. Each check compares cculist, the ccuName entry of the
 * default preferences, the PrefCcuTextView heading and the list count. configureCcu stores the
 * first CCU, Haus, before the settings open.
 */
package com.dalvitro.homematic.tablet.preferences;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.dalvitro.homematic.tablet.AppTest;
import com.dalvitro.homematic.tablet.Home24;
import com.dalvitro.homematic.tablet.Host;
import com.dalvitro.homematic.tablet.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Settings → CCUs: add (two in the free version), change, activate and delete. */
public class CcuFragmentTest extends AppTest {

	private SettingsActivity settings;

	private SettingsActivity openSettings() {
		Home24 home = host.start(Home24.class);
		host.run(200);
		shadowOf(home).clickMenuItem(R.id.prefSettings);
		host.step();
		return (SettingsActivity) host.foreground();
	}

	private View view(int id) {
		// Searching from the decor view finds views anywhere in the settings window.
		return settings.getWindow().getDecorView().findViewById(id);
	}

	private Dialog clickNewCcu() {
		Dialog before = ShadowDialog.getLatestDialog();
		// The button is found by its label among the touchable views, and every match is clicked.
		for (View v : settings.getWindow().getDecorView().getTouchables()) {
			if (v instanceof Button && ((Button) v).getText().toString().equals(settings.getString(R.string.newCcu))) {
				v.performClick();
			}
		}
		host.step();
		Dialog d = ShadowDialog.getLatestDialog();
		// null means no new dialog is showing, as when the free version refuses a third CCU and
		// only shows a toast.
		return d != before && d.isShowing() ? d : null;
	}

	private void save(Dialog d, String name, String ip) {
		((EditText) d.findViewById(R.id.editTextNewCcuName)).setText(name);
		((EditText) d.findViewById(R.id.editTextNewCcuIp)).setText(ip);
		d.findViewById(R.id.buttonSave).performClick();
		// One step lets the list and the heading refresh before the checks.
		host.step();
	}

	private String active() {
		return PreferenceManager.getDefaultSharedPreferences(Host.app()).getString("ccuName", "");
	}

	private Dialog longClick(int row) {
		ListView list = (ListView) view(R.id.PrefCcuListView1);
		// The long-click listener is called directly with no row view; row is the list position.
		list.getOnItemLongClickListener().onItemLongClick(list, null, row, row);
		return ShadowDialog.getLatestDialog();
	}

	@Test
	public void freeVersionStopsAtTwoCcusAndProAllowsTheThird() {
		configureCcu();
		settings = openSettings();
		// Before any add, the heading names Haus after the " HM-CCU: " label.
		assertEquals(settings.getString(R.string.active) + " HM-CCU: Haus", ((TextView) view(R.id.PrefCcuTextView)).getText().toString());

		save(clickNewCcu(), "Zweithaus", "127.0.0.1:1");
		assertEquals("[Haus|127.0.0.1:" + ccu.port() + ", Zweithaus|127.0.0.1:1]", query("select name || '|' || ip from cculist order by ccu").toString());
		// A newly saved CCU becomes the active one.
		assertEquals("Zweithaus", active());
		assertEquals(settings.getString(R.string.active) + " HM-CCU: Zweithaus", ((TextView) view(R.id.PrefCcuTextView)).getText().toString());
		assertEquals(2, ((ListView) view(R.id.PrefCcuListView1)).getCount());

		assertEquals(null, clickNewCcu());
		assertEquals(settings.getString(R.string.onlyInPro), ShadowToast.getTextOfLatestToast());

		Host.app().getSharedPreferences("HOME24_SHARED_PREF", 0).edit().putBoolean("APP_UNLOCKER", true).commit();
		// With an empty name the stored name becomes New CCU 3, for the third entry.
		save(clickNewCcu(), "", "127.0.0.1:2");
		assertEquals("[Haus, Zweithaus, New CCU 3]", query("select name from cculist order by ccu").toString());
		assertEquals(3, ((ListView) view(R.id.PrefCcuListView1)).getCount());
	}

	@Test
	public void changeActivateAndDeleteOnlyANonActiveCcu() {
		configureCcu();
		settings = openSettings();
		save(clickNewCcu(), "Zweithaus", "127.0.0.1:1");
		ListView list = (ListView) view(R.id.PrefCcuListView1);

		// Tap: activate. The rows go by name: Haus, Zweithaus.
		list.performItemClick(null, 0, 0);
		assertEquals("Haus", active());
		// A tap toasts with " CCU: " while the heading uses " HM-CCU: ".
		assertEquals(settings.getString(R.string.active) + " CCU: Haus", ShadowToast.getTextOfLatestToast());

		// Long click → Change: the fields show the CCU; saving stores and activates it.
		Dialog menu = longClick(1);
		menu.findViewById(R.id.CcuPrefDialogChange).performClick();
		Dialog change = ShadowDialog.getLatestDialog();
		assertEquals("127.0.0.1:1", ((EditText) change.findViewById(R.id.editTextNewCcuIp)).getText().toString());
		// Saving the change writes the new ip to cculist and to ccuIp and makes Zweithaus active
		// again.
		save(change, "Zweithaus", "127.0.0.1:9");
		assertEquals("[Haus|127.0.0.1:" + ccu.port() + ", Zweithaus|127.0.0.1:9]", query("select name || '|' || ip from cculist order by ccu").toString());
		assertEquals("Zweithaus|127.0.0.1:9", active() + "|" + PreferenceManager.getDefaultSharedPreferences(Host.app()).getString("ccuIp", ""));

		// The active one is not deleted.
		longClick(1).findViewById(R.id.CcuPrefDialogDelete).performClick();
		// Deleting the active row only toasts its name; both rows remain.
		assertEquals(settings.getString(R.string.active) + " CCU: Zweithaus", ShadowToast.getTextOfLatestToast());
		assertEquals("2", query("select count(*) from cculist").get(0));

		// Haus is activated first, so Zweithaus is no longer active and can be deleted.
		longClick(0).findViewById(R.id.CcuPrefDialogActivate).performClick();
		assertEquals("Haus", active());
		longClick(1).findViewById(R.id.CcuPrefDialogDelete).performClick();
		assertEquals("[Haus]", query("select name from cculist").toString());
		assertEquals(1, ((ListView) view(R.id.PrefCcuListView1)).getCount());
	}
}
