package com.dalvitro.camera;

public class CameraSettings {

	public static int CONNECT_TIMEOUT = 6000; // Verbindungstimeout 6000ms = 6sec.

}
