/*
 * Models a switch or scene device. The caller supplies descriptionValue, while stateValue and
 * invert are read from the same TempSqlDevice row that HMDevice copies its fields from.
 */
package com.dalvitro.homematic.device.model;

import com.dalvitro.homematic.device.tempsqlmodel.TempSqlDevice;

/**
 *
 * @description Homematic Device Switch und Scenen
 *
 */
public class HMSwitch extends HMDevice {
    private String descriptionValue;
    private String stateValue;
    private boolean invert;


    public HMSwitch(TempSqlDevice dev, Object icon, String descriptionValue) {
        super(dev, icon);
        this.descriptionValue = descriptionValue;
        // Both values are taken from dev after super(dev, icon), so a new switch reflects that
        // row's state until the setters change it.
        this.setStateValue(dev.getStateValue());
        this.invert = dev.isInvert();
    }


    public String getDescriptionValue() {
        return descriptionValue;
    }


    public void setDescriptionValue(String descriptionValue) {
        this.descriptionValue = descriptionValue;
    }


    public String getStateValue() {
        return stateValue;
    }

    public void setStateValue(String stateValue) {
        this.stateValue = stateValue;
    }

    public boolean isInvert() {
        return invert;
    }

    public void setInvert(boolean invert) {
        this.invert = invert;
    }


}
