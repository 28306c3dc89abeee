/*
 * Models a boolean system variable. It passes name, id, subtype, timestamp, unit and the
 * description pair to HMSysVar, and keeps the boolean value, a state icon and two value names
 * itself. Unlike the device classes, it is not built from a TempSqlDevice row.
 */
package com.dalvitro.homematic.device.model;

public class HMSysVarBoolean extends HMSysVar {

    private boolean value;
    private Object stateIcon;
    private String valueName0;
    private String valueName1;

    public HMSysVarBoolean(String name,
                           String stateId,
                           String subType,
                           String dateTime,
                           String unit,
                           boolean value,
                           Object stateIcon,
                           String valueName0,
                           String valueName1,
                           String descriptionValue,
                           String description) {
        // The constructor receives descriptionValue before description but passes description
        // first to HMSysVar. Callers must therefore match arguments by name, not by their position
        // in the superclass constructor.
        super(name, stateId, subType, dateTime, unit, description, descriptionValue);

        this.value = value;
        this.stateIcon = stateIcon;
        this.valueName0 = valueName0;
        this.valueName1 = valueName1;
    }


    public boolean isValue() {
        return value;
    }

    public void setValue(boolean value) {
        this.value = value;
    }

    public Object getStateIcon() {
        return stateIcon;
    }

    public void setStateIcon(Object stateIcon) {
        this.stateIcon = stateIcon;
    }

    public String getValueName0() {
        return valueName0;
    }

    public void setValueName0(String valueName0) {
        this.valueName0 = valueName0;
    }

    public String getValueName1() {
        return valueName1;
    }

    public void setValueName1(String valueName1) {
        this.valueName1 = valueName1;
    }


}
