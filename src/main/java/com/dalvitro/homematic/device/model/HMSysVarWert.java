/*
 * Models a system variable that holds a string value and a value list, both changeable by setter;
 * the remaining fields go to the HMSysVar constructor.
 */
package com.dalvitro.homematic.device.model;

public class HMSysVarWert extends HMSysVar {

    private String valueList;
    private String value;

    public HMSysVarWert(String name, String stateId, String subType,
                        String dateTime, String unit, String value,
                        String descriptionValue, String valueList, String description) {
        // Here too, description is passed before descriptionValue to HMSysVar, although this
        // constructor lists them the other way round.
        super(name, stateId, subType, dateTime, unit, description, descriptionValue);

        this.valueList = valueList;
        this.setValue(value);
    }

    public String getValueList() {
        return valueList;
    }

    public void setValueList(String valueList) {
        this.valueList = valueList;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

}
