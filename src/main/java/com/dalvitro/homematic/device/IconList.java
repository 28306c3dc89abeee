/*
 * Keeps one static, process-wide list of small maps, each pairing a state id with an icon key.
 * addIconList appends a pair. getIcon scans in insertion order and returns the icon of the first
 * matching id, so with duplicate ids the earliest entry wins; with no match it returns an empty
 * string. setIconList swaps in another list object.
 */
package com.dalvitro.homematic.device;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class IconList {
	public static final String STATE_ID = "stateId";
	public static final String STATE_ICON = "stateIcon";

	public static ArrayList<HashMap<String, String>> iconList = new ArrayList<>();
	
	/**
	 * Gibt die IconList wieder
	 * @return
	 */
	public static ArrayList<HashMap<String, String>> getIconList() {
		return iconList;
	}
	
	/**
	 * Gibt das Icon für die StateId zurück
	 * @param stateId
	 * @return
	 */
	public static String getIcon(String stateId) {
		String key = "";
		String value = "";
		String id = "";
		String icon = "";
		
		for (final HashMap<String, String> l : getIconList()) {
			
			for (final Map.Entry<String, String> entry : l.entrySet()) {
				key = entry.getKey();
				value = entry.getValue().toString();
					            		
				if (key.equals(STATE_ID))
					id = value;
		             
				if (key.equals(STATE_ICON))
					icon = value;
			}
            
			// Both values are reset after a mismatch, so a later map lacking a key cannot inherit
			// values from the one before; a null stateId never matches.
			if (id.equals(stateId)) {
				return icon;
			} else {
				id = "";
				icon = "";
			}
		}
		
		return icon;
	}
	
	/**
	 * Setzt die IconList
	 * @param iconList
	 */
	public static void setIconList(ArrayList<HashMap<String, String>> iconList) {
		// Stores the reference itself, so later add and clear calls change the caller's list.
		IconList.iconList = iconList;
	}
	
	/**
	 * Fügt der IconList stateId/stateIcon hinzu
	 * @param stateid
	 * @param iconKey
	 */
	public static void addIconList(String stateid, String iconKey) {
		final HashMap<String, String> map = new HashMap<String, String>();
        map.put(STATE_ID, stateid);
        map.put(STATE_ICON, iconKey);
        getIconList().add(map);
		
	}
	
	public static void clearIconList() {
		getIconList().clear();
	}
}
