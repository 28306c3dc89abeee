/*
 * Parses semicolon-separated value lists and writes a system variable's new value to the CCU.
 * values() first sizes its array with itemInValueList(), which scans the list the same way, then
 * fills it with trimmed entries. getValueOfValueList() picks one entry by numeric index.
 * setVariableState() starts a background task that checks the connection and sends the change. On
 * success the task updates the local sysvar table and broadcasts a view update and a widget
 * update.
 */
package com.dalvitro.homematic.tablet.device;

import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.util.Log;

import com.dalvitro.connection.CcuConnection;
import com.dalvitro.homematic.dao.DataBaseHelperSDK11;

public class VariablenHelper {
	private CcuConnection ccuConnection;
	private Context context = null;
	
	
	private String varId = ""; 
	private String varValue = "";


	public VariablenHelper(Context context, CcuConnection ccuConnection) {
		this.context = context;
		this.ccuConnection = ccuConnection;
	}
	
	/**
	 * Every ';' closes one entry and the last character closes the final one, both in the same
	 * check: "a;;b" gives 3, "a;" gives 1 and "" gives 0.
	 */
	private int itemInValueList(String valueList){
		int len = valueList.length();
		int myValuePos = 0;
		String x = "";
		String myValueText = "";
		
		for (int z = 0; z < len; z++) {
			x = new StringBuilder(String.valueOf(valueList.charAt(z))).toString();
			myValueText = new StringBuilder(String.valueOf(myValueText)).append(x).toString();
			if(x.equals(";") || z == len-1){
				myValuePos += 1;
				myValueText = "";
			}
		}
		
		return myValuePos;
	}

	/**
	 * The loop must close entries under exactly the same condition as itemInValueList, or the
	 * array index overruns; "On; Off" yields "On" and "Off" after removing ';' and trimming.
	 */
	public String[] values(String valueList) {
		int numberOfItems = itemInValueList(valueList);
		String[] values = new String[numberOfItems];
		
		int len = valueList.length();
		int myValuePos = 0;
		String x = "";
		String myValueText = "";
		
		for (int z = 0; z < len; z++) {
			x = new StringBuilder(String.valueOf(valueList.charAt(z))).toString();
			myValueText = new StringBuilder(String.valueOf(myValueText)).append(x).toString();
			if(x.equals(";") || z == len-1){
				myValueText = myValueText.replace(";", "");
				myValueText = myValueText.trim();
				values[myValuePos] = myValueText;
				myValuePos += 1;
				myValueText = "";
			}
		}
		
		return values;
	}
	
	/**
	 * A non-numeric value falls back to index 0, so "x" with "a;b" returns "a". "2" with "x;y;z"
	 * returns "z". A negative or too-large index or a null list is caught and returns "".
	 */
	public String getValueOfValueList(String value, String valueList){
		int valuePos = 0;
		try{
			valuePos = Integer.valueOf(value);
		} catch (NumberFormatException nfe) {
		}
		String myValue = "";
		
		try{
			String values[] = valueList.split(";");
			myValue = values[valuePos];
		} catch (Exception nfe) {
			
		}
		
		return myValue;
	}


	/**
	 * The task copies these fields when it is created, not when it runs.
	 */
	public void setVariableState(String varId, String varValue) {
		this.varId = varId;
		this.varValue = varValue;

		// A new task is created per call, since an AsyncTask instance can be executed only once.
		RetreiveFeedTask task = new RetreiveFeedTask();
		task.execute();
	}


	private class RetreiveFeedTask extends AsyncTask<String, Void, String> {
		private boolean ccuIsChecked = false;
		private boolean send = false;
		private final String varId = VariablenHelper.this.varId;
		private final String varValue = VariablenHelper.this.varValue;

		@Override
		protected String doInBackground(String... arg0) {
			// doInBackground runs off the main thread, so the connection check and the request
			// happen here, never on the UI thread.
			ccuIsChecked = ccuConnection.checkCCUTask();
			
			if(ccuIsChecked){
				setVariableStateTask();
			}
			
			return null;
		}

		@Override
		protected void onPostExecute(String result) {
			// onPostExecute runs on the main thread; send is true only when the request and the
			// database update both finished without an exception.
			if(send){
				Intent intent = new Intent();
				intent.setAction("com.dalvitro.homematic.tablet.VIEW_UPDATE_RECEIVER");
				context.sendBroadcast(intent);
				
				Intent intentWidget = new Intent();
				intentWidget.setAction(AppWidgetManager.ACTION_APPWIDGET_UPDATE);
				context.sendBroadcast(intentWidget);           
			}
		}
		
		private void setVariableStateTask(){
			Log.i("Home24 Tablet", "SetVar: " + varId + " value: " + varValue);
			
			try {
				if("XML-API".equals("Script")){
					ccuConnection.sendRequestOverScript("dom.GetObject(" + varId + ").State(" + CcuConnection.getHexDecode(varValue) + ");");
				}else{
				    ccuConnection.sendRequest("/addons/xmlapi/statechange.cgi?ise_id=" + varId + "&new_value=" + CcuConnection.getHexDecode(varValue));
				}
				
				// The local table is updated only after sendRequest returned without throwing, so
				// a failed send leaves the stored value unchanged.
				DataBaseHelperSDK11.updateTableSysvar(context, varId, varValue);			
				send = true;
			} catch (Exception e) {
				Log.e("Home24 Tablet", e.getMessage(), e);
				send = false;
			}
			
		}		
	}

}
