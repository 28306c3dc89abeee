/*
 * Tests the lists opened from Home24. The first test compares the DeviceList rows with the
 * statelist row count and finds the LOWBAT row. A click on that row must send a mailto SENDTO
 * Intent, which is caught in host.outside. The same list, reached through entry 4 of the settings,
 * must show the same number of rows with the 1610 column left out. The second test sets the
 * process-wide update flag and checks that five entry points each show only the runningUpdate
 * toast and stay on Home24.
 */
package com.dalvitro.homematic.tablet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.preference.PreferenceActivity;
import android.widget.ListView;

import com.dalvitro.homematic.tablet.preferences.DeviceListFragment;
import com.dalvitro.homematic.tablet.preferences.SettingsActivity;

import java.util.List;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

/** Device list: every datapoint from the database; a row is reported by mail. Read-only in the settings. */
public class DeviceListTest extends AppTest {

	@Test
	public void allDatapointsAreListedAndARowIsReportedByMail() {
		importCcu();
		Home24 home = host.start(Home24.class);
		home.openDevice(null);
		ListView list = Lists.open(host, DeviceList.class);
		List<List<String>> rows = Lists.rows(list);
		// The count comes back from query as a string, so the row count is converted before
		// comparing.
		assertEquals(query("select count(*) from statelist").get(0), String.valueOf(rows.size()));
		int lowbat = 0;
		// A linear search for the first row that has a LOWBAT cell. If no row has one, get throws
		// once the index passes the end.
		while (!rows.get(lowbat).contains("LOWBAT")) {
			lowbat++;
		}
		assertEquals("[Fensterkontakt:0, 1610, LOWBAT, 1622, BidCos-RF.LEQ0000006:0.LOWBAT, true]", rows.get(lowbat).toString());

		// The click passes a row view built by the adapter and the adapter's own item id, as a
		// real tap would.
		list.performItemClick(list.getAdapter().getView(lowbat, null, list), lowbat, list.getAdapter().getItemId(lowbat));
		host.run(100);
		// The newest Intent sent outside the app is the one the click produced.
		Intent mail = host.outside.get(host.outside.size() - 1);
		assertEquals(Intent.ACTION_SENDTO, mail.getAction());
		assertEquals("mailto", mail.getData().getScheme());
		assertTrue(mail.getStringExtra(Intent.EXTRA_TEXT), mail.getStringExtra(Intent.EXTRA_TEXT).startsWith("HMSECSC2 - LOWBAT\n"));
		assertTrue(mail.getStringExtra(Intent.EXTRA_TEXT).contains("LOWBAT v: 'true'"));

		host.foreground().finish();
		host.run(100);
		shadowOf(home).clickMenuItem(R.id.prefSettings);
		host.run(100);
		PreferenceActivity settings = (SettingsActivity) host.foreground();
		// Position 4 of the settings header list opens the device list fragment.
		settings.getListView().performItemClick(null, 4, 4);
		host.run(100);
		DeviceListFragment shown = (DeviceListFragment) settings.getFragmentManager().getFragments().get(0);
		ListView copy = (ListView) shown.getView().findViewById(R.id.LinearListView01);
		assertEquals(rows.size(), copy.getAdapter().getCount());
		// Both lists keep the same row order, so the same index finds LOWBAT; the read-only copy
		// has no 1610 column.
		assertEquals("[Fensterkontakt:0, LOWBAT, 1622, BidCos-RF.LEQ0000006:0.LOWBAT, true]", Lists.rows(copy).get(lowbat).toString());
	}

	@Test
	public void listsAreRefusedWhileAnUpdateRuns() {
		importCcu();
		Home24 home = host.start(Home24.class);
		// Set after Home24 has started, so only the list openings below see a running update;
		// AppTest resets the flag before each test.
		GlobalDataPool.runUpdateService = true;
		home.openDevice(null);
		home.openSystemMessage(null);
		home.openSystemProtocol(null);
		shadowOf(home).clickMenuItem(R.id.sysVarXml);
		shadowOf(home).clickMenuItem(R.id.programXml);
		host.run(100);
		assertEquals(home, host.foreground());
		// One toast per refused opening: five calls, five toasts.
		assertEquals(5, ShadowToast.shownToastCount());
		assertEquals(home.getString(R.string.runningUpdate), ShadowToast.getTextOfLatestToast());
	}
}
