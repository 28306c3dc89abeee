/*
 * Shows a dialog prefilled from a CamModel; on save it writes the edited name, URL, user,
 * password, codec position and home flag back into that same model, stores it through
 * CamSettingsUtil and sends a broadcast so camera settings views can refresh. The constructor only
 * creates the dialog, and greatView must be called to fill and show it.
 */
package com.dalvitro.homematic.tablet.preferences;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Spinner;

import com.dalvitro.camera.CamModel;
import com.dalvitro.homematic.CamSettingsUtil;
import com.dalvitro.homematic.tablet.R;

public class CamCreateDialog {

	private CamSettingsUtil camSettingsUtil;
	private Context context;
	/**
	 * Edited in place, so the caller's object reflects the saved values.
	 */
	private CamModel camModel;
	private Dialog myDialog;
	
	
	public CamCreateDialog(Context context, CamModel camModel) {
		this.camSettingsUtil = new CamSettingsUtil(context);
		this.context = context;
		this.camModel = camModel;
		myDialog = new Dialog(context);
	}
	
	
	/**
	 * The spinner selection is the stored codec index into the entries defined by the layout.
	 */
	public void greatView(){
		
		myDialog.setContentView(R.layout.cam_pref_create_cam);
		myDialog.setCanceledOnTouchOutside(true);
		myDialog.setTitle(context.getResources().getString(R.string.newCam));
		
		final EditText editTextCamNameNew = (EditText) myDialog.findViewById(R.id.editTextCamNameNew);
		editTextCamNameNew.setText(camModel.getName());
		
		final EditText editTextCamUrlNew = (EditText) myDialog.findViewById(R.id.editTextCamUrlNew);
		editTextCamUrlNew.setText(camModel.getUrl());
		
		final EditText editTextCamUserNew = (EditText) myDialog.findViewById(R.id.editTextCamUserNew);
		editTextCamUserNew.setText(camModel.getUser());
		
		final EditText editTextCamPassNew = (EditText) myDialog.findViewById(R.id.editTextCamPassNew);
		editTextCamPassNew.setText(camModel.getPass());
		
		final Spinner spinnerCamCodecs = (Spinner) myDialog.findViewById(R.id.spinnerCamCodecs);
		spinnerCamCodecs.setSelection(camModel.getCodecPosition());
		
		final CheckBox checkBoxCamActiveHomeNew = (CheckBox) myDialog.findViewById(R.id.checkBoxCamActiveHomeNew);
		checkBoxCamActiveHomeNew.setChecked(camModel.isActiveHome());
		
		Button buttonExit = (Button) myDialog.findViewById(R.id.buttonExit);
		buttonExit.setOnClickListener(new View.OnClickListener() {			
			@Override
			public void onClick(View v) {
				// Cancelling leaves the model unchanged.
				myDialog.cancel();
			}
		});
		
		Button buttonSave = (Button) myDialog.findViewById(R.id.buttonSave);
		buttonSave.setOnClickListener(new View.OnClickListener() {			
			@Override
			public void onClick(View v) {

				// Only an empty name is replaced by "New Cam"; a name of only spaces is kept as
				// typed.
				if (!editTextCamNameNew.getText().toString().equals("")){
					camModel.setName(editTextCamNameNew.getText().toString());
				}else
				{
					camModel.setName("New Cam");
				}
				camModel.setUrl(editTextCamUrlNew.getText().toString());
				camModel.setUser(editTextCamUserNew.getText().toString());
				camModel.setPass(editTextCamPassNew.getText().toString());
				camModel.setCodecPosition(spinnerCamCodecs.getSelectedItemPosition());
				camModel.setActiveHome(checkBoxCamActiveHomeNew.isChecked());
						
				// Saving happens before the broadcast so receivers that reload settings see the
				// stored camera.
				camSettingsUtil.saveCam(camModel);
				myDialog.cancel();
				//update view
				Intent intentView = new Intent();
				// Implicit broadcast identified only by this action string; nothing is attached to
				// the intent.
				intentView.setAction("com.dalvitro.homematic.tablet.VIEW_UPDATE_SETTINGS_CAM_RECEIVER");
				context.sendBroadcast(intentView);
			}
		});
		
		myDialog.show();
		
	}
	
}
