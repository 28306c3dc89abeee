/*
 * Models a device that shows a description pair, an invert flag given by the caller, and a
 * combined list of extra labels and values. The constructor leaves the extra pair null.
 * addExtraBezAndValue builds both strings entry by entry with "<br>" between them, and the setters
 * can replace them as a whole.
 */
package com.dalvitro.homematic.device.model;

import com.dalvitro.homematic.device.tempsqlmodel.TempSqlDevice;

public class HMValues extends HMDevice {

    // Device State
    private String description;
    private String descriptionValue;

    /**
     * Taken from the constructor argument, unlike HMSwitch, which reads it from the TempSqlDevice
     * row.
     */
    private boolean invert;

    // Für sekundäre Daten eines Devices
    private String extraBez;
    private String extraValue;


    public HMValues(TempSqlDevice dev, Object icon, String description, String descriptionValue, boolean invert) {
        super(dev, icon);
        this.description = description;
        this.descriptionValue = descriptionValue;
        this.invert = invert;
    }

    public void setDescription(String description) {
        this.description = description;
    }


    public void setDescriptionValue(String descriptionValue) {
        this.descriptionValue = descriptionValue;
    }


    public void setExtraBez(String extraBez) {
        this.extraBez = extraBez;
    }


    public void setExtraValue(String extraValue) {
        this.extraValue = extraValue;
    }

    public String getDescription() {
        return description;
    }

    public String getDescriptionValue() {
        return descriptionValue;
    }

    public boolean isInvert() {
        return invert;
    }

    public void setInvert(boolean invert) {
        this.invert = invert;
    }

    public String getExtraBez() {
        return extraBez;
    }

    /**
     * MEthode nimmt eine Bezeichnung und den dazur passenden Wert entgegen
     *
     * @param extraBez     - Bezeichnung eines Beschreibungswert eines Device
     * @param extraValue   - Wert zu diser Bezeichnung
     * @param unit         - Einheit nach den Wert
     */
    public void addExtraBezAndValue(String extraBez, String extraValue, String unit) {
        // Null or empty values are ignored, so their label never appears.
        if (extraValue != null && !extraValue.equals("")) {
            // The first entry is detected only by extraBez being null. After setExtraBez is called
            // with non-null text, the next call appends to that text.
            if (this.extraBez == null) {
                this.extraBez = extraBez;
                // The unit is added only if the value does not already contain it: ("Power", "12",
                // "W") gives "12W", and ("Power", "12W", "W") keeps "12W".
                if (extraValue.indexOf(unit) < 0) {
                    this.extraValue = extraValue + unit;
                } else {
                    this.extraValue = extraValue;
                }
            } else {
                // A second call such as ("Energy", "3", "kWh") then gives "Power<br>Energy" and
                // "12W<br>3kWh".
                this.extraBez = this.extraBez + "<br>" + extraBez;
                if (extraValue.indexOf(unit) < 0) {
                    this.extraValue = this.extraValue + "<br>" + extraValue + unit;
                } else {
                    this.extraValue = this.extraValue + "<br>" + extraValue;
                }
            }

        }
    }

    public String getExtraValue() {
        return extraValue;
    }
}
