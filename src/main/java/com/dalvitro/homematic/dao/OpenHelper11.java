/*
 * Turns on SQLite write-ahead logging directly on an already opened database object.
 */
package com.dalvitro.homematic.dao;

import android.database.sqlite.SQLiteDatabase;

public class OpenHelper11 {

	private SQLiteDatabase db;
		
	public OpenHelper11(SQLiteDatabase db){
		this.db = db;
	}
	
	public void setLoging(){
			this.db.enableWriteAheadLogging();
	}
	
}
