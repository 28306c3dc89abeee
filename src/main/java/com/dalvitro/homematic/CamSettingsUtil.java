/*
 * Stores camera settings in the app's default SharedPreferences and passes camera models on to
 * DataBaseHelperSDK11. The constructor loads the preferences once. The setters and saveCam each
 * open an editor, write their keys and commit synchronously. saveCam copies a model's url, user,
 * pass, codec string and name into the camOnHome keys only when the model is active on home, and
 * then hands the model to the database helper.
 */
package com.dalvitro.homematic;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.preference.PreferenceManager;

import com.dalvitro.camera.CamModel;
import com.dalvitro.homematic.dao.DataBaseHelperSDK11;

public class CamSettingsUtil {
	private Context context;
	SharedPreferences myPreferences;

	public CamSettingsUtil(Context context) {
		this.context = context;
		myPreferences = PreferenceManager.getDefaultSharedPreferences(this.context);

	}


	public CamModel createNewCam(){
		// Builds an unsaved model from fixed defaults (0, empty strings, "JPEG", false); nothing
		// is written until saveCam is called.
		CamModel camModel = new CamModel(0, "", "", "JPEG", "", "", false);
		return camModel;
	}

	public boolean getGongCam(){
		// Reads false when the key has never been written.
		return myPreferences.getBoolean("GongCam", false);
	}


	public void setCamOnHomeIsActive(boolean bool){
		Editor myEditor = myPreferences.edit();
		myEditor.putBoolean("camOnHomeIsActive", bool);
		myEditor.commit();
		myEditor.clear();
	}

	public void setGongCam(boolean bool){
		Editor myEditor = myPreferences.edit();
		myEditor.putBoolean("GongCam", bool);
		myEditor.commit();
		myEditor.clear();
	}

	public void saveCam(CamModel camModel){
		Editor myEditor = myPreferences.edit();

		if(camModel.isActiveHome()){
			myEditor.putBoolean("camOnHomeIsActive", true);
			myEditor.putString("camOnHomeUrl", camModel.getUrl());
			myEditor.putString("camOnHomeUser", camModel.getUser());
			myEditor.putString("camOnHomePass", camModel.getPass());
			myEditor.putString("camOnHomeCodecs", camModel.getCodecString());
			myEditor.putString("handOverCamName", camModel.getName());
		} else {
			// An inactive model only clears the flag; the camOnHome url, user, pass, codecs and
			// handOverCamName stored earlier stay in place.
			myEditor.putBoolean("camOnHomeIsActive", false);
		}

		myEditor.commit();
		myEditor.clear();

		// The database write runs after the preferences commit, whether or not the model is active
		// on home.
		DataBaseHelperSDK11.insertOrUpdateCam(context, camModel);
	}

}
