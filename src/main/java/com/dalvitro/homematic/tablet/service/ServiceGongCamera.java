/*
 * A foreground service that listens on TCP port 51003 for text requests carrying a camera name. It
 * rebroadcasts the name inside the app as GONG_CAM_RECEIVER, which GongCamReceiver turns into
 * screen changes. onCreate builds the notification, goes foreground and starts one listener
 * thread; onDestroy ends that thread by closing the server socket, then clears the notification.
 * Each connection has its first line read, may trigger one broadcast, gets a one-line echo reply
 * and is closed.
 */
package com.dalvitro.homematic.tablet.service;

import android.app.Service;
import android.content.Intent;
import android.os.Build;
import android.os.IBinder;
import android.util.Log;

import com.dalvitro.helper.MyStrictMode;
import com.dalvitro.homematic.StatusMeldung;
import com.dalvitro.homematic.tablet.Home24;
import com.dalvitro.homematic.tablet.R;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.net.ServerSocket;
import java.net.Socket;

public class ServiceGongCamera extends Service {

	public static final String NOTIFICATION_CHANNEL_ID_SERVICE = "com.dalvitro.homematic.service.ServiceGongCamera";
	
	/**
	 * Created by getServer on the listener thread and closed by stopServer on the main thread.
	 */
	private ServerSocket myServerSocket;
	private Thread GongCamServerThread;
	private StatusMeldung meldung;

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	private void runForeground() {
		// Only from Android O on does a started service have to go foreground, so older versions
		// run it as a plain started service.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
			meldung.createForegroundServiceNotifi(getResources().getString(R.string.app_serviceGongCam), "Service is running");
			// Posts the notification built on the line above as the foreground notification.
			startForeground(412575566, meldung.getMyNotification());
		}
	}

	@Override
	public void onCreate() {
		MyStrictMode.setStricteMode();
		super.onCreate();
		meldung  = new StatusMeldung(getApplicationContext(), "Home24 Tablet", "com.dalvitro.homematic.tablet", Home24.class);
		runForeground();
		startServer();
	}

	@Override
	public void onDestroy() {
		stopServer();

		if(meldung!=null) {
			meldung.clearMeldung();
			meldung = null;
		}
		super.onDestroy();
	}

	private Runnable GongCamThread = new Runnable() {
		@Override
		public synchronized void run() {
			try {
				// getServer only returns by throwing, normally the exception raised when
				// stopServer closes the socket, which is logged here.
				getServer(51003);
			} catch (IOException e) {
				Log.w("Home24 Tablet GongCam", "GongCam: IOException "+e);
			} catch (Exception e) {
				Log.w("Home24 Tablet GongCam", "GongCam: XmlPullParserException "+e);
			} 
		}
	};

	private void getServer(int port) throws Exception, IOException {
		if(myServerSocket==null) myServerSocket = new ServerSocket(port);
		BufferedReader input;
		PrintWriter output;

		while(true) {
			// accept a client connection
			Socket mySocket = myServerSocket.accept(); 

			try {
			input =  new BufferedReader(new InputStreamReader(mySocket.getInputStream(), "UTF-8"));
			output =  new PrintWriter(mySocket.getOutputStream(), true);
			// readLine gives null if the client closes before sending a line. indexOf then throws,
			// the inner catch logs it, and the reply echoes "null".
			String requestLine = input.readLine();
			try {
				// The marker must not sit at position 0; for "GET /camname=door HTTP/1.1",
				// "/camname" is at 4, so the line is accepted.
				if(requestLine.indexOf("/camname") > 0 || requestLine.indexOf("?camname") > 0) {
					Log.d("Home24 Tablet GongCam", "input: "+requestLine);
					String camName = getCamName(requestLine);
					if(camName.length()>0) {
						Log.d("Home24 Tablet GongCam", "Cam Name: " + camName);
						Intent intent = new Intent();
						intent.setAction("com.dalvitro.homematic.tablet.GONG_CAM_RECEIVER");
						// setPackage limits delivery to receivers in this app.
						intent.setPackage(getPackageName());
						intent.putExtra("camName", camName);
						sendBroadcast(intent);
					} else Log.d("Home24 Tablet GongCam", "input Cam Name is unknown "+camName);
				} 
			} catch (Exception e) {
				Log.w("Home24 Tablet GongCam", "GongCam: request failed "+e);
			}
			// A reply is sent even when no name was found or parsing failed. The PrintWriter
			// auto-flushes on println.
			output.println("Request from Home24 Tablet "+requestLine);
			} catch (IOException e) {
				Log.w("Home24 Tablet GongCam", "GongCam: client IOException "+e);
			} finally {
				try {
					// The client socket is closed after every request, whatever the outcome.
					mySocket.close();
				} catch (IOException e) { }
			}
		}
	}

	private synchronized void startServer() {
		if(GongCamServerThread==null) {
			GongCamServerThread = new Thread(GongCamThread);
			GongCamServerThread.start();
		}
	}

	private synchronized void stopServer() {
		if(GongCamServerThread!=null) {
			Thread t = GongCamServerThread;
			// The field is cleared under the lock before the interrupt, so a later startServer can
			// create a new thread.
			GongCamServerThread = null;
			t.interrupt();
		}
		// interrupt does not end accept(): closing the socket ends the thread and frees the port
		try {
			if(myServerSocket!=null) myServerSocket.close();
		} catch (IOException e) { }
	}

	// Extracts the value after "camname=" from a request line, cut at "?" or "HTTP"
	private static String getCamName(String get) {
		String strAufnameAnfang = "camname=";
		String camName = "";

		String http = "http";
		// Lowercase "http" is turned into "HTTP" first, so the cut below works for either case.
		String strGetRequest = get.replace(http, "HTTP");

		if (strGetRequest.length() > 0) {
			// For "GET /camname=Front%20door HTTP/1.1", startRequest is 5, the value starts at 13
			// and there is no "?". "HTTP" is at 26, so endRequest is 26-(8+5)=13, giving
			// "Front%20door " and finally "Front door".
			int startRequest = strGetRequest.indexOf(strAufnameAnfang);
			int range = strGetRequest.indexOf("?");
			int startHTTP = strGetRequest.indexOf("HTTP");

			String strRequest = "";
			// A line that starts with "camname=" gives index 0 and returns an empty name.
			if (startRequest > 0) {
				strRequest = strGetRequest.substring(startRequest
						+ strAufnameAnfang.length());

				int endRequest = strRequest.length();
				// A "?" counts only if it comes after the name start. In "GET /?camname=door
				// HTTP/1.1" the first "?" is at 5, before startRequest 6, so the cut falls at
				// "HTTP".
				if (range > startRequest) endRequest = range - (strAufnameAnfang.length() +startRequest);
				else if(startHTTP > startRequest) endRequest = startHTTP -(strAufnameAnfang.length() + startRequest);
				
				strRequest = strRequest.substring(0, endRequest);
				strRequest = strRequest.replace("HTTP", "");

				// Only these escapes and the UTF-8 umlaut and ß sequences below are decoded; any
				// other percent escape stays as it is.
				strRequest = strRequest.replace("%20", " ").replace("%7C", "|");

				strRequest = strRequest.replace("%C3%A4", "ä");
				strRequest = strRequest.replace("%C3%B6", "ö");
				strRequest = strRequest.replace("%C3%BC", "ü");

				strRequest = strRequest.replace("%C3%84", "Ä");
				strRequest = strRequest.replace("%C3%96", "Ö");
				strRequest = strRequest.replace("%C3%9C", "Ü");

				strRequest = strRequest.replace("%C3%9F", "ß");

				camName = strRequest.trim();
			}
		}
		return camName;
	}
}
