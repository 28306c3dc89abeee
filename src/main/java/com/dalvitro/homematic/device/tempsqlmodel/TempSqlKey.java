/*
 * Adds a button label to the channel fields passed on to TempSqlObj; the constructor stores the
 * label and the setter can replace it later.
 */
package com.dalvitro.homematic.device.tempsqlmodel;

import android.util.Log;

public class TempSqlKey extends TempSqlObj {

	String buttonText = "";

	public TempSqlKey(String channelName,	
					String channelId, 
					String stateId,	
					String stateType, 		
					String deviceType,
					String operate,
					String buttonText) {
		
		super(channelName,	
				channelId, 
				stateId, 		
				stateType,	
				deviceType,		
				operate);
		
		// Logs the label as passed in, before it is stored.
		Log.d("Home24", "ButtonText " + buttonText);
		
		this.buttonText = buttonText;
		
	}	

	/**
	 * @return the buttonText
	 */
	public String getButtonText() {
		return buttonText;
	}
	
	/**
	 * @param text the buttonText to set
	 */	
	public void setButtonText(String text) {
		this.buttonText = text;
	}


}
