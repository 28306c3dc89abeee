/*
 * Models a climate device with a set-point value, a description pair and a combined list of extra
 * labels and values. The constructor fills the set point and the description fields through their
 * setters and leaves the extra pair null. addExtraBezAndValue then builds both strings entry by
 * entry, joined with "<br>".
 */
package com.dalvitro.homematic.device.model;

import com.dalvitro.homematic.device.tempsqlmodel.TempSqlDevice;

public class HMKlima extends HMDevice {

    // Solltemperatur Klima
    private String setPointValue;

    // Device State
    private String description;
    private String descriptionValue;

    // FÃ¼r eine vereinigung mehrere Daten eines Devices
    private String extraBez;
    private String extraValue;


    public HMKlima(TempSqlDevice dev, Object icon, String setPoint, String description, String descriptionValue) {
        super(dev, icon);
        this.setSetPointValue(setPoint);
        this.setDescription(description);
        this.setDescriptionValue(descriptionValue);
    }

    public String getSetPointValue() {
        return setPointValue;
    }

    public void setSetPointValue(String setPoint) {
        this.setPointValue = setPoint;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getDescriptionValue() {
        return descriptionValue;
    }

    public void setDescriptionValue(String descriptionValue) {
        this.descriptionValue = descriptionValue;
    }

    public String getExtraBez() {
        return extraBez;
    }

    public void setExtraBez(String extraBez) {
        this.extraBez = extraBez;
    }

    public String getExtraValue() {
        return extraValue;
    }

    public void setExtraValue(String extraValue) {
        this.extraValue = extraValue;
    }


    /**
     * MEthode nimmt eine Bezeichnung und den dazur passenden Wert entgegen
     *
     * @param extraBez     - Bezeichnung eines Beschreibungswert eines Device
     * @param extraValue   - Wert zu diser Bezeichnung
     * @param unit         - Einheit nach den Wert
     */
    public void addExtraBezAndValue(String extraBez, String extraValue, String unit) {
        // Null or empty values are skipped entirely, so their label is dropped as well.
        if (extraValue != null && !extraValue.equals("")) {
            // Whether this is the first entry depends only on extraBez being null, so setExtraBez
            // and setExtraValue keep the two lists in step only when they are used together.
            if (this.extraBez == null) {
                this.extraBez = extraBez;
                // The unit is appended only when the value does not already contain it: value
                // "3.0" with unit "V" becomes "3.0V", while "3.0V" stays as it is.
                if (extraValue.indexOf(unit) < 0) {
                    this. extraValue = extraValue + unit;
                } else {
                    this. extraValue = extraValue;
                }
            } else {
                // Later entries are appended after "<br>": existing "A" and "3.0V" plus the call
                // ("B", "45", "%") give "A<br>B" and "3.0V<br>45%".
                this. extraBez = this. extraBez + "<br>" + extraBez;
                if (extraValue.indexOf(unit) < 0) {
                    this. extraValue = this. extraValue + "<br>" + extraValue + unit;
                } else {
                    this. extraValue = this.extraValue + "<br>" + extraValue;
                }
            }

        }
    }

}
