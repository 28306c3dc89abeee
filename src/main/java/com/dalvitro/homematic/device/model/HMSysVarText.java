package com.dalvitro.homematic.device.model;

public class HMSysVarText extends HMSysVar {

    private String value;

    /**
     * As in HMSysVarWert, descriptionValue comes before description here, while the super call
     * takes description first.
     */
    public HMSysVarText(String name, String stateId, String subType,
                        String dateTime, String unit, String value,
                        String descriptionValue, String description) {
        super(name, stateId, subType, dateTime, unit, description, descriptionValue);

        this.value = value;
    }

    public String getValue() {
        return value;
    }

}
