/*
 * Sends a state change to the CCU off the UI thread and then notifies listeners. setDeviceState
 * stores the request in fields and starts an AsyncTask. The task checks the connection, converts
 * the value through DeviceSendState and sends an xmlapi statechange request. It then passes the
 * save state to DataBaseHelperSDK11.updateState and, on success, broadcasts the updateReceiver
 * action and an app widget update. setDimmerSwitchOverActualState toggles a dimmer by choosing 0
 * or 100 from its current value.
 */
package com.dalvitro.homematic.device;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.util.Log;

import com.dalvitro.connection.CcuConnection;
import com.dalvitro.homematic.dao.DataBaseHelperSDK11;
import com.dalvitro.homematic.util.Home24Log;

public class DeviceSendStateHelper {

	private Context context;
	private CcuConnection ccuConnection;
	private String updateReceiver;
	/**
	 * Holds the last request; these fields are read only when a RetreiveFeedTask is constructed.
	 */
	private String stateType, deviceType, stateId0, stateId1, stateValue;
	
	public CcuConnection getCcuConnection() {
		return ccuConnection;
	}


	public void setCcuConnection(CcuConnection ccuConnection) {
		this.ccuConnection = ccuConnection;
	}


	public DeviceSendStateHelper(Context context, CcuConnection ccuConnection, String updateReceiver){
		this.context = context;
		this.ccuConnection = ccuConnection;
		this.updateReceiver = updateReceiver;
	}
	
	public void setDeviceState(String stateType, String deviceType, String stateId0, String stateId1, String newValue){
		Home24Log.setInfo("DeviceSendStateHelper: " + stateType + ", , " + deviceType + ", " + stateId0 + ", " + stateId1 + ", " + newValue);
		// The task copies these fields when it is queued, so a later call does not change a
		// task that is already queued.
		this.stateType = stateType;
		this.deviceType = deviceType;
		this.stateId0 = stateId0;
		this.stateId1 = stateId1;
		this.stateValue = newValue;
		RetreiveFeedTask feedTask = new RetreiveFeedTask();
		feedTask.execute();
	}

	/**
	 * A current value starting with "0.00" counts as off and switches to "100"; anything else,
	 * such as "1.00" or "0.40", switches to "0".
	 */
	public void setDimmerSwitchOverActualState(
			Context context,
			String stateType,
			String deviceType,
			String stateId0,
			String actualState) {
		
		this.stateType = stateType;
		this.deviceType = deviceType;
		this.stateId0 = stateId0;
		this.stateValue = actualState;
		String newState = "0";
		if(actualState.startsWith("0.00")){
			newState = "100";
		}else if(actualState.startsWith("1")){
			newState = "0";
		}else{
			newState = "0";
		}
		setDeviceState(stateType, deviceType, stateId0, "1", newState);
	}
	
	private class RetreiveFeedTask extends AsyncTask<String, Void, String> {

		private boolean ccuIsChecked = false;
		private boolean send = false;
		private final String stateType = DeviceSendStateHelper.this.stateType;
		private final String deviceType = DeviceSendStateHelper.this.deviceType;
		private final String stateId0 = DeviceSendStateHelper.this.stateId0;
		private final String stateId1 = DeviceSendStateHelper.this.stateId1;
		private final String stateValue = DeviceSendStateHelper.this.stateValue;
		
		@Override
		protected String doInBackground(String... params) {
			
			// If the CCU check fails, nothing is sent and send stays false, so no broadcast
			// follows.
			ccuIsChecked = ccuConnection.checkCCUTask();
			if(ccuIsChecked){
				setDeviceStateTask();
			}
			return null;
		}
		
		@Override
		protected void onPostExecute(String result) {
		    // Runs on the UI thread after doInBackground; the two broadcasts tell the registered
		    // receiver and app widgets to refresh.
		    if(send){
				Intent intent = new Intent();
				intent.setAction(updateReceiver);
				context.sendBroadcast(intent);
				intent = new Intent();
				intent.setAction("android.appwidget.action.APPWIDGET_UPDATE");
				context.sendBroadcast(intent);
		    }	
		}
		

		private void setDeviceStateTask(){
			DeviceSendState deviceSendState = new DeviceSendState(stateType, deviceType, stateId0, stateId1, stateValue);
			// Null states mean the input had an empty value or id, so nothing is sent or stored.
			if(deviceSendState.getSendState() != null && deviceSendState.getSaveState() != null){
				Log.d("Home24", "SaveNewValue: " + stateId0 + " save: " + deviceSendState.getSaveState() + " send: " + deviceSendState.getSendState());
				try{
					if(deviceSendState.isSendId1()){
						// Ids starting with "TEST" skip the network request but still get the
						// local store and the refresh broadcast.
						if(!stateId1.startsWith("TEST")){
							ccuConnection.sendRequest("/addons/xmlapi/statechange.cgi?ise_id="+stateId1+"&new_value="+CcuConnection.getHexDecode(deviceSendState.getSendState()));
						}
					}else{
						if(!stateId0.startsWith("TEST")){
							ccuConnection.sendRequest("/addons/xmlapi/statechange.cgi?ise_id="+stateId0+"&new_value="+CcuConnection.getHexDecode(deviceSendState.getSendState()));
						}
					}
					// Runs only after the request returns; an exception from either call sets send
					// to false, so no refresh is broadcast.
					DataBaseHelperSDK11.updateState(context, stateId0, deviceSendState.getSaveState());	
					send = true;
				}catch (Exception e) {
					send = false;
					Home24Log.setError(e);
				}
			}
			Home24Log.setInfo("DeviceSendStateHelper: Send Receiver final");
		}
	
	}
}
