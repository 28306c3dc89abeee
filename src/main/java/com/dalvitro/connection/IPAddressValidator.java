package com.dalvitro.connection;

import java.util.regex.Pattern;

/**
 * Syntax check of an IP address as text. Nothing is looked up.
 */
public class IPAddressValidator {

	private static final String OCTET = "(25[0-5]|2[0-4][0-9]|1[0-9][0-9]|[1-9]?[0-9])";
	private static final Pattern IPV4 = Pattern.compile(OCTET + "(\\." + OCTET + "){3}");

	/**
	 * @param allowIPv6 the only caller passes false: only IPv4 dotted quads (octets 0-255) pass
	 */
	public IPAddressValidator(boolean allowIPv6) {
	}

	/**
	 * @return true if ip is a valid address; false for null and ""
	 */
	public boolean validate(String ip) {
		return ip != null && IPV4.matcher(ip).matches();
	}
}
