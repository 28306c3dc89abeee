/*
 * Checks live updates over XML-RPC. With xmlRpc on, starting Home24 registers the app at both CCU
 * RPC ports, and a CCU change of state 1221 must reach the statelist table and the open
 * Living-Room view. Wi-Fi disabling must unregister and leave no service running, and Wi-Fi
 * enabled must register again. The boot test starts the services only when
 * systemStartUpdateService is set, and shutdown stops them and unregisters. rpc() narrows the
 * CCU's request log to the RPC calls so it can be compared with REGISTER and UNREGISTER.
 */
package com.dalvitro.homematic.tablet.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.content.SharedPreferences;
import android.net.wifi.WifiManager;
import android.preference.PreferenceManager;

import com.dalvitro.homematic.tablet.AppTest;
import com.dalvitro.homematic.tablet.Device;
import com.dalvitro.homematic.tablet.Home24;
import com.dalvitro.homematic.tablet.Host;
import com.dalvitro.homematic.tablet.R;

import org.junit.Test;

/** Live updates over XML-RPC: the app registers with the CCU, CCU events reach the database and the open view. */
public class ServiceXMLRPCServerTest extends AppTest {

	/**
	 * Registration is one init call per CCU port, 2000 and 2001, each naming the app's callback
	 * address on 51000 or 51001 with an id. Unregistering repeats the calls with the id left
	 * empty.
	 */
	private static final String REGISTER = "[RPC:2000 init(http://127.0.0.1:51000,127001), RPC:2001 init(http://127.0.0.1:51001,127001)]";
	private static final String UNREGISTER = "[RPC:2000 init(http://127.0.0.1:51000,), RPC:2001 init(http://127.0.0.1:51001,)]";

	private String rpc() {
		// The list prints in square brackets with comma-separated entries, the same form as the
		// constants.
		return ccu.requests().stream().filter(r -> r.startsWith("RPC:")).toList().toString();
	}

	private void wifi(int state) {
		// Only the broadcast is sent and the emulated Wi-Fi state is not changed, so the app's
		// receiver alone reacts to it.
		Host.app().sendBroadcast(new Intent(WifiManager.WIFI_STATE_CHANGED_ACTION).putExtra(WifiManager.EXTRA_WIFI_STATE, state));
		host.step();
	}

	@Test
	public void homeRegistersEventsReachDbAndOpenViewAndWifiOffOnRegistersAgain() {
		importCcu();
		PreferenceManager.getDefaultSharedPreferences(Host.app()).edit().putBoolean("xmlRpc", true).commit();
		host.start(Home24.class);
		Device room = host.start(Device.class, new Intent(Host.app(), Device.class).putExtra("EXTRA_USER_CLICK", "Room").putExtra("EXTRA_USER_SELECT", "Living-Room"));
		assertTrue(rpc(), host.waitFor(() -> rpc().equals(REGISTER), 8000));

		ccu.change("1221", "0.5");
		// Level 0.5 must appear as "50%" in the open view and be stored in the statelist table as
		// the LEVEL value.
		assertTrue(host.waitFor(() -> Host.texts(room.findViewById(R.id.DeviceScrollView)).contains("50%"), 3000));
		assertEquals("[0.5]", query("select state_value from statelist where state_name = 'BidCos-RF.LEQ0000002:1.LEVEL'").toString());

		wifi(WifiManager.WIFI_STATE_DISABLING);
		// substring(1) drops the opening bracket, so endsWith matches the last two calls after the
		// earlier registration in the log.
		assertTrue(rpc(), host.waitFor(() -> rpc().endsWith(UNREGISTER.substring(1)), 3000));
		assertTrue(host.services.isEmpty());

		wifi(WifiManager.WIFI_STATE_ENABLED);
		assertTrue(rpc(), host.waitFor(() -> rpc().endsWith(REGISTER.substring(1)), 8000));
		ccu.change("1221", "0.3");
		assertTrue(host.waitFor(() -> Host.texts(room.findViewById(R.id.DeviceScrollView)).contains("30%"), 3000));
	}

	@Test
	public void bootStartsUpdateAndRpcServicesOnlyWhenSetAndShutdownStopsAndUnregisters() {
		configureCcu();
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(Host.app());
		prefs.edit().putBoolean("xmlRpc", true).putString("aktualTime", "600000").commit();
		// Boot with xmlRpc and an interval set, but without systemStartUpdateService, must start
		// no service.
		Host.app().sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
		host.step();
		assertTrue(host.services.isEmpty());

		prefs.edit().putBoolean("systemStartUpdateService", true).commit();
		Host.app().sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
		host.step();
		// The class names are sorted, so the order in which the two services start does not
		// matter.
		assertEquals("[ServiceUpdateState, ServiceXMLRPCServer]", host.services.stream().map(s -> s.getClass().getSimpleName()).sorted().toList().toString());
		assertTrue(rpc(), host.waitFor(() -> rpc().equals(REGISTER), 8000));

		Host.app().sendBroadcast(new Intent(Intent.ACTION_SHUTDOWN));
		host.step();
		assertTrue(host.services.isEmpty());
		assertTrue(rpc(), host.waitFor(() -> rpc().endsWith(UNREGISTER.substring(1)), 3000));
	}
}
