/*
 * Static, app-wide list of temporary records of mixed types, which KeyCreator scans for PRESS_LONG
 * keys by channel. Keys names the fields of such a record. setTempSqlList replaces the list
 * reference instead of copying it, so earlier references keep the old list.
 */
package com.dalvitro.homematic.device;

import java.util.ArrayList;

public class TempSqlList {
	
	public enum Keys	{
		DEVICE_TYPE, CHANNEL_NAME, CHANNEL_ID, STATE_ID, STATE_TYPE, STATE_VALUE, STATE_NAME, STATE_VALUE_UNIT, CHANNEL_OPERATE, BUTTON_TEXT, INVERT
	}
	
	public static ArrayList<Object> tempSqlList=new ArrayList<Object>();
	
	public static ArrayList<Object> getTempSqlList() {
		return tempSqlList;
	}
	public static void setTempSqlList(ArrayList<Object> tempListSql) {
		TempSqlList.tempSqlList = tempListSql;
	}
	
	public static void addTempSqlList(Object tss) {
		tempSqlList.add(tss);
	}
	
	public static void clearTempSqlList() {
		tempSqlList.clear();
	}
}
