package com.dalvitro.connection;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.IOException;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The coder of Basic-auth headers and stored passwords, and the check of the tablet address. */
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
}
