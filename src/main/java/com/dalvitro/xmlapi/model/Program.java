package com.dalvitro.xmlapi.model;

import com.dalvitro.xmlapi.ui.Converter;

/**
 * One program of the CCU, as read from programlist.cgi. active and visible can be changed
 * locally before they are sent back with programactions.cgi.
 */
public class Program {
	private int id;
	private String name;
	private String timestamp;
	private boolean active;
	private String description;
	private boolean visible;
	private boolean operate;

	public Program(int id, String name, String timestamp, boolean active, String description, boolean visible, boolean operate) {
		this.id = id;
		this.name = name;
		this.timestamp = timestamp;
		this.active = active;
		this.description = description;
		this.visible = visible;
		this.operate = operate;
	}

	public int getId() {
		return id;
	}

	public String getName() {
		return name;
	}

	/**
	 * Unix time in seconds of the last run, as delivered.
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

	public boolean isActive() {
		return active;
	}

	public void setActive(boolean active) {
		this.active = active;
	}

	public String getDescription() {
		return description;
	}

	public boolean isVisible() {
		return visible;
	}

	public void setVisible(boolean visible) {
		this.visible = visible;
	}

	public boolean isOperate() {
		return operate;
	}

}
