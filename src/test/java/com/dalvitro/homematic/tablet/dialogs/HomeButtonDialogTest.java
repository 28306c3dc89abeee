/*
 * The tests drive Home24 through Host. Home buttons are added with the menu's addButton item and
 * the dialog it opens, then changed through the dialog that a long click opens. Each step is
 * checked against the homebuttonlist table, read with query, and against the button texts in
 * MainLayoutRight. Both tests begin with importCcu so that the lists offer entries to choose, and
 * host.step or host.run lets posted work and new activities come up before the next look.
 */
package com.dalvitro.homematic.tablet.dialogs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;

import com.dalvitro.homematic.dao.DataBaseHelperSDK11;
import com.dalvitro.homematic.tablet.AppTest;
import com.dalvitro.homematic.tablet.Home24;
import com.dalvitro.homematic.tablet.Host;
import com.dalvitro.homematic.tablet.R;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Test;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Home buttons: added from the menu through AddButton, then changed from their long-click menu. */
public class HomeButtonDialogTest extends AppTest {

	/** Picks a type in the open add dialog and, where AddButton lists entries, taps list row row. */
	private void pick(int type, int row) {
		// The type button is looked up on the latest dialog, so this call must follow the click
		// that opened the add dialog.
		ShadowDialog.getLatestDialog().findViewById(type).performClick();
		// One step lets the activity holding the entry list come to the front before it is
		// searched.
		host.step();
		// Row -1 is passed for types that add their button without a list; ButtonHTML shows a form
		// instead, which the caller fills.
		if (row >= 0) {
			ListView list = (ListView) host.foreground().findViewById(R.id.LinearListView01);
			// This calls the list's item-click handling for position row with id row and no row
			// view.
			list.performItemClick(null, row, row);
		}
		// 50 ms of run time lets the new button be stored and shown before the next menu click.
		host.run(50);
	}

	private static Button button(Home24 home, String text) {
		ArrayList<View> found = new ArrayList<>();
		// Only the right-hand home area is searched and the first match is taken;
		// findViewsWithText matches case-insensitively and by containment, so the text must not be
		// part of another button's text.
		home.findViewById(R.id.MainLayoutRight).findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
		return (Button) found.get(0);
	}

	/** Long-clicks the home button and returns its change menu. */
	private static Dialog change(Home24 home, String text) {
		button(home, text).performLongClick();
		// The menu is read as the newest dialog, so this is only the change menu when the long
		// click actually opened one.
		return ShadowDialog.getLatestDialog();
	}

	@Test
	public void eachTypeAddsItsButtonToTheHomeScreen() {
		importCcu();
		Home24 home = host.start(Home24.class);
		host.run(200);
		// Room row 0: one "list" button, row 1: one button per room; other lists: the entry tapped
		int[][] picks = { { R.id.ButtonRoom, 0 }, { R.id.ButtonRoom, 1 }, { R.id.ButtonFunction, 3 }, { R.id.ButtonFavorite, 2 },
				{ R.id.ButtonActuators, 18 }, { R.id.ButtonPrograms, 0 }, { R.id.ButtonVariable, 1 }, { R.id.ButtonApps, 0 },
				{ R.id.ButtonHTML, -1 }, { R.id.ButtonWebCam, -1 }, { R.id.ButtonCcuIp, -1 }, { R.id.ButtonDevice, -1 }, { R.id.ButtonVPN, -1 },
				{ R.id.ButtonSystemNotifications, -1 }, { R.id.ButtonSystemProtocols, -1 }, { R.id.ButtonDummy, -1 } };
		// A fresh add dialog is opened from the menu for every pair.
		for (int[] p : picks) {
			shadowOf(home).clickMenuItem(R.id.addButton);
			pick(p[0], p[1]);
			if (p[0] == R.id.ButtonHTML) {
				Activity form = host.foreground();
				((EditText) form.findViewById(R.id.addButtonTextViewName)).setText("Wetter");
				((EditText) form.findViewById(R.id.addButtonTextViewUrl)).setText("127.0.0.1/wetter");
				form.findViewById(R.id.addButtonOk).performClick();
				host.run(50);
			}
		}
		// the TV menu (DPAD left) opens the same dialog
		home.onKeyDown(KeyEvent.KEYCODE_DPAD_LEFT, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_LEFT));
		host.step();
		((ListView) home.findViewById(R.id.listViewMenu)).performItemClick(null, 0, 0);
		// The exit type, picked through the TV menu, adds the EXIT entry that ends the expected
		// list.
		pick(R.id.ButtonExitButton, -1);

		assertSame(home, host.foreground());
		// The expected order follows the picks: Room row 0 gives the single Roomlist entry, Room
		// row 1 gives four Room entries, and the types without a list store an empty url.
		assertEquals(Arrays.asList("Roomlist|", "Room|1711", "Room|2211", "Room|1511", "Room|1111", "Function|", "Favorite|1021",
				"Actuators|1121", "Program|1041", "Variables|1031", "Apps|com.dalvitro.homematic.tablet", "HTML|http://127.0.0.1/wetter",
				"WebCam|", "CcuIp|", "Device|", "VPN|", "SYSTEM_NOTIFICATION|", "SYSTEM_PROTOCOLS|", "DUMMY|", "EXIT|"),
				query("select type || '|' || url from homebuttonlist order by sorting"));
		// The stored names come from the picked room, function and actuator entries and from the
		// name typed into the HTML form.
		assertEquals(Arrays.asList("Flur", "Light", "Stehlampe", "Wetter"), query("select name from homebuttonlist where url in ('1711', '', '1121', 'http://127.0.0.1/wetter') and type in ('Room', 'Function', 'Actuators', 'HTML')"));
		// The texts on screen must equal every non-empty stored name, in sorting order.
		assertEquals(query("select name from homebuttonlist where name <> '' order by sorting"), Host.texts(home.findViewById(R.id.MainLayoutRight)));

		// locked home buttons: the menu entry only tells so, and no long-click menu opens
		PreferenceManager.getDefaultSharedPreferences(Host.app()).edit().putBoolean("lockHomeButton", true).commit();
		// Home24 is paused and resumed through the controller that owns it, so the new
		// lockHomeButton value is in effect before the menu is tried.
		for (ActivityController<?> c : host.activities) {
			if (c.get() == home) {
				c.pause().resume();
			}
		}
		// The latest dialog is remembered so that assertSame below shows the long click opened
		// none.
		Dialog before = ShadowDialog.getLatestDialog();
		shadowOf(home).clickMenuItem(R.id.addButton);
		assertEquals(home.getString(R.string.prefLockHomeButtonInfoText), ShadowToast.getTextOfLatestToast());
		button(home, "Stehlampe").performLongClick();
		assertSame(before, ShadowDialog.getLatestDialog());
	}

	@Test
	public void longClickMenuRenamesResizesSetsAnImageResetsChangesAndDeletes() throws Exception {
		importCcu();
		// Two buttons are inserted straight into the database, so the test starts from a known
		// pair without using the add dialog.
		DataBaseHelperSDK11.insertHomeButton(Host.app(), "Stehlampe", "Actuators", "1121");
		DataBaseHelperSDK11.insertHomeButton(Host.app(), "Alles aus", "Program", "1041");
		Home24 home = host.start(Home24.class);
		host.run(200);

		Dialog menu = change(home, "Stehlampe");
		menu.findViewById(R.id.ButtonButtonText).performClick();
		Dialog rename = ShadowDialog.getLatestDialog();
		((EditText) rename.findViewById(R.id.ButtonTextEditText01)).setText("Lampe");
		rename.findViewById(R.id.ButtonTextButtonOk).performClick();
		host.run(50);
		assertEquals(Arrays.asList("Lampe", "Alles aus"), Host.texts(home.findViewById(R.id.MainLayoutRight)));

		// size: small -> medium -> big -> small; the button spans 1, half (4) or all 8 rows of a column
		int small = button(home, "Lampe").getMinimumHeight();
		// The small button's minimum height is the unit: each press reads the size column and the
		// height ratio, which goes 4 for medium, 8 for big, then 1 back at small.
		ArrayList<String> sizes = new ArrayList<>();
		for (int i = 0; i < 3; i++) {
			change(home, "Lampe").findViewById(R.id.ButtonSize).performClick();
			host.run(50);
			// The database row keeps the name Stehlampe after the rename, so it is found by that
			// name while the screen shows Lampe.
			sizes.add(query("select size from homebuttonlist where name = 'Stehlampe'").get(0) + " " + button(home, "Lampe").getMinimumHeight() / small);
		}
		assertEquals(Arrays.asList("medium 4", "big 8", "small 1"), sizes);

		// background image: refused in the free version, picked with the file chooser in Pro
		assertFalse(change(home, "Lampe").findViewById(R.id.ButtonImage).isEnabled());
		// APP_UNLOCKER in HOME24_SHARED_PREF turns on the Pro behaviour the image button needs;
		// the storage permission is granted so the chooser can read bild.png.
		Host.app().getSharedPreferences("HOME24_SHARED_PREF", 0).edit().putBoolean("APP_UNLOCKER", true).commit();
		shadowOf(Host.app()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
		File picture = new File(Environment.getExternalStorageDirectory(), "bild.png");
		try (FileOutputStream out = new FileOutputStream(picture)) {
			// A 20 by 20 PNG gives the chooser a real file to list.
			Bitmap.createBitmap(20, 20, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		change(home, "Lampe").findViewById(R.id.ButtonImage).performClick();
		// The chooser's list is the first child of the dialog's content view; the row is found by
		// name so the test does not depend on where bild.png falls in the list.
		ListView files = (ListView) ((ViewGroup) ShadowDialog.getLatestDialog().findViewById(android.R.id.content)).getChildAt(0);
		int row = 0;
		while (!files.getAdapter().getItem(row).equals("bild.png")) {
			row++;
		}
		files.performItemClick(null, row, row);
		host.run(50);
		assertEquals(picture.getAbsolutePath(), query("select background_image from homebuttonlist where name = 'Stehlampe'").get(0));
		assertTrue(button(home, "Lampe").getBackground() instanceof BitmapDrawable);

		change(home, "Lampe").findViewById(R.id.ButtonReset).performClick();
		host.run(50);
		// Reset leaves both columns as empty strings: in SQLite a NULL operand of || would make
		// the whole value NULL rather than "|".
		assertEquals("|", query("select background_image || '|' || size from homebuttonlist where name = 'Stehlampe'").get(0));
		assertFalse(button(home, "Lampe").getBackground() instanceof BitmapDrawable);

		// change the target: the button now runs the program "Urlaub" and keeps its own text
		change(home, "Lampe").findViewById(R.id.ButtonChange).performClick();
		// Picking program row 1 here applies that entry to the long-clicked button instead of
		// adding a new one.
		pick(R.id.ButtonPrograms, 1);
		change(home, "Alles aus").findViewById(R.id.ButtonDelete).performClick();
		host.run(50);
		// The row now carries the program's name Urlaub and id 1042, while the screen keeps the
		// text Lampe; the deleted Alles aus row is gone.
		assertEquals(Arrays.asList("Urlaub|Program|1042"), query("select name || '|' || type || '|' || url from homebuttonlist"));
		assertEquals(Arrays.asList("Lampe"), Host.texts(home.findViewById(R.id.MainLayoutRight)));
	}
}
