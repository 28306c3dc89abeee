/*
 * Finds the device's local IP address by trying up to three sources in turn: network interfaces,
 * the Wi-Fi wrapper, then an outbound socket. The result is cached in a field that
 * getLocalIpAddress returns, so that getter gives null until fetchLocalIpAddress has run once. The
 * class also fetches the public address as the body of an HTTP page and sends plain GET requests
 * whose responses are discarded. Every network failure is turned into null, an empty string,
 * "unknown" or a log line rather than a thrown exception.
 */
package com.dalvitro.connection;

import android.content.Context;
import android.os.Build;
import android.util.Log;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.Socket;
import java.net.SocketException;
import java.net.URL;
import java.util.Enumeration;

public class Network {

	/**
	 * Null until fetchLocalIpAddress runs; after that, either an address that passed validation or
	 * "unknown".
	 */
	private String localIpAdress = null;
	private Context context;
	private IPAddressValidator addressValidator;
	private final String LOG_TAG = "Home24 Network";

	public Network(Context c) {
		context = c;
	}

	public String getLocalIpAddress() {
		return localIpAdress;
	}

	public String fetchLocalIpAddress() {

		addressValidator = new IPAddressValidator(false);

		// Adresse über Netzwerk-Interfaces ermitteln
		Log.i(LOG_TAG, "Ermittel adresse aus NetworkInterface");
		String ip = getIpOverNetworkInterface();

		if (addressValidator.validate(ip)) {
			localIpAdress = ip;
			return localIpAdress;
		}

		// Adresse über WifiManager ermitteln
		if (ip == null) {
			// The Wi-Fi source is tried only when the interface scan returned null. A non-null
			// address that fails validation skips every later source and falls through to
			// "unknown".
			Log.i(LOG_TAG, "Ermittel adresse aus WifiManager");
			ip = getIpOverWifiManager();

			if (addressValidator.validate(ip)) {
				localIpAdress = ip;
				return localIpAdress;
			}

			// IP über einen Socket ermitteln
			if (ip == null) {
				Log.i(LOG_TAG, "Ermittel adresse aus Socket");
				ip = getIpOverSocket();

				if (addressValidator.validate(ip)) {
					localIpAdress = ip;
					return localIpAdress;
				}
			}
		}

		// Reached when every source tried gave null or an address the validator rejected.
		localIpAdress = "unknown";
		return localIpAdress;
	}

	/**
	 * Returns the response body with its lines joined and no separator between them. Any non-200
	 * status, timeout or exception gives the empty string.
	 */
	public String getWanIpAddress() {
		String myResult = "";
		try {
			URL myUrl = new URL("http://www.ipservice.example/ip.php");
			// This setter is static and applies to every HttpURLConnection in the process. With
			// redirects off, a 3xx reply counts as a non-200 status and gives "".
			HttpURLConnection.setFollowRedirects(false);
			HttpURLConnection con = (HttpURLConnection) myUrl.openConnection();
			con.setConnectTimeout(5000);
			con.setReadTimeout(4000);
			con.setRequestMethod("GET");
			if (con.getResponseCode() == HttpURLConnection.HTTP_OK) {

				// getResponseCode has already connected, so this call does nothing more.
				con.connect();

				InputStream myStream = con.getInputStream();
				InputStreamReader myInputStreamReader = new InputStreamReader(
						myStream);
				StringBuilder myStringBuilder = new StringBuilder();
				BufferedReader myBufferedReader = new BufferedReader(
						myInputStreamReader);

				String myLine = myBufferedReader.readLine();
				while (myLine != null) {
					myStringBuilder.append(myLine);

					myLine = myBufferedReader.readLine();
				}
				myBufferedReader.close();
				con.disconnect();
				return myStringBuilder.toString();
			}
			else { 
				con.disconnect();
				myResult = "";
			}
		} catch (Exception e) {
			myResult = "";
		}
		return myResult;
	}

	/**
	 * Sends a GET and ignores the status, since both branches only disconnect. Errors are only
	 * logged, and the finally block logs the request on every path, including failures.
	 */
	public void sendRequest(String request) {
		try {
			URL myUrl = null;

			try {
				
				myUrl = new URL(request);
				
				} catch (Exception e) {
				Log.e(LOG_TAG, e.getMessage(), e);
			}
				
			try {
				
				HttpURLConnection.setFollowRedirects(false);
				HttpURLConnection con = null;
				try {
					// If URL parsing failed above, myUrl is null and this call throws; the catch
					// leaves con null, so the next call on con lands in the outer catch.
					con = (HttpURLConnection) myUrl.openConnection();
					} catch (Exception e) {
					Log.e(LOG_TAG, e.getMessage(), e);
				}
	
				con.setConnectTimeout(4000);
				// Read timeout is 100 000 ms (100 s), far longer than the 4 s connect timeout.
				con.setReadTimeout(100000); // hier nur zur Not ändern
				con.setRequestMethod("GET");

				if (con.getResponseCode() == HttpURLConnection.HTTP_OK) {
					con.disconnect();
					return;
				} else {
					con.disconnect();
					return;
				}
			} catch (Exception e) {
				Log.e(LOG_TAG, e.getMessage(), e);
				return;
			}
		} finally {
			Log.i(LOG_TAG, "Send " + request);
	    }
	}

	private String getIpOverSocket() {
		Socket socket = null;
		String ip = "";
		try {
			socket = new Socket("www.ipservice.example", 80);

			ip = socket.getLocalAddress().toString().replace("/", "");

			Log.d(LOG_TAG, "Network " + socket.getLocalAddress());
			Log.d(LOG_TAG, "Network " + socket.getRemoteSocketAddress());
			Log.d(LOG_TAG, "Network " + socket.getInetAddress());
			Log.d(LOG_TAG, "Network " + socket.getLocalSocketAddress());

		} catch (SocketException e) {
			return null;
		} catch (IOException e) {
			return null;
		} finally {
			if (socket != null) {
				try {
					socket.close();
				} catch (IOException e) {
					// A return inside finally overrides the address already computed, so a failing
					// close gives null.
					return null;
				}
			}
		}
		return ip;
	}

	private String getIpOverWifiManager() {
		MyWifiManager wifi = new MyWifiManager(context);

		// Null when Wi-Fi is not connected, which lets fetchLocalIpAddress move on to the socket
		// source.
		return wifi.isConnected() ? wifi.getLocalIp() : null;
	}

	private String getIpOverNetworkInterface() {
		int sdk = android.os.Build.VERSION.SDK_INT; // Android Levels
		String wlanip = null;

		// Interfaces are scanned only below API 11; on newer levels this returns null, so the
		// Wi-Fi source is always used there.
		if (sdk < 11) {
			try {
				for (Enumeration<NetworkInterface> en = NetworkInterface
						.getNetworkInterfaces(); en.hasMoreElements();) {
					NetworkInterface intf = en.nextElement();

					for (Enumeration<InetAddress> enumIpAddr = intf
							.getInetAddresses(); enumIpAddr.hasMoreElements();) {
						InetAddress inetAddress = enumIpAddr.nextElement();
						// Returns the first non-loopback address of the first interface that has
						// one, whether IPv4 or IPv6.
						if (!inetAddress.isLoopbackAddress()) {
							return wlanip = inetAddress.getHostAddress()
									.toString();
						}
					}

					// zweiter Durchlauf nur mit IPv4-Adressen
					for (Enumeration<InetAddress> enumIpAddr = intf
							.getInetAddresses(); enumIpAddr.hasMoreElements();) {
						// Reached only when every address of this interface is loopback. An IPv6
						// entry makes this cast throw, and that ends the whole scan with null.
						Inet4Address inetAddress = (Inet4Address) enumIpAddr
								.nextElement();

						if (!inetAddress.isLoopbackAddress()) {
							String myIp = inetAddress.getHostAddress().toString();
							return wlanip = myIp;
						}
					}
				}

			} catch (ClassCastException ex) {
			} catch (SocketException e) {
			}
		}

		return wlanip;
	}

}
