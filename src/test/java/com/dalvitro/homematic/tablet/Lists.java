package com.dalvitro.homematic.tablet;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.List;

/** Support of the list tests: the list of a screen the host started, and the texts of its rows. */
public final class Lists {

	private Lists() {
	}

	/** Waits until the screen is in front and its list holds rows, and returns the list. */
	public static ListView open(Host host, Class<? extends Activity> screen) {
		assertTrue(screen.getSimpleName() + " shows no list", host.waitFor(() -> screen.isInstance(host.foreground())
				&& list(host.foreground()).getAdapter() != null && !list(host.foreground()).getAdapter().isEmpty(), 5000));
		return list(host.foreground());
	}

	public static ListView list(Activity screen) {
		return (ListView) screen.findViewById(R.id.LinearListView01);
	}

	/** The texts of each row as the adapter draws it. */
	public static List<List<String>> rows(ListView list) {
		List<List<String>> rows = new ArrayList<>();
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			rows.add(Host.texts(list.getAdapter().getView(i, null, list)));
		}
		return rows;
	}
}
