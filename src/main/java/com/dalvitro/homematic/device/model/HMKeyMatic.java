/*
 * Models a device with a description object, a description value and a separate state id for
 * opening, on top of the shared HMDevice fields. Of these three, only stateOpenId can be changed
 * after construction.
 */
package com.dalvitro.homematic.device.model;

import com.dalvitro.homematic.device.tempsqlmodel.TempSqlDevice;

public class HMKeyMatic extends HMDevice {

    // Device State
    private Object description;
    /**
     * No setter exists for description or descriptionValue, so both keep their constructor values.
     */
    private String descriptionValue;

    private String stateOpenId;


    public HMKeyMatic(TempSqlDevice dev, Object icon, Object description, String descriptionValue, String stateOpenId) {
        super(dev, icon);
        this.description = description;
        this.descriptionValue = descriptionValue;
        this.setStateOpenId(stateOpenId);
    }

    public Object getDescription() {
        return description;
    }

    public String getDescriptionValue() {
        return descriptionValue;
    }

    public String getStateOpenId() {
        return stateOpenId;
    }

    public void setStateOpenId(String stateOpenId) {
        this.stateOpenId = stateOpenId;
    }

}
