/*
 * Keeps a local SQLite store of a Homematic CCU's data and moves it between parsed XML API lists,
 * the database and the app's in-memory lists. Bulk loaders replace or refresh per-CCU tables:
 * states, system variables, devices, functions, rooms, favorites and programs. Small writers store
 * single edits from the UI, and readers fill SysVarViewList, HomeButtonList, WidgetList,
 * NewWidgetList, IconList, SubViews or CcuList. Every public method follows the same steps: put a
 * new DAOHelper into the shared static field, call openToWrite or openToRead, act only if
 * isDatabaseOpen, and close in finally. Bulk loads wrap their bind calls between openCompile and
 * closeCompile. Most statements are limited to DAOHelper.CCU_ID, while the camera methods use a
 * fixed ccu of 1.
 */
package com.dalvitro.homematic.dao;

import android.annotation.SuppressLint;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabaseLockedException;
import android.database.sqlite.SQLiteException;
import android.preference.PreferenceManager;
import android.util.Log;
import android.widget.Toast;

import com.dalvitro.camera.CamList;
import com.dalvitro.camera.CamModel;
import com.dalvitro.helper.PasswordDeEndcoder;
import com.dalvitro.homematic.CcuList;
import com.dalvitro.homematic.CcuModel;
import com.dalvitro.homematic.StatusMeldung;
import com.dalvitro.homematic.button.model.HomeButton;
import com.dalvitro.homematic.button.model.HomeButtonList;
import com.dalvitro.homematic.device.DeviceType;
import com.dalvitro.homematic.device.IconList;
import com.dalvitro.homematic.device.SubViews;
import com.dalvitro.homematic.device.SysVarViewList;
import com.dalvitro.homematic.device.tempsqlmodel.TempSqlSysvar;
import com.dalvitro.homematic.util.Home24Log;
import com.dalvitro.homematic.widget.NewWidgetList;
import com.dalvitro.homematic.widget.WidgetList;
import com.dalvitro.homematic.widget.model.SyncButton;
import com.dalvitro.homematic.widget.model.Variable;
import com.dalvitro.util.IO;
import com.dalvitro.xmlapi.model.Device;
import com.dalvitro.xmlapi.model.DeviceChannel;
import com.dalvitro.xmlapi.model.Favorite;
import com.dalvitro.xmlapi.model.FavoriteChannel;
import com.dalvitro.xmlapi.model.Function;
import com.dalvitro.xmlapi.model.FunctionChannel;
import com.dalvitro.xmlapi.model.Program;
import com.dalvitro.xmlapi.model.Room;
import com.dalvitro.xmlapi.model.RoomChannel;
import com.dalvitro.xmlapi.model.State;
import com.dalvitro.xmlapi.model.StateChannel;
import com.dalvitro.xmlapi.model.StateDatapoint;
import com.dalvitro.xmlapi.model.SysVar;
import com.dalvitro.xmlapi.model.XmlApiValuesList;

@SuppressLint({ "NewApi", "NewApi" })
public class DataBaseHelperSDK11 {

	// Shared by every method. Each call replaces it through open, and close acts on whatever
	// helper it holds at that moment, so two calls that overlap in time work on the same field and
	// the later open wins.
	private static DAOHelper dao = null;

	// Closes the helper currently held in the field. The field is not reset to null, so the catch
	// blocks and the finally block of one method close the same helper one after the other.
	private static void close() {
		if (dao != null) {
			dao.close();
		}
	}

	// Makes a new helper on each call and stores it in the shared field, replacing the previous
	// one without closing it. The same instance is returned so callers can write dao = open(...).
	private static DAOHelper open(Context context) {
		dao = new DAOHelper(context);
		return dao;
	}

	// Doubles single quotes so the value can be used inside an SQL string literal
	private static String sqlText(Object value) {
		// A null argument stays null. Once it is concatenated between quotes, Java turns it into
		// the text 'null' inside the SQL literal, not into SQL NULL.
		if (value == null) {
			return null;
		}
		// Example: the input O'Neil becomes O''Neil, so the literal 'O''Neil' is read back by
		// SQLite as O'Neil. Non-string values such as numbers go through String.valueOf first.
		return String.valueOf(value).replace("'", "''");
	}

	// ----------------------------------------------------- ALLGEMEINE Abfragen ------------------------------------------------------ //

	public static void insertAndUpdateState(Context buildActivity, boolean update, XmlApiValuesList listEntry) {
		// With update false, this rebuilds every statelist row of the active CCU from the list.
		// With update true, it only rewrites state_value and channel_name of rows that already
		// exist. A null list returns at once, without opening the database.
		if (listEntry.getList() != null) {

			// CCU_ID is read once into a local, so every statement of this call, including the
			// restore at the end, targets the same CCU.
			int ccu = DAOHelper.CCU_ID;
			State dStates;

			dao = open(buildActivity);
			try {

				dao.openToWrite();
				if (dao.isDatabaseOpen()) {

					// User-set button texts are copied out of statelist before its rows are
					// deleted, and copied back at the end of the method. Deleting statelist first
					// would lose every saved label. A statelist that a failed full load left empty
					// has nothing to copy, so the saved copies stay until a load succeeds.
					if (!update) {
						// This EXISTS guard is appended to both DELETEs. When statelist has no row
						// for this CCU, the WHERE is false and the saved copies from the last good
						// load are kept.
						String saved = " AND EXISTS (SELECT 1 FROM statelist WHERE ccu = " + ccu + ")";
						dao.write("DELETE FROM  devicebutton WHERE ccu = " + ccu + saved);
						// Copies only rows whose button_text is set. A label that was never edited
						// leaves no devicebutton row and is restored as NULL later.
						String sqlUpdate = "INSERT INTO  devicebutton (ccu, state_id, button_text) SELECT ccu, state_id, button_text FROM statelist WHERE ccu = " + ccu + " AND button_text IS NOT null";
						dao.write(sqlUpdate);

						dao.write("DELETE FROM  stateupdatesave WHERE ccu = " + ccu + saved);
						sqlUpdate = "INSERT INTO  stateupdatesave (ccu, state_id, invert) SELECT ccu, state_id, invert FROM statelist WHERE ccu = " + ccu + " AND invert IS NOT null";
						dao.write(sqlUpdate);

						// This must run after both copy steps, because the INSERT ... SELECT
						// statements read the rows it removes.
						dao.write("DELETE FROM  statelist WHERE ccu = " + ccu);
						// The ccu is written into the statement as a number. The ten placeholders
						// follow the column list from channel_name to operate and are filled by
						// bindCompileInsertStates once per datapoint.
						String sql = "INSERT INTO statelist (ccu, channel_name, channel_id, state_id, state_type, state_value, state_name, state_valuetype, wert_a, visible, operate) "
								+ "VALUES ("
								+ ccu
								+ ", ?, ?, ?, ?, ?, ?, ?, ?, ?, ? )";
						dao.openCompile(sql);
					} else {
						// Matches rows by ccu and state_id only. A datapoint that has no row yet
						// changes nothing, so update mode never adds new datapoints; a full load
						// is needed for that.
						String sql2 = "UPDATE statelist SET state_value = ?, channel_name = ? WHERE ccu = " + ccu + " AND state_id = ? ; ";
						dao.openCompile(sql2);
					}

					// Entries that are not State objects are skipped. Each datapoint of each
					// channel of each State gives exactly one bind, as an insert or an update.
					for (Object ds : listEntry.getList()) {
						if (ds instanceof State) {
							dStates = (State) ds;

							for (StateChannel dStatesChannels : dStates.getChannels()) {

								for (StateDatapoint dStatesDatapoints : dStatesChannels.getDatapoints()) {
									
									if (!update) {
										dao.bindCompileInsertStates(dStatesChannels, dStatesDatapoints);
									} else {
										// In update mode, a datapoint is skipped when its value is
										// the empty string or its type is one of the listed names.
										// Such rows keep the value written by the last full load
										// or by a later single-row update.
										if (!dStatesDatapoints.getValue().equals("") && !dStatesDatapoints.getType().equals("UNREACH")
												&& !dStatesDatapoints.getType().equals("STICKY_UNREACH")
												&& !dStatesDatapoints.getType().equals("CONFIG_PENDING") && !dStatesDatapoints.getType().equals("LOWBAT")
												&& !dStatesDatapoints.getType().equals("RSSI_DEVICE") && !dStatesDatapoints.getType().equals("RSSI_PEER")
												&& !dStatesDatapoints.getType().equals("ERROR") && !dStatesDatapoints.getType().equals("SHAKING")
												&& !dStatesDatapoints.getType().equals("BAT_LEVEL") && !dStatesDatapoints.getType().equals("U_USBD_OK")
												&& !dStatesDatapoints.getType().equals("U_SOURCE_FAIL") && !dStatesDatapoints.getType().equals("BAT_LEVEL")
												&& !dStatesDatapoints.getType().equals("ADJUSTING_COMMAND") && !dStatesDatapoints.getType().equals("ADJUSTING_DATA")
												&& !dStatesDatapoints.getType().equals("OPEN") && !dStatesDatapoints.getType().equals("RELOCK_DELAY")
												&& !dStatesDatapoints.getType().equals("STATE_UNCERTAIN") && !dStatesDatapoints.getType().equals("ERROR_REDUCED")
												&& !dStatesDatapoints.getType().equals("ERROR_OVERLOAD") && !dStatesDatapoints.getType().equals("ERROR_OVERHEAT")
												&& !dStatesDatapoints.getType().equals("DUTYCYCLE")) {
											// Binds the channel and the datapoint into the UPDATE
											// compiled above. The channel is passed so that
											// channel_name is refreshed together with the value.
											dao.bindCompileUpdateStates(dStatesChannels, dStatesDatapoints);
										}
									}
								}
							}
						}
					}
					// Ends the compiled batch before the restore statements below, which go
					// through write and not through the compiled statement.
					dao.closeCompile();

					// Restores runs only on a full load, after closeCompile and after all new rows
					// exist. Each statelist row of the active CCU takes the saved value for its CCU and state_id. Rows with
					// no saved entry get NULL, because the subquery then returns no row.
					if (!update) {
						// Example: a new row has ccu 2 and state_id '4711', and devicebutton holds
						// (2, '4711', 'Door'). The row's button_text becomes 'Door'.
						String sql2 = "UPDATE statelist SET button_text = (SELECT button_text FROM devicebutton WHERE devicebutton.ccu = statelist.ccu AND devicebutton.state_id = statelist.state_id ) WHERE ccu = " + ccu;
						dao.write(sql2);
						// Works the same way for invert. Because the saved copy was taken from the
						// old statelist, an invert value set before the reload comes back on the
						// row with the same state_id.
						sql2 = "UPDATE statelist SET invert = (SELECT invert FROM stateupdatesave WHERE stateupdatesave.ccu = statelist.ccu AND stateupdatesave.state_id = statelist.state_id ) WHERE ccu = " + ccu;
						dao.write(sql2);
					}
				}
			} catch (SQLiteDatabaseLockedException e) {
				// The same pattern appears in every method. The exception is logged and swallowed,
				// and the caller gets no signal. Statements that ran before openCompile stay
				// applied, while close rolls back the batch, so a full load can leave a table empty.
				Log.e("Home24 DataBase", e.getMessage(), e);
				close();
			} catch (SQLiteException e) {
				Log.e("Home24 DataBase", e.getMessage(), e);
				close();
			} catch (Exception e) {
				Log.e("Home24 DataBase", e.getMessage(), e);
				close();
			} finally {
				close();
			}
		}
	}

	// Keeps sysvarlist of the active CCU in step with the list and may raise an alarm notification
	// per variable. APP_NAME, APP_PACKAGE_NAME and buildNotification are only passed on to
	// StatusMeldung.
	public static void insertAndUpdateSysVar(Context buildActivity, boolean update, XmlApiValuesList listEntry, String APP_NAME, String APP_PACKAGE_NAME,
			Class<?> buildNotification) {
		if (listEntry.getList() != null) {
			int ccu = DAOHelper.CCU_ID;

			SysVar sysvars;

			dao = open(buildActivity);
			try {
				dao.openToWrite();
				if (dao.isDatabaseOpen()) {
					if (!update) {
						// A full load deletes the CCU's rows first, so variables that are gone
						// from the list disappear. The fourteen placeholders then follow the
						// column list from timestamp to visible.
						dao.write("DELETE FROM  sysvarlist WHERE ccu = " + ccu);
						String sql = "INSERT INTO sysvarlist (ccu, timestamp, subtype, type, unit, max, min, ise_id, value, variable, name, wert_a, wert_b, wert_c, visible) "
								+ "VALUES ("
								+ ccu
								+ ", ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)";
						dao.openCompile(sql);
					} else {
						// Update mode refreshes only value and timestamp, matched by ise_id. A
						// variable that is not stored yet is ignored until the next full load.
						String sql2 = "UPDATE sysvarlist SET value = ?, timestamp = ? WHERE ccu = " + ccu + " AND ise_id = ? ";
						dao.openCompile(sql2);
					}

					for (Object ds : listEntry.getList()) {
						if (ds instanceof SysVar) {
							sysvars = (SysVar) ds;
							if (!update) {
								dao.bindCompileInsertSysvar(sysvars);
							} else {
								dao.bindCompileUpdateSysvar(sysvars);
							}
							
							/**
							 * Wenn Alert auf true ist und eine Alarmvariable auf true gesetzt wurde, Alarm auslösen
							 * **/
							if (PreferenceManager.getDefaultSharedPreferences(buildActivity).getBoolean("alert", false)) {
								// Checked for every SysVar in both modes whenever the alert
								// preference is on, which is read again on each pass. The value
								// must equal true ignoring case, subtype must be "6" and type must
								// be "2". A variable that stays true therefore raises the alarm
								// again on every refresh.
								if (sysvars.getValue().equalsIgnoreCase("true") && sysvars.getSubtype().equals("6") && sysvars.getType().equals("2")) {
									// The notification is created before closeCompile runs, so it
									// has already been shown even if writing the batch fails
									// later.
									StatusMeldung statusMessage = new StatusMeldung(buildActivity, APP_NAME, APP_PACKAGE_NAME, buildNotification);
									statusMessage.createAlarmMeldung(buildActivity, true, sysvars.getName());
								}
							}
						}
					}
					dao.closeCompile();
				}
			} catch (SQLiteDatabaseLockedException e) {
				Log.e("Home24 DataBase", e.getMessage(), e);
				close();
			} catch (SQLiteException e) {
				Log.e("Home24 DataBase", e.getMessage(), e);
				close();
			} catch (Exception e) {
				Log.e("Home24 DataBase", e.getMessage(), e);
				close();
			} finally {
				close();
			}
		}
	}

	// Rebuilds SysVarViewList from the active CCU's sysvarlist rows that are not hidden. A row
	// stays visible when visible is NULL or holds any text other than exactly 'false' or 'FALSE'.
	// For example, 'False' still counts as visible.
	public static void getSysvar(Context buildActivity, String APP_PACKAGE_NAME) {
		int ccu = DAOHelper.CCU_ID;
		// The list is cleared before the query runs, so if the read fails the list is left empty
		// rather than stale.
		SysVarViewList.clearSysvarViewList();
		Cursor myCursor = null;

		dao = open(buildActivity);
		try {

			dao.openToRead();
			if (dao.isDatabaseOpen()) {
				String query = "SELECT _id, name, ise_id, type, value, timestamp, unit, max, min,  subtype, variable, wert_a, wert_b, wert_c  FROM sysvarlist WHERE  (visible is null OR (visible != 'false'  AND visible != 'FALSE')) AND ccu = "
						+ ccu;
				myCursor = dao.read(query, null, myCursor);
			}

		} catch (SQLiteDatabaseLockedException e) {
			Log.e("Home24 DataBase", e.getMessage(), e);
			close();
		} catch (SQLiteException e) {
			Log.e("Home24 DataBase", e.getMessage(), e);
			close();
		} catch (Exception e) {
			Log.e("Home24 DataBase", e.getMessage(), e);
			close();
		} finally {
			close();
		}

		// The cursor is walked after the finally block, and one TempSqlSysvar is built per row.
		// Its arguments come in a different order from the SELECT columns, as the inline labels
		// show.
		if (myCursor != null) {
			if (myCursor.moveToFirst()) {
				do {
					SysVarViewList.addSysvarViewList(new TempSqlSysvar(buildActivity, APP_PACKAGE_NAME, myCursor.getString(2), // getISE Id
							myCursor.getString(4), // Value
							myCursor.getString(1), // Name
							myCursor.getString(3), // Type
							myCursor.getString(6), // Unit
							myCursor.getString(7), // max
							myCursor.getString(8), // min
							myCursor.getString(9), // Subtype
							myCursor.getString(12), // wert_b
							myCursor.getString(13), // wert_c
							myCursor.getString(11), // wert_a
							myCursor.getString(5), // timestamp
							myCursor.getString(10))); // variable
				} while (myCursor.moveToNext());
			}
		}
		// The cursor is closed here, by the method that read it.
		if (myCursor != null) {
			myCursor.close();
		}
	}

	// Returns the SysVar stored for ise_id in the active CCU, or null when there is no such row or
	// the read fails. If several rows match, the last one wins.
	public static SysVar getSysVar(Context buildActivity, String ise_id) {
		int ccu = DAOHelper.CCU_ID;
		SysVar sysVar = null;
		Cursor myCursor = null;

		dao = open(buildActivity);
		try {

			dao.openToRead();
			if (dao.isDatabaseOpen()) {
				String query = "SELECT _id, name, ise_id, type, value, timestamp, unit, max, min,  subtype, variable, wert_a, wert_b, wert_c  FROM sysvarlist WHERE  ccu = "
						+ ccu + " and ise_id = '" + sqlText(ise_id) + "'";
				myCursor = dao.read(query, null, myCursor);
			}

		} catch (SQLiteDatabaseLockedException e) {
			Log.e("Home24 DataBase", e.getMessage(), e);
			close();
		} catch (SQLiteException e) {
			Log.e("Home24 DataBase", e.getMessage(), e);
			close();
		} catch (Exception e) {
			Log.e("Home24 DataBase", e.getMessage(), e);
			close();
		} finally {
			close();
		}

		if (myCursor != null) {
			if (myCursor.moveToFirst()) {
				do {
					// The numeric id is parsed from the ise_id argument, not from the row. A
					// non-numeric ise_id throws NumberFormatException here, outside the try, and
					// it reaches the caller. The two trailing true flags are fixed for every
					// SysVar read back.
					sysVar = new SysVar(myCursor.getString(1), // Name
							Integer.parseInt(ise_id), myCursor.getString(3), // Type
							myCursor.getString(4), // Value
							myCursor.getString(5), // Timestamp
							myCursor.getString(6), // Unit
							myCursor.getString(7), // Max
							myCursor.getString(8), // Min
							myCursor.getString(9), // Subtype
							myCursor.getString(10), // Variable
							myCursor.getString(11), // wert_a
							myCursor.getString(12), // wert_b
							myCursor.getString(13), // wert_c
							true, true);
				} while (myCursor.moveToNext());
			}
		}
		if (myCursor != null) {
			myCursor.close();
		}
		return sysVar;
	}

	// Writes a new value for one variable of the active CCU. When no row matches ise_id, the
	// UPDATE changes nothing and no row is added.
	public static void updateTableSysvar(Context buildActivity, String ise_id, String newValue) {		
		int ccu = DAOHelper.CCU_ID;

		dao = open(buildActivity);
		try {

			dao.openToWrite();

			if (dao.isDatabaseOpen()) {
				dao.write("UPDATE sysvarlist SET value = '" + sqlText(newValue) + "' WHERE ccu = " + ccu + " AND ise_id = '" + sqlText(ise_id) + "'");
			}

		} catch (SQLiteDatabaseLockedException e) {
			Log.e("Home24 DataBase", e.getMessage(), e);
			close();
		} catch (SQLiteException e) {
			Log.e("Home24 DataBase", e.getMessage(), e);
			close();
		} catch (Exception e) {
			Log.e("Home24 DataBase", e.getMessage(), e);
			close();
		} finally {
			close();
		}
	}

	public static void updateStateFromRPC(Context buildActivity, String channelid, String state_type, String new_state_value) {
		// Example: channelid "ABC0001:1" and state_type "STATE" give "ABC0001:1.STATE". Unlike
		// updateState, the row is found by state_name, not by state_id.
		String state_name = channelid + "." + state_type;
		int ccu = DAOHelper.CCU_ID;

		dao = open(buildActivity);
		try {
			dao.openToWrite();
			if (dao.isDatabaseOpen()) {
				dao.write("UPDATE statelist SET state_value = '" + sqlText(new_state_value) + "' WHERE ccu = " + ccu + " AND state_name = '" + sqlText(state_name) + "'");
			}
		} catch (SQLiteDatabaseLockedException e) {
			Log.e("Home24 DataBase", e.getMessage(), e);
			close();
		} catch (SQLiteException e) {
			Log.e("Home24 DataBase", e.getMessage(), e);
			close();
		} catch (Exception e) {
			Log.e("Home24 DataBase", e.getMessage(), e);
			close();
		} finally {
			close();
			// Runs in finally, so the line is logged whether or not the update worked. state_name
			// already ends with state_type, so the type shows up twice in the log.
			Log.d("Home24 DataBase", state_name + " " + state_type + " " + new_state_value);
		}
	}

	// Returns an open cursor over every statelist row of the active CCU, sorted by channel_name,
	// with the columns in the order of the SELECT. It returns null when the database is not open
	// or any exception is caught. The caller owns the cursor and must close it.
	public static Cursor getDeviceList(Context buildActivity, Cursor myCursor) {
		int ccu = DAOHelper.CCU_ID;

		dao = open(buildActivity);
		try {

			dao.openToRead();
			if (dao.isDatabaseOpen()) {
				String query = "SELECT _id, channel_name, channel_id, state_type, state_id, state_name, state_value FROM statelist WHERE ccu = " + ccu
						+ " ORDER BY channel_name ";
				// The return value is computed before finally runs close(), so the cursor is
				// handed back after the helper has been closed.
				return dao.read(query, null, myCursor);
			} else {
				return null;
			}

		} catch (SQLiteDatabaseLockedException e) {
			Log.e("Home24 DataBase", e.getMessage(), e);
			close();
			return null;
		} catch (SQLiteException e) {
			Log.e("Home24 DataBase", e.getMessage(), e);
			close();
			return null;
		} catch (Exception e) {
			Log.e("Home24 DataBase", e.getMessage(), e);
			close();
			return null;
		} finally {
			close();
		}
	}

	// Unlike most readers, this one takes ccu as a parameter instead of using CCU_ID, and it
	// returns every datapoint row of one channel. Like getDeviceList, it returns null on failure,
	// and the caller closes the cursor.
	public static Cursor getTemperatur(Context buildActivity, int ccu, String selectedChannelId, Cursor myCursor) {
		dao = open(buildActivity);
		try {

			dao.openToRead();
			if (dao.isDatabaseOpen()) {
				String query = "SELECT _id, channel_name, channel_id, state_id, state_type, state_value, state_name FROM statelist WHERE ccu = " + ccu
						+ " AND channel_id = '" + sqlText(selectedChannelId) + "'; ";
				return dao.read(query, null, myCursor);
			} else {
				return null;
			}

		} catch (SQLiteDatabaseLockedException e) {
			Log.e("Home24 DataBase", e.getMessage(), e);
			close();
			return null;
		} catch (SQLiteException e) {
			Log.e("Home24 DataBase", e.getMessage(), e);
			close();
			return null;
		} catch (Exception e) {
			Log.e("Home24 DataBase", e.getMessage(), e);
			close();
			return null;
		} finally {
			close();
		}
	}

	// Stores or replaces the icon for one state_id of the active CCU. If a row for that pair
	// exists it is updated, otherwise a row is inserted, so repeated calls through this method
	// keep one row per pair.
	public static void setOrUpdateIcon(Context buildActivity, String ise_id, String image) {
		int ccu = DAOHelper.CCU_ID;
		Cursor myCursor = null;

		dao = open(buildActivity);
		try {

			dao.openToWrite();
			if (dao.isDatabaseOpen()) {
				myCursor = dao.read("SELECT _id FROM iconlist WHERE ccu = " + ccu + " AND state_id = '" + sqlText(ise_id) + "'", null, myCursor);
			}

			// When the database did not open, myCursor stays null and nothing is written. The row
			// count is only used to choose between UPDATE and INSERT.
			if (myCursor != null && !myCursor.isClosed()) {
				if (myCursor.getCount() > 0) { // UPDATE
					dao.write("UPDATE iconlist SET icon = '" + sqlText(image) + "' WHERE ccu = " + ccu + " AND state_id = '" + sqlText(ise_id) + "'");
				} else { // INSERT
					dao.write("INSERT INTO iconlist (state_id, icon, ccu) VALUES ('" + sqlText(ise_id) + "', '" + sqlText(image) + "', " + ccu + ")");
				}
			}
			if (myCursor != null && !myCursor.isClosed()) {
				myCursor.close();
			}
		} catch (SQLiteDatabaseLockedException e) {
			Log.e("Home24 DataBase", e.getMessage(), e);
			close();
		} catch (SQLiteException e) {
			Log.e("Home24 DataBase", e.getMessage(), e);
			close();
		} catch (Exception e) {
			Log.e("Home24 DataBase", e.getMessage(), e);
			close();
		} finally {
			close();
		}
	}

	// Removes every icon assignment of the active CCU. Other CCUs keep theirs.
	public static void clearIconList(Context buildActivity) {
		int ccu = DAOHelper.CCU_ID;

		dao = open(buildActivity);
		try {
			dao.openToWrite();
			if (dao.isDatabaseOpen()) {
				dao.write("DELETE FROM  iconlist WHERE ccu = " + ccu);
			}
		} catch (SQLiteDatabaseLockedException e) {
			Log.e("Home24 DataBase", e.getMessage(), e);
			close();
		} catch (SQLiteException e) {
			Log.e("Home24 DataBase", e.getMessage(), e);
			close();
		} catch (Exception e) {
			Log.e("Home24 DataBase", e.getMessage(), e);
			close();
		} finally {
			close();
		}
	}

	// Takes the CCU as an argument and empties its sysvarViewlist rows. setTableViewSysvar adds
	// them back one ise_id at a time.
	public static void clearViewSysVarList(Context controlActivity, int ccu) {
		dao = open(controlActivity);
		try {
			dao.openToWrite();

			if (dao.isDatabaseOpen()) {
				dao.write("DELETE FROM  sysvarViewlist WHERE ccu = " + ccu);
			}
		} catch (SQLiteDatabaseLockedException e) {
			Log.e("Home24 DataBase", e.getMessage(), e);
			close();
		} catch (SQLiteException e) {
			Log.e("Home24 DataBase", e.getMessage(), e);
			close();
		} catch (Exception e) {
			Log.e("Home24 DataBase", e.getMessage(), e);
			close();
		} finally {
			close();
		}
	}

	// Fills camList through dao.getCam for the fixed ccu 1. This does not depend on the active
	// CCU, so every CCU shares the same cameras.
	public static void getCam(Context buildActivity, CamList camList, String APP_PACKAGE_NAME) {
		final int ccu = 1;

		dao = open(buildActivity);
		try {

			dao.openToRead();
			if (dao.isDatabaseOpen()) {
				dao.getCam(ccu, camList);
			}

		} catch (SQLiteDatabaseLockedException e) {
			Log.e("Home24 DataBase", e.getMessage(), e);
			close();
			// Only the camera methods report failure to the user. The message is the string
			// resource named runningUpdate, looked up by name through IO.getResourceId and shown
			// as a long Toast. The same message appears for all three kinds of exception.
			Toast.makeText(buildActivity, buildActivity.getString(IO.getResourceId(buildActivity, "runningUpdate", "string", APP_PACKAGE_NAME)),
					Toast.LENGTH_LONG).show();
		} catch (SQLiteException e) {
			Log.e("Home24 DataBase", e.getMessage(), e);
			close();
			Toast.makeText(buildActivity, buildActivity.getString(IO.getResourceId(buildActivity, "runningUpdate", "string", APP_PACKAGE_NAME)),
					Toast.LENGTH_LONG).show();
		} catch (Exception e) {
			Log.e("Home24 DataBase", e.getMessage(), e);
			close();
			Toast.makeText(buildActivity, buildActivity.getString(IO.getResourceId(buildActivity, "runningUpdate", "string", APP_PACKAGE_NAME)),
					Toast.LENGTH_LONG).show();
		} finally {
			close();
		}
	}

	// Saves a camera under ccu 1. A row with the model's _id is updated, otherwise a new row is
	// inserted and its _id is left to the database. At most one camera is marked active_home
	// whenever a save sets that flag.
	public static void insertOrUpdateCam(Context buildCamSettingActivity, CamModel camSettingModel) {
		final int ccu = 1;
		Cursor myCursor = null;

		dao = open(buildCamSettingActivity);
		try {
			dao.openToWrite();
			if (dao.isDatabaseOpen()) {
				PasswordDeEndcoder pDeEncoder = new PasswordDeEndcoder();

				String query = "SELECT _id FROM camlist WHERE _id = " + camSettingModel.getId();
				myCursor = dao.read(query, null, myCursor);

				if (myCursor != null && !myCursor.isClosed()) {
					// The boolean is stored as the integer 0 or 1 in active_home.
					int activeHome = 0;
					if (camSettingModel.isActiveHome()) {
						activeHome = 1;
					}
					if (myCursor.getCount() > 0) { // UPDATE
						if (camSettingModel.isActiveHome()) {
							// Example: cameras 3 and 5 exist and 5 is active. Saving camera 3 as
							// active first sets camera 5 to 0, and then the UPDATE below sets
							// camera 3 to 1. Saving a camera as not active leaves the others
							// unchanged.
							dao.write("UPDATE camlist SET active_home = 0 WHERE ccu = " + ccu + " AND _id != " + camSettingModel.getId());
						}

						// The user goes into wert_a and the password, after pDeEncoder.encode,
						// into wert_b. Reading code has to decode wert_b to get the password back.
						String sql = "UPDATE camlist SET name = '" + sqlText(camSettingModel.getName()) + "', url = '" + sqlText(camSettingModel.getUrl()) + "', active_home = "
								+ activeHome + ", wert_a = '" + sqlText(camSettingModel.getUser()) + "', wert_b = '" + sqlText(pDeEncoder.encode(camSettingModel.getPass()))
								+ "', codecs = '" + sqlText(camSettingModel.getCodec()) + "'  WHERE ccu = 1 AND _id = " + camSettingModel.getId();
						dao.write(sql);
					} else { // INSERT
						if (camSettingModel.isActiveHome()) {
							// For a new camera, the flag is cleared on every existing camera of
							// ccu 1, because the new row has no _id yet that could be left out.
							dao.write("UPDATE camlist SET active_home = 0 WHERE ccu = " + ccu);
						}
						String sql = "INSERT INTO camlist (ccu, name, url, active_home, wert_a, wert_b, codecs) VALUES (1, '" + sqlText(camSettingModel.getName()) + "', '"
								+ sqlText(camSettingModel.getUrl()) + "', " + activeHome + ", '" + sqlText(camSettingModel.getUser()) + "', '" + sqlText(pDeEncoder.encode(camSettingModel.getPass()))
								+ "', '" + sqlText(camSettingModel.getCodec()) + "')";
						dao.write(sql);
					}
				}
				if (myCursor != null && !myCursor.isClosed()) {
					myCursor.close();
				}
			}
		} catch (SQLiteDatabaseLockedException e) {
			Log.e("Home24 DataBase", e.getMessage(), e);
			close();
		} catch (SQLiteException e) {
			Log.e("Home24 DataBase", e.getMessage(), e);
			close();
		} catch (Exception e) {
			Log.e("Home24 DataBase", e.getMessage(), e);
			close();
		} finally {
			close();
		}
	}

	// Deletes one camera by its _id within ccu 1. If the deleted camera was the active one, no
	// other camera gets the flag.
	public static void deleteCam(Context controlActivity, int _id) {
		final int ccu = 1;

		dao = open(controlActivity);
		try {
			dao.openToWrite();
			if (dao.isDatabaseOpen()) {
				dao.write("DELETE FROM  camlist WHERE ccu = " + ccu + " AND _id = " + _id);
			}
		} catch (SQLiteDatabaseLockedException e) {
			Log.e("Home24 DataBase", e.getMessage(), e);
			close();
		} catch (SQLiteException e) {
			Log.e("Home24 DataBase", e.getMessage(), e);
			close();
		} catch (Exception e) {
			Log.e("Home24 DataBase", e.getMessage(), e);
			close();
		} finally {
			close();
		}
	}

	// Saves a CCU entry keyed by its ccu number: an existing row is updated, otherwise a row is
	// inserted. Both passwords are stored encoded, and getCcu decodes them again.
	public static void setCcu(Context settingActivity, CcuModel ccuSettings) {
		Cursor myCursor = null;

		dao = open(settingActivity);
		try {
			dao.openToWrite();
			if (dao.isDatabaseOpen()) {
				String query = "SELECT _id, ccu FROM cculist WHERE ccu = " + ccuSettings.getId();
				myCursor = dao.read(query, null, myCursor);

				if (myCursor != null && !myCursor.isClosed()) {
					PasswordDeEndcoder pDeEncoder = new PasswordDeEndcoder();

					// Both flags are stored as 0 or 1. The readers map back only the value 1 to
					// true.
					int myHomeSSL = 0;
					if (ccuSettings.isMyHomeSSL()) {
						myHomeSSL = 1;
					}
					int myHomeActive = 0;
					if (ccuSettings.isMyHomeActive()) {
						myHomeActive = 1;
					}

					// Every column except ccu is overwritten, including both encoded passwords, so
					// the model must carry the current passwords even when only the name changes.
					if (myCursor.getCount() > 0) { // UPDATE
						dao.write("UPDATE cculist SET name = '" + sqlText(ccuSettings.getName()) + "', ip = '" + sqlText(ccuSettings.getIp()) + "', my_id = '"
								+ sqlText(ccuSettings.getMyHomeId()) + "', my_user = '" + sqlText(ccuSettings.getMyHomeUser()) + "', my_pass = '"
								+ sqlText(pDeEncoder.encode(ccuSettings.getMyHomePass())) + "', my_ssl = " + myHomeSSL + ", my_active = " + myHomeActive + ", wert_a = '"
								+ sqlText(ccuSettings.getUser()) + "', wert_b = '" + sqlText(pDeEncoder.encode(ccuSettings.getPass())) + "' WHERE ccu = " + ccuSettings.getId());
					} else { // INSERT
						String sql2 = "INSERT INTO cculist (ccu, name, ip , my_id, my_user, my_pass, my_ssl, my_active, wert_a, wert_b) VALUES ("
								+ ccuSettings.getId() + " ,'" + sqlText(ccuSettings.getName()) + "', '" + sqlText(ccuSettings.getIp()) + "', '" + sqlText(ccuSettings.getMyHomeId()) + "', '"
								+ sqlText(ccuSettings.getMyHomeUser()) + "', '" + sqlText(pDeEncoder.encode(ccuSettings.getMyHomePass())) + "', " + myHomeSSL + ", " + myHomeActive
								+ ", '" + sqlText(ccuSettings.getUser()) + "', '" + sqlText(pDeEncoder.encode(ccuSettings.getPass())) + "')";
						dao.write(sql2);
					}
				}
			}
			// This runs inside the try, so on an exception the cursor is not closed here.
			if (myCursor != null && !myCursor.isClosed()) {
				myCursor.close();
			}
		} catch (SQLiteDatabaseLockedException e) {
			Log.e("Home24 DataBase", e.getMessage(), e);
			close();
		} catch (SQLiteException e) {
			Log.e("Home24 DataBase", e.getMessage(), e);
			close();
		} catch (Exception e) {
			Log.e("Home24 DataBase", e.getMessage(), e);
			close();
		} finally {
			close();
		}
	}

	// Removes one CCU entry and its rows in the tables listed below, one write per table, starting
	// with cculist.
	public static void deleteCcu(Context settingActivity, int ccu) {
		dao = open(settingActivity);
		try {
			dao.openToWrite();

			if (dao.isDatabaseOpen()) {
				// Delete CCU
				dao.write("DELETE FROM  cculist WHERE ccu = " + ccu);
				// Delete Devicelist
				dao.write("DELETE FROM  devicelist WHERE ccu = " + ccu);
				// Delete SysVar
				dao.write("DELETE FROM  sysvarlist WHERE ccu = " + ccu);
				// Delete SysVar view list
				dao.write("DELETE FROM  sysvarViewlist WHERE ccu = " + ccu);
				// Delete Button
				dao.write("DELETE FROM  homebuttonlist WHERE ccu = " + ccu);
				// Delete Favorites
				dao.write("DELETE FROM  favoritelist WHERE ccu = " + ccu);
				// Delete Program
				dao.write("DELETE FROM  programlist WHERE ccu = " + ccu);
				// Delete Widgets
				dao.write("DELETE FROM  widget WHERE ccu = " + ccu);
				// Delete saved button texts and invert flags
				dao.write("DELETE FROM  devicebutton WHERE ccu = " + ccu);
				dao.write("DELETE FROM  stateupdatesave WHERE ccu = " + ccu);
			}
		} catch (SQLiteDatabaseLockedException e) {
			Log.e("Home24 DataBase", e.getMessage(), e);
			close();
		} catch (SQLiteException e) {
			Log.e("Home24 DataBase", e.getMessage(), e);
			close();
		} catch (Exception e) {
			Log.e("Home24 DataBase", e.getMessage(), e);
			close();
		} finally {
			close();
		}
	}

	// Replaces devicelist for the active CCU with one row per channel of each Device in the list.
	// The table is emptied before the inserts, and a null list leaves it untouched.
	public static void insertDevice(Context buildActivity, XmlApiValuesList listEntry) {
		if (listEntry.getList() != null) {
			int ccu = DAOHelper.CCU_ID;
			Device dStates;
			dao = open(buildActivity);

			try {
				dao.openToWrite();
				if (dao.isDatabaseOpen()) {
					// Update devicelist
					dao.write("DELETE FROM  devicelist WHERE ccu = " + ccu);
					// The three placeholders are channel_id, channel_name and device_type.
					// bindCompileInsertDevice receives both the device and the channel so it can
					// take values from each.
					String sql = "INSERT INTO devicelist (ccu, channel_id, channel_name, device_type) VALUES (" + ccu + ", ?, ?, ?)";
					dao.openCompile(sql);

					for (Object ds : listEntry.getList()) {
						if (ds instanceof Device) {
							dStates = (Device) ds;
							for (DeviceChannel dDeviceChannels : dStates.getChannels()) {
								dao.bindCompileInsertDevice(dStates, dDeviceChannels);
							}
						}
					}
					dao.closeCompile();
				}
			} catch (SQLiteDatabaseLockedException e) {
				Log.e("Home24 DataBase", e.getMessage(), e);
				close();
			} catch (SQLiteException e) {
				Log.e("Home24 DataBase", e.getMessage(), e);
				close();
			} catch (Exception e) {
				Log.e("Home24 DataBase", e.getMessage(), e);
				close();
			} finally {
				close();
			}
		}
	}

	// Replaces functionlist for the active CCU with one row per channel of each Function. A
	// channel that belongs to several functions gets one row for each, which
	// getFunctionFromDatatpointIseID later reduces to the last one read.
	public static void insertFunction(Context buildActivity, XmlApiValuesList listEntry) {
		int ccu = DAOHelper.CCU_ID;
		if (listEntry.getList() != null) {
			Function dStates;
			dao = open(buildActivity);
			try {
				dao.openToWrite();
				if (dao.isDatabaseOpen()) {
					// Update functionlist
					dao.write("DELETE FROM  functionlist WHERE ccu = " + ccu);
					String sql = "INSERT INTO functionlist (ccu, channel_id, function_name) VALUES (" + ccu + ", ?, ?)";
					dao.openCompile(sql);
					for (Object ds : listEntry.getList()) {
						if (ds instanceof Function) {
							dStates = (Function) ds;
							for (FunctionChannel dFunctionChannels : dStates.getChannels()) {
								dao.bindCompileInsertFunction(dStates, dFunctionChannels);
							}
						}
					}
					dao.closeCompile();
				}
			} catch (SQLiteDatabaseLockedException e) {
				Log.e("Home24 DataBase", e.getMessage(), e);
				close();
			} catch (SQLiteException e) {
				Log.e("Home24 DataBase", e.getMessage(), e);
				close();
			} catch (Exception e) {
				Log.e("Home24 DataBase", e.getMessage(), e);
				close();
			} finally {
				close();
			}
		}
	}

	// Replaces roomlist for the active CCU. One row is written per channel of each Room, but only
	// room_id and room_name are columns here, so a room with three channels gives three equal
	// rows, and addRoomToViewSupList folds them together with GROUP BY.
	public static void insertRoom(Context buildActivity, XmlApiValuesList listEntry) {
		int ccu = DAOHelper.CCU_ID;
		if (listEntry.getList() != null) {
			Room dStates;
			dao = open(buildActivity);
			try {
				dao.openToWrite();
				if (dao.isDatabaseOpen()) {
					// Update roomlist
					dao.write("DELETE FROM  roomlist WHERE ccu = " + ccu);
					String sql = "INSERT INTO roomlist (ccu, room_id, room_name) VALUES (" + ccu + ", ?, ?)";
					dao.openCompile(sql);
					for (Object ds : listEntry.getList()) {
						if (ds instanceof Room) {
							dStates = (Room) ds;
							for (RoomChannel dFunctionChannels : dStates.getChannels()) {
								dao.bindCompileInsertRoom(dStates, dFunctionChannels);
							}
						}
					}
					dao.closeCompile();
				}
			} catch (SQLiteDatabaseLockedException e) {
				Log.e("Home24 DataBase", e.getMessage(), e);
				close();
			} catch (SQLiteException e) {
				Log.e("Home24 DataBase", e.getMessage(), e);
				close();
			} catch (Exception e) {
				Log.e("Home24 DataBase", e.getMessage(), e);
				close();
			} finally {
				close();
			}
		}
	}

	// Refills ccuList with every stored CCU sorted by name and returns the number of rows. It
	// returns 0 when the database does not open or the query fails. The list is cleared first, so
	// a failure leaves it empty.
	public static int getCcu(Context settingActivity, CcuList ccuList) {

		int ccuListLength = 0;
		dao = open(settingActivity);

		ccuList.clearCcuList();
		Cursor myCursor = null;
		try {

			dao.openToRead();
			if (dao.isDatabaseOpen()) {
				String query = "SELECT _id, ccu, name, ip, my_id, my_user, my_pass, my_ssl, my_active, wert_a, wert_b FROM cculist ORDER BY name; ";
				myCursor = dao.read(query, null, myCursor);

				if (myCursor != null && !myCursor.isClosed()) {
					PasswordDeEndcoder pDeEncoder = new PasswordDeEndcoder();
					// The count is taken before the models are built, so if building throws part
					// way, the returned number can be larger than the list.
					ccuListLength = myCursor.getCount();
					if (myCursor.moveToFirst()) {
						do {
							boolean myHomeSSL = false;
							// Only the stored integer 1 gives true. NULL or any other number gives
							// false.
							if (myCursor.getInt(7) == 1) {
								myHomeSSL = true;
							}
							boolean myHomeActive = false;
							if (myCursor.getInt(8) == 1) {
								myHomeActive = true;
							}
							ccuList.addCcuList(new CcuModel(myCursor.getInt(1), // Ccu
									myCursor.getString(2), // Name
									myCursor.getString(3), // Ip
									myCursor.getString(9), // Wert_a
									pDeEncoder.decode(myCursor.getString(10)), // Wert_b
									myCursor.getString(4), // my_id
									myCursor.getString(5), // my_user
									pDeEncoder.decode(myCursor.getString(6)), // my_pass
									myHomeSSL, // my_ssl
									myHomeActive)); // my_home_active
						} while (myCursor.moveToNext());
					}
				}
			}
		} catch (SQLiteDatabaseLockedException e) {
			Log.e("Home24 DataBase", e.getMessage(), e);
			close();
		} catch (SQLiteException e) {
			Log.e("Home24 DataBase", e.getMessage(), e);
			close();
		} catch (Exception e) {
			Log.e("Home24 DataBase", e.getMessage(), e);
			close();
		} finally {
			close();
		}
		if (myCursor != null && !myCursor.isClosed()) {
			myCursor.close();
		}
		return ccuListLength;
	}

	// Appends a home button to the active CCU with the next free sorting number. It works in two
	// separate sessions: one read to compute the number, then one write for the INSERT.
	public static void insertHomeButton(Context controlActivity, String name, String type, String url) {
		int ccu = DAOHelper.CCU_ID;
		int sorting = 0;
		Cursor myCursor = null;

		dao = open(controlActivity);
		try {

			dao.openToRead();
			if (dao.isDatabaseOpen()) {
				// Example: existing sorting values 1, 2 and 4 give 5. With no buttons, Max returns
				// NULL, so the expression is NULL as well.
				String query = "SELECT Max(sorting) + 1 FROM homebuttonlist WHERE ccu = " + ccu;
				myCursor = dao.read(query, null, myCursor);
			}
		} catch (SQLiteDatabaseLockedException e) {
			Log.e("Home24 DataBase", e.getMessage(), e);
			close();
		} catch (SQLiteException e) {
			Log.e("Home24 DataBase", e.getMessage(), e);
			close();
		} catch (Exception e) {
			Log.e("Home24 DataBase", e.getMessage(), e);
			close();
		} finally {
			close();
		}

		if (myCursor != null && !myCursor.isClosed()) {
			if (myCursor.moveToFirst()) {
				do {
					// Any result that is not above zero, including the empty-table case, falls
					// back to 1. If the read failed, the cursor is null and sorting stays 0.
					if (myCursor.getInt(0) > 0) {
						sorting = myCursor.getInt(0);
					} else {
						sorting = 1;
					}
				} while (myCursor.moveToNext());
			}
		}

		if (myCursor != null && !myCursor.isClosed()) {
			myCursor.close();
		}

		// A second helper is needed here because the finally block above has already closed the
		// first one.
		dao = open(controlActivity);
		try {
			dao.openToWrite();
			if (dao.isDatabaseOpen()) {
				dao.write("INSERT INTO homebuttonlist (ccu, name, type, url, sorting) VALUES (" + ccu + " ,'" + sqlText(name) + "', '" + sqlText(type) + "', '" + sqlText(url) + "', "
						+ sorting + ")");
			}
		} catch (SQLiteDatabaseLockedException e) {
			Log.e("Home24 DataBase", e.getMessage(), e);
			close();
		} catch (SQLiteException e) {
			Log.e("Home24 DataBase", e.getMessage(), e);
			close();
		} catch (Exception e) {
			Log.e("Home24 DataBase", e.getMessage(), e);
			close();
		} finally {
			close();
		}
	}

	// Updates one button by its database _id, without a ccu filter. Its sorting, size, image and
	// button_text stay as they are.
	public static void updateHomeButton(Context controlActivity, int buttonId, String name, String type, String url) {

		dao = open(controlActivity);
		try {
			dao.openToWrite();
			if (dao.isDatabaseOpen()) {
				dao.write("UPDATE homebuttonlist SET name = '" + sqlText(name) + "', type = '" + sqlText(type) + "', url = '" + sqlText(url) + "' WHERE _id = " + buttonId);
			}
		} catch (SQLiteDatabaseLockedException e) {
			Log.e("Home24 DataBase", e.getMessage(), e);
			close();
		} catch (SQLiteException e) {
			Log.e("Home24 DataBase", e.getMessage(), e);
			close();
		} catch (Exception e) {
			Log.e("Home24 DataBase", e.getMessage(), e);
			close();
		} finally {
			close();
		}
	}

	// Moves one home button to the place of another and shifts the buttons in between. from and
	// to arrive as the sorting numbers of the moved and the target button less one, and are
	// turned back into those 1-based sorting numbers.
	public static void updateHomeButtonDragNDrop(Context controlActivity, int itemid, int from, int to) {
		// The moved button keeps its _id; only sorting values change, and they stay limited to the
		// active CCU.
		int ccu = DAOHelper.CCU_ID;

		dao = open(controlActivity);
		try {

			int startSorting = from;
			startSorting++;
			int endSorting = to;
			endSorting++;

			dao.openToWrite();
			if (dao.isDatabaseOpen()) {
				// Moving up, for example from sorting 5 to 2: buttons at 2, 3 and 4 shift to 3, 4
				// and 5, which frees slot 2.
				if (startSorting > endSorting) {
					dao.write("UPDATE homebuttonlist SET sorting = (sorting + 1) WHERE ccu = " + ccu + " AND sorting >= " + endSorting + " AND sorting < "
							+ startSorting);
				} else {
					// Moving down, for example from 2 to 5: buttons at 3, 4 and 5 shift to 2, 3
					// and 4. When from equals to, the range is empty and nothing shifts.
					dao.write("UPDATE homebuttonlist SET sorting = (sorting - 1) WHERE ccu = " + ccu + " AND sorting > " + startSorting + " AND sorting <= "
							+ endSorting);
				}
				// This must come after the shift. Done first, the moved button would already sit
				// at endSorting, which lies inside the shifted range, and it would be moved a
				// second time.
				dao.write("UPDATE homebuttonlist SET sorting = " + endSorting + " WHERE ccu = " + ccu + " AND _id = '" + itemid + "'");
			}
		} catch (SQLiteDatabaseLockedException e) {
			Log.e("Home24 DataBase", e.getMessage(), e);
			close();
		} catch (SQLiteException e) {
			Log.e("Home24 DataBase", e.getMessage(), e);
			close();
		} catch (Exception e) {
			Log.e("Home24 DataBase", e.getMessage(), e);
			close();
		} finally {
			close();
		}
	}

	// Deletes one button by _id and leaves a gap in sorting. Example: 1, 2, 3 minus 2 gives 1, 3.
	// The next insertHomeButton then uses 4.
	public static void deleteHomeButton(Context controlActivity, int _id) {
		dao = open(controlActivity);
		try {
			dao.openToWrite();
			if (dao.isDatabaseOpen()) {
				dao.write("DELETE FROM  homebuttonlist WHERE _id = " + _id);
			}
		} catch (SQLiteDatabaseLockedException e) {
			Log.e("Home24 DataBase", e.getMessage(), e);
			close();
		} catch (SQLiteException e) {
			Log.e("Home24 DataBase", e.getMessage(), e);
			close();
		} catch (Exception e) {
			Log.e("Home24 DataBase", e.getMessage(), e);
			close();
		} finally {
			close();
		}
	}

	// Stores the size text for one button by _id. No ccu filter applies.
	public static void updateHomeButtonSize(Context controlActivity, int buttonId, String size) {
		dao = open(controlActivity);
		try {
			dao.openToWrite();
			if (dao.isDatabaseOpen()) {
				dao.write("UPDATE homebuttonlist SET size = '" + sqlText(size) + "' WHERE _id = " + buttonId);
			}
		} catch (SQLiteDatabaseLockedException e) {
			Log.e("Home24 DataBase", e.getMessage(), e);
			close();
		} catch (SQLiteException e) {
			Log.e("Home24 DataBase", e.getMessage(), e);
			close();
		} catch (Exception e) {
			Log.e("Home24 DataBase", e.getMessage(), e);
			close();
		} finally {
			close();
		}
	}

	// Stores the background_image text for one button by _id, again without a ccu filter.
	public static void updateHomeButtonImage(Context controlActivity, int buttonId, String backgroundImage) {
		dao = open(controlActivity);
		try {
			dao.openToWrite();
			if (dao.isDatabaseOpen()) {
				dao.write("UPDATE homebuttonlist SET background_image = '" + sqlText(backgroundImage) + "' WHERE _id = " + buttonId);
			}
		} catch (SQLiteDatabaseLockedException e) {
			Log.e("Home24 DataBase", e.getMessage(), e);
			close();
		} catch (SQLiteException e) {
			Log.e("Home24 DataBase", e.getMessage(), e);
			close();
		} catch (Exception e) {
			Log.e("Home24 DataBase", e.getMessage(), e);
			close();
		} finally {
			close();
		}
	}

	// Rebuilds HomeButtonList from the active CCU's buttons in sorting order. The list is cleared
	// first, so a failed read leaves it empty.
	public static void addHomeButtonToButtonList(Context controlActivity) {
		HomeButtonList.clearList();
		int ccu = DAOHelper.CCU_ID;
		Cursor myCursor = null;

		dao = open(controlActivity);
		try {

			dao.openToRead();
			if (dao.isDatabaseOpen()) {
				String query = "SELECT _id, name, type, url, sorting, size, button_text, background_image FROM homebuttonlist WHERE ccu = " + ccu
						+ " ORDER BY sorting";
				myCursor = dao.read(query, null, myCursor);
			}
		} catch (SQLiteDatabaseLockedException e) {
			Log.e("Home24 DataBase", e.getMessage(), e);
			close();
		} catch (SQLiteException e) {
			Log.e("Home24 DataBase", e.getMessage(), e);
			close();
		} catch (Exception e) {
			Log.e("Home24 DataBase", e.getMessage(), e);
			close();
		} finally {
			close();
		}

		if (myCursor != null && !myCursor.isClosed()) {
			if (myCursor.moveToFirst()) {
				do {
					int _id = 0;
					String text = "";
					String type = "";
					String url = "";
					int sorting = 0;
					String size = "";
					String button_text = "";
					String background_image = "";

					// Each column is checked for NULL through getString before it is used. NULL
					// numbers become 0 and NULL texts become "", so HomeButton never receives a
					// null string.
					if (myCursor.getString(0) != null) {
						_id = myCursor.getInt(0);
					}
					if (myCursor.getString(1) != null) {
						text = myCursor.getString(1);
					}
					if (myCursor.getString(2) != null) {
						type = myCursor.getString(2);
					}
					if (myCursor.getString(3) != null) {
						url = myCursor.getString(3);
					}
					if (myCursor.getString(4) != null) {
						sorting = myCursor.getInt(4);
					}
					if (myCursor.getString(5) != null) {
						size = myCursor.getString(5);
					}
					if (myCursor.getString(6) != null) {
						button_text = myCursor.getString(6);
					}
					if (myCursor.getString(7) != null) {
						background_image = myCursor.getString(7);
					}

					HomeButtonList.addList(new HomeButton(_id, text, type, url, sorting, size, button_text, background_image));
				} while (myCursor.moveToNext());
			}
		}

		if (myCursor != null && !myCursor.isClosed()) {
			myCursor.close();
		}
	}

	// Replaces favoritelist for the active CCU with one row per channel of each Favorite. The
	// seven placeholders follow the column list from favorite_name to sorting_number.
	public static void insertFavorite(Context buildActivity, XmlApiValuesList listEntry) {
		if (listEntry.getList() != null) {
			int ccu = DAOHelper.CCU_ID;
			Favorite favoList;
			dao = open(buildActivity);
			try {
				dao.openToWrite();
				if (dao.isDatabaseOpen()) {
					dao.write("DELETE FROM  favoritelist WHERE ccu = " + ccu);
					String sql = "INSERT INTO favoritelist (ccu, favorite_name, favorite_id, channel_name, channel_id, channel_type, channel_not_can_use, sorting_number ) VALUES ("
							+ ccu + ", ?, ?, ?, ?, ?, ?, ?)";
					dao.openCompile(sql);
					for (Object ds : listEntry.getList()) {
						if (ds instanceof Favorite) {
							favoList = (Favorite) ds;
							for (FavoriteChannel dFavoChannel : favoList.getChannels()) {
								dao.bindCompileInsertFavorite(favoList, dFavoChannel);
							}
						}
					}
					dao.closeCompile();
				}
			} catch (SQLiteDatabaseLockedException e) {
				Log.e("Home24 DataBase", e.getMessage(), e);
				close();
			} catch (SQLiteException e) {
				Log.e("Home24 DataBase", e.getMessage(), e);
				close();
			} catch (Exception e) {
				Log.e("Home24 DataBase", e.getMessage(), e);
				close();
			} finally {
				close();
			}
		}
	}

	// Fills viewSupList with one entry per favorite name of the active CCU, passing the name and
	// favorite_id.
	public static void addFavoriteToViewSupList(Context controlActivity, SubViews viewSupList) {
		int ccu = DAOHelper.CCU_ID;
		Cursor myCursor = null;

		dao = open(controlActivity);
		try {

			dao.openToRead();
			if (dao.isDatabaseOpen()) {
				String query = "SELECT _id, favorite_name, favorite_id FROM favoritelist WHERE ccu = " + ccu
						+ " AND favorite_name NOT LIKE '_USER%' AND favorite_name != 'PC' AND favorite_name != 'PDA' AND favorite_name != 'Zentrale' GROUP BY favorite_name";
				myCursor = dao.read(query, null, myCursor);
			}
		} catch (SQLiteDatabaseLockedException e) {
			Log.e("Home24 DataBase", e.getMessage(), e);
			close();
		} catch (SQLiteException e) {
			Log.e("Home24 DataBase", e.getMessage(), e);
			close();
		} catch (Exception e) {
			Log.e("Home24 DataBase", e.getMessage(), e);
			close();
		} finally {
			close();
		}
		if (myCursor != null && !myCursor.isClosed()) {
			// The views are cleared only when a cursor came back. If the read fails, the previous
			// entries stay in viewSupList.
			viewSupList.clearViews();

			if (myCursor.moveToFirst()) {
				do {
					viewSupList.addView(myCursor.getString(1), myCursor.getString(2));
				} while (myCursor.moveToNext());
			}
		}

		if (myCursor != null && !myCursor.isClosed()) {
			myCursor.close();
		}
	}

	// Works like insertAndUpdateState for programlist. A full load deletes and re-inserts the
	// active CCU's programs, and an update rewrites active and timestamp by ise_id.
	public static void insertAndUpdateProgram(Context buildActivity, boolean update, XmlApiValuesList listEntry) {
		if (listEntry.getList() != null) {
			int ccu = DAOHelper.CCU_ID;
			Program dPrograms;

			dao = open(buildActivity);
			try {
				dao.openToWrite();
				if (dao.isDatabaseOpen()) {

					// Update or Insert Programtable
					if (!update) {
						dao.write("DELETE FROM  programlist WHERE ccu = " + ccu);
						// Here ise_id is the first placeholder, and ccu comes second as an inlined
						// number. The update form binds active, timestamp and then ise_id.
						String sql = "INSERT INTO programlist (ise_id, ccu, name, active, timestamp, description, visible, operate) VALUES (?, " + ccu
								+ ", ?, ?, ?, ?, ?, ? )";
						dao.openCompile(sql);
					} else {
						String sql2 = "UPDATE programlist SET active = ?, timestamp = ? WHERE ccu = " + ccu + " AND ise_id = ?";
						dao.openCompile(sql2);
					}

					for (Object ds : listEntry.getList()) {
						if (ds instanceof Program) {
							dPrograms = (Program) ds;
							if (update) {
								dao.bindCompileUpdateProgram(dPrograms);
							} else {
								dao.bindCompileInsertProgram(dPrograms);
							}
						}
					}

					dao.closeCompile();
				}
			} catch (SQLiteDatabaseLockedException e) {
				Log.e("Home24 DataBase", e.getMessage(), e);
				close();
			} catch (SQLiteException e) {
				Log.e("Home24 DataBase", e.getMessage(), e);
				close();
			} catch (Exception e) {
				Log.e("Home24 DataBase", e.getMessage(), e);
				close();
			} finally {
				close();
			}
		}
	}

	// Lists each room name of the active CCU once, with its room_id. The per-channel duplicates
	// written by insertRoom are merged by GROUP BY.
	public static void addRoomToViewSupList(Context controlActivity, SubViews viewSupList) {
		int ccu = DAOHelper.CCU_ID;
		Cursor myCursor = null;

		dao = open(controlActivity);
		try {
			dao.openToRead();
			if (dao.isDatabaseOpen()) {
				String query = "SELECT _id, room_name, room_id FROM roomlist WHERE ccu = " + ccu + " GROUP BY room_name";
				myCursor = dao.read(query, null, myCursor);
			}
		} catch (SQLiteDatabaseLockedException e) {
			Log.e("Home24 DataBase", e.getMessage(), e);
			close();
		} catch (SQLiteException e) {
			Log.e("Home24 DataBase", e.getMessage(), e);
			close();
		} catch (Exception e) {
			Log.e("Home24 DataBase", e.getMessage(), e);
			close();
		} finally {
			close();
		}
		if (myCursor != null && !myCursor.isClosed()) {
			viewSupList.clearViews();

			if (myCursor.moveToFirst()) {
				do {
					viewSupList.addView(myCursor.getString(1), myCursor.getString(2));
				} while (myCursor.moveToNext());
			}
		}

		if (myCursor != null && !myCursor.isClosed()) {
			myCursor.close();
		}
	}

	// Lists each function name of the active CCU once. The id passed to addView is always the
	// empty string, because function rows are not looked up by id afterwards.
	public static void addFunctionToViewSupList(Context controlActivity, SubViews viewSupList) {
		int ccu = DAOHelper.CCU_ID;
		Cursor myCursor = null;

		dao = open(controlActivity);
		try {
			dao.openToRead();
			if (dao.isDatabaseOpen()) {
				String query = "SELECT _id, function_name FROM functionlist WHERE ccu = " + ccu + " GROUP BY function_name";
				myCursor = dao.read(query, null, myCursor);
			}
		} catch (SQLiteDatabaseLockedException e) {
			Log.e("Home24 DataBase", e.getMessage(), e);
			close();
		} catch (SQLiteException e) {
			Log.e("Home24 DataBase", e.getMessage(), e);
			close();
		} catch (Exception e) {
			Log.e("Home24 DataBase", e.getMessage(), e);
			close();
		} finally {
			close();
		}
		if (myCursor != null && !myCursor.isClosed()) {
			viewSupList.clearViews();

			if (myCursor.moveToFirst()) {
				do {
					viewSupList.addView(myCursor.getString(1), "");
				} while (myCursor.moveToNext());
			}
		}

		if (myCursor != null && !myCursor.isClosed()) {
			myCursor.close();
		}
	}

	// Lists each program name of the active CCU once, with its ise_id. Programs that share a name
	// show up as one entry.
	public static void addProgramToViewSupList(Context controlActivity, SubViews viewSupList) {
		int ccu = DAOHelper.CCU_ID;
		Cursor myCursor = null;

		dao = open(controlActivity);
		try {
			dao.openToRead();
			if (dao.isDatabaseOpen()) {
				String query = "SELECT _id, name, ise_id FROM programlist WHERE ccu = " + ccu + " GROUP BY name";
				myCursor = dao.read(query, null, myCursor);
			}
		} catch (SQLiteDatabaseLockedException e) {
			Log.e("Home24 DataBase", e.getMessage(), e);
			close();
		} catch (SQLiteException e) {
			Log.e("Home24 DataBase", e.getMessage(), e);
			close();
		} catch (Exception e) {
			Log.e("Home24 DataBase", e.getMessage(), e);
			close();
		} finally {
			close();
		}
		if (myCursor != null && !myCursor.isClosed()) {
			viewSupList.clearViews();

			if (myCursor.moveToFirst()) {
				do {
					viewSupList.addView(myCursor.getString(1), myCursor.getString(2));
				} while (myCursor.moveToNext());
			}
		}

		if (myCursor != null && !myCursor.isClosed()) {
			myCursor.close();
		}
	}

	// Lists each system variable name of the active CCU once, with its ise_id. Unlike getSysvar,
	// hidden variables are included.
	public static void addSysvarToViewSupList(Context controlActivity, SubViews viewSupList) {
		int ccu = DAOHelper.CCU_ID;
		Cursor myCursor = null;

		dao = open(controlActivity);
		try {
			dao.openToRead();
			if (dao.isDatabaseOpen()) {
				String query = "SELECT _id, name, ise_id FROM sysvarlist WHERE ccu = " + ccu + " GROUP BY name";
				myCursor = dao.read(query, null, myCursor);
			}
		} catch (SQLiteDatabaseLockedException e) {
			Log.e("Home24 DataBase", e.getMessage(), e);
			close();
		} catch (SQLiteException e) {
			Log.e("Home24 DataBase", e.getMessage(), e);
			close();
		} catch (Exception e) {
			Log.e("Home24 DataBase", e.getMessage(), e);
			close();
		} finally {
			close();
		}
		if (myCursor != null && !myCursor.isClosed()) {
			viewSupList.clearViews();

			if (myCursor.moveToFirst()) {
				do {
					viewSupList.addView(myCursor.getString(1), myCursor.getString(2));
				} while (myCursor.moveToNext());
			}
		}

		if (myCursor != null && !myCursor.isClosed()) {
			myCursor.close();
		}
	}

	// Returns wert_a of the variable with this ise_id in the active CCU, or "" when there is no
	// row or the read fails. It can return null when the column is NULL. As a side effect it also
	// empties SysVarViewList.
	public static String getSysvarValueList(Context buildActivity, String sysvarID) {
		String valueList = "";
		SysVarViewList.clearSysvarViewList();
		int ccu = DAOHelper.CCU_ID;
		Cursor myCursor = null;

		dao = open(buildActivity);
		try {

			dao.openToRead();
			if (dao.isDatabaseOpen()) {
				String query = "SELECT _id, wert_a  FROM sysvarlist WHERE ccu = " + ccu + " AND ise_id = '" + sqlText(sysvarID) + "' ";
				myCursor = dao.read(query, null, myCursor);
			}

		} catch (SQLiteDatabaseLockedException e) {
			Log.e("Home24 DataBase", e.getMessage(), e);
			close();
		} catch (SQLiteException e) {
			Log.e("Home24 DataBase", e.getMessage(), e);
			close();
		} catch (Exception e) {
			Log.e("Home24 DataBase", e.getMessage(), e);
			close();
		} finally {
			close();
		}
		if (myCursor != null && !myCursor.isClosed()) {
			if (myCursor.moveToFirst()) {
				do {
					valueList = myCursor.getString(1);
				} while (myCursor.moveToNext());
			}
		}
		if (myCursor != null && !myCursor.isClosed()) {
			myCursor.close();
		}

		return valueList;
	}

	// Links one datapoint, program or variable to a home-screen widget. The widget id is stored as
	// quoted text next to the active CCU, and the three extra columns are set to empty strings.
	public static void insertWidget(Context controlActivity, int buttonId, String ise_id, String type) {
		int ccu = DAOHelper.CCU_ID;

		dao = open(controlActivity);
		try {
			dao.openToWrite();
			if (dao.isDatabaseOpen()) {
				dao.write("INSERT INTO widget (widget, ccu, ise_id, type, wert_a, wert_b, wert_c) VALUES ('" + buttonId + "', " + ccu + ", '" + sqlText(ise_id)
						+ "','" + sqlText(type) + "', '', '', '')");
			}
		} catch (SQLiteDatabaseLockedException e) {
			Log.e("Home24 DataBase", e.getMessage(), e);
			close();
		} catch (SQLiteException e) {
			Log.e("Home24 DataBase", e.getMessage(), e);
			close();
		} catch (Exception e) {
			Log.e("Home24 DataBase", e.getMessage(), e);
			close();
		} finally {
			close();
		}
	}

	// Rebuilds IconList from the active CCU's icon rows as pairs of state_id and icon. It is
	// cleared first.
	public static void addIconToIconList(Context controlActivity) {
		IconList.clearIconList();
		int ccu = DAOHelper.CCU_ID;
		Cursor myCursor = null;

		dao = open(controlActivity);
		try {

			dao.openToRead();
			if (dao.isDatabaseOpen()) {
				String query = "SELECT _id, state_id, icon FROM iconlist WHERE ccu = " + ccu;
				myCursor = dao.read(query, null, myCursor);
			}
		} catch (SQLiteDatabaseLockedException e) {
			Log.e("Home24 DataBase", e.getMessage(), e);
			close();
		} catch (SQLiteException e) {
			Log.e("Home24 DataBase", e.getMessage(), e);
			close();
		} catch (Exception e) {
			Log.e("Home24 DataBase", e.getMessage(), e);
			close();
		} finally {
			close();
		}
		if (myCursor != null && !myCursor.isClosed()) {
			if (myCursor.moveToFirst()) {
				do {
					IconList.addIconList(myCursor.getString(1), myCursor.getString(2));
				} while (myCursor.moveToNext());
			}
		}
		if (myCursor != null && !myCursor.isClosed()) {
			myCursor.close();
		}
	}

	// Appends widget entries for datapoints to WidgetList, which is not cleared here, in two
	// passes: device datapoints first, then virtual-button datapoints. Each pass opens and closes
	// its own helper.
	public static void addDeviceToWidgetList(Context controlActivity, String APP_PACKAGE_NAME) {
		Cursor myCursor = null;

		// ---- get Devices
		dao = open(controlActivity);
		try {
			dao.openToRead();
			if (dao.isDatabaseOpen()) {
				// The join uses each widget row's own ccu rather than CCU_ID, so widgets of every
				// CCU are loaded. A widget whose datapoint has no devicelist row for its channel
				// is left out of this pass.
				String query = "SELECT a._id, a.widget, a.ise_id, a.type, b.channel_name, b.state_value, c.device_type, b.state_type, b.invert, b.channel_id FROM widget a, statelist b, devicelist c WHERE b.ccu = a.ccu and c.ccu = a.ccu and a.ise_id = b.state_id AND c.channel_id = b.channel_id";
				myCursor = dao.read(query, null, myCursor);
			}
		} catch (SQLiteDatabaseLockedException e) {
			Log.e("Home24 DataBase", e.getMessage(), e);
			close();
		} catch (SQLiteException e) {
			Log.e("Home24 DataBase", e.getMessage(), e);
			close();
		} catch (Exception e) {
			Log.e("Home24 DataBase", e.getMessage(), e);
			close();
		} finally {
			close();
		}
		if (myCursor != null && !myCursor.isClosed()) {
			if (myCursor.moveToFirst()) {
				do {
					boolean invert = false;
					// Only the exact text true sets invert. NULL, false or anything else leave it
					// off, which matches the values written by updateStateInvert.
					if (myCursor.getString(8) != null) {
						if (myCursor.getString(8).equals("true")) {
							invert = true;
						}
					}
					// The widget column is parsed with Integer.valueOf outside the try. Text that
					// is not a whole number throws, and the exception reaches the caller.
					WidgetList.addWidget(new com.dalvitro.homematic.widget.model.Device(Integer.valueOf(myCursor.getString(1)), myCursor.getString(2),
							myCursor.getString(3), myCursor.getString(4), myCursor.getString(5), myCursor.getString(6), myCursor.getString(7), "", invert,
							myCursor.getString(9)));
				} while (myCursor.moveToNext());
			}
		}
		if (myCursor != null && !myCursor.isClosed()) {
			myCursor.close();
		}

		// ---- get Button von Sender
		dao = open(controlActivity);
		try {
			dao.openToRead();
			if (dao.isDatabaseOpen()) {
				// Virtual buttons are recognised only by the three state_name prefixes, and there
				// is no devicelist join. Here too, the widget's ccu decides which statelist rows
				// match.
				String query = "SELECT a._id, a.widget, a.ise_id, a.type, b.channel_name, b.state_value, b.state_type, b.button_text FROM widget a, statelist b WHERE b.ccu = a.ccu and a.ise_id = b.state_id and "
						+ "(b.state_name like 'BidCos-Wired.BidCoS-Wir%' or b.state_name like 'BidCos-RF.BidCoS-RF%' or b.state_name like 'HmIP-RF.HmIP-RCV-1%')";
				myCursor = dao.read(query, null, myCursor);
			}
		} catch (SQLiteDatabaseLockedException e) {
			Log.e("Home24 DataBase", e.getMessage(), e);
			close();
		} catch (SQLiteException e) {
			Log.e("Home24 DataBase", e.getMessage(), e);
			close();
		} catch (Exception e) {
			Log.e("Home24 DataBase", e.getMessage(), e);
			close();
		} finally {
			close();
		}
		if (myCursor != null && !myCursor.isClosed()) {
			if (myCursor.moveToFirst()) {
				do {
					String channelName = myCursor.getString(4);
					String state_type = myCursor.getString(6);

					String button_text = "";
					if (myCursor.getString(7) != null) {
						button_text = myCursor.getString(7);
					}

					// A label saved with updateButtonText wins. Without one, PRESS_SHORT takes the
					// keyshort string and any other state_type takes keylong. Example: channel
					// "Remote" with no label and PRESS_LONG becomes "Remote (" plus the keylong
					// text plus ")".
					if (button_text.equals("")) {
						if (state_type.equals("PRESS_SHORT")) {
							button_text = controlActivity.getResources().getString(
									IO.getResourceId(controlActivity, "keyshort", "string", APP_PACKAGE_NAME));
						} else {
							button_text = controlActivity.getResources().getString(
									IO.getResourceId(controlActivity, "keylong", "string", APP_PACKAGE_NAME));
						}
					}

					channelName = channelName + " (" + button_text + ")";
					WidgetList.addWidget(new com.dalvitro.homematic.widget.model.Device(Integer.valueOf(myCursor.getString(1)), myCursor.getString(2),
							myCursor.getString(3), channelName, myCursor.getString(5), "", state_type, "", false, ""));
				} while (myCursor.moveToNext());
			}
		}
		if (myCursor != null && !myCursor.isClosed()) {
			myCursor.close();
		}
	}

	// Appends one widget entry per widget row whose ise_id matches a program in the same ccu,
	// carrying the program name.
	public static void addProgramToWidgetList(Context controlActivity) {
		Cursor myCursor = null;

		dao = open(controlActivity);
		try {
			dao.openToRead();
			if (dao.isDatabaseOpen()) {
				String query = "SELECT a._id, a.widget, a.ise_id, a.type, b.name FROM widget a, programlist b WHERE b.ccu = a.ccu and a.ise_id = b.ise_id";
				myCursor = dao.read(query, null, myCursor);
			}

		} catch (SQLiteDatabaseLockedException e) {
			Log.e("Home24 DataBase", e.getMessage(), e);
			close();
		} catch (SQLiteException e) {
			Log.e("Home24 DataBase", e.getMessage(), e);
			close();
		} catch (Exception e) {
			Log.e("Home24 DataBase", e.getMessage(), e);
			close();
		} finally {
			close();
		}
		if (myCursor != null && !myCursor.isClosed()) {
			if (myCursor.moveToFirst()) {
				do {
					WidgetList.addWidget(new com.dalvitro.homematic.widget.model.Program(Integer.valueOf(myCursor.getString(1)), myCursor.getString(2),
							myCursor.getString(3), myCursor.getString(4)));
				} while (myCursor.moveToNext());
			}
		}
		if (myCursor != null && !myCursor.isClosed()) {
			myCursor.close();
		}
	}

	// Appends one Variable widget per widget row that matches a system variable in the same ccu.
	// The columns are passed in the order of the SELECT, from column 1 on.
	public static void addVaribalesToWidgetList(Context controlActivity) {
		Cursor myCursor = null;

		dao = open(controlActivity);
		try {
			dao.openToRead();
			if (dao.isDatabaseOpen()) {
				String query = "SELECT a._id, a.widget, a.ise_id, a.type, b.name, b.value, b.type, b.unit, b.wert_a, b.wert_b, b.wert_c FROM widget a, sysvarlist b WHERE b.ccu = a.ccu and a.ise_id = b.ise_id";
				myCursor = dao.read(query, null, myCursor);
			}

		} catch (SQLiteDatabaseLockedException e) {
			Log.e("Home24 DataBase", e.getMessage(), e);
			close();
		} catch (SQLiteException e) {
			Log.e("Home24 DataBase", e.getMessage(), e);
			close();
		} catch (Exception e) {
			Log.e("Home24 DataBase", e.getMessage(), e);
			close();
		} finally {
			close();
		}

		if (myCursor != null && !myCursor.isClosed()) {
			if (myCursor.moveToFirst()) {
				do {
					WidgetList.addWidget(new Variable(Integer.valueOf(myCursor.getString(1)), myCursor.getString(2), myCursor.getString(3),
							myCursor.getString(4), myCursor.getString(5), myCursor.getString(6), myCursor.getString(7), myCursor.getString(8),
							myCursor.getString(9), myCursor.getString(10)));
				} while (myCursor.moveToNext());
			}
		}
		if (myCursor != null && !myCursor.isClosed()) {
			myCursor.close();
		}
	}

	// Deletes every row of that widget id in every CCU, so all datapoints linked to the widget go
	// at once.
	public static void deleteWidget(Context controlActivity, int buttonId) {

		dao = open(controlActivity);
		try {
			dao.openToWrite();

			if (dao.isDatabaseOpen()) {
				dao.write("DELETE FROM widget WHERE widget = " + buttonId);
			}
		} catch (SQLiteDatabaseLockedException e) {
			Log.e("Home24 DataBase", e.getMessage(), e);
			close();
		} catch (SQLiteException e) {
			Log.e("Home24 DataBase", e.getMessage(), e);
			close();
		} catch (Exception e) {
			Log.e("Home24 DataBase", e.getMessage(), e);
			close();
		} finally {
			close();
		}
	}

	// Adds to NewWidgetList one entry per datapoint of the active CCU whose state_type is in the
	// fixed list and whose channel has a devicelist row, sorted by channel name. Each label is the
	// channel name followed by a type word in brackets.
	public static void addDeviceToNewWidgetList(Context controlActivity, String APP_PACKAGE_NAME) {
		int ccu = DAOHelper.CCU_ID;
		Cursor myCursor = null;

		dao = open(controlActivity);
		try {

			dao.openToRead();
			if (dao.isDatabaseOpen()) {
				String query = "SELECT a._id, a.state_id, a.channel_name, a.state_value, b.device_type, a.state_type, a.invert FROM statelist a, devicelist b  WHERE a.channel_id = b.channel_id AND a.ccu = "
						+ ccu
						+ " and b.ccu = "
						+ ccu
						+ " and state_type in ('STATE', 'OPEN', 'LEVEL', 'MOTION', 'LUX', 'BRIGHTNESS', 'ILLUMINATION', 'AVERAGE_ILLUMINATION', 'CURRENT_ILLUMINATION', 'SUNSHINEDURATION', 'WIND_SPEED', 'PASSAGE_COUNTER_VALUE', 'LUX', 'TEMPERATURE', 'SETPOINT', 'HUMIDITY', 'ACTUAL_HUMIDITY', 'VALVE_STATE', 'PRESS_SHORT', 'PRESS_LONG', 'FILLING_LEVEL','ACTUAL_TEMPERATURE', 'SET_TEMPERATURE', 'SET_POINT_TEMPERATURE', 'SENSOR', 'PRESENCE_DETECTION_ACTIVE','PRESENCE_DETECTION_STATE') "
						+ "ORDER BY a.channel_name";
				myCursor = dao.read(query, null, myCursor);
			}

		} catch (SQLiteDatabaseLockedException e) {
			Log.e("Home24 DataBase", e.getMessage(), e);
			close();
		} catch (SQLiteException e) {
			Log.e("Home24 DataBase", e.getMessage(), e);
			close();
		} catch (Exception e) {
			Log.e("Home24 DataBase", e.getMessage(), e);
			close();
		} finally {
			close();
		}

		if (myCursor != null && !myCursor.isClosed()) {
			if (myCursor.moveToFirst()) {
				do {
					boolean invert = false;
					if (myCursor.getString(6) != null) {
						if (myCursor.getString(6).equals("true")) {
							invert = true;
						}
					}
					// The branches pick the bracketed word from string resources for BRIGHTNESS,
					// MOTION, PRESS_SHORT, PRESS_LONG, the two temperature types, the two humidity
					// types, SETPOINT or SET_TEMPERATURE, and OPEN. The remaining types use the
					// raw state_type instead.
					if (myCursor.getString(5).equals("BRIGHTNESS")) {
						NewWidgetList.addWidgetList(myCursor.getString(1), myCursor.getString(2), myCursor.getString(3), myCursor.getString(4),
								myCursor.getString(5), "", "",
								myCursor.getString(2)
										+ " ("
										+ controlActivity.getResources().getString(
												IO.getResourceId(controlActivity, "brightness", "string", APP_PACKAGE_NAME)) + ")", invert);
					} else if (myCursor.getString(5).equals("MOTION")) {
						NewWidgetList.addWidgetList(myCursor.getString(1), myCursor.getString(2), myCursor.getString(3), myCursor.getString(4),
								myCursor.getString(5), "", "",
								myCursor.getString(2)
										+ " ("
										+ controlActivity.getResources().getString(
												IO.getResourceId(controlActivity, "motion", "string", APP_PACKAGE_NAME)) + ")", invert);
					} else if (myCursor.getString(5).equals("PRESS_SHORT")) {
						NewWidgetList.addWidgetList(myCursor.getString(1), myCursor.getString(2), myCursor.getString(3), myCursor.getString(4),
								myCursor.getString(5), "", "",
								myCursor.getString(2)
										+ " ("
										+ controlActivity.getResources().getString(
												IO.getResourceId(controlActivity, "keyshort", "string", APP_PACKAGE_NAME)) + ")", invert);
					} else if (myCursor.getString(5).equals("PRESS_LONG")) {
						NewWidgetList.addWidgetList(myCursor.getString(1), myCursor.getString(2), myCursor.getString(3), myCursor.getString(4),
								myCursor.getString(5), "", "",
								myCursor.getString(2)
										+ " ("
										+ controlActivity.getResources().getString(
												IO.getResourceId(controlActivity, "keylong", "string", APP_PACKAGE_NAME)) + ")", invert);
					} else if (myCursor.getString(5).equals("TEMPERATURE") || myCursor.getString(5).equals("ACTUAL_TEMPERATURE")) {
						NewWidgetList.addWidgetList(myCursor.getString(1), myCursor.getString(2), myCursor.getString(3), myCursor.getString(4),
								myCursor.getString(5), "", "",
								myCursor.getString(2)
										+ " ("
										+ controlActivity.getResources().getString(
												IO.getResourceId(controlActivity, "temperature", "string", APP_PACKAGE_NAME)) + ")", invert);
					} else if (myCursor.getString(5).equals("HUMIDITY") || myCursor.getString(5).equals("ACTUAL_HUMIDITY")) {
						NewWidgetList.addWidgetList(myCursor.getString(1), myCursor.getString(2), myCursor.getString(3), myCursor.getString(4),
								myCursor.getString(5), "", "",
								myCursor.getString(2)
										+ " ("
										+ controlActivity.getResources().getString(
												IO.getResourceId(controlActivity, "humidity", "string", APP_PACKAGE_NAME)) + ")", invert);
					} else if (myCursor.getString(5).equals("SETPOINT") || myCursor.getString(5).equals("SET_TEMPERATURE")) {
						NewWidgetList.addWidgetList(myCursor.getString(1), myCursor.getString(2), myCursor.getString(3), myCursor.getString(4),
								myCursor.getString(5), "", "",
								myCursor.getString(2)
										+ " ("
										+ controlActivity.getResources().getString(
												IO.getResourceId(controlActivity, "setpoint", "string", APP_PACKAGE_NAME)) + ")", invert);
					} else if (myCursor.getString(5).equals("OPEN")) {
						NewWidgetList.addWidgetList(myCursor.getString(1), myCursor.getString(2), myCursor.getString(3), myCursor.getString(4),
								myCursor.getString(5), "", "",
								myCursor.getString(2)
										+ " ("
										+ controlActivity.getResources().getString(
												IO.getResourceId(controlActivity, "opening", "string", APP_PACKAGE_NAME)) + ")", invert);
					} else {
						// Example: channel "Blind" with LEVEL gives "Blind (LEVEL)". Stored button
						// texts are ignored on this path; only addVirtualButtonToNewWidgetList
						// uses them.
						NewWidgetList.addWidgetList(myCursor.getString(1), myCursor.getString(2), myCursor.getString(3), myCursor.getString(4), myCursor.getString(5),
								"", "",
								myCursor.getString(2)
										+ " ("
										+ myCursor.getString(5) + ")", invert);
					}

				} while (myCursor.moveToNext());
			}
		}

		if (myCursor != null && !myCursor.isClosed()) {
			myCursor.close();
		}
	}

	// Adds the active CCU's virtual-button PRESS_SHORT and PRESS_LONG datapoints to NewWidgetList,
	// sorted by channel name. The device type is always "", and invert is always false.
	public static void addVirtualButtonToNewWidgetList(Context controlActivity, String APP_PACKAGE_NAME) {
		int ccu = DAOHelper.CCU_ID;
		Cursor myCursor = null;

		// ---- get Button von Sender
		dao = open(controlActivity);
		try {
			dao.openToRead();
			if (dao.isDatabaseOpen()) {
				String query = "SELECT a._id, a.state_id, a.channel_name, a.state_value, a.state_type, a.button_text FROM statelist a  WHERE a.ccu = "
						+ ccu
						+ " and a.state_type in ('PRESS_SHORT', 'PRESS_LONG') and  (a.state_name like 'BidCos-Wired.BidCoS-Wir%' or a.state_name like 'BidCos-RF.BidCoS-RF%' or a.state_name like 'HmIP-RF.HmIP-RCV-1%') "
						+ "ORDER BY a.channel_name";
				myCursor = dao.read(query, null, myCursor);
			}
		} catch (SQLiteDatabaseLockedException e) {
			Log.e("Home24 DataBase", e.getMessage(), e);
			close();
		} catch (SQLiteException e) {
			Log.e("Home24 DataBase", e.getMessage(), e);
			close();
		} catch (Exception e) {
			Log.e("Home24 DataBase", e.getMessage(), e);
			close();
		} finally {
			close();
		}

		if (myCursor != null && !myCursor.isClosed()) {
			if (myCursor.moveToFirst()) {
				do {
					String button_text = "";
					if (myCursor.getString(5) != null) {
						button_text = myCursor.getString(5);
					}

					// A stored button_text replaces the default word. Otherwise PRESS_SHORT gets
					// keyshort, and the other type selected, PRESS_LONG, gets keylong.
					if (myCursor.getString(4).equals("PRESS_SHORT")) {
						if (button_text.equals("")) {
							button_text = controlActivity.getResources().getString(
									IO.getResourceId(controlActivity, "keyshort", "string", APP_PACKAGE_NAME));
						}

						NewWidgetList.addWidgetList(myCursor.getString(1), myCursor.getString(2), myCursor.getString(3), "", myCursor.getString(4), "", "",
								myCursor.getString(2) + " (" + button_text + ")", false);
					} else {
						if (button_text.equals("")) {
							button_text = controlActivity.getResources().getString(
									IO.getResourceId(controlActivity, "keylong", "string", APP_PACKAGE_NAME));
						}

						NewWidgetList.addWidgetList(myCursor.getString(1), myCursor.getString(2), myCursor.getString(3), "", myCursor.getString(4), "", "",
								myCursor.getString(2) + " (" + button_text + ")", false);
					}
				} while (myCursor.moveToNext());
			}
		}

		if (myCursor != null && !myCursor.isClosed()) {
			myCursor.close();
		}
	}

	// Adds one NewWidgetList entry per program name of the active CCU. The type is the literal
	// Program, and the name serves as both name and label.
	public static void addProgramToNewWidgetList(Context controlActivity) {
		int ccu = DAOHelper.CCU_ID;
		Cursor myCursor = null;

		dao = open(controlActivity);
		try {
			dao.openToRead();
			if (dao.isDatabaseOpen()) {
				String query = "SELECT _id, ise_id, name FROM programlist WHERE ccu = " + ccu + " GROUP BY name";
				myCursor = dao.read(query, null, myCursor);
			}

		} catch (SQLiteDatabaseLockedException e) {
			Log.e("Home24 DataBase", e.getMessage(), e);
			close();
		} catch (SQLiteException e) {
			Log.e("Home24 DataBase", e.getMessage(), e);
			close();
		} catch (Exception e) {
			Log.e("Home24 DataBase", e.getMessage(), e);
			close();
		} finally {
			close();
		}
		if (myCursor != null && !myCursor.isClosed()) {
			if (myCursor.moveToFirst()) {
				do {
					NewWidgetList.addWidgetList(myCursor.getString(1), myCursor.getString(2), "", "", "Program", "", "", myCursor.getString(2), false);
				} while (myCursor.moveToNext());
			}
		}
		if (myCursor != null && !myCursor.isClosed()) {
			myCursor.close();
		}
	}

	// Adds one entry per variable name of the active CCU through addVariablesToWidgetList. The
	// name is passed twice, the second time as the label.
	public static void addVariablesToNewWidgetList(Context controlActivity) {
		int ccu = DAOHelper.CCU_ID;
		Cursor myCursor = null;

		dao = open(controlActivity);
		try {
			dao.openToRead();
			if (dao.isDatabaseOpen()) {
				String query = "SELECT _id, ise_id, name, value, type, unit, wert_a, wert_b, wert_c FROM sysvarlist WHERE ccu = " + ccu + " GROUP BY name";
				myCursor = dao.read(query, null, myCursor);
			}

		} catch (SQLiteDatabaseLockedException e) {
			Log.e("Home24 DataBase", e.getMessage(), e);
			close();
		} catch (SQLiteException e) {
			Log.e("Home24 DataBase", e.getMessage(), e);
			close();
		} catch (Exception e) {
			Log.e("Home24 DataBase", e.getMessage(), e);
			close();
		} finally {
			close();
		}
		if (myCursor != null && !myCursor.isClosed()) {
			if (myCursor.moveToFirst()) {
				do {
					NewWidgetList.addVariablesToWidgetList(myCursor.getString(1), myCursor.getString(2), myCursor.getString(3), "", myCursor.getString(4),
							myCursor.getString(5), myCursor.getString(6), myCursor.getString(2), myCursor.getString(7), myCursor.getString(8));
				} while (myCursor.moveToNext());
			}
		}
		if (myCursor != null && !myCursor.isClosed()) {
			myCursor.close();
		}
	}

	// Returns the channel name of the datapoint with this id in the active CCU, or "" when there
	// is none. The int is compared as quoted text against state_id.
	public static String getChannelNameFromDatatpointIseID(Context controlActivity, int iseID) {
		int ccu = DAOHelper.CCU_ID;
		String channelName = "";
		Cursor myCursor = null;

		dao = open(controlActivity);
		try {

			dao.openToRead();
			if (dao.isDatabaseOpen()) {
				String query = "SELECT _id, channel_name FROM statelist WHERE ccu = " + ccu + " AND state_id = '" + iseID + "'";
				myCursor = dao.read(query, null, myCursor);
			}
		} catch (SQLiteDatabaseLockedException e) {
			Log.e("Home24 DataBase", e.getMessage(), e);
			close();
		} catch (SQLiteException e) {
			Log.e("Home24 DataBase", e.getMessage(), e);
			close();
		} catch (Exception e) {
			Log.e("Home24 DataBase", e.getMessage(), e);
			close();
		} finally {
			close();
		}
		if (myCursor != null && !myCursor.isClosed()) {
			if (myCursor.moveToFirst()) {
				do {
					channelName = myCursor.getString(1);
				} while (myCursor.moveToNext());
			}
		}

		if (myCursor != null && !myCursor.isClosed()) {
			myCursor.close();
		}
		return channelName;
	}

	// Same as getCcu, but it leaves out the active CCU. This gives the other CCUs a caller can
	// pick, for example as a source for copyHomeButton. It returns their count.
	public static int getCcuWithoutActiveCCU(Context buildActivity, CcuList ccuList) {
		int activeCcu = DAOHelper.CCU_ID;
		int ccuListLength = 0;
		dao = open(buildActivity);
		ccuList.clearCcuList();
		Cursor myCursor = null;
		try {

			dao.openToRead();
			if (dao.isDatabaseOpen()) {
				String query = "SELECT _id, ccu, name, ip, my_id, my_user, my_pass, my_ssl, my_active, wert_a, wert_b FROM cculist WHERE ccu != " + activeCcu
						+ " ORDER BY name; ";
				myCursor = dao.read(query, null, myCursor);

				if (myCursor != null && !myCursor.isClosed()) {
					PasswordDeEndcoder pDeEncoder = new PasswordDeEndcoder();
					ccuListLength = myCursor.getCount();
					if (myCursor.moveToFirst()) {
						do {
							boolean myHomeSSL = false;
							if (myCursor.getInt(7) == 1) {
								myHomeSSL = true;
							}
							boolean myHomeActive = false;
							if (myCursor.getInt(8) == 1) {
								myHomeActive = true;
							}
							ccuList.addCcuList(new CcuModel(myCursor.getInt(1), // Ccu
									myCursor.getString(2), // Name
									myCursor.getString(3), // Ip
									myCursor.getString(9), // Wert_a
									pDeEncoder.decode(myCursor.getString(10)), // Wert_b
									myCursor.getString(4), // my_id
									myCursor.getString(5), // my_user
									pDeEncoder.decode(myCursor.getString(6)), // my_pass
									myHomeSSL, // my_ssl
									myHomeActive)); // my_home_active
						} while (myCursor.moveToNext());
					}
				}
			}
		} catch (SQLiteDatabaseLockedException e) {
			Log.e("Home24 DataBase", e.getMessage(), e);
			close();
		} catch (SQLiteException e) {
			Log.e("Home24 DataBase", e.getMessage(), e);
			close();
		} catch (Exception e) {
			Log.e("Home24 DataBase", e.getMessage(), e);
			close();
		} finally {
			close();
		}
		if (myCursor != null && !myCursor.isClosed()) {
			myCursor.close();
		}
		return ccuListLength;
	}

	// Replaces the active CCU's home buttons with copies of the buttons of copyCcuId, keeping
	// name, type, url, sorting, size, texts and image. If copyCcuId equals the active CCU, the
	// DELETE removes the source rows first and the CCU ends up with no buttons.
	public static void copyHomeButton(Context controlActivity, int copyCcuId) {
		int ccuId = DAOHelper.CCU_ID;

		dao = open(controlActivity);
		try {
			dao.openToWrite();
			if (dao.isDatabaseOpen()) {
				// Delete existing Buttons of the active CCU
				dao.write("DELETE FROM homebuttonlist WHERE ccu = " + ccuId);
				// Copy the buttons of the other CCU to the active CCU
				String sqlUpdate = "INSERT INTO homebuttonlist (name, type, url, sorting, wert_a, wert_b, wert_c, size, button_text, background_image)"
						+ "SELECT name, type, url, sorting, wert_a, wert_b, wert_c, size, button_text, background_image" + " FROM homebuttonlist WHERE ccu = "
						+ copyCcuId;
				dao.write(sqlUpdate);
				sqlUpdate = "UPDATE homebuttonlist SET ccu = " + ccuId + "  WHERE ccu IS NULL";
				dao.write(sqlUpdate);
			}
		} catch (SQLiteDatabaseLockedException e) {
			Log.e("Home24 DataBase", e.getMessage(), e);
			close();
		} catch (SQLiteException e) {
			Log.e("Home24 DataBase", e.getMessage(), e);
			close();
		} catch (Exception e) {
			Log.e("Home24 DataBase", e.getMessage(), e);
			close();
		} finally {
			close();
		}
	}

	// Returns the highest ccu number in cculist. It returns 0 when the query fails, and the value
	// read when the table is empty depends on how the cursor reports the NULL from Max.
	public static int getMaxCcuID(Context settingActivity) {
		Cursor myCursor = null;
		int maxId = 0;
		dao = open(settingActivity);

		try {

			dao.openToRead();
			if (dao.isDatabaseOpen()) {
				String query = "SELECT _id, Max(ccu) FROM cculist";
				myCursor = dao.read(query, null, myCursor);
			}
		} catch (SQLiteDatabaseLockedException e) {
			Log.e("Home24 DataBase", e.getMessage(), e);
			close();
		} catch (SQLiteException e) {
			Log.e("Home24 DataBase", e.getMessage(), e);
			close();
		} catch (Exception e) {
			Log.e("Home24 DataBase", e.getMessage(), e);
			close();
		} finally {
			close();
		}

		if (myCursor != null && !myCursor.isClosed()) {
			if (myCursor.moveToFirst()) {
				do {
					maxId = myCursor.getInt(1);
				} while (myCursor.moveToNext());
			}
		}

		if (myCursor != null && !myCursor.isClosed()) {
			myCursor.close();
		}

		return maxId;
	}

	public static void addDeviceToViewSupList(Context controlActivity, SubViews viewSupList, String APP_PACKAGE_NAME) {
		int ccu = DAOHelper.CCU_ID;
		Cursor myCursor = null;

		dao = open(controlActivity);
		try {
			dao.openToRead();
			if (dao.isDatabaseOpen()) {
				// The first SELECT takes visible device datapoints of the listed types that have a
				// devicelist row. The second takes visible virtual-button datapoints found by
				// state_name prefix, with an empty device_type. UNION removes rows that are
				// identical in both parts, and ORDER BY sorts the combined result by channel name.
				String query = "SELECT a._id, a.channel_name, a.state_id, b.device_type, a.state_type, a.button_text FROM statelist a, devicelist b WHERE a.channel_id = b.channel_id "
						+ "AND (a.visible is null or (a.visible != 'false' AND a.visible != 'FALSE')) AND "
						+ "a.ccu = "
						+ ccu
						+ " AND b.ccu = "
						+ ccu
						+ " "
						+ "AND a.state_type in ('STATE', 'LEVEL', 'PRESS_SHORT', 'PRESS_LONG', 'TEMPERATURE', "
						+ "'ACTUAL_TEMPERATURE', 'HUMIDITY', 'ACTUAL_HUMIDITY')  "
						+ "UNION SELECT a._id, a.channel_name, a.state_id, '', a.state_type, a.button_text FROM statelist a WHERE a.ccu = "
						+ ccu
						+ " AND "
						+ "(a.visible is null or (a.visible != 'false' AND a.visible != 'FALSE')) AND "
						+ "(a.state_name like 'BidCos-Wired.BidCoS-Wir%' OR a.state_name like 'BidCos-RF.BidCoS-RF%' OR a.state_name like 'HmIP-RF.HmIP-RCV-1%') "
						+ "AND a.state_type in ('PRESS_SHORT', 'PRESS_LONG') " + "ORDER BY a.channel_name";
				myCursor = dao.read(query, null, myCursor);
			}
		} catch (SQLiteDatabaseLockedException e) {
			Log.e("Home24 DataBase", e.getMessage(), e);
			close();
		} catch (SQLiteException e) {
			Log.e("Home24 DataBase", e.getMessage(), e);
			close();
		} catch (Exception e) {
			Log.e("Home24 DataBase", e.getMessage(), e);
			close();
		} finally {
			close();
		}
		if (myCursor != null && !myCursor.isClosed()) {
			// As in the other SubViews fillers, the views are cleared only when a cursor came
			// back.
			viewSupList.clearViews();

			if (myCursor.moveToFirst()) {
				do {
					String channelName = "";
					String state_type = "";
					String button_text = "";

					if (myCursor.getString(1) != null) {
						channelName = myCursor.getString(1);
					}
					if (myCursor.getString(4) != null) {
						state_type = myCursor.getString(4);
					}
					if (myCursor.getString(5) != null) {
						button_text = myCursor.getString(5);
					}

					// A stored button_text is used as the bracketed suffix for button, temperature
					// and humidity types. Without one, the matching string resource is used. STATE
					// and LEVEL keep the plain channel name.
					if (state_type.equals("PRESS_SHORT")) {
						if (button_text.equals("")) {
							channelName = channelName
									+ " ("
									+ controlActivity.getResources().getString(
											IO.getResourceId(controlActivity, "keyshort", "string", APP_PACKAGE_NAME)) + ")";
						} else {
							channelName = channelName + " (" + button_text + ")";
						}
					} else if (state_type.equals("PRESS_LONG")) {
						if (button_text.equals("")) {
							channelName = channelName
									+ " ("
									+ controlActivity.getResources().getString(
											IO.getResourceId(controlActivity, "keylong", "string", APP_PACKAGE_NAME)) + ")";
						} else {
							channelName = channelName + " (" + button_text + ")";
						}
					} else if (state_type.equals("TEMPERATURE") || state_type.equals("ACTUAL_TEMPERATURE")) {
						if (button_text.equals("")) {
							channelName = channelName
									+ " ("
									+ controlActivity.getResources().getString(
											IO.getResourceId(controlActivity, "temperature", "string", APP_PACKAGE_NAME)) + ")";
						} else {
							channelName = channelName + " (" + button_text + ")";
						}
					} else if (state_type.equals("HUMIDITY") || state_type.equals("ACTUAL_HUMIDITY")) {
						if (button_text.equals("")) {
							channelName = channelName
									+ " ("
									+ controlActivity.getResources().getString(
											IO.getResourceId(controlActivity, "humidity", "string", APP_PACKAGE_NAME)) + ")";
						} else {
							channelName = channelName + " (" + button_text + ")";
						}
					}
					// Only rows that DeviceType.getType maps to one of the nine listed types are
					// added. The raw device_type, which is empty for virtual buttons, and the
					// state_type together decide this.
					if (DeviceType.getType(myCursor.getString(3), state_type) == DeviceType.Type.liLICHTSCHALTER
							|| DeviceType.getType(myCursor.getString(3), state_type) == DeviceType.Type.diDIMMER
							|| DeviceType.getType(myCursor.getString(3), state_type) == DeviceType.Type.jaJALOUSIE
							|| DeviceType.getType(myCursor.getString(3), state_type) == DeviceType.Type.prPROGRAMME
							|| DeviceType.getType(myCursor.getString(3), state_type) == DeviceType.Type.teTEMPERATURE_AND_HUMIDITY
							|| DeviceType.getType(myCursor.getString(3), state_type) == DeviceType.Type.klKLIMA
							|| DeviceType.getType(myCursor.getString(3), state_type) == DeviceType.Type.rtHEIZUNGSTELLER_NEU
							|| DeviceType.getType(myCursor.getString(3), state_type) == DeviceType.Type.rtHEIZUNGSTELLER_HMIP
							|| DeviceType.getType(myCursor.getString(3), state_type) == DeviceType.Type.feFENSTER) {
						viewSupList.addView(channelName, myCursor.getString(2));
					}
				} while (myCursor.moveToNext());
			}
		}

		if (myCursor != null && !myCursor.isClosed()) {
			myCursor.close();
		}
	}

	// Returns the cached state_value of one datapoint of the active CCU, from the last matching
	// row, or "" when there is none. It can return null when the column is NULL.
	public static String getDeviceValueFromDatatpointIseID(Context controlActivity, String iseID) {
		String stateValue = "";
		int ccu = DAOHelper.CCU_ID;
		Cursor myCursor = null;

		dao = open(controlActivity);
		try {
			dao.openToRead();
			if (dao.isDatabaseOpen()) {
				String query = "SELECT _id, state_value FROM statelist WHERE ccu = " + ccu + " AND state_id = '" + sqlText(iseID) + "'";
				myCursor = dao.read(query, null, myCursor);
			}

		} catch (SQLiteDatabaseLockedException e) {
			Log.e("Home24 DataBase", e.getMessage(), e);
			close();
		} catch (SQLiteException e) {
			Log.e("Home24 DataBase", e.getMessage(), e);
			close();
		} catch (Exception e) {
			Log.e("Home24 DataBase", e.getMessage(), e);
			close();
		} finally {
			close();
		}
		if (myCursor != null && !myCursor.isClosed()) {
			if (myCursor.moveToFirst()) {
				do {
					stateValue = myCursor.getString(1);
				} while (myCursor.moveToNext());
			}
		}

		if (myCursor != null && !myCursor.isClosed()) {
			myCursor.close();
		}

		return stateValue;
	}

	public static String getDeviceTypeFromDatatpointIseID(Context controlActivity, String iseID) {
		int ccu = DAOHelper.CCU_ID;
		String device_type = "";
		Cursor myCursor = null;

		dao = open(controlActivity);
		try {

			dao.openToRead();
			if (dao.isDatabaseOpen()) {
				// The subquery finds the datapoint's channel_id, and the outer query finds that
				// channel's device_type. If several statelist rows match, the scalar subquery uses
				// only the first one.
				String query = "SELECT _id, device_type FROM devicelist WHERE ccu = " + ccu + " AND channel_id = (SELECT channel_id FROM statelist WHERE ccu = "
						+ ccu + " AND state_id = '" + sqlText(iseID) + "')";
				myCursor = dao.read(query, null, myCursor);
			}
		} catch (SQLiteDatabaseLockedException e) {
			Log.e("Home24 DataBase", e.getMessage(), e);
			close();
		} catch (SQLiteException e) {
			Log.e("Home24 DataBase", e.getMessage(), e);
			close();
		} catch (Exception e) {
			Log.e("Home24 DataBase", e.getMessage(), e);
			close();
		} finally {
			close();
		}
		if (myCursor != null && !myCursor.isClosed()) {
			if (myCursor.moveToFirst()) {
				do {
					Log.i("Home24", myCursor.getString(1));
					device_type = myCursor.getString(1);
				} while (myCursor.moveToNext());
			}
		}

		if (myCursor != null && !myCursor.isClosed()) {
			myCursor.close();
		}
		// An empty or blank result, including no match and a failed read, is replaced by the
		// marker text NOT_IN_DEVICELIST, so callers never get "".
		if (device_type.trim().equals("")) {
			device_type = "NOT_IN_DEVICELIST";
		}
		return device_type;
	}

	// Returns the state_type of one datapoint of the active CCU, or "" when there is no row or the
	// read fails.
	public static String getStateTypeFromDatatpointIseID(Context controlActivity, String iseID) {
		int ccu = DAOHelper.CCU_ID;
		String state_type = "";
		Cursor myCursor = null;

		dao = open(controlActivity);
		try {

			dao.openToRead();
			if (dao.isDatabaseOpen()) {
				String query = "SELECT _id, state_type FROM statelist WHERE ccu = " + ccu + " AND state_id = '" + sqlText(iseID) + "'";
				myCursor = dao.read(query, null, myCursor);
			}
		} catch (SQLiteDatabaseLockedException e) {
			Log.e("Home24 DataBase", e.getMessage(), e);
			close();
		} catch (SQLiteException e) {
			Log.e("Home24 DataBase", e.getMessage(), e);
			close();
		} catch (Exception e) {
			Log.e("Home24 DataBase", e.getMessage(), e);
			close();
		} finally {
			close();
		}
		if (myCursor != null && !myCursor.isClosed()) {
			if (myCursor.moveToFirst()) {
				do {
					state_type = myCursor.getString(1);
				} while (myCursor.moveToNext());
			}
		}

		if (myCursor != null && !myCursor.isClosed()) {
			myCursor.close();
		}
		return state_type;
	}

	// Returns the function name of the channel that holds this datapoint. When that channel
	// belongs to several functions, the last row read wins, and "" means no match.
	public static String getFunctionFromDatatpointIseID(Context controlActivity, String iseID) {
		int ccu = DAOHelper.CCU_ID;
		Cursor myCursor = null;
		String function = "";

		dao = open(controlActivity);
		try {
			dao.openToRead();
			if (dao.isDatabaseOpen()) {
				String query = "SELECT _id, function_name FROM functionlist WHERE ccu = " + ccu + " AND channel_id = (SELECT channel_id FROM statelist WHERE ccu = "
						+ ccu + " AND state_id = '" + sqlText(iseID) + "')";
				myCursor = dao.read(query, null, myCursor);
			}
		} catch (SQLiteDatabaseLockedException e) {
			Log.e("Home24 DataBase", e.getMessage(), e);
			close();
		} catch (SQLiteException e) {
			Log.e("Home24 DataBase", e.getMessage(), e);
			close();
		} catch (Exception e) {
			Log.e("Home24 DataBase", e.getMessage(), e);
			close();
		} finally {
			close();
		}
		if (myCursor != null && !myCursor.isClosed()) {
			if (myCursor.moveToFirst()) {
				do {
					function = myCursor.getString(1);
				} while (myCursor.moveToNext());
			}
		}

		if (myCursor != null && !myCursor.isClosed()) {
			myCursor.close();
		}

		return function;
	}

	// Returns the favorite names of the active CCU, filtered the same way as
	// addFavoriteToViewSupList. The one-element array holding "-" is returned only when no cursor
	// came back. A query with no rows gives an empty array.
	public static String[] getFavorits(Context controlActivity) {
		String[] allFavo = { "-" };
		int ccu = DAOHelper.CCU_ID;
		Cursor myCursor = null;

		dao = open(controlActivity);
		try {
			dao.openToRead();
			if (dao.isDatabaseOpen()) {
				String query = "SELECT _id, favorite_name FROM favoritelist WHERE ccu = " + ccu
						+ " AND favorite_name NOT LIKE '_USER%' AND favorite_name != 'PC' AND favorite_name != 'PDA' AND favorite_name != 'Zentrale' GROUP BY favorite_name";
				myCursor = dao.read(query, null, myCursor);
			}
		} catch (SQLiteDatabaseLockedException e) {
			Log.e("Home24 DataBase", e.getMessage(), e);
			close();
		} catch (SQLiteException e) {
			Log.e("Home24 DataBase", e.getMessage(), e);
			close();
		} catch (Exception e) {
			Log.e("Home24 DataBase", e.getMessage(), e);
			close();
		} finally {
			close();
		}
		if (myCursor != null && !myCursor.isClosed()) {

			// The array is sized from getCount, and zaehler fills it in cursor order, so every
			// slot is written once.
			allFavo = new String[myCursor.getCount()];
			if (myCursor.moveToFirst()) {
				int zaehler = 0;
				do {
					Log.i("Home24 DataBase", myCursor.getString(1));
					allFavo[zaehler] = myCursor.getString(1);
					zaehler++;
				} while (myCursor.moveToNext());
			}

			if (myCursor != null && !myCursor.isClosed()) {
				myCursor.close();
			}
		}
		return allFavo;
	}

	// Builds a readable dump of every datapoint of one channel of the active CCU for diagnostics.
	// It returns "" only when no cursor came back.
	public static String getUnknownDevice(Context controlActivity, String searchDevice_id) {
		String aktDeviceInMethode = "";
		int ccu = DAOHelper.CCU_ID;
		Cursor myCursor = null;

		dao = open(controlActivity);
		try {

			dao.openToRead();
			if (dao.isDatabaseOpen()) {
				String query = "SELECT _id, state_type, state_value, wert_a, state_valuetype FROM statelist WHERE ccu = " + ccu + " AND channel_id = '"
						+ sqlText(searchDevice_id) + "';";
				myCursor = dao.read(query, null, myCursor);
			}
		} catch (SQLiteDatabaseLockedException e) {
			Log.e("Home24 DataBase", e.getMessage(), e);
			close();
		} catch (SQLiteException e) {
			Log.e("Home24 DataBase", e.getMessage(), e);
			close();
		} catch (Exception e) {
			Log.e("Home24 DataBase", e.getMessage(), e);
			close();
		} finally {
			close();
		}
		if (myCursor != null && !myCursor.isClosed()) {
			StringBuilder sb = new StringBuilder();

			sb.append("\n" + "Datapoints");
			if (myCursor.moveToFirst()) {
				do {
					// Example: a row with STATE, true, NULL wert_a and BOOL adds a new line
					// reading STATE v: 'true' u: 'null' t: 'BOOL'. A NULL column shows as the text
					// null.
					String str = "\n" + myCursor.getString(1) + " v: '" + myCursor.getString(2) + "' u: '" + myCursor.getString(3) + "' t: '"
							+ myCursor.getString(4) + "'";
					Log.i("Home24 DataBase", str);
					sb.append(str);
				} while (myCursor.moveToNext());
			}
			if (myCursor != null && !myCursor.isClosed()) {
				myCursor.close();
			}
			return sb.toString();
		} else {
			return aktDeviceInMethode;
		}
	}

	// Appends one SyncButton per widget row of type SYNC_BUTTON, from every CCU. There is no join,
	// because sync buttons point at no datapoint.
	public static void addSyncButtonToWidgetList(Context controlActivity) {
		Cursor myCursor = null;

		dao = open(controlActivity);
		try {
			dao.openToRead();
			if (dao.isDatabaseOpen()) {
				String query = "SELECT a._id, a.widget, a.ise_id, a.type FROM widget a  WHERE a.type = 'SYNC_BUTTON'";
				myCursor = dao.read(query, null, myCursor);
			}

		} catch (SQLiteDatabaseLockedException e) {
			Log.e("Home24 DataBase", e.getMessage(), e);
			close();
		} catch (SQLiteException e) {
			Log.e("Home24 DataBase", e.getMessage(), e);
			close();
		} catch (Exception e) {
			Log.e("Home24 DataBase", e.getMessage(), e);
			close();
		} finally {
			close();
		}
		if (myCursor != null && !myCursor.isClosed()) {
			if (myCursor.moveToFirst()) {
				do {
					WidgetList.addWidget(new SyncButton(Integer.valueOf(myCursor.getString(1)), myCursor.getString(2), myCursor.getString(3), ""));
				} while (myCursor.moveToNext());
			}
		}
		if (myCursor != null && !myCursor.isClosed()) {
			myCursor.close();
		}
	}

	// Stores a user label on one datapoint of the active CCU. A full insertAndUpdateState copies
	// this column to devicebutton before rebuilding and restores it afterwards.
	public static void updateButtonText(Context controlActivity, String state_id, String button_text) {
		int ccu = DAOHelper.CCU_ID;

		dao = open(controlActivity);
		try {
			dao.openToWrite();
			if (dao.isDatabaseOpen()) {
				dao.write("UPDATE statelist SET button_text = '" + sqlText(button_text) + "' WHERE ccu = " + ccu + " AND state_id = '" + sqlText(state_id) + "'");
			}
		} catch (SQLiteDatabaseLockedException e) {
			Log.e("Home24 DataBase", e.getMessage(), e);
			close();
		} catch (SQLiteException e) {
			Log.e("Home24 DataBase", e.getMessage(), e);
			close();
		} catch (Exception e) {
			Log.e("Home24 DataBase", e.getMessage(), e);
			close();
		} finally {
			close();
		}
	}

	// Stores the text of one home button, limited by both ccu and _id. A button of another CCU
	// with that _id is not changed.
	public static void updateHomeButtonText(Context controlActivity, int button_id, String button_text) {
		int ccu = DAOHelper.CCU_ID;

		dao = open(controlActivity);
		try {
			dao.openToWrite();
			if (dao.isDatabaseOpen()) {
				dao.write("UPDATE homebuttonlist SET button_text = '" + sqlText(button_text) + "' WHERE ccu = " + ccu + " AND _id = " + button_id);
			}
		} catch (SQLiteDatabaseLockedException e) {
			Log.e("Home24 DataBase", e.getMessage(), e);
			close();
		} catch (SQLiteException e) {
			Log.e("Home24 DataBase", e.getMessage(), e);
			close();
		} catch (Exception e) {
			Log.e("Home24 DataBase", e.getMessage(), e);
			close();
		} finally {
			close();
		}
	}

	// Stores invert as the text 'true' or 'false', which the widget readers compare with
	// equals("true"). Like button_text, it is kept across a full state reload through
	// stateupdatesave.
	public static void updateStateInvert(Context controlActivity, String state_id, boolean stateInvert) {
		int ccu = DAOHelper.CCU_ID;

		dao = open(controlActivity);

		String invert = "false";
		if (stateInvert) {
			invert = "true";
		}

		try {
			dao.openToWrite();
			if (dao.isDatabaseOpen()) {
				dao.write("UPDATE statelist SET invert = '" + invert + "' WHERE ccu = " + ccu + " AND state_id = '" + sqlText(state_id) + "'");
			}
		} catch (SQLiteDatabaseLockedException e) {
			Log.e("Home24 DataBase", e.getMessage(), e);
			close();
		} catch (SQLiteException e) {
			Log.e("Home24 DataBase", e.getMessage(), e);
			close();
		} catch (Exception e) {
			Log.e("Home24 DataBase", e.getMessage(), e);
			close();
		} finally {
			close();
		}
	}

	// Returns the state_id of the first datapoint with the given channel and state_type in the
	// active CCU, or "" when there is no match or the read fails. Each path logs which case
	// happened.
	public static String getStateId(Context controlActivity, String selectedChannelId, String type) {
		int ccu = DAOHelper.CCU_ID;
		String returnValue = "";
		Cursor myCursor = null;

		dao = open(controlActivity);
		try {

			dao.openToRead();
			if (dao.isDatabaseOpen()) {
				String query = "SELECT _id, state_id FROM statelist WHERE ccu = " + ccu + " AND channel_id = '" + sqlText(selectedChannelId) + "' AND state_type = '" + sqlText(type)
						+ "'";
				myCursor = dao.read(query, null, myCursor);
			}
		} catch (SQLiteDatabaseLockedException e) {
			Log.e("Home24 DataBase", e.getMessage(), e);
			close();
			// Returning from the catch still runs finally, so close is reached on this path as
			// well.
			return returnValue;
		} catch (SQLiteException e) {
			Log.e("Home24 DataBase", e.getMessage(), e);
			close();
			return returnValue;
		} catch (Exception e) {
			Log.e("Home24 DataBase", e.getMessage(), e);
			close();
			return returnValue;
		} finally {
			close();
		}
		if (myCursor != null && !myCursor.isClosed() && myCursor.moveToFirst()) {
			Home24Log.setDebug("get Extra id " + myCursor.getString(1) + "from type " + type + " cId " + selectedChannelId);
			returnValue = myCursor.getString(1);
			myCursor.close();
			return returnValue;
		}
		if (myCursor != null && !myCursor.isClosed()) {
			myCursor.close();
		}
		Home24Log.setDebug("no Extra id from channel " + selectedChannelId + " and type " + type);
		return returnValue;
	}

	public static void getDevice(Context controlActivity, String userClick, String userSelect, String APP_PACKAGE_NAME, int characterLength) {
		dao = open(controlActivity);
		try {
			dao.openToRead();
			if (dao.isDatabaseOpen()) {
				// Both calls use the same open helper. The system variables are loaded first, then
				// the devices for userClick and userSelect; characterLength is passed only to the
				// first call.
				dao.getDBSysVar(DAOHelper.CCU_ID, APP_PACKAGE_NAME, characterLength);
				dao.getDbDevice(userClick, userSelect, controlActivity, DAOHelper.CCU_ID, APP_PACKAGE_NAME);
			}
		} catch (SQLiteDatabaseLockedException e) {
			Log.e("Home24 DataBase", e.getMessage(), e);
			close();
		} catch (SQLiteException e) {
			Log.e("Home24 DataBase", e.getMessage(), e);
			close();
		} catch (Exception e) {
			Log.e("Home24 DataBase", e.getMessage(), e);
			close();
		} finally {
			close();
		}
	}

	// Adds one ise_id to sysvarViewlist for the given ccu. Nothing stops the same ise_id from
	// being added twice; clearViewSysVarList empties the list per CCU.
	public static void setTableViewSysvar(Context controlActivity, int ccu, String _id) {

		dao = open(controlActivity);
		try {
			dao.openToWrite();
			if (dao.isDatabaseOpen()) {
				dao.write("INSERT INTO sysvarViewlist (ise_id, ccu) VALUES ('" + sqlText(_id) + "', " + ccu + ")");
			}
		} catch (SQLiteDatabaseLockedException e) {
			Log.e("Home24 DataBase", e.getMessage(), e);
			close();
		} catch (SQLiteException e) {
			Log.e("Home24 DataBase", e.getMessage(), e);
			close();
		} catch (Exception e) {
			Log.e("Home24 DataBase", e.getMessage(), e);
			close();
		} finally {
			close();
		}
	}

	// Writes a cached state_value for one datapoint of the active CCU, matched by state_id, while
	// updateStateFromRPC matches by state_name. A later insertAndUpdateState in update mode
	// overwrites this value with the value from the CCU.
	public static void updateState(Context controlActivity, String _id, String value) {
		int ccu = DAOHelper.CCU_ID;

		dao = open(controlActivity);
		try {
			dao.openToWrite();
			if (dao.isDatabaseOpen()) {
				dao.write("UPDATE statelist SET state_value = '" + sqlText(value) + "' WHERE ccu = " + ccu + " AND state_id = '" + sqlText(_id) + "'");
			}
		} catch (SQLiteDatabaseLockedException e) {
			Log.e("Home24 DataBase", e.getMessage(), e);
			close();
		} catch (SQLiteException e) {
			Log.e("Home24 DataBase", e.getMessage(), e);
			close();
		} catch (Exception e) {
			Log.e("Home24 DataBase", e.getMessage(), e);
			close();
		} finally {
			close();
		}
	}

}
