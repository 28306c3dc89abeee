/*
 * Shows a notice about where backups are kept and which data they contain; the constructor builds
 * the dialog and shows it at once. The exit button cancels the dialog and then starts the backup
 * through the given SettingsActivity. showDialog can show it again until close cancels it and
 * drops the reference.
 */
package com.dalvitro.homematic.tablet.dialogs;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.dalvitro.homematic.tablet.R;
import com.dalvitro.homematic.tablet.preferences.SettingsActivity;

public class BackupAdv {

	private Dialog myDialog;	
	
	public BackupAdv(Context context, final SettingsActivity backup){
		  myDialog =  new  Dialog(context);				
		  myDialog.setContentView(R.layout.dialog_backup_adv);					
		  		  
		  TextView textTitle = (TextView) myDialog.findViewById(R.id.textTitle);
		  textTitle.setText("Hinweis zur ADV \u2013 Auftragsdatenverarbeitung nach DSGVO");
		  
		  TextView textInfo = (TextView) myDialog.findViewById(R.id.textInfo);
		  textInfo.setText("Die Backups werden auf den Servern der STRATO AG Pascalstra\u00dfe 10 10587 Berlin hinterlegt.\n" 
		  		+ "Mit der STRATO AG wurde ein Vertrag zur Vereinbarung zur Auftragsverarbeitung abgeschlossen.\n\n" 
		  		+ "Im Einzelnen sind insbesondere die folgenden Daten Bestandteil der Datenverarbeitung:\n" 
				+ "-\tAlias Namen oder IDs(CloudMatic)\n" 
		  		+ "-\tInternet-Protokoll, dazugeh\u00f6rige IP-Adressen und Ports\n" 
				+ "-\tBenutzernamen und Passw\u00f6rter\n" 
		  		+ "-\tDarstellungseinstellungen der Apps\n" 
		  		+ "-\tDatenbank mit den per XML-API eingelesenen CCU Daten" );		  
		  
		  Button buttonExit = (Button) myDialog.findViewById(R.id.ButtonExit);    
		  buttonExit.setOnClickListener(new View.OnClickListener() {
			  
			  @Override
			  public void onClick(View v) {

				  // Cancel first so the dialog is gone before runBackup starts; this listener is
				  // the only place that calls runBackup here.
				  myDialog.cancel();
				
				  backup.runBackup();
			  }
		  });
		  
		  myDialog.show();
	}

	public void showDialog() {
		if(myDialog != null){
			myDialog.show();
		}
	}

	public void close() {
		if(myDialog != null){
			myDialog.cancel();
			// With the reference null, a later showDialog or a second close does nothing.
			myDialog = null;
		}
	}
}
