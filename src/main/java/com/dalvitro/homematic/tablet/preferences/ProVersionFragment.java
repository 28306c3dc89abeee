/*
 * Shows the pro-version screen. It inflates the layout and labels it with the app name and the pro
 * or free status. Once the app is unlocked, it disables the code field and the purchase buttons.
 * The button clicks are handled by SettingsActivity, which hosts this fragment, so the fragment
 * itself only reads the unlock state.
 */
package com.dalvitro.homematic.tablet.preferences;

import android.os.Bundle;
import android.preference.PreferenceFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.dalvitro.helper.MyStrictMode;
import com.dalvitro.homematic.tablet.R;
import com.dalvitro.homematic.util.ProVersionUtil;

public class ProVersionFragment extends PreferenceFragment {

	/**
	 * Kept from onCreateView so that onActivityCreated can look up the child views after the
	 * layout exists.
	 */
	private View rootView;
	private Button buttonProCodeSave;
	private Button buttonProSale;
	private EditText editTextProCode;
	private TextView textProInfo;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.pro_version, container, false);
		return rootView;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		MyStrictMode.setStricteMode();
		super.onCreate(savedInstanceState);

		// The label has the form app name, " - ", then the pro or free text. It is rebuilt each
		// time the activity is created, so it reflects the unlock state at that moment.
		this.textProInfo = (TextView) rootView.findViewById(R.id.textProInfo);		
		this.textProInfo.setText(getString(R.string.app_name)+" - "+ProVersionUtil.getProOrFreeText(getActivity().getApplicationContext()));
		
		this.editTextProCode = (EditText) rootView.findViewById(R.id.editTextProCode);
		this.buttonProCodeSave = (Button) rootView.findViewById(R.id.buttonProCodeSave);
		this.buttonProSale = (Button) rootView.findViewById(R.id.buttonProSale);

		// When the app is unlocked, every input is disabled and the code field also loses focus,
		// so no code can be entered or saved again. In the free version everything stays enabled.
		if (ProVersionUtil
				.isAppUnlocked(getActivity().getApplicationContext())) {
			this.editTextProCode.setEnabled(false);
			this.editTextProCode.setFocusable(false);
			this.textProInfo.setEnabled(false);
			this.buttonProCodeSave.setEnabled(false);
			this.buttonProSale.setEnabled(false);
		}
	}
}
