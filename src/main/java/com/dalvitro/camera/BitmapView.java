package com.dalvitro.camera;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Canvas;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import java.io.IOException;

/**
 * Diese Klasse erstelle einen SurfaceView, auf den dieKamera zeichnet.
 * Beinhaltet den CanvasThread zum Anzeigen auf dem Device
 * 
 */
public class BitmapView extends SurfaceView implements SurfaceHolder.Callback {

	private SurfaceHolder mSurfaceHolder;
	private CanvasThread canvasThread;
	private Context context;
	private static final String LOG_TAG = "Home24-BitmapView";
	private String url = "";
	private String user = "";
	private String pass = "";
    private int viewWidth = 0;
    private int viewHeight = 0;
    private int camHeight = 0;
    private int camWidth = 0;
    private int paddingTop = 0;
    private int paddingLeft = 0;
    private boolean preserveAspectRatio = true;
    
    SharedPreferences myPreferences;
    private BitmapCamera camera;
    
	public BitmapView(Context context, String url, String user, String pass) {
		super(context);
		this.context=context;	
		if (!url.startsWith("http")) {
			url = "http://" + url;
		}
		this.url = url;
		this.user = user;
		this.pass = pass;

		init(context);
		canvasThread = new CanvasThread();
	}

	private void init(Context context) {

		mSurfaceHolder = getHolder();
		mSurfaceHolder.addCallback(this);
		setFocusable(true);
		viewWidth = getWidth();
		viewHeight = getHeight();
		camSize(viewWidth, viewHeight);
		
	}

	
	public void surfaceChanged(SurfaceHolder holder, int format, int w, int h){

		setSurfaceSize(w, h);

		Thread thread = new Thread(new Runnable() {
			public void run() {
				Canvas c = null;
				try {
					c = mSurfaceHolder.lockCanvas(null);
					camera.captureAndDraw(c);
				} catch (IOException e) {
					Log.e(LOG_TAG, e.getMessage(), e);
				} catch (Exception e) {
					Log.e(LOG_TAG, e.getMessage(), e);
				} finally {
					// do this in a finally so that if an exception is thrown
					// during the above, we don't leave the Surface in an
					// inconsistent state
					if (c != null) {
						mSurfaceHolder.unlockCanvasAndPost(c);
					}
				}
			}
		});
		thread.start();
	}


	public void surfaceCreated(SurfaceHolder holder) {

		init(context);
		camera = new BitmapCamera(context, url, user, pass, camWidth, camHeight,
				paddingTop, paddingLeft, preserveAspectRatio);
		
		if (camera != null) {
			canvasThread = new CanvasThread();
			canvasThread.setRunning(true);
			canvasThread.start();
		}			
		
	}


	public void surfaceDestroyed(SurfaceHolder holder) {
		// we have to tell thread to shut down & wait for it to finish, or else
		// it might touch the Surface after we return and explode
		boolean retry = true;
		canvasThread.setRunning(false);
		canvasThread.interrupt();
		camera = null;
		while (retry) {
			try {
				canvasThread.join();
				retry = false;
			} catch (InterruptedException e) {
				Log.e(LOG_TAG, e.getMessage(), e);
			}
		}
	}

	/**
	 * @param width
	 *            the width to set
	 */
	public void setSurfaceSize(int width, int height) {
		// synchronized to make sure these all change atomically
		synchronized (mSurfaceHolder) {
			viewWidth = width;
			viewHeight = height;
			Log.d(LOG_TAG, "Surface " + viewWidth + " - " + viewHeight);
		}
	}

	private class CanvasThread extends Thread {
		private volatile boolean running;

		public void setRunning(boolean running) {
			this.running = running;
		}

		/**
		 * @see java.lang.Runnable#run()
		 */
		@Override
		public void run() {
			Canvas c;
			while (running) {
				c = null;
				boolean failed = false;
				try {
					c = mSurfaceHolder.lockCanvas(null);
					synchronized (mSurfaceHolder) {
						camera.captureAndDraw(c);
					}
				} catch (Exception e) {
					// A frame that fails is reported, and the next one is tried a second later
					if (running) {
						Log.e(LOG_TAG, "Camera " + url + ": " + e);
						failed = true;
					}
				} finally {
					// do this in a finally so that if an exception is thrown
					// during the above, we don't leave the Surface in an
					// inconsistent state
					if (c != null) {
						mSurfaceHolder.unlockCanvasAndPost(c);
					}
				}
				if (failed) {
					try {
						sleep(1000);
					} catch (InterruptedException e) {
					}
				}
			}
		}

	}


	private void camSize(int width, int height) {

		int myHeight = height;
		int myWidth = width;
		float bmasp = 1.33333f;

		if (myHeight > myWidth) {
			// hochformat
			camWidth = myWidth;
			camHeight = (int) (camWidth * bmasp);
			paddingTop = (myHeight - camHeight) / 2;
			paddingLeft = 0;
			preserveAspectRatio = true;
		}
		else
		{
			// querformat
			camHeight = myHeight;
			camWidth = (int) (camHeight * bmasp);
			paddingTop = 0;
			paddingLeft = (myWidth - camWidth) / 2;
			preserveAspectRatio = false;
		}

		Log.d(LOG_TAG, "Cam " + camWidth + " - " + camHeight + " / "
				+ paddingLeft);

	}	

}
