/*
 * Builds the base URL of a CCU from shared preferences and sends HTTP GET or POST requests to it.
 * It can probe that the CCU answers, fire a URL request or a script body, or stream a response
 * into a SAX XMLReader. The public senders and checkCCU hand work to RetreiveFeedTask, an
 * AsyncTask whose doInBackground dispatches on its first string to the matching *Task method,
 * while getParserConnection runs on the caller's thread. Each request chooses remote or local
 * credentials, sets a Basic Authorization header and may install a process-wide default
 * Authenticator. Failures are written to the static connectionCode string and logged rather than
 * thrown.
 */
package com.dalvitro.connection;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.TrafficStats;
import android.os.AsyncTask;
import android.os.Build;
import android.preference.PreferenceManager;
import android.util.Log;
import android.widget.Toast;

import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.Authenticator;
import java.net.HttpURLConnection;
import java.net.PasswordAuthentication;
import java.net.SocketException;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.security.SecureRandom;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSession;
import javax.net.ssl.TrustManager;
import javax.net.ssl.X509TrustManager;

import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.XMLReader;

/**
 * Instances keep settings copied from the default SharedPreferences, which are refreshed by
 * setPrefs at construction and again at the start of sendRequestTask and checkCCUTask.
 */
@SuppressLint("NewApi")
public class CcuConnection {

	/**
	 * Log tag for nearly every log call here; the 401 branch of getParserConnection logs under a
	 * separate literal tag.
	 */
	private static final String LOG_NANE = "Home24 ConnManager";
	/**
	 * Action keys travel as element 0 of the AsyncTask parameter array and are matched with equals
	 * in doInBackground.
	 */
	public static String CCU_CHECK = "CCU_CHECK";
	public static String SEND_REQUEST = "SEND_REQUEST";
	private static final String SEND_SCRIPT = "SEND_SCRIPT";
	
	private Context context;
	/**
	 * When true, the URL is built from the myHomeId preference and myHomeUser/myHomePass take
	 * priority over the local login credentials.
	 */
	private boolean myHome = false;
	private String myHomeUser = "", myHomePass = "";
	private String myLoginUser = "", myLoginPass = "";
	
	/**
	 * Compared against "Script" and "XML-API"; any other value takes the plain non-script
	 * branches.
	 */
	private String ccuInterface;
	private String ccuIp = "";
	private String ccuName = "";
	/**
	 * Milliseconds passed to setConnectTimeout by the *Task methods; getParserConnection uses its
	 * own fixed 5000 instead.
	 */
	private int connectTimeout;
	
	/**
	 * Filled by checkCCUTask and shown in the connection toast, so it stays empty until a check
	 * has run.
	 */
	private String localIpAddress = "";
	
	/**
	 * Static, so the last error message is shared across all instances; the shown code sets it but
	 * never clears it.
	 */
	public static String connectionCode;
	/**
	 * Written by doInBackground on the worker thread and read by onPostExecute and checkCCU.
	 */
	private boolean checkedCcu = false;
	
	/**
	 * Static field reassigned by several methods; each reassigns it before reading, so no method
	 * depends on an earlier assignment.
	 */
	static SharedPreferences myPreferences;
	
	/**
	 * Reads preferences immediately, so ccuIp and the credentials are ready before any request is
	 * built.
	 */
	public CcuConnection(Context context, String ccuInterface, int connectTimeout){
		this.context = context;
		this.ccuInterface = ccuInterface;
		this.connectTimeout = connectTimeout;
    	this.setPrefs();
	}
	
	public String getCcuIp() {
		return ccuIp;
	}
	
	/**
	 * Credentials are trimmed, so a value of only spaces counts as empty in the length checks;
	 * fetchCCUIp both assigns and returns ccuIp.
	 */
	private void setPrefs(){

		myPreferences = PreferenceManager.getDefaultSharedPreferences(context);
		this.myHome = myPreferences.getBoolean("myHome", false);
        this.myHomeUser = myPreferences.getString("myHomeUser", "").trim();
        this.myHomePass = myPreferences.getString("myHomePass", "").trim();
        this.myLoginUser = myPreferences.getString("ccuLoginUser", "").trim();
        this.myLoginPass = myPreferences.getString("ccuLoginPass", "").trim();
        this.ccuIp = this.fetchCCUIp();
        this.ccuName = myPreferences.getString("ccuName", "CCU 1");
        
	}
		
	/**
	 * Re-reads preferences on each call and falls back to 1 when no id is stored.
	 */
	public int getCCUId(){
		myPreferences = PreferenceManager.getDefaultSharedPreferences(context);
		return myPreferences.getInt("ccuId", 1);
	}
	
	
	/**
	 * Remote mode picks scheme and port from myHomeSSL (https with 443, or http with 80) around
	 * the myHomeId preference; local mode starts from the ccuIp preference and normalizes it by
	 * interface type.
	 */
	public String fetchCCUIp(){

		myPreferences = PreferenceManager.getDefaultSharedPreferences(context);
        boolean myHome = myPreferences.getBoolean("myHome", false);
		boolean myHomeSSL = myPreferences.getBoolean("myHomeSSL", false);

        if(myHome){
        	if(myHomeSSL){
        		String nat = myPreferences.getString("myHomeId", "n/a").trim();
    			ccuIp = "https://"+nat+".meine-homematic.de:443";
            	return ccuIp;
			} else {
        		String nat = myPreferences.getString("myHomeId", "n/a").trim();
    			ccuIp = "http://"+nat+".meine-homematic.de:80";
            	return ccuIp;
			}
        } else {
        	ccuIp = myPreferences.getString("ccuIp", "n/a").trim();

			if(ccuInterface.equals("Script")){
				if(!ccuIp.startsWith("http")){    	
					ccuIp = "http://"+ccuIp+":8181/Home24.exe"; 
				} else if(ccuIp.indexOf(":8181") > 0){
					ccuIp = ccuIp + "/Home24.exe"; 
				} else {
					ccuIp = ccuIp + ":8181/Home24.exe"; 
				}
			} else {
	        	if(!ccuIp.startsWith("http"))
	    			ccuIp = "http://"+ccuIp;
			}
        	return ccuIp;
        }        
	}
	
	/**
	 * execute returns before the background check runs, so the value returned is whatever
	 * checkedCcu held when the call was made; the new result appears in the toast.
	 */
	public boolean checkCCU(){
		RetreiveFeedTask feedTask = new RetreiveFeedTask();
		feedTask.execute(new String[] {CCU_CHECK});
		
		return checkedCcu;
	}
	
	/**
	 * Booleans print as "true"/"false", for example id 5 gives
	 * "...program_id=5&active=true&visible=false"; true means the task was queued, not that the
	 * CCU accepted it.
	 */
	public boolean sendProgrammActions(int id, boolean active, boolean visible){
		try {
			sendRequest(ccuIp+"/addons/xmlapi/programactions.cgi?program_id="+id+"&active="+active+"&visible="+visible);
			return true;
		} catch (Exception e) {
			Log.e(LOG_NANE, e.getMessage(), e);
			return false;
		}
	}
	
	/**
	 * A null request is ignored; the string may be a full URL or a path, which sendRequestTask
	 * prefixes with ccuIp.
	 */
	public void sendRequest(String request){
		if(request==null)
			return;
		
		RetreiveFeedTask feedTask = new RetreiveFeedTask();
		feedTask.execute(new String[] {SEND_REQUEST, request});
	}
	
	/**
	 * The request is a script body that sendRequestOverScriptTask posts to ccuIp.
	 */
	public void sendRequestOverScript(String request){
		if(request==null)
			return;
	
		RetreiveFeedTask feedTask = new RetreiveFeedTask();
		feedTask.execute(new String[] {SEND_SCRIPT, request});
	}
	
	public boolean isParserConnection(XMLReader myXR, String request, String uri){
		boolean result = getParserConnection(myXR, request, uri);
		return result;
	}

	/**
	 * Percent-encodes a fixed set of characters; "%" is replaced first so the "%" signs inserted
	 * later are not encoded again, for example "a b&c" becomes "a%20b%26c", and all other
	 * characters pass through unchanged.
	 */
	public static String getHexDecode(String hexString){

		hexString = hexString.replace("%", "%25");
		hexString = hexString.replace(" ", "%20");
		hexString = hexString.replace("!", "%21");
		hexString = hexString.replace("#", "%23");
		hexString = hexString.replace("&", "%26");

		hexString = hexString.replace("*", "%2A");
		hexString = hexString.replace("/", "%2F");
		hexString = hexString.replace("<", "%3C");
		hexString = hexString.replace(">", "%3E");
		hexString = hexString.replace("?", "%3F");

		return hexString;
	}

	
	/**
	 * In Script mode it posts a script that calls ProgramExecute on object id; otherwise it queues
	 * a GET of runprogram.cgi. It returns true once the work is queued.
	 */
	public boolean runProgram(String id){
		try {
			if(ccuInterface.equals("Script")){
				sendRequestOverScript("dom.GetObject("+id+").ProgramExecute();");
			} else {
				sendRequest(ccuIp+"/addons/xmlapi/runprogram.cgi?program_id="+id);
			}
			return true;
		} catch (Exception e) {
			Log.e(LOG_NANE, e.getMessage(), e);
			return false;
		}
		
	}
	
	/**
	 * Opens the VPN settings screen through an implicit intent only when the vpn preference is
	 * set.
	 */
	public void startVpn(){
		
		myPreferences = PreferenceManager.getDefaultSharedPreferences(context);
		boolean vpn = myPreferences.getBoolean("vpn", false);

		if(vpn){
			context.startActivity( new Intent("android.net.vpn.SETTINGS") );
		}
	}
    
	/**
	 * Installs a new TLS context as the process-wide default socket factory, so it affects every
	 * HttpsURLConnection opened afterwards; a failure is only logged and the previous default
	 * remains.
	 */
	public void trustAllHosts() {
	    // Use the platform's default trust managers to validate certificate chains
	    try {
	        SSLContext sc = SSLContext.getInstance("TLS");
	        sc.init(null, null, new SecureRandom());
	        HttpsURLConnection.setDefaultSSLSocketFactory(sc.getSocketFactory());
	    } catch (Exception e) { 
	    	Log.e(LOG_NANE, "SSLException "+e);
	    }
	}
	
	
	
	/**
	 * Posts the script body to ccuIp without reloading preferences; it returns false on a
	 * malformed URL or an exception, and true for any completed exchange, including non-200
	 * answers.
	 */
	public boolean sendRequestOverScriptTask(String request)
    {		
		URL myUrl;
		try {
			myUrl = new URL(ccuIp);
		} catch (Exception e) {
			connectionCode =  "Error: "+e.getMessage();
			Log.i(LOG_NANE, connectionCode);
			return false;
		} 
		
        boolean result = true;
		HttpURLConnection con = null;

		try 
        {
			
			// Keep-alive is disabled through a system property on SDK versions below 9.
			if (android.os.Build.VERSION.SDK_INT < 9)
			    System.setProperty("http.keepAlive", "false");
			// setFollowRedirects is static, so this turns off redirects for every
			// HttpURLConnection in the process.
			HttpURLConnection.setFollowRedirects(false);
			
   		 	if(myUrl.getProtocol().toLowerCase().equals("https")) {
                trustAllHosts();
                HttpsURLConnection https = (HttpsURLConnection) myUrl.openConnection();
                https.setHostnameVerifier(DO_NOT_VERIFY);
                con = https;
       	    } else {
                con = (HttpURLConnection) myUrl.openConnection();
       	    }
   		 	// Output and headers must be set before getOutputStream, because writing the body
   		 	// starts the request.
   		 	con.setDoOutput(true);
   		 	con.setRequestProperty("Content-Type", "text/xml");
   		 	con.setRequestProperty("charset", "ISO-8859-1");
   		 	con.setConnectTimeout(connectTimeout);
            con.setReadTimeout(100000); 
            con.setRequestMethod("POST"); 
            
            // myHome wins; otherwise local login is sent only when both user and password are
            // non-empty, for example "u" and "p" become the header built from "u:p" (encoded with
            // the platform default charset).
            if(myHome || (myLoginUser.length()>0 && myLoginPass.length()>0)) {
            	if (myHome) {
            		String up = myHomeUser+":"+myHomePass;
                    con.setRequestProperty("Authorization", "Basic "+Base64.encodeBytes(up.getBytes()));
            	} else {
            		String up = myLoginUser+":"+myLoginPass;
                    con.setRequestProperty("Authorization", "Basic "+Base64.encodeBytes(up.getBytes()));
            	}
            }
            
            // writeBytes sends only the low byte of each char.
            DataOutputStream wr = new DataOutputStream(con.getOutputStream());
            wr.writeBytes(request);
            wr.flush();
            wr.close();
            
            // getResponseCode blocks until the response arrives; a 401 is recorded, otherwise the
            // matching credentials become the process-wide default Authenticator.
            if(myHome || (myLoginUser.length()>0 && myLoginPass.length()>0)) {
	            if (con.getResponseCode() == HttpURLConnection.HTTP_UNAUTHORIZED) {
		        	connectionCode =  "Error: HTTP Code "+con.getResponseCode();
					Log.i(LOG_NANE, connectionCode);
					con.disconnect();
	            } else {
	            	if(myHome) {
	            		Authenticator.setDefault(new SimpleAuthenticator(myHomeUser, myHomePass));
	            	} else {
	            		Authenticator.setDefault(new SimpleAuthenticator(myLoginUser, myLoginPass));
	            	}
	            }
            }
            
  		 	// On 200 the response stream is opened and closed without being read.
  		 	if(con.getResponseCode() == HttpURLConnection.HTTP_OK){
  	            con.connect();
  	            InputStream myStream = con.getInputStream(); 
  	            
  	  			myStream.close();
  		 	} else {
  		 		con.disconnect();
  		 	}

		} catch (SocketTimeoutException e) {
			result = false;
			connectionCode =  "Error: "+e.getMessage();
			Log.e(LOG_NANE, e.getMessage(), e);
		} catch (SocketException e) {
			result = false;
			connectionCode =  "Error: "+e.getMessage();
			Log.e(LOG_NANE, e.getMessage(), e);
		} catch (Exception e) {
			result = false;
			connectionCode =  "Error: "+e.getMessage();
			Log.e(LOG_NANE, e.getMessage(), e);
		} finally {
			if (con != null) {
				con.disconnect();
			}
		}
		return result;
	}
	
	public boolean sendRequestTask(String request)
    {
		boolean result = false;
		Log.i(LOG_NANE, "Request: "+request);
         
		setPrefs();
		
		URL myUrl;
		if(!request.startsWith(ccuIp)){
			request = ccuIp+request;
		} 
  		HttpURLConnection con = null;
  		try {
  			myUrl = new URL(request);
  		} catch (Exception e) {
  			connectionCode =  "Error: "+e.getMessage();
  			Log.i(LOG_NANE, connectionCode);
  			return result;
  		} 
 		 	
  		try 
  		{  

			if (android.os.Build.VERSION.SDK_INT < 9)
			    System.setProperty("http.keepAlive", "false");
			HttpURLConnection.setFollowRedirects(false);

			if(myUrl.getProtocol().toLowerCase().equals("https")) {
                trustAllHosts();
                HttpsURLConnection https = (HttpsURLConnection) myUrl.openConnection();
                https.setHostnameVerifier(DO_NOT_VERIFY);
                con = https;
			} else {
                con = (HttpURLConnection) myUrl.openConnection();
			}
			

        	con.setConnectTimeout(this.connectTimeout);
            con.setReadTimeout(100000); 
            con.setRequestMethod("GET"); 
            
            // Here getResponseCode sends the GET itself, since there is no body to write.
            if(myHome || (myLoginUser.length()>0 && myLoginPass.length()>0)) {
            	if (myHome) {
            		String up = myHomeUser+":"+myHomePass;
                    con.setRequestProperty("Authorization", "Basic "+Base64.encodeBytes(up.getBytes()));
            	} else {
            		String up = myLoginUser+":"+myLoginPass;
                    con.setRequestProperty("Authorization", "Basic "+Base64.encodeBytes(up.getBytes()));
            	}
	            if (con.getResponseCode() == HttpURLConnection.HTTP_UNAUTHORIZED) {
		        	connectionCode =  "Error: HTTP Code "+con.getResponseCode();
					Log.i(LOG_NANE, connectionCode);
					con.disconnect();
	            } else {
	            	if(myHome) {
	            		Authenticator.setDefault(new SimpleAuthenticator(myHomeUser, myHomePass));
	            	} else {
	            		Authenticator.setDefault(new SimpleAuthenticator(myLoginUser, myLoginPass));
	            	}
	            }
            }
            
  		 	if(con.getResponseCode() == HttpURLConnection.HTTP_OK){
  	            con.connect();
  	            InputStream myStream = con.getInputStream(); 
  	            
  	  			myStream.close();
  		 	} else {
  		 		con.disconnect();
  		 	}
  			// Set whenever no exception occurred, whatever the status code, including 401.
  			result = true;
		} catch (SocketTimeoutException e) {
			connectionCode =  "Error: "+e.getMessage();
			Log.e(LOG_NANE, e.getMessage(), e);
		} catch (SocketException e) {
			connectionCode =  "Error: "+e.getMessage();
			Log.e(LOG_NANE, e.getMessage(), e);
		} catch (Exception e) {
			connectionCode =  "Error: "+e.getMessage();
			Log.e(LOG_NANE, e.getMessage(), e);
		} finally {
			if (con != null) {
				con.disconnect();
			}
		}
	    
		return result;
    }
    
    
    /**
     * Background runner for the queued actions; the field keeps element 0 for onPostExecute, and
     * an unrecognized action does nothing.
     */
    private class RetreiveFeedTask extends AsyncTask<String, Void, String> {
    	
    	private String action = "";
    	
        /**
         * SEND_REQUEST and SEND_SCRIPT need element 1; without it the array access throws on the
         * worker thread.
         */
        protected String doInBackground(String... action) {

        	this.action = action[0];
        	if(this.action.equals(CcuConnection.CCU_CHECK)){
        		checkedCcu = checkCCUTask();
        	} else if(this.action.equals(CcuConnection.SEND_REQUEST)){
        		sendRequestTask(action[1]);
        	} else if(this.action.equals(CcuConnection.SEND_SCRIPT)){
        		sendRequestOverScriptTask(action[1]);
        	} 
            return null;
        }

        /**
         * Runs on the UI thread; the parameter (always null here) shadows the field, and only
         * CCU_CHECK shows a toast with the name, URL and device address.
         */
        protected void onPostExecute(String action) {
        	if(this.action.equals(CcuConnection.CCU_CHECK)){
        		if(checkedCcu){
		    		Toast.makeText(context, ccuName+": "+getCcuIp()+" connected"+"\n" +
		    				"Device: "+localIpAddress, Toast.LENGTH_LONG).show();
        		} else {
		    		Toast.makeText(context, ccuName+": "+getCcuIp()+" not connected"+"\n" +
		    				"Device: "+localIpAddress, Toast.LENGTH_LONG).show();
        		}
        	}
        }
    }
    
    
	/**
	 * Reloads preferences, records the device IP from Network, and returns true only when the
	 * probe gets HTTP 200. Remote mode with an empty user or password fails before any connection.
	 */
	public boolean checkCCUTask(){
    	this.setPrefs();
    	Network network = new Network(context);
    	this.localIpAddress = network.fetchLocalIpAddress();
    	
		boolean result = false;
        
		// Tags sockets opened on this thread with -1 for traffic accounting.
		TrafficStats.setThreadStatsTag(-1);
        HttpURLConnection.setFollowRedirects(false);
		HttpURLConnection con = null;
		URL myUrl;
		 		
   		if(myHome && (myHomeUser.length() == 0 || myHomePass.length() == 0)) {
			connectionCode =  "Error: user or password not correct";
			Log.e(LOG_NANE, connectionCode);
		} else {
	  		try 
	  		{
	  			// XML-API mode probes version.cgi; other modes request the base URL itself.
	  			if(ccuInterface.equals("XML-API"))
	  				myUrl = new URL(ccuIp+"/addons/xmlapi/version.cgi");
	  			else
	  				myUrl = new URL(ccuIp);
	  			
				if (android.os.Build.VERSION.SDK_INT < 9)
				    System.setProperty("http.keepAlive", "false");
				
	 		 	if(myUrl.getProtocol().toLowerCase().equals("https")) {
	                trustAllHosts();
	                HttpsURLConnection https = (HttpsURLConnection) myUrl.openConnection();
	                https.setHostnameVerifier(DO_NOT_VERIFY);
	                con = https;
	       	    } else {
	                con = (HttpURLConnection) myUrl.openConnection();
	       	    }
	            con.setConnectTimeout(this.connectTimeout);
	            // The 4000 ms read timeout is shorter than the 100000 ms used by the senders, so a
	            // slow CCU fails the check rather than blocking it.
	            con.setReadTimeout(4000); 
	            con.setRequestMethod("GET"); 
	            
	            if(myHome || (myLoginUser.length()>0 && myLoginPass.length()>0)) {
	            	if (myHome) {
	            		String up = myHomeUser+":"+myHomePass;
	                    con.setRequestProperty("Authorization", "Basic "+Base64.encodeBytes(up.getBytes()));
	            	} else {
	            		String up = myLoginUser+":"+myLoginPass;
	                    con.setRequestProperty("Authorization", "Basic "+Base64.encodeBytes(up.getBytes()));
	            	}
		            if (con.getResponseCode() == HttpURLConnection.HTTP_UNAUTHORIZED) {
			        	connectionCode =  "Error: HTTP Code "+con.getResponseCode();
		    			Log.e(LOG_NANE, connectionCode);
		    			con.disconnect();
		            } else {
		            	if(myHome) {
		            		Authenticator.setDefault(new SimpleAuthenticator(myHomeUser, myHomePass));
		            	} else {
		            		Authenticator.setDefault(new SimpleAuthenticator(myLoginUser, myLoginPass));
		            	}
		            }
	            }
	            
	  		 	if(con.getResponseCode() == HttpURLConnection.HTTP_OK){
	  	            con.connect();
	  	  			result = true;
	  		 	} else {
	  		 		// The non-200 status becomes the visible error text.
	  		 		connectionCode =  "Error: HTTP Code "+con.getResponseCode();
	    			Log.e(LOG_NANE, connectionCode);
	  		 		con.disconnect();
	  		 	}
			} catch (SocketTimeoutException e) {
				connectionCode =  "Error: "+e.getMessage();
				Log.w(LOG_NANE, connectionCode);
				result = false;
			} catch (SocketException e) {
				connectionCode =  "Error: "+e.getMessage();
				Log.w(LOG_NANE, connectionCode);
				result = false;
			} catch (Exception e) {
				connectionCode =  "Error: "+e.getMessage();
				Log.w(LOG_NANE, connectionCode);
				result = false;
			} finally {
			    if (con != null) {
			        con.disconnect();
			    }
			}
	  		Log.w(LOG_NANE, "CCU Check is "+result);
		}
		return result;
    }
    
	/**
	 * Runs synchronously, so callers must be off the UI thread. It returns true only after myXR
	 * has parsed a 200 response.
	 */
	public boolean getParserConnection(XMLReader myXR, String request, String uri){
		boolean result = false;
		String requestURI = uri;
		if(!requestURI.startsWith(ccuIp)) {
			requestURI = ccuIp+requestURI;
		}

		// Fixed 5000 ms connect timeout, independent of the constructor value.
		int timeout = 5000;
		URL myUrl;
		HttpURLConnection con = null;
		DataOutputStream writer = null;
		InputStream myStream = null;
  		
        HttpURLConnection.setFollowRedirects(false);
		
	  	try {
	  		// Non-Script mode issues a GET of requestURI; Script mode POSTs the request text to
	  		// the same URI.
	  		if(!ccuInterface.equals("Script")){
		  		myUrl = new URL(requestURI);
	
		  		if (android.os.Build.VERSION.SDK_INT < 9)
				    System.setProperty("http.keepAlive", "false");
		  			
		 		if(myUrl.getProtocol().toLowerCase().equals("https")) {
	                trustAllHosts();
	                HttpsURLConnection https = (HttpsURLConnection) myUrl.openConnection();
	                https.setHostnameVerifier(DO_NOT_VERIFY);
	                con = https;
	       	    } else {
	                con = (HttpURLConnection) myUrl.openConnection();
	       	    }
		 		
		 		
	  	        con.setConnectTimeout(timeout);
	 	        con.setReadTimeout(100000); 
	 	        con.setRequestMethod("GET"); 
	  		 	
			 	
			 	
	  		} else {
		  		myUrl = new URL(requestURI);
	
		  		if (android.os.Build.VERSION.SDK_INT < 9)
				    System.setProperty("http.keepAlive", "false");
		  			
		 		if(myUrl.getProtocol().toLowerCase().equals("https")) {
	                trustAllHosts();
	                HttpsURLConnection https = (HttpsURLConnection) myUrl.openConnection();
	                https.setHostnameVerifier(DO_NOT_VERIFY);
	                con = https;
	       	    } else {
	                con = (HttpURLConnection) myUrl.openConnection();
	       	    }
		 		
			 	con.setDoOutput(true);
			 	con.setRequestProperty("Content-Type", "text/xml");
			 	con.setRequestProperty("charset", "ISO-8859-1");
		        con.setConnectTimeout(timeout);
		 	    con.setReadTimeout(100000); 
		 	    con.setRequestMethod("POST"); 
		 	    
		 	    // The body is written once the headers are set.
			 	
	  		}	
	 	    
            // Re-reads the credentials into locals that shadow the fields, so this path sees
            // current preferences even without setPrefs, while ccuIp still comes from the last
            // refresh.
            SharedPreferences myPreferences = PreferenceManager.getDefaultSharedPreferences(context);
    	    boolean myHome = myPreferences.getBoolean("myHome", false);
    	    String myHomeUser = myPreferences.getString("myHomeUser", "").trim();
    	    String myHomePass = myPreferences.getString("myHomePass", "").trim();
    	    String myLoginUser = myPreferences.getString("ccuLoginUser", "").trim();
    	    String myLoginPass = myPreferences.getString("ccuLoginPass", "").trim();
            
            if(myHome || (myLoginUser.length()>0 && myLoginPass.length()>0)) {
            	
            	if (myHome) {
            		String up = myHomeUser+":"+myHomePass;
                    con.setRequestProperty("Authorization", "Basic "+Base64.encodeBytes(up.getBytes()));
            	} else {
            		String up = myLoginUser+":"+myLoginPass;
                    con.setRequestProperty("Authorization", "Basic "+Base64.encodeBytes(up.getBytes()));
            	}
            	
            }
            // The body is written only in Script mode, after all headers have been set.
            if(ccuInterface.equals("Script")){
            	writer = new DataOutputStream(con.getOutputStream());
            	writer.writeBytes(request);
            	writer.flush();
            	writer.close();
            }
            if(myHome || (myLoginUser.length()>0 && myLoginPass.length()>0)) {
	            if (con.getResponseCode() == HttpURLConnection.HTTP_UNAUTHORIZED) {
		        	connectionCode =  "Error: HTTP Code "+con.getResponseCode();
					Log.i("Home24", connectionCode);
					con.disconnect();
	            } else {
	            	if(myHome) {
	            		Authenticator.setDefault(new SimpleAuthenticator(myHomeUser, myHomePass));
	            	} else {
	            		Authenticator.setDefault(new SimpleAuthenticator(myLoginUser, myLoginPass));
	            	}
	            }
            }
                        
  		 	// The XMLReader's handlers receive events from a stream declared ISO-8859-1; a
  		 	// SAXException skips the result=true assignment.
  		 	if(con.getResponseCode() == HttpURLConnection.HTTP_OK){
  	            con.connect();
  	            myStream = con.getInputStream(); 
           		InputSource inputSource = new InputSource(myStream);
           		inputSource.setEncoding("ISO-8859-1");
           		
           		myXR.parse(inputSource);
           		myStream.close();
           		
  	  			result = true;
  		 	} else {
  		 		con.disconnect();
  		 	}
  		 	
  		 	
		} catch (SocketTimeoutException e) {
 			Log.e(LOG_NANE, e.getMessage(), e);
		} catch (SocketException e) {
 			Log.e(LOG_NANE, e.getMessage(), e);
		} catch (SAXException e) {
 			Log.e(LOG_NANE, e.getMessage(), e);
		} catch (Exception e) {
 			Log.e(LOG_NANE, e.getMessage(), e);
		} finally {
		    // The writer and stream may already be closed; closing them again here covers early
		    // exits, and IOExceptions are only logged.
		    Log.d(LOG_NANE, "Finally");
		    
			if(writer != null) {
				try {
					writer.close();
				} catch (IOException e) {
		 			Log.e(LOG_NANE, e.getMessage(), e);
				}
			}
			if(myStream != null) {
				try {
					myStream.close();
				} catch (IOException e) {
		 			Log.e(LOG_NANE, e.getMessage(), e);
				}
			}
		    if (con != null) {
			    Log.d(LOG_NANE, "Disconnect");
		        con.disconnect();
		    }
		}
		return result;
	}
	
	/**
	 * Returns the same credentials for every challenge; password must be non-null because
	 * toCharArray is called on it, and the preference-derived values passed in are trimmed
	 * non-null strings.
	 */
	public class SimpleAuthenticator extends Authenticator  {
		private String username;
		private String password;
		
		public SimpleAuthenticator(String username, String password) {
            this.username = username;
            this.password = password;
		}
		
		protected PasswordAuthentication getPasswordAuthentication() {
		    return new PasswordAuthentication(username, password.toCharArray());
		}		
	}

    /**
     * Delegates to the platform's default hostname verifier, so hostnames are checked exactly as
     * they would be without it; it is a public per-instance field.
     */
    public final HostnameVerifier DO_NOT_VERIFY = new HostnameVerifier() {
        public boolean verify(String hostname, SSLSession session) {
                return HttpsURLConnection.getDefaultHostnameVerifier().verify(hostname, session);
        }
    };

}
