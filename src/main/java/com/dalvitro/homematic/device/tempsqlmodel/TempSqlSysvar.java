package com.dalvitro.homematic.device.tempsqlmodel;

import android.content.Context;

import com.dalvitro.helper.ConvertDateTime;
import com.dalvitro.util.IO;

/**
 * One system variable. The display value, date/time text and icon are derived once in the
 * constructor. The setters never recompute them.
 */
public class TempSqlSysvar {

	
	private String varId = "";
	private String varValue = "";
	private String varName = "";
	private String varType = "";
	private String varDateTime = "";
	
	private String unit = "";
	private String max = "";
	private String min = "";
	private String subtype = "";
	private String valueName0 = "";
	private String valueName1 = "";
	private String valueList = "";
	/**
	 * Not set by the constructor. It stays "" unless setDescription is called.
	 */
	private String description = "";
	
	
	private String bezValue = "";
	private int icon = 0;
	
	private String packageName;
	private Context context;
	private String timestamp;
	private String variable = "";
	
	public TempSqlSysvar(Context context,
			String packageName,
			String id, 			//1
			String value, 		//2
			String name, 		//3
			String type, 		//4
			String unit, 		//5
			String max, 		//6
			String min, 		//7
			String subtype,		//8
			String valueName0,	//9
			String valueName1,	//10
			String valueList,	//11
			String timestamp,	//12
			String variable		//13
			){
		
		this.context = context;
		this.packageName = packageName;
		
		this.varId = id;
		this.varValue = value;
		this.varName = name;
		this.varType = type;
		this.unit = unit;
		this.max = max;
		this.min = min;
		this.subtype = subtype;
		this.valueName0 = valueName0;
		this.valueName1 = valueName1;
		this.valueList = valueList;
		this.timestamp = timestamp;
		this.setVariable(variable);
		
		// Must stay after all assignments above, because function() reads varType, varValue, unit,
		// valueName0/1 and timestamp. A later setter call leaves bezValue, icon and varDateTime
		// unchanged.
		function();	
	}

	// Builds the display value, date/time and icon from the raw values
	private void function(){

		this.varDateTime = ConvertDateTime.timestampToDateTime(timestamp); 
		
		// varType and varValue must not be null, or equals throws a NullPointerException. Type "2"
		// is shown as a two-state value.
		if(this.varType.equals("2")){
			
			// Only the exact, case-sensitive "true" selects valueName1 and the "aktive" icon.
			// Every other value, including "TRUE" or "", selects valueName0. A null name becomes
			// "".
			if(varValue.equals("true")){									
				if(valueName1 != null){
					this.bezValue = valueName1;
				}else{
					this.bezValue = "";
				}
				this.icon = IO.getResourceId(context, "aktive", "drawable", packageName);
			}else{				
				if(valueName0 != null){
					this.bezValue = valueName0;
				}else{
					this.bezValue = "";
				}
				this.icon = IO.getResourceId(context, "placeholder", "drawable", packageName);
			}			
		}else{
			// unit must not be null. Both parts are trimmed and joined without a space: value "
			// 21.5 " with unit "°C" gives "21.5°C". A unit of " " passes the length check but
			// trims to nothing.
			if(this.unit.length() > 0){
				this.bezValue = varValue.trim() + unit.trim();
			}else{
				this.bezValue = varValue.trim();
			}
			this.icon = IO.getResourceId(context, "placeholder", "drawable", packageName);				
		}		
	}

	/**
	 * @return the varId
	 */
	public String getVarId() {
		return varId;
	}

	/**
	 * @param varId the varId to set
	 */
	public void setVarId(String varId) {
		this.varId = varId;
	}

	/**
	 * @return the varValue
	 */
	public String getVarValue() {
		return varValue;
	}

	/**
	 * @param varValue the varValue to set
	 */
	public void setVarValue(String varValue) {
		this.varValue = varValue;
	}

	/**
	 * @return the varName
	 */
	public String getVarName() {
		return varName;
	}

	/**
	 * @param varName the varName to set
	 */
	public void setVarName(String varName) {
		this.varName = varName;
	}

	/**
	 * @return the varType
	 */
	public String getVarType() {
		return varType;
	}

	/**
	 * @param varType the varType to set
	 */
	public void setVarType(String varType) {
		this.varType = varType;
	}

	/**
	 * @return the varDateTime
	 */
	public String getVarDateTime() {
		return varDateTime;
	}

	/**
	 * @param varDateTime the varDateTime to set
	 */
	public void setVarDateTime(String varDateTime) {
		this.varDateTime = varDateTime;
	}

	/**
	 * @return the unit
	 */
	public String getUnit() {
		return unit;
	}

	/**
	 * @param unit the unit to set
	 */
	public void setUnit(String unit) {
		this.unit = unit;
	}

	/**
	 * @return the max
	 */
	public String getMax() {
		return max;
	}

	/**
	 * @param max the max to set
	 */
	public void setMax(String max) {
		this.max = max;
	}

	/**
	 * @return the min
	 */
	public String getMin() {
		return min;
	}

	/**
	 * @param min the min to set
	 */
	public void setMin(String min) {
		this.min = min;
	}

	/**
	 * @return the subtype
	 */
	public String getSubtype() {
		return subtype;
	}

	/**
	 * @param subtype the subtype to set
	 */
	public void setSubtype(String subtype) {
		this.subtype = subtype;
	}

	/**
	 * @return the valueName0
	 */
	public String getValueName0() {
		return valueName0;
	}

	/**
	 * @param valueName0 the valueName0 to set
	 */
	public void setValueName0(String valueName0) {
		this.valueName0 = valueName0;
	}

	/**
	 * @return the valueName1
	 */
	public String getValueName1() {
		return valueName1;
	}

	/**
	 * @param valueName1 the valueName1 to set
	 */
	public void setValueName1(String valueName1) {
		this.valueName1 = valueName1;
	}

	/**
	 * @return the valueList
	 */
	public String getValueList() {
		return valueList;
	}

	/**
	 * @param valueList the valueList to set
	 */
	public void setValueList(String valueList) {
		this.valueList = valueList;
	}

	/**
	 * @return the description
	 */
	public String getDescription() {
		return description;
	}

	/**
	 * @param description the description to set
	 */
	public void setDescription(String description) {
		this.description = description;
	}

	/**
	 * @return the bezValue
	 */
	public String getBezValue() {
		return bezValue;
	}

	/**
	 * @param bezValue the bezValue to set
	 */
	public void setBezValue(String bezValue) {
		this.bezValue = bezValue;
	}

	/**
	 * @return the icon
	 */
	public int getIcon() {
		return icon;
	}

	/**
	 * @param icon the icon to set
	 */
	public void setIcon(int icon) {
		this.icon = icon;
	}

	/**
	 * @return the timestamp
	 */
	public String getTimestamp() {
		return timestamp;
	}

	/**
	 * @param timestamp the timestamp to set
	 */
	public void setTimestamp(String timestamp) {
		this.timestamp = timestamp;
	}

	/**
	 * @return the variable
	 */
	public String getVariable() {
		return variable;
	}

	/**
	 * @param variable the variable to set
	 */
	public void setVariable(String variable) {
		this.variable = variable;
	}
	
	
}
