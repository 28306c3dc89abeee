/*
 * Adds a description and a description value to the shared HMDevice fields. Both are fixed at
 * construction because there are no setters.
 */
package com.dalvitro.homematic.device.model;

import com.dalvitro.homematic.device.tempsqlmodel.TempSqlDevice;

public class VIRKelvin extends HMDevice {

    // Device State
    private String description;
    private String descriptionValue;

    public VIRKelvin(TempSqlDevice dev, Object icon, String description, String descriptionValue) {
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

}
