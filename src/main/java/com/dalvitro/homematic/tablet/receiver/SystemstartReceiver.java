/*
 * On a system-start broadcast, looks up the CCU through CcuConnection and stores its id in the
 * static DAOHelper.CCU_ID. If the start-up preference is on, it then starts the state-update
 * service and the XML-RPC server through their helpers.
 */
package com.dalvitro.homematic.tablet.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.dalvitro.connection.CcuConnection;
import com.dalvitro.homematic.dao.DAOHelper;
import com.dalvitro.homematic.tablet.service.ServiceUpdateStateHelper;
import com.dalvitro.homematic.tablet.service.ServiceXMLRPCServerHelper;
import com.dalvitro.homematic.util.Home24SharedPreferences;

public class SystemstartReceiver extends BroadcastReceiver {
	
	private CcuConnection ccuConnection;
	private ServiceUpdateStateHelper updateStateHelper;
	public static String ccuIp;
	public static long waitTime, aktualTime;
	private ServiceXMLRPCServerHelper xmlRpcServerHelper;
	private Home24SharedPreferences home24SharedPreferences;

	@Override
	public void onReceive(Context context, Intent intent) {
		Log.i("Home24", "SystemStart");

		home24SharedPreferences = new Home24SharedPreferences(context);

		if(ccuConnection==null) ccuConnection = new CcuConnection(context, "XML-API", 6*1000);
		ccuConnection.fetchCCUIp();

		// The lookup runs before the id is read, so CCU_ID reflects the connection just queried.
		DAOHelper.CCU_ID = ccuConnection.getCCUId();

		if(home24SharedPreferences.isSystemStartUpdateService()){
			if(updateStateHelper==null) updateStateHelper = new ServiceUpdateStateHelper(context);
			// The state-update helper gets the same connection, so it works against the address
			// just fetched.
			if(updateStateHelper!=null) updateStateHelper.startUpdateState(ccuConnection);

			if(xmlRpcServerHelper==null) xmlRpcServerHelper = new ServiceXMLRPCServerHelper(context);
			if(xmlRpcServerHelper!=null) xmlRpcServerHelper.startServiceRPCServer();
		}
	}
}
