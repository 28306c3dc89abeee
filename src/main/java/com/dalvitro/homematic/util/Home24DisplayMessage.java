/*
 * Shows long toasts, with either a given text or the operation_is_disabled string looked up by
 * name in the given package.
 */
package com.dalvitro.homematic.util;

import android.content.Context;
import android.widget.Toast;

import com.dalvitro.util.IO;

public class Home24DisplayMessage {
	private Context context;
	private String packageName;
	
    public Home24DisplayMessage(Context context, String packageName) {
    	this.context = context;
    	this.packageName = packageName;
    }
    
	public void setMessage(String message) {
		Toast.makeText(context, message, Toast.LENGTH_LONG).show();
	}
	
	/**
	 * Resolves the string resource id at runtime through IO.getResourceId with the stored package
	 * name, then shows the text for Toast.LENGTH_LONG.
	 */
	public void setMessageIsOnlyShow() {
		String resourceIdName = "operation_is_disabled";
		String resourceTypeName = "string";
		int resourceIdInt = IO.getResourceId(context, resourceIdName, resourceTypeName, packageName);
		
		String message = context.getResources().getString(resourceIdInt);
		Toast.makeText(context, message, Toast.LENGTH_LONG).show();
	}
}
