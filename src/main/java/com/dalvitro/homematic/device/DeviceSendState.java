/*
 * Works out two strings from a device type, a state type and the value entered: sendState, the
 * value to send to the device, and saveState, the value to store locally. It also decides whether
 * the request targets the second id. The constructor does all the work. Both strings stay null
 * only when newValue or stateId0 is empty; every other branch sets both.
 */
package com.dalvitro.homematic.device;

public class DeviceSendState {
	
	private String sendState;
	private String saveState;
	private boolean sendId1 = false;

	public DeviceSendState(String stateType, String deviceType, String stateId0, String stateId1, String newValue){
		
			
			if(newValue.length()>0 && stateId0.length()>0){
				if(DeviceType.getType(deviceType, stateType) == DeviceType.Type.diDIMMER || DeviceType.getType(deviceType, stateType) == DeviceType.Type.jaJALOUSIE ){
					// For dimmers and blinds a STOP state sends and stores "1" whatever newValue
					// is.
					if(stateType.equals("STOP")){
						
						saveState = "1";
						sendState = "1";
					}else if(newValue.equals("0")){
						saveState = "0.00";
						sendState = "0";
					}else if(newValue.equals("100")){
						saveState = "1.00";
						sendState = "1";	
					}else{
						// Percentages from 1 to 99 become two-digit fractions, so "7" gives "0.07"
						// and "45" gives "0.45".
						if(newValue.length() == 1){
							newValue = "0"+newValue;
						}
						saveState = "0."+newValue;
						sendState = "0."+newValue;
					}
				}else if(DeviceType.getType(deviceType, stateType) == DeviceType.Type.wiWINMATIC){
					if(newValue.equals("0")){
						saveState = "0.00";
						// For a WinMatic, 0 is sent as "-0.005" while "0.00" is stored.
						sendState = "-0.005";
					}else if(newValue.equals("100")){
						saveState = "1.00";
						sendState = "1";	
					}else{
						if(newValue.length() == 1){
							newValue = "0"+newValue;
						}
						saveState = "0."+newValue;
						sendState = "0."+newValue;
					}
				}else if((DeviceType.getType(deviceType, stateType) == DeviceType.Type.klKLIMA && stateType.equals("SETPOINT")) || (DeviceType.getType(deviceType, stateType) == DeviceType.Type.rtHEIZUNGSTELLER_NEU && stateType.equals("SET_TEMPERATURE")) || (DeviceType.getType(deviceType, stateType) == DeviceType.Type.rtHEIZUNGSTELLER_HMIP && stateType.equals("SET_POINT_TEMPERATURE"))){
					if(newValue.equals("0") || newValue.equals("1") || newValue.equals("2") || newValue.equals("3") || newValue.equals("4") || newValue.equals("5") ){
						saveState = "6.0";
					}
					// A single digit is padded: "5" is sent as "05" (values 0 to 5 are stored as "6.0");
					// "21.5" is stored as "21.500000".
					if(newValue.length() == 1){
						newValue = "0"+newValue;
					}
					sendState = newValue;
					if(saveState == null){
						saveState = newValue + "00000";
					}
				}else if(DeviceType.getType(deviceType, stateType) == DeviceType.Type.goGONG && stateType.equals("STATE")){
					// A gong is triggered by sending "true", while "false" is stored.
					sendState = "true";
					saveState = "false";
				}else if(DeviceType.getType(deviceType, stateType) == DeviceType.Type.keKEY_MATIC){
					// Only the STATE type targets stateId0 with the entered value; any other
					// KeyMatic state type sets sendId1 and sends "true" to stateId1.
					if(stateType.equals("STATE")){
						sendId1 = false;
						sendState = newValue;
						saveState = newValue;
					}else{
						sendId1 = true;
						sendState = "true";
						saveState = "true";
					}
				}else{
					// Boolean values are flipped: "false" sends "1" and stores "true", while
					// "true" sends "0" and stores "false". Anything else passes through unchanged.
					if(newValue.equalsIgnoreCase("false")){
						sendState = "1";
						saveState = "true";
					}else if(newValue.equalsIgnoreCase("true")){
						sendState = "0";
						saveState = "false";
					}else{
						sendState = newValue;
						saveState = newValue;
					}
				}
			}
	}

	
	public boolean isSendId1() {
		return sendId1;
	}
	
	public String getSaveState() {
		return saveState;
	}


	public String getSendState() {
		return sendState;
	}	

}
