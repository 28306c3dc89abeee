/*
 * Client for the XML API add-on of a CCU: it builds request URLs under one base address, sends
 * them over HTTP or HTTPS, and for list fetches parses the XML reply with a SAX handler that fills
 * a shared values queue. The four action methods each start a new thread per request and ignore
 * the reply body. fetchList runs on the caller's thread: it clears the queue, picks the endpoint
 * and handler for the chosen list, and sends the request with sendToCCU, which parses the reply.
 * Results are read afterwards through the getXmlList getters. Errors are printed and never
 * rethrown, so callers see a failure only as stack traces and the queue's contents.
 */
package com.dalvitro.xmlapi;

import com.dalvitro.xmlapi.handler.DeviceXMLHandler;
import com.dalvitro.xmlapi.handler.FavoriteXMLHandler;
import com.dalvitro.xmlapi.handler.FunctionXMLHandler;
import com.dalvitro.xmlapi.handler.ProgramXMLHandler;
import com.dalvitro.xmlapi.handler.RoomXMLHandler;
import com.dalvitro.xmlapi.handler.StateXMLHandler;
import com.dalvitro.xmlapi.handler.SystemNotificationXMLHandler;
import com.dalvitro.xmlapi.handler.SystemProtocolXMLHandler;
import com.dalvitro.xmlapi.handler.SysvarXMLHandler;
import com.dalvitro.xmlapi.handler.VersionXMLHandler;
import com.dalvitro.xmlapi.model.XmlApiValuesQueue;

import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.SocketException;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.net.UnknownHostException;
import java.security.KeyStore;
import java.security.SecureRandom;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;
import java.util.List;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSession;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;
import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.XMLReader;
import org.xml.sax.helpers.XMLReaderFactory;

public class XmlApiClient 
{
	/**
	 * Each value selects one endpoint and one content handler in fetchList, and all eleven values
	 * have a case there.
	 */
	public enum Lists
	{
		DEVICE, SYSVAR, STATE, FUNCTION, FAVORITE, PROGRAM, ROOM, SYSTEMNOTIFICATION, SYSTEMPROTOCOL, STATEDEVICE, VERSION 
	}
	
	/**
	 * ANDROID builds the reader through a namespace-aware SAXParserFactory, and PC builds it
	 * through XMLReaderFactory.
	 */
	public enum HardwareDevice
	{
		PC, ANDROID
	}

	/**
	 * Read only by the STATEDEVICE fetch, which appends it to the URL without encoding, so an
	 * unset id is written as "null".
	 */
	private String deviceId;
	/**
	 * Holds the most recent URL built by any request method, and each call overwrites it.
	 */
	private String request                      = ""; 
	/**
	 * Created anew by every fetchList and then used by sendToCCU to parse the reply, so parsing
	 * depends on fetchList having set the reader and its content handler first.
	 */
	XMLReader myXR                              = null;	

	/**
	 * HostnameVerifier for https connections to the ccu that uses the platform's host name check
	 */
	private final HostnameVerifier DO_NOT_VERIFY = new HostnameVerifier() {
		public boolean verify( String arg0, SSLSession arg1 ) {
			return HttpsURLConnection.getDefaultHostnameVerifier().verify( arg0, arg1 );
		}
	};
	/**
	 * Ends in "/addons/xmlapi/", so each endpoint name is appended directly.
	 */
	private String ccuIp;
	/**
	 * Filled by the content handlers, cleared at the start of every fetch, and set to null by
	 * close.
	 */
	private XmlApiValuesQueue xmlApiValuesQueue;
	private HardwareDevice hardwareDevice;
	
	/**
	 * Constructor
	 */
	public XmlApiClient( String ccuIp, HardwareDevice hardwareDevice )
	{
		if( !ccuIp.startsWith( "http" ))
		{
			ccuIp = "http://"+ccuIp;
		}
		
		this.ccuIp = ccuIp+"/addons/xmlapi/";
		this.hardwareDevice = hardwareDevice;
		xmlApiValuesQueue = new XmlApiValuesQueue();
	}

	public String getRequest( )
	{
		return request;
	}
	
	public String getCcuIp( )
	{
		return ccuIp;
	}

	/**
	 * Sends a new value to the ccu
	 */
	public synchronized void sendNewValue( int id, String newValue )
	{
		// The URL is built in the shared request field and the worker thread gets its own copy.
		request = ccuIp;
		
		// For id 5 and newValue "1" this gives base + "statechange.cgi?ise_id=5&new_value=1".
		// newValue is appended as given, without URL encoding.
		request += "statechange.cgi?ise_id=" + id + "&new_value=" + newValue;
		final String url = request;
		
		// The thread is neither joined nor tracked, so the method returns before the request is
		// sent, reports no result, and several calls may reach the CCU in any order.
		new Thread( new Runnable() {
			
			public void run() {
				sendToCCU( true, url );
			}
		}).start();
	}
	
	/**
	 * Will run a programm on the ccu
	 */
	public synchronized void sendProgrammRun( int id )
	{
		request = ccuIp;
		
		request += "runprogram.cgi?program_id=" + id;
		final String url = request;
		
		new Thread( new Runnable() {
			
			public void run() {
				sendToCCU( true, url );
			}
		}).start();
	}
	
	public synchronized void sendProgrammActions( int id, boolean active, boolean visible )
	{
		request = ccuIp;
		
		// Booleans are written as "true" or "false", so id 7, true, false gives
		// "programactions.cgi?program_id=7&active=true&visible=false".
		request += "programactions.cgi?program_id=" + id + "&active=" + active + "&visible=" + visible;
		final String url = request;
		
		new Thread( new Runnable() {
			
			public void run() {
				sendToCCU( true, url );
			}
		}).start();
	}
	
	public synchronized void clearSystemNotification( )
	{
		request = ccuIp;
		
		request += "systemNotificationClear.cgi";
		final String url = request;
		
		new Thread( new Runnable() {
			
			public void run() {
				sendToCCU( true, url );
			}
		}).start();
	}

	/**
	 * Used to fetch different ccu lists
	 * You can find the lists in the enum Lists
	 */
	public void fetchList( Lists list )
	{
		String url;
		// The lock covers only creating the reader and building the URL; sending and parsing
		// happen after it is released.
		synchronized( this )
		{
		try
		{
			if( hardwareDevice.equals( HardwareDevice.ANDROID ) )
			{
				SAXParserFactory mySPF = SAXParserFactory.newInstance();
				mySPF.setNamespaceAware( true );
				SAXParser mySP = mySPF.newSAXParser();
				myXR = mySP.getXMLReader();
			}
			else
			{
				myXR = XMLReaderFactory.createXMLReader();
			}
			
			// external entities in the ccu reply are not resolved
			try
			{
				myXR.setFeature( "http://xml.org/sax/features/external-general-entities", false );
				myXR.setFeature( "http://xml.org/sax/features/external-parameter-entities", false );
			}
			catch( SAXException e )
			{
				// the parser does not support switching these features
			}
			
			// Clearing before the new handler is attached keeps the results of the previous fetch
			// out of this one.
			xmlApiValuesQueue.clear();
			request = ccuIp;
			
			DeviceXMLHandler myDeviceXMLHandler;
			SysvarXMLHandler mySysvarXMLHandler;
			StateXMLHandler myStateXMLHandler;
			FunctionXMLHandler myFunctionXMLHandler;
			FavoriteXMLHandler myFavoriteXMLHandler;
			ProgramXMLHandler myProgramXMLHandler;
			RoomXMLHandler myRoomXMLHandler;
			SystemNotificationXMLHandler mySystemNotificationXMLHandler;
			SystemProtocolXMLHandler myProtocolXMLHandler;
			StateXMLHandler myDeviceStateXMLHandler;
			VersionXMLHandler myVersionXMLHandler;
			
			switch( list )
			{
				case DEVICE:
					request += "devicelist.cgi";
					myDeviceXMLHandler = new DeviceXMLHandler( xmlApiValuesQueue );
					myXR.setContentHandler( myDeviceXMLHandler );
					break;
				case SYSVAR:
					request += "sysvarlist.cgi";
					mySysvarXMLHandler = new SysvarXMLHandler( xmlApiValuesQueue );
					myXR.setContentHandler( mySysvarXMLHandler );
					break;
				case STATE:
					request += "statelist.cgi";
					myStateXMLHandler = new StateXMLHandler( xmlApiValuesQueue );
					myXR.setContentHandler( myStateXMLHandler );
					break;
				case FUNCTION:
					request += "functionlist.cgi";
					myFunctionXMLHandler = new FunctionXMLHandler( xmlApiValuesQueue );
					myXR.setContentHandler( myFunctionXMLHandler );
					break;
				case FAVORITE:
					request += "favoritelist.cgi";
					myFavoriteXMLHandler = new FavoriteXMLHandler( xmlApiValuesQueue );
					myXR.setContentHandler( myFavoriteXMLHandler );
					break;
				case PROGRAM:
					request += "programlist.cgi";
					myProgramXMLHandler = new ProgramXMLHandler( xmlApiValuesQueue );
					myXR.setContentHandler( myProgramXMLHandler );
					break;
				case ROOM:
					request += "roomlist.cgi";
					myRoomXMLHandler = new RoomXMLHandler( xmlApiValuesQueue );
					myXR.setContentHandler( myRoomXMLHandler );
					break;
				case SYSTEMNOTIFICATION:
					request += "systemNotification.cgi";
					mySystemNotificationXMLHandler = new SystemNotificationXMLHandler( xmlApiValuesQueue );
					myXR.setContentHandler( mySystemNotificationXMLHandler );
					break;
				case SYSTEMPROTOCOL:
					request += "protocol.cgi";
					myProtocolXMLHandler = new SystemProtocolXMLHandler( xmlApiValuesQueue );
					myXR.setContentHandler( myProtocolXMLHandler );
					break;
				case STATEDEVICE:
					request += "state.cgi?device_id=" + deviceId;
					// Uses the same handler type as STATE, so both fetches fill the queue in the
					// same form.
					myDeviceStateXMLHandler = new StateXMLHandler( xmlApiValuesQueue );
					myXR.setContentHandler( myDeviceStateXMLHandler );
					break;
				case VERSION:
					request += "version.cgi";
					myVersionXMLHandler = new VersionXMLHandler( xmlApiValuesQueue );
					myXR.setContentHandler( myVersionXMLHandler );
					break;	
			}
		}
		catch( Exception e )
		{
			// Any failure while setting up the reader is only printed, and the request is still
			// sent afterwards.
			e.printStackTrace();
		}
		url = request;
		}
		// Blocks the caller until the reply is parsed or a timeout ends the request.
		sendToCCU( false, url );
	}
	
	public List<Object> getXmlList( )
	{
		return xmlApiValuesQueue.getList();
	}
	
	public int getXmlListSize( )
	{
		return xmlApiValuesQueue.getSize();
	}
	
	public String getXmlListValuesAsString( )
	{
		return xmlApiValuesQueue.getValuesAsString();
	}
	
	/**
	 * After this, the getters above throw NullPointerException, and a later fetchList only prints
	 * the failure from clear().
	 */
	public void close( )
	{
		if( xmlApiValuesQueue != null )
		{
			xmlApiValuesQueue = null;
		}
	}
	
	/**
	 * Send the given url and read the reply of the ccu
	 */
	private void sendToCCU( boolean sendNewValue, String url )
	{
		// false: do not follow 30x redirects automatically
		HttpURLConnection.setFollowRedirects( false );
		// setFollowRedirects is static and applies to every HttpURLConnection in the JVM, so a 30x
		// reply ends in the non-OK branch below.
		HttpURLConnection con = null;
		boolean outputFlag = false;
		DataOutputStream outputStream = null;
		InputStream inputStream = null;
		
		try 
		{
			// url to connect to
			URL myUrl = new URL( url );
			
			{
				if( myUrl.getProtocol().toLowerCase().equals( "https" ) )
				{
					// Replaces the JVM-wide default SSL socket factory on every HTTPS request.
					trustAllHosts();
					HttpsURLConnection httpsConnection = ( HttpsURLConnection )myUrl.openConnection();
					httpsConnection.setHostnameVerifier( DO_NOT_VERIFY );
					con = httpsConnection;
				}
				else
				{
					con = ( HttpURLConnection )myUrl.openConnection();
				}
	
				// set the connect and read timeouts in ms
				con.setConnectTimeout( 15000 );
				// Connect waits up to 15 seconds and each read up to 14 seconds, which bounds how
				// long a fetch can block.
				con.setReadTimeout( 14000 );
	
				con.setRequestMethod( "GET" );
				
				// do the request an connect to it
				int HttpResult = con.getResponseCode();
				// getResponseCode sends the request and reads the status. Any code other than 200
				// skips parsing, so a list fetch then leaves the queue empty.
				if( HttpResult == HttpURLConnection.HTTP_OK )
				{
					con.connect();
					
					// only list requests parse the reply
					if( !sendNewValue )
					{
						inputStream = con.getInputStream();
						InputSource myIS = new InputSource(inputStream);
						// Tells the parser that the byte stream is ISO-8859-1.
						myIS.setEncoding("ISO-8859-1");
						// Runs synchronously and drives the content handler that fetchList
						// attached, which adds the parsed entries to the queue.
						myXR.parse(myIS);
						inputStream.close();
					}
					
				}
				else
				{
					// close the connection
					con.disconnect();
				}
			}
		} 
		catch( SocketTimeoutException e )
		{
			// Each catch only prints, so no failure reaches the caller.
			e.printStackTrace();
		}
		catch( SocketException e )
		{
			e.printStackTrace();
		}
		catch( UnknownHostException e )
		{
			e.printStackTrace();
		}
		catch( MalformedURLException e ) 
		{
			e.printStackTrace();
		} 
		catch( IOException e )
		{
			e.printStackTrace();
		}
		catch( SAXException e )
		{
			e.printStackTrace();
		}
		catch( Exception e )
		{
			e.printStackTrace();
		} 
		finally
		{
			if( outputFlag )
			{
				try 
				{
					outputStream.close();
				}
				catch( IOException e ) 
				{
					e.getStackTrace();
				}
			}
			
			// Also covers a parse failure, where the close above was never reached.
			if( inputStream != null )
			{
				try 
				{
					inputStream.close();
				} 
				catch( IOException e ) 
				{
					e.getStackTrace();
				}
			}
			
			// Runs on every path, including after a successful parse.
			if( con != null )
			{
				con.disconnect();
			}
		}
	}
	
	/**
	 * Installs a trust manager for https connections that checks server certificates against the platform's trusted certificates
	 */
	public static void trustAllHosts( )
	{
		try 
		{
			// Passing a null KeyStore makes the factory use the platform's default trusted
			// certificates.
			TrustManagerFactory tmf = TrustManagerFactory.getInstance( TrustManagerFactory.getDefaultAlgorithm() );
			tmf.init( ( KeyStore )null );
			TrustManager[] trustAllCerts = tmf.getTrustManagers();

			SSLContext sc = SSLContext.getInstance( "TLS" );
			sc.init( null, trustAllCerts, new SecureRandom() );
			// This default applies to every HttpsURLConnection created afterwards in the JVM, not
			// only to those made by this class.
			HttpsURLConnection.setDefaultSSLSocketFactory( sc.getSocketFactory() );
		} 
		catch( Exception e ) 
		{
			// getStackTrace only returns the trace without printing it, so a failure here produces
			// no output and the previous default factory stays in place.
			e.getStackTrace();
		}
	}

	public String getDeviceId() {
		return deviceId;
	}

	public void setDeviceId(String deviceId) {
		// Must be set before fetching STATEDEVICE, whose URL carries this id.
		this.deviceId = deviceId;
	}
}
