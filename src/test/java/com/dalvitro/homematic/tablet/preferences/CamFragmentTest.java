/*
 * One test opens SettingsActivity straight at CamFragment and adds, changes and deletes cameras
 * through the camera dialog, checking the list texts and camlist. fill types into the newest
 * dialog and saves, so it must follow the click that opened that dialog, and host.step lets the
 * list refresh before it is read. In the free version a second add only gives a toast until
 * APP_UNLOCKER is set.
 */
package com.dalvitro.homematic.tablet.preferences;

import static org.junit.Assert.assertEquals;

import android.app.Dialog;
import android.content.Intent;
import android.preference.PreferenceActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;

import com.dalvitro.homematic.tablet.AppTest;
import com.dalvitro.homematic.tablet.Host;
import com.dalvitro.homematic.tablet.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Settings, cameras: add, change and delete; the free version keeps one camera. */
public class CamFragmentTest extends AppTest {

	/** Fills the camera dialog and saves it. */
	static void fill(String name, String url, int codec) {
		Dialog d = ShadowDialog.getLatestDialog();
		((EditText) d.findViewById(R.id.editTextCamNameNew)).setText(name);
		((EditText) d.findViewById(R.id.editTextCamUrlNew)).setText(url);
		((Spinner) d.findViewById(R.id.spinnerCamCodecs)).setSelection(codec);
		d.findViewById(R.id.buttonSave).performClick();
	}

	static SettingsActivity openCams(Host host) {
		// EXTRA_SHOW_FRAGMENT makes the PreferenceActivity show CamFragment directly instead of
		// its header list.
		return host.start(SettingsActivity.class, new Intent(Host.app(), SettingsActivity.class).putExtra(PreferenceActivity.EXTRA_SHOW_FRAGMENT, CamFragment.class.getName()));
	}

	@Test
	public void addChangeAndDeleteCamerasWhereTheFreeVersionKeepsOne() {
		configureCcu();
		SettingsActivity s = openCams(host);
		ListView list = (ListView) s.findViewById(R.id.CamPrefListView);
		// The new-camera view is taken as the second child of the list's parent, so this depends
		// on that layout order.
		View newCam = ((ViewGroup) list.getParent()).getChildAt(1);
		newCam.performClick();
		fill("Haustuer", "127.0.0.1:" + ccu.port() + "/cam/snapshot.jpg", 0);
		host.step();
		assertEquals("[Haustuer]", Host.texts(list).toString());

		Dialog first = ShadowDialog.getLatestDialog();
		newCam.performClick();
		// The latest dialog is still the first one, which shows no dialog opened for a second
		// camera.
		assertEquals(first, ShadowDialog.getLatestDialog());
		assertEquals(s.getString(R.string.onlyInPro), ShadowToast.getTextOfLatestToast());

		Host.app().getSharedPreferences("HOME24_SHARED_PREF", 0).edit().putBoolean("APP_UNLOCKER", true).commit();
		newCam.performClick();
		fill("Garten", "http://127.0.0.1:" + ccu.port() + "/cam/mjpeg", 1);
		host.step();
		// The list shows the cameras by name, Garten before Haustuer.
		assertEquals("[Garten, Haustuer]", Host.texts(list).toString());

		// Row 1 is Haustuer in that order; its menu's Change opens the camera dialog filled with
		// its stored values.
		list.performItemClick(null, 1, 1);
		ShadowDialog.getLatestDialog().findViewById(R.id.CamPrefDialogChange).performClick();
		assertEquals("Haustuer", ((EditText) ShadowDialog.getLatestDialog().findViewById(R.id.editTextCamNameNew)).getText().toString());
		fill("Haustür", "rtsp://127.0.0.1:8554/live.sdp", 2);
		host.step();
		// Spinner positions 1 and 2 are stored in the codecs column as MJPEG and RTSP.
		assertEquals("[Garten|http://127.0.0.1:" + ccu.port() + "/cam/mjpeg|MJPEG, Haustür|rtsp://127.0.0.1:8554/live.sdp|RTSP]",
				query("select name || '|' || url || '|' || codecs from camlist order by name").toString());

		// Row 0 is Garten, so deleting it leaves only Haustür.
		list.performItemClick(null, 0, 0);
		ShadowDialog.getLatestDialog().findViewById(R.id.CamPrefDialogDelete).performClick();
		host.step();
		assertEquals("[Haustür]", Host.texts(list).toString());
		assertEquals("[Haustür]", query("select name from camlist").toString());
	}
}
