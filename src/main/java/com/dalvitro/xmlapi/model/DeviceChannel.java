/*
 * Plain holder for one channel of a device; values are stored as given and getters return them
 * unchanged.
 */
package com.dalvitro.xmlapi.model;

public class DeviceChannel {
	private String name;
	private String type;
	private String address;
	/**
	 * iseId, together with name, is what XmlApiValuesQueue prints for each channel of a Device.
	 */
	private int iseId;
	private String direction;
	/**
	 * Held as an int, not as a Device reference; nothing here links it to an object.
	 */
	private int parentDevice;
	private int index;
	private int groupPartner;
	private boolean aesAvailable;
	/**
	 * transmissionMode and direction are free strings, and no set of allowed values is enforced.
	 */
	private String transmissionMode;
	private boolean visible;
	private boolean readyConfig;
	private boolean operate;

	/**
	 * Stores all thirteen arguments without checks or conversion. The int parameters parentDevice,
	 * index and groupPartner sit next to each other, and so do the booleans visible, readyConfig
	 * and operate, so a swapped argument compiles silently; keep call sites in this order.
	 */
	public DeviceChannel(String name, String type, String address, int iseId, String direction, int parentDevice, int index, int groupPartner, boolean aesAvailable,
			String transmissionMode, boolean visible, boolean readyConfig, boolean operate) {
		this.name = name;
		this.type = type;
		this.address = address;
		this.iseId = iseId;
		this.direction = direction;
		this.parentDevice = parentDevice;
		this.index = index;
		this.groupPartner = groupPartner;
		this.aesAvailable = aesAvailable;
		this.transmissionMode = transmissionMode;
		this.visible = visible;
		this.readyConfig = readyConfig;
		this.operate = operate;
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

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public int getIseId() {
		return iseId;
	}

	public void setIseId(int iseId) {
		this.iseId = iseId;
	}

	public String getDirection() {
		return direction;
	}

	public void setDirection(String direction) {
		this.direction = direction;
	}

	public int getParentDevice() {
		return parentDevice;
	}

	public void setParentDevice(int parentDevice) {
		this.parentDevice = parentDevice;
	}

	public int getIndex() {
		return index;
	}

	public void setIndex(int index) {
		this.index = index;
	}

	public int getGroupPartner() {
		return groupPartner;
	}

	public void setGroupPartner(int groupPartner) {
		this.groupPartner = groupPartner;
	}

	public boolean isAesAvailable() {
		return aesAvailable;
	}

	public void setAesAvailable(boolean aesAvailable) {
		this.aesAvailable = aesAvailable;
	}

	public String getTransmissionMode() {
		return transmissionMode;
	}

	public void setTransmissionMode(String transmissionMode) {
		this.transmissionMode = transmissionMode;
	}

	/**
	 * Named get rather than is, unlike the other boolean accessors here, so callers must use
	 * getVisible.
	 */
	public boolean getVisible() {
		return visible;
	}

	public void setVisible(boolean visible) {
		this.visible = visible;
	}

	public boolean isOperate() {
		return operate;
	}

	public void setOperate(boolean operate) {
		this.operate = operate;
	}

	public boolean isReadyConfig() {
		return readyConfig;
	}

	public void setReadyConfig(boolean readyConfig) {
		this.readyConfig = readyConfig;
	}

}
