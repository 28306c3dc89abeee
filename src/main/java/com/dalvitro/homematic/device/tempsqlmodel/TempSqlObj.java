package com.dalvitro.homematic.device.tempsqlmodel;

/**
 * One datapoint row of a channel, as read from the database. All values are stored as given; null
 * stays null.
 */
public class TempSqlObj {

	// statelist.channel_name
	private String channelName;
	// ise_id des Kanals
	private String channelId;
	// ise_id des Datenpunkts
	private String stateId;
	// Datenpunkt-Typ, z.B. STATE, LEVEL, PRESS_SHORT
	private String stateType;
	// devicelist.device_type
	private String deviceType;
	// "true", "false" oder ""
	private String operate;

	public TempSqlObj(String channelName,
					String channelId,
					String stateId,
					String stateType,
					String deviceType,
					String operate) {
		this.channelName = channelName;
		this.channelId = channelId;
		this.stateId = stateId;
		this.stateType = stateType;
		this.deviceType = deviceType;
		this.operate = operate;
	}

	/**
	 * @return the channelName
	 */
	public String getChannelName() {
		return channelName;
	}

	/**
	 * @return the channelId
	 */
	public String getChannelId() {
		return channelId;
	}

	/**
	 * @return the stateId
	 */
	public String getStateId() {
		return stateId;
	}

	/**
	 * @param stateId the stateId to set
	 */
	public void setStateId(String stateId) {
		this.stateId = stateId;
	}

	/**
	 * @return the stateType
	 */
	public String getStateType() {
		return stateType;
	}

	/**
	 * @return the deviceType
	 */
	public String getDeviceType() {
		return deviceType;
	}

	/**
	 * @return the operate
	 */
	public String getOperate() {
		return operate;
	}

}
