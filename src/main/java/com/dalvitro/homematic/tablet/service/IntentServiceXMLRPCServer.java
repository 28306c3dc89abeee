/*
 * Runs two blocking XML-RPC listeners for device state events. One listens on TCP port 51001 in
 * its own thread, and the other on port 51000 on the IntentService worker thread. An hourly timer
 * started in the constructor re-runs the XML client init. Each connection carries one call:
 * "system.multicall" is unpacked into sub-calls, and "event" is answered with its first two
 * parameters joined. Both listeners share the stateName/stateType/stateValue fields, so each
 * sub-call fills, uses and clears them while holding the service instance's lock.
 */
package com.dalvitro.homematic.tablet.service;

import android.app.IntentService;
import android.content.Intent;
import android.util.Log;

import com.dalvitro.homematic.tablet.xml.XMLClient;

import java.io.IOException;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.ArrayList;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import org.xmlrpc.android.MethodCall;
import org.xmlrpc.android.XMLRPCException;
import org.xmlrpc.android.XMLRPCServer;

/** 
 * XML-RPC server receiving device state events
 */

public class IntentServiceXMLRPCServer extends IntentService {

	/**
	 * Scratch values shared by both listener threads; they are written and reset only inside the
	 * synchronized blocks.
	 */
	String stateName = "";
	String stateType = "";
	String stateValue = "";

	public IntentServiceXMLRPCServer() {
		super("ServiceXMLRPCServer");
		// Runs before the service has a context attached. getApplicationContext is only called
		// inside the task, whose first run comes an hour later.
		MyTimer();
	}

	private void MyTimer() {
		Timer myTimer;
		myTimer = new Timer();
		// 1000*60*60 = 3,600,000 ms, so the first run is after one hour and then hourly. A failed
		// init is logged and the timer keeps going.
		myTimer.scheduleAtFixedRate(new TimerTask() {
			@Override
			public void run() {
				try {
					XMLClient client = new XMLClient(getApplicationContext());
					client.startInitXml();
				} catch (XMLRPCException e) { 
					Log.w("Home24 Tablet", "ServiceXMLRPCServer: ServiceXMLRPCServer fehler beim Timer init");
				}				
			}
		}, 1000*60*60, 1000*60*60);
	}

	@SuppressWarnings("unchecked")
	@Override
	protected void onHandleIntent(Intent intent) {
		// The RF server runs on its own thread, so that the wired server below starts too
		new Thread(new Runnable() {
			public void run() {
				try {
					// The loop exits only if creating the socket or accept throws IOException,
					// which ends this listener alone.
					ServerSocket myServerSocket = new ServerSocket(51001);
					XMLRPCServer server = new XMLRPCServer();

					while(true) {
						// accept a client connection
						Socket mySocket = myServerSocket.accept(); 

						try {
							MethodCall call = server.readMethodCall(mySocket);
							String name = call.getMethodName();
							// decide if the message was for us
							if(name.equals("system.multicall")){
								ArrayList<Object> params = call.getParams();

								// Expects the first parameter to be an array of maps with
								// "methodName" and "params". Any other shape throws, and the catch
								// below closes the socket without a reply.
								Object[] paramList = (Object[]) params.get(0);
								for(int i= 0; i < paramList.length; i++)  {
									Map<String,Object> paramNum = (Map<String, Object>) paramList[i];
									String methodName = (String) paramNum.get("methodName");
									Object obj[] = (Object[]) paramNum.get("params");
									// This locks the service instance, the same object that
									// synchronized(this) locks in the wired loop, so the two
									// listeners never interleave on the shared fields.
									synchronized (IntentServiceXMLRPCServer.this) {
										for(int e= 0; e < obj.length; e++)  {
											// Index 0 is skipped, 1 is the address, 2 the key and
											// 3 the value. For example, params [x, "ABC:1",
											// "STATE", true] give the prefixed address for
											// "ABC:1", the key "STATE" and the value "true".
											switch(e) {
											case 1: stateName = "BidCos-RF."+getString(obj[e]); break;
											case 2: stateType = getString(obj[e]); break;
											case 3: stateValue = getString(obj[e]); break;
											}
										}
										updateDB(stateName, stateType, stateValue);
										// The reset keeps a sub-call with fewer than four params
										// from reusing the previous sub-call's values.
										stateName =""; stateType=""; stateValue="";
									}
								}
								// The reply echoes the received list of sub-calls.
								server.respond(mySocket, paramList);
							} else if(name.equals("event")){
								Log.d("Home24 Tablet","XML Server RF respond - Method: "+name);
								ArrayList<Object> params =  call.getParams();
								String params1 = (String)params.get(0);
								String params2 = (String)params.get(1);
								Object[] paramList = new Object[1];
								// Example: "abc" and "123" are answered with "abc123".
								paramList[0] = params1 + params2;
								server.respond(mySocket, paramList);
							} else {
								Log.d("Home24 Tablet", "XML Server RF respond null - Method: "+name);
								server.respond(mySocket, null);
							}
						} catch (Exception e) {
							Log.w("Home24 Tablet", "ServiceXMLRPCServer: request "+e);
							try {
								mySocket.close();
							} catch (IOException ignored) {
							}
						}
					}
				} catch (IOException e) {
					Log.w("Home24 Tablet", "ServiceXMLRPCServer: IOException "+e);
				}
			}
		}).start();

		try {
			// The loop below never returns, so onHandleIntent never finishes. IntentService
			// handles intents one at a time, so any later start intent waits behind this one.
			ServerSocket myServerSocket = new ServerSocket(51000);
			XMLRPCServer server = new XMLRPCServer();

			while(true) {
				// accept a client connection
				Socket mySocket = myServerSocket.accept(); 
				try {
					MethodCall call = server.readMethodCall(mySocket);
					String name = call.getMethodName();
					// decide if the message was for us
					if(name.equals("system.multicall")){
						ArrayList<Object> params =  call.getParams();

						Object[] paramList = (Object[]) params.get(0);

						for(int i= 0; i < paramList.length; i++)  {
							Map<String,Object> paramNum = (Map<String, Object>) paramList[i];
							String methodName = (String) paramNum.get("methodName");
							Object obj[] = (Object[]) paramNum.get("params");
							synchronized (this) {
								for(int e= 0; e < obj.length; e++)  {
									switch(e) {
									// Same parameter positions as the RF listener, but with the
									// wired prefix on the address.
									case 1: stateName = "BidCos-Wired."+getString(obj[e]); break;
									case 2: stateType = getString(obj[e]); break;
									case 3: stateValue = getString(obj[e]); break;
									}
								}
								updateDB(stateName, stateType, stateValue);
								stateName =""; stateType=""; stateValue="";
							}
						}
					
						server.respond(mySocket, paramList);
					} else if(name.equals("event")){
						Log.d("Home24 Tablet","XML Server RF respond - Method: "+name);
					
						ArrayList<Object> params =  call.getParams();
						String params1 = (String)params.get(0);
						String params2 = (String)params.get(1);
					
						Object[] paramList = new Object[1];
						paramList[0] = params1 + params2;
						server.respond(mySocket, paramList);
					} else {
						Log.d("Home24 Tablet", "XML Server RF respond null - Method: "+name);
						server.respond(mySocket, null);
					}
				
				} catch (Exception e) {
					Log.w("Home24 Tablet", "ServiceXMLRPCServer: request "+e);
					try {
						mySocket.close();
					} catch (IOException ignored) {
					}
				}
			}
		} catch (IOException e) {
			Log.w("Home24 Tablet", "ServiceXMLRPCServer: IOException "+e);
		} 
	}


	/**
	 * Both branches return the trimmed toString. A null element throws NullPointerException, which
	 * the per-request catch handles.
	 */
	private String getString(Object obj) {
		if(obj instanceof String) {
			return obj.toString().trim();
		} else
			return obj.toString().trim();
	}

	private void updateDB(String address, String ValueKey, String ValueValue){
		// Joins address and key with a dot; for example, address X:1 and key STATE give X:1.STATE.
		String datapointId = address + "."+ValueKey;
	}
}
