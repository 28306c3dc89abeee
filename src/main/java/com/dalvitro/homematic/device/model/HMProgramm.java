package com.dalvitro.homematic.device.model;

import com.dalvitro.helper.ConvertDateTime;

/**
 * A favourite program as shown in a device list. It is not an HMDevice: a program has no channel
 * row.
 */
public class HMProgramm {

    private String name;

    // ise_id des Programms
    private String iseId;

    // false: das Programm darf nicht gestartet werden
    private boolean operate;

    // Unix-Zeit in Sekunden, wie aus der programlist
    private String timestamp;

    private boolean active;

    // Drawable-Id (Integer) für aktiv / inaktiv
    private Object activeIcon;

    private boolean visible;

    public HMProgramm(String name, String iseId, boolean operate, String timestamp,
                      boolean active, Object activeIcon, boolean visible) {
        this.name = name;
        this.iseId = iseId;
        this.operate = operate;
        this.timestamp = timestamp;
        this.active = active;
        this.activeIcon = activeIcon;
        this.visible = visible;
    }

    public String getName() {
        return name;
    }

    public String getIseId() {
        return iseId;
    }

    /**
     * The timestamp as "yyyy-MM-dd HH:mm"; "" for an empty, "0", null or non-numeric timestamp,
     * so building the row never fails on a bad database value.
     */
    public String getDateTime() {
        try {
            return ConvertDateTime.timestampToDateTime(timestamp);
        } catch (Exception e) {
            return "";
        }
    }

    public Object getActiveIcon() {
        return activeIcon;
    }

    public boolean isOperate() {
        return operate;
    }

    public boolean isVisible() {
        return visible;
    }
}
