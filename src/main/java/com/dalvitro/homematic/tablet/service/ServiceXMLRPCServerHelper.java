/*
 * Starts or stops a background XML-RPC server service based on the boolean preference "xmlRpc",
 * and initialises an XML client 5 seconds after a start attempt. startServiceRPCServer acts only
 * when the preference is on, the service is not already among the running services, and the
 * connectivity check passes. When the preference is off, it falls through to stopServiceRPCServer.
 * Both paths create the shared client field lazily, so the client whose init was started is the
 * one cancelled on stop. restartServiceRPCServer runs stop then start.
 */
package com.dalvitro.homematic.tablet.service;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.util.Log;

import com.dalvitro.connection.MyConnectivityManager;
import com.dalvitro.homematic.tablet.Home24;
import com.dalvitro.homematic.tablet.xml.XMLClient;
import com.dalvitro.homematic.util.Home24Log;

import java.util.Timer;
import java.util.TimerTask;

import org.xmlrpc.android.XMLRPCException;

public class ServiceXMLRPCServerHelper extends Home24 {
	private Context context = null;
	private SharedPreferences myPreferences = null;
	private XMLClient client = null;

	public ServiceXMLRPCServerHelper(Context context) {
		this.context = context;
	}

	public void startServiceRPCServer() {
		myPreferences = PreferenceManager.getDefaultSharedPreferences(context);
		boolean xmlRpc = myPreferences.getBoolean("xmlRpc", false);

		if (xmlRpc) {
			if (isServiceRunning() == false) {
				// If the connectivity check fails, no service is started and no init timer is
				// scheduled.
				if (MyConnectivityManager.pruefConnManager(context)) {
					try {
						Log.i("Home24 Tablet XMLRPC", "start ServiceXMLRPCServer");
						try {
							Intent i = new Intent(context, ServiceXMLRPCServer.class);
							i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
							context.startService(i);
						} catch (Exception e) {
							Home24Log.setError(e);
							// Retry without the flag
							try {
								Intent i = new Intent(context, ServiceXMLRPCServer.class);
								context.startService(i);
							} catch (Exception ee) {
								Home24Log.setError(ee);
							}
						}
					} catch (Exception e) {
						Log.e("Home24 Tablet XMLRPC", "start ServiceXMLRPCServer Exception");
					} finally {
						// Initialise the XML client delayed, after the service had time to start
						Timer myTimer = new Timer();
						// This runs in the finally block, so it fires after 5 * 1000 ms = 5 s on
						// the Timer thread even if both startService calls threw. XMLRPCException
						// from the init is logged.
						myTimer.schedule(new TimerTask() {
							@Override
							public void run() {
								try {
									// Created on first use here or in stopServiceRPCServer; later
									// runs reuse the same instance.
									if (client == null) {
										client = new XMLClient(context);
									}
									client.startInitXml();
								} catch (XMLRPCException e) {
									Home24Log.setError(e);
								}
							}

						}, (5 * 1000));

					}
				}
			}
		} else {
			stopServiceRPCServer();
		}
	}

	public void stopServiceRPCServer() {
		myPreferences = PreferenceManager.getDefaultSharedPreferences(context);
		// When the service is not found running, neither the client init is cancelled nor
		// stopService called.
		if (isServiceRunning() == true) {
			try {
				if (client == null) {
					client = new XMLClient(context);
				}
				// Pending client init is cancelled before the service is stopped.
				client.cancelInitXml();
				context.stopService(new Intent(context, ServiceXMLRPCServer.class));
			} catch (Exception e) {
				Log.e("Home24 Tablet XMLRPC", "stopService Exception");
			}
		}
	}

	public void restartServiceRPCServer() {
		// Stop runs first so any client init is cancelled; start then re-reads the preference and
		// either starts again or just stops.
		stopServiceRPCServer();
		startServiceRPCServer();
	}

	private boolean isServiceRunning() {
		ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
		// Integer.MAX_VALUE asks for all running services. The match is on the fully qualified
		// class name string.
		for (ActivityManager.RunningServiceInfo service : manager.getRunningServices(Integer.MAX_VALUE)) {
			if ("com.dalvitro.homematic.tablet.service.ServiceXMLRPCServer".equals(service.service.getClassName())) {
				Log.i("Home24 Tablet XMLRPC", "ServiceXMLRPCServer is runing");
				return true;
			}
		}
		return false;
	}

}
