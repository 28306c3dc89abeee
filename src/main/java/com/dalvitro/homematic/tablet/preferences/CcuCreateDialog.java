/*
 * Edits a CCU entry in a dialog. greatView fills the form from the given model, and Save writes
 * the fields back into that same model, stores it, activates it and broadcasts
 * VIEW_UPDATE_SETTINGS_CCU_RECEIVER so that a listening screen rebuilds. The constructor only
 * creates the dialog and the settings helper; greatView must be called to set the layout, wire the
 * buttons and show it. Exit, and a touch outside, cancel without touching the model.
 */
package com.dalvitro.homematic.tablet.preferences;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;

import com.dalvitro.homematic.CcuModel;
import com.dalvitro.homematic.CcuSettingsUtil;
import com.dalvitro.homematic.tablet.R;

public class CcuCreateDialog {

	private Dialog myDialog;
	private Context context;
	/**
	 * Changed in place on Save, so the caller's object already holds the new values before
	 * anything reloads from storage.
	 */
	private CcuModel ccuModel;
	private CcuSettingsUtil ccuSettingsUtil;
	
	public CcuCreateDialog(Context context, CcuModel ccuModel) {
		this.context = context;
		this.ccuModel = ccuModel;
		this.ccuSettingsUtil = new CcuSettingsUtil(context);
		// Created empty here. greatView must set the content view before any findViewById call, or
		// those lookups find nothing.
		this.myDialog = new Dialog(context);  
	}
			 
	public void greatView() { 
		
		this.myDialog.setContentView(R.layout.ccu_pref_create_ccu);
		// A touch outside cancels just like Exit, so the edits are dropped.
		this.myDialog.setCanceledOnTouchOutside(true);
		this.myDialog.setTitle(context.getResources().getString(R.string.newCcu));
		
		// CCU Name
		final EditText editTextNewCcuName = (EditText) this.myDialog.findViewById(R.id.editTextNewCcuName);
		editTextNewCcuName.setText(this.ccuModel.getName());

		// CCU IP
		final EditText editTextNewCcuIp = (EditText) this.myDialog.findViewById(R.id.editTextNewCcuIp);
		editTextNewCcuIp.setText(this.ccuModel.getIp());

		// CCU Benutzername
		final EditText editTextNewCcuUser = (EditText) this.myDialog.findViewById(R.id.editTextNewCcuUser);
		editTextNewCcuUser.setText(this.ccuModel.getUser());
		
		// CCU Passwort
		final EditText editTextNewCcuPass = (EditText) this.myDialog.findViewById(R.id.editTextNewCcuPass);
		editTextNewCcuPass.setText(this.ccuModel.getPass());
		
		/*
		 * Home24 - My-Home.tv
		 */
		
		// Home ID
		final EditText editTextNewCcuMyHomeId = (EditText) this.myDialog.findViewById(R.id.editTextNewCcuMyHomeID);
		editTextNewCcuMyHomeId.setText(this.ccuModel.getMyHomeId());
		
		// Home Benutzername
		final EditText editTextNewCcuMyHomeUser = (EditText) this.myDialog.findViewById(R.id.editTextNewCcuMyHomeUser);
		editTextNewCcuMyHomeUser.setText(this.ccuModel.getMyHomeUser());
		
		// Home Passwort
		final EditText editTextNewCcuMyHomePass = (EditText) this.myDialog.findViewById(R.id.editTextNewCcuMyHomePass);
		editTextNewCcuMyHomePass.setText(this.ccuModel.getMyHomePass());

		// My-Home SSL
		final CheckBox checkBoxNewCcuMyHomeSSL = (CheckBox) this.myDialog.findViewById(R.id.checkBoxNewCcuMyHomeSSL);
		checkBoxNewCcuMyHomeSSL.setChecked(this.ccuModel.isMyHomeSSL());
		
		// My-Home
		final CheckBox checkBoxNewCcuMyHome = (CheckBox) this.myDialog.findViewById(R.id.checkBoxNewCcuMyHome);
		checkBoxNewCcuMyHome.setChecked(this.ccuModel.isMyHomeActive());

		// Button Exit
		Button buttonExit = (Button) this.myDialog.findViewById(R.id.buttonExit);
		buttonExit.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					myDialog.cancel();
			    }
		});
		
		// Button Save
		Button buttonSave = (Button) this.myDialog.findViewById(R.id.buttonSave);
		buttonSave.setOnClickListener(new View.OnClickListener() {
			
			@Override
				public void onClick(View v) {
					
					// Name
					if ( ! editTextNewCcuName.getText().toString().equals("")  )
						ccuModel.setName(editTextNewCcuName.getText().toString());
					else
						ccuModel.setName("New CCU " + ccuModel.getId());
					
					// Übernehme die Daten
					ccuModel.setIp(editTextNewCcuIp.getText().toString());
					// Every other field is copied as typed, including empty strings, which replace
					// any previous value.
					ccuModel.setUser(editTextNewCcuUser.getText().toString());
					ccuModel.setPass(editTextNewCcuPass.getText().toString());
	
					// My-Home
					ccuModel.setMyHomeId(editTextNewCcuMyHomeId.getText().toString());
					ccuModel.setMyHomeUser(editTextNewCcuMyHomeUser.getText().toString());
					ccuModel.setMyHomePass(editTextNewCcuMyHomePass.getText().toString());
					ccuModel.setMyHomeSSL(checkBoxNewCcuMyHomeSSL.isChecked());
					ccuModel.setMyHomeActive(checkBoxNewCcuMyHome.isChecked());

					// Speichere Daten
		        	ccuSettingsUtil.saveNewCcu(ccuModel);
		        	
		        	// Aktiviere Host
					ccuSettingsUtil.activateCcu(ccuModel);
					
	        	    // Zurück zu den Preferences
					myDialog.cancel();
					
				    // Sende neue View zu Setzen
				    Intent intentView = new Intent();
				    // This action must match the IntentFilter string in CcuFragment, or that list
				    // will not refresh.
				    intentView.setAction("com.dalvitro.homematic.tablet.VIEW_UPDATE_SETTINGS_CCU_RECEIVER");
				    context.sendBroadcast(intentView);
			    }
		});

		this.myDialog.show();
	}
	
}
