package com.dalvitro.homematic.device.tempsqlmodel;

/**
 * A TempSqlObj that also carries a state's name, unit, value and an invert flag, plus a separate
 * stateBez text.
 */
public class TempSqlDevice extends TempSqlObj {

	/**
	 * Starts as an empty string and is not set by the constructor. Only setStateBez changes it.
	 */
	private String stateBez = "";
	private String stateName;
	private String stateValueUnit;
	private String stateValue;
	private boolean invert;

	public TempSqlDevice(String channelName,	
					String channelId, 
					String stateId,	
					String stateType, 		
					String deviceType,
					String operate,
					String stateName,
					String stateValueUnit,
					String stateValue,
					boolean invert) {
		
		super(channelName,	
				channelId, 
				stateId, 		
				stateType,	
				deviceType,		
				operate);
		
		// The values are stored as given. A null argument stays null and does not fall back to a
		// default.
		this.stateName = stateName;
		this.stateValueUnit = stateValueUnit;
		this.stateValue = stateValue;
		this.invert = invert;
		
	}

	/**
	 * @return the stateBez
	 */
	public String getStateBez() {
		return stateBez;
	}
	
	/**
	 * @param stateBez the stateBez to set
	 */
	public void setStateBez(String stateBez) {
		this.stateBez = stateBez;
	}
	
	
	/**
	 * @return the stateName
	 */
	public String getStateName() {
		return stateName;
	}
	/**
	 * @param stateName the stateName to set
	 */
	public void setStateName(String stateName) {
		this.stateName = stateName;
	}
	
	/**
	 * @return the stateValueUnit
	 */
	public String getStateValueUnit() {
		return stateValueUnit;
	}
	/**
	 * @param stateValueUnit the stateValueUnit to set
	 */
	public void setStateValueUnit(String stateValueUnit) {
		this.stateValueUnit = stateValueUnit;
	}
	/**
	 * @return the stateValue
	 */
	public String getStateValue() {
		return stateValue;
	}
	/**
	 * @param stateValue the stateValue to set
	 */
	public void setStateValue(String stateValue) {
		this.stateValue = stateValue;
	}
	
	
	/**
	 * @return the invert
	 */
	public boolean isInvert() {
		return invert;
	}
	/**
	 * @param invert the invert to set
	 */
	public void setInvert(boolean invert) {
		this.invert = invert;
	}

}
