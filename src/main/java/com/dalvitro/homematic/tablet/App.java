/*
 * Keeps static references to open activities and shuts the app down. close does this only while
 * neither update flag in GlobalDataPool is set. It then stops three helper services, clears the
 * StatusMeldung, records the exit in shared preferences, finishes each registered activity and
 * ends the process. Otherwise it logs both flags and shows a running-update message.
 */
package com.dalvitro.homematic.tablet;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import com.dalvitro.homematic.StatusMeldung;
import com.dalvitro.homematic.tablet.service.ServiceGongCamServerHelper;
import com.dalvitro.homematic.tablet.service.ServiceUpdateStateHelper;
import com.dalvitro.homematic.tablet.service.ServiceXMLRPCServerHelper;
import com.dalvitro.homematic.util.Home24DisplayMessage;
import com.dalvitro.homematic.util.Home24Log;
import com.dalvitro.homematic.util.Home24SharedPreferences;

public class App {
	
	/**
	 * Activities set these themselves, as AddButton does in onCreate; close finishes every one
	 * that is non-null.
	 */
	public static Activity home24 = null;
	public static Activity device = null;
	public static Activity cam = null;
	public static Activity deviceList = null;
	public static Activity temperaturView = null;
	public static Activity iconActivity = null;
	public static Activity addButton = null;
	/**
	 * Created on the first close call and reused after that.
	 */
	private static StatusMeldung meldung = null;
	
	
	
	public static void close(Context context, 
			Home24SharedPreferences home24SharedPreferences){
		
		Home24DisplayMessage displayMessage = new Home24DisplayMessage(context, "com.dalvitro.homematic.tablet");
		
		if(meldung == null){
			meldung = new StatusMeldung(context, "Home24 Tablet", "com.dalvitro.homematic.tablet", Home24.class);
		}
		
		//Nicht close wenn update service läuft
		if(!GlobalDataPool.runUpdateService && 
				!GlobalDataPool.runManualUpdateService){
			try{
				
				ServiceUpdateStateHelper updateStateHelper = new ServiceUpdateStateHelper(context);			
				updateStateHelper.stopUpdateState();
				
				ServiceXMLRPCServerHelper xmlRpcServerHelper = new ServiceXMLRPCServerHelper(context);
				xmlRpcServerHelper.stopServiceRPCServer();
				
				meldung.clearMeldung();
				
				ServiceGongCamServerHelper gongCamServerHelper = new ServiceGongCamServerHelper(context);
				gongCamServerHelper.stopService();
	
				setOnExit(home24SharedPreferences, true);			
						
				if(App.home24 != null) 				App.home24.finish();
				if(App.device != null) 				App.device.finish();
				if(App.cam != null) 				App.cam.finish();
				if(App.deviceList != null) 			App.deviceList.finish();
				if(App.temperaturView != null)		App.temperaturView.finish();
				if(App.iconActivity != null) 		App.iconActivity.finish();
				if(App.addButton != null) 			App.addButton.finish();	
				
				// Ends the process, so code after the close call never runs; an exception before
				// this point is only logged and the app keeps running.
				System.exit(0);
				
			}catch(Exception e){
				Log.e("Home24 Tablet Home", "Exception Exit " + e);	
			}
		}else{
			Home24Log.setDebug( "Run UpdateService: " +GlobalDataPool.runUpdateService + 
					"Run manu Update: " +GlobalDataPool.runManualUpdateService);
			
			displayMessage.setMessage(context.getString(R.string.runningUpdate));
		}	
	}
	
	/**
	 * Writes the given boolean unchanged to the onExit preference.
	 */
	public static void setOnExit(Home24SharedPreferences home24SharedPreferences, boolean b){
		
		if(b){
			home24SharedPreferences.setOnExit(true);
		}else{
			home24SharedPreferences.setOnExit(false);
		}
	}
}
