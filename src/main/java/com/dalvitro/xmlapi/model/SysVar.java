package com.dalvitro.xmlapi.model;

import com.dalvitro.xmlapi.ui.Converter;

/**
 * One system variable of the CCU, as read from sysvarlist.cgi or from the local sysvarlist table.
 * Values are stored as given; the handler has already translated name and the two value names.
 */
public class SysVar {
	private String name;
	private int id;
	private String type;
	private String value;
	private String timestamp;
	private String unit;
	private String max;
	private String min;
	private String subtype;
	private String variable;
	private String valueList;
	private String valueName0;
	private String valueName1;
	private boolean visible;

	/**
	 * logged is accepted in the order the handler passes it, but nothing reads it, so it is not
	 * kept.
	 */
	public SysVar(String name, int id, String type, String value, String timestamp, String unit, String max, String min, String subtype, String variable,
			String valueList, String valueName0, String valueName1, boolean visible, boolean logged) {
		this.name = name;
		this.id = id;
		this.type = type;
		this.value = value;
		this.timestamp = timestamp;
		this.unit = unit;
		this.max = max;
		this.min = min;
		this.subtype = subtype;
		this.variable = variable;
		this.valueList = valueList;
		this.valueName0 = valueName0;
		this.valueName1 = valueName1;
		this.visible = visible;
	}

	public String getName() {
		return name;
	}

	public int getId() {
		return id;
	}

	public String getType() {
		return type;
	}

	public String getValue() {
		return value;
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

	public String getUnit() {
		return unit;
	}

	public String getMax() {
		return max;
	}

	public String getMin() {
		return min;
	}

	public String getSubtype() {
		return subtype;
	}

	public String getVariable() {
		return variable;
	}

	/**
	 * The ";"-separated entries of a value list variable (type "16").
	 */
	public String getValueList() {
		return valueList;
	}

	public String getValueName0() {
		return valueName0;
	}

	public String getValueName1() {
		return valueName1;
	}

	public boolean getVisible() {
		return visible;
	}

	/**
	 * The value list entry at the index given by the value, e.g. "1" with "Aus;An;Auto" gives "An".
	 * A value that is not a number selects index 0; an index out of range or a null list gives "".
	 */
	public String getValueOfValueList() {
		int position = 0;
		try {
			position = Integer.valueOf(value);
		} catch (NumberFormatException nfe) {
		}
		String entry = "";
		try {
			entry = valueList.split(";")[position];
		} catch (Exception e) {
		}
		return entry;
	}

}
