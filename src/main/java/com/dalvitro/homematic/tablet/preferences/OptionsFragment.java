/*
 * Preference fragment for button and display options, built from R.xml.button. buildView enables
 * or disables a fixed set of options according to the unlock status. It also wires the listeners:
 * the remote-control value is copied into Home24.fernbedienung, confirm dialogs reset the icon
 * list and the hidden system variables, a slider dialog previews and stores a dimming level, the
 * kids-mode favorite list is filled from the database, and a click relocks the unlock settings.
 * The single myDialog field is reused by every dialog, and screenBrightness clamps a level and
 * applies it both to the system setting and to the window.
 */
package com.dalvitro.homematic.tablet.preferences;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.CheckBoxPreference;
import android.preference.ListPreference;
import android.preference.Preference;
import android.preference.PreferenceCategory;
import android.preference.PreferenceFragment;
import android.preference.PreferenceManager;
import android.preference.PreferenceScreen;
import android.provider.Settings;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.SeekBar;
import android.widget.TextView;

import com.dalvitro.helper.MyStrictMode;
import com.dalvitro.homematic.dao.DAOHelper;
import com.dalvitro.homematic.dao.DataBaseHelperSDK11;
import com.dalvitro.homematic.tablet.Home24;
import com.dalvitro.homematic.tablet.R;
import com.dalvitro.homematic.util.Home24Log;
import com.dalvitro.homematic.util.ProVersionUtil;

public class OptionsFragment extends PreferenceFragment{
	/**
	 * Assigned in buildView and read later by the dimmer dialog, so buildView must run before any
	 * dimmer click.
	 */
	SharedPreferences myPreferences;
	/**
	 * Each click replaces this dialog, and the button handlers cancel whatever dialog the field
	 * holds at the time of the click.
	 */
	private Dialog myDialog = null;
	private int ccuId = 1;


	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		MyStrictMode.setStricteMode();
		super.onCreate(savedInstanceState);
		addPreferencesFromResource(R.xml.button);

		// Must run after addPreferencesFromResource, since every findPreference call in buildView
		// needs the inflated preferences.
		buildView();
	}

	public void buildView(){
		PreferenceScreen posFavo = (PreferenceScreen) findPreference("sliderButtonSettings");
		CheckBoxPreference lockHomeButton = (CheckBoxPreference) findPreference("lockHomeButton");
		CheckBoxPreference lockIcon = (CheckBoxPreference) findPreference("lockIcon");
		CheckBoxPreference withoutProgDialog = (CheckBoxPreference) findPreference("withoutProgDialog");
		CheckBoxPreference openWindows = (CheckBoxPreference) findPreference("openWindows");
		PreferenceCategory kidsModePrefCat = (PreferenceCategory) findPreference("KIDSMODE");
		ListPreference appStyles = (ListPreference) findPreference("appStyles");
		PreferenceCategory unlockSettingsCat = (PreferenceCategory) findPreference("UNLOCK_SETTINGS");

		// Exactly the same eight preferences are switched on or off together, depending on whether
		// the app is unlocked.
		if (ProVersionUtil.isAppUnlocked(getActivity().getApplicationContext())){
			posFavo.setEnabled(true);			
			lockHomeButton.setEnabled(true);
			lockIcon.setEnabled(true);
			withoutProgDialog.setEnabled(true);
			openWindows.setEnabled(true);
			kidsModePrefCat.setEnabled(true);
			appStyles.setEnabled(true);
			unlockSettingsCat.setEnabled(true);

		} else {
			posFavo.setEnabled(false);
			lockHomeButton.setEnabled(false);
			lockIcon.setEnabled(false);
			withoutProgDialog.setEnabled(false);
			openWindows.setEnabled(false);
			kidsModePrefCat.setEnabled(false);
			appStyles.setEnabled(false);
			unlockSettingsCat.setEnabled(false);
		}

		//Get preferences
		myPreferences = PreferenceManager.getDefaultSharedPreferences(getActivity().getApplicationContext());        	        	

		Preference fernbedienung = (Preference)findPreference("fernbedienung");
		fernbedienung.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {

			@Override
			public boolean onPreferenceChange(Preference preference, Object newValue) {	        		
				// Stores the trimmed value in a static field; returning true lets the preference
				// save the new value.
				Home24.fernbedienung = newValue.toString().trim(); 
				return true;
			}
		});

		//Reset to factory default setting
		Preference resetIcon = (Preference)findPreference("resetIcon");
		resetIcon.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {

			public boolean onPreferenceClick(Preference arg0) {

				// A new dialog is created on each click, reusing the remote-control dialog layout
				// for the confirm text and buttons.
				myDialog = new Dialog(getActivity());
				myDialog.setContentView(R.layout.dialog_fernbedienung);
				myDialog.setTitle(R.string.prefIcon);
				//Text
				TextView text = (TextView) myDialog.findViewById(R.id.TextFernbedienung);
				text.setText(R.string.iconResetText);

				//Create ok button
				Button buttonShort = (Button) myDialog.findViewById(R.id.ButtonOK);
				buttonShort.setOnClickListener(new View.OnClickListener(){
					@Override
					public void onClick(View v) {		            		         				
						// Clears the stored icon list, then closes the dialog.
						DataBaseHelperSDK11.clearIconList(getActivity().getApplicationContext());
						myDialog.cancel();
					}
				});

				//Create exit button
				Button buttonExit = (Button) myDialog.findViewById(R.id.ButtonExit);
				buttonExit.setOnClickListener(new View.OnClickListener(){
					@Override
					public void onClick(View v) {		            		         				
						myDialog.cancel();
					}
				});	 

				myDialog.show();

				return true;
			}
		});

		//Reset to factory default setting
		Preference resetSysVar = (Preference)findPreference("resetSysVar");
		resetSysVar.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {

			public boolean onPreferenceClick(Preference arg0) {

				myDialog = new Dialog(getActivity());
				myDialog.setContentView(R.layout.dialog_fernbedienung);
				myDialog.setTitle(R.string.prefSysVarReset);
				//Text
				TextView text = (TextView) myDialog.findViewById(R.id.TextFernbedienung);
				text.setText(R.string.prefSysVarResetText);

				//Create ok button
				Button buttonShort = (Button) myDialog.findViewById(R.id.ButtonOK);
				buttonShort.setOnClickListener(new View.OnClickListener(){
					@Override
					public void onClick(View v) {		            		         				
						// Clears the list of the active CCU, whose id the variables were hidden under.
						DataBaseHelperSDK11.clearViewSysVarList(getActivity().getApplicationContext(), DAOHelper.CCU_ID);
						myDialog.cancel();
					}
				});

				//Create exit button
				Button buttonExit = (Button) myDialog.findViewById(R.id.ButtonExit);
				buttonExit.setOnClickListener(new View.OnClickListener(){
					@Override
					public void onClick(View v) {		            		         				
						myDialog.cancel();
					}
				});	 

				myDialog.show();

				return true;
			}
		});

		//Set dimmer
		Preference dimmScreen = (Preference)findPreference("dimmScreen");
		dimmScreen.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {

			public boolean onPreferenceClick(Preference arg0) {
				//Background slider
				myDialog = new Dialog(getActivity());
				myDialog.setContentView(R.layout.dialog_slider);
				myDialog.setTitle(R.string.prefDimmerBrightness);
				// Runs on every cancel, including the cancel() calls from the slider and the exit
				// button, so full brightness is restored whichever way the dialog closes.
				myDialog.setOnCancelListener(new DialogInterface.OnCancelListener(){
					@Override
					public void onCancel(DialogInterface dialog) {
						//Reset screen brightness
						screenBrightness(255);
					}
				});

				//Get saved value
				int dimmWert = 100;
				// The level is saved as a string. An unset value gives 55, and a value that cannot
				// be parsed leaves 100.
				try{dimmWert = Integer.parseInt(myPreferences.getString("dimmScreen", "55"));}catch(Exception e){}


				// Previews the saved level right away, so the user sees the current dimming while
				// the dialog is open.
				screenBrightness(dimmWert);

				//Text
				TextView text = (TextView) myDialog.findViewById(R.id.TextSlider);
				text.setText(R.string.prefDimmerBrightnessText);

				final SeekBar seekBar = (SeekBar) myDialog.findViewById(R.id.SeekBar01);
				// The slider covers progress 0..100, which stands for brightness 10..110. For
				// example, a saved 55 shows as progress 45, and SeekBar clamps a saved value below
				// 10 to 0.
				seekBar.setMax(100);
				//Show old brightness value
				seekBar.setProgress(dimmWert - 10);

				final TextView seekBarValue = (TextView) myDialog.findViewById(R.id.TextSlider2);

				seekBarValue.setText(" ");
				seekBarValue.setVisibility(View.INVISIBLE);

				// ############ Seek bar ###########
				seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

					@Override
					public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
						// This label is kept invisible, but its text still follows the slider.
						seekBarValue.setText(String.valueOf(progress));


						int brightness = 100;
						try{brightness = Integer.parseInt(String.valueOf(progress));}catch(Exception e){}

						// the slider value is offset by 10
						brightness = brightness + 10;

						// For example, progress 45 gives 55, which sets the window to 55/255,
						// about 0.22.
						screenBrightness(brightness);

					}

					@Override
					public void onStartTrackingTouch(SeekBar seekBar) {
					}


					@Override
					public void onStopTrackingTouch(SeekBar seekBar) {
						// The value is read from the slider's current progress.
						int brightness = seekBar.getProgress();

						// the slider value is offset by 10
						brightness = brightness + 10;

						// The level is saved when the finger lifts, then brightness is reset and
						// the dialog closes, so one drag commits the value.
						SharedPreferences.Editor myEditor = myPreferences.edit();
						myEditor.putString("dimmScreen", String.valueOf(brightness));
						myEditor.commit();

						//Reset screen brightness
						screenBrightness(255);

						//Close window
						myDialog.cancel();
					}
				});

				//Create exit button
				Button buttonExit = (Button) myDialog.findViewById(R.id.ButtonExitSlider);
				// Leaves without saving; brightness goes back to 255.
				buttonExit.setOnClickListener(new View.OnClickListener(){
					public void onClick(View v) {
						//Reset screen brightness
						screenBrightness(255);

						//Close window		        		       				
						myDialog.cancel();
					}
				});	 

				//Show dialog
				myDialog.show();

				return true;
			}
		});


		Preference gridContainerNumber = (Preference)findPreference("gridContainerNumber");
		// Accepts every change as is, with no extra handling.
		gridContainerNumber.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {

			@Override
			public boolean onPreferenceChange(Preference preference, Object newValue) {


				return true;
			}
		});

		//Update favorits
		String[] kidsFavorits = DataBaseHelperSDK11.getFavorits(getActivity().getApplicationContext());
		// Entries and values are the same strings, so the stored KIDSMODE_PREF_FAVORITE is the
		// displayed name, and KidsMode.getFavorite reads that key from the same default
		// preferences.
		ListPreference kidsListrPref = (ListPreference)findPreference("KIDSMODE_PREF_FAVORITE");
		kidsListrPref.setEntries(kidsFavorits);
		kidsListrPref.setEntryValues(kidsFavorits);

		Preference unlockSettings = (Preference)findPreference("UNLOCK_SETTINGS_ACTIVE");
		unlockSettings.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {

			public boolean onPreferenceClick(Preference arg0) {
				// Returning false lets the preference's default click handling proceed after
				// relocking.
				UnlockSettings.setLocked(getActivity().getApplicationContext());
				return false;
			}
		});
	}


	/**
	 * Clamps the level to 1..255 and applies it twice: once to the system brightness setting,
	 * where a SecurityException is logged and skipped, and once to this window as a fraction. For
	 * example, 255 gives 1.0 and 1 gives about 0.004.
	 */
	private void screenBrightness(int brightness){

		//Set screen brightness
		//only values from 1 - 255 are allowed
		if(brightness < 1){brightness = 1;}
		else if (brightness > 255){brightness = 255;}

		try {
			Settings.System.putInt(getActivity().getContentResolver(),Settings.System.SCREEN_BRIGHTNESS, brightness);
		} catch (SecurityException e) {
			Home24Log.setError(e);
		}

		// The window attributes are fetched, changed and set back, because the change only takes
		// effect through setAttributes.
		WindowManager.LayoutParams myLayoutParams = getActivity().getWindow().getAttributes();
		//A value between 0 and 1 is a percentage from all available brightness
		//255 is the max value for the screen
		myLayoutParams.screenBrightness = (float)brightness / 255;
		getActivity().getWindow().setAttributes(myLayoutParams);	

	}

	/**
	 * Return summary for listPreference aktualisierung
	 * @return summary
	 */
	private String getAktualisierungSummary(Integer wert){
		String summary = "";
		// Values 1, 2 and 3 map to 10, 20 and 30 seconds, and the millisecond values map to
		// minutes, for example 120000 gives 2 minutes. Any other value gives the "off" text, and a
		// null argument throws when it is unboxed.
		switch(wert){
		case 1 : summary = "10 " + getActivity().getApplicationContext().getString(R.string.seconds); break;
		case 2 : summary = "20 " + getActivity().getApplicationContext().getString(R.string.seconds); break;
		case 3 : summary = "30 " + getActivity().getApplicationContext().getString(R.string.seconds); break;
		case 120000 : summary = "2 " + getActivity().getApplicationContext().getString(R.string.minutes); break;
		case 300000 : summary = "5 " + getActivity().getApplicationContext().getString(R.string.minutes); break;
		case 600000 : summary = "10 " + getActivity().getApplicationContext().getString(R.string.minutes); break;
		case 1200000 : summary = "20 " + getActivity().getApplicationContext().getString(R.string.minutes); break;
		case 1800000 : summary = "30 " + getActivity().getApplicationContext().getString(R.string.minutes); break;
		case 3600000 : summary = "60 " + getActivity().getApplicationContext().getString(R.string.minutes); break;
		default : summary = getActivity().getApplicationContext().getString(R.string.off); break;
		}
		return summary;
	}
}
