/*
 * On its broadcast, stops the state-update service and then the XML-RPC server through their
 * helpers.
 */
package com.dalvitro.homematic.tablet.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.dalvitro.homematic.tablet.service.ServiceUpdateStateHelper;
import com.dalvitro.homematic.tablet.service.ServiceXMLRPCServerHelper;

public class SystemstopReceiver extends BroadcastReceiver {
	
	private ServiceUpdateStateHelper updateStateHelper;
	private ServiceXMLRPCServerHelper xmlRpcServerHelper;

	@Override
	public void onReceive(Context context, Intent arg1) {
		// Both stops run every time, without the preference check that the start receiver applies.
		if(updateStateHelper==null) updateStateHelper = new ServiceUpdateStateHelper(context);
		if(updateStateHelper!=null) updateStateHelper.stopUpdateState();

		if(xmlRpcServerHelper==null) xmlRpcServerHelper = new ServiceXMLRPCServerHelper(context);
		if(xmlRpcServerHelper!=null) xmlRpcServerHelper.stopServiceRPCServer();
	}
}
