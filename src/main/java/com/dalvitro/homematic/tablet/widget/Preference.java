/*
 * Configuration screen for a home-screen widget. onCreate reads the widget id from the launch
 * intent and shows a chooser whose button handlers each call getView with a type string. getView
 * fills the shared NewWidgetList from the database for that type and shows it as a list. Tapping a
 * row, or choosing the sync type, passes the row's iseId to setWidget and closes the screen. The
 * activity result stays RESULT_CANCELED until setWidget replaces it with RESULT_OK.
 * GlobalDataPool.userIsInPreferences is true only while the database list is being filled.
 */
package com.dalvitro.homematic.tablet.widget;

import adapter.MySimpleAdapter;

import android.app.Activity;
import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.Toast;

import com.dalvitro.helper.MyStrictMode;
import com.dalvitro.homematic.dao.DataBaseHelperSDK11;
import com.dalvitro.homematic.tablet.GlobalDataPool;
import com.dalvitro.homematic.tablet.R;
import com.dalvitro.homematic.widget.NewWidgetList;

import java.util.HashMap;

public class Preference extends Activity {
    private int widgetId;
    
    private ListView myListView = null;
	private SimpleAdapter myAdapter = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // StrictMode
        MyStrictMode.setStricteMode();
        super.onCreate(savedInstanceState);
        // Reset to 0 so a launch without the extra is treated as having no widget id.
        widgetId = 0;
        
        Intent intent = getIntent();
        Bundle extras = intent.getExtras();
        if (extras != null) {
            widgetId = extras.getInt(AppWidgetManager.EXTRA_APPWIDGET_ID, 0);
        }
        // A value of 0 means no usable widget id. finish() only schedules the close, so the rest
        // of onCreate still runs.
        if (widgetId == 0) {
            finish();
        }
        
        // Setze die Ergebnis auf "CANCELED". Das sorgst dafür, dass das
        // Widget, wenn der Benutzer den Verorgang abbricht, auch nicht erzeugt
        // wird
        setResult(RESULT_CANCELED);

        setContentView(R.layout.dialog_widget_preference);
    }

	@Override
	protected void onResume() {
		super.onResume();

	}

    public void onDevice(View view) {
        getView("Device", widgetId);
    }
    
    public void onProgram(View view) {
    	getView("Program", widgetId);
    }
    
    public void onVariables(View view) {
    	getView("Variables", widgetId);
    }
    
	public void onVirtualButton(View view) {
		getView("VIRTUAL_BUTTON", widgetId);
	}

	public void onSync(View view) {
		getView("SYNC_BUTTON", widgetId);
	}

    
    /**
     * Any widgetType other than the four checked strings, such as "Device", falls to the device
     * branch.
     */
    private void getView(final String widgetType, final int widgetId) {

		setContentView(R.layout.linear_list_view);

		// Clear Liste
		NewWidgetList.clearWidgetList();

		try {
			GlobalDataPool.userIsInPreferences = true;
			if (widgetType.equals("Program")) {
				DataBaseHelperSDK11.addProgramToNewWidgetList(this);
			} else if (widgetType.equals("Variables")) {
				DataBaseHelperSDK11.addVariablesToNewWidgetList(this);
			} else if (widgetType.equals("VIRTUAL_BUTTON")) {
				DataBaseHelperSDK11.addVirtualButtonToNewWidgetList(this, "com.dalvitro.homematic.tablet");
			} else if (widgetType.equals("SYNC_BUTTON")) {
				Log.d("Home24 Tablet Widget", "Button  Type " + widgetType);
				// The sync widget has no item to pick, so it is stored with iseId "0" and the
				// screen closes immediately.
				setWidget(widgetId, "0", widgetType);
				finish();
				// Reset here because the return skips the shared reset further down.
				GlobalDataPool.userIsInPreferences = false;
				return;
			} else {
				DataBaseHelperSDK11.addDeviceToNewWidgetList(this, "com.dalvitro.homematic.tablet");
			}
			GlobalDataPool.userIsInPreferences = false;

			// An empty list only shows a toast and leaves the screen open with no rows.
			if (NewWidgetList.getWidgetList().size() < 1) {
				Toast.makeText(this, this.getText(R.string.attention), Toast.LENGTH_SHORT).show();
			} else {
				// Assign adapter to ListView
				myListView = (ListView) findViewById(R.id.LinearListView01);

				// The adapter is built once; later calls only notify it of changed data.
				if (myAdapter == null) {
					myAdapter = new MySimpleAdapter(this, NewWidgetList.getWidgetList(), R.layout.row,
							new String[] { "nameInList" }, new int[] { R.id.RowText01 },
							"nameInList");
					myListView.setAdapter(myAdapter);
				} else {
					myAdapter.notifyDataSetChanged();
				}

				myListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
						@SuppressWarnings("unchecked")
						HashMap<String, String> pos = (HashMap<String, String>) (HashMap<?, ?>) NewWidgetList.getWidgetList().get(
								position);
						// Each list row is a map whose "iseId" entry identifies the chosen item.
						String iseId = pos.get("iseId");
						setWidget(widgetId, iseId, widgetType);
						finish();
					}
				});
			}
		} catch (Exception e) {
			Log.e("Home24 Tablet Widget", e.getMessage(), e);
		}

    }
    
    /**
     * Saves the widget choice, triggers an update, and sets the result the widget host reads.
     */
    private void setWidget(final int widgetId, final String iseId, final String widgetType) {
        AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(this);
        // The ids are looked up for the provider component named after this activity class.
        ComponentName thisWidget = new ComponentName(getPackageName(), Preference.class.getName());
        int[] appWidgetIds = appWidgetManager.getAppWidgetIds(thisWidget);

        // The widget row is stored before the update broadcast is sent.
        DataBaseHelperSDK11.insertWidget(this, widgetId, iseId, widgetType);

        Intent intentWidget = new Intent();
        intentWidget.setAction("android.appwidget.action.APPWIDGET_UPDATE");
        intentWidget.setPackage(getPackageName());
        // An update broadcast with no extras, sent to this app only.
        sendBroadcast(intentWidget);

        Intent resultValue = new Intent();
        resultValue.putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, appWidgetIds);
        resultValue.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, widgetId);
        resultValue.putExtra("com.dalvitro.homematic.tablet.EXTRA_ISE_ID", iseId);
        resultValue.putExtra("com.dalvitro.homematic.tablet.EXTRA_WIDGET_TYPE", widgetType);
        // Replaces the RESULT_CANCELED set in onCreate, so the widget is kept.
        setResult(RESULT_OK, resultValue);
    }

}
