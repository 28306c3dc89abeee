/*
 * Fills an info screen with a title, made of the app name and the pro-or-free text, and a body
 * holding the installed version name and code, release notes, requirements and support contacts.
 * All the work happens in onActivityCreated, after onCreateView has inflated the layout into
 * rootView. The layout's exit button is hidden there.
 */
package com.dalvitro.homematic.tablet.preferences;

import android.annotation.TargetApi;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.preference.PreferenceFragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.dalvitro.helper.MyStrictMode;
import com.dalvitro.homematic.tablet.R;
import com.dalvitro.homematic.util.Home24Log;
import com.dalvitro.homematic.util.ProVersionUtil;

/**
 * Marks the class for API level 11, the level where the platform added fragments.
 */
@TargetApi(11)
public class InfoFragment extends PreferenceFragment {

	private View rootView;
	
	@Override
    public void onCreate(Bundle savedInstanceState) { 
        super.onCreate(savedInstanceState);
    }

	@Override
    public void onViewCreated(View view, Bundle savedInstanceState) {

	}
	
	@Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		
		// Inflated with no parent. rootView is read later in onActivityCreated, so that step
		// depends on this one.
		rootView = inflater.inflate(R.layout.dialog_info, null);

		return rootView;
	}
	

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		Home24Log.setInfo("onActivityCreated");
		MyStrictMode.setStricteMode();
	    super.onActivityCreated(savedInstanceState);
	    
	    String titel = getString(R.string.app_name) + " - " + 
	    		ProVersionUtil.getProOrFreeText(getActivity().getApplicationContext());

	    // Starts empty, so a failed package lookup just leaves out the version lines and the
	    // remaining text is still appended.
	    String text = "";

		try {
		    // Versionsdaten holen
			PackageInfo myPackageInfo = getActivity().getPackageManager().getPackageInfo(getActivity().getPackageName(), 0);
			text = text + "\n\nVersion Name: " + myPackageInfo.versionName;
		    text = text + "\nVersion Code: " + myPackageInfo.versionCode;

		} catch ( PackageManager.NameNotFoundException e ) {
			Log.e("Home24 Tablet Home", "NameNotFoundException" + e);
		}
	    
	    text = text + "\n\nNeue Funktionen oder Anpassungen:\n"+
	    		"- HMIPS.. und Gas/Energiezähler Bugfix";
	    
	    text = text + "\n\nVersions Voraussetzung:" +
	    		"\nEs muss min. das XML-API 1.16 Addon auf der CCU installiert sein!";
	    		
		text = text + "\n\nSupport" +
			"\nwww.vendor.example" +
			"\ninfo@vendor.example" +
			"\nWIKI: www.vendor.example/wiki" +
			"\nYoutube: www.youtube.com/exampleapps";
		
		TextView textTitle = (TextView) this.rootView.findViewById(R.id.textTitle);
		textTitle.setText(titel);
		TextView textInfo = (TextView) this.rootView.findViewById(R.id.textInfo);
		textInfo.setText(text);
		
		Button button = (Button) this.rootView.findViewById(R.id.ButtonExit);
		// GONE also removes the button's space from the layout, unlike INVISIBLE.
		button.setVisibility(View.GONE);
	}
}
