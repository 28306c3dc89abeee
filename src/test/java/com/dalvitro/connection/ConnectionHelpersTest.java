package com.dalvitro.connection;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;

import java.io.IOException;
import java.net.InetAddress;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowWifiInfo;

@RunWith(RobolectricTestRunner.class)
public class ConnectionHelpersTest {

	/** Basic-auth header form, no line breaks in long values, round trip, and IOException on bad input. */
	@Test
	public void base64EncodesBasicAuthAndRoundTrips() throws IOException {
		assertEquals("QWxhZGRpbjpvcGVuIHNlc2FtZQ==", Base64.encodeBytes("Aladdin:open sesame".getBytes()));
		byte[] data = new byte[200];
		for (int i = 0; i < data.length; i++) data[i] = (byte) (i * 7);
		String enc = Base64.encodeBytes(data);
		assertFalse(enc.contains("\n"));
		assertArrayEquals(data, Base64.decode(enc));
		assertArrayEquals("Aladdin".getBytes(), Base64.decode("QWxh\nZGRp bg=="));
		try {
			Base64.decode("QWxhZ");
			fail();
		} catch (IOException expected) {
		}
	}

	@Test
	public void validatorAcceptsOnlyIpv4DottedQuads() {
		IPAddressValidator v = new IPAddressValidator(false);
		assertTrue(v.validate("192.168.0.255"));
		assertFalse(v.validate(null));
		assertFalse(v.validate(""));
		assertFalse(v.validate("256.1.1.1"));
		assertFalse(v.validate("fe80::1"));
		assertFalse(v.validate("unknown"));
	}

	/** The app reaches the CCU only while the active network is connected. */
	@Test
	public void connectedOnlyWithAConnectedActiveNetwork() {
		Context ctx = RuntimeEnvironment.getApplication();
		assertTrue(MyConnectivityManager.pruefConnManager(ctx));
		shadowOf((ConnectivityManager) ctx.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
		assertFalse(MyConnectivityManager.pruefConnManager(ctx));
	}

	/** WifiInfo's int has the first octet in the low byte; no address gives null. */
	@Test
	public void localIpIsTheDottedWifiAddress() throws Exception {
		Context ctx = RuntimeEnvironment.getApplication();
		assertNull(new MyWifiManager(ctx).getLocalIp());
		WifiInfo info = ShadowWifiInfo.newInstance();
		shadowOf(info).setInetAddress(InetAddress.getByName("192.168.0.5"));
		shadowOf((WifiManager) ctx.getSystemService(Context.WIFI_SERVICE)).setConnectionInfo(info);
		assertEquals("192.168.0.5", new MyWifiManager(ctx).getLocalIp());
	}
}
