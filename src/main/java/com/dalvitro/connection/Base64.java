package com.dalvitro.connection;

import java.io.IOException;

/**
 * Base64 in the standard alphabet with "=" padding and no line breaks, as needed for
 * "Authorization: Basic" headers and for the passwords stored in the database. The work is done by
 * android.util.Base64.
 */
public class Base64 {

	public static String encodeBytes(byte[] source) {
		return android.util.Base64.encodeToString(source, android.util.Base64.NO_WRAP);
	}

	/**
	 * @throws IOException if s is not valid Base64
	 */
	public static byte[] decode(String s) throws IOException {
		try {
			return android.util.Base64.decode(s, android.util.Base64.DEFAULT);
		} catch (IllegalArgumentException e) {
			throw new IOException("Bad Base64 input", e);
		}
	}
}
