/*
 * Runs a foreground service that listens for XML-RPC calls from the CCU and writes the pushed
 * value changes into the local database. It serves port 51001 as BidCos-RF and port 51000 as
 * BidCos-Wired, each on its own thread. getServer loops on accept; system.multicall requests are
 * split into sub-calls whose address, type and value go to updateState. updateState writes the
 * value and broadcasts to views and widgets unless another update, the device view or the
 * preference screen is active. An hourly timer calls startInitXml on an XMLClient. onDestroy
 * cancels the timer, interrupts both threads and closes every socket in serverSockets so the
 * blocked accept calls end.
 */
package com.dalvitro.homematic.tablet.service;

import android.app.Service;
import android.appwidget.AppWidgetManager;
import android.content.Intent;
import android.os.Build;
import android.os.IBinder;
import android.util.Log;

import com.dalvitro.helper.MyStrictMode;
import com.dalvitro.homematic.StatusMeldung;
import com.dalvitro.homematic.dao.DataBaseHelperSDK11;
import com.dalvitro.homematic.device.DeviceCreator;
import com.dalvitro.homematic.tablet.GlobalDataPool;
import com.dalvitro.homematic.tablet.Home24;
import com.dalvitro.homematic.tablet.R;
import com.dalvitro.homematic.tablet.xml.XMLClient;

import java.io.IOException;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.CopyOnWriteArrayList;

import org.xmlpull.v1.XmlPullParserException;
import org.xmlrpc.android.MethodCall;
import org.xmlrpc.android.XMLRPCException;
import org.xmlrpc.android.XMLRPCServer;

public class ServiceXMLRPCServer extends Service {
    public final static String NOTIFICATION_CHANNEL_ID_SERVICE = "com.dalvitro.homematic.service.ServiceXMLRPCServer";
    private XMLClient myClient;
    private Timer timer;

    private StatusMeldung meldung;
    private Thread RFServerThread;
    private Thread WiredServerThread;
    /**
     * Listener threads add their socket here while stopServer iterates and clears the list; the
     * copy-on-write list lets both happen without extra locking.
     */
    private final List<ServerSocket> serverSockets = new CopyOnWriteArrayList<ServerSocket>();
    /**
     * Scratch fields for one sub-call, guarded by synchronized(this); both listener threads share
     * this service's monitor, so their sub-calls are handled one at a time.
     */
    String stateName = "";
    String stateType = "";
    String stateValue = "";

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    private void runForeground() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            this.meldung.createForegroundServiceNotifi(getResources().getString(R.string.app_serviceRpc), "Service is running");
            // Uses the same notification id as ServiceUpdateState.
            startForeground(412575566, this.meldung.getMyNotification());
        }
    }

    public void onCreate() {
        MyStrictMode.setStricteMode();
        super.onCreate();
        this.meldung = new StatusMeldung(this.getApplicationContext(), "Home24 Tablet", "com.dalvitro.homematic.tablet", Home24.class);
        runForeground();
        startServer();
        MyTimer();
    }

    @Override
    public void onDestroy() {
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        stopServer();
        if (myClient != null) {
            myClient.cancelInitXml();
            myClient = null;
        }
        if (meldung != null) {
            this.meldung.clearMeldung();
            this.meldung = null;
        }
        super.onDestroy();
    }

    /**
     * 1000 * 60 * 60 is 3,600,000 ms, so the first call comes one hour after start and then once
     * an hour. The client is created on the first tick and reused after that, and an
     * XMLRPCException only skips that hour.
     */
    private void MyTimer() {
        timer = new Timer();
        timer.scheduleAtFixedRate(new TimerTask() {

            public void run() {
                try {
                    if (myClient == null) {
                        myClient = new XMLClient(getApplicationContext());
                    }
                    myClient.startInitXml();
                    Log.i("Home24 Tablet XMLRPC", "new init XMLRPC Client");
                } catch (XMLRPCException e) {
                    Log.e("Home24 Tablet XMLRPC", "ServiceXMLRPCServer: ServiceXMLRPCServer fehler beim Timer init" + e.getMessage(), e);
                }
            }

        }, 1000 * 60 * 60, 1000 * 60 * 60);
    }

    /**
     * Binding fails with an IOException when the port is already taken; the calling runnable then
     * logs it and the thread ends. accept sits outside the inner try, so the loop only ends when
     * accept throws, for example after stopServer closes the socket.
     */
    private void getServer(String myType, int asPort) throws Exception, IOException, XmlPullParserException {
        ServerSocket myServerSocket = new ServerSocket(asPort);
        serverSockets.add(myServerSocket);
        XMLRPCServer server = new XMLRPCServer();
        Socket mySocket;

        while (true) {
            mySocket = myServerSocket.accept();
            try {
            // A failure while reading or answering one request is caught below and only closes
            // that client's socket; the loop keeps listening.
            MethodCall myCall = server.readMethodCall(mySocket);
            String myMethodName = myCall.getMethodName().trim();
            if (myMethodName.equals("system.multicall")) {
                Log.i("Home24 Tablet XMLRPC", "XML Server " + myType + " respond - Method: " + myMethodName);
                ArrayList myRequestArrayList = myCall.getParams();
                // The first parameter is an array of sub-call structs, each holding a methodName
                // and a params array.
                Object[] myCallArr = (Object[]) myRequestArrayList.get(0);
                for (int i = 0; i < myCallArr.length; i++) {
                    Map mySubCall = (Map) myCallArr[i];
                    String methodName = (String) mySubCall.get("methodName");
                    Object[] params = (Object[]) mySubCall.get("params");

                    // params 1 to 3 of each sub call: address, state type and value
                    synchronized (this) {
                    // Index 0 is skipped and indexes 1 to 3 are read; params {id, addr, STATE,
                    // true} on the RF port give stateName "BidCos-RF.addr", type "STATE" and value
                    // "true".
                    for (int p = 0; p < params.length; p++) {
                        switch (p) {
                            case 1:
                                this.stateName = myType + "." + getString(params[p]);
                                break;
                            case 2:
                                this.stateType = getString(params[p]);
                                break;
                            case 3:
                                this.stateValue = getString(params[p]);
                                break;
                        }
                    }
                    try {
                        updateState(this.stateName, this.stateType, this.stateValue);
                    } catch (Exception e) {
                        Log.e("Home24 Tablet XMLRPC", "Update Exception ", e);
                    }
                    // Reset after each sub-call so a sub-call with fewer params does not reuse the
                    // previous values.
                    this.stateName = "";
                    this.stateType = "";
                    this.stateValue = "";
                    }
                }
                // Answers the multicall by sending the received sub-call array back.
                server.respond(mySocket, myCallArr);

            } else if (myMethodName.equals("event")) {
                Log.i("Home24 Tablet XMLRPC", "XML Server " + myType + " respond - Method: " + myMethodName);
                ArrayList myRequestArrayList = myCall.getParams();
                // Answers an event with the interface id and the address joined into one string.
                String interfaceId = (String) myRequestArrayList.get(0);
                String equipmentAddr = (String) myRequestArrayList.get(1);
                server.respond(mySocket, new Object[]{interfaceId + equipmentAddr});

            } else if (myMethodName.equals("system.listMethods")) {
                Log.i("Home24 Tablet XMLRPC", "XML Server " + myType + " respond - Method: " + myMethodName);
                // Advertises only event as a supported method.
                Object[] listMethods = new Object[]{"event"};
                server.respond(mySocket, listMethods);

            } else if (myMethodName.equals("listDevices")) {
                Log.i("Home24 Tablet XMLRPC", "XML Server " + myType + " respond - Method: " + myMethodName);
                server.respond(mySocket, new Object[]{""});

            } else if (myMethodName.equals("newDevices")) {
                Log.i("Home24 Tablet XMLRPC", "XML Server " + myType + " respond - Method: " + myMethodName);
                server.respond(mySocket, new Object[]{""});

            } else {
                Log.w("Home24 Tablet XMLRPC", "XML Server RF respond null - Method: " + myMethodName);
                server.respond(mySocket, null);
            }
            } catch (Exception e) {
                // Closes only the socket of the failed request; on success the socket is left to
                // respond.
                Log.e("Home24 Tablet XMLRPC", "XML Server " + myType + " request Exception ", e);
                try {
                    mySocket.close();
                } catch (IOException ignored) {
                }
            }
        }
    }

    /**
     * Serves the RF interface on 51001; any exception, including a failed bind or the accept error
     * after stopServer, is logged and ends the thread.
     */
    private Runnable RFThread = new Runnable() {
        public synchronized void run() {
            String myID = "BidCos-RF";
            try {
                getServer(myID, 51001);
            } catch (IOException e) {
                Log.w("Home24 Tablet XMLRPC", "ServiceXMLRPCServer " + myID + ": IOException " + e);
            } catch (XmlPullParserException e) {
                Log.w("Home24 Tablet XMLRPC", "ServiceXMLRPCServer " + myID + ": XmlPullParserException " + e);
            } catch (Exception e) {
                Log.w("Home24 Tablet XMLRPC", "ServiceXMLRPCServer " + myID + ": Exception " + e);
            }
        }
    };

    private Runnable WiredThread = new Runnable() {
        public synchronized void run() {
            String myID = "BidCos-Wired";
            try {
                getServer(myID, 51000);
            } catch (IOException e) {
                Log.w("Home24 Tablet XMLRPC", "ServiceXMLRPCServer " + myID + ": IOException " + e);
            } catch (XmlPullParserException e) {
                Log.w("Home24 Tablet XMLRPC", "ServiceXMLRPCServer " + myID + ": XmlPullParserException " + e);
            } catch (Exception e) {
                Log.w("Home24 Tablet XMLRPC", "ServiceXMLRPCServer " + myID + ": XmlPullParserException " + e);
            }
        }
    };

    /**
     * Starts only the listener threads whose field is null, so a second call does not bind the
     * ports twice.
     */
    private synchronized void startServer() {
        if (this.RFServerThread == null) {
            RFServerThread = new Thread(RFThread);
            RFServerThread.start();
        }
        if (this.WiredServerThread == null) {
            WiredServerThread = new Thread(WiredThread);
            WiredServerThread.start();
        }
    }

    /**
     * Clears each thread field before interrupting it, so a later startServer creates new threads.
     */
    private synchronized void stopServer() {
        if (this.RFServerThread != null) {
            Thread temp = RFServerThread;
            RFServerThread = null;
            temp.interrupt();
        }
        if (this.WiredServerThread != null) {
            Thread temp = WiredServerThread;
            WiredServerThread = null;
            temp.interrupt();
        }
        // interrupt does not end accept(): closing the sockets ends the threads and frees the ports
        for (ServerSocket socket : serverSockets) {
            try {
                socket.close();
            } catch (IOException e) {
            }
        }
        serverSockets.clear();
    }

    /**
     * Both branches return the trimmed toString, so a Boolean true becomes "true" and a Double
     * 21.5 becomes "21.5".
     */
    private String getString(Object obj) {
        if (obj instanceof String) {
            return obj.toString().trim();
        } else {
            return obj.toString().trim();
        }
    }

    /**
     * Pushes that arrive while a manual or polled update runs, the device view is open or the user
     * is in preferences are dropped, not queued. Types listed as not used, and types starting with
     * ERROR or ADJUSTING, are also ignored.
     */
    private void updateState(String stateName, String stateType, String stateValue) {
        if (!GlobalDataPool.runManualUpdateService && !GlobalDataPool.runUpdateService && !GlobalDataPool.runDeviceView && !GlobalDataPool.userIsInPreferences) {
            if (!compareStateType(DeviceCreator.HM_STATE_TYPE_NOT_USED, stateType) && !stateType.startsWith("ERROR") && !stateType.startsWith("ADJUSTING")) {
                this.meldung.createRPCInit();
                DataBaseHelperSDK11.updateStateFromRPC(this.getApplicationContext(), stateName, stateType, stateValue);
                Intent intent = new Intent();
                intent.setAction("com.dalvitro.homematic.tablet.VIEW_UPDATE_RECEIVER");
                sendBroadcast(intent);
                Intent iWidget = new Intent();
                iWidget.setAction(AppWidgetManager.ACTION_APPWIDGET_UPDATE);
                sendBroadcast(iWidget);
            }
        }
    }

    /**
     * Linear search using equals; it returns true on the first exact match and false for an empty
     * array.
     */
    private boolean compareStateType(String[] anArray, String aValue) {
        boolean result = false;
        for (int i = 0; i < anArray.length; i++) {
            if (anArray[i].equals(aValue)) {
                result = true;
                break;
            }
        }
        return result;
    }
}
