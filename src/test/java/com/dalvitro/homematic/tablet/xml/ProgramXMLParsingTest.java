/*
 * Drives the program list end to end: importCcu, then Home24's programXml menu item opens
 * ProgramXMLParsing, whose rows names reduces to their first cells. A click on a row runs that
 * program once the dialog's OK is pressed. Long clicks open a dialog whose Active and Visible
 * buttons change a program on the ccu and in the local programlist table, which the final reopen
 * and query check.
 */
package com.dalvitro.homematic.tablet.xml;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.widget.ListView;

import com.dalvitro.homematic.tablet.AppTest;
import com.dalvitro.homematic.tablet.Home24;
import com.dalvitro.homematic.tablet.Host;
import com.dalvitro.homematic.tablet.Lists;
import com.dalvitro.homematic.tablet.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

/** Programs: listed, run after the dialog, activated and hidden on the CCU. */
public class ProgramXMLParsingTest extends AppTest {

	@Test
	public void programsAreRunActivatedAndHiddenOnTheCcu() {
		importCcu();
		Home24 home = host.start(Home24.class);
		shadowOf(home).clickMenuItem(R.id.programXml);
		ListView list = Lists.open(host, ProgramXMLParsing.class);
		assertEquals("[Alles aus, Urlaub]", names(list));

		// Row 0 is Alles aus, program 1041.
		list.performItemClick(list.getChildAt(0), 0, 0);
		Dialog run = ShadowDialog.getLatestDialog();
		assertEquals("[Programme, Alles aus, OK, Abbrechen]", Host.texts(run.getWindow().getDecorView()).toString());
		run.findViewById(R.id.ButtonOK).performClick();
		assertTrue(host.waitFor(() -> ccu.requests().contains("/addons/xmlapi/runprogram.cgi?program_id=1041"), 3000));

		// Active on Urlaub (1042) leaves it active and visible, while Visible on Alles aus hides
		// it, so that row leaves the list at once.
		list.getOnItemLongClickListener().onItemLongClick(list, list.getChildAt(1), 1, 1);
		ShadowDialog.getLatestDialog().findViewById(R.id.ButtonActive).performClick();
		list.getOnItemLongClickListener().onItemLongClick(list, list.getChildAt(0), 0, 0);
		ShadowDialog.getLatestDialog().findViewById(R.id.ButtonVisible).performClick();
		assertEquals("[Urlaub]", names(list));
		assertTrue(host.waitFor(() -> ccu.requests().contains("/addons/xmlapi/programactions.cgi?program_id=1041&active=true&visible=false"), 3000));
		assertTrue(ccu.requests().contains("/addons/xmlapi/programactions.cgi?program_id=1042&active=true&visible=true"));

		// Closing and reopening shows that the hidden program also stays out of a freshly opened
		// list.
		host.foreground().finish();
		host.run(100);
		shadowOf(home).clickMenuItem(R.id.programXml);
		assertEquals("[Urlaub]", names(Lists.open(host, ProgramXMLParsing.class)));
		assertEquals("[1041 true false, 1042 true true]", query("select ise_id || ' ' || active || ' ' || visible from programlist order by ise_id").toString());
	}

	private static String names(ListView list) {
		StringBuilder names = new StringBuilder();
		// Builds the same bracket form as List.toString, e.g. [Alles aus, Urlaub].
		Lists.rows(list).forEach(r -> names.append(names.length() == 0 ? "" : ", ").append(r.get(0)));
		return "[" + names + "]";
	}
}
