/*
 * Keeps one static, app-wide list of widget entries, each a HashMap from fixed string keys to
 * values, that any caller can fill, read or empty. addWidgetList stores the invert flag it is
 * given. addVariablesToWidgetList also derives a display name into "stateValueName" and always
 * stores invert as false. getWidgetList returns the live list, so changes made through it are seen
 * by every caller. setWidgetList swaps in another list, which the add and clear calls then work
 * on.
 */
package com.dalvitro.homematic.widget;

import java.util.ArrayList;
import java.util.HashMap;

public class NewWidgetList {
	
	/**
	 * Shared by all callers. Entries keep their insertion order and duplicates are kept.
	 */
	public static ArrayList<HashMap<String,Object>> newWidgetList = new ArrayList<HashMap<String,Object>>();
	
	public static ArrayList<HashMap<String,Object>> getWidgetList(){
		return newWidgetList;
	}
	
	public static void setWidgetList(ArrayList<HashMap<String,Object>> newWidgetList){
		NewWidgetList.newWidgetList = newWidgetList;
	}
	
	public static void addWidgetList(String iseId, String name, String value, String deviceType,
			String stateType, String stateUnit, String stateValueList, String nameInList, boolean invert){
		HashMap<String,Object> hm = new HashMap<String,Object>();
		hm.put("iseId", iseId);
		hm.put("name", name);
		hm.put("value", value);
		hm.put("deviceType", deviceType);
		hm.put("stateType", stateType);
		hm.put("stateUnit", stateUnit);
		hm.put("stateValueList", stateValueList);
		hm.put("nameInList", nameInList);
		hm.put("invert", invert);
		newWidgetList.add(hm);
	}
	
	public static void addVariablesToWidgetList(String iseId, String name, String value, String deviceType,
			String stateType, String stateUnit, String stateValueList, String nameInList,
			String valueName0, String valueName1){
		HashMap<String,Object> hm = new HashMap<String,Object>();
		hm.put("iseId", iseId);
		hm.put("name", name);
		hm.put("value", value);
		hm.put("deviceType", deviceType);
		hm.put("stateType", stateType);
		hm.put("stateUnit", stateUnit);
		hm.put("stateValueList", stateValueList);
		hm.put("nameInList", nameInList);
		// stateType and value must be non-null or equals throws. For stateType "2", value "true"
		// in any case picks valueName1 and anything else picks valueName0. A null name, or any
		// other stateType, leaves "". Example: stateType "2", value "TRUE", valueName1 "an" stores
		// "an".
		String valueName = "";
        if(stateType.equals("2")){
        	if(value.equalsIgnoreCase("true")){
        		if(valueName1 != null)
        			valueName = valueName1;
        	}
        	else{
        		if(valueName0 != null)
    				valueName = valueName0;
        	}
        }
		hm.put("stateValueName", valueName);
		hm.put("invert", false);
		newWidgetList.add(hm);
	}
	
	public static void clearWidgetList(){
		newWidgetList.clear();
	}

}
