package com.dalvitro.util;

import java.text.DateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Clock text for the home screen. fetchDateTime takes the current time; getTime and getDate format
 * that snapshot in the default locale.
 */
public class MyDateTime {

	private Date now = null;
	private DateFormat timeFormat = DateFormat.getTimeInstance(DateFormat.SHORT, Locale.getDefault());
	private DateFormat dateFormat = DateFormat.getDateInstance(DateFormat.FULL, Locale.getDefault());

	public MyDateTime() {
		fetchDateTime();
	}

	public void fetchDateTime() {
		now = new Date();
	}

	/**
	 * @return the time, e.g. "14:05"; "" after close()
	 */
	public String getTime() {
		return now == null ? "" : timeFormat.format(now);
	}

	/**
	 * @return the date with weekday, e.g. "Montag, 3. März 2025"; "" after close()
	 */
	public String getDate() {
		return now == null ? "" : dateFormat.format(now);
	}

	// Gibt den Zeitpunkt frei; darf jederzeit und mehrfach aufgerufen werden
	public void close() {
		now = null;
	}
}
