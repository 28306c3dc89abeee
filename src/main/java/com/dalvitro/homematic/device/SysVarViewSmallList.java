/*
 * Builds flat map rows for a compact system-variable list and appends them to a static list shared
 * across the app. addSysvarSmallList strips single quotes and trims the inputs, and it resolves
 * type "16" values through the value list. It also derives a display string "bezValue" and an icon
 * resource id for the type codes "2" and "4" and for all other types. getValueOfValueList maps a
 * numeric value to its ";"-separated list entry.
 */
package com.dalvitro.homematic.device;

import android.content.Context;

import com.dalvitro.util.IO;

import java.util.ArrayList;
import java.util.HashMap;

public class SysVarViewSmallList {

	public static ArrayList<HashMap<String, Object>> sysvarSmallList=new ArrayList<HashMap<String, Object>>();
	
	public static ArrayList<HashMap<String, Object>> getSysvarSmallList() {
		return sysvarSmallList;
	}
	public static void setSysvarList(ArrayList<HashMap<String, Object>> sysvarSmallListin) {
		sysvarSmallList = sysvarSmallListin;
	}
	
	/**
	 * name, id, value, timestamp, unit, max, min, subtype and variable are all dereferenced, so
	 * each must be non-null.
	 */
	public static void addSysvarSmallList(String name, String id, String typ, String value, String timestamp, String unit, String max, String min,
			String subtype, String variable, Context context, String value_list, String valueName0, String valueName1, String APP_PACKAGE_NAME, int textLength) {
		
		String vid=id.trim();
		boolean vnichtanzeigen=false;
		
		if (!vnichtanzeigen) {
			HashMap<String, Object> bViewSupList = new HashMap<String, Object>();
			bViewSupList.put("name", name.trim());
			String valuein=value.replace("'", "");
			if (typ.equals("16")) {
				valuein = getValueOfValueList(valuein, value_list);
			}
			bViewSupList.put("value", valuein.trim());
			bViewSupList.put("id", vid);
			bViewSupList.put("type", typ.trim());
			String bezValue = "";
			// For type "2", a case-insensitive "true" takes valueName1 and the "aktive_small"
			// icon, and any other value takes valueName0. A null name leaves bezValue empty.
			if (typ.equals("2")) {
				if (valuein.equalsIgnoreCase("true")) {
					if (valueName1 != null) bezValue = valueName1;
					bViewSupList.put("icon", IO.getResourceId(context, "aktive_small", "drawable", APP_PACKAGE_NAME));
				}
				else {
					if (valueName0 != null) bezValue = valueName0;
					bViewSupList.put("icon", IO.getResourceId(context, "placeholder", "drawable", APP_PACKAGE_NAME));
				}
			}
			else if (typ.equals("4")) {
				// Numbers are cut to textLength characters, and a trailing dot is dropped. For
				// example, "21.5678" with textLength 3 becomes "21." and then "21", and with
				// textLength 4 it becomes "21.5". The unit is added afterwards.
				if (valuein.length() >= textLength) {
					String vd = valuein.substring(0, textLength);
					if (vd.endsWith(".")) {
						bezValue = vd.substring(0, vd.length() -1);
					}
					else {
						bezValue = vd.trim();
					}
				}
				else {
					bezValue = valuein.trim();
				}
				if (unit.length() > 0) {
					bezValue = bezValue + unit.trim();
				}
				bViewSupList.put("icon", IO.getResourceId(context, "placeholder", "drawable", APP_PACKAGE_NAME));
			}
			else {
				if (unit.length() > 0) {
					bezValue = valuein.trim() + unit.trim();
				}
				else {
					bezValue = valuein.trim();
				}
				bViewSupList.put("icon", IO.getResourceId(context, "placeholder", "drawable", APP_PACKAGE_NAME));
			}
			bViewSupList.put("bezValue", bezValue);
			bViewSupList.put("timestamp", timestamp.trim());
			bViewSupList.put("unit", unit.trim());
			bViewSupList.put("max", max.trim());
			bViewSupList.put("min", min.trim());
			bViewSupList.put("subtype", subtype.trim());
			bViewSupList.put("variable", variable.trim());
			// Stored as passed, without trimming, unlike the other fields.
			bViewSupList.put("value_list", value_list);
			sysvarSmallList.add(bViewSupList);
		}
	}
	
	public static void clearSysvarSmallList() {
		sysvarSmallList.clear();
	}
	
	/**
	 * Returns the entry at the parsed index, with index 0 for an unparsable value and "" on any
	 * failure. For example, "2" with "a;b;c" gives "c".
	 */
	public static  String getValueOfValueList(String value, String value_list) {
		int wert = 0;
		try {
			wert = Integer.valueOf(value);
		}
		catch(NumberFormatException nfe) {
		}
		String lista = "";
		try {
			String[] liste=value_list.split(";");
			lista = liste[wert];
		}
		catch	(Exception ex) {
		}
		return lista;
	}
	
}
