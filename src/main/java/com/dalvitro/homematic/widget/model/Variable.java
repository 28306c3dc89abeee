/*
 * Widget for a variable. It stores the raw value, state type, unit, value list, the two names for
 * a false or true value, and a derived display name. The constructor works out valueName from
 * stateType, value and the two names, in the same way as NewWidgetList.addVariablesToWidgetList.
 * Here, though, the field is left null rather than "" when stateType is not "2". Later setters do
 * not recompute valueName, so changing value or the names leaves it stale until setValueName is
 * called. Serializable through Widget.
 */
package com.dalvitro.homematic.widget.model;

public class Variable extends Widget {
	private String stateValueList;
	private String stateType;
	private String stateUnit;
	private String value;
	private String valueName0;
	private String valueName1;
	private String valueName;
	/**
	 * Not set by the constructor; null until setValueBez is called.
	 */
	private String valueBez;
	
	public Variable(int widgetId, String iseId, String type, String name, String value, String stateType,
			String stateUnit, String stateValueList, String valueName0, String valueName1){
		super(widgetId, iseId, type, name);
		this.stateValueList = stateValueList;
		this.stateType = stateType;
		this.stateUnit = stateUnit;
		this.value = value;
		this.valueName0 = valueName0;
		this.valueName1 = valueName1;
		String valueName = "";
        // stateType and value must be non-null, or equals throws. Example: stateType "2", value
        // "false", valueName0 "zu" gives valueName "zu". If valueName0 is null it gives "".
        if(stateType.equals("2")){
        	if(value.equalsIgnoreCase("true")){
        		if(valueName1 != null)
        			valueName = valueName1;
        	}
        	else{
        		if(valueName0 != null)
    				valueName = valueName0;
        	}
        	setValueName(valueName);
        }
	}
	
	public String getStateType() {
		return stateType;
	}
	
	public void setStateType(String stateType) {
		this.stateType = stateType;
	}
	
	public String getStateUnit() {
		return stateUnit;
	}

	public void setStateUnit(String stateUnit) {
		this.stateUnit = stateUnit;
	}
	
	public String getValue() {
		return value;
	}
	
	public void setValue(String value) {
		this.value = value;
	}

	public String getStateValueList() {
		return stateValueList;
	}

	public void setStateValueList(String stateValueList) {
		this.stateValueList = stateValueList;
	}

	public String getValueName0() {
		return valueName0;
	}

	public void setValueName0(String valueName0) {
		this.valueName0 = valueName0;
	}

	public String getValueName1() {
		return valueName1;
	}

	public void setValueName1(String valueName1) {
		this.valueName1 = valueName1;
	}

	public String getValueName() {
		return valueName;
	}

	public void setValueName(String valueName) {
		this.valueName = valueName;
	}

	public String getValueBez() {
		return valueBez;
	}

	public void setValueBez(String valueBez) {
		this.valueBez = valueBez;
	}

}
