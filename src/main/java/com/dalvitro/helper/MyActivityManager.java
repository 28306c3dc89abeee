/*
 * Keeps a process-wide static list recording, for each activity class, whether it was last marked
 * active or inactive. setActive and setUnactiv write through addActivity, isActive reads the list,
 * and getActives logs it. Each entry is a map holding the class text under ACTIVITY and "true" or
 * "false" under ACTIVE.
 */
package com.dalvitro.helper;

import android.util.Log;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class MyActivityManager {

	private final static String LOG_TAG = "Home24 ActivityManager";
	private final static String ACTIVITY = "ACTIVITY";
	private final static String ACTIVE = "ACTIVE";

	/**
	 * Entries stay in first-registration order and are never removed, one per class. getList
	 * returns this same list, not a copy.
	 */
	public static ArrayList<HashMap<String, String>> activitys = new ArrayList<HashMap<String, String>>();
	
	public static ArrayList<HashMap<String, String>> getList() {
		return activitys;
	}
	
	// activity + TRUE | FALSE = ACTIVE HIDDEN
	private static void addActivity(Class<?> activity, Boolean active) {
		String activityString = classToText(activity);
		String newActive = "false";
		if (active)
			newActive = "true";

		HashMap<String, String> map = new HashMap<String, String>();
		map.put(ACTIVITY, activityString);
		map.put(ACTIVE, newActive);

		// An existing entry is replaced at its own index, so its position is kept. For example,
		// setActive(A), setActive(B), setUnactiv(A) leaves [A:false, B:true].
		int activityPositionInList = activityPositionInList(activityString);

		if (activityPositionInList >= 0)
			activitys.set(activityPositionInList, map);
		else
			activitys.add(map);
	}

	private static int activityPositionInList(String activity) {
		int i = 0;
		for (Map<String, String> map : MyActivityManager.getList()) {
			String activityInList = "";
			// A map with no ACTIVITY key compares as "" and so never matches a class text.
			for (Map.Entry<String, String> entry : map.entrySet()) {
				String key = entry.getKey();
				String value = entry.getValue();
				if (key.equals(ACTIVITY))
					activityInList = value;
			}
			if (activityInList.equals(activity))
				return i;
			i++;
		}
		return -1;
	}

	public static boolean isActive(Class<?> activity) {
		String activityString = classToText(activity);

		for (Map<String, String> map : MyActivityManager.getList()) {
			String activityInList = "";
			String activityIsActive = "";
			for (Map.Entry<String, String> entry : map.entrySet()) {
				String key = entry.getKey();
				String value = entry.getValue();
				if (key.equals(ACTIVITY))
					activityInList = value;
				else if (key.equals(ACTIVE))
					activityIsActive = value;
			}

			// The first matching entry decides; a class never registered gives false, the same as
			// an inactive one.
			if (activityInList.equals(activityString)) {
				if (activityIsActive.equals("true"))
					return true;
				else
					return false;
			}
		}
		return false;
	}
	
	public static void getActives() {
		for (Map<String, String> map : MyActivityManager.getList()) {
			String activityInList = "";
			String activityIsActive = "";
			for (Map.Entry<String, String> entry : map.entrySet()) {
				String key = entry.getKey();
				String value = entry.getValue();
				if (key.equals(ACTIVITY))
					activityInList = value;
				else if (key.equals(ACTIVE))
					activityIsActive = value;
			}
			Log.d(LOG_TAG, "Activitys " + activityInList + ", " + activityIsActive);
		}
	}

	public static void setActive(Class<?> activity) {
		addActivity(activity, true);
	}

	public static void setUnactiv(Class<?> activity) {
		addActivity(activity, false);
	}

	/**
	 * Class.toString gives, for example, "class com.dalvitro.Foo". It serves only as a key, so every
	 * lookup must go through this method.
	 */
	private static String classToText(Class<?> activity) {
		return activity.toString();
	}
}
