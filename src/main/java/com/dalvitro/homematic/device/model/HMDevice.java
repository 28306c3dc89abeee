/*
 * Abstract base for every device model in this package. The constructor copies channel name and
 * id, state type, state id and device type from a TempSqlDevice row, takes the icon separately,
 * and turns the row's operate text into a boolean. Subclasses call super(dev, icon) first and then
 * add their own state fields, so all of them share these getters and setters.
 */
package com.dalvitro.homematic.device.model;

import com.dalvitro.homematic.device.tempsqlmodel.TempSqlDevice;

public abstract class HMDevice {

    // Device Channel > Bezeichnung
    private String channelName;

    // Device Channel Adresse
    private String channelId;

    // Device State > STATE
    private String stateType;

    // Device State > STATE Icon
    private Object icon;

    // Device State Controler Adresse
    private String stateId;

    // Device Channel > Type
    private String deviceType;

    // Zur Inaktivierung von Devices ob true oder false kann Operiert werden
    private boolean operate;


    // Konstruktor für Klasse HMDevice
    public HMDevice(TempSqlDevice dev, Object icon) {
        this.channelName = dev.getChannelName();
        this.channelId = dev.getChannelId();
        this.stateType = dev.getStateType();
        this.icon = icon;
        this.stateId = dev.getStateId();
        this.deviceType = dev.getDeviceType();

        // Only the text "false", in any letter case, disables operation; any other text, such as
        // "0", "no" or an empty string, yields true. getOperate() must not return null, because
        // equalsIgnoreCase is called on its result directly.
        if (dev.getOperate().equalsIgnoreCase("false")){
            this.operate = false;
        } else {
            this.operate = true;
        }
    }

    // Setter
    public void setChannelName(String channelName) {
        this.channelName = channelName;
    }

    public void setChannelId(String channelId) {
        this.channelId = channelId;
    }

    public void setStateType(String stateType) {
        this.stateType = stateType;
    }

    public void setIcon(Object icon) {
        this.icon = icon;
    }

    public void setStateId(String stateId) {
        this.stateId = stateId;
    }

    public void setDeviceType(String deviceType) {
        this.deviceType = deviceType;
    }

    public void setOperate(boolean operate) { this.operate = operate;   }

    // Getter
    public String getChannelName() {
        return channelName;
    }

    public String getChannelId() {
        return channelId;
    }

    public String getStateType() {
        return stateType;
    }

    public Object getIcon() {
        return icon;
    }

    public String getStateId() {
        return stateId;
    }

    public String getDeviceType() {
        return deviceType;
    }

    public boolean isOperate() {
        return operate;
    }
}
