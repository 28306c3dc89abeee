/*
 * Registers this device as an XML-RPC callback receiver with two CCU interfaces, reached on ports
 * 2000 and 2001 of the address stored in preferences; it can also re-send those registrations with
 * an empty id, and read or write one device value. startInitXml and the background task share the
 * lazily created clientWired and clientRF, while setValueXml and getValueXml replace clientRF on
 * each call. getValueXml runs its request on an XMLRPCMethod thread that reads clientRF and posts
 * the result back through a Handler to a callback.
 */
package com.dalvitro.homematic.tablet.xml;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.util.Log;

import com.dalvitro.connection.Network;

import org.xmlrpc.android.XMLRPCClient;
import org.xmlrpc.android.XMLRPCException;
import org.xmlrpc.android.XMLRPCFault;

public class XMLClient {
	/**
	 * Client for the port 2000 interface; created on first use by startInitXml or the background
	 * task and reused afterwards.
	 */
	private XMLRPCClient clientWired;
	/**
	 * Client for the port 2001 interface; reused by startInitXml and the background task, but
	 * setValueXml and getValueXml overwrite it with a fresh client, which XMLRPCMethod.run then
	 * reads.
	 */
	private XMLRPCClient clientRF;
	private Context context;
	private Network network;
	private SharedPreferences myPreferences;

	public XMLClient(Context context) {
		this.context = context;
	}

	public void startInitXml() throws XMLRPCException {
		if (network == null) {
			network = new Network(context);
		}
		String xmlRPCServerId = network.fetchLocalIpAddress().replace(".", "");
		String xmlRPCServerIp = "http://" + network.getLocalIpAddress();
 
		String ccuIp = "";
		String XMLRPC_TAG = "Home24 Tablet XMLRPC";
		Log.i(XMLRPC_TAG, "XMLRPC Id: " + xmlRPCServerId);
		// Each interface has its own try block, so a failure on port 2000 is only logged and the
		// port 2001 registration is still attempted; the declared XMLRPCException never escapes
		// this method.
		try {
			ccuIp = getCcuIpForRpc("2000");
			if (clientWired == null) {
				clientWired = new XMLRPCClient(ccuIp);
			}			
			// Registers the callback URL on port 51000 for this interface; the port 2001 block
			// below registers 51001.
			clientWired.call("init", xmlRPCServerIp + ":51000", xmlRPCServerId);
			Log.i(XMLRPC_TAG, "new XMLRPCClient " + xmlRPCServerIp + ":51000" + " on " + ccuIp);
		} catch (Exception e) {
			Log.i(XMLRPC_TAG, "not a XMLRPCClient " + xmlRPCServerIp + ":51000" + " on " + ccuIp);
		}
		
		try {
			ccuIp = getCcuIpForRpc("2001");
			if (clientRF == null) {
				clientRF = new XMLRPCClient(ccuIp);
			}
			clientRF.call("init", xmlRPCServerIp + ":51001", xmlRPCServerId);
			Log.i(XMLRPC_TAG, "new XMLRPCClient " + xmlRPCServerIp + ":51001" + " on " + ccuIp);
		} catch (Exception e) {
			Log.i(XMLRPC_TAG, "not a XMLRPCClient " + xmlRPCServerIp + ":51001" + " on " + ccuIp);
		}
	}

	/**
	 * Runs the empty-id init calls on an AsyncTask with no parameters, so the network work stays
	 * off the calling thread; this method returns before those calls finish.
	 */
	public void cancelInitXml() {
		RetreiveFeedTask xmlTask = new RetreiveFeedTask();
		xmlTask.execute();
	}
	 
	/**
	 * Blocks the calling thread until the server answers the setValue call for the fixed address
	 * and STATE key.
	 */
	public void setValueXml() throws XMLRPCException {	    
		String interface_id = "HEQ0150672:1";
		clientRF = new XMLRPCClient(getCcuIpForRpc("2001"));
		clientRF.call("setValue", interface_id, "STATE", "true");
	}
	
	public void getValueXml() throws XMLRPCException {
		String interface_id = "HEQ0150672:1";
		clientRF = new XMLRPCClient(getCcuIpForRpc("2001"));
		// The request runs on its own thread; the callback receives the result on the thread that
		// built this XMLRPCMethod, because its Handler is created in the constructor here.
		XMLRPCMethod rpcMethod = new XMLRPCMethod("getValue", new XMLRPCMethodCallback() {
			@Override
			public void callFinished(Object result) {
				Log.i("Home24 Tablet XMLRPC", result.toString());
			}
		});
		Object[] params2 = {interface_id, "STATE"};
		rpcMethod.call(params2);
	}
	
	private String getCcuIpForRpc(String rpcPort) {		
		myPreferences = PreferenceManager.getDefaultSharedPreferences(context);
		String ccuAddress = myPreferences.getString("ccuIp", "n/a").trim();
		
		if (ccuAddress.startsWith("http")) {
			ccuAddress = ccuAddress.replace("https://", "").replace("http://", "");
		}
		
		// without port number
		int pos = ccuAddress.indexOf(":");
		if (pos > 0 & ccuAddress.length() > 0) {
			ccuAddress = ccuAddress.substring(0, pos);
		}
		return "http://" +  ccuAddress + ":" + rpcPort;
	}
	
	/**
	 * Background task whose doInBackground re-sends init to both interfaces with the callback URLs
	 * and an empty id.
	 */
	private class RetreiveFeedTask extends AsyncTask<String, Void, String> {
		private String action = "";
		@Override
		protected String doInBackground(String... params) {
			action = params.length > 0 ? params[0] : "";
			cancelInitXml();
			
			return null;
		}
		
		@Override
		protected void onPostExecute(String result) {
		}
		
		private void cancelInitXml() {	    	
			if (network == null) {
				network = new Network(context);
			}   
			String XMLRPC_TAG = "Home24 Tablet XMLRPC";
			String xmlRPCServerIp = "http://" + network.fetchLocalIpAddress();
			// As in startInitXml, each interface is handled separately, so a failure on one does
			// not skip the other; XMLRPCException messages are logged directly, other exceptions
			// with the URL.
			try {
				if (clientWired == null) {
					clientWired = new XMLRPCClient(getCcuIpForRpc("2000"));
				}
				clientWired.call("init", xmlRPCServerIp + ":51000", "");
				Log.i(XMLRPC_TAG, "cancel XMLRPCClient "+ xmlRPCServerIp + ":51000");
			} catch (XMLRPCException xmlRPCException) {
				Log.e(XMLRPC_TAG, xmlRPCException.getMessage());
			} catch (Exception e) {
				Log.e(XMLRPC_TAG, "not cancel XMLRPCClient "+ xmlRPCServerIp + ":51000");
			}
			try {
				if (clientRF == null) {
					clientRF = new XMLRPCClient(getCcuIpForRpc("2001"));
				}	    		
				clientRF.call("init", xmlRPCServerIp + ":51001", "");
				Log.i(XMLRPC_TAG, "cancel XMLRPCClient "+ xmlRPCServerIp + ":51001");
			} catch (XMLRPCException xmlRPCException) {
				Log.e(XMLRPC_TAG, xmlRPCException.getMessage());
			} catch (Exception e) {
				Log.e(XMLRPC_TAG, "not cancel XMLRPCClient "+ xmlRPCServerIp + ":51001");
			}
		}

	}
    
    /**
     * One-shot worker: call starts the thread, so each instance can run one request, since
     * starting a Thread a second time throws IllegalThreadStateException.
     */
    public class XMLRPCMethod extends Thread {
        private String method;
        private Object[] params;
        private Handler handler;
        private XMLRPCMethodCallback callBack;

        public XMLRPCMethod(String method, XMLRPCMethodCallback callBack) {
            this.method = method;
            this.callBack = callBack;
            // Handler binds to the Looper of the constructing thread, so an instance must be built
            // on a thread that has one, such as the main thread.
            this.handler = new Handler();
        }

        public void call() {
            call(null);
        }

        public void call(Object[] params) {
            this.params = params;
            start();
        }

        @Override
        public void run() {
            try {
                // Reads clientRF as it is when the thread runs, so that field must be set before
                // call.
                final Object result = clientRF.callEx(method, params);
                handler.post(new Runnable() {
                    public void run() {
                        callBack.callFinished(result);
                    }
                });
            } catch (final XMLRPCException e) {
                // On error the callback is not invoked; faults returned by the server are logged
                // at debug level, other XML-RPC errors at error level.
                handler.post(new Runnable() {
                    public void run() {
                        if (e instanceof XMLRPCFault) {
                            Log.d("Test", "error", e);
                        } else {
                            Log.e("Test", "error", e);
                        }
                    }
                });
            }
        }
    }
    
    /**
     * Receives the raw result of callEx on the Handler's thread.
     */
    interface XMLRPCMethodCallback {
        void callFinished(Object result);
    }    
}
