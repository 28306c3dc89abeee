package com.dalvitro.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.UiModeManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Configuration;
import android.os.Looper;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class UtilHelpersTest {

	/** A reused dialog re-armed for a new menu is not closed by the old timer; the caller's cancel listener still runs. */
	@Test
	public void autoCloseCancelsOnceAfterTheLastCall() {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		Dialog d = new Dialog(activity);
		final int[] cancelled = {0};
		d.setOnCancelListener(new DialogInterface.OnCancelListener() {
			@Override
			public void onCancel(DialogInterface dialog) {
				cancelled[0]++;
			}
		});
		Duration half = Duration.ofMillis(DialogHelper.AUTO_CLOSE_DELAY / 2);
		DialogHelper.autoClose(d).show();
		shadowOf(Looper.getMainLooper()).idleFor(half);
		DialogHelper.autoClose(d).show();
		shadowOf(Looper.getMainLooper()).idleFor(half.plusSeconds(1));
		assertTrue(d.isShowing());
		shadowOf(Looper.getMainLooper()).idleFor(half);
		assertFalse(d.isShowing());
		assertEquals(1, cancelled[0]);
	}

	/** Only a TV hides the action bar; phones and tablets keep it. */
	@Test
	public void onlyTelevisionModeIsTv() {
		Context ctx = RuntimeEnvironment.getApplication();
		assertEquals(Hardware.Type.OTHER, new Hardware(ctx).fetchHardwareType());
		shadowOf((UiModeManager) ctx.getSystemService(Context.UI_MODE_SERVICE)).setCurrentModeType(Configuration.UI_MODE_TYPE_TELEVISION);
		assertEquals(Hardware.Type.TV, new Hardware(ctx).fetchHardwareType());
	}
}
