/*
 * Models a push-button device by adding a short and a long label text to the shared fields from
 * HMDevice.
 */
package com.dalvitro.homematic.device.model;

import com.dalvitro.homematic.device.tempsqlmodel.TempSqlDevice;

public class HMKey extends HMDevice {

    //Kurztext für Taster
    private String textKeyShort;

    //Langtext für Taster
    private String textKeyLong;


    /**
     * With this constructor both label texts stay null until their setters are called.
     */
    public HMKey(TempSqlDevice dev, Object icon) {
        super(dev, icon);
    }

    /**
     * The short text comes first and the long text second, matching the parameter names.
     */
    public HMKey(TempSqlDevice dev, Object icon, String textKeyShort, String textKeyLong) {
        super(dev, icon);
        this.textKeyLong = textKeyLong;
        this.textKeyShort = textKeyShort;
    }

    public String getTextKeyShort() {
        return textKeyShort;
    }

    public void setTextKeyShort(String textKeyShort) {
        this.textKeyShort = textKeyShort;
    }

    public String getTextKeyLong() {
        return textKeyLong;
    }

    public void setTextKeyLong(String textKeyLong) {
        this.textKeyLong = textKeyLong;
    }

}
