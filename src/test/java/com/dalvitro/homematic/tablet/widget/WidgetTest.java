/*
 * Checks home-screen widgets through Robolectric's widget manager. place() creates a widget,
 * starts the widget Preference activity with its id, clicks a category button and, unless entry is
 * null, the row with that name. It then checks that the activity finishes with the id as its
 * result. The first test checks the device, program, variable and sync widgets, what they show,
 * and what a tap sends to the CCU. The second stores a virtual key and checks that the dimmer, key
 * and number widgets open WidgetDialogActivity, whose buttons send the command.
 */
package com.dalvitro.homematic.tablet.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;

import com.dalvitro.homematic.tablet.AppTest;
import com.dalvitro.homematic.tablet.Host;
import com.dalvitro.homematic.tablet.R;

import java.util.Map;

import org.junit.Test;
import org.robolectric.shadows.ShadowAppWidgetManager;
import org.robolectric.shadows.ShadowDialog;

/** Home-screen widgets: placed, configured, showing their entry, tapped. */
public class WidgetTest extends AppTest {

	/** The category buttons of the configure screen, in their order. */
	private static final int DEVICE = 0, PROGRAM = 1, VARIABLE = 2, VIRTUAL_BUTTON = 3, SYNC = 4;

	private ShadowAppWidgetManager widgets() {
		// Each call fetches the shadow again; the widgets created earlier stay registered with the
		// manager.
		return shadowOf(AppWidgetManager.getInstance(Host.app()));
	}

	/** Places a widget of the provider and configures it through widget.Preference: category button, then the row named entry. */
	private int place(Class<? extends AppWidgetProvider> provider, int category, String entry) {
		int id = widgets().createWidget(provider, R.layout.widget_layout);
		Preference p = host.start(Preference.class, new Intent(Host.app(), Preference.class).putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, id));
		((ViewGroup) p.findViewById(R.id.buttonDevice).getParent()).getChildAt(category).performClick();
		// The sync category has no entry list, so null skips the row choice and the category click
		// alone finishes the setup.
		if (entry != null) {
			ListView list = (ListView) p.findViewById(R.id.LinearListView01);
			int row = 0;
			// Each adapter item is a map, and the row is found by its "nameInList" value, not by
			// position.
			while (!((Map<?, ?>) list.getAdapter().getItem(row)).get("nameInList").equals(entry)) {
				row++;
			}
			list.performItemClick(null, row, row);
		}
		assertTrue(p.isFinishing());
		// 0 is the fallback when the extra is absent, so a result without the widget id fails
		// here.
		assertEquals(id, shadowOf(p).getResultIntent().getIntExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, 0));
		// Lets the provider's update draw the widget before its view is read.
		host.run(100);
		return id;
	}

	private View view(int id) {
		return widgets().getViewFor(id);
	}

	/** The name of the picture the widget shows. */
	private static String image(View widget) {
		// The picture is identified by the resource it was created from, then turned into the
		// drawable's entry name.
		int id = shadowOf(((ImageView) widget.findViewById(R.id.widgetImageView)).getDrawable()).getCreatedFromResId();
		return Host.app().getResources().getResourceEntryName(id);
	}

	@Test
	public void configuredWidgetsShowTheirEntryAndATapSendsTheCommandOrRunsTheUpdate() {
		importCcu();
		int lamp = place(Widget_1_1.class, DEVICE, "Stehlampe (STATE)");
		int prog = place(Widget_1_2.class, PROGRAM, "Alles aus");
		int var = place(Widget_2_2.class, VARIABLE, "Anwesenheit");
		int sync = place(Widget_1_1.class, SYNC, null);
		assertEquals("[Stehlampe]", Host.texts(view(lamp)).toString());
		assertEquals("[Alles aus]", Host.texts(view(prog)).toString());
		// The variable widget shows its value text before its name. A true state shows "aktive",
		// and the tap below must turn 1031 false and the picture to "no_aktive".
		assertEquals("[anwesend, Anwesenheit]", Host.texts(view(var)).toString());
		assertEquals("aktive", image(view(var)));
		assertTrue(Host.texts(view(sync)).get(0).startsWith("Aktualisieren"));
		// The lamp's first picture is kept, so the tap is checked by a change of picture and the
		// sync later by a return to it.
		String off = image(view(lamp));

		view(lamp).performClick();
		assertTrue(host.waitFor(() -> "true".equals(ccu.value("1121")), 3000));
		assertTrue(host.waitFor(() -> !image(view(lamp)).equals(off), 3000));
		view(prog).findViewById(R.id.widgetTextName).performClick();
		assertTrue(host.waitFor(() -> ccu.requests().contains("/addons/xmlapi/runprogram.cgi?program_id=1041"), 3000));
		view(var).performClick();
		assertTrue(host.waitFor(() -> "false".equals(ccu.value("1031")), 3000));
		assertTrue(host.waitFor(() -> "no_aktive".equals(image(view(var))), 3000));

		// The CCU value is reset without the app knowing, so only the sync widget's refresh can
		// bring the lamp picture back to off.
		ccu.change("1121", "false");
		view(sync).performClick();
		assertTrue(host.waitFor(() -> image(view(lamp)).equals(off), 5000));
	}

	/** A widget tapped: the dialog activity opens; a button of its dialog sends the command. */
	private void tapToDialog(int id, int button, String sent) {
		view(id).performClick();
		host.run(100);
		assertTrue(host.foreground() instanceof WidgetDialogActivity);
		ShadowDialog.getLatestDialog().findViewById(button).performClick();
		// On failure the message lists every request the CCU received.
		assertTrue(sent + " in " + ccu.requests(), host.waitFor(() -> ccu.requests().contains("/addons/xmlapi/statechange.cgi?" + sent), 3000));
		host.run(100);
	}

	@Test
	public void dimmerVirtualKeyAndNumberWidgetsOpenTheirDialog() {
		importCcu();
		// the stand-in's house has no virtual keys of the CCU: one as the import stores it
		SQLiteDatabase db = SQLiteDatabase.openDatabase(Host.app().getDatabasePath("HomematicHome24").getPath(), null, SQLiteDatabase.OPEN_READWRITE);
		// The key is stored the way the import stores it: a devicelist row and a PRESS_SHORT
		// statelist row sharing channel 9011.
		db.execSQL("INSERT INTO devicelist (ccu, channel_name, device_type, channel_id) VALUES (1, 'CCU Taste 1', 'HMRCV50', '9011')");
		db.execSQL("INSERT INTO statelist (ccu, channel_name, channel_id, state_name, state_id, state_type, state_value) "
				+ "VALUES (1, 'CCU Taste 1', '9011', 'BidCos-RF.BidCoS-RF:1.PRESS_SHORT', '9021', 'PRESS_SHORT', 'false')");
		db.close();
		int dimmer = place(Widget_1_2.class, DEVICE, "Deckenlicht (LEVEL)");
		int key = place(Widget_2_2.class, VIRTUAL_BUTTON, "CCU Taste 1 (Taste kurz)");
		int number = place(Widget_2_2.class, VARIABLE, "Außentemperatur");
		assertEquals("[Deckenlicht 0%]", Host.texts(view(dimmer)).toString());
		assertEquals("[CCU Taste 1 (Taste kurz)]", Host.texts(view(key)).toString());
		assertEquals("[7.500 °C, Außentemperatur]", Host.texts(view(number)).toString());

		// The dimmer's button2 must send level 0.70 for 1221, and the key's OK must send 1 for its
		// PRESS_SHORT state 9021.
		tapToDialog(dimmer, R.id.button2, "ise_id=1221&new_value=0.70");
		tapToDialog(key, R.id.ButtonOK, "ise_id=9021&new_value=1");
		// The number widget only has to open its dialog; no command is checked.
		view(number).performClick();
		host.run(100);
		assertTrue(host.foreground() instanceof WidgetDialogActivity);
		assertTrue(ShadowDialog.getLatestDialog().isShowing());
	}
}
