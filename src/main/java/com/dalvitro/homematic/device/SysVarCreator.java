/*
 * Builds system-variable view objects from the global SysVarViewList and adds them to the shared
 * HMViews. greateAllVariables first clears HMViews and then adds one entry per TempSqlSysvar.
 * greateDeviceVariable adds only the entry with the matching id, renamed to the given name.
 * addVariable picks the view class from the type code: "20" gives a text entry, "4" a number
 * shortened to characterLength, "16" a value-list entry, and anything else a boolean.
 */
package com.dalvitro.homematic.device;

import android.content.Context;
import android.util.Log;

import com.dalvitro.homematic.device.model.HMSysVarBoolean;
import com.dalvitro.homematic.device.model.HMSysVarNumber;
import com.dalvitro.homematic.device.model.HMSysVarText;
import com.dalvitro.homematic.device.model.HMSysVarWert;
import com.dalvitro.homematic.device.model.HMViews;
import com.dalvitro.homematic.device.tempsqlmodel.TempSqlSysvar;
import com.dalvitro.util.IO;

public class SysVarCreator {
	private Context context;
	private String packageName;
	private int characterLength;
	private HMViews hmViews;
	private IO io;
	
	public SysVarCreator(Context context, HMViews hmViews, String packageName, int characterLength) {
		super();
		this.context = context;
		this.packageName = packageName;
		this.characterLength = characterLength;
		this.hmViews = hmViews;
		this.io = new IO(context, packageName);
	}
	
	public void greateAllVariables() {
		this.hmViews.clearList();
		greateVariables(null, null);
	}
	
	/**
	 * HMViews is not cleared here, so the entry is appended after whatever is already listed.
	 */
	public void greateDeviceVariable(String varId, String varName) {
		greateVariables(varId, varName);
	}
	
	private void greateVariables(String varId, String varName) {
		for (Object so : SysVarViewList.getSysvarViewList()) {
			if (so instanceof TempSqlSysvar) {
				TempSqlSysvar sv=(TempSqlSysvar)so;
				this.greateVariables(sv, varId, varName);
			}
		}
	}
	
	public void greateVariables(TempSqlSysvar sv, String varId, String varName) {
		// A null varId adds every variable unchanged; with a varId, a null varName adds nothing.
		if (varId == null) {
			addVariable(this.context, this.packageName, sv.getVarId(), sv.getVarValue(), sv.getVarName(), sv.getVarType(), sv.getVarDateTime(),
					sv.getUnit(), sv.getMax(), sv.getMin(), sv.getSubtype(), sv.getValueName0(), sv.getValueName1(), sv.getValueList(), sv.getDescription(), this.characterLength);
		}
		else {
			if (varName != null) {
				if (varId.equals(sv.getVarId())) {
					// The old name moves into the description and the given name replaces it on
					// the shared list entry, so a later call treats the renamed value as the
					// original name.
					String tempVarName = sv.getVarName();
					sv.setVarName(varName);
					sv.setDescription(tempVarName);
					addVariable(this.context, this.packageName, sv.getVarId(), sv.getVarValue(), sv.getVarName(), sv.getVarType(), sv.getVarDateTime(),
							sv.getUnit(), sv.getMax(), sv.getMin(), sv.getSubtype(), sv.getValueName0(), sv.getValueName1(), sv.getValueList(), sv.getDescription(), this.characterLength);
				}
			}
		}
	}
	
	private void addVariable(Context context, String packageName, String id, String value, String name, String type, String timestamp, String unit,
			String max, String min, String subtype, String valueName0, String valueName1, String valueList, String description, int characterLength) {
		if (type.equals("20")) {
			hmViews.addObject(new HMSysVarText(name, id, subtype, timestamp, unit, value, value, description));
		}	
		else if (type.equals("4"))	{
			// The shown text is the value shortened by Convert.kuerzeValue to characterLength,
			// with the unit appended directly.
			hmViews.addObject(new HMSysVarNumber(name, id, subtype, timestamp, unit, value, max, min, Convert.kuerzeValue(value, characterLength) + unit, description));
		}	
		else if (type.equals("16"))	{
			// Any exception while resolving or building the value-list entry is logged, and only
			// this variable is skipped; the loop over the remaining variables continues.
			try {
				String value_vl = getValueOfValueList(value + "", valueList);
				hmViews.addObject(new HMSysVarWert(name, id, subtype, timestamp, unit, value, value_vl, valueList, description));
			} catch(Exception ex) {
				Log.e("Home24", ex.getMessage(), ex);		
			}
		}
		else {
			// Only the exact string "true" counts as set: it shows valueName1 with the "aktive"
			// drawable, and everything else shows valueName0 with "placeholder".
			if (value.equals("true")) {
				hmViews.addObject(new HMSysVarBoolean(name, id, subtype, timestamp, unit, true, 
						this.io.getResourcesIdDrawable("aktive"), valueName0, valueName1, valueName1, description));
			}
			else {
				hmViews.addObject(new HMSysVarBoolean(name, id, subtype, timestamp, unit, false, 
						this.io.getResourcesIdDrawable("placeholder"), valueName0, valueName1, valueName0, description));
			}
		}
	}
	
	/**
	 * value is a zero-based index into the ";"-separated valueList, so "1" with "off;on" gives
	 * "on". An unparsable value falls back to index 0, and an index out of range or any failure
	 * while splitting yields "".
	 */
	private static String getValueOfValueList(String value, String valueList) {
		int position = 0;
		try {
			position = Integer.valueOf(value);
		}
		catch(NumberFormatException nfe) {
		}
		String lista = "";
		try {
			String[] list=valueList.split(";");
			lista = list[position];
		}
		catch	(Exception ex) {
		}
		return lista;
	}
	
}
