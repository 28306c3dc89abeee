/*
 * Checks the protocol screen: SystemProtocolXMLParsing, opened through Home24.openSystemProtocol,
 * must list the imported rows with name, local time and value. Pressing confirmMessages must empty
 * the list and leave a clear followed by a fresh fetch.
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

/** Protocol: listed newest first; clearing empties it on the CCU. */
public class SystemProtocolXMLParsingTest extends AppTest {

	@Test
	public void protocolIsListedAndClearingEmptiesItOnTheCcu() {
		importCcu();
		Home24 home = host.start(Home24.class);
		home.openSystemProtocol(null);
		ListView list = Lists.open(host, SystemProtocolXMLParsing.class);
		SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd HH:mm");
		// The three epoch-millisecond times fall from the top row down, so the newest row comes
		// first.
		assertEquals("[[Alles aus, " + f.format(new Date(1735714800000L)) + ", PROGRAM: run], [Küche Fenster, " + f.format(new Date(1735712100000L))
				+ ", STATE: false], [Küche Fenster, " + f.format(new Date(1735711200000L)) + ", STATE: true]]", Lists.rows(list).toString());

		host.foreground().findViewById(R.id.confirmMessages).performClick();
		assertTrue(host.waitFor(() -> list.getAdapter().isEmpty(), 5000));
		// cleared on the CCU, then fetched again
		assertTrue(host.waitFor(() -> {
			List<String> requests = ccu.requests();
			int clear = requests.indexOf("/addons/xmlapi/protocol.cgi?clear=1");
			// List.indexOf compares whole strings, so the bare protocol.cgi path matches only a
			// plain fetch, never the clear=1 request.
			return clear > 0 && requests.lastIndexOf("/addons/xmlapi/protocol.cgi") > clear;
		}, 5000));
	}
}
