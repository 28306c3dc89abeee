package com.dalvitro.homematic.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The Pro gate: without the unlocker app, and with a code not on the app's list, the app stays locked. */
@RunWith(RobolectricTestRunner.class)
public class ProVersionUtilTest {

	@Test
	public void withoutUnlockerAndWithAnUnknownCodeTheAppStaysFree() {
		Context context = RuntimeEnvironment.getApplication();
		ProVersionUtil.pruefPro(context);
		assertFalse(ProVersionUtil.isAppUnlocked(context));
		assertEquals("Free", ProVersionUtil.getProOrFreeText(context));
		assertFalse(ProVersionUtil.isProKey("1234-5678"));
		assertFalse(ProVersionUtil.isProKey(null));
	}
}
