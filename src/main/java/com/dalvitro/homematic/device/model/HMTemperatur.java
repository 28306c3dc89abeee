/*
 * Models a temperature sensor with temperature and humidity text plus a combined list of extra
 * labels and values. The constructor may seed the extra pair, and addExtraBezAndValue appends
 * further entries joined with "<br>".
 */
package com.dalvitro.homematic.device.model;

import com.dalvitro.homematic.device.tempsqlmodel.TempSqlDevice;

public class HMTemperatur extends HMDevice {

    // Device State
    private String temperature;
    private String humidity;

    // Für eine vereinigung mehrere Daten eines Devices
    private String extraBez;
    private String extraValue;


    public HMTemperatur(TempSqlDevice dev, Object icon, String temperature, String humidity, String extraBez, String extraValue) {
        super(dev, icon);
        this.temperature = temperature;
        this.humidity = humidity;
        // Passing null for extraBez here makes the first addExtraBezAndValue call start a fresh
        // list instead of appending.
        this.setExtraBez(extraBez);
        this.setExtraValue(extraValue);
    }

    public String getTemperature() {
        return temperature;
    }

    public void setTemperature(String temperature) {
        this.temperature = temperature;
    }

    public String getHumidity() {
        return humidity;
    }

    public void setHumidity(String humidity) {
        this.humidity = humidity;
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
        if (extraValue != null) {
            // The unit is dropped when the value contains "%" after its first character, so "55%"
            // with unit "%" stays "55%". A "%" at position 0 does not count, because indexOf
            // returns 0 there.
            if (extraValue.indexOf("%") > 0) {
                unit = "";
            }

            // An empty value adds nothing. Otherwise the unit is appended without checking whether
            // the value already contains it, so "21.5" with unit "C" becomes "21.5C".
            if (!extraValue.equals("")) {
                if (this.extraBez == null) {
                    this.extraBez = extraBez;
                    this.extraValue = extraValue + unit;
                } else {
                    // Later entries join with "<br>": "Temp" and "21.5C" plus the call ("Feuchte",
                    // "55%", "%") give "Temp<br>Feuchte" and "21.5C<br>55%".
                    this.extraBez = this.extraBez + "<br>" + extraBez;
                    this.extraValue = this.extraValue + "<br>" + extraValue + unit;
                }

            }
        }
    }


}
