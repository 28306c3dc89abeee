package com.dalvitro.homematic.tablet;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;

import com.dalvitro.homematic.CcuModel;
import com.dalvitro.homematic.CcuSettingsUtil;
import com.dalvitro.homematic.tablet.dialogs.OnUpdate;
import com.dalvitro.homematic.util.Home24SharedPreferences;

import java.net.InetAddress;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import ccu.CcuStandIn;

/**
 * Base of the job tests: a CCU stand-in on a free loopback port, the tablet's Wi-Fi up with
 * address 127.0.0.1, and the host that starts what the app starts.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

	protected CcuStandIn ccu;
	protected Host host;

	@Before
	public void setUpHost() throws Exception {
		ccu = CcuStandIn.start(0, null, null);
		host = new Host();
		Context app = Host.app();
		NetworkInfo wifi = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED);
		ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
		shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_WIFI, wifi);
		shadowOf(cm).setActiveNetworkInfo(wifi);
		WifiManager wm = (WifiManager) app.getSystemService(Context.WIFI_SERVICE);
		WifiInfo info = wm.getConnectionInfo();
		ReflectionHelpers.callInstanceMethod(info, "setInetAddress", ClassParameter.from(InetAddress.class, InetAddress.getByName("127.0.0.1")));
		shadowOf(wm).setConnectionInfo(info);
		GlobalDataPool.runUpdateService = false;
		GlobalDataPool.runManualUpdateService = false;
		GlobalDataPool.userIsInPreferences = false;
		GlobalDataPool.runDeviceView = false;
		Home24.ccuIpWahrLeer = false;
	}

	@After
	public void tearDownHost() {
		try {
			host.stopServices();
		} finally {
			ccu.stop();
		}
	}

	/** The first column of each row the query gives, read from the app's database. */
	protected static java.util.List<String> query(String sql, String... args) {
		java.util.List<String> rows = new java.util.ArrayList<>();
		android.database.sqlite.SQLiteDatabase db = android.database.sqlite.SQLiteDatabase.openDatabase(
				Host.app().getDatabasePath("HomematicHome24").getPath(), null, android.database.sqlite.SQLiteDatabase.OPEN_READONLY);
		try (android.database.Cursor c = db.rawQuery(sql, args)) {
			while (c.moveToNext()) {
				rows.add(c.getString(0));
			}
		} finally {
			db.close();
		}
		return rows;
	}

	/** Stores and activates the stand-in as the CCU, as the CCU wizard does. */
	protected void configureCcu() {
		CcuSettingsUtil util = new CcuSettingsUtil(Host.app());
		CcuModel model = util.createNewCcu();
		model.setName("Haus");
		model.setIp("127.0.0.1:" + ccu.port());
		model.setUser("");
		model.setPass("");
		util.saveNewCcu(model);
		util.activateCcu(model);
	}

	/** The CCU configured and imported by the app's own first import (OnUpdate), as after the wizard. */
	protected void importCcu() {
		configureCcu();
		new Home24SharedPreferences(Host.app()).setAppVersion(1);
		OnUpdate update = host.start(OnUpdate.class, new Intent(Host.app(), OnUpdate.class).putExtra("EXTRA_UPDATE", false));
		if (!host.waitFor(() -> update.isFinishing(), 20000)) {
			throw new AssertionError("first import did not finish");
		}
		host.run(100);
	}
}
