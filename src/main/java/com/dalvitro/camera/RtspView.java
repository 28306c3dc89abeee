package com.dalvitro.camera;

import android.content.Context;
import android.media.MediaPlayer;
import android.net.Uri;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

/**
 * Diese Klasse spielt einen RTSP Stream über einen MediaPlayer auf ihrem SurfaceView ab.
 * Die Wiedergabe startet von selbst, sobald die Surface existiert; close() beendet sie.
 */
public class RtspView extends SurfaceView implements SurfaceHolder.Callback,
		MediaPlayer.OnPreparedListener {

	private static final String LOG_TAG = "Home24-RtspView";
	private final String url;
	private MediaPlayer mediaPlayer;

	public RtspView(Context context, String url, String user, String pass) {
		super(context);
		this.url = withCredentials(url, user, pass);
		getHolder().addCallback(this);
	}

	/**
	 * Ergänzt fehlendes "rtsp://" und setzt User und Passwort in die URL
	 * (rtsp://user:pass@host...), wenn beide gesetzt sind.
	 */
	static String withCredentials(String url, String user, String pass) {
		String scheme = "rtsp://";
		int index = url.indexOf("://");
		if (index >= 0) {
			scheme = url.substring(0, index + 3);
			url = url.substring(index + 3);
		}
		if (user != null && pass != null && user.length() > 0 && pass.length() > 0) {
			url = Uri.encode(user) + ":" + Uri.encode(pass) + "@" + url;
		}
		return scheme + url;
	}

	public void surfaceCreated(SurfaceHolder holder) {
		try {
			mediaPlayer = new MediaPlayer();
			mediaPlayer.setDisplay(holder);
			mediaPlayer.setOnPreparedListener(this);
			mediaPlayer.setDataSource(url);
			mediaPlayer.prepareAsync();
		} catch (Exception e) {
			Log.e(LOG_TAG, "RTSP " + e);
			close();
		}
	}

	public void surfaceChanged(SurfaceHolder holder, int format, int w, int h) {
	}

	public void surfaceDestroyed(SurfaceHolder holder) {
		close();
	}

	public void onPrepared(MediaPlayer mp) {
		mp.start();
	}

	/** Stoppt und gibt den Player frei; mehrfacher Aufruf ist ohne Wirkung. */
	public void close() {
		if (mediaPlayer != null) {
			mediaPlayer.release();
			mediaPlayer = null;
		}
	}

}
