/*
 * Checks the service message screen: Home24.openSystemMessage opens SystemNotificationXMLParsing,
 * whose one imported message must show channel, local time and type. Pressing confirmMessages must
 * empty the list and leave a clear request followed by a new fetch.
 */
package com.dalvitro.homematic.tablet.xml;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.ListView;

import com.dalvitro.homematic.tablet.AppTest;
import com.dalvitro.homematic.tablet.Home24;
import com.dalvitro.homematic.tablet.Lists;
import com.dalvitro.homematic.tablet.R;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import org.junit.Test;

/** Service messages: listed with channel, time and type; confirming clears them on the CCU. */
public class SystemNotificationXMLParsingTest extends AppTest {

	@Test
	public void messagesAreListedAndConfirmingClearsThemOnTheCcu() {
		importCcu();
		Home24 home = host.start(Home24.class);
		home.openSystemMessage(null);
		ListView list = Lists.open(host, SystemNotificationXMLParsing.class);
		// Formatted in the default time zone, so the expected text does not depend on where the
		// test runs.
		String time = new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date(1735722000000L));
		assertEquals("[[Fensterkontakt:0, " + time + ", Batterie schwach]]", Lists.rows(list).toString());

		host.foreground().findViewById(R.id.confirmMessages).performClick();
		assertTrue(host.waitFor(() -> list.getAdapter().isEmpty(), 5000));
		// cleared on the CCU, then fetched again
		assertTrue(host.waitFor(() -> {
			List<String> requests = ccu.requests();
			int clear = requests.indexOf("/addons/xmlapi/systemNotificationClear.cgi");
			// clear > 0 needs other requests before the clear, and lastIndexOf needs a fetch after
			// it.
			return clear > 0 && requests.lastIndexOf("/addons/xmlapi/systemNotification.cgi") > clear;
		}, 5000));
	}
}
