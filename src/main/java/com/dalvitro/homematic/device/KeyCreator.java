/*
 * Turns a PRESS_SHORT key record into an HMKey entry in the shared HMViews list. For an LED
 * status-display device the key is added only when the view type is "2" or "3", and it keeps its
 * single datapoint. Otherwise the global TempSqlList is searched for the PRESS_LONG record on the
 * same channel, and that record's state id and button text are merged into the same key. Empty
 * button texts are filled from the string resources "keyshort" and "keylong".
 */
package com.dalvitro.homematic.device;

import android.content.Context;

import com.dalvitro.homematic.device.model.HMKey;
import com.dalvitro.homematic.device.model.HMViews;
import com.dalvitro.homematic.device.tempsqlmodel.TempSqlDevice;
import com.dalvitro.homematic.device.tempsqlmodel.TempSqlKey;
import com.dalvitro.util.IO;

public class KeyCreator {
	private Context context;
	private String packageName;
	private HMViews hmViews;
	private IO io;
	/**
	 * The default "3" is always overwritten by the constructor argument.
	 */
	private String fernbedienungsViewType = "3";
	
	public KeyCreator(Context context, HMViews hmViews, String packageName, String fernbedienungsViewType) {
		super();
		this.fernbedienungsViewType = fernbedienungsViewType;
		this.packageName = packageName;
		this.context = context;
		this.hmViews = hmViews;
		this.io = new IO(context, packageName);
	}
	
	public void setKeyTwoDatapointsInOneView(TempSqlKey tsk) {
		// Records with another state type, or with an empty channel name, channel id or state id,
		// are skipped, so a PRESS_LONG record never produces a key by itself.
		if (tsk.getStateType().equals("PRESS_SHORT") && tsk.getChannelName().length() > 0 && tsk.getChannelId().length() > 0 && tsk.getStateId().length() > 0) {
			if (tsk.getButtonText().equals("")) tsk.setButtonText(this.io.getResourcesTypeString("keyshort"));
			if (DeviceType.getType(tsk.getDeviceType(), tsk.getStateType()) == DeviceType.Type.ledLED_STATUSANZEIGE) {
				// With any other view type an LED status record adds nothing at all.
				if (fernbedienungsViewType.equals("2") || fernbedienungsViewType.equals("3")) {
					TempSqlDevice tsd=new TempSqlDevice(tsk.getChannelName(), tsk.getChannelId(), tsk.getStateId(), tsk.getStateType(), 
							tsk.getDeviceType(), "true", "stateName", "stateValueUnit", "1", false);
				
					hmViews.addObject(new HMKey(tsd, Icon.getDeviceIcon(this.context, this.packageName, tsd), tsk.getButtonText(), ""));
				}
			}
			else {
				// The state id becomes "shortId-longId", e.g. "123" and "124" give "123-124"; when
				// the channel has no PRESS_LONG record the result is "123-".
				tsk.setStateId(tsk.getStateId() + "-" + getDatapointIdOffPressLong(this.context, tsk.getChannelId()));
				TempSqlDevice tsd=new TempSqlDevice(tsk.getChannelName(), tsk.getChannelId(), tsk.getStateId(), tsk.getStateType(), 
						tsk.getDeviceType(), "true", "stateName", "stateValueUnit", "1", false);
				
				hmViews.addObject(new HMKey(tsd, Icon.getDeviceIcon(this.context, this.packageName, tsd), tsk.getButtonText(), 
						getButtonTextOffPressLong(this.context, tsk.getChannelId(), packageName)));
			}
		}	
	}
	
	/**
	 * Linear scan returning the state id of the first PRESS_LONG key on the given channel, or ""
	 * when none matches.
	 */
	private String getDatapointIdOffPressLong(Context context, String channelIdPressShort) {
		String datapointIdOffPressLong ="";
		
    	for (Object so : TempSqlList.getTempSqlList()) {
    		if (so instanceof TempSqlKey) {
    			TempSqlKey sk = (TempSqlKey)so;
    			//Only same channel
    			if (sk.getChannelId().equals(channelIdPressShort) && sk.getStateType().equals("PRESS_LONG")) {
		    		datapointIdOffPressLong=sk.getStateId();
		    		break;
    			}
    		}	
    	}
		
		return datapointIdOffPressLong;
	}
			
	private String getButtonTextOffPressLong(Context context, String channelIdPressShort, String packageName) {
		String buttonTextOffPressLong ="";
		
    	for (Object so : TempSqlList.getTempSqlList()) {
    		if (so instanceof TempSqlKey) {
    			TempSqlKey sk = (TempSqlKey)so;
    			//Only same channel
    			if (sk.getChannelId().equals(channelIdPressShort) && sk.getStateType().equals("PRESS_LONG")) {
    				// The default text is written back into the shared list entry, so later
    				// lookups and views see it too.
    				if (sk.getButtonText().equals("")) sk.setButtonText(this.io.getResourcesTypeString("keylong"));
		    		buttonTextOffPressLong=sk.getButtonText();
		    		break;
    			}
    		}	
    	}
		
		return buttonTextOffPressLong;
	}

}
