/*
 * Keeps an ordered list of maps, each with the keys "Name" and "url", built through addView and
 * read back by index or as a whole; getViewSupList returns the live list, so changes callers make
 * to it show up here.
 */
package com.dalvitro.homematic.device;

import java.util.ArrayList;
import java.util.HashMap;

public class SubViews {
	private ArrayList<HashMap<String, Object>> subViews = new ArrayList<HashMap<String, Object>>();

	public ArrayList<HashMap<String, Object>> getViewSupList() {
		return this.subViews;
	}
	
	public void addView(String name, String url) {
		HashMap<String, Object> bViewSupList =  new HashMap<String, Object>();
		bViewSupList.put("Name", name);
		bViewSupList.put("url", url);
		this.subViews.add(bViewSupList);
	}
	
	public void addView(int number, String name, String url) {
		HashMap<String, Object> bViewSupList =  new HashMap<String, Object>();
		bViewSupList.put("Name", name);
		bViewSupList.put("url", url);
		// number must be between 0 and the current size; later entries shift up one place.
		this.subViews.add(number, bViewSupList);
	}
	
	public void clearViews() {
		this.subViews.clear();
	}
	
	public HashMap<String, Object> get(int x) {
		return this.subViews.get(x);
	}
}
