/*
 * Walks the user through a wizard that creates a new CCU entry in three screens: a name, then a
 * connection type, then either a local address with credentials or a My Home id, user, password
 * and SSL flag. One button drives every screen, and its click handler dispatches on the step
 * field. Each screen method sets step, swaps the visible layout, disables the button, and attaches
 * listeners that enable it again. The CcuModel made in onCreate collects the values. On step 4 the
 * fields of the chosen form are copied into it, and it is saved and activated through
 * CcuSettingsUtil before the activity finishes.
 */
package com.dalvitro.homematic.tablet.preferences;

import android.app.Activity;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;

import com.dalvitro.helper.MyActionBar;
import com.dalvitro.helper.MyStrictMode;
import com.dalvitro.homematic.CcuModel;
import com.dalvitro.homematic.CcuSettingsUtil;
import com.dalvitro.homematic.tablet.GlobalDataPool;
import com.dalvitro.homematic.tablet.R;

public class AddCcuActivity extends Activity{

	/**
	 * Record being built: its name is written live while typing, but connection fields are copied
	 * only on the final click.
	 */
	private CcuModel ccu;
	private CcuSettingsUtil ccuSettingsUtil;

	private LinearLayout nameLayout;
	private LinearLayout connectionLayout;
	private LinearLayout connectionLocalLayout;
	private LinearLayout connectionMyHomeLayout;
	private EditText name;
	private EditText ipText;
	private EditText userText;
	private EditText passwordText;
	private EditText myHomeIdText;
	private EditText myHomeUserNameText;
	private EditText myHomePassText;
	private CheckBox myHomeSSL;
	private RadioButton connectinRadioLocal;
	private RadioButton connectionRadioMyHome;
	private Button button;
	
	/**
	 * Step 1 is the name screen, 2 means local was picked, 3 means My Home was picked, and 4 is
	 * the final form; at 0 a click falls to the default branch and does nothing.
	 */
	private int step = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		MyStrictMode.setStricteMode();
		super.onCreate(savedInstanceState);
		setContentView(R.layout.add_ccu);
		if(!GlobalDataPool.runJUnit){
			MyActionBar.setActionBar(this,false);
		}
		
		// The model is created before any listener is attached, because the name watcher writes
		// into it.
		this.ccuSettingsUtil = new CcuSettingsUtil(getApplicationContext());
		this.ccu = ccuSettingsUtil.createNewCcu();
		
		// Declare controller objects 
		nameLayout = (LinearLayout) findViewById(R.id.addCcuNameLayout);
		connectionLayout = (LinearLayout) findViewById(R.id.addCcuConnectionLayout);
		connectionLocalLayout = (LinearLayout) findViewById(R.id.addCcuConnectionLocalLayout);
		connectionMyHomeLayout = (LinearLayout) findViewById(R.id.addCcuConnectionMyHomeLayout);
		
		ipText = (EditText) findViewById(R.id.addCcuIpText);
		userText = (EditText) findViewById(R.id.addCcuUsernameText);
		passwordText = (EditText) findViewById(R.id.addCcuPasswordText);
		
		
		myHomeIdText = (EditText) findViewById(R.id.addCcuMyHomeIDText);
		myHomeUserNameText= (EditText) findViewById(R.id.addCcuMyHomeUserText);
		myHomePassText= (EditText) findViewById(R.id.addCcuMyHomePassText);
		myHomeSSL = (CheckBox) findViewById(R.id.addCcuCheckBoxHomeSSL);
		
		button = (Button) findViewById(R.id.addCcuButtonOK);
		button.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// The value of step is read at click time, so the radio listeners of step 2 decide
				// which branch the next click takes.
				switch (step) {
					case 1:
						onCcuConnection();
						break;
					case 2:
						onCcuConnectionLocal();
						break;
					case 3:
						// This is the only path that marks My Home active; case 4 reads that flag
						// to choose which form to copy from.
						ccu.setMyHomeActive(true);
						onCcuConnectionMyHome();
						break;
					case 4:
						// For example, picking My Home gives step 3, then the flag is set and step
						// becomes 4, so this click copies the My Home fields; the local route
						// leaves the flag as createNewCcu returned it.
						if(ccu.isMyHomeActive()){
							ccu.setMyHomeId(myHomeIdText.getText().toString());
							ccu.setMyHomeUser(myHomeUserNameText.getText().toString());
							ccu.setMyHomePass(myHomePassText.getText().toString());
							ccu.setMyHomeSSL(myHomeSSL.isChecked());
						}else{
							ccu.setIp(ipText.getText().toString());
							ccu.setUser(userText.getText().toString());
							ccu.setPass(passwordText.getText().toString());
						}
						// The CCU is saved and then made the active one, and finish closes the
						// wizard.
						ccuSettingsUtil.saveNewCcu(ccu);
						ccuSettingsUtil.activateCcu(ccu);
						finish();
						break;				
					default:
						break;
				}
			}
		});
		// Called after the click listener is installed; it starts the wizard at step 1 and
		// disables the button.
		onCcuNameView();
	}
	
	// Step 1
	// Name the CCU
	private void onCcuNameView() {
		step = 1;
		// The button stays disabled until the name field reports a change.
		button.setEnabled(false);
		nameLayout.setVisibility(View.VISIBLE);
		if(name == null){
			name = (EditText) findViewById(R.id.addCcuNameText);
		}
		name.addTextChangedListener(new TextWatcher() {
			public void onTextChanged(CharSequence s, int start, int before, int count) {}
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
			public void afterTextChanged(Editable s) {
				// Every edit overwrites the model's name, so the model always holds the field's
				// current text.
				ccu.setName(name.getText().toString());
				button.setEnabled(true);
			}
		});
	}
	
	// Step 2
	// Select Connection Type
	private void onCcuConnection(){
		step = 2;
		nameLayout.setVisibility(View.GONE);
		connectionLayout.setVisibility(View.VISIBLE);
		// The button stays disabled until one of the two radios fires its listener.
		button.setEnabled(false);
		connectinRadioLocal = (RadioButton) findViewById(R.id.addCcuCheckLocal);
		connectionRadioMyHome = (RadioButton) findViewById(R.id.addCcuCheckMyHome);
		// Only the radio that becomes checked picks step 2 (local) or step 3 (My Home).
		connectinRadioLocal.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {			
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				// Unchecking does not change step, so the step set by the radio that became
				// checked is the one that stays.
				if(isChecked) step = 2;
				button.setEnabled(true);				
			}
		});
		connectionRadioMyHome.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {			
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if(isChecked) step = 3;
				button.setEnabled(true);				
			}
		});
	}
	
	// Step 3a
	// Connect locally to a CCU
	private void onCcuConnectionLocal() {
		// Both connection branches move to step 4, so the next click saves.
		step = 4;
		connectionLayout.setVisibility(View.GONE);
		connectionLocalLayout.setVisibility(View.VISIBLE);
		button.setEnabled(false);
		
		// Any change to the IP field enables the button; the user and password fields are not
		// checked.
		ipText.addTextChangedListener(new TextWatcher() {
			public void onTextChanged(CharSequence s, int start, int before,int count) {}
			public void beforeTextChanged(CharSequence s, int start, int count,int after) {}
			public void afterTextChanged(Editable s) {
				button.setEnabled(true);
			}
		});

	}

	// Step 3b
	// Connection via "Meine Homematic"
	private void onCcuConnectionMyHome() {
		step = 4;
		connectionLayout.setVisibility(View.GONE);
		connectionMyHomeLayout.setVisibility(View.VISIBLE);
		button.setEnabled(false);
		
		// Each of the three fields rechecks all three, so whichever is edited last decides the
		// button state.
		myHomeIdText.addTextChangedListener(new TextWatcher() {
			public void onTextChanged(CharSequence s, int start, int before,int count) {}
			public void beforeTextChanged(CharSequence s, int start, int count,int after) {}
			public void afterTextChanged(Editable s) {
				checkMyHome();
			}
		});
		myHomeUserNameText.addTextChangedListener(new TextWatcher() {
			public void onTextChanged(CharSequence s, int start, int before,int count) {}
			public void beforeTextChanged(CharSequence s, int start, int count,int after) {}
			public void afterTextChanged(Editable s) {
				checkMyHome();
			}
		});
		myHomePassText.addTextChangedListener(new TextWatcher() {
			public void onTextChanged(CharSequence s, int start, int before,int count) {}
			public void beforeTextChanged(CharSequence s, int start, int count,int after) {}
			public void afterTextChanged(Editable s) {
				checkMyHome();
			}
		});

	}
	
	/**
	 * Enables the button only when id, user and password are all non-empty; for example id "x",
	 * user "y" and an empty password leave it disabled.
	 */
	private void checkMyHome(){
		boolean b = true;
		if(myHomeIdText.getText().toString().length() < 1)b = false;
		if(myHomeUserNameText.getText().toString().length() < 1)b = false;
		if(myHomePassText.getText().toString().length() < 1)b = false;
		if(b){
			button.setEnabled(true);
		}else{
			button.setEnabled(false);
		}
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

}
