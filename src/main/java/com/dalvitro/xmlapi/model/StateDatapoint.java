/*
 * Holds one datapoint. The constructor runs createValue, so the stored value has table markup
 * removed, while setValue stores its argument unchanged.
 */
package com.dalvitro.xmlapi.model;

public class StateDatapoint {
	private String name;
	private String type;
	private int iseId;
	private String value;
	private int valuetype;
	private String valueunit;
	private String timestamp;
	private String operations;

	public StateDatapoint(String name, String type, int iseId, String value, int valuetype, String valueunit, String timestamp, String operations) {
		this.name = name;
		this.type = type;
		this.iseId = iseId;
		// value must not be null, because createValue trims it.
		createValue(value);
		this.valuetype = valuetype;
		this.valueunit = valueunit;
		this.timestamp = timestamp;
		this.operations = operations;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public int getIseId() {
		return iseId;
	}

	public void setIseId(int iseId) {
		this.iseId = iseId;
	}

	public String getValue() {
		return value;
	}

	public void setValue(String value) {
		this.value = value;
	}

	public int getValuetype() {
		return valuetype;
	}

	public void setValuetype(int valuetype) {
		this.valuetype = valuetype;
	}

	public String getValueunit() {
		return valueunit;
	}

	public void setValueunit(String valueunit) {
		this.valueunit = valueunit;
	}

	public String getTimestamp() {
		return timestamp;
	}

	public void setTimestamp(String timestamp) {
		this.timestamp = timestamp;
	}

	public String getOperations() {
		return operations;
	}

	public void setOperations(String operations) {
		this.operations = operations;
	}

	/**
	 * Trims first. Only if the text contains the colored cell marker, it strips the green and red
	 * opening tags: to nothing when the text starts with <td>, otherwise to a space. It then turns
	 * <br> into a space and drops the closing tag run. Last, every single quote is removed.
	 * Example: "<td><span style='color:green'><b>ON</b></span></td></tr><tr>" gives "ON", and
	 * "Status<td><span style='color:red'><b>Fault</b></span></td></tr><tr>" gives "Status Fault".
	 * Opening tags with other colors are kept.
	 */
	public void createValue(String value) {
		String usedValue = value.trim();
		if (usedValue.startsWith("<td><span style='color:") || usedValue.indexOf("<td><span style='color:") > 0) {
			if (usedValue.startsWith("<td>")) {
				usedValue = usedValue.replace("<td><span style='color:green'><b>", "").replace("<td><span style='color:red'><b>", "");
			} else {
				usedValue = usedValue.replace("<td><span style='color:green'><b>", " ").replace("<td><span style='color:red'><b>", " ");
			}
			usedValue = usedValue.replace("<br>", " ").replace("</b></span></td></tr><tr>", "");
		}
		this.value = usedValue.replace("'", "");
	}

}
