package com.dalvitro.homematic.tablet.preferences;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Fragment;
import android.preference.Preference;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.dalvitro.homematic.tablet.AppTest;
import com.dalvitro.homematic.tablet.Home24;
import com.dalvitro.homematic.tablet.Host;
import com.dalvitro.homematic.tablet.R;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

/**
 * Settings → Update → one XML-API list: each screen fetches its list through the app's Parser,
 * stores it and lists what it imported.
 */
public class XMLFragmentTest extends AppTest {

	private SettingsActivity settings;

	private ListView preferenceList() {
		for (Fragment f : settings.getFragmentManager().getFragments()) {
			if (f instanceof XMLFragment) {
				return (ListView) f.getView().findViewById(android.R.id.list);
			}
		}
		throw new AssertionError("XMLFragment not shown");
	}

	/** Clicks the entry with this key as the user taps it; returns the screen it opens. */
	private Activity click(String key) {
		ListView list = preferenceList();
		ListAdapter adapter = list.getAdapter();
		for (int i = 0; i < adapter.getCount(); i++) {
			if (adapter.getItem(i) instanceof Preference && key.equals(((Preference) adapter.getItem(i)).getKey())) {
				list.performItemClick(adapter.getView(i, null, list), i, i);
			}
		}
		host.step();
		return host.foreground();
	}

	/** The texts of all rows the screen lists, once its list is filled. */
	private List<String> rows(Activity screen) {
		ListView list = (ListView) screen.findViewById(R.id.LinearListView01);
		assertTrue(screen.getClass().getSimpleName(), host.waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() > 0, 15000));
		List<String> texts = new ArrayList<>();
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			texts.addAll(Host.texts(list.getAdapter().getView(i, null, list)));
		}
		return texts;
	}

	@Test
	public void eachListIsImportedAndShown() {
		configureCcu();
		Home24 home = host.start(Home24.class);
		host.run(200);
		shadowOf(home).clickMenuItem(R.id.prefSettings);
		host.step();
		settings = (SettingsActivity) host.foreground();
		settings.getListView().performItemClick(null, 2, 2);
		host.step();

		String[][] cases = {
				{"roomXml", "Küche", "roomlist"},
				{"functionXml", "Sicherheit", "functionlist"},
				{"favoriteXml", "Tablet", "favoritelist"},
				{"deviceXml", "Stehlampe", "devicelist"},
				{"stateXml", "Stehlampe", "statelist"},
				{"sysvarXml", "Tagesmodus", "sysvarlist"},
				{"progXml", "Alles aus", "programlist"}};
		for (String[] c : cases) {
			Activity screen = click(c[0]);
			List<String> rows = rows(screen);
			assertTrue(c[0] + " " + rows, rows.contains(c[1]));
			assertTrue(c[2], Integer.parseInt(query("select count(*) from " + c[2]).get(0)) > 0);
			screen.finish();
			host.step();
			assertEquals(settings, host.foreground());
		}

		// CCU not reachable: the screen says so and closes.
		ccu.stop();
		click("roomXml");
		String toast = "CCU: http://127.0.0.1:" + ccu.port() + " not connected";
		assertTrue(host.waitFor(() -> toast.equals(ShadowToast.getTextOfLatestToast()), 15000));
		host.step();
		assertEquals(settings, host.foreground());
	}
}
