package com.dalvitro.camera;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.dalvitro.connection.Base64;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.EOFException;
import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Diese Klasse erstellt einen SurfaceView, auf dem ein MJPEG Stream
 * (multipart/x-mixed-replace über http) Bild für Bild gezeigt wird.
 * 
 * setSource startet den Lese-Thread; gezeichnet wird, sobald die Surface existiert.
 * stopPlayback beendet Thread und Verbindung.
 */
public class MjpegView extends SurfaceView implements SurfaceHolder.Callback {

	private static final String LOG_TAG = "Home24-MjpegView";
	private static final Pattern CONTENT_LENGTH = Pattern.compile(
			"content-length:\\s*(\\d+)", Pattern.CASE_INSENSITIVE);

	private final SurfaceHolder mSurfaceHolder;
	private final Paint paint = new Paint();
	private final Paint fpsPaint = new Paint();
	private PlaybackThread thread;
	private volatile boolean surfaceDone = false;
	private volatile boolean showFps = false;
	private int viewWidth = 0;
	private int viewHeight = 0;

	public MjpegView(Context context) {
		super(context);
		mSurfaceHolder = getHolder();
		mSurfaceHolder.addCallback(this);
		setFocusable(true);
		paint.setFilterBitmap(true);
		fpsPaint.setColor(Color.WHITE);
		fpsPaint.setTextSize(24);
		fpsPaint.setShadowLayer(2, 1, 1, Color.BLACK);
	}

	/**
	 * Setzt die Quelle und startet das Lesen im Hintergrund; Basic Auth, wenn User
	 * und Passwort gesetzt sind.
	 */
	public void setSource(Context context, String url, String user, String pass) {
		stopPlayback();
		if (!url.startsWith("http")) {
			url = "http://" + url;
		}
		thread = new PlaybackThread(url, user, pass);
		thread.start();
	}

	/** Beide Aufrufer setzen 4: eingepasst mit Seitenverhältnis, der einzige Modus, der gezeichnet wird. */
	public void setDisplayMode(int mode) {
	}

	public void showFps(boolean show) {
		showFps = show;
	}

	/** Beendet Thread und Verbindung; ohne laufenden Stream ohne Wirkung. */
	public void stopPlayback() {
		if (thread != null) {
			thread.finish();
			thread = null;
		}
	}

	public void surfaceCreated(SurfaceHolder holder) {
		surfaceDone = true;
	}

	public void surfaceChanged(SurfaceHolder holder, int format, int w, int h) {
		synchronized (mSurfaceHolder) {
			viewWidth = w;
			viewHeight = h;
		}
	}

	public void surfaceDestroyed(SurfaceHolder holder) {
		// nach der Rückkehr darf der Thread die Surface nicht mehr anfassen
		synchronized (mSurfaceHolder) {
			surfaceDone = false;
		}
	}

	private Rect destRect(int bmw, int bmh) {
		float aspect = (float) bmw / (float) bmh;
		bmw = viewWidth;
		bmh = (int) (viewWidth / aspect);
		if (bmh > viewHeight) {
			bmh = viewHeight;
			bmw = (int) (viewHeight * aspect);
		}
		int left = (viewWidth - bmw) / 2;
		int top = (viewHeight - bmh) / 2;
		return new Rect(left, top, left + bmw, top + bmh);
	}

	private void drawFrame(Bitmap bitmap, int fps) {
		synchronized (mSurfaceHolder) {
			if (!surfaceDone) {
				return;
			}
			Canvas c = null;
			try {
				c = mSurfaceHolder.lockCanvas();
				if (c != null) {
					c.drawColor(Color.BLACK);
					c.drawBitmap(bitmap, null, destRect(bitmap.getWidth(), bitmap.getHeight()), paint);
					if (showFps) {
						c.drawText(fps + " fps", 10, 30, fpsPaint);
					}
				}
			} finally {
				if (c != null) {
					mSurfaceHolder.unlockCanvasAndPost(c);
				}
			}
		}
	}

	/**
	 * Liest ein Bild aus dem Stream: die Bytes bis zum JPEG-Start (FF D8) sind die Kopfzeilen
	 * des Teils. Mit Content-Length wird genau so viel gelesen, sonst bis zum JPEG-Ende (FF D9).
	 */
	private static byte[] readFrame(DataInputStream in) throws IOException {
		ByteArrayOutputStream header = new ByteArrayOutputStream();
		int prev = -1;
		int b;
		while ((b = in.read()) >= 0 && !(prev == 0xFF && b == 0xD8)) {
			header.write(b);
			prev = b;
		}
		if (b < 0) {
			throw new EOFException("end of stream");
		}
		Matcher m = CONTENT_LENGTH.matcher(header.toString("ISO-8859-1"));
		if (m.find()) {
			byte[] frame = new byte[Integer.parseInt(m.group(1))];
			frame[0] = (byte) 0xFF;
			frame[1] = (byte) 0xD8;
			in.readFully(frame, 2, frame.length - 2);
			return frame;
		}
		ByteArrayOutputStream jpeg = new ByteArrayOutputStream();
		jpeg.write(0xFF);
		jpeg.write(0xD8);
		prev = -1;
		while ((b = in.read()) >= 0) {
			jpeg.write(b);
			if (prev == 0xFF && b == 0xD9) {
				return jpeg.toByteArray();
			}
			prev = b;
		}
		throw new EOFException("end of stream");
	}

	private class PlaybackThread extends Thread {
		private final String url;
		private final String user, pass;
		private volatile boolean running = true;
		private volatile HttpURLConnection uc;

		PlaybackThread(String url, String user, String pass) {
			this.url = url;
			this.user = user;
			this.pass = pass;
		}

		void finish() {
			running = false;
			// schließt den Socket, damit ein blockierendes read zurückkehrt
			HttpURLConnection c = uc;
			if (c != null) {
				c.disconnect();
			}
		}

		@Override
		public void run() {
			try {
				uc = (HttpURLConnection) new URL(url).openConnection();
				uc.setConnectTimeout(CameraSettings.CONNECT_TIMEOUT);
				uc.setReadTimeout(CameraSettings.CONNECT_TIMEOUT);
				if (user != null && pass != null && user.length() > 0 && pass.length() > 0) {
					String userpass = user + ":" + pass;
					uc.setRequestProperty("Authorization", "Basic " + Base64.encodeBytes(userpass.getBytes()));
				}
				if (!running) {
					return;
				}
				if (uc.getResponseCode() != HttpURLConnection.HTTP_OK) {
					Log.e(LOG_TAG, "Error: HTTP Code " + uc.getResponseCode());
					return;
				}
				DataInputStream in = new DataInputStream(new BufferedInputStream(uc.getInputStream()));
				long second = System.currentTimeMillis();
				int frames = 0;
				int fps = 0;
				while (running) {
					byte[] frame = readFrame(in);
					Bitmap bitmap = BitmapFactory.decodeByteArray(frame, 0, frame.length);
					if (bitmap == null) {
						continue;
					}
					frames++;
					if (System.currentTimeMillis() - second >= 1000) {
						fps = frames;
						frames = 0;
						second = System.currentTimeMillis();
					}
					if (running) {
						drawFrame(bitmap, fps);
					}
				}
			} catch (Exception e) {
				if (running) {
					Log.e(LOG_TAG, "Stream " + url + ": " + e);
				}
			} finally {
				if (uc != null) {
					uc.disconnect();
				}
			}
		}
	}

}
