/*
 * Reads which CCU is active, and creates and stores new CCU records. The active name and id are
 * read from the default SharedPreferences. Activation is delegated to Home24SharedPreferences. New
 * records get their id from DataBaseHelperSDK11 before saveNewCcu stores them.
 */
package com.dalvitro.homematic;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.dalvitro.homematic.dao.DataBaseHelperSDK11;
import com.dalvitro.homematic.util.Home24SharedPreferences;

public class CcuSettingsUtil {
	private Context context;
	SharedPreferences myPreferences;
	private Home24SharedPreferences home24SharedPreferences;

	public CcuSettingsUtil(Context context) {
		this.context = context;
        myPreferences = PreferenceManager.getDefaultSharedPreferences(context);
        home24SharedPreferences = new Home24SharedPreferences(context);
	}

	public SharedPreferences getMyPreferences() {
		return myPreferences;
	}

	public void setMyPreferences(SharedPreferences myPreferences) {
		this.myPreferences = myPreferences;
	}

	public String getActiveCcuName(){
		return myPreferences.getString("ccuName", "");
	}

	/**
	 * Returns 1 when no ccuId has been stored.
	 */
	public int getActiveCcuId(){return myPreferences.getInt("ccuId", 1);}

	public void activateCcu(CcuModel ccuModel){

        home24SharedPreferences.setCcuConnection(ccuModel);
	}

	public CcuModel createNewCcu(){

		int maxId = DataBaseHelperSDK11.getMaxCcuID(context);
		// Pre-increment makes the new id one above the stored maximum; for example, a maximum of 3
		// gives 4.
		CcuModel ccuModel = new CcuModel(++maxId, "", "", "", "", "", "", "", false, false );
		return ccuModel;
	}

	public void saveNewCcu(CcuModel ccuModel){
		//Ignore saving empty name
		if(ccuModel.getName().length()>0){
			// Only reached for a non-empty name; a null name throws NullPointerException in the
			// length check.
			DataBaseHelperSDK11.setCcu(context, ccuModel);
		}
	}
}
