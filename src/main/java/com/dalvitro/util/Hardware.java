package com.dalvitro.util;

import android.app.UiModeManager;
import android.content.Context;
import android.content.res.Configuration;

/**
 * Tells a TV from other devices (phone, tablet).
 */
public class Hardware {

	public enum Type {
		TV, OTHER
	}

	private Context context;

	public Hardware(Context appCtx) {
		this.context = appCtx;
	}

	/**
	 * @return Type.TV only when the device runs in television mode, Type.OTHER otherwise
	 */
	public Type fetchHardwareType() {
		UiModeManager uiModeManager = (UiModeManager) context.getSystemService(Context.UI_MODE_SERVICE);
		if (uiModeManager != null && uiModeManager.getCurrentModeType() == Configuration.UI_MODE_TYPE_TELEVISION) {
			return Type.TV;
		}
		return Type.OTHER;
	}
}
