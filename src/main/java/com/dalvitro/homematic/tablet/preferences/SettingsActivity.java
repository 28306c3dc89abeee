/*
 * Hosts the settings headers and their fragments, and receives the button clicks from those
 * fragments' views: pro-code entry and purchase links, backup start, fetch and delete, and
 * creation of CCU and camera entries. The backup, CCU and camera helpers are created lazily in
 * onResume and reused by the handlers, so the handlers rely on onResume having run. Backup work
 * runs on a new thread and reports back through a Handler made on the main thread, which shows the
 * result toast. GlobalDataPool.userIsInPreferences is set true while this screen is built or
 * resumed, and false on pause, stop and destroy.
 */
package com.dalvitro.homematic.tablet.preferences;

import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Handler;
import android.preference.PreferenceActivity;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.dalvitro.homematic.CamSettingsUtil;
import com.dalvitro.homematic.CcuSettingsUtil;
import com.dalvitro.homematic.tablet.GlobalDataPool;
import com.dalvitro.homematic.tablet.R;
import com.dalvitro.homematic.tablet.dialogs.BackupAdv;
import com.dalvitro.homematic.util.Home24Log;
import com.dalvitro.homematic.util.ProVersionUtil;

import java.util.List;

public class SettingsActivity extends PreferenceActivity {
	
	private CamSettingsUtil camUtil;
	private BackupUtil backupUtil;
	private CcuSettingsUtil ccuUtil;
	/**
	 * Reloaded from the default SharedPreferences on every onResume.
	 */
	SharedPreferences sharedPreferences;
	
	private CcuCreateDialog ccuNewDialog;
	private CamCreateDialog camCreateDialog;
	
	/**
	 * Created in onResume on the main thread, so Runnables that the backup threads post to it run
	 * on the UI thread, where toasts can be shown.
	 */
	protected Handler myBackupHandler;
	
	
	/**
	 * PreferenceActivity calls this while the activity is being created, before onResume, to build
	 * the header list from R.xml.preferences_header, so the flag is already true at that point.
	 */
	public void onBuildHeaders(List<Header> target) {
		super.onBuildHeaders(target);
		loadHeadersFromResource(R.xml.preferences_header, target);
		GlobalDataPool.userIsInPreferences = true;
	}
	
	/**
	 * PreferenceActivity asks this before it instantiates a fragment named in its launch intent.
	 * Only the listed classes pass; any other name is refused.
	 */
	protected boolean isValidFragment(String fragmentName) {
		
        if (SettingsActivity.class.getName().equals(fragmentName)
        		|| CcuFragment.class.getName().equals(fragmentName)
        		|| CamFragment.class.getName().equals(fragmentName)
        		|| BackupFragment.class.getName().equals(fragmentName)
        		|| InfoFragment.class.getName().equals(fragmentName)
        		|| ProVersionFragment.class.getName().equals(fragmentName)
        		|| OptionsFragment.class.getName().equals(fragmentName)
        		|| DeviceListFragment.class.getName().equals(fragmentName)
        		|| MenuFragment.class.getName().equals(fragmentName)
        		|| XMLFragment.class.getName().equals(fragmentName)) {
            return true;
        }
        return false;
    }
	
	@Override
    public void onResume() {
        Home24Log.setDebug("onResume");

        super.onResume();

        sharedPreferences = PreferenceManager.getDefaultSharedPreferences(this);
        
        // Each helper is made only on the first resume and kept for the activity's lifetime, and
        // later resumes reuse it. Both BackupUtil arguments are this activity.
        if (backupUtil == null) {
            backupUtil = new BackupUtil(this, this);
        }  
        
        if (ccuUtil == null) {
        	ccuUtil = new CcuSettingsUtil(this);
        }
        
        if (camUtil == null) {
        	camUtil = new CamSettingsUtil(this);
        }
        
        if (myBackupHandler == null) {
            myBackupHandler = new Handler();
        }        
        
        GlobalDataPool.userIsInPreferences = true;
    }
	
	@Override
	protected void onPause() {
		super.onPause();
		// Cleared here and again on stop and destroy, so the flag is false whenever this screen
		// has left the foreground.
		GlobalDataPool.userIsInPreferences = false;
	}
	
	@Override
	protected void onStop() {
		super.onStop();
		GlobalDataPool.userIsInPreferences = false;
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		GlobalDataPool.userIsInPreferences = false;
	}
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.actions, menu);
		return true;
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Only the home button is handled, by closing the activity. Every item is reported as
		// handled because true is returned.
		switch (item.getItemId()) {
		case android.R.id.home:
			finish();
			break;		
		default:
			break;
		}
		return true;
	}
	
	/**
	 * Shows a long toast. Worker threads reach it only through myBackupHandler.
	 */
	private void onToast(String text) {
        Toast.makeText(this, text, Toast.LENGTH_LONG).show();
    }
	
	// onClick Methods for Pro Version Fragment
	
	public void onProButton(View view) {
		Log.d("Home24 Tablet", "Pro Button");
		// Opens the fixed URI with ACTION_VIEW. startActivity throws ActivityNotFoundException
		// when no installed app can handle that URI.
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.setData(Uri.parse("market://details?id=com.dalvitro.homematic.unlocker"));
		startActivity(intent);
	}
	
	public void onProButtonSale(View view) {
		Log.d("Home24 Tablet", "Pro Button");
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.setData(Uri.parse("https://order.shareit.com/product?vendorid=VENDOR_ID&productid=PRODUCT_ID"));
		startActivity(intent);
	}
	
	public void onProButtonAppsLib(View view) {
		Log.d("Home24 Tablet", "Pro Button");
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.setData(Uri.parse("http://appslib.com/applications/index.html"));
		startActivity(intent);
	}
	
	public void onProCodeSaveButton(View view) {
		// The field is looked up through the activity's window, where the pro-version fragment's
		// layout supplies editTextProCode.
		EditText et = (EditText) findViewById(R.id.editTextProCode);
		String code = et.getText().toString();
		Log.d("Home24 Tablet", "ProCode entered");
		// A valid key stores the unlocked state through ProVersionUtil. In both cases only a toast
		// reports the result, and the fragment disables its controls the next time it is created.
		if (ProVersionUtil.isProKey(code)) {
			ProVersionUtil.setUnlocked(this);
			Toast.makeText(this, getResources().getString(R.string.prefProCodeCorrect), Toast.LENGTH_LONG)
					.show();
		} else {
			Toast.makeText(this, getResources().getString(R.string.prefProCodeWrong), Toast.LENGTH_LONG)
					.show();
		}
	}
	
	///////////////////////
	/// onClick Methods
	//////////////////////
	
	/**
	 * Backup Button.
	 * 
	 * Checks backup user and password first. A local backup is started directly,
	 * an FTP backup is handled by the BackupAdv dialog.
	 */
	public void onBackupStartButton(View v) {
		// The checks run in order and stop at the first failure. If neither user nor password is
		// set, only the user message is shown.
		if (!backupUtil.checkUser()) {
			this.onToast(getResources().getString(R.string.prefChangeBackupUser));
		} else if (!backupUtil.checkPass()) {
			this.onToast(getResources().getString(R.string.prefChangeBackupPass));
		} else if (!backupUtil.isBackupFtp()) {
			// A local backup goes straight to runBackup. For FTP, this activity is handed to
			// BackupAdv, which shows its own dialog.
			this.runBackup();
		} else {
			BackupAdv adv =  new BackupAdv(this, this);
			adv.showDialog(); // Backup for FTP
		}
	}
	
	/**
	 * Start the Backup Thread
	 * 
	 * The Handler is only used to show the result Toast on the UI thread.
	 */
	public void runBackup() {
		// The start toast appears at once; the result toast follows when the worker thread
		// finishes.
		this.onToast(getResources().getString(R.string.prefStartBackup));
		new Thread(new Runnable() {
 
            public void run() {
                // Runs off the UI thread. getToastText is called inside the posted Runnable, so it
                // is read after startBackup has returned.
                backupUtil.startBackup();
                myBackupHandler.post(new Runnable() {
                    public void run() {
                        onToast(backupUtil.getToastText());
                    }
                });
            }
        }).start();
	}
	
/**
 * Uses the same user and password checks as backup start, then runs fetchBackup on a worker thread
 * and posts its result toast back through myBackupHandler.
 */
public void onBackupFetchButton(View v) {
		
		if (!backupUtil.checkUser()) {
			this.onToast(getResources().getString(R.string.prefChangeBackupUser));
		} else if (!backupUtil.checkPass()) {
			this.onToast(getResources().getString(R.string.prefChangeBackupPass));
		} else {
			this.onToast(getResources().getString(R.string.prefFetchBackup));
			new Thread(new Runnable() {
				 
	            public void run() {
	                backupUtil.fetchBackup();
	                myBackupHandler.post(new Runnable() {
	                    public void run() {
	                        onToast(backupUtil.getToastText());
	                    }
	                });
	            }
	        }).start();		
		}
	}
	
	/**
	 * Works like the fetch handler, except that the worker thread calls deleteBackup.
	 */
	public void onBackupDeleteButton(View v) {
		
		if (!backupUtil.checkUser()) {
			this.onToast(getResources().getString(R.string.prefChangeBackupUser));
		} else if (!backupUtil.checkPass()) {
			this.onToast(getResources().getString(R.string.prefChangeBackupPass));
		} else {
			this.onToast(getResources().getString(R.string.prefDeleteBackup));
			new Thread(new Runnable() {
				 
	            public void run() {
	                backupUtil.deleteBackup();
	                myBackupHandler.post(new Runnable() {
	                    public void run() {
	                        onToast(backupUtil.getToastText());
	                    }
	                });
	            }
	        }).start();		
		}
	}
	
	/***
	 * OnClick to create New CCU.
	 * 
	 * In the free version no dialog is shown once 2 CCUs are configured.
	 * 
	 * @param view
	 */
	public void onNewCcu(View view) {
		// Example: in the free version with countCcu 2, the onlyInPro toast is shown. With
		// countCcu 1, or in an unlocked app, createNewCcu supplies a new entry and its dialog
		// opens.
		if (!ProVersionUtil.isAppUnlocked(getApplicationContext()) && GlobalDataPool.countCcu >= 2) {
			this.onToast(getResources().getString(R.string.onlyInPro));
		} else {
			ccuNewDialog = new CcuCreateDialog(this, ccuUtil.createNewCcu());
			ccuNewDialog.greatView();
		}
	}
	
	public void onNewCam(View view) {
		// The free version allows one camera. With countCam 0 the dialog opens; with countCam 1 or
		// more the onlyInPro toast is shown.
		if (!ProVersionUtil.isAppUnlocked(getApplicationContext().getApplicationContext()) && GlobalDataPool.countCam >= 1) {
			this.onToast(getResources().getString(R.string.onlyInPro));
		} else {
			camCreateDialog = new CamCreateDialog(this, camUtil.createNewCam());
			camCreateDialog.greatView();
		}
	}
	
	public void onGongCam(View v) {
        // Flips the gong-camera flag that CamSettingsUtil holds.
        if (camUtil.getGongCam()) {
        	camUtil.setGongCam(false);
        } else {
        	camUtil.setGongCam(true);
        }
    }
	
}
