/*
 * Two tests each make a backup, then change the data, restore it, check it and delete it: one
 * through an FTP server started by FtpStandIn, one on external storage. open sets the backup
 * preferences, checks that the page is locked in the free version, unlocks Pro and returns the
 * folder prefix. page opens SettingsActivity at BackupFragment and keeps the first list row, which
 * holds the buttons. press clicks a button by its label, and cycle does the rest. settings and
 * buttons are fields, so press and cycle act on the page opened last.
 */
package com.dalvitro.homematic.tablet.preferences;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.SharedPreferences;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.ListView;

import com.dalvitro.helper.PasswordGenerator;
import com.dalvitro.homematic.tablet.AppTest;
import com.dalvitro.homematic.tablet.Home24;
import com.dalvitro.homematic.tablet.Host;
import com.dalvitro.homematic.tablet.R;

import java.io.File;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import ftp.FtpStandIn;

/** Backup, restore and delete of the database and the settings, by FTP and on the storage. */
public class BackupTest extends AppTest {

	private SettingsActivity settings;
	private View buttons;

	@Test
	public void ftpBackupBringsBackTheChangedDatabaseAndSettingsAndIsDeleted() throws Exception {
		File root = new File(Host.app().getCacheDir(), "ftp");
		FtpStandIn ftp = FtpStandIn.start(0, root, "backup-user@ftp.example", "FTP_PASSWORD");
		// ftp4j.port is set to the port the server reports and cleared in finally, so no later
		// test sees the property.
		System.setProperty("ftp4j.port", String.valueOf(ftp.port()));
		try {
			// The backup folder on the server is the user_pass value from open followed by
			// _Backup1.
			File folder = new File(root, open(true) + "_Backup1");
			press(R.string.prefStartBackup);
			assertTrue(Prefs.dialog().isShowing());
			Prefs.dialog().findViewById(R.id.ButtonExit).performClick();
			cycle(R.string.prefBackupCreated, folder);
		} finally {
			System.clearProperty("ftp4j.port");
			ftp.stop();
		}
	}

	@Test
	public void storageBackupBringsBackTheChangedDatabaseAndSettingsAndIsDeleted() {
		shadowOf(Host.app()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
		// On storage the same folder name sits under Home24_Backup.
		File folder = new File(Environment.getExternalStorageDirectory(), "Home24_Backup/" + open(false) + "_Backup1");
		press(R.string.prefStartBackup);
		cycle(R.string.prefBackupCreated, folder);
	}

	/** Free: the page says Pro only and its buttons are off. Pro: opens it; a bad password is replaced. Returns user_pass. */
	private String open(boolean ftp) {
		importCcu();
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(Host.app());
		// backupPass "kurz" must be replaced by a value that passes PasswordGenerator.checkPass
		// once Pro opens the page; fernbedienung "1" is the setting the restore must bring back.
		prefs.edit().putString("backupUser", "anna").putString("backupPass", "kurz").putBoolean("backupFtp", ftp).putString("fernbedienung", "1").commit();
		Home24 home = host.start(Home24.class);
		host.run(200);
		page(home);
		assertEquals(settings.getString(R.string.onlyInPro), ShadowToast.getTextOfLatestToast());
		assertFalse(Host.find(buttons, settings.getString(R.string.prefStartBackup)).isEnabled());
		settings.finish();
		// Waits until Home24 is in front again before the page is opened a second time.
		host.waitFor(() -> host.foreground() == home, 3000);

		Host.app().getSharedPreferences("HOME24_SHARED_PREF", 0).edit().putBoolean("APP_UNLOCKER", true).commit();
		page(home);
		String pass = prefs.getString("backupPass", null);
		assertTrue(pass, new PasswordGenerator().checkPass(pass));
		return "anna_" + pass;
	}

	private void page(Home24 home) {
		settings = Prefs.open(host, home);
		BackupFragment page = Prefs.header(host, settings, BackupFragment.class);
		ListView list = (ListView) page.getView().findViewById(android.R.id.list);
		// The row is built from the adapter for position 0, not taken from the shown children.
		buttons = list.getAdapter().getView(0, null, list);
	}

	private void press(int label) {
		Host.find(buttons, settings.getString(label)).performClick();
	}

	/** After the backup: change, restore, check, delete. */
	private void cycle(int created, File folder) {
		// The toast with the created label marks the backup as done; the wait gives it up to 10
		// seconds.
		assertTrue(host.waitFor(() -> settings.getString(created).equals(ShadowToast.getTextOfLatestToast()), 10000));
		assertTrue(new File(folder, "HomematicHome24").isFile());
		assertTrue(new File(folder, "preferences.xml").isFile());

		String rooms = query("select count(*) from roomlist").toString();
		// Deleting the database file and setting fernbedienung to "3" make the restore visible:
		// both must be back to the saved state afterwards.
		Host.app().getDatabasePath("HomematicHome24").delete();
		PreferenceManager.getDefaultSharedPreferences(Host.app()).edit().putString("fernbedienung", "3").commit();
		press(R.string.prefFetchBackup);
		assertTrue(host.waitFor(() -> settings.getString(R.string.prefBackupFetch).equals(ShadowToast.getTextOfLatestToast()), 10000));
		assertEquals(rooms, query("select count(*) from roomlist").toString());
		assertEquals("1", PreferenceManager.getDefaultSharedPreferences(Host.app()).getString("fernbedienung", null));

		press(R.string.prefDeleteBackup);
		assertTrue(host.waitFor(() -> settings.getString(R.string.prefBackupDelete).equals(ShadowToast.getTextOfLatestToast()), 10000));
		// After the delete only the database file is checked to be gone.
		assertFalse(new File(folder, "HomematicHome24").exists());
	}
}
