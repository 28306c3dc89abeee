package com.dalvitro.util;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Handler;
import android.os.Looper;

import java.util.HashMap;

/**
 * Closes dialogs that are left open. Must be called on the UI thread.
 */
public class DialogHelper {

	// Zeit bis zum automatischen Schließen
	public static final long AUTO_CLOSE_DELAY = 60000;

	private static final Handler handler = new Handler(Looper.getMainLooper());
	// höchstens ein Timer je Dialog
	private static final HashMap<Dialog, Runnable> timers = new HashMap<Dialog, Runnable>();

	/**
	 * Cancels the dialog AUTO_CLOSE_DELAY ms after this call if it is still showing then. cancel()
	 * is used, so an OnCancelListener the caller set still runs. Calling it again for the same
	 * dialog (e.g. a reused dialog with a new menu) replaces the earlier timer. Nothing happens
	 * when the dialog's Activity is finishing.
	 * 
	 * @return the same dialog, not yet shown
	 */
	public static Dialog autoClose(final Dialog d) {
		Runnable old = timers.remove(d);
		if (old != null) {
			handler.removeCallbacks(old);
		}
		Runnable close = new Runnable() {
			@Override
			public void run() {
				timers.remove(d);
				if (d.isShowing() && !isOwnerFinishing(d)) {
					d.cancel();
				}
			}
		};
		timers.put(d, close);
		handler.postDelayed(close, AUTO_CLOSE_DELAY);
		return d;
	}

	private static boolean isOwnerFinishing(Dialog d) {
		Context c = d.getContext();
		while (c instanceof ContextWrapper) {
			if (c instanceof Activity) {
				return ((Activity) c).isFinishing();
			}
			c = ((ContextWrapper) c).getBaseContext();
		}
		return false;
	}
}
