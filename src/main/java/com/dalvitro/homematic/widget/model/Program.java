/*
 * Widget with no fields beyond the base id, ise id, type and name.
 */
package com.dalvitro.homematic.widget.model;

public class Program extends Widget {
	
	public Program(int widgetId, String iseId, String type, String name){
		super(widgetId, iseId, type, name);
	}

}
