/*
 * Holds one device with a normalised type string and its own copy of the channel list.
 */
package com.dalvitro.xmlapi.model;

import java.util.ArrayList;
import java.util.List;

public class Device {
	private String name;
	private String type;
	private int iseId;
	private String address;
	private String sInterface;
	private boolean readyConfig;
	private List<DeviceChannel> channels;

	/**
	 * type and channels must not be null: createType calls trim on type, and the list copy
	 * constructor rejects null.
	 */
	public Device(String name, String type, int iseId, String address, String sInterface, boolean readyConfig, List<DeviceChannel> channels) {
		this.name = name;
		this.type = createType(type);
		this.iseId = iseId;
		this.address = address;
		this.sInterface = sInterface;
		this.readyConfig = readyConfig;

		setChannels(channels);
	}

	/**
	 * Trims, drops every hyphen and space, then upper-cases, so " HM-LC Sw1 " becomes "HMLCSW1".
	 * setType stores its argument without this step.
	 */
	public String createType(String type) {
		return type.trim().replace("-", "").replace(" ", "").replace("  ", "").toUpperCase().trim();
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public int getIseId() {
		return iseId;
	}

	public void setIseId(int iseId) {
		this.iseId = iseId;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public String getsInterface() {
		return sInterface;
	}

	public void setsInterface(String sInterface) {
		this.sInterface = sInterface;
	}

	public boolean isReadyConfig() {
		return readyConfig;
	}

	public void setReadyConfig(boolean readyConfig) {
		this.readyConfig = readyConfig;
	}

	public List<DeviceChannel> getChannels() {
		return channels;
	}

	/**
	 * Copies the list, so later changes to the caller's list don't reach the device, but
	 * getChannels hands out this copy itself.
	 */
	public void setChannels(List<DeviceChannel> channels) {
		this.channels = new ArrayList<DeviceChannel>(channels);
	}

}
