/*
 * Shows the FTP backup settings as a preference screen: values are loaded through BackupUtil, and
 * the user, password and name appear as summaries that are written back to BackupUtil on change.
 * The activation preference is enabled only when ProVersionUtil reports the app unlocked;
 * otherwise a toast explains the limit. If the stored password fails PasswordGenerator.checkPass,
 * a generated one replaces it. It is also written to the default shared preferences under the same
 * key the password preference uses.
 */
package com.dalvitro.homematic.tablet.preferences;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.Preference;
import android.preference.PreferenceFragment;
import android.preference.PreferenceManager;
import android.util.Log;
import android.widget.Toast;

import com.dalvitro.helper.MyStrictMode;
import com.dalvitro.helper.PasswordGenerator;
import com.dalvitro.homematic.tablet.R;
import com.dalvitro.homematic.util.ProVersionUtil;

public class BackupFragment extends PreferenceFragment {

	SharedPreferences sharedPreferences;
	PasswordGenerator pg;
	private BackupUtil backupUtil;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		MyStrictMode.setStricteMode();
		super.onCreate(savedInstanceState);
		addPreferencesFromResource(R.xml.backup);
		pg = new PasswordGenerator();
		// BackupUtil is given both the activity and the application context.
		backupUtil = new BackupUtil(getActivity(),getActivity().getApplicationContext());
		buildView();
	}

	@Override
	public void onResume() {
		Log.d("Home24","onResume");
		super.onResume();
	}

	private void buildView() {

		// Loads the stored values first, because every summary below reads them.
		backupUtil.fetchPref();
		
		// Backup aktivieren
		Preference setBackup = (Preference) findPreference("setBackup");
		if(ProVersionUtil.isAppUnlocked(getActivity().getApplicationContext())){
			setBackup.setEnabled(true);
		}else{
			setBackup.setEnabled(false);
			Toast.makeText(getActivity().getApplicationContext(), getResources().getString(R.string.onlyInPro), Toast.LENGTH_LONG).show();
		}
		
		Preference backupUser = (Preference) findPreference("backupUser");
		backupUser.setSummary(backupUtil.getFtpBackupUser());
		// Returning true lets the preference framework store the new value as well as update the
		// summary here.
		backupUser.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {
			@Override
			public boolean onPreferenceChange(Preference preference,Object newValue) {
				preference.setSummary((String) newValue);
				backupUtil.setFtpBackupUser((String) newValue);
				return true;
			}
		});

		// The password is replaced before the backupPass summary is set, so the screen shows the
		// new value.
		if(!pg.checkPass(backupUtil.getFtpBackupPass())){
			backupUtil.setFtpBackupPass(pg.getPass());
	        sharedPreferences = PreferenceManager.getDefaultSharedPreferences(getActivity());
			SharedPreferences.Editor myEditor = sharedPreferences.edit();
			// This key matches the preference looked up below, so the preference's stored value
			// agrees with BackupUtil.
			myEditor.putString("backupPass",backupUtil.getFtpBackupPass());
			myEditor.commit();
			myEditor.clear();
		}
		
		Preference backupPass =(Preference) findPreference("backupPass");
		backupPass.setSummary(backupUtil.getFtpBackupPass());
		backupPass.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {
			@Override
			public boolean onPreferenceChange(Preference preference,Object newValue) {
				preference.setSummary((String) newValue);
				preference.setSummary((String) newValue);
				backupUtil.setFtpBackupPass((String) newValue);
				return true;
			}
		});
		
		Preference backupName = (Preference) findPreference("backupName");
		backupName.setSummary(backupUtil.getFtpBackupName());
		backupName.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {
			@Override
			public boolean onPreferenceChange(Preference preference,Object newValue) {
				preference.setSummary((String) newValue);
				backupUtil.setFtpBackupName((String) newValue);
				return true;
			}
		});
		
	}
	
	

}
