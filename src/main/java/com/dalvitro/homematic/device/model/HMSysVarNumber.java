package com.dalvitro.homematic.device.model;

public class HMSysVarNumber extends HMSysVar {

    private String value;
    private String max;
    private String min;

    /**
     * As in HMSysVarWert, descriptionValue comes before description here, while the super call
     * takes description first. value is the raw number; descriptionValue is the text shown.
     */
    public HMSysVarNumber(String name, String stateId, String subType,
                          String dateTime, String unit, String value,
                          String max, String min,
                          String descriptionValue, String description) {
        super(name, stateId, subType, dateTime, unit, description, descriptionValue);

        this.value = value;
        this.max = max;
        this.min = min;
    }

    public String getValue() {
        return value;
    }

}
