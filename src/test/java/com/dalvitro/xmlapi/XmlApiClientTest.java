/*
 * Tests XmlApiClient's list parsing against a JDK HttpServer on loopback. bodies maps a script
 * name such as sysvarlist.cgi to the XML it answers, and fetch stores a body, runs fetchList for
 * one Lists kind and returns getXmlList. Each test feeds one fully filled element and one bare
 * one, then checks the model objects for given values, ${...} names turned into words, and the
 * defaults of missing attributes.
 */
package com.dalvitro.xmlapi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.dalvitro.xmlapi.XmlApiClient.HardwareDevice;
import com.dalvitro.xmlapi.XmlApiClient.Lists;
import com.dalvitro.xmlapi.model.Favorite;
import com.dalvitro.xmlapi.model.FavoriteChannel;
import com.dalvitro.xmlapi.model.Program;
import com.dalvitro.xmlapi.model.SysVar;
import com.dalvitro.xmlapi.model.SystemNotification;
import com.dalvitro.xmlapi.model.SystemProtocolRow;
import com.dalvitro.xmlapi.model.Version;
import com.sun.net.httpserver.HttpServer;

import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The CCU lists as the handlers read them, fetched through XmlApiClient from a loopback CCU. */
@RunWith(RobolectricTestRunner.class)
public class XmlApiClientTest {

	/**
	 * Keyed by the path after /addons/xmlapi/; fetch fills it just before the request that reads
	 * it.
	 */
	private final Map<String, String> bodies = new HashMap<String, String>();
	private HttpServer ccu;
	private XmlApiClient client;

	@Before
	public void startCcu() throws Exception {
		// Port 0 lets the system choose a free port, read back when the client is built; backlog 0
		// means the system default.
		ccu = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
		ccu.createContext("/addons/xmlapi/", exchange -> {
			// Only the path selects a body; any query string is ignored.
			String body = bodies.get(exchange.getRequestURI().getPath().substring("/addons/xmlapi/".length()));
			byte[] bytes = body == null ? new byte[0]
					: ("<?xml version=\"1.0\" encoding=\"ISO-8859-1\" ?>" + body).getBytes(StandardCharsets.ISO_8859_1);
			// A script with no body answers 404; length -1 tells the server that no body follows,
			// and the empty write then sends nothing.
			exchange.sendResponseHeaders(body == null ? 404 : 200, bytes.length == 0 ? -1 : bytes.length);
			exchange.getResponseBody().write(bytes);
			exchange.close();
		});
		ccu.start();
		// The client gets only host and port, while the server answers only under /addons/xmlapi/,
		// so the paths are the client's own.
		client = new XmlApiClient("127.0.0.1:" + ccu.getAddress().getPort(), HardwareDevice.ANDROID);
	}

	@After
	public void stopCcu() {
		// stop(0) closes at once without waiting for exchanges still open.
		ccu.stop(0);
	}

	private List<Object> fetch(Lists list, String cgi, String body) {
		bodies.put(cgi, body);
		client.fetchList(list);
		return client.getXmlList();
	}

	@Test
	public void sysvarsAndProgramsTakeTheirAttributesTranslatedOrDefaulted() {
		// With an English default locale the ${...} names come back as Presence, not present and
		// present.
		Locale.setDefault(Locale.ENGLISH);
		List<Object> sysvars = fetch(Lists.SYSVAR, "sysvarlist.cgi", "<systemVariables>"
				+ "<systemVariable name=\"${sysVarPresence}\" variable=\"\" value=\"true\" value_list=\"\" ise_id=\"950\" min=\"\" max=\"\" unit=\"\" type=\"2\""
				+ " subtype=\"2\" logged=\"false\" visible=\"false\" timestamp=\"1700000000\" value_name_0=\"${sysVarPresenceNotPresent}\" value_name_1=\"${sysVarPresencePresent}\"/>"
				+ "<systemVariable name=\"Modus\" value=\"1\" value_list=\"Aus;An;Auto\" ise_id=\"952\" type=\"16\"/></systemVariables>");
		assertEquals(2, sysvars.size());
		SysVar presence = (SysVar) sysvars.get(0);
		assertEquals("Presence / 950 / 2 / 2 / true / not present / present / false", presence.getName() + " / " + presence.getId() + " / "
				+ presence.getType() + " / " + presence.getSubtype() + " / " + presence.getValue() + " / " + presence.getValueName0() + " / "
				+ presence.getValueName1() + " / " + presence.getVisible());
		SysVar mode = (SysVar) sysvars.get(1);
		// value 1 picks the second entry of Aus;An;Auto, counting from 0.
		assertEquals("An", mode.getValueOfValueList());
		// Missing timestamp, unit, subtype and value_name_0 all read as empty strings, so their
		// concatenation is empty.
		assertEquals("", mode.getTimestamp() + mode.getUnit() + mode.getSubtype() + mode.getValueName0());
		// A left-out visible defaults to true, while the first variable keeps its explicit false.
		assertTrue(mode.getVisible());

		List<Object> programs = fetch(Lists.PROGRAM, "programlist.cgi", "<programList>"
				+ "<program id=\"1200\" active=\"false\" timestamp=\"1700000000\" name=\"Alles aus\" description=\"Abends\" visible=\"false\" operate=\"false\"/>"
				+ "<program id=\"1201\"/></programList>");
		assertEquals(2, programs.size());
		Program off = (Program) programs.get(0);
		assertEquals("1200 Alles aus Abends 1700000000", off.getId() + " " + off.getName() + " " + off.getDescription() + " " + off.getTimestamp());
		assertFalse(off.isActive() || off.isVisible() || off.isOperate());
		Program bare = (Program) programs.get(1);
		assertEquals("", bare.getName() + bare.getDescription() + bare.getTimestamp());
		// Missing active, visible and operate all default to true, the opposite of the explicit
		// false values above.
		assertTrue(bare.isActive() && bare.isVisible() && bare.isOperate());
	}

	@Test
	public void eachFavoriteKeepsItsOwnNumberedChannels() {
		// Two favorites with their own channels show that channels stay with the favorite that
		// encloses them.
		List<Object> favorites = fetch(Lists.FAVORITE, "favoritelist.cgi", "<favoriteList><favorite name=\"Tablet\" ise_id=\"1300\">"
				+ "<channel ise_id=\"1001\" name=\"Flur Licht\" type=\"CHANNEL\" not_can_use=\"false\"/><channel ise_id=\"950\" name=\"Anwesenheit\" type=\"SYSVAR\" not_can_use=\"true\"/>"
				+ "</favorite><favorite name=\"Handy\" ise_id=\"1301\"><channel ise_id=\"1200\" name=\"Alles aus\" type=\"PROGRAM\"/></favorite></favoriteList>");
		assertEquals(2, favorites.size());
		Favorite tablet = (Favorite) favorites.get(0);
		assertEquals("Tablet 1300", tablet.getName() + " " + tablet.getId());
		// Sorting numbers count from 1 within each favorite: Tablet's channels get 1 and 2,
		// Handy's only channel starts again at 1, and a missing not_can_use reads false.
		assertEquals("1001 Flur Licht CHANNEL false 1|950 Anwesenheit SYSVAR true 2|", channels(tablet));
		assertEquals("1200 Alles aus PROGRAM false 1|", channels((Favorite) favorites.get(1)));
	}

	private static String channels(Favorite favorite) {
		String s = "";
		for (FavoriteChannel ch : favorite.getChannels()) {
			// Each channel as id, name, type, not_can_use and sorting number, ended by |.
			s += ch.getIseId() + " " + ch.getName() + " " + ch.getType() + " " + ch.isNotCanUse() + " " + ch.getSortingNumber() + "|";
		}
		return s;
	}

	@Test
	public void notificationsProtocolRowsAndVersion() {
		List<Object> notifications = fetch(Lists.SYSTEMNOTIFICATION, "systemNotification.cgi", "<systemNotification>"
				+ "<notification ise_id=\"1501\" name=\"BidCos-RF.LEQ0000001:0.UNREACH\" type=\"UNREACH\" timestamp=\"1700000000\"/>"
				+ "<notification ise_id=\"1502\"/></systemNotification>");
		assertEquals(2, notifications.size());
		SystemNotification unreach = (SystemNotification) notifications.get(0);
		assertEquals("1501 BidCos-RF.LEQ0000001:0.UNREACH UNREACH 1700000000",
				unreach.getId() + " " + unreach.getName() + " " + unreach.getType() + " " + unreach.getTimestamp());
		SystemNotification bare = (SystemNotification) notifications.get(1);
		// A notification without attributes yields empty name, type, timestamp and dateTime.
		assertEquals("", bare.getName() + bare.getType() + bare.getTimestamp() + bare.getDateTime());

		List<Object> rows = fetch(Lists.SYSTEMPROTOCOL, "protocol.cgi",
				"<systemProtocol><row datetime=\"2024-01-01 12:00:00\" names=\"Flur Licht\" values=\"true\" timestamp=\"1700000000\"/><row/></systemProtocol>");
		assertEquals(2, rows.size());
		SystemProtocolRow row = (SystemProtocolRow) rows.get(0);
		// datetime and timestamp are read separately as the strings given, not derived from each
		// other.
		assertEquals("Flur Licht true 2024-01-01 12:00:00 1700000000", row.getNames() + " " + row.getValues() + " " + row.getDateTime() + " " + row.getTimestamp());
		// A bare row gives empty names and timestamp.
		assertEquals("", ((SystemProtocolRow) rows.get(1)).getNames() + ((SystemProtocolRow) rows.get(1)).getTimestamp());

		List<Object> version = fetch(Lists.VERSION, "version.cgi", "<version>1.16</version>");
		assertEquals(1, version.size());
		// The text 1.16 is split at the dot into version 1 and subversion 16.
		assertEquals("1 16", ((Version) version.get(0)).getVersion() + " " + ((Version) version.get(0)).getSubVersion());
	}
}
