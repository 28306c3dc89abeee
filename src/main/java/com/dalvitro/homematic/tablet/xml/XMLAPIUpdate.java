/*
 * Pulls lists from the CCU's XML-API into the local database, one public method per list. Each
 * method gives its list name and the connection to the one shared Parser, passes the parser's
 * value list to the matching DataBaseHelperSDK11 call, then calls clear() on the parser. After
 * close() the parser is null, so later update calls only log and fetch nothing.
 */
package com.dalvitro.homematic.tablet.xml;

import android.content.Context;
import android.util.Log;

import com.dalvitro.connection.CcuConnection;
import com.dalvitro.homematic.dao.DataBaseHelperSDK11;
import com.dalvitro.homematic.tablet.Home24;

public class XMLAPIUpdate {
	private Parser parser = null;
	private Context context;
	private CcuConnection ccuConnection;
	
	public XMLAPIUpdate(Context context, CcuConnection ccuConnection) {
		this.context = context;
		this.ccuConnection = ccuConnection;
		// The field is always null here, so every construction creates a new Parser.
		if(parser == null) {
			parser = new Parser(context);
		}
	}
	
	/**
	 * The update flag is passed unchanged to the database helper, which decides how it is used.
	 */
	public void updateProgramms(boolean update) {
		Log.d("Home24 Tablet", "OnUpdate programlist "+ccuConnection.getCcuIp());
		if(parser != null) {
			// The CCU address is only logged above; setParser gets the connection itself.
			parser.setParser("programlist", ccuConnection);
			Log.d("Home24 Tablet", "OnUpdate programlist DB");
			DataBaseHelperSDK11.insertAndUpdateProgram(context, update, parser.getXmlApiValuesList());
			parser.clear();
		}
		Log.d("Home24 Tablet", "OnUpdate programlist end");
	}
	
	public void updateStatelist(boolean update) {
		Log.d("Home24 Tablet", "OnUpdate statelist "+ccuConnection.getCcuIp());
		if(parser != null) {
			parser.setParser("statelist", ccuConnection);
			Log.d("Home24 Tablet", "OnUpdate statelist DB");
			DataBaseHelperSDK11.insertAndUpdateState(context, update, parser.getXmlApiValuesList());
			parser.clear();
		}
		Log.d("Home24 Tablet", "OnUpdate statelist end");
	}
	
	public void updateSysvarlist(boolean update) {
		Log.d("Home24 Tablet", "OnUpdate sysvarlist "+ccuConnection.getCcuIp());
		if(parser != null) {
			parser.setParser("sysvarlist", ccuConnection);
			DataBaseHelperSDK11.insertAndUpdateSysVar(context, update, parser.getXmlApiValuesList(), "Home24 Tablet", "com.dalvitro.homematic.tablet", Home24.class);
			parser.clear();
		}
		Log.d("Home24 Tablet", "OnUpdate sysvarlist end");
	}
	
	/**
	 * Unlike the three methods above, the favorite, device, room and function updates take no
	 * update flag and call the insert methods directly.
	 */
	public void updateFavoritelist() {
		Log.d("Home24 Tablet", "OnUpdate favoritelist "+ccuConnection.getCcuIp());
		if(parser != null) {
			parser.setParser("favoritelist", ccuConnection);
			DataBaseHelperSDK11.insertFavorite(context, parser.getXmlApiValuesList());
			parser.clear();
		}
	}
	
	public void updateDevicelist() {
		Log.d("Home24 Tablet", "OnUpdate devicelist "+ccuConnection.getCcuIp());
		if(parser != null) {
			parser.setParser("devicelist", ccuConnection);
			DataBaseHelperSDK11.insertDevice(context, parser.getXmlApiValuesList());
			parser.clear();
		}
	}
	
	public void updateRoomlist() {
		Log.d("Home24 Tablet", "OnUpdate roomlist "+ccuConnection.getCcuIp());
		if(parser != null) {
			parser.setParser("roomlist", ccuConnection);
			DataBaseHelperSDK11.insertRoom(context, parser.getXmlApiValuesList());
			parser.clear();
		}
	}
	
	public void updateFunctionlist() {
		Log.d("Home24 Tablet", "OnUpdate functionlist "+ccuConnection.getCcuIp());
		if(parser != null) {
			parser.setParser("functionlist", ccuConnection);
			DataBaseHelperSDK11.insertFunction(context, parser.getXmlApiValuesList());
			parser.clear();
		}
	}
	
	/**
	 * Nulls the parser after closing it, so a second call does nothing and every update method
	 * skips its fetch.
	 */
	public void close() {
		if(parser != null) {
			parser.close();
			parser = null;
		}
	}
	
}
