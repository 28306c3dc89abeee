/*
 * Fetches one still image from a camera URL over HTTP or HTTPS and draws it onto a Canvas the
 * caller supplies. captureAndDraw calls retrieveBitmap, which checks connectivity, opens the
 * connection, may send Basic credentials and decodes the response body. Any failure yields null,
 * which captureAndDraw reports as an IOException. The target rectangle is fixed at construction
 * from the view size and padding.
 */
package com.dalvitro.camera;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Build;
import android.util.Log;

import com.dalvitro.connection.Base64;
import com.dalvitro.connection.MyConnectivityManager;

import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;
import java.net.Authenticator;
import java.net.HttpURLConnection;
import java.net.PasswordAuthentication;
import java.net.SocketException;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.security.SecureRandom;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSession;

/**
 * Die Klasse BitmapCamera lädt ein Einzelbild über eine http(s) Verbindung
 * von der Kamera.
 * 
 * Es wird ein Canvas an die Camera übergeben, auf den Sie ihr Bild zeichnet und
 * der Thread dann anschließend freigibt.
 * 
 */
@SuppressLint("NewApi") public class BitmapCamera {

	private static final String LOG_TAG = "Home24-BitmapCamera";
	/**
	 * Used only for scaled draws; filtering and anti-aliasing are switched on in the constructor.
	 */
	private final Paint paint = new Paint();
	private final Context context;
	private final String url;
	private final String user, pass;
	/**
	 * Destination rectangle in canvas pixels, shifted by the padding; for example width 320,
	 * height 427, paddingTop 10 and paddingLeft 0 give (0,10,320,437).
	 */
	private final Rect bounds;
	private final boolean preserveAspectRatio;

	public BitmapCamera(Context context, String url, String user, String pass,
			int view_weight, int view_height, int paddingTop, int paddingLeft,
			boolean preserve) {
		this.context = context;
		this.url = url;
		this.user = user;
		this.pass = pass;
		bounds = new Rect(paddingLeft, paddingTop, view_weight + paddingLeft,
				view_height + paddingTop);
		preserveAspectRatio = preserve;
		paint.setFilterBitmap(true);
		paint.setAntiAlias(true);
	}

	/**
	 * Returns null when there is no network, the URL is malformed, the server answers 401 or any
	 * status other than 200, the body cannot be decoded, or an exception is thrown.
	 */
	private Bitmap retrieveBitmap() {
		HttpURLConnection uc = null;
		InputStream is = null;
		Bitmap bitmap = null;
		URL myNewUrl;
		boolean breakMe = false;
		if (!MyConnectivityManager.pruefConnManager(context)) {
			Log.i(LOG_TAG, "Error: no WIFI or Mobil connection");
		}
		else
		{
		try {
			myNewUrl = new URL(url);
		} catch (Exception e) {
			Log.i(LOG_TAG, "Error: " + e.getMessage());
			return bitmap;
		}

		try {
			if (android.os.Build.VERSION.SDK_INT < 9) {
				System.setProperty("http.keepAlive", "false");
			}
			HttpURLConnection.setFollowRedirects(false);
			if (myNewUrl.getProtocol().toLowerCase().equals("https")) {
				trustAllHosts();
				HttpsURLConnection https = (HttpsURLConnection) myNewUrl
						.openConnection();
				https.setHostnameVerifier(DO_NOT_VERIFY);
				uc = https;
			} else {
				uc = (HttpURLConnection) myNewUrl.openConnection();
			}
			uc.setConnectTimeout(CameraSettings.CONNECT_TIMEOUT);
			uc.setReadTimeout(CameraSettings.CONNECT_TIMEOUT);
			uc.setRequestMethod("GET");
			// Credentials are sent only when user and pass are both non-empty. The first
			// getResponseCode call performs the request, so a 401 here ends the attempt without a
			// retry.
			if (user.length() > 0 && pass.length() > 0) {
				String userpass = user + ":" + pass;
				String basicAuth = "Basic "
						+ Base64.encodeBytes(userpass.getBytes());
				uc.setRequestProperty("Authorization", basicAuth);
				if (uc.getResponseCode() == HttpURLConnection.HTTP_UNAUTHORIZED)
				{
					Log.e(LOG_TAG, "Error: HTTP Code " + uc.getResponseCode());
					breakMe = true;
					uc.disconnect();
				}
				else
				{					
					// Installs a process-wide default Authenticator, which then applies to every
					// later connection in the app, not only this camera.
					Authenticator.setDefault(new SimpleAuthenticator(user, pass));
				}
			}
			
			if (!breakMe)
			{
			// Reads the status of the request already made, or makes the request now if no
			// credentials were sent; the connect() call after it has no further effect.
			if (uc.getResponseCode() == HttpURLConnection.HTTP_OK) {
				uc.connect();
				
				is = uc.getInputStream();

				bitmap = BitmapFactory.decodeStream(is);
			}
			else
			{
				uc.disconnect();
			}
			}
		} catch(SocketTimeoutException tex) {
			Log.e(LOG_TAG, tex.getMessage(), tex);
		} catch(SocketException sex) {
			Log.e(LOG_TAG, sex.getMessage(), sex);
		} catch(EOFException eofx) {
			Log.e(LOG_TAG, eofx.getMessage(), eofx);					
		} catch(IOException iox) {
			Log.e(LOG_TAG, iox.getMessage(), iox);					
		} catch (Exception ex) {
			Log.e(LOG_TAG, ex.getMessage(), ex);
		} finally {
			Log.d(LOG_TAG, "connection end");
			if (is != null) {
				try {
					is.close();
				} catch (IOException e) {
					Log.e(LOG_TAG, e.getMessage(), e);
				}
			}
			if (uc != null) {
				uc.disconnect();
			}
		}
		}
		return bitmap;
	}

	public boolean captureAndDraw(final Canvas canvas) throws Exception,
			IOException {
		final Bitmap bitmap = retrieveBitmap();
		if (bitmap == null) {
			throw new IOException("Response Code: ");
		}
		// bounds.right and bounds.bottom include the padding, so the unscaled draw at (0,0) is
		// chosen only when the right and bottom edges equal the image size, as with zero padding
		// and a matching view.
		if (bounds.right == bitmap.getWidth()
				&& bounds.bottom == bitmap.getHeight()) {
			canvas.drawBitmap(bitmap, 0, 0, null);
		} else {
			Rect dest;
			if (preserveAspectRatio) {
				// calculate new destination rectangle
				dest = new Rect(bounds);
				// Keeps the image aspect ratio at full width: for a 640x480 image and bounds
				// (0,0,320,427), bottom becomes 480*320/640 = 240. The offset of (427-240)/2 = 93
				// then centres it vertically as (0,93,320,333).
				dest.bottom = bitmap.getHeight() * bounds.right
						/ bitmap.getWidth();
				dest.offset(0, (bounds.bottom - dest.bottom) / 2);
			} else {
				dest = bounds;
			}
			canvas.drawBitmap(bitmap, null, dest, paint);
		}
		return true;
	}
	
	
	/**
	 * Passes every hostname check on to the platform's default HostnameVerifier.
	 */
	static final HostnameVerifier DO_NOT_VERIFY = new HostnameVerifier() {
		public boolean verify(String hostname, SSLSession session) {
			return HttpsURLConnection.getDefaultHostnameVerifier().verify(
					hostname, session);
		}
	};

	/**
	 * Use the platform's default certificate checks for https connections
	 */
	private static void trustAllHosts() {
		// Install the default trust managers
		try {
			// With null key and trust managers the TLS context uses the platform defaults. Its
			// factory becomes the default for every later HttpsURLConnection in the process.
			final SSLContext sc = SSLContext.getInstance("TLS");
			sc.init(null, null, new SecureRandom());
			HttpsURLConnection
					.setDefaultSSLSocketFactory(sc.getSocketFactory());
		} catch (Exception e) {
			Log.e("Home24", "SSLException " + e);
		}
	}

	  /**
	   * Answers any authentication challenge with the fixed credentials it was created with.
	   */
	  private static class SimpleAuthenticator extends Authenticator {
	      
		    private String username;
		    private String password;

		    
		    public SimpleAuthenticator(String username, String password)  {
		      this.username = username;
		      this.password = password;
		    }
		      
		    @Override
		    protected PasswordAuthentication getPasswordAuthentication() {
		    	return new PasswordAuthentication(username, password.toCharArray());
		    }
	    }

}
