/*
 * Tests the device view, opened either from a home button or directly with the Intent extras
 * EXTRA_USER_CLICK (Room, Function or Favorite) and EXTRA_USER_SELECT (the name). Tiles are found
 * by an exact text across the three row layouts, polled until the grid shows them. Dialogs are
 * taken as the latest ShadowDialog right after the tap that opens them. Each control is then
 * checked by the statechange.cgi or runprogram.cgi request that reaches the ccu fixture.
 * Preferences switch confirmation dialogs, slider modes and the side list. Where the imported
 * house lacks a case, `house` edits the database directly.
 */
package com.dalvitro.homematic.tablet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.sqlite.SQLiteDatabase;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.NumberPicker;
import android.widget.SeekBar;
import android.widget.TextView;

import com.dalvitro.homematic.dao.DataBaseHelperSDK11;
import com.dalvitro.homematic.tablet.colorpicker.ColorPicker;
import com.dalvitro.homematic.tablet.device.IconActivity;
import com.dalvitro.homematic.tablet.dialogs.OnUpdate;
import com.dalvitro.xmlapi.model.State;
import com.dalvitro.xmlapi.model.StateChannel;
import com.dalvitro.xmlapi.model.StateDatapoint;
import com.dalvitro.xmlapi.model.XmlApiValuesList;

import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

/** The device view: a room, a function or a favourite as a grid of channel tiles. */
public class DeviceTest extends AppTest {

	static SharedPreferences prefs() {
		// The default shared preferences, where tests set options before opening a view.
		return PreferenceManager.getDefaultSharedPreferences(Host.app());
	}

	/** Device started with the Intent Home24 builds for a Room, Function or Favorite button. */
	Device open(String click, String select) {
		// The short run after start lets the view build its grid before the test reads it.
		Device d = host.start(Device.class, new Intent(Host.app(), Device.class).putExtra("EXTRA_USER_CLICK", click).putExtra("EXTRA_USER_SELECT", select));
		host.run(100);
		return d;
	}

	/** The tile of the grid whose texts include text, once the view shows it. */
	View tile(Activity a, String text) {
		// A one-element array, because the lambda cannot assign a local variable. The result of
		// waitFor is ignored, and the null check below decides.
		View[] found = new View[1];
		host.waitFor(() -> (found[0] = shownTile(a, text)) != null, 5000);
		if (found[0] == null) {
			// On failure the message lists every text the grid shows.
			throw new AssertionError("no tile " + text + " in " + grid(a));
		}
		return found[0];
	}

	private static View shownTile(Activity a, String text) {
		// Only the three row containers are searched, in this order, and the first match wins.
		for (int id : new int[] {R.id.deviceLinear1, R.id.deviceLinear2, R.id.deviceLinear3}) {
			ViewGroup row = (ViewGroup) a.findViewById(id);
			for (int i = 0; i < row.getChildCount(); i++) {
				// Host.texts gives a list, so the text must match one whole entry, not a part of
				// one.
				if (Host.texts(row.getChildAt(i)).contains(text)) {
					return row.getChildAt(i);
				}
			}
		}
		return null;
	}

	static List<String> grid(Activity a) {
		return Host.texts(a.findViewById(R.id.DeviceScrollView));
	}

	static Dialog dialog() {
		// Always the most recent dialog, so it must be taken after the tap that opens the one
		// wanted.
		return ShadowDialog.getLatestDialog();
	}

	static void click(Dialog d, int id) {
		// A click on a dismissed or stale dialog fails here instead of passing silently.
		assertTrue(d.isShowing());
		d.findViewById(id).performClick();
	}

	/** Drags the dialog's slider to progress and lets go. */
	static void slide(Dialog d, int progress) {
		SeekBar bar = (SeekBar) d.findViewById(R.id.SeekBar01);
		// setProgress from code is not a user drag, so the test calls onStopTrackingTouch itself,
		// as a finger lifting would.
		bar.setProgress(progress);
		shadowOf(bar).getOnSeekBarChangeListener().onStopTrackingTouch(bar);
	}

	/** Waits until the CCU got statechange.cgi with this query. */
	void sent(String query) {
		// The whole path and query must match exactly, parameter order included. Up to 5 s are
		// waited, and the message lists all requests.
		String request = "/addons/xmlapi/statechange.cgi?" + query;
		assertTrue(request + " in " + ccu.requests(), host.waitFor(() -> ccu.requests().contains(request), 5000));
	}

	/** Changes the imported house where the stand-in's house lacks a kind of channel. */
	static void house(String sql) {
		// Opens the app database read-write next to the app's own connection. It is closed even
		// when the SQL fails.
		SQLiteDatabase db = SQLiteDatabase.openDatabase(Host.app().getDatabasePath("HomematicHome24").getPath(), null, SQLiteDatabase.OPEN_READWRITE);
		try {
			db.execSQL(sql);
		} finally {
			db.close();
		}
	}

	@Test
	public void homeButtonOpensTheGridWithNavigationColumnAndVariablesAndPullStartsAnUpdate() {
		importCcu();
		// The row count is stored as a string. viewSysvar turns on the variable side list checked
		// below.
		prefs().edit().putString("gridContainerNumber", "3").putBoolean("viewSysvar", true).commit();
		DataBaseHelperSDK11.insertHomeButton(Host.app(), "Living-Room", "Room", "");
		DataBaseHelperSDK11.insertHomeButton(Host.app(), "Light", "Function", "");
		DataBaseHelperSDK11.insertHomeButton(Host.app(), "Tablet", "Favorite", "");
		Home24 home = host.start(Home24.class);
		host.run(300);
		Host.find(home.getWindow().getDecorView(), "Living-Room").performClick();
		host.run(300);
		Device d = (Device) host.foreground();
		// four channels dealt over three rows
		assertEquals(2, ((ViewGroup) d.findViewById(R.id.deviceLinear1)).getChildCount());
		assertEquals(1, ((ViewGroup) d.findViewById(R.id.deviceLinear2)).getChildCount());
		assertEquals(1, ((ViewGroup) d.findViewById(R.id.deviceLinear3)).getChildCount());
		assertTrue(grid(d).containsAll(List.of("Heizung Wohnzimmer", "Rollladen")));
		// The navigation column lists the home buttons in the order they were inserted.
		assertEquals("[Living-Room, Light, Tablet]", Host.texts(d.findViewById(R.id.deviceButtonScrollView)).toString());
		List<String> side = Host.texts(d.findViewById(R.id.LinearListLayout003));
		assertTrue(side.toString(), side.containsAll(List.of("Anwesenheit", "anwesend", "Tagesmodus", "Normal", "Nachricht")));

		// A tap in the navigation column swaps the grid in the same activity, without starting a
		// new one.
		Host.find(d.findViewById(R.id.deviceButtonScrollView), "Light").performClick();
		assertTrue(grid(d).containsAll(List.of("Flur LED", "Garage Licht", "Stehlampe")));
		assertFalse(grid(d).contains("Rollladen"));
		Host.find(d.findViewById(R.id.deviceButtonScrollView), "Tablet").performClick();
		assertTrue(grid(d).containsAll(List.of("Stehlampe", "Alles aus", "Anwesenheit")));

		// pull down: the layout takes the gesture and shows the spinner
		SwipeRefreshLayout swipe = (SwipeRefreshLayout) d.findViewById(R.id.swipe_container);
		long t = SystemClock.uptimeMillis();
		// Down at y 100, moves every 20 px down to 700, then up at 700, with rising timestamps.
		// That is a long enough drag for the layout to start refreshing.
		swipe.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 400, 100, 0));
		for (int y = 120; y <= 700; y += 20) {
			swipe.dispatchTouchEvent(MotionEvent.obtain(t, t + y, MotionEvent.ACTION_MOVE, 400, y, 0));
		}
		swipe.dispatchTouchEvent(MotionEvent.obtain(t, t + 800, MotionEvent.ACTION_UP, 400, 700, 0));
		assertTrue(swipe.isRefreshing());
		// Robolectric does not end the spinner's view animation, whose end calls the listener
		int before = ccu.requests().size();
		ReflectionHelpers.<SwipeRefreshLayout.OnRefreshListener>getField(swipe, "mListener").onRefresh();
		// Only requests after `before` count, so the statelist fetch of the first import cannot
		// satisfy the wait.
		assertTrue(host.waitFor(() -> ccu.requests().subList(before, ccu.requests().size()).contains("/addons/xmlapi/statelist.cgi"), 10000));
		assertTrue(host.activities.stream().anyMatch(c -> c.get() instanceof OnUpdate));
		// the update ends before the test does (its flags are process-wide)
		assertTrue(host.waitFor(() -> host.activities.stream().allMatch(c -> !(c.get() instanceof OnUpdate) || c.get().isFinishing()), 10000));
	}

	@Test
	public void switchSendsAtOnceOrAfterTheConfirmDialogAndTheTileFollowsTheChange() {
		importCcu();
		Device d = open("Room", "Garage");
		// With the confirm option unset, the tap sends at once: value 1 for ise_id 2321, which the
		// fixture stores as "true".
		tile(d, "Garage Licht").findViewById(R.id.RowDeviceLinearLayout).performClick();
		sent("ise_id=2321&new_value=1");
		assertEquals("true", ccu.value("2321"));
		// the view is rebuilt by the update broadcast of the send, not by the dialogs
		assertTrue(host.waitFor(() -> Host.texts(tile(d, "Garage Licht")).contains("An"), 3000));

		// With this option set, the same tap first opens a confirm dialog.
		prefs().edit().putBoolean("withoutDevicesDialog", true).commit();
		d.finish();
		Device confirm = open("Room", "Garage");
		int before = ccu.requests().size();
		tile(confirm, "Garage Licht").findViewById(R.id.RowDeviceLinearLayout).performClick();
		host.run(300);
		// An unchanged request count after 300 ms shows that nothing was sent before OK.
		assertEquals(before, ccu.requests().size());
		click(dialog(), R.id.ButtonOK);
		sent("ise_id=2321&new_value=0");
		assertEquals("false", ccu.value("2321"));
	}

	@Test
	public void dimmerPresetBlindSliderAndStop() {
		importCcu();
		Device d = open("Room", "Living-Room");
		// The 70 % preset sends 0.70. Slider progress 30 then sends 0.30.
		Host.find(tile(d, "Deckenlicht"), "70 %").performClick();
		sent("ise_id=1221&new_value=0.70");
		tile(d, "Rollladen").findViewById(R.id.RowSliderImageButtonSlider).performClick();
		slide(dialog(), 30);
		sent("ise_id=1321&new_value=0.30");
		tile(d, "Rollladen").findViewById(R.id.RowSliderImageButtonSlider).performClick();
		click(dialog(), R.id.ButtonJaloStop);
		// Stop goes to a separate datapoint, 1322. The level 1321 keeps the last slider value, as
		// the fixture formats it.
		sent("ise_id=1322&new_value=1");
		assertEquals("0.300000", ccu.value("1321"));
	}

	@Test
	public void thermostatPresetSliderAndModesClimatePickerAndExecute() {
		importCcu();
		prefs().edit().putBoolean("showKlimaSlider", true).commit();
		Device d = open("Function", "Heatingsystem");
		Host.find(tile(d, "Heizung Wohnzimmer"), "19 °C").performClick();
		// The 19 °C preset sends 19.0 to the setpoint 1422.
		sent("ise_id=1422&new_value=19.0");
		int[] modes = {R.id.ButtonKlimaBoost, R.id.ButtonKlimaAuto, R.id.ButtonKlimaManu};
		for (int i = 0; i < modes.length; i++) {
			tile(d, "Heizung Wohnzimmer").findViewById(R.id.RowSliderImageButtonSlider).performClick();
			click(dialog(), modes[i]);
			// Boost, auto and manual map to the consecutive datapoints 1425, 1426 and 1427, each
			// set to 1.
			sent("ise_id=" + (1425 + i) + "&new_value=1");
		}
		tile(d, "Heizung Wohnzimmer").findViewById(R.id.RowSliderImageButtonSlider).performClick();
		slide(dialog(), 34); // (9 + 34) / 2
		sent("ise_id=1422&new_value=21.5");

		// With the slider option off, the climate dialog shows a number picker and hides the mode
		// buttons.
		prefs().edit().putBoolean("showKlimaSlider", false).commit();
		d.finish();
		Device climate = open("Function", "Heatingsystem");
		tile(climate, "Küche Sollwert").findViewById(R.id.RowSliderImageButtonSlider).performClick();
		Dialog klima = dialog();
		assertEquals(View.GONE, klima.findViewById(R.id.ButtonKlimaBoost).getVisibility());
		NumberPicker picker = (NumberPicker) klima.findViewById(R.id.klimaNumberPicker1);
		// turning the wheel: the picker tells its listener the new index (6.0 °C + 0.5 per step)
		ReflectionHelpers.<NumberPicker.OnValueChangeListener>getField(picker, "mOnValueChangeListener").onValueChange(picker, picker.getValue(), 33);
		click(klima, R.id.ButtonExecuteSlider);
		// Index 33 gives 6.0 + 33 × 0.5 = 22.5, sent to the other thermostat's setpoint 1523.
		sent("ise_id=1523&new_value=22.5");
	}

	@Test
	public void keyMaticLocksUnlocksAndOpens() {
		importCcu();
		Device d = open("Room", "Flur");
		int[] buttons = {R.id.KeyMaticButton2, R.id.KeyMaticButton1, R.id.KeyMaticButton3};
		// Buttons 2, 1 and 3 give unlock, lock and open. The first two share datapoint 1721, and
		// open uses 1722.
		String[] unlockLockOpen = {"ise_id=1721&new_value=true", "ise_id=1721&new_value=false", "ise_id=1722&new_value=true"};
		for (int i = 0; i < buttons.length; i++) {
			// The dialog closes after each choice, so the tile is tapped again for each button.
			tile(d, "Haustür").findViewById(R.id.RowDeviceLinearLayout).performClick();
			click(dialog(), buttons[i]);
			sent(unlockLockOpen[i]);
		}
	}

	@Test
	public void remoteKeysPressShortAndLongAndARenamedKeyKeepsItsText() {
		importCcu();
		Device d = open("Room", "Flur");
		View key = tile(d, "Fernbedienung Taste 2");
		key.findViewById(R.id.RowKeyButtonShort).performClick();
		click(dialog(), R.id.ButtonOK);
		// The short press goes to 1823 and the long press to 1824, each only after OK.
		sent("ise_id=1823&new_value=1");
		key.findViewById(R.id.RowKeyButtonLong).performClick();
		click(dialog(), R.id.ButtonOK);
		sent("ise_id=1824&new_value=1");

		// A long click on the key opens the rename dialog.
		key.findViewById(R.id.RowKeyButtonShort).performLongClick();
		Dialog rename = dialog();
		((EditText) rename.findViewById(R.id.ButtonTextEditText01)).setText("Licht an");
		click(rename, R.id.ButtonTextButtonOk);
		d.finish();
		Device again = open("Room", "Flur");
		// The new text is read back from the key button after the view is reopened.
		assertEquals("Licht an", ((TextView) tile(again, "Fernbedienung Taste 2").findViewById(R.id.RowKeyButtonShort)).getText().toString());
	}

	@Test
	public void aRenamedKeyKeepsItsTextWhenAFullStateReloadFailedBefore() {
		importCcu();
		// The key text is set in the database, then two state imports for the same datapoint
		// follow: one whose unit is null and one whose unit is empty.
		house("UPDATE statelist SET button_text = 'Licht an' WHERE state_id = '1823'");
		DataBaseHelperSDK11.insertAndUpdateState(Host.app(), false, keyState(null));
		DataBaseHelperSDK11.insertAndUpdateState(Host.app(), false, keyState(""));
		// Neither import may clear the stored text.
		assertEquals("[Licht an]", query("select button_text from statelist where state_id = '1823'").toString());
	}

	/** The state list of one remote key; a null unit makes its datapoint malformed. */
	private static XmlApiValuesList keyState(String unit) {
		// One device, 1820, with one channel, 1822, holding the single datapoint 1823.
		XmlApiValuesList list = new XmlApiValuesList();
		list.addList(new State("Fernbedienung", 1820, List.of(new StateChannel("Fernbedienung Taste 2", 1822, true, true,
				List.of(new StateDatapoint("PRESS_SHORT", "PRESS_SHORT", 1823, "", 2, unit, "", ""))))));
		return list;
	}

	@Test
	public void rgbwColourPickerSevenColoursProgramsAndKelvin() {
		importCcu();
		Device d = open("Room", "Flur");
		tile(d, "Flur LED Farbe").findViewById(R.id.RowDeviceLinearLayout).performClick();
		host.run(50);
		Dialog color = dialog();
		// The colour wheel is the second child of the RGBW layout.
		ColorPicker picker = (ColorPicker) ((ViewGroup) color.findViewById(R.id.LinearLayoutRGBW)).getChildAt(1);
		// a touch on the ring straight below the centre: hue 90
		long t = SystemClock.uptimeMillis();
		float x = picker.getWidth() / 2f;
		// Half the smaller side is the wheel's reach. 14 dp in from that edge lands on the ring,
		// straight below the centre.
		float y = picker.getHeight() / 2f + Math.min(picker.getWidth(), picker.getHeight()) / 2f - 14 * picker.getResources().getDisplayMetrics().density;
		picker.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
		picker.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_UP, x, y, 0));
		click(color, R.id.ButtonOK);
		sent("ise_id=1922&new_value=52");
		tile(d, "Flur LED Programm").findViewById(R.id.RowDeviceLinearLayout).performClick();
		((ViewGroup) dialog().findViewById(R.id.LinearLayoutRGBW)).getChildAt(2).performClick();
		sent("ise_id=1923&new_value=2");

		Device garage = open("Room", "Garage");
		tile(garage, "Klingel LED").findViewById(R.id.RowDeviceLinearLayout).performClick();
		ViewGroup colours = (ViewGroup) dialog().findViewById(R.id.LinearLayoutRGBW);
		// This colour dialog offers eight children; child 4 sends colour 4.
		assertEquals(8, colours.getChildCount());
		colours.getChildAt(4).performClick();
		sent("ise_id=2421&new_value=4");
		tile(garage, "LED Wei\u00dfton").findViewById(R.id.RowDeviceLinearLayout).performClick();
		slide(dialog(), 7);
		// Slider progress 7 must arrive as 2700 on the white-tone datapoint.
		sent("ise_id=2521&new_value=2700");
	}

	@Test
	public void torMaticOpensClosesVentsAndAnUnknownDeviceOffersAMailReport() {
		importCcu();
		Device d = open("Room", "Garage");
		View door = tile(d, "Garagentor");
		door.findViewById(R.id.RowTorMaticDeviceImageViewClosed).performClick();
		// The door's three images set the single datapoint 2221: closed to 3, open to 1, vent to
		// 4.
		sent("ise_id=2221&new_value=3");
		door.findViewById(R.id.RowTorMaticDeviceImageViewOpen).performClick();
		sent("ise_id=2221&new_value=1");
		door.findViewById(R.id.RowTorMaticDeviceImageViewVentilation).performClick();
		sent("ise_id=2221&new_value=4");

		// A tile the view cannot drive offers a mail report, whose text begins with the device
		// type and datapoint.
		tile(d, "Bastelmodul").findViewById(R.id.RowDeviceLinearLayout).performClick();
		host.run(100);
		Intent mail = host.outside.get(host.outside.size() - 1);
		assertEquals(Intent.ACTION_SENDTO, mail.getAction());
		assertEquals("mailto", mail.getData().getScheme());
		assertTrue(mail.getStringExtra(Intent.EXTRA_TEXT).startsWith("HMBASTEL1 - STATE"));
	}

	@Test
	public void favouriteProgramRunsAfterItsConfirmDialogOrAtOnce() {
		importCcu();
		String run = "/addons/xmlapi/runprogram.cgi?program_id=1041";
		Device d = open("Favorite", "Tablet");
		tile(d, "Alles aus").findViewById(R.id.RowProgramLayout).performClick();
		// After 200 ms nothing has been run: the dialog holds the program until OK.
		host.run(200);
		assertFalse(ccu.requests().contains(run));
		click(dialog(), R.id.ButtonOK);
		assertTrue(host.waitFor(() -> ccu.requests().contains(run), 5000));

		// as a Pro user's options store it; a program in a favourite runs even if the CCU hides it
		prefs().edit().putBoolean("withoutProgDialog", true).commit();
		// Visibility is stored as the string 'false'. The favourite must still show the program
		// and run it.
		house("update programlist set visible = 'false' where ise_id = '1041'");
		d.finish();
		Device direct = open("Favorite", "Tablet");
		int before = ccu.requests().size();
		tile(direct, "Alles aus").findViewById(R.id.RowProgramLayout).performClick();
		// Only requests after `before` count, since the first run is already in the log.
		assertTrue(host.waitFor(() -> ccu.requests().subList(before, ccu.requests().size()).contains(run), 5000));
	}

	/** Position of the variable name in the side list. */
	static int side(ListView list, String name) {
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			// Side-list items are maps keyed by "name". -1 means the variable is not shown.
			if (name.equals(((Map<?, ?>) list.getAdapter().getItem(i)).get("name"))) {
				return i;
			}
		}
		return -1;
	}

	@Test
	public void variablesAreSetFromTilesAndTheSideListAndHiddenByLongClick() {
		importCcu();
		prefs().edit().putBoolean("viewSysvar", true).commit();
		Device d = open("Favorite", "Tablet");
		tile(d, "Anwesenheit").findViewById(R.id.SysVarLinearLayout).performClick();
		click(dialog(), R.id.ButtonOK);
		// Confirming toggles the presence variable 1031 to false, and the tile then shows the
		// other state text.
		sent("ise_id=1031&new_value=false");
		assertTrue(host.waitFor(() -> Host.texts(tile(d, "Anwesenheit")).contains("abwesend"), 3000));
		tile(d, "Tagesmodus").findViewById(R.id.SysVarLinearLayout).performClick();
		// The value list is the first child of the dialog's layout. Item 2 sends value 2 for 1034.
		ListView values = (ListView) ((ViewGroup) dialog().findViewById(R.id.VariablenLinearLayout)).getChildAt(0);
		values.performItemClick(null, 2, 2);
		sent("ise_id=1034&new_value=2");

		ListView list = (ListView) d.findViewById(R.id.LinearListView003);
		// Each row holds the variable, the typed text and the expected query. The message text is
		// sent URL-encoded, with space as %20 and & as %26.
		String[][] inputs = {{"Außentemperatur", "12.5", "ise_id=1033&new_value=12.5"}, {"Nachricht", "Tom & Jerry", "ise_id=1035&new_value=Tom%20%26%20Jerry"}};
		for (String[] input : inputs) {
			list.performItemClick(null, side(list, input[0]), 0);
			Dialog text = dialog();
			((EditText) text.findViewById(R.id.VariablesEditText01)).setText(input[1]);
			click(text, R.id.VariablesButtonOk);
			sent(input[2]);
		}
		// The fixture decodes the value back to the typed text.
		assertEquals("Tom & Jerry", ccu.value("1035"));

		// The long click hides the variable. sysvarViewlist then holds the single row 1032, and
		// the reopened side list leaves Alarmzone 1 out but still shows Nachricht.
		list.getOnItemLongClickListener().onItemLongClick(list, null, side(list, "Alarmzone 1"), 0);
		click(dialog(), R.id.ButtonOK);
		assertEquals("[1032]", query("select ise_id from sysvarViewlist").toString());
		d.finish();
		Device again = open("Favorite", "Tablet");
		ListView shown = (ListView) again.findViewById(R.id.LinearListView003);
		assertEquals(-1, side(shown, "Alarmzone 1"));
		assertTrue(side(shown, "Nachricht") >= 0);
	}

	@Test
	public void chosenIconShowsOnTheTileAndAWindowOffersIconAndInvert() {
		importCcu();
		Device d = open("Room", "Living-Room");
		// A long click on a plain tile opens the icon window. A choice there returns to the same
		// Device and shows the new icon.
		tile(d, "Stehlampe").findViewById(R.id.RowDeviceLinearLayout).performLongClick();
		host.run(100);
		IconActivity icons = (IconActivity) host.foreground();
		icons.findViewById(R.id.imageButtonHausLicht).performClick();
		host.run(100);
		assertEquals(d, host.foreground());
		ImageView icon = (ImageView) tile(d, "Stehlampe").findViewById(R.id.RowDeviceIcon);
		assertEquals(R.drawable.aus_hause, shadowOf(icon.getDrawable()).getCreatedFromResId());

		d.finish();
		Device kitchen = open("Room", "Küche");
		assertTrue(Host.texts(tile(kitchen, "Küche Fenster")).contains("zu"));
		tile(kitchen, "Küche Fenster").findViewById(R.id.RowDeviceLinearLayout).performLongClick();
		// Invert swaps the shown state text, so after reopening, "zu" has become "auf".
		click(dialog(), R.id.ButtonInvert);
		kitchen.finish();
		Device inverted = open("Room", "Küche");
		assertTrue(Host.texts(tile(inverted, "Küche Fenster")).contains("auf"));
		tile(inverted, "Küche Fenster").findViewById(R.id.RowDeviceLinearLayout).performLongClick();
		// From the long-click dialog of this tile, the icon window opens named for the device.
		click(dialog(), R.id.ButtonIcon);
		host.run(100);
		assertEquals("Küche Fenster", ((TextView) host.foreground().findViewById(R.id.IconDeviceName)).getText().toString());
	}

	@Test
	public void temperatureTileOpensTheTemperatureViewWithItsClock() {
		importCcu();
		Device d = open("Room", "Flur");
		tile(d, "Flur Thermometer").findViewById(R.id.RowDeviceLinearLayout).performClick();
		host.run(200);
		// The thermometer tile opens the temperature view, which shows the name, temperature and
		// humidity plus a non-empty clock.
		TemperaturView view = (TemperaturView) host.foreground();
		List<String> shown = Host.texts(view.getWindow().getDecorView());
		assertTrue(shown.toString(), shown.containsAll(List.of("Flur Thermometer", "21.30°C", "48%")));
		assertTrue(((TextView) view.findViewById(R.id.Time)).getText().length() > 0);
		view.findViewById(R.id.ClockLayout).performClick();
		host.run(100);
		// A tap on the clock sends a set-alarm Intent outside the app.
		assertEquals(android.provider.AlarmClock.ACTION_SET_ALARM, host.outside.get(host.outside.size() - 1).getAction());
	}

	@Test
	public void deviceViewReturnsHomeAfterTheBackOnHomeTimer() {
		// Only configured, not imported: the timer needs no devices.
		configureCcu();
		// The timer value is stored as a string. Within 5 s, the foreground must return to the
		// same Home24 instance.
		prefs().edit().putString("backOnHomeTimer", "1500").commit();
		DataBaseHelperSDK11.insertHomeButton(Host.app(), "Flur", "Room", "");
		Home24 home = host.start(Home24.class);
		host.run(200);
		Host.find(home.getWindow().getDecorView(), "Flur").performClick();
		host.run(200);
		assertTrue(host.foreground() instanceof Device);
		assertTrue(host.waitFor(() -> host.foreground() == home, 5000));
	}
}
