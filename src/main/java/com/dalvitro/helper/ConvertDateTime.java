/*
 * Turns a Unix timestamp in seconds, given as a string, into "yyyy-MM-dd HH:mm" in the default
 * time zone. It returns "" for "0" or "".
 */
package com.dalvitro.helper;

import android.annotation.SuppressLint;

import java.sql.Date;
import java.text.SimpleDateFormat;

@SuppressLint("SimpleDateFormat") public class ConvertDateTime {
	
	public static String timestampToDateTime(String uTimestamp) {
		String mNow = "";
		boolean mCond1, mCond2;

		mCond1 = !uTimestamp.equals("0") ? true:false;
		mCond2 = !uTimestamp.equals("") ? true:false;
		
		if (mCond1 & mCond2) {
			// Seconds become milliseconds; for example "60" gives 60000, which is 00:01 on
			// 1970-01-01 UTC. Non-numeric text throws NumberFormatException.
			long mTimestamp = Long.valueOf(uTimestamp.trim()) * 1000;
			Date mDate = new Date(mTimestamp);
			SimpleDateFormat mSdf = new SimpleDateFormat(
			"yyyy-MM-dd HH:mm");
			mNow = mSdf.format(mDate);
		}
		return mNow;
	}		
}
