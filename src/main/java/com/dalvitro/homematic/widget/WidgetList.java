/*
 * Holds one static, app-wide list of Widget objects. The four addWidget overloads each take one
 * subtype but append to the same list, so the order of insertion is kept across all types.
 * getWidgetList returns the live list.
 */
package com.dalvitro.homematic.widget;

import com.dalvitro.homematic.widget.model.Device;
import com.dalvitro.homematic.widget.model.Program;
import com.dalvitro.homematic.widget.model.SyncButton;
import com.dalvitro.homematic.widget.model.Variable;
import com.dalvitro.homematic.widget.model.Widget;

import java.util.ArrayList;

public class WidgetList {
	
	public static ArrayList<Widget> widgetList = new ArrayList<Widget>();
	
	public static ArrayList<Widget> getWidgetList(){
		return widgetList;
	}
	
	public static void addWidget(SyncButton widget){
		widgetList.add(widget);
	}
	
	public static void addWidget(Program widget){
		widgetList.add(widget);
	}
	
	public static void addWidget(Device widget){
		widgetList.add(widget);
	}
	
	public static void addWidget(Variable widget){
		widgetList.add(widget);
	}
	
	public static void clearWidgetList(){
		widgetList.clear();
	}

}
