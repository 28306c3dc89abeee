package com.dalvitro.homematic.device.model;

/**
 * Base for every system variable model. All values are stored as given; dateTime is already
 * formatted for display.
 */
public abstract class HMSysVar {

    // Name der Systemvariable
    private String name;

    // ise_id der Systemvariable
    private String stateId;

    private String subType;
    private String dateTime;
    private String unit;

    // Text vor dem Wert
    private String description;

    // angezeigter Wert
    private String descriptionValue;

    public HMSysVar(String name, String stateId, String subType, String dateTime, String unit,
                    String description, String descriptionValue) {
        this.name = name;
        this.stateId = stateId;
        this.subType = subType;
        this.dateTime = dateTime;
        this.unit = unit;
        this.description = description;
        this.descriptionValue = descriptionValue;
    }

    public String getName() {
        return name;
    }

    public String getStateId() {
        return stateId;
    }

    public String getDateTime() {
        return dateTime;
    }

    public String getDescription() {
        return description;
    }

    public String getDescriptionValue() {
        return descriptionValue;
    }
}
