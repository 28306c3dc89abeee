/*
 * Enables write-ahead logging through the given SQLiteOpenHelper rather than on an open database
 * object.
 */
package com.dalvitro.homematic.dao;

import android.database.sqlite.SQLiteOpenHelper;

public class OpenHelper16 {

	private SQLiteOpenHelper helper;
	
	public OpenHelper16(SQLiteOpenHelper helper){
		this.helper = helper;
	}
	
	public void setLoging(){
		this.helper.setWriteAheadLoggingEnabled(true);
	}
	
}
