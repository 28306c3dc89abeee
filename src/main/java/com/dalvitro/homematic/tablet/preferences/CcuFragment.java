/*
 * Lists the stored CCUs, shows which one is active, and lets the user switch, edit or delete
 * entries. onActivityCreated creates ccuList and the settings helper, runs buildView, and
 * registers a receiver so that the VIEW_UPDATE_SETTINGS_CCU_RECEIVER broadcast sent by
 * CcuCreateDialog rebuilds the screen. A short tap activates an entry at once. A long tap opens
 * onDialog with Change, Activate, Delete and Exit buttons. The selected entry is held in user,
 * which the dialog handlers read. onDestroy unregisters the receiver.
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
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.dalvitro.helper.MyStrictMode;
import com.dalvitro.homematic.CcuList;
import com.dalvitro.homematic.CcuModel;
import com.dalvitro.homematic.CcuSettingsUtil;
import com.dalvitro.homematic.dao.DataBaseHelperSDK11;
import com.dalvitro.homematic.tablet.GlobalDataPool;
import com.dalvitro.homematic.tablet.R;
import com.dalvitro.homematic.util.Home24Log;

public class CcuFragment extends PreferenceFragment {

	private View rootView;
	/**
	 * Entry picked by the last tap or long tap. Change and Activate act on it, while Delete uses
	 * the id and name passed to onDialog.
	 */
	private CcuModel user;
	private CcuList ccuList;
	private CcuSettingsUtil ccuUtil;
	private BroadcastReceiver mReceiver = null;
	private ListView myListView = null;
	private ArrayAdapter<String> myAdapter = null;
	private Dialog myDialog = null;
	
	
	@Override
    public void onCreate(Bundle savedInstanceState) { 
		Home24Log.setDebug("onCreate");

        super.onCreate(savedInstanceState);
    }
	
	@SuppressLint("InflateParams")
	@Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		Home24Log.setDebug("onCreateView");

		// Inflated without a parent, hence the suppression. rootView is read by every buildView
		// call.
		rootView = inflater.inflate(R.layout.ccu_pref, null);

		return rootView;
	}
	
	@Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
		Home24Log.setDebug("onViewCreate");

		
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		Home24Log.setDebug("onActivityCreated");
		MyStrictMode.setStricteMode();
	    super.onActivityCreated(savedInstanceState);
	    
	    // Both must exist before buildView, which reads the active CCU name through ccuUtil and
	    // fills ccuList.
	    this.ccuList = new CcuList();
	    this.ccuUtil = new CcuSettingsUtil(getActivity());
	    
		// View aufbauen
		buildView();
	    
	    /*
		 * BroadcastReceiver aktualisiert die Ansicht
		 */
		try {
			IntentFilter intentFilter = new IntentFilter("com.dalvitro.homematic.tablet.VIEW_UPDATE_SETTINGS_CCU_RECEIVER");
			// Registers only one receiver per instance. onDestroy nulls the field after
			// unregistering.
			if ( this.mReceiver == null ) {
				this.mReceiver = new BroadcastReceiver() {
					@Override
					public void onReceive(Context context, Intent intent) {
						String action = intent.getAction();
						if ( action.equals("com.dalvitro.homematic.tablet.VIEW_UPDATE_SETTINGS_CCU_RECEIVER") ) {
							Log.d("Home24 Tablet CcuPrefView",action);
							buildView();
						}
					} 
				};
				getActivity().registerReceiver(this.mReceiver, intentFilter);
			}
		} catch (Exception e) {
			Log.e("Home24 Tablet", e.getMessage(), e);
		}
	}  	

	/**
	 * Rebuilds from storage on each call. It updates the active-CCU label, reloads ccuList,
	 * replaces the adapter and sets both listeners again, making it the single refresh path after
	 * activate, delete or a broadcast.
	 */
	private void buildView() {
		
		// Active CCU
		TextView myTextView = (TextView) this.rootView.findViewById(R.id.PrefCcuTextView);
		myTextView.setText(getString(R.string.active) + " HM-CCU: " + 
				this.ccuUtil.getActiveCcuName());

		// Daten Holen
		GlobalDataPool.countCcu = DataBaseHelperSDK11.getCcu(getActivity().getApplicationContext(), ccuList);

		// ListView
		this.myListView = (ListView) this.rootView.findViewById(R.id.PrefCcuListView1);
        try {
        	this.myAdapter = new ArrayAdapter<String>(getActivity(),
        		R.layout.ccu_row, R.id.RowCcuTextView, this.ccuList.getStringNameList());
        	this.myListView.setAdapter(this.myAdapter);
        } catch (Exception e) {
        	// If the adapter cannot be built, only the exception is logged and the list keeps its
        	// previous adapter.
        	Log.e("Home24 Tablet", "Device list is null " + e);
        }

	
		// Long Click
        this.myListView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
			@Override
			public boolean onItemLongClick(AdapterView<?> av, View v, int position, long id) {
				// Returning true consumes the long press, so the click listener does not also
				// activate the entry.
				return onLongListItemClick(v, position, id);
			}
			private boolean onLongListItemClick(View v, int position, long id) {
				// The rows and ccuList share order, so the position indexes straight into
				// getCcuList().
				user = (CcuModel) ccuList.getCcuList().get(position);
				onDialog(user.getId(), user.getName(), user.getIp());
				return true;
	          }
	        });
		
		// Click
		this.myListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
	          @Override
	          public void onItemClick(AdapterView<?> parent, View view,	int position, long id) {
	        	  user = (CcuModel) ccuList.getCcuList().get(position);
	        	  
	        	  // Activation is saved before buildView so the refreshed label shows the new
	        	  // active name. The toast then confirms it.
	        	  ccuUtil.activateCcu(user);
	        	  buildView();
	        	  Toast.makeText(getActivity().getApplicationContext(), 
	        			  getString(R.string.active) + " CCU: " + user.getName(), 
	        			  Toast.LENGTH_SHORT).show();
	          }
	        });
	}
	
	
	/* *************************************************************************************************************
	 * Dialog onDialog()
	 * 
	 */
	protected void onDialog(final int ccuId, final String ccuName, final String ccuIp) {
		// The parameters are final so the button listeners created below can capture them after
		// this method returns.
		this.myDialog = new Dialog(getActivity());
    	this.myDialog.setContentView(R.layout.ccu_pref_dialog);
		this.myDialog.setTitle(ccuName);
		
		// Änder Button
		Button buttonShort = (Button) this.myDialog.findViewById(R.id.CcuPrefDialogChange);
		buttonShort.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					myDialog.cancel();
					// The edit dialog gets the same model object, so a save there changes this
					// entry in place and the broadcast refreshes the list.
					CcuCreateDialog ccuNewDialog = new CcuCreateDialog(getActivity(), user);
			    	ccuNewDialog.greatView();
			    }
		});
		
		// Activate Button
		Button buttonActivate = (Button) this.myDialog.findViewById(R.id.CcuPrefDialogActivate);
		buttonActivate.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					ccuUtil.activateCcu(user);
					myDialog.cancel();
					buildView();
			    }
		});
		
		// Delete Button
		Button buttonDelete = (Button) this.myDialog.findViewById(R.id.CcuPrefDialogDelete);
		buttonDelete.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// kontrolliere ob aktiven CCU
					if ( ccuId == ccuUtil.getActiveCcuId() ) {
						// Es darf nicht sein, dass der Host zum löschen ist welcher aktiv ist
						Toast.makeText(getActivity().getApplicationContext(), 
						getString(R.string.active) + " CCU: " + ccuName, Toast.LENGTH_SHORT).show();
					} else {
						// lösche CCU
						DataBaseHelperSDK11.deleteCcu(getActivity().getApplicationContext(), ccuId);
					}
					// In both branches the dialog closes and the list rebuilds, even when nothing
					// was deleted.
					myDialog.cancel();
					buildView();
			    }
		});
		
		// Exit Button
		Button buttonExit = (Button) this.myDialog.findViewById(R.id.CcuPrefDialogExit);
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
			// Pairs with the registration in onActivityCreated. The null check and reset keep a
			// repeat call from unregistering twice.
			getActivity().unregisterReceiver(mReceiver);
			this.mReceiver = null;
		}
	}
}
