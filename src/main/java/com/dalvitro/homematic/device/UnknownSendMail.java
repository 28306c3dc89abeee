/*
 * Opens a mail app through an ACTION_SENDTO intent with a mailto address. The subject is given by
 * the caller, and the body holds the unknown device's type and state type followed by the stored
 * database record for its channel.
 */
package com.dalvitro.homematic.device;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.dalvitro.homematic.dao.DataBaseHelperSDK11;
import com.dalvitro.homematic.device.model.HMUnknown;

public class UnknownSendMail {
	private Context context;
	
	public UnknownSendMail(Context context) {
		super();
		this.context = context;
	}

	public void send(String subject, HMUnknown hm) {
		
		String mailtext = hm.getDeviceType() + " - " + hm.getStateType();
		mailtext =  mailtext + "\n" + DataBaseHelperSDK11.getUnknownDevice(context, hm.getChannelId());
		Intent intent = new Intent(android.content.Intent.ACTION_SENDTO);
		intent.setType("text/plain");
		intent.putExtra(Intent.EXTRA_SUBJECT, subject);
		intent.putExtra(Intent.EXTRA_TEXT, mailtext);
		Uri im = Uri.parse("mailto:info@support.example");
		intent.setData(im);
		// Starting an activity from a non-Activity context without NEW_TASK makes Android throw,
		// and this context may be an application context.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		// If no app handles mailto, startActivity throws ActivityNotFoundException, and nothing
		// here catches it.
		this.context.startActivity(intent);	
	}
}
