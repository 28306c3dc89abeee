/*
 * Base class of every widget type. It holds an int widget id, an ise id string, a type string and
 * a name, and is Serializable so subclasses carry these fields when serialized.
 */
package com.dalvitro.homematic.widget.model;

import java.io.Serializable;

public class Widget implements Serializable {
	private int widgetId;
	private String iseId;
	private String widgetType;
	private String name;
	
	public Widget(int widgetId, String iseId, String type, String name){
		this.widgetId = widgetId;
		this.iseId = iseId;
		this.widgetType = type;
		this.name = name;
	}
	
	public int getWidgetId() {
		return widgetId;
	}
	
	public void setWidgetId(int widgetId) {
		this.widgetId = widgetId;
	}
	
	public String getIseId() {
		return iseId;
	}
	
	public void setIseId(String iseId) {
		this.iseId = iseId;
	}
	
	public String getWidgetType() {
		return widgetType;
	}
	
	/**
	 * Writes the field that getWidgetType reads; there is no setter named setWidgetType.
	 */
	public void setType(String type) {
		this.widgetType = type;
	}
	
	public String getName() {
		return name;
	}
	
	public void setName(String name) {
		this.name = name;
	}
	
}
