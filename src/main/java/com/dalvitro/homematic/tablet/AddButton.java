/*
 * Lets the user add or replace one home-screen button, chosen by the EXTRA_USER_SELECT string in
 * the launching intent. onCreate copies that string, EXTRA_UPDATE and EXTRA_BUTTON_ID into static
 * fields and then picks a layout and a build method. List kinds show database rows or launchable
 * apps to pick from, and HTML shows a name and URL form. Every other known kind writes its button
 * at once and finishes. All writes go through setOrUpateButton, which updates the button with the
 * given id when update is true and inserts a new one otherwise.
 */
package com.dalvitro.homematic.tablet;

import adapter.MySimpleAdapter;

import android.app.Activity;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;
import android.widget.Toast;

import com.dalvitro.helper.MyActionBar;
import com.dalvitro.helper.MyStrictMode;
import com.dalvitro.homematic.dao.DataBaseHelperSDK11;
import com.dalvitro.homematic.device.SubViews;

import java.util.HashMap;
import java.util.List;

public class AddButton extends Activity {

	/**
	 * Static, so the build methods and click listeners read the values set by the latest onCreate;
	 * onDestroy resets userSelect, but update and buttonId stay until the next onCreate overwrites
	 * them.
	 */
	private static String userSelect = "";
	private static Boolean update = false;
	private static int buttonId = 0;			
	
	private static String name = "";
	private static String url = "";
	
	private ListView myListView = null;
	private SimpleAdapter myAdapter = null; 
	/**
	 * The row order here is the click position, so header rows added at indexes 0 and 1 push the
	 * loaded rows to start at index 2.
	 */
	private SubViews viewSupList = new SubViews();
	
	public void onCreate(Bundle savedInstanceState) {

		MyStrictMode.setStricteMode();	
		
		super.onCreate(savedInstanceState);
		
		// Registers this instance so App.close can finish it; onDestroy clears the reference only
		// if it still points here.
		App.addButton = AddButton.this;
		
		MyActionBar.setActionBar(AddButton.this, true);	
		
		// Was wird gewünscht?
		userSelect = this.getIntent().getExtras().getString("EXTRA_USER_SELECT");		
		// getExtras() must be non-null; a missing boolean or int extra reads as false or 0, so a
		// launch without EXTRA_UPDATE inserts a new button.
		update = this.getIntent().getExtras().getBoolean("EXTRA_UPDATE");
		buttonId = this.getIntent().getExtras().getInt("EXTRA_BUTTON_ID");
		
		Log.d("Home24 Tablet", "Select " + userSelect +
				" update: " +update + 
				" ButtonId: " + buttonId);
		
		// Each branch sets its own layout before building; a select string that matches no branch
		// leaves the activity open without any content.
		if(userSelect.equals("Room") || 
				userSelect.equals("Function")|| 
				userSelect.equals("Favorite") ||
				userSelect.equals("Program") || 
				userSelect.equals("Actuators") ||
				userSelect.equals("Apps") || 
				userSelect.equals("Variables")){	
			setContentView(R.layout.linear_list_view);			
			buildViewList(userSelect);
			
		}else if(userSelect.equals("HTML")){
			setContentView(R.layout.add_html_button);
			
			// Only the HTML kind reads these extras; they are placed in the form's two fields
			// before the user edits them.
			name = this.getIntent().getExtras().getString("EXTRA_NAME");
			url = this.getIntent().getExtras().getString("EXTRA_URL");	
			
			buildViewHtml(userSelect, name, url);
			
		}else if(userSelect.equals("WebCam")){
			setContentView(R.layout.linear_list_view);
			buildViewWebCam(userSelect);			
		}
		else if(userSelect.equals("CcuIp")){
			setContentView(R.layout.linear_list_view);
			buildViewCcuIp(userSelect);			
		}	
		else if(userSelect.equals("SYSTEM_NOTIFICATION")){
			setContentView(R.layout.linear_list_view);
			buildViewSystemNotifi(userSelect);			
		}
		else if(userSelect.equals("SYSTEM_PROTOCOLS")){
			setContentView(R.layout.linear_list_view);
			buildViewSystemProtocol(userSelect);			
		}
		else if(userSelect.equals("Device")){
			setContentView(R.layout.linear_list_view);
			buildViewDevice(userSelect);			
		}
		else if(userSelect.equals("VPN")){
			setContentView(R.layout.linear_list_view);
			buildViewVpn(userSelect);			
		}
		else if(userSelect.equals("DUMMY")){
			setContentView(R.layout.linear_list_view);
			buildViewDummy(userSelect);			
		}
		else if(userSelect.equals("EXIT")){
			setContentView(R.layout.linear_list_view);
			buildViewExit(userSelect);			
		}	
	}
	
	protected void onDestroy() {		
		super.onDestroy();
		if (App.addButton == this)
			App.addButton = null;
		
		userSelect = "";
		myListView = null;
		myAdapter = null;
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		MenuInflater inflater = getMenuInflater();
		inflater.inflate(R.menu.actions, menu);
		return true;
	}	
	
	/**
	 * Only the action-bar home item closes the screen; every item is reported as handled by
	 * returning true.
	 */
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case android.R.id.home:
			finish();
			break;
		default:
	
			break;
		}

		return true;
	}	
	
	@Override
	public boolean onKeyDown(int keyCode, android.view.KeyEvent event) {
		// A first Back press finishes the activity; repeated key events fall through to the
		// default handling.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
			AddButton.this.finish();
			return true;
		}else{
			return super.onKeyDown(keyCode, event);
		}
	} 
	
	private void buildViewHtml(final String userSelect, String name, String url){
		
		final TextView viewName = (TextView)findViewById(R.id.addButtonTextViewName);	
		if(userSelect.length() > 0){
			viewName.setText(name);
		}	
		
		final TextView viewUrl = (TextView)findViewById(R.id.addButtonTextViewUrl);	
		if(url.length() > 0){
			viewUrl.setText(url);
		}			
		
		Button ok = (Button)findViewById(R.id.addButtonOk);
		ok.setOnClickListener(new Button.OnClickListener() {
			public void onClick(View v) {		
				String newUrl = viewUrl.getText().toString();
				
				if(!newUrl.startsWith("http://") && !newUrl.startsWith("https://")){
					newUrl = "http://" + newUrl;
				}
				Log.d("Home24 Tablet", newUrl);
				
				// Saves the current text of both fields, so the user's edits replace the name and
				// URL extras.
				setOrUpateButton(update, buttonId,
						viewName.getText().toString(), 
						userSelect, 
						newUrl);
				
				finish();				
			}
		});
		final Button exit = (Button)findViewById(R.id.addButtonExit);
		exit.setOnClickListener(new Button.OnClickListener() {
			public void onClick(View v) {			  
				finish();
			}
		});	
	}
	
	/**
	 * Stores a DUMMY button with empty name and url and closes without waiting for input.
	 */
	private void buildViewDummy(String userSelect){
		
		// Neuer leerer Button
		setOrUpateButton(update, buttonId,
						"", 
						userSelect, 
						"");
		finish();		
	}
	
	/**
	 * This and the fixed kinds below store a localized string resource as the name and an empty
	 * url, then close at once.
	 */
	private void buildViewWebCam(String userSelect){
		
		setOrUpateButton(update, buttonId,
				getString(R.string.cam), 
				userSelect, 
				"");
		
		finish();
	}	
	
	private void buildViewDevice(String userSelect){
		
		setOrUpateButton(update, buttonId,
				getString(R.string.device), 
				userSelect, 
				"");
		
		finish();
	}	
	
	
	private void buildViewCcuIp(String userSelect){
		
		setOrUpateButton(update, buttonId,
				getString(R.string.ccuIp), 
				userSelect, 
				"");
		
		finish();		
	}	
	
	private void buildViewSystemNotifi(String userSelect){
		
		setOrUpateButton(update, buttonId,
				getString(R.string.message), 
				userSelect, 
				"");
		
		finish();		
	}	
	
	private void buildViewSystemProtocol(String userSelect){
		
		setOrUpateButton(update, buttonId,
				getString(R.string.protocols), 
				userSelect, 
				"");
		
		finish();		
	}	
	
	private void buildViewVpn(String userSelect){
		
		setOrUpateButton(update, buttonId,
				getString(R.string.vpn), 
				userSelect, 
				"");
		
		finish();		
	}
	
	private void buildViewExit(String userSelect){
		
		setOrUpateButton(update, buttonId,
				getString(R.string.exit), 
				userSelect, 
				"");			
		finish();		
	}
	
	/**
	 * Fills viewSupList according to userSelect, binds it to the list, and turns a tap into one or
	 * more button writes before finishing.
	 */
	private void buildViewList(final String userSelect) {
		  try{
			   	GlobalDataPool.userIsInPreferences = true;			   	
			    if(userSelect.equals("Room")){
			    	DataBaseHelperSDK11.addRoomToViewSupList(this, viewSupList);
			    	
			    	// Room, Function and the final branch, which only Favorite reaches, insert a
			    	// singular header at index 0 and a plural header at index 1 above the loaded
			    	// rows, both with empty urls.
			    	viewSupList.addView(0, getString(R.string.room), "");
				    viewSupList.addView(1, getString(R.string.rooms), "");
			    	
			    }else if(userSelect.equals("Function")){
			    	DataBaseHelperSDK11.addFunctionToViewSupList(this, viewSupList);
			    	
			    	viewSupList.addView(0, getString(R.string.function), "");
			    	viewSupList.addView(1, getString(R.string.functions), "");
			    }
			    else if(userSelect.equals("Program")){
			    	DataBaseHelperSDK11.addProgramToViewSupList(this, viewSupList);
			    }
			    else if(userSelect.equals("Variables")){
		    		DataBaseHelperSDK11.addSysvarToViewSupList(this, viewSupList);
			    }
			    else if(userSelect.equals("Actuators")){	    	
			    	DataBaseHelperSDK11.addDeviceToViewSupList(this, viewSupList, "com.dalvitro.homematic.tablet");			        
			    }	    	
			   
			    else if(userSelect.equals("Apps")){	
			    	
				   
			    	PackageManager packageManager = this.getPackageManager();
			    	// Keeps only installed apps with a launch intent; each row shows the app label
			    	// and stores the package name as its url.
			    	List<ApplicationInfo> packages = packageManager.getInstalledApplications(PackageManager.GET_ACTIVITIES);
				    for(ApplicationInfo packageInfo: packages) {
				      try{
				        if(packageManager.getLaunchIntentForPackage(packageInfo.packageName) != null){
				          Log.d("Home24 Tablet", "Apps: " + packageInfo.className +
				            "\n" + packageInfo.packageName + "\n" + 
				            packageInfo.loadLabel(packageManager));	          
				              viewSupList.addView(
				          		packageInfo.loadLabel(packageManager)+"",
				          		packageInfo.packageName + "");            
				        }
				      }catch(Exception e){
				      	// A failure on one package is logged and that package skipped, so the rest
				      	// are still listed.
				      	Log.e("Home24 Tablet", e.getMessage());
				      }
				    }
			    	
			    }
			    else{
			    	DataBaseHelperSDK11.addFavoriteToViewSupList(this, viewSupList);	
			    	
			    	viewSupList.addView(0, getString(R.string.favorite), "");
			    	viewSupList.addView(1, getString(R.string.favorites), "");
			    }			    
				
				GlobalDataPool.userIsInPreferences = false;	

				// An empty list shows a toast and sets no click handler, so the activity stays
				// open; for Room, Function and Favorite the two header rows are added before this
				// check.
				if (viewSupList.getViewSupList().size() < 1) {
					Toast.makeText(AddButton.this, getText(R.string.attention), Toast.LENGTH_SHORT).show();
					
				} else {
					myListView = (ListView) findViewById(R.id.LinearListView01);
					myListView.setFastScrollEnabled(true);
					// The adapter is created on the first build of this instance; on a later call
					// the existing adapter is only told to refresh.
					if (myAdapter == null) {						
						myAdapter = new MySimpleAdapter (
								this, viewSupList.getViewSupList(), R.layout.row,
								new String[] { "Name" },
								new int[] { R.id.RowText01 },
								"Name");
						myListView.setAdapter(myAdapter);
						
					} else {
						myAdapter.notifyDataSetChanged();
					}
					myListView
							.setOnItemClickListener(new AdapterView.OnItemClickListener() {
								public void onItemClick(AdapterView<?> parrent,
										View view, int position, long id) {
									//Name/Icon/Type/Url-Id
									@SuppressWarnings("unchecked")
									HashMap<String, Object> user = (HashMap<String, Object>) viewSupList.getViewSupList().get( position);
									String name = (String) user.get("Name");
									String url = (String) user.get("url");
									String type = userSelect; 

									// Tapping the singular header stores one button whose type is
									// the kind plus list, for example Room gives Roomlist, with
									// the header's empty url.
									if(position == 0 && 
												(type.equals("Favorite")|| 
												type.equals("Function")||
												type.equals("Room"))){
										
										type = userSelect + "list"; 
										setOrUpateButton(update, buttonId, name, type, url);
										
									}else if((position == 1) && 
												(type.equals("Function") || 
												type.equals("Favorite") || 
												type.equals("Room"))){									
										// Add every entry except the two list entries at the top
										int positionAuslassen = 0;
										// Tapping the plural header inserts a new button for each
										// row from index 2 on, so five loaded rooms give five
										// inserts; these always use insert with id 0, even when
										// the screen was opened to update.
										for (HashMap<String, Object> i : viewSupList.getViewSupList()){
											
											String nameI = (String) i.get("Name");
											String urlI = (String) i.get("url");
											String typeI = userSelect;
											
											if(positionAuslassen > 1){
												setOrUpateButton(false, 0, nameI, typeI, urlI);
											}						
											positionAuslassen++;
										}																			
										// This value only reaches the log line below; the stored
										// buttons keep the plain kind.
										type = userSelect + "lists";										
									}
									else{																		
										// Rows of Program, Variables, Actuators and Apps, and the
										// loaded rows of the header kinds, are stored as one
										// button of the plain kind.
										setOrUpateButton(update, buttonId, name, type, url);										
									}
									
									Log.d("Home24 Tablet", "Button " + name 
											+ " Type " + type 
											+ " Url/IseId: " + url);										

									finish();
								}
							});
				}
		  }catch(Exception e){
			  Log.e("Home24 Tablet",e.getMessage(), e);
		  }
	}
	
	/**
	 * Updates by id when update is true and inserts otherwise, passing the application context;
	 * the global preferences flag is true during the write and is set back to false afterwards.
	 */
	private void setOrUpateButton(Boolean update, int buttonId, String name, String type, String url){		
		
		Log.d("Home24 Tablet", "Button update " + update);
		
		GlobalDataPool.userIsInPreferences = true;
		
		if(update){
			DataBaseHelperSDK11.updateHomeButton(getApplicationContext(), buttonId, name, type, url);				
							
		}else{			
			DataBaseHelperSDK11.insertHomeButton(getApplicationContext(), name, type, url);
		}
		
		GlobalDataPool.userIsInPreferences = false;
	}	
}
