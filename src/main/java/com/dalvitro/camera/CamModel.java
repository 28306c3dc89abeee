/*
 * Holds one camera's settings and converts its codec between the enum, a list position (JPEG 0,
 * MJPEG 1, RTSP 2) and an upper-case name.
 */
package com.dalvitro.camera;

public class CamModel {

	public static enum Codec {
		JPEG, MJPEG, RTSP
	}
	public int id;
	public String name;
	public String url;
	public Codec codec;
	public String user;
	public String pass;
	public boolean activeHome;
	
	/**
	 * A null codec reads as position 0, the same as JPEG.
	 */
	public int getCodecPosition() {
		int position = 0;
		if (codec == Codec.JPEG) position = 0;
		if (codec == Codec.MJPEG) position = 1;
		if (codec == Codec.RTSP) position = 2;
		return position;
	}
	/**
	 * A null codec reads as "JPEG".
	 */
	public String getCodecString() {
		String codecString = "JPEG";
		if (codec == Codec.JPEG) codecString = "JPEG";
		if (codec == Codec.MJPEG) codecString = "MJPEG";
		if (codec == Codec.RTSP) codecString = "RTSP";
		return codecString;		
	}	
	/**
	 * Only maps the position to a codec and leaves this instance unchanged; any position other
	 * than 1 or 2 gives JPEG.
	 */
	public Codec getCodec(int position) {
		Codec cc = Codec.JPEG;
		if (position == 0) cc = Codec.JPEG;
		if (position == 1) cc = Codec.MJPEG;
		if (position == 2) cc = Codec.RTSP;
		return cc;
	}
	/**
	 * Positions outside 0 to 2, such as 3 or -1, fall back to JPEG.
	 */
	public void setCodecPosition(int position) {
		if (position == 0) codec = Codec.JPEG;
		else if (position == 1) codec = Codec.MJPEG;
		else if (position == 2) codec = Codec.RTSP;
		else codec = Codec.JPEG;
	}
	/**
	 * Matching ignores case, so "mjpeg" gives MJPEG; unknown names fall back to JPEG, and a null
	 * name throws NullPointerException.
	 */
	public void setCodec(String codecNew) {
		codecNew = codecNew.toUpperCase();
		if (codecNew.equals("JPEG")) codec = Codec.JPEG;
		else if (codecNew.equals("MJPEG")) codec = Codec.MJPEG;
		else if (codecNew.equals("RTSP")) codec = Codec.RTSP;
		else codec = Codec.JPEG;
	}
	/**
	 * Parses the name the same way as setCodec(String) but returns the result without changing
	 * this instance.
	 */
	public Codec getCodec(String codecNew) {
		codecNew = codecNew.toUpperCase();
		if (codecNew.equals("JPEG")) return Codec.JPEG;
		if (codecNew.equals("MJPEG")) return Codec.MJPEG;
		if (codecNew.equals("RTSP")) return Codec.RTSP;
		return Codec.JPEG;
	}
	/**
	 * Stores the enum as given, so a null codec stays null.
	 */
	public CamModel(int id, String name, String url, Codec codecs, String user,
			String pass, boolean activeHome) {
		this.id = id;
		this.name = name;
		this.url = url;
		this.codec = codecs;
		this.user = user;
		this.pass = pass;
		this.activeHome = activeHome;
	}	
	/**
	 * Goes through setCodec, so the name is matched without regard to case and falls back to JPEG.
	 */
	public CamModel(int id, String name, String url, String codecs, String user,
			String pass, boolean activeHome) {
		this.id = id;
		this.name = name;
		this.url = url;
		setCodec(codecs);
		this.user = user;
		this.pass = pass;
		this.activeHome = activeHome;
	}

	public int getId() {
		return id;
	}
	public void setId(int id) {
		this.id = id;
	}
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	public String getUrl() {
		return url;
	}
	public void setUrl(String url) {
		this.url = url;
	}
	public Codec getCodec() {
		return codec;
	}
	public void setCodec(Codec codecs) {
		this.codec = codecs;
	}
	public String getUser() {
		return user;
	}
	public void setUser(String user) {
		this.user = user;
	}
	public String getPass() {
		return pass;
	}
	public void setPass(String pass) {
		this.pass = pass;
	}
	public boolean isActiveHome() {
		return activeHome;
	}
	public void setActiveHome(boolean activeHome) {
		this.activeHome = activeHome;
	}

}
