/*
 * Turns a camera-name broadcast into screen changes. "homescreen" brings Home24 forward, "close"
 * asks an active CamActivity to exit, and any other name opens CamActivity on that camera. The
 * request is only logged and dropped while any of the four GlobalDataPool busy flags is set.
 * CamActivity gets each request both as intent extras and through its static fields.
 */
package com.dalvitro.homematic.tablet.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.dalvitro.helper.MyActivityManager;
import com.dalvitro.homematic.tablet.CamActivity;
import com.dalvitro.homematic.tablet.GlobalDataPool;
import com.dalvitro.homematic.tablet.Home24;

public class GongCamReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		String action = intent.getAction();
		String camName = intent.getStringExtra("camName");
		if (action.equals("com.dalvitro.homematic.tablet.GONG_CAM_RECEIVER")
				&& !GlobalDataPool.runManualUpdateService && !GlobalDataPool.runUpdateService && !GlobalDataPool.runDeviceView && !GlobalDataPool.userIsInPreferences) {
			Log.d("Home24 Tablet GongCam", "Receiver |"+camName+"|");
			if(camName.equals("homescreen")) {
				Intent in = new Intent(context, Home24.class);
				// A receiver's context has no activity task of its own, so starting an activity
				// from it needs FLAG_ACTIVITY_NEW_TASK.
				in.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				context.startActivity(in);
			} else if(camName.equals("close")) {
				// A "close" is sent only when CamActivity is active, so it never launches the
				// camera screen just to shut it.
				if(MyActivityManager.isActive(CamActivity.class))  {
					Intent in = new Intent(context, CamActivity.class);
					in.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					in.putExtra("EXIT", true);
					CamActivity.exit = true;
					context.startActivity(in);
				}
			} else {
				Intent in = new Intent(context, CamActivity.class);
				in.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				in.putExtra("EXIT", false);
				in.putExtra("handOverCam", true);
				in.putExtra("handOverCamName", camName);
				context.startActivity(in);

				// startActivity only queues the launch, and the activity's lifecycle runs on the
				// main thread after onReceive returns, so these statics are set before CamActivity
				// reads them.
				CamActivity.exit = false;
				CamActivity.handOverCam = true;
				CamActivity.handOverCamName = camName;
			}
		} else {
			// Also reached for any other action, not only when a busy flag is set.
			Log.d("Home24 Tablet GongCam", "DB is locked");
		}
	}
}
