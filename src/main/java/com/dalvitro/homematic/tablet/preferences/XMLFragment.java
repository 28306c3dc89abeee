/*
 * Builds the XML settings screen from R.xml.xml and wires its preferences. The update-on-start
 * checkbox is enabled only in the unlocked app, and the refresh-interval list shows its interval
 * as a summary. The XML-RPC checkbox checks connectivity and shows an info dialog, and each
 * remaining entry opens one XML parsing activity. buildView does all of this wiring; it runs from
 * onCreate, and again after the XML-RPC dialog's exit button resets the checkbox. Values are read
 * from the default SharedPreferences, the same store the preference widgets write to.
 */
package com.dalvitro.homematic.tablet.preferences;

import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.CheckBoxPreference;
import android.preference.ListPreference;
import android.preference.Preference;
import android.preference.PreferenceFragment;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.dalvitro.connection.MyConnectivityManager;
import com.dalvitro.helper.MyStrictMode;
import com.dalvitro.homematic.tablet.R;
import com.dalvitro.homematic.tablet.xml.DeviceXMLParsing;
import com.dalvitro.homematic.tablet.xml.FavoriteXMLParsing;
import com.dalvitro.homematic.tablet.xml.FunctionXMLParsing;
import com.dalvitro.homematic.tablet.xml.ProgramXMLParsing;
import com.dalvitro.homematic.tablet.xml.RoomXMLParsing;
import com.dalvitro.homematic.tablet.xml.StateXMLParsing;
import com.dalvitro.homematic.tablet.xml.SysvarXMLParsing;
import com.dalvitro.homematic.util.ProVersionUtil;

public class XMLFragment extends PreferenceFragment {
	
	/**
	 * Assigned in buildView and read later by the listeners, so buildView has to run before any of
	 * them fire.
	 */
	SharedPreferences myPreferences;
	/**
	 * Holds the XML-RPC dialog so that its button listeners can cancel it. Each click with the
	 * checkbox on replaces it with a new dialog.
	 */
	private Dialog myDialog=null;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		MyStrictMode.setStricteMode();
		super.onCreate(savedInstanceState);
		addPreferencesFromResource(R.xml.xml);
		buildView();
	}
	
@SuppressWarnings("deprecation")
public void buildView() {
		
		// findPreference returns null for a key that is missing from R.xml.xml, so every key used
		// in this method must exist there.
		CheckBoxPreference runUpdateOnAppStart = (CheckBoxPreference) findPreference("runUpdateOnAppStart");
		// For Unlocking Settings
		if (ProVersionUtil.isAppUnlocked (this.getActivity().getApplicationContext())) {
			runUpdateOnAppStart.setEnabled(true);
		} else {
			runUpdateOnAppStart.setEnabled(false);
		}
		
				
		myPreferences = PreferenceManager.getDefaultSharedPreferences(getActivity().getApplicationContext());
		
		final ListPreference aktualisierung = (ListPreference) findPreference("aktualTime");
		
		// Set Summary Aktualisierung
		aktualisierung.setSummary(getAktualisierungSummary(Integer.parseInt(myPreferences.getString("aktualTime", "1000"))));
		
		// This runs before the new value is stored, so the summary is built from newValue itself.
		// Returning true lets the list keep the value. Example: choosing 300000 shows "5 "
		// followed by the minutes string.
		aktualisierung.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {
			
			@Override
			public boolean onPreferenceChange(Preference preference, Object newValue) {
				
				// Checken was der User eingibt
				String value = newValue.toString().trim();
				aktualisierung.setSummary(getAktualisierungSummary(Integer.parseInt(value)));
				return true;
			}
		});
		
		final CheckBoxPreference xmlRpc = (CheckBoxPreference) findPreference("xmlRpc");
		// View from XML-RPC
		xmlRpc.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
			
			@Override
			public boolean onPreferenceClick(Preference preference) {
				
				// Get and Check Preference
				boolean enabled = myPreferences.getBoolean("xmlRpc", false);
				if (enabled) {
					// With a network connection the info dialog opens. Without one, a short toast
					// appears and both the stored value and the checkbox are set back to false.
					if(MyConnectivityManager.pruefConnManager(getActivity().getApplicationContext())){
						myDialog = new Dialog(getActivity());
						myDialog.setContentView(R.layout.dialog_fernbedienung);
						myDialog.setTitle("XML-RPC (Event Subscription)");
						TextView textRpc = (TextView)myDialog.findViewById(R.id.TextFernbedienung);
						textRpc.setText(R.string.prefRpcDialogText);
						// OK only closes the dialog and leaves XML-RPC switched on.
						Button buttonShort = (Button) myDialog.findViewById(R.id.ButtonOK);
						buttonShort.setOnClickListener(new View.OnClickListener() {
							
							@Override
							public void onClick(View v) {
								myDialog.cancel();					
							}
						});
						// Exit turns XML-RPC off in the store and in the checkbox, closes the
						// dialog, and reruns buildView so every listener and summary is set again.
						Button buttonExit = (Button) myDialog.findViewById(R.id.ButtonExit);
						buttonExit.setOnClickListener(new View.OnClickListener() {
							
							@Override
							public void onClick(View v) {
								SharedPreferences.Editor myEditor = myPreferences.edit();
								myEditor.putBoolean("xmlRpc", false);
								myEditor.commit();
								// also reset the checkbox itself so the view shows the new state
								xmlRpc.setDefaultValue(false);
								xmlRpc.setChecked(false);
								myDialog.cancel();
								buildView();
							}
						});
						myDialog.show();
						
					} else {
						Toast.makeText(getActivity(), "not Network connected", Toast.LENGTH_SHORT).show();
						SharedPreferences.Editor myEditor = myPreferences.edit();
						myEditor.putBoolean("xmlRpc", false);
						myEditor.commit();
						xmlRpc.setDefaultValue(false);
						xmlRpc.setChecked(false);
					}
				}				
				// Returning true marks the click as handled in every case.
				return true;
			}
		});
		
		
		// Each of the following entries starts one parsing activity with an explicit Intent.
		Preference RoomXML = (Preference) findPreference("roomXml");
		RoomXML.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
			
			@Override
			public boolean onPreferenceClick(Preference preference) {
				
				// Verschiebe auf die andere Activity
				Intent myIntent = new Intent (getActivity(), RoomXMLParsing.class);
				startActivity(myIntent);
				return true;
			}
		});
		
		Preference DeviceXML = (Preference) findPreference("deviceXml");
		DeviceXML.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
			
			@Override
			public boolean onPreferenceClick(Preference preference) {
				
				// Verschiebe auf die andere Activity
				Intent myIntent = new Intent (getActivity(), DeviceXMLParsing.class);
				startActivity(myIntent);
				return true;
			}
		});
		
		Preference FunctionXML = (Preference) findPreference("functionXml");
		FunctionXML.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
			
			@Override
			public boolean onPreferenceClick(Preference preference) {
				
				// Verschiebe auf die andere Activity
				Intent myIntent = new Intent (getActivity(), FunctionXMLParsing.class);
				startActivity(myIntent);
				return true;
			}
		});
		
		Preference StateXML = (Preference) findPreference("stateXml");
		StateXML.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
			
			@Override
			public boolean onPreferenceClick(Preference preference) {
				
				// Verschiebe auf die andere Activity
				Intent myIntent = new Intent (getActivity(), StateXMLParsing.class);
				startActivity(myIntent);
				return true;
			}
		});
	
		Preference SysvarXML = (Preference) findPreference("sysvarXml");
		SysvarXML.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
			
			@Override
			public boolean onPreferenceClick(Preference preference) {
				
				// Verschiebe auf die andere Activity
				Intent myIntent = new Intent (getActivity(), SysvarXMLParsing.class);
				// This is the only start here that carries an extra: EXTRA_COMING_FROM_HOME set to
				// false.
				myIntent.putExtra("EXTRA_COMING_FROM_HOME", false);
				startActivity(myIntent);
				return true;
			}
		});
	
		Preference FavoriteXML = (Preference) findPreference("favoriteXml");
		FavoriteXML.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
					
			@Override
			public boolean onPreferenceClick(Preference preference) {
						
				// Verschiebe auf die andere Activity
				Intent myIntent = new Intent (getActivity(), FavoriteXMLParsing.class);
				startActivity(myIntent);
				return true;
			}
		});
		
		Preference ProgXML = (Preference) findPreference("progXml");
		ProgXML.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
					
			@Override
			public boolean onPreferenceClick(Preference preference) {
						
				// Verschiebe auf die andere Activity
				Intent myIntent = new Intent (getActivity(), ProgramXMLParsing.class);
				startActivity(myIntent);
				return true;
			}
		});
	}
	
	/**
	 * Turns a refresh interval in milliseconds into summary text. Each listed value becomes an
	 * amount plus the localized seconds or minutes string: for example, 60000 gives "1 " plus
	 * minutes and 3600000 gives "60 " plus minutes. Any other value, including the stored default
	 * of 1000, gives the off string. Every branch reads its string through getActivity, so the
	 * fragment must be attached when this is called.
	 */
	private String getAktualisierungSummary (Integer an) {
		String summaryText="";
		// Maps the refresh interval in milliseconds to amount and unit for the summary
		switch (an) {
		case 30000:
			summaryText="30 "+getActivity().getApplicationContext().getString(R.string.seconds);
			break;
		case 60000:
			summaryText="1 "+getActivity().getApplicationContext().getString(R.string.minutes);
			break;
		case 120000:
			summaryText="2 "+getActivity().getApplicationContext().getString(R.string.minutes);
			break;
		case 300000:
			summaryText="5 "+getActivity().getApplicationContext().getString(R.string.minutes);
			break;
		case 600000:
			summaryText="10 "+getActivity().getApplicationContext().getString(R.string.minutes);
			break;
		case 1200000:
			summaryText="20 "+getActivity().getApplicationContext().getString(R.string.minutes);
			break;
		case 1800000:
			summaryText="30 "+getActivity().getApplicationContext().getString(R.string.minutes);
			break;
		case 3600000:
			summaryText="60 "+getActivity().getApplicationContext().getString(R.string.minutes);
			break;
		default:
			summaryText=getActivity().getApplicationContext().getString(R.string.off);
			break;
		}
		
		return summaryText;
	}
	

}
