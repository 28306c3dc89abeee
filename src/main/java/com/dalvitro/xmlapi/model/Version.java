package com.dalvitro.xmlapi.model;

/**
 * The XML-API version of the CCU, as read from version.cgi, e.g. "1.16" gives version "1" and
 * sub version "16".
 */
public class Version {
	private String version;
	private String subVersion;

	public Version(String version, String subVersion) {
		this.version = version;
		this.subVersion = subVersion;
	}

	public String getVersion() {
		return version;
	}

	public String getSubVersion() {
		return subVersion;
	}

}
