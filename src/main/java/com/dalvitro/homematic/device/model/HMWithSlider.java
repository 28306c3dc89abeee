/*
 * Models a slider-driven device. It keeps a description pair, the state value read from the
 * TempSqlDevice row, a separate state id for stopping, and an Object field named HMWithSlider.
 * Only the description pair and the state value are filled by the constructor, so stopIseId stays
 * null until setStopIseId is called.
 */
package com.dalvitro.homematic.device.model;

import com.dalvitro.homematic.device.tempsqlmodel.TempSqlDevice;

public class HMWithSlider extends HMDevice {

    // Device State
    private String description;
    private String descriptionValue;
    private String stateValue;

    // State ID for stop
    private String stopIseId;

    /**
     * Stays null until setHMWithSlider is called; nothing in this class reads it except its
     * getter.
     */
    private Object HMWithSlider;


    public HMWithSlider(TempSqlDevice dev, Object icon, String description, String descriptionValue) {
        super(dev, icon);
        // As in HMSwitch, stateValue is copied from the row, so it reflects that row's state at
        // construction.
        this.setStateValue(dev.getStateValue());
        this.setDescription(description);
        this.descriptionValue = descriptionValue;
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

    public Object getHMWithSlider() {
        return HMWithSlider;
    }

    public void setHMWithSlider(Object hMWithSlider) {
        HMWithSlider = hMWithSlider;
    }


    public String getDescription() {
        return description;
    }


    public void setDescription(String description) {
        this.description = description;
    }


    public String getStopIseId() {
        return stopIseId;
    }


    public void setStopIseId(String stopIseId) {
        this.stopIseId = stopIseId;
    }


}
