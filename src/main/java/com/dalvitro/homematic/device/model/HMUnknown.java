/*
 * Holds only the shared HMDevice fields and adds nothing to the base class.
 */
package com.dalvitro.homematic.device.model;

import com.dalvitro.homematic.device.tempsqlmodel.TempSqlDevice;

public class HMUnknown extends HMDevice {

	public HMUnknown(TempSqlDevice dev, Object icon) {
		super(dev, icon);
	}

}
