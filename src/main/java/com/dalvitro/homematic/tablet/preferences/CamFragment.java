/*
 * Shows the stored cameras as a list of names, with a gong-camera checkbox, and lets the user edit
 * or delete an entry through a small dialog. onCreateView inflates the layout and finds the
 * checkbox. onActivityCreated then creates the list and the settings helper, calls buildView, and
 * registers a receiver so that a VIEW_UPDATE_SETTINGS_CAM_RECEIVER broadcast rebuilds the screen.
 * A tap stores the chosen entry in user and opens onDialog, whose buttons act on that entry.
 * onDestroy unregisters the receiver again.
 */
package com.dalvitro.homematic.tablet.preferences;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.preference.PreferenceFragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ListView;

import com.dalvitro.camera.CamList;
import com.dalvitro.camera.CamModel;
import com.dalvitro.helper.MyStrictMode;
import com.dalvitro.homematic.CamSettingsUtil;
import com.dalvitro.homematic.dao.DataBaseHelperSDK11;
import com.dalvitro.homematic.tablet.GlobalDataPool;
import com.dalvitro.homematic.tablet.R;
import com.dalvitro.homematic.util.Home24Log;

public class CamFragment extends PreferenceFragment { 

	private View rootView;
	/**
	 * Camera picked by the last list tap. onDialog and its button handlers all read it, so it must
	 * be set before onDialog runs.
	 */
	private CamModel user;
	/**
	 * Filled by DataBaseHelperSDK11.getCam in buildView. The click handler reads
	 * camList.get(position), so the adapter rows and this list are expected to share order.
	 */
	private CamList camList;
	private CamSettingsUtil camUtil;
	private ListView myListView = null;
	private BroadcastReceiver mReceiver = null;
	private ArrayAdapter<String> myAdapter = null;
	private Dialog myDialog = null;
	private CheckBox gongCam;
	
	@SuppressLint("InflateParams")
	@Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		Home24Log.setInfo("onCreateView");

		
		// Inflated without a parent, hence the InflateParams suppression. The view is kept in
		// rootView because buildView looks up the list view from it on every rebuild.
		rootView = inflater.inflate(R.layout.cam_pref, null);
		
		// GongCam
		this.gongCam = (CheckBox) rootView.findViewById(R.id.checkBoxGongCam);
		
		return rootView;
	}
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		Home24Log.setInfo("onActivityCreated");
		MyStrictMode.setStricteMode();
	    super.onActivityCreated(savedInstanceState);
	    
	    // Both must exist before buildView, which reads the gong setting through camUtil and fills
	    // camList.
	    this.camList = new CamList();
	    this.camUtil = new CamSettingsUtil(getActivity());
	    
	    // View bauen
	    buildView();
	    
	    /*
		 * BroadcastReceiver aktualisiert die Ansicht
		 */
	    try {
			IntentFilter intentFilter = new IntentFilter("com.dalvitro.homematic.tablet.VIEW_UPDATE_SETTINGS_CAM_RECEIVER");
			// Registers at most one receiver per instance. onDestroy nulls the field after
			// unregistering, which allows a later registration.
			if ( this.mReceiver == null ) {
				this.mReceiver = new BroadcastReceiver() {
					@Override
					public void onReceive(Context context, Intent intent) {
						String action = intent.getAction();
							// The filter admits only this action, so any delivered broadcast
							// reloads the list from the database.
							if ( action.equals("com.dalvitro.homematic.tablet.VIEW_UPDATE_SETTINGS_CAM_RECEIVER") ) {
								Log.d("Home24 Tablet CamPrefView",action);
								buildView();
							}
					} 
				};
				getActivity().registerReceiver(mReceiver, intentFilter);
			}
		} catch (Exception e) {
			Log.e("Home24 Tablet", e.getMessage(), e);
		}
	}  
	
	/**
	 * Rebuilds the screen from storage on each call. It resets the checkbox, refills camList,
	 * replaces the adapter and sets the item listener again, so calling it after a delete or a
	 * broadcast is how changes become visible.
	 */
	private void buildView() { 
		
		// GongCam
		this.gongCam.setChecked(camUtil.getGongCam()); 
		
		// CamListe holen
		DataBaseHelperSDK11.getCam(getActivity().getApplicationContext(), this.camList, "com.dalvitro.homematic.tablet" );
		
		// ListView
        this.myListView = (ListView) this.rootView.findViewById(R.id.CamPrefListView);
    	
        try {
        	this.myAdapter = new ArrayAdapter<String>(getActivity().getApplicationContext(),
        		R.layout.cam_pref_row, R.id.CamPrefTextView, this.camList.getStringNameList());  
        	this.myListView.setAdapter(this.myAdapter);
	        // The row count is published for use outside this screen. If building the adapter
	        // throws, the count keeps its previous value.
	        GlobalDataPool.countCam = this.myAdapter.getCount();
        } catch (Exception e) {
        	Log.e("Home24 Tablet", e.getMessage(), e);
        }
        
    	// Click
		this.myListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
	          @Override
	          public void onItemClick(AdapterView<?> parent, View view,	int position, long id) {
	        	  user = camList.get(position);
	        	  onDialog();
	          }
	        });
	}

	
	/* *************************************************************************************************************
	 * Dialog onDialog()
	 * 
	 */
	protected void onDialog() {
		this.myDialog = new Dialog(getActivity());
    	this.myDialog.setContentView(R.layout.dialog_cam_pref);
		// The title comes from the selected entry, so user must already be set.
		this.myDialog.setTitle(user.getName());
		
		// Ändern Button
		Button buttonShort = (Button) this.myDialog.findViewById(R.id.CamPrefDialogChange);
		buttonShort.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// The menu dialog closes first; then the edit dialog is built for the same
					// entry and greatView is called on it.
					myDialog.cancel();
					CamCreateDialog ccuNewDialog = new CamCreateDialog(getActivity(), user);
			    	ccuNewDialog.greatView();
			    }
		});
		
		// Delete Button
		Button buttonDelete = (Button) this.myDialog.findViewById(R.id.CamPrefDialogDelete);
		buttonDelete.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					
					// Überprüfen ob auf Home24 eingetragen, wenn ja Einstellungen abschalten
					if ( user.isActiveHome() )
						camUtil.setCamOnHomeIsActive(false);
					
					// Deletes by the entry's id. buildView then reloads camList, so the row
					// disappears and the count is updated.
					DataBaseHelperSDK11.deleteCam(getActivity().getApplicationContext(), user.getId());
					myDialog.cancel();
					buildView();
			    }
		});
		
		// Exit Button
		Button buttonExit = (Button) this.myDialog.findViewById(R.id.CamPrefDialogExit);
		buttonExit.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					myDialog.cancel();
			    }
		});
		
		this.myDialog.show();
	}
	
	
	@Override
	public void onDestroy() {
		super.onDestroy();

		if (this.mReceiver != null) {
			// Pairs with the registration in onActivityCreated. Clearing the field keeps a second
			// onDestroy from unregistering twice.
			getActivity().unregisterReceiver(mReceiver);
			this.mReceiver = null;
		}
	}
	
}
