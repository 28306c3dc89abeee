/*
 * Wraps one SQLite database of device, room, function, favorite, program, system variable and
 * camera data, with each row tagged by a ccu id. Writers call openToWrite, then openCompile with
 * an SQL string, one bindCompile method per row, and closeCompile, so a whole batch runs as one
 * transaction on a single compiled statement; close rolls back a batch left open. Readers call
 * openToRead and then getDbDevice, getDBSysVar or getCam, which turn rows into model objects held
 * in static lists or in a supplied CamList. The nested OpenHelper creates the tables and migrates
 * older schemas step by step. Flags are stored as the text true or false, and the queries test
 * them that way.
 */
package com.dalvitro.homematic.dao;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteDatabaseLockedException;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteOpenHelper;
import android.database.sqlite.SQLiteStatement;
import android.os.Build;
import android.util.Log;

import com.dalvitro.camera.CamList;
import com.dalvitro.camera.CamModel;
import com.dalvitro.helper.PasswordDeEndcoder;
import com.dalvitro.homematic.device.IconList;
import com.dalvitro.homematic.device.SysVarViewList;
import com.dalvitro.homematic.device.SysVarViewSmallList;
import com.dalvitro.homematic.device.TempSqlList;
import com.dalvitro.homematic.device.tempsqlmodel.TempSqlDevice;
import com.dalvitro.homematic.device.tempsqlmodel.TempSqlFavoriteProgram;
import com.dalvitro.homematic.device.tempsqlmodel.TempSqlKey;
import com.dalvitro.homematic.device.tempsqlmodel.TempSqlSysvar;
import com.dalvitro.xmlapi.model.Device;
import com.dalvitro.xmlapi.model.DeviceChannel;
import com.dalvitro.xmlapi.model.Favorite;
import com.dalvitro.xmlapi.model.FavoriteChannel;
import com.dalvitro.xmlapi.model.Function;
import com.dalvitro.xmlapi.model.FunctionChannel;
import com.dalvitro.xmlapi.model.Program;
import com.dalvitro.xmlapi.model.Room;
import com.dalvitro.xmlapi.model.RoomChannel;
import com.dalvitro.xmlapi.model.StateChannel;
import com.dalvitro.xmlapi.model.StateDatapoint;
import com.dalvitro.xmlapi.model.SysVar;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class DAOHelper {

	/**
	 * Static and mutable, so a single value is shared by every DAOHelper; the query methods here
	 * do not read it and take the ccu id as a parameter instead.
	 */
	public static int CCU_ID = 0;
	/**
	 * getDbDevice and getDBSysVar each have a parameter of the same name that shadows this
	 * constant, so the models they build receive the caller's value.
	 */
	public static final String APP_NAME = "Home24";
	/**
	 * getDbDevice compares its func argument with ROOM and FUNCTION only; any other string,
	 * FAVORITE included, runs the favorite query.
	 */
	public static final String FUNCTION = "Function";
	public static final String ROOM = "Room";
	public static final String PROGRAM = "Program";
	public static final String FAVORITE = "Favorite";
	public static final String VARIABLES = "Variables";
	
    //DATENBANK NAME
    public static final String DB_NAME = "HomematicHome24";
    //TABLENAMEN
    public static final String DB_TABLE_STATE = "statelist";
    /**
     * The SQL in this class spells table names as literals, not through these constants, so
     * renaming a constant leaves those queries pointing at the old table.
     */
    public static final String DB_TABLE_SYSVAR = "sysvarlist";
    /**
     * Holds ise_ids per ccu; getDBSysVar keeps any system variable listed here out of
     * SysVarViewSmallList.
     */
    public static final String DB_TABLE_VIEW_SYSVAR = "sysvarViewlist"; 
    public static final String DB_TABLE_ROOM = "roomlist";
    public static final String DB_TABLE_DEVICE = "devicelist";
    public static final String DB_TABLE_FUNCTION = "functionlist";
    public static final String DB_TABLE_ICON = "iconlist";
    public static final String DB_TABLE_CCU = "cculist";
    public static final String DB_TABLE_HOME_BUTTON = "homebuttonlist";
    public static final String DB_TABLE_FAVORITE_LIST = "favoritelist";
    public static final String DB_TABLE_PROGRAM_LIST = "programlist";
    public static final String DB_TABLE_WIDGET_LIST = "widget";
    public static final String DB_TABLE_DEVICE_BUTTON = "devicebutton";
    public static final String DB_TABLE_STATE_UPDATE_SAVE = "stateupdatesave";
    public static final String DB_TABLE_CAM = "camlist";
    //******************** ACHTUNG OPENHELPER IM FALLE EINER DATENBANKERWEITERUNG BEACHTEN!!!
	private static final int DATABASE_VERSION = 25;
    //Context
    private Context context;
	/**
	 * Created lazily by openToRead or openToWrite and then reused; read and getDBSysVar ask it for
	 * the database again instead of relying only on myDatabase.
	 */
	private OpenHelper myDatabaseHelper;
	/**
	 * One handle shared by all queries and batch calls. Apart from write and read, which check
	 * isDatabaseOpen first, every method assumes an open call has already set it and would throw
	 * NullPointerException otherwise.
	 */
	private SQLiteDatabase myDatabase;
	
	/**
	 * The statement compiled by openCompile; every bindCompile method binds into and executes this
	 * one object, and closeCompile or close releases it.
	 */
	private SQLiteStatement myCompileStatement;

	
    /**
     * The context is handed to OpenHelper and to the TempSqlSysvar and SysVarViewSmallList entries
     * that getDBSysVar builds.
     */
    public DAOHelper(Context context) {
        this.context = context;
    }
    
    /**
     * True only when a handle exists, is open, and is not locked by the calling thread. On the
     * thread running an openCompile batch the handle counts as locked, so write and read issued
     * there between openCompile and closeCompile do nothing.
     */
    public boolean isDatabaseOpen() {
    	if (myDatabase != null && !myDatabase.isDbLockedByCurrentThread() && myDatabase.isOpen()) {
    		return true;
    	}
    	return false;
    }

    /**
     * Creates the helper and the database handle only if they are missing, and returns this for
     * chaining. Once a handle exists it is kept, so openToWrite after openToRead returns the
     * handle already obtained rather than asking for a writable one.
     */
    public DAOHelper openToRead() throws SQLiteException, SQLiteDatabaseLockedException {
    	if (myDatabaseHelper == null) {
    		myDatabaseHelper = new OpenHelper(context);
    	}
        if (myDatabase == null) {
        	myDatabase = myDatabaseHelper.getReadableDatabase();
        }
        return this;
    }
    
    /**
     * Either open call is where SQLiteOpenHelper runs onCreate or onUpgrade, on first access to a
     * missing or older database, so schema errors surface here as SQLiteException.
     */
    public DAOHelper openToWrite() throws SQLiteException, SQLiteDatabaseLockedException {
    	if (myDatabaseHelper == null) {
    		myDatabaseHelper = new OpenHelper(context);
    	}
        if (myDatabase == null) {
        	myDatabase = myDatabaseHelper.getWritableDatabase();
        }
        return this;
    }
    
    /**
     * Releases resources in dependency order: the compiled statement, then any transaction still
     * open, then the database, then the helper.
     */
    public void close() {
    	if (myCompileStatement != null) {
    		myCompileStatement.close();
    	}
    	if (myDatabase != null) {
    		// A batch that failed between openCompile and closeCompile is rolled back here
    		if (myDatabase.isOpen() && myDatabase.inTransaction()) {
    			myDatabase.endTransaction();
    		}
        	myDatabase.close();
    	}
    	if (myDatabaseHelper != null) {
    		myDatabaseHelper.close();
    	}
    }
    
    /**
     * Starts a transaction and then compiles sql into myCompileStatement. Callers follow it with
     * bindCompile calls, one per row, and must end with closeCompile; the ? positions in sql have
     * to match the order each bind method uses.
     */
    public SQLiteStatement openCompile(String sql) throws SQLiteException {
    	myDatabase.beginTransaction();
    	myCompileStatement = myDatabase.compileStatement(sql);
    	return null;
    }
    
    /**
     * Marks the transaction successful before ending it, which commits every row executed since
     * openCompile. If an exception skips this call, close ends the transaction unmarked and the
     * batch is undone.
     */
    public SQLiteStatement closeCompile() throws SQLiteException {
		myCompileStatement.close();
		myDatabase.setTransactionSuccessful();
		myDatabase.endTransaction();
    	return null;
    }
    
    /**
     * Binds value, channel name and datapoint id as parameters 1 to 3, runs the statement once,
     * and clears the bindings so the next row starts empty. A null channel or datapoint skips the
     * row, but a null getter result still throws, because bindString rejects null.
     */
    public SQLiteStatement bindCompileUpdateStates(StateChannel channel, StateDatapoint datapoint) throws SQLiteException {
    	if (channel != null && datapoint != null) {
    		myCompileStatement.bindString(1, datapoint.getValue());
    		myCompileStatement.bindString(2, channel.getName());
    		myCompileStatement.bindString(3, String.valueOf(datapoint.getIseId()));
        	myCompileStatement.execute();
        	myCompileStatement.clearBindings();
    	}
    	return null;
    }
    
    /**
     * Ten text parameters per row, channel fields first and datapoint fields after; numbers such
     * as ise ids and the value type are stored as decimal strings. executeInsert is used here, so
     * a matching INSERT must have been compiled.
     */
    public SQLiteStatement bindCompileInsertStates(StateChannel channel, StateDatapoint datapoint) throws SQLiteException {
    	if (channel != null && datapoint != null) {
    		myCompileStatement.bindString(1, channel.getName());
    		myCompileStatement.bindString(2, String.valueOf(channel.getIseId()));
    		myCompileStatement.bindString(3, String.valueOf(datapoint.getIseId()));
    		myCompileStatement.bindString(4, datapoint.getType());
    		myCompileStatement.bindString(5, datapoint.getValue());
    		myCompileStatement.bindString(6, datapoint.getName());
    		myCompileStatement.bindString(7, String.valueOf(datapoint.getValuetype()));
    		myCompileStatement.bindString(8, datapoint.getValueunit());
    		// Booleans become the text true or false, which is what getDbDevice's visible filter
    		// compares against.
    		myCompileStatement.bindString(9, String.valueOf(channel.isVisible()));
    		myCompileStatement.bindString(10, String.valueOf(channel.isOperate()));
    		
        	myCompileStatement.executeInsert();
        	myCompileStatement.clearBindings();
    	}
    	return null;
    }
    
    /**
     * Binds value, timestamp and the sysvar id, in that order, for an UPDATE compiled by
     * openCompile; a null sysVar leaves the statement untouched.
     */
    public SQLiteStatement bindCompileUpdateSysvar(SysVar sysVar) throws SQLiteException {
    	if (sysVar != null) {
    		myCompileStatement.bindString(1, sysVar.getValue());
    		myCompileStatement.bindString(2, sysVar.getTimestamp());
    		myCompileStatement.bindString(3, String.valueOf(sysVar.getId()));
        	
        	myCompileStatement.execute();
        	myCompileStatement.clearBindings();
    	}
    	return null;
    }
    
    /**
     * Fourteen parameters in the order timestamp, subtype, type, unit, max, min, id, value,
     * variable, name, value list, the two value names, and visible. Every string getter must
     * return non-null for bindString.
     */
    public SQLiteStatement bindCompileInsertSysvar(SysVar sysVar) throws SQLiteException {
    	if (sysVar != null) {
    		myCompileStatement.bindString(1, sysVar.getTimestamp());
    		myCompileStatement.bindString(2, sysVar.getSubtype());
    		myCompileStatement.bindString(3, sysVar.getType());
    		myCompileStatement.bindString(4, sysVar.getUnit());
    		myCompileStatement.bindString(5, sysVar.getMax());
    		myCompileStatement.bindString(6, sysVar.getMin());
    		myCompileStatement.bindString(7, String.valueOf(sysVar.getId()));
    		myCompileStatement.bindString(8, sysVar.getValue());
    		myCompileStatement.bindString(9, sysVar.getVariable());
    		myCompileStatement.bindString(10, sysVar.getName());
    		myCompileStatement.bindString(11, sysVar.getValueList());
    		myCompileStatement.bindString(12, sysVar.getValueName0());
    		myCompileStatement.bindString(13, sysVar.getValueName1());
    		myCompileStatement.bindString(14, String.valueOf(sysVar.getVisible()));

        	myCompileStatement.executeInsert();
        	myCompileStatement.clearBindings();
    	}
    	return null;
    }
    
    /**
     * Stores isActive as the text true or false, then the timestamp, then the program id at
     * position 3 as the key.
     */
    public SQLiteStatement bindCompileUpdateProgram(Program program) throws SQLiteException {
    	if (program != null) {
    		myCompileStatement.bindString(1, String.valueOf(program.isActive()));
    		myCompileStatement.bindString(2, program.getTimestamp());
    		myCompileStatement.bindString(3, String.valueOf(program.getId()));
    		
        	myCompileStatement.execute();
        	myCompileStatement.clearBindings();
    	}
    	return null;
    }
    
    /**
     * Has no null check, so program must be non-null. The id is bound first, and the two flags go
     * in as true or false text.
     */
    public SQLiteStatement bindCompileInsertProgram(Program program) throws SQLiteException {
    	myCompileStatement.bindString(1, String.valueOf(program.getId()));
    	myCompileStatement.bindString(2, program.getName());
    	myCompileStatement.bindString(3, String.valueOf(program.isActive()));
    	myCompileStatement.bindString(4, program.getTimestamp());
    	myCompileStatement.bindString(5, program.getDescription());
    	myCompileStatement.bindString(6, String.valueOf(program.isVisible()));
    	myCompileStatement.bindString(7, String.valueOf(program.isOperate()));
    	
    	myCompileStatement.executeInsert();
    	myCompileStatement.clearBindings();
    	return null;
    }
    
    /**
     * Writes one row per channel and repeats the device type on each; getDbDevice later joins
     * devicelist on channel_id to show that type beside each state.
     */
    public SQLiteStatement bindCompileInsertDevice(Device device, DeviceChannel channel) throws SQLiteException {
    	myCompileStatement.bindString(1, String.valueOf(channel.getIseId()));
    	myCompileStatement.bindString(2, channel.getName());
    	myCompileStatement.bindString(3, device.getType());
    	
    	myCompileStatement.executeInsert();
    	myCompileStatement.clearBindings();
    	return null;
    }
    
    /**
     * Binds the channel id first and the room name second, so one row is written per channel of a
     * room. getDbDevice finds a room's states by matching statelist.channel_id against
     * roomlist.room_id for that room name.
     */
    public SQLiteStatement bindCompileInsertRoom(Room room, RoomChannel channel) throws SQLiteException {
    	myCompileStatement.bindString(1, String.valueOf(channel.getIseId()));
    	myCompileStatement.bindString(2, room.getName());

    	myCompileStatement.executeInsert();
    	myCompileStatement.clearBindings();
    	return null;
    }
    
    /**
     * Same shape as bindCompileInsertRoom: channel id, then function name, one row per channel.
     * getDbDevice matches statelist.channel_id against functionlist.channel_id by function_name.
     */
    public SQLiteStatement bindCompileInsertFunction(Function function, FunctionChannel channel) throws SQLiteException {
    	myCompileStatement.bindString(1, String.valueOf(channel.getIseId()));
    	myCompileStatement.bindString(2, function.getName());
    	
    	myCompileStatement.executeInsert();
    	myCompileStatement.clearBindings();
    	return null;
    }
    
    /**
     * Seven parameters per favorite member: the favorite's name and id, the channel's name, id and
     * type, the not-can-use flag as text, and the sorting number.
     */
    public SQLiteStatement bindCompileInsertFavorite(Favorite favo, FavoriteChannel channel) throws SQLiteException {
    	myCompileStatement.bindString(1, favo.getName());
    	myCompileStatement.bindString(2, String.valueOf(favo.getId()));
    	myCompileStatement.bindString(3, channel.getName());
    	myCompileStatement.bindString(4, String.valueOf(channel.getIseId()));
    	myCompileStatement.bindString(5, channel.getType());
    	myCompileStatement.bindString(6, String.valueOf(channel.isNotCanUse()));
    	// Bound as a long because favoritelist.sorting_number is an integer column; getDbDevice
    	// orders favorite members by it.
    	myCompileStatement.bindLong(7, channel.getSortingNumber());
    	
    	myCompileStatement.executeInsert();
    	myCompileStatement.clearBindings();
    	
    	return null;
    }

    /**
     * Runs sql unchanged with no arguments; when isDatabaseOpen is false the statement is silently
     * skipped and nothing reports it.
     */
    public void write(String sql) throws SQLiteException {
    	if (isDatabaseOpen()) {
    		myDatabase.execSQL(sql);
    	}
    }
    
    /**
     * Returns the cursor argument untouched when the database is not usable, so a caller passing
     * null gets null back. Otherwise the new cursor is already moved to its first row; an empty
     * result leaves it past the end, so callers should check getCount before reading.
     */
    public Cursor read(String sql, String[] whereParams, Cursor cursor) throws SQLiteException {
    	if (isDatabaseOpen()) {
    		myDatabase = myDatabaseHelper.getReadableDatabase();
    		cursor = myDatabase.rawQuery(sql, whereParams);
    		if (cursor != null) {
    			cursor.moveToFirst();
    		}
    	}
    	return cursor;
    }
    
    /**
     * Fills TempSqlList with the entries for one room, function or favorite of ccuID, then reloads
     * IconList with every icon of that ccu. value names the room, function or favorite and is
     * bound as a query argument, while ccuID is written into the SQL as a number.
     */
    public void getDbDevice(String func, String value, Context ctx, int ccuID, String APP_NAME) throws SQLiteException {
    	Cursor DevicsTable = null;
    	// Type of the current row. Room and function queries return only twelve columns, so it
    	// stays CHANNEL for them; only the favorite query supplies column 15 to change it.
    	String dummyChanType = "CHANNEL";
    	// the selected name is bound as a query argument
    	String selectValue = String.valueOf(value);
		// Both lists are cleared before any query runs, so an empty or failing query leaves them
		// empty rather than holding the previous selection.
		TempSqlList.clearTempSqlList();
		IconList.clearIconList();
    	// Room and function queries return the visible statelist rows whose channel_id appears
    	// under the given name in roomlist.room_id or functionlist.channel_id. A row counts as
    	// visible when the column is null or anything other than false or FALSE. The LEFT JOIN
    	// keeps states without a devicelist row and leaves device_type null for them.
    	if (func.equals(ROOM)) {
	    	String roomSelect = "SELECT a._id, a.channel_name, a.channel_id, a.state_id, a.state_type, a.state_value, b.device_type, a.state_name, a.wert_a, a.operate, a.button_text, a.invert "
		    	+ "FROM statelist a "
		    	+ "LEFT JOIN devicelist b "
		    	+ "ON a.channel_id = b.channel_id AND b.ccu = " + ccuID + " "
		    	+ "WHERE (a.visible is null or (a.visible != 'false' AND a.visible != 'FALSE')) AND a.ccu = " + ccuID + " AND a.channel_id in (SELECT room_id FROM roomlist WHERE room_name = ? AND ccu = " + ccuID + ") "
		    	+ "ORDER BY a.channel_name; ";
	    	// selectValue is bound to the single ?, so a name containing quotes needs no escaping.
	    	DevicsTable = myDatabase.rawQuery(roomSelect, new String[] { selectValue });
    	} else if (func.equals(FUNCTION)) {
	    	String functionSelect = "SELECT a._id, a.channel_name, a.channel_id, a.state_id, a.state_type, a.state_value, b.device_type, a.state_name, a.wert_a, a.operate, a.button_text, a.invert "
			 + "FROM statelist a "
	    	 + "LEFT JOIN devicelist b "
	    	 + "ON a.channel_id = b.channel_id AND b.ccu = " + ccuID + " "
			 + "WHERE (a.visible is null or (a.visible != 'false' AND a.visible != 'FALSE')) AND a.ccu = " + ccuID + " AND a.channel_id in (SELECT channel_id FROM functionlist WHERE function_name = ? AND ccu = " + ccuID + ") "
			 + "ORDER BY a.channel_name; ";
	    	DevicsTable = myDatabase.rawQuery(functionSelect, new String[] { selectValue });
    	} else {
    		// Three SELECTs of sixteen columns each, joined by UNION and sorted by sorting_number:
    		// statelist channels, sysvarlist variables and programlist programs that belong to the
    		// favorite. Each part puts different fields in the same positions, so the meaning of a
    		// column depends on column 15. No visible filter is applied here, unlike the room and
    		// function queries.
    		String favoriteSelect = "SELECT a._id, a.channel_name, a.channel_id, a.state_id, a.state_type, a.state_value, b.device_type, a.state_name, a.wert_a, a.operate, a.button_text, a.invert, '', '', c.sorting_number, c.channel_type "
    			+ "FROM statelist a "
		    	+ "LEFT JOIN devicelist b "
		    	+ "ON a.channel_id = b.channel_id AND b.ccu = " + ccuID + "  "
    			+ "INNER JOIN favoritelist c "
    			+ "ON c.channel_id = a.channel_id AND c.ccu = " + ccuID + " AND c.channel_type = 'CHANNEL' AND c.favorite_name = ? "
    			+ "WHERE a.ccu = " + ccuID + " "
    			+ " UNION "
    			+ "SELECT a._id, a.name, a.ise_id, type, a.value, a.timestamp, a.unit, a.max, a.min,  a.subtype, a.variable, a.wert_a, a.wert_b, a.wert_c, c.sorting_number, c.channel_type "
    			+ "FROM sysvarlist a "
    			+ "INNER JOIN favoritelist c "
    			+ "ON c.channel_id = a.ise_id AND c.ccu = " + ccuID + " AND c.channel_type = 'SYSVAR' AND c.favorite_name = ? "
    			+ "WHERE  a.ccu = " + ccuID + " "
    			+ " UNION "
    			//PROGRAMM
    			+ "SELECT a._id, a.ise_id, a.name, a.timestamp, a.active, a.description, a.operate, a.visible, '','','','','','', c.sorting_number, c.channel_type "
    			+ "FROM programlist a "
    			+ "INNER JOIN favoritelist c "
    			+ "ON c.channel_id = a.ise_id AND c.ccu = " + ccuID + " AND c.channel_type = 'PROGRAM' AND c.favorite_name = ? "
    			+ "WHERE a.ccu = " + ccuID + " "
    			+ "ORDER BY c.sorting_number; ";
    		// The favorite name is bound three times, once for the ? in each of the three joins.
    		DevicsTable = myDatabase.rawQuery(favoriteSelect, new String[] { selectValue, selectValue, selectValue });
    	}
        // An empty result skips the loop but still reaches the icon reload below.
        if (DevicsTable != null) {
        	if (DevicsTable.moveToFirst()) {
        		/*0_id, 1channel_name, 2channel_id, 3state_id,  4state_type, 5state_value, 6device_type, 7state_name, 8wert_a, 9operate, 
        		  10button_text, 11invert, 12-13 empty, 14sortNumber, 15channelTyp*/
        		do {
        			// Reset on every row so no optional value carries over from one row to the
        			// next.
        			String valueWertA = "";
    				String deviceType = "";
    				String valueOperate = "";
    				String buttonText = "";
    				boolean invert = false;
    				// In the favorite query each part's inner join fixes channel_type to CHANNEL,
    				// SYSVAR or PROGRAM, so column 15 is set on every row and picks the branch.
    				// For example, a program row carries ise_id in column 1 and name in column 2,
    				// while a sysvar row carries name in column 1 and ise_id in column 2.
    				if (func.equals(FAVORITE) && DevicsTable.getString(15) != null) {
    					dummyChanType = DevicsTable.getString(15);
    				}
    				// Optional columns fall back to empty strings, so the models never receive
    				// null for device type, wert_a, operate or button text.
    				if (dummyChanType.equals("CHANNEL")) {
        				if (DevicsTable.getString(6) != null) {
        					deviceType = DevicsTable.getString(6);
        				}
        				if (DevicsTable.getString(8) != null) {
        					valueWertA = DevicsTable.getString(8);
        				}
        				if (DevicsTable.getString(9) != null) {
        					valueOperate = DevicsTable.getString(9);
        				}
        				if (DevicsTable.getString(10) != null) {
        					buttonText = DevicsTable.getString(10);
        				}
        				// Only the exact text true sets invert; TRUE, null or anything else leaves
        				// it false.
        				if (DevicsTable.getString(11) != null && DevicsTable.getString(11).equals("true")) {
        					invert = true;
        				}
        				
        				// Rows without a state type are skipped, so they produce no list entry at
        				// all.
        				if (DevicsTable.getString(4) != null) {
        					String stateType = DevicsTable.getString(4);
        					Log.d("Home24_DAO", DevicsTable.getString(1) + " / " + DevicsTable.getString(2) + " / " + DevicsTable.getString(3));
        					// PRESS_LONG and PRESS_SHORT become TempSqlKey entries with button
        					// text but no state value. Every other type becomes a TempSqlDevice
        					// that carries the state name, wert_a, the value from column 5, and
        					// invert.
        					if (stateType.equals("PRESS_LONG") || stateType.equals("PRESS_SHORT")) {
        						TempSqlList.addTempSqlList(new TempSqlKey(DevicsTable.getString(1), DevicsTable.getString(2), DevicsTable.getString(3), stateType, deviceType, valueOperate, buttonText));
        					
        					} else {
	        					TempSqlList.addTempSqlList(new TempSqlDevice(DevicsTable.getString(1), DevicsTable.getString(2), DevicsTable.getString(3), 
	        							DevicsTable.getString(4), deviceType, valueOperate, DevicsTable.getString(7), valueWertA, DevicsTable.getString(5), invert));
        					}
        				}
    					
    				} else if (dummyChanType.equals("PROGRAM")) {
    					// columns: 0_id, 1ise_id, 2name, 3timestamp, 4active, 5description, 6operate, 7visible
    					if (DevicsTable.getString(6) != null) {
        					valueOperate = DevicsTable.getString(6);
        				}
    					// A program counts as visible unless column 7 holds exactly false; operate
    					// defaults to the empty string when null.
    					boolean visible = true;
    					if (DevicsTable.getString(7) != null && DevicsTable.getString(7).equals("false")) {
    						visible = false;
    					}
    					TempSqlList.addTempSqlList(new TempSqlFavoriteProgram(DevicsTable.getString(1), DevicsTable.getString(2), DevicsTable.getString(3), 
    							DevicsTable.getString(4), DevicsTable.getString(5), valueOperate, ctx, APP_NAME, visible));
    				} else if (dummyChanType.equals("SYSVAR")) {
    					// columns: 0_id, 1name, 2ise_id, 3type, 4value, 5timestamp, 6unit, 7max, 8min,  9subtype, 10variable, 11wert_a, 12wert_b, 13wert_c
    					TempSqlList.addTempSqlList(new TempSqlSysvar(ctx, APP_NAME, DevicsTable.getString(2), 
    							DevicsTable.getString(4), DevicsTable.getString(1), DevicsTable.getString(3), DevicsTable.getString(6), DevicsTable.getString(7), DevicsTable.getString(8), 
    							DevicsTable.getString(9), DevicsTable.getString(12), DevicsTable.getString(13), DevicsTable.getString(11), DevicsTable.getString(5), DevicsTable.getString(10)));
    				} else {
    					Log.d("HOME24 DAO", "UNKNOWN ChannelType");
    				}
    	        } while (DevicsTable.moveToNext());
        	}
        }
        // Closed here, before the icon query opens a second cursor.
        if (DevicsTable != null && !DevicsTable.isClosed()) {
        	DevicsTable.close();
        }
        // Icons are loaded for the whole ccu regardless of func, since the list is keyed by state
        // id rather than by selection.
        Cursor iconTab = myDatabase.rawQuery("SELECT _id, state_id, icon FROM iconlist WHERE ccu = " + ccuID, null);
		if (iconTab != null) {
			if (iconTab.moveToFirst()) {
				do {
					// Passes the state_id and icon columns in that order. Rows are added as they
					// are read, so a state id that occurs twice is passed to IconList twice.
					IconList.addIconList(iconTab.getString(1), iconTab.getString(2));
	        	} while (iconTab.moveToNext());
			}
		}
		if (iconTab != null && !iconTab.isClosed()) {
			iconTab.close();
		}
    }
    
    /**
     * Rebuilds two static lists from the visible sysvarlist rows of ccuID. Every row goes into
     * SysVarViewList, and a row also goes into SysVarViewSmallList when its ise_id has no
     * sysvarViewlist entry for that ccu, which costs one extra query per variable. textSize
     * reaches only the small list.
     */
    public void getDBSysVar(int ccuID, String APP_NAME, int textSize ) throws SQLiteException {
    	SysVarViewList.clearSysvarViewList();
    	SysVarViewSmallList.clearSysvarSmallList();
    	String sql = "SELECT _id, name, ise_id, type, value, timestamp, unit, max, min,  subtype, variable, wert_a, wert_b, wert_c "
 			+ "FROM sysvarlist "
 			+ "WHERE (visible is null OR (visible != 'false'  AND visible != 'FALSE')) AND ccu = " + ccuID;
		Cursor sysvarCursor = myDatabase.rawQuery(sql, null);
	    if (sysvarCursor != null) {
	    	if (sysvarCursor.moveToFirst()) {
	    		do {
	    			// TempSqlSysvar takes the columns in the order ise_id, value, name, type,
	    			// unit, max, min, subtype, wert_b, wert_c, wert_a, timestamp, variable, not in
	    			// select order; the SYSVAR branch of getDbDevice uses the same mapping.
	    			SysVarViewList.addSysvarViewList(new TempSqlSysvar(context, APP_NAME, sysvarCursor.getString(2), 
	    					sysvarCursor.getString(4), sysvarCursor.getString(1), sysvarCursor.getString(3), sysvarCursor.getString(6), sysvarCursor.getString(7), 
	    					sysvarCursor.getString(8), sysvarCursor.getString(9), sysvarCursor.getString(12), sysvarCursor.getString(13), sysvarCursor.getString(11), sysvarCursor.getString(5), sysvarCursor.getString(10)));
	    			myDatabase = myDatabaseHelper.getReadableDatabase();
	    			// The ise_id is bound as an argument. This cursor is read only for its row
	    			// count and is closed before the next variable.
	    			Cursor sysvarViewCursor = myDatabase.rawQuery("SELECT _id FROM sysvarViewlist WHERE ccu = " + ccuID + " AND ise_id = ?", new String[] { String.valueOf(sysvarCursor.getString(2)) });
	    			if (sysvarViewCursor != null) {
	    				// Zero rows means the variable is not in sysvarViewlist, so it is added to
	    				// the small list with columns 1 to 13 passed in select order.
	    				if (sysvarViewCursor.getCount() <= 0) {
	    					SysVarViewSmallList.addSysvarSmallList(sysvarCursor.getString(1), sysvarCursor.getString(2), sysvarCursor.getString(3), 
		    						sysvarCursor.getString(4), sysvarCursor.getString(5), sysvarCursor.getString(6), sysvarCursor.getString(7), 
		    						sysvarCursor.getString(8), sysvarCursor.getString(9), sysvarCursor.getString(10), context, sysvarCursor.getString(11), 
		    						sysvarCursor.getString(12), sysvarCursor.getString(13), APP_NAME, textSize);
	    				}
	    			}
	    			if (sysvarViewCursor != null && !sysvarViewCursor.isClosed()) {
	    				sysvarViewCursor.close();
	    			}
	    		} while (sysvarCursor.moveToNext());
	    	}
	    }
		if (sysvarCursor != null && !sysvarCursor.isClosed()) {
			sysvarCursor.close();
		}
    }
    
    /**
     * Clears camControl and refills it with every camera of ccuId ordered by name, including those
     * whose active_home is not 1.
     */
    public void getCam(int ccuId, CamList camControl) throws SQLiteException {
    	camControl.clear();
    	Cursor cCam = myDatabase.rawQuery("SELECT _id, name, url, active_home, wert_a, wert_b, codecs FROM camlist WHERE ccu = " + ccuId + " ORDER BY name", null);
    	if (cCam != null) {
    		PasswordDeEndcoder cde = new PasswordDeEndcoder();
    		boolean activHome = false;
			String camUser = "";
			String camPass = "";
			String codec = "";
    		if (cCam.moveToFirst()) {
    			do {
    				activHome = false;
    				// active_home is an integer column; only 1 counts as true, so 0, null or 2 all
    				// give false.
    				if (cCam.getInt(3) == 1) {
    					activHome  = true;
    				}
    				camUser = "";
    				// The user name is trimmed of surrounding spaces; a null column becomes an
    				// empty string.
    				if (cCam.getString(4) != null) {
    					camUser = cCam.getString(4).trim();
    				}
    				camPass = "";
    				if (cCam.getString(5) != null) {
    					// wert_b holds the password in encoded form, and sqlUpdatePass encodes
    					// rows stored before version 24, so it is decoded with PasswordDeEndcoder
    					// before it reaches CamModel. A null column stays empty.
    					camPass = cde.decode(cCam.getString(5));
    				}
    				codec = "";
    				if (cCam.getString(6) != null) {
    					codec = cCam.getString(6);
    				}
    				// CamModel receives _id, name, url, codec, user, password and the home flag,
    				// in that order.
    				camControl.addList(new CamModel(cCam.getInt(0), cCam.getString(1), cCam.getString(2), codec, camUser, camPass, activHome));
    			} while (cCam.moveToNext());
    		}
    	}
    	if (cCam != null && !cCam.isClosed()) {
			cCam.close();
		}
    }
	
    /**
     * Opens the database file named DB_NAME at DATABASE_VERSION. SQLiteOpenHelper runs onCreate
     * for a new file and onUpgrade when the stored version is lower, and onUpgrade ends by calling
     * onCreate.
     */
    private static class OpenHelper extends SQLiteOpenHelper {
		public OpenHelper(Context context) {
			super(context, DB_NAME, null, DATABASE_VERSION);
			// SDK 16 and above are handled here with the helper itself; SDK 11 to 15 are handled
			// in onConfigure with the opened database.
			if (Build.VERSION.SDK_INT >= 16) {
				OpenHelper16 openHelper16 = new OpenHelper16(this);
				openHelper16.setLoging();
			}
		}
		
		@Override
		public void onConfigure(SQLiteDatabase db) {
			super.onConfigure(db);
			if ((Build.VERSION.SDK_INT < 16 && Build.VERSION.SDK_INT >= 11)){
				OpenHelper11 openHelper11 = new OpenHelper11(db);
				openHelper11.setLoging();
			}
		}
		
		/**
		 * Creates every table with IF NOT EXISTS, so running it on an existing database touches
		 * only the tables that are missing. onUpgrade relies on this to recreate the tables it
		 * dropped, with all current columns.
		 */
		@Override
		public void onCreate(SQLiteDatabase myDB) {
			// These checks only log the database's state and do not change the outcome.
			if (myDB.isDbLockedByCurrentThread()) {
				Log.d("Home24", "Database locked by current thread...");
			}
	    	if (myDB.isDbLockedByOtherThreads()) {
	    		Log.d("Home24", "Database locked by OTHER thread...");
	    	}
	    	if (myDB.isOpen()) {
	    		Log.d("Home24", "OK.. Database open");
	    	}
	    	if (myDB.isReadOnly()) {
	    		Log.d("Home24", "The database is read only");
	    	}
	    	if (myDB.inTransaction()) {
	    		Log.d("Home24", "Why id the databse in transaction???");
	    	}
	    	
			// visible, operate and invert are text holding true or false, matching how the bind
			// methods store booleans and how the queries test them.
			myDB.execSQL("CREATE TABLE IF NOT EXISTS statelist (_id integer primary key autoincrement, ccu integer, channel_name varchar(100), channel_id varchar(100), state_name varchar(100), state_id varchar(100), state_type varchar(100), state_value varchar(100), state_valuetype varchar(100), wert_a varchar(100), wert_b varchar(100), wert_c varchar(100), visible varchar(10), operate varchar(10), button_text varchar(100), invert varchar(5) )");
	    	myDB.execSQL("CREATE TABLE IF NOT EXISTS roomlist (_id integer primary key autoincrement, ccu integer, room_name varchar(100), room_id varchar(100), wert_a varchar(100), wert_b varchar(100), wert_c varchar(100))");
	    	myDB.execSQL("CREATE TABLE IF NOT EXISTS devicelist (_id integer primary key autoincrement, ccu integer, channel_name varchar(100), device_type varchar(100), channel_id varchar(100), wert_a varchar(100), wert_b varchar(100), wert_c varchar(100))");
	    	myDB.execSQL("CREATE TABLE IF NOT EXISTS functionlist (_id integer primary key autoincrement, ccu integer, function_name varchar(100), channel_id varchar(100), wert_a varchar(100), wert_b varchar(100), wert_c varchar(100))");
	    	myDB.execSQL("CREATE TABLE IF NOT EXISTS iconlist (_id integer primary key autoincrement, ccu integer, state_id varchar(100), icon varchar(100))");
	    	myDB.execSQL("CREATE TABLE IF NOT EXISTS sysvarViewlist (_id integer primary key autoincrement, ccu integer, ise_id varchar(100))");
	    	myDB.execSQL("CREATE TABLE IF NOT EXISTS sysvarlist (_id integer primary key autoincrement, ccu integer, timestamp varchar(100), subtype varchar(100), type varchar(100), unit varchar(100), max varchar(100), min varchar(100), ise_id varchar(100), value varchar(100), variable varchar(100), name varchar(100), wert_a varchar(100), wert_b varchar(100), wert_c varchar(100),  visible varchar(10))");
	    	myDB.execSQL("CREATE TABLE IF NOT EXISTS cculist (_id integer primary key autoincrement, ccu integer, name varchar(100), ip varchar(100), my_id varchar(100), my_user varchar(100), my_pass varchar(100), my_ssl integer, my_active integer, wert_a varchar(100), wert_b varchar(100), wert_c varchar(100)) ");
	    	myDB.execSQL("CREATE TABLE IF NOT EXISTS camlist (_id integer primary key autoincrement, ccu integer, name varchar(100), url varchar(100), active_home integer, wert_a varchar(100), wert_b varchar(100), wert_c varchar(100), codecs varchar(10)) ");
	    	myDB.execSQL("CREATE TABLE IF NOT EXISTS homebuttonlist (_id integer primary key autoincrement, ccu integer, name varchar(100), type varchar(100), url varchar(100), sorting integer, wert_a varchar(100), wert_b varchar(100), wert_c varchar(100), size varchar(10), button_text varchar(100), background_image varchar(100)) ");
	    	myDB.execSQL("CREATE TABLE IF NOT EXISTS favoritelist (_id integer primary key autoincrement, ccu integer, favorite_name varchar(100), favorite_id varchar(100), channel_name varchar(100), channel_id varchar(100), channel_type varchar(100), channel_not_can_use varchar(100), wert_a varchar(100), wert_b varchar(100), wert_c varchar(100), sorting_number integer) ");
	    	myDB.execSQL("CREATE TABLE IF NOT EXISTS programlist (_id integer primary key autoincrement, ccu integer, name varchar(100), ise_id varchar(100), active varchar(100), timestamp varchar(100), description varchar(100), wert_a varchar(100), wert_b varchar(100), wert_c varchar(100),  visible varchar(10), operate varchar(10)) ");
	    	myDB.execSQL("CREATE TABLE IF NOT EXISTS widget (_id integer primary key autoincrement, widget integer, ccu integer, ise_id varchar(100), type varchar(100), wert_a varchar(100), wert_b varchar(100), wert_c varchar(100)) ");
	    	myDB.execSQL("CREATE TABLE IF NOT EXISTS devicebutton (_id integer primary key autoincrement, ccu integer, state_id varchar(100), button_text varchar(100)) ");
	    	myDB.execSQL("CREATE TABLE IF NOT EXISTS stateupdatesave (_id integer primary key autoincrement, ccu integer, state_id varchar(100), invert varchar(5)) ");
	    	// Records DATABASE_VERSION. When called from onUpgrade it runs only after all the step
	    	// blocks, which therefore still read the old version.
	    	myDB.setVersion (DATABASE_VERSION);
		}

		/**
		 * Each step block tests myDB.getVersion(), which holds the old version until the end, so
		 * the blocks form a chain. Example from version 12: the blocks for versions below 14, 15,
		 * 16, 17, 18, 19, 21, 22, 23, 24 and 25 all run, the drop blocks for below 5, 6 and 10 do
		 * not, and onCreate then creates only the tables that are still missing.
		 */
		@Override
		public void onUpgrade(SQLiteDatabase myDB, int oldVersion, int newVersion) {
			// Below version 5 these tables are dropped outright rather than migrated. onCreate at
			// the end recreates them empty with the full current columns, which is why the later
			// ALTER steps on them are limited to version 5 and above.
			if (myDB.getVersion() < 5) {
				myDB.execSQL("DROP TABLE IF EXISTS statelist");
				myDB.execSQL("DROP TABLE IF EXISTS roomlist");
				myDB.execSQL("DROP TABLE IF EXISTS devicelist");
				myDB.execSQL("DROP TABLE IF EXISTS functionlist");
				myDB.execSQL("DROP TABLE IF EXISTS sysvarViewlist");
				myDB.execSQL("DROP TABLE IF EXISTS sysvarlist");
				myDB.execSQL("DROP TABLE IF EXISTS cculist");
				myDB.execSQL("DROP TABLE IF EXISTS iconlist");
			} else if (myDB.getVersion() < 6) {
				// At version 5 only cculist and iconlist are dropped and later rebuilt by
				// onCreate, so their rows are lost.
				myDB.execSQL("DROP TABLE IF EXISTS cculist");
				myDB.execSQL("DROP TABLE IF EXISTS iconlist");
			}
			// homebuttonlist is dropped below version 10, which is why its column additions
			// further down require version 10 or above.
			if (myDB.getVersion() < 10) {
				myDB.execSQL("DROP TABLE IF EXISTS homebuttonlist");
			}
			if (myDB.getVersion() < 14) {
				// Skipped below version 5, where statelist has just been dropped and there is no
				// table to alter.
				if (myDB.getVersion() >= 5) {
					// statelist: visible, operate
					myDB.execSQL("ALTER TABLE statelist ADD COLUMN visible varchar(10)");
					myDB.execSQL("ALTER TABLE statelist ADD COLUMN operate varchar(10)");
				}
				// programlist: visible, operate
				myDB.execSQL("ALTER TABLE programlist ADD COLUMN visible varchar(10)");
				// programlist is altered at any version below 14, because no earlier step drops
				// it.
				myDB.execSQL("ALTER TABLE programlist ADD COLUMN operate varchar(10)");
				// sysvarlist: visible
				if (myDB.getVersion() >= 5) {
					myDB.execSQL("ALTER TABLE sysvarlist ADD COLUMN visible varchar(10)");
				}
			}
			if (myDB.getVersion() < 15 && myDB.getVersion() >= 10) {
				// homebuttonlist: size
				myDB.execSQL("ALTER TABLE homebuttonlist ADD COLUMN size varchar(10)");
			}
			// camlist is never dropped above, so codecs is added for any version below 16.
			if (myDB.getVersion() < 16) {
				// camlist: codecs
				myDB.execSQL("ALTER TABLE camlist ADD COLUMN codecs varchar(10)");
			}
			if (myDB.getVersion() < 17 && myDB.getVersion() >= 5) {
				// statelist: button_text
				myDB.execSQL("ALTER TABLE statelist ADD COLUMN button_text varchar(100)");
			}
			if (myDB.getVersion() < 18 && myDB.getVersion() >= 10) {
				// homebuttonlist: button_text
				myDB.execSQL("ALTER TABLE homebuttonlist ADD COLUMN button_text varchar(100)");
			}
			if (myDB.getVersion() < 19) {
				//Neue Tabelle für Button-Texte: devicebutton
				myDB.execSQL("CREATE TABLE IF NOT EXISTS devicebutton (_id integer primary key autoincrement, ccu integer, state_id varchar(100), button_text varchar(100)) ");
				//SQL-Abfrage zur Verschiebung aller button texte der statelist Tabelle in zur neuen Tabelle
				if (myDB.getVersion() >= 5) {
					// Copies each statelist row that has a button text into devicebutton, keyed by
					// ccu and state_id; statelist keeps its own button_text column.
					myDB.execSQL("INSERT INTO "
							+ " devicebutton (ccu, state_id, button_text)"
							+ " SELECT ccu, state_id, button_text FROM statelist"
							+ " WHERE button_text IS NOT null");
				}
			}
			if (myDB.getVersion() < 21 && myDB.getVersion() >= 10) {
				// homebuttonlist: background_image
				myDB.execSQL("ALTER TABLE homebuttonlist ADD COLUMN background_image varchar(100)");
			}
			if (myDB.getVersion() < 22) {
				// statelist: invert, new table stateupdatesave, indexes
				if (myDB.getVersion() >= 5) {
					myDB.execSQL("ALTER TABLE statelist ADD COLUMN invert varchar(5)");
				}
		    	// Uses IF NOT EXISTS, like the devicebutton step, so it can run before onCreate
		    	// reaches the same statement.
		    	myDB.execSQL("CREATE TABLE IF NOT EXISTS stateupdatesave (_id integer primary key autoincrement, ccu integer, state_id varchar(100), invert varchar(5)) ");
		    	if (myDB.getVersion() >= 5) {
		    		// These indexes need devicelist and statelist to have survived the drops, so
		    		// they are built only from version 5 on.
		    		myDB.execSQL("CREATE INDEX index_name1 ON  devicelist  (ccu)");
		    		myDB.execSQL("CREATE INDEX index_name2 ON  statelist  (ccu)");
		    	}
		    	myDB.execSQL("CREATE INDEX index_name3 ON  widget  (ccu)");
		    	myDB.execSQL("CREATE INDEX index_name4 ON  programlist  (ise_id)");
		    	if (myDB.getVersion() >= 5) {
		    		myDB.execSQL("CREATE INDEX index_name5 ON  sysvarlist  (ccu)");
		    	}
				
			}
			// Favorites stored before version 23 get a null sorting_number, which the ascending
			// ORDER BY in getDbDevice places before the numbered rows.
			if (myDB.getVersion() < 23) {
				myDB.execSQL("ALTER TABLE favoritelist ADD COLUMN sorting_number integer");
			}
			if (myDB.getVersion() < 24) {
				// Encodes passwords that were stored before version 24. getCam decodes
				// camlist.wert_b as a result. cculist was dropped above for versions below 6.
				myDB.execSQL("CREATE TABLE IF NOT EXISTS cculist (_id integer primary key autoincrement, ccu integer, name varchar(100), ip varchar(100), my_id varchar(100), my_user varchar(100), my_pass varchar(100), my_ssl integer, my_active integer, wert_a varchar(100), wert_b varchar(100), wert_c varchar(100)) ");
				sqlUpdatePass(myDB);
			}
			if (myDB.getVersion() < 25) {
				// sysvarViewlist is recreated here because versions below 5 dropped it; IF NOT
				// EXISTS leaves an existing list untouched.
				myDB.execSQL("CREATE TABLE IF NOT EXISTS sysvarViewlist (_id integer primary key autoincrement, ccu integer, ise_id varchar(100))");
			}
			// Creates any table still missing, such as those dropped above, and sets the version
			// to DATABASE_VERSION.
			onCreate(myDB);
		}
		
		/**
		 * Synchronized override that only delegates to SQLiteOpenHelper.close.
		 */
		@Override
		public synchronized void close() {
			super.close();
		}
		
		/**
		 * Runs three passes, over cculist.wert_b, cculist.my_pass and camlist.wert_b, each
		 * replacing the stored text with PasswordDeEndcoder.encode of it. Each pass first collects
		 * _id and value into maps and closes the cursor, then issues the updates, so no UPDATE
		 * changes a table while a cursor over it is still open.
		 */
		public void sqlUpdatePass(SQLiteDatabase myDB) throws SQLiteException {
			// UPDATE FOR CCUPASSWORD
			ArrayList<Map<String, String>> cculist = new ArrayList<Map<String, String>>();
			// Null and empty values are filtered out, so those rows keep their stored value and
			// encode is never called on them.
			String sql = "select _id, wert_b from cculist WHERE wert_b != '' AND wert_b is not null";
			Cursor cculCursor = myDB.rawQuery(sql, null);
			if (cculCursor != null && cculCursor.moveToFirst()) {
				do {
					Map<String, String> mapis = new HashMap<String, String>();
					mapis.put("id", cculCursor.getString(0));
					mapis.put("value", cculCursor.getString(1));
					cculist.add(mapis);
				} while (cculCursor.moveToNext());
			}
			if (cculCursor != null && !cculCursor.isClosed()) {
				cculCursor.close();
				cculCursor = null;
			}
			PasswordDeEndcoder cde = new PasswordDeEndcoder();
			for (Map<String, String> mapis : cculist) {
				// The encoded value is bound as an argument, while _id, read back as a string, is
				// written into the SQL.
				myDB.execSQL("update cculist set wert_b = ? where _id = " + mapis.get("id"), new Object[] { cde.encode(mapis.get("value")) });
			}
			// The list is reused for the next pass, so it is emptied first; otherwise the rows
			// from the earlier pass would be updated again.
			cculist.clear();
			sql = "select _id, my_pass from cculist WHERE my_pass != '' AND my_pass is not null";
			cculCursor = myDB.rawQuery(sql, null);
			if (cculCursor != null && cculCursor.moveToFirst()) {
				do {
					Map<String, String> mapis = new HashMap<String, String>();
					mapis.put("id", cculCursor.getString(0));
					mapis.put("value", cculCursor.getString(1));
					cculist.add(mapis);
				} while (cculCursor.moveToNext());
			}
			if (cculCursor != null && !cculCursor.isClosed()) {
				cculCursor.close();
				cculCursor = null;
			}
			for (Map<String, String> mapis : cculist) {
				myDB.execSQL("update cculist set my_pass = ? where _id = " + mapis.get("id"), new Object[] { cde.encode(mapis.get("value")) });
			}
			cculist.clear();
			// UPDATE FOR CAMPASSWORD
			sql = "select _id, wert_b from camlist WHERE wert_b != '' AND wert_b is not null";
			// Camera passwords are kept in camlist.wert_b, the column getCam decodes.
			cculCursor = myDB.rawQuery(sql, null);
			if (cculCursor != null && cculCursor.moveToFirst()) {
				do {
					Map<String, String> mapis = new HashMap<String, String>();
					mapis.put("id", cculCursor.getString(0));
					mapis.put("value", cculCursor.getString(1));
					cculist.add(mapis);
				} while (cculCursor.moveToNext());
			}
			if (cculCursor != null && !cculCursor.isClosed()) {
				cculCursor.close();
				cculCursor = null;
			}
			for (Map<String, String> mapis : cculist) {
				myDB.execSQL("update camlist set wert_b = ? where _id = " + mapis.get("id"), new Object[] { cde.encode(mapis.get("value")) });
			}
		}
	}
}
