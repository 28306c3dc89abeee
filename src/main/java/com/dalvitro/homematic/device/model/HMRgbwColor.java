/*
 * Models an RGBW color device with a description pair, set once in the constructor, and a
 * sevenColor flag.
 */
package com.dalvitro.homematic.device.model;

import com.dalvitro.homematic.device.tempsqlmodel.TempSqlDevice;

public class HMRgbwColor extends HMDevice {

    // Device State
    private String description;
    private String descriptionValue;

    /**
     * Starts as false and changes only through setSevenColor, because the constructor never sets
     * it.
     */
    private boolean sevenColor = false;

    public HMRgbwColor(TempSqlDevice dev, Object icon, String description, String descriptionValue) {
        super(dev, icon);
        this.description = description;
        this.descriptionValue = descriptionValue;
    }

    public String getDescription() {
        return description;
    }

    public String getDescriptionValue() {
        return descriptionValue;
    }

    public boolean isSevenColor() {
        return sevenColor;
    }

    public void setSevenColor(boolean sevenColor) {
        this.sevenColor = sevenColor;
    }
}
