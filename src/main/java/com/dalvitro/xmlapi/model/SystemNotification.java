package com.dalvitro.xmlapi.model;

import com.dalvitro.xmlapi.ui.Converter;

/**
 * One service message of the CCU, as read from systemNotification.cgi. id is the ise id of the
 * datapoint that raised it.
 */
public class SystemNotification {
	private int id;
	private String name;
	private String type;
	private String timestamp;

	public SystemNotification(int id, String name, String type, String timestamp) {
		this.id = id;
		this.name = name;
		this.type = type;
		this.timestamp = timestamp;
	}

	public int getId() {
		return id;
	}

	public String getName() {
		return name;
	}

	/**
	 * e.g. LOWBAT, UNREACH, STICKY_UNREACH, CONFIG_PENDING
	 */
	public String getType() {
		return type;
	}

	/**
	 * Unix time in seconds, as delivered.
	 */
	public String getTimestamp() {
		return timestamp;
	}

	/**
	 * The timestamp as "yyyy-MM-dd HH:mm"; "" when it is empty, "0", null or not a number.
	 */
	public String getDateTime() {
		try {
			return Converter.timestampToDateTime(timestamp);
		} catch (Exception e) {
			return "";
		}
	}

}
