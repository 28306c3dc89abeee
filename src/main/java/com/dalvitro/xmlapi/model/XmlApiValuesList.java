/*
 * Wraps a list of objects of any type that callers add to, replace or clear.
 */
package com.dalvitro.xmlapi.model;

import java.util.ArrayList;

public class XmlApiValuesList {

	/**
	 * Liste mit allen geräten
	 */
	public ArrayList<Object> xmlValuesList = new ArrayList<Object>();

	public ArrayList<Object> getList() {
		return xmlValuesList;
	}

	/**
	 * Stores the given list itself, not a copy, and replaces the current one.
	 */
	public void setList(ArrayList<Object> deviceList) {
		this.xmlValuesList = deviceList;
	}

	public void addList(Object obj) {
		this.xmlValuesList.add(obj);
	}

	/**
	 * löscht alle geräte der liste
	 */
	public void clearDeviceList() {
		this.xmlValuesList.clear();
	}
}
