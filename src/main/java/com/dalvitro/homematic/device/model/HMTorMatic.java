/*
 * Models a door or gate device with a description pair and four fixed state codes: 0 for closed, 1
 * for open, 2 for ventilation and 3 for unknown.
 */
package com.dalvitro.homematic.device.model;

import com.dalvitro.homematic.device.tempsqlmodel.TempSqlDevice;

// Festelegen für Geschlossen, Offen, Kippen und Unklar
public class HMTorMatic extends HMDevice {

    // Device State
    private String description;
    private String descriptionValue;

    public HMTorMatic(TempSqlDevice dev, Object ico, String description, String descriptionValue) {
        super(dev, ico);
        this.description = description;
        this.descriptionValue = descriptionValue;
    }

    public String getDescription() {
        return description;
    }

    public String getDescriptionValue() {
        return descriptionValue;
    }

    /**
     * The code getters return constants and read no instance state, so every HMTorMatic reports
     * the same four values.
     */
    public int getValueforClosed() {
        return 0;
    }

    public int getValueforOpen() {
        return 1;
    }

    public int getValueforVentilation() {
        return 2;
    }

    public int getValueforUnknown() {
        return 3;
    }

}
