package com.dalvitro.homematic.tablet.preferences;

import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.Fragment;
import android.preference.Preference;
import android.preference.PreferenceActivity;
import android.os.Looper;
import android.preference.PreferenceFragment;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.dalvitro.homematic.tablet.Home24;
import com.dalvitro.homematic.tablet.Host;
import com.dalvitro.homematic.tablet.R;

import org.robolectric.shadows.ShadowDialog;

/** What the user does in the settings: open them from the home menu, pick a header, tap a row, choose a list entry. */
class Prefs {

	static SettingsActivity open(Host host, Home24 home) {
		shadowOf(home).clickMenuItem(R.id.prefSettings);
		host.waitFor(() -> host.foreground() instanceof SettingsActivity, 3000);
		return (SettingsActivity) host.foreground();
	}

	/** Taps the header of the fragment class and returns the fragment shown. */
	@SuppressWarnings("unchecked")
	static <T extends Fragment> T header(Host host, SettingsActivity settings, Class<T> fragment) {
		ListAdapter headers = settings.getListAdapter();
		for (int i = 0; i < headers.getCount(); i++) {
			if (fragment.getName().equals(((PreferenceActivity.Header) headers.getItem(i)).fragment)) {
				settings.getListView().performItemClick(null, i, i);
			}
		}
		host.run(100);
		for (Fragment f : settings.getFragmentManager().getFragments()) {
			if (fragment.isInstance(f)) {
				return (T) f;
			}
		}
		throw new AssertionError(fragment + " not shown");
	}

	/** Taps the row of the preference in the list that shows it (the page or a nested screen's dialog). */
	static void tap(ListView list, Preference pref) {
		ListAdapter a = list.getAdapter();
		for (int i = 0; i < a.getCount(); i++) {
			if (a.getItem(i) == pref) {
				list.performItemClick(a.getView(i, null, list), i, a.getItemId(i));
				return;
			}
		}
		throw new AssertionError(pref.getKey() + " not in the list");
	}

	static void tap(PreferenceFragment page, String key) {
		tap((ListView) page.getView().findViewById(android.R.id.list), page.findPreference(key));
	}

	/** Chooses the entry in the list dialog shown last. */
	static void choose(String entry) {
		AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
		ListView list = dialog.getListView();
		for (int i = 0; i < list.getCount(); i++) {
			if (entry.equals(String.valueOf(list.getItemAtPosition(i)))) {
				list.performItemClick(null, i, i);
				// The list dialog closes itself through a post on its window, which is not attached here.
				dialog.dismiss();
				shadowOf(Looper.getMainLooper()).idle();
				return;
			}
		}
		throw new AssertionError(entry + " not offered");
	}

	static Dialog dialog() {
		return ShadowDialog.getLatestDialog();
	}
}
