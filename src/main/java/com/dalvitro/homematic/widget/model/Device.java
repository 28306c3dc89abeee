/*
 * Widget for a device channel. On top of the base fields it stores the state value, device type,
 * state type, unit, channel id and an invert flag. When invert is set, the constructor stores the
 * value already passed through DeviceCreator.invertValue. Serializable through Widget as well as
 * directly.
 */
package com.dalvitro.homematic.widget.model;

import com.dalvitro.homematic.device.DeviceCreator;

import java.io.Serializable;

public class Device extends Widget implements Serializable {
	private String value;
	private String deviceType;
	private String stateType;
	private String stateUnit;
	private boolean invert;
	/**
	 * Not set by the constructor; stays null until setValueBez is called.
	 */
	private String valueBez;
	private String channelId;
	
	public Device(int widgetId, String iseId, String type, String name, String value, String deviceType,
			String stateType, String stateUnit, boolean invert, String channelId){
		super(widgetId, iseId, type, name);
		this.deviceType = deviceType;
		this.stateType = stateType;
		this.stateUnit = stateUnit;
		this.channelId = channelId;
		// Only the constructor inverts. setValue later stores its argument unchanged, even when
		// isInvert is true.
		if(invert){
			// Uses deviceType and stateType, so both are assigned above before this call.
			this.value = DeviceCreator.invertValue(value,deviceType,stateType);
		}else{
			this.value = value;
		}
		setInvert(invert);
	}
	
	public String getValue() {
		return value;
	}
	
	public void setValue(String value) {
		this.value = value;
	}
	
	public String getDeviceType() {
		return deviceType;
	}
	
	public void setDeviceType(String deviceType) {
		this.deviceType = deviceType;
	}
	
	public String getStateType() {
		return stateType;
	}
	
	public void setStateType(String stateType) {
		this.stateType = stateType;
	}
	
	public String getStateUnit() {
		return stateUnit;
	}

	public void setStateUnit(String stateUnit) {
		this.stateUnit = stateUnit;
	}

	public boolean isInvert() {
		return invert;
	}

	public void setInvert(boolean invert) {
		this.invert = invert;
	}

	public String getValueBez() {
		return valueBez;
	}

	public void setValueBez(String valueBez) {
		this.valueBez = valueBez;
	}

	public String getChannelId() {
		return channelId;
	}

	public void setChannelId(String channelId) {
		this.channelId = channelId;
	}

}
