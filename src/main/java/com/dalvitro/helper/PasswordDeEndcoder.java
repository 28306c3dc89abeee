/*
 * Encrypts strings with AES under a key derived from a fixed passphrase, wraps the ciphertext as
 * Base64 text, and reverses both steps on decode. encode and decode each rebuild the key through
 * secretKeySpec on every call, so both sides derive the same key bytes. Both return "" for null
 * input and null when one of the checked exceptions they catch is thrown, after printing its stack
 * trace.
 */
package com.dalvitro.helper;

import com.dalvitro.connection.Base64;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.security.InvalidKeyException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.SecretKeySpec;

public class PasswordDeEndcoder {

	// AES key taken from the first 16 bytes of the MD5 hash of the passphrase
	private SecretKeySpec secretKeySpec() {
		byte[] key;
		// Stays null if the UTF-8 lookup or the MD5 lookup throws, and that null is what the
		// cipher then receives.
		SecretKeySpec secretKey = null;
		try {
			key = "YOUR_SECRET_KEY".getBytes("UTF-8");
			MessageDigest sha = MessageDigest.getInstance("MD5");
			// An MD5 digest is exactly 16 bytes, so copyOf keeps it whole, and a 16-byte key
			// selects AES-128.
			key = copyOf(sha.digest(key), 16);
			secretKey = new SecretKeySpec(key, "AES");
		} catch (UnsupportedEncodingException e1) {
			e1.printStackTrace();
		} catch (NoSuchAlgorithmException e) {
			e.printStackTrace();
		}
		return secretKey;
	}

	/**
	 * Returns a new array of newLength bytes and copies min(original.length, newLength) of them,
	 * so a 20-byte input gives its first 16 bytes and a 10-byte input gets 6 trailing zeros; a
	 * negative length throws NegativeArraySizeException.
	 */
	public static byte[] copyOf(byte[] original, int newLength) {
		byte[] copy = new byte[newLength];

		System.arraycopy(original, 0, copy, 0,
				Math.min(original.length, newLength));
		return copy;
	}

	public String encode(String pass) {
		if (pass != null) {
			try {
				Cipher cipher;
				// The bare "AES" transformation leaves mode and padding to the provider default,
				// and decode asks for the same string so both sides match.
				cipher = Cipher.getInstance("AES");
				cipher.init(Cipher.ENCRYPT_MODE, secretKeySpec());
				byte[] encrypted;
				// getBytes uses the platform default charset, as does new String in decode, so a
				// round trip depends on both running with the same default.
				encrypted = cipher.doFinal(pass.getBytes());
				return Base64.encodeBytes(encrypted);
			} catch (InvalidKeyException e) {
				e.printStackTrace();
			} catch (NoSuchAlgorithmException e) {
				e.printStackTrace();
			} catch (NoSuchPaddingException e) {
				e.printStackTrace();
			} catch (IllegalBlockSizeException e) {
				e.printStackTrace();
			} catch (BadPaddingException e) {
				e.printStackTrace();
			}
			// Reached only after a caught exception; null tells failure apart from the "" returned
			// for null input.
			return null;
		}
		return "";
	}

	public String decode(String pass) {
		if (pass != null) {
			try {
				byte[] crypted;
				// Base64.decode is the call the IOException handler below covers.
				crypted = Base64.decode(pass);

				Cipher cipher;
				cipher = Cipher.getInstance("AES");
				cipher.init(Cipher.DECRYPT_MODE, secretKeySpec());
				byte[] cipherData = cipher.doFinal(crypted);
				String erg = new String(cipherData);
				return erg;
			} catch (InvalidKeyException e) {
				e.printStackTrace();
			} catch (NoSuchAlgorithmException e) {
				e.printStackTrace();
			} catch (NoSuchPaddingException e) {
				e.printStackTrace();
			} catch (IllegalBlockSizeException e) {
				e.printStackTrace();
			} catch (BadPaddingException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}
		} else {
			return "";
		}
		// Reached only after one of the caught exceptions.
		return null;
	}
}
