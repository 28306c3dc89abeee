package com.dalvitro.xmlapi.model;

/**
 * One row of the CCU protocol, as read from protocol.cgi. All values are kept as delivered.
 */
public class SystemProtocolRow {
	private String names;
	private String values;
	private String dateTime;
	private String timestamp;

	public SystemProtocolRow(String names, String values, String dateTime, String timestamp) {
		this.names = names;
		this.values = values;
		this.dateTime = dateTime;
		this.timestamp = timestamp;
	}

	public String getNames() {
		return names;
	}

	public String getValues() {
		return values;
	}

	/**
	 * The datetime attribute of the row, not derived from the timestamp.
	 */
	public String getDateTime() {
		return dateTime;
	}

	/**
	 * Unix time in seconds, as delivered.
	 */
	public String getTimestamp() {
		return timestamp;
	}

}
