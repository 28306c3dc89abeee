package com.dalvitro.camera;

import android.content.Context;
import android.net.Uri;
import android.widget.VideoView;

/**
 * VideoView für RTSP Adressen mit ".sdp". Die URI (mit User und Passwort) wird im
 * Konstruktor gesetzt, so dass ein sofortiges start() die Wiedergabe beginnt.
 */
public class RtspVideoView extends VideoView {

	public RtspVideoView(Context context, String url, String user, String pass) {
		super(context);
		setVideoURI(Uri.parse(RtspView.withCredentials(url, user, pass)));
	}

}
