/*
 * Starts the XML-RPC server when Wi-Fi reaches the enabled state and stops it while Wi-Fi is being
 * disabled; the other states are only logged. Only WIFI_STATE_CHANGED_ACTION is acted on, and the
 * helper is created on first need and reused by later calls on the same receiver instance.
 */
package com.dalvitro.homematic.tablet.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.wifi.WifiManager;
import android.util.Log;

import com.dalvitro.homematic.tablet.service.ServiceXMLRPCServerHelper;

public class WifiReceiver extends BroadcastReceiver {

	private ServiceXMLRPCServerHelper xmlRpcServerHelper;

	@Override
	public void onReceive(Context context, Intent intent) {
		IntentFilter intentfilter = new IntentFilter();

		intentfilter.addAction(WifiManager.WIFI_STATE_CHANGED_ACTION);
		intentfilter.addAction(WifiManager.NETWORK_STATE_CHANGED_ACTION);

		// Извлекаем текущее состояние Wi-Fi
		if (intent.getAction().equals(WifiManager.WIFI_STATE_CHANGED_ACTION)) {
			// A missing extra defaults to 4, which equals WifiManager.WIFI_STATE_UNKNOWN, so it
			// lands in the UNKNOWN case.
			final int mWifiState = intent.getIntExtra(WifiManager.EXTRA_WIFI_STATE, 4);
			switch (mWifiState) {
			case WifiManager.WIFI_STATE_ENABLED:
				if(xmlRpcServerHelper==null) xmlRpcServerHelper = new ServiceXMLRPCServerHelper(context);
				xmlRpcServerHelper.startServiceRPCServer();
				Log.i("Home24 Tablet", "WIFI_STATE_ENABLED");
				break;
			case WifiManager.WIFI_STATE_DISABLED:
				Log.i("Home24 Tablet", "WIFI_STATE_DISABLED");
				break;
			case WifiManager.WIFI_STATE_DISABLING:
				// The server is stopped on DISABLING, while the network is still going down; the
				// later DISABLED state only logs.
				if(xmlRpcServerHelper==null) xmlRpcServerHelper = new ServiceXMLRPCServerHelper(context);
				xmlRpcServerHelper.stopServiceRPCServer();
				Log.i("Home24 Tablet", "WIFI_STATE_DISABLING");
				break;
			case WifiManager.WIFI_STATE_UNKNOWN:
				Log.i("Home24 Tablet", "WIFI_STATE_UNKNOWN");
				break;
			default:
				Log.i("Home24 Tablet", "");
			}
		}
	}
}
