/*
 * Runs the tablet app's home-screen widgets: it rebuilds every widget's RemoteViews from model
 * lists loaded from the database, and routes taps back as broadcasts to the widget provider class.
 * onReceive dispatches on the broadcast action. A click runs OnClickTask, which sends a command
 * through onClick and then redraws all widgets. A dialog click opens WidgetDialogActivity with a
 * model object. A sync runs a full XML-API update on a new thread and then broadcasts
 * APPWIDGET_UPDATE, which leads through updateAllWidgets and onUpdate to updateRemoteView for each
 * widget. The connection, send helper and variable helper are created lazily by onReceive or
 * onUpdate and reused afterwards, and onClick needs ccuConnection to be set already.
 */
package com.dalvitro.homematic.tablet.widget;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.widget.RemoteViews;
import android.widget.Toast;

import com.dalvitro.connection.CcuConnection;
import com.dalvitro.homematic.StatusMeldung;
import com.dalvitro.homematic.dao.DAOHelper;
import com.dalvitro.homematic.dao.DataBaseHelperSDK11;
import com.dalvitro.homematic.device.Convert;
import com.dalvitro.homematic.device.DeviceSendStateHelper;
import com.dalvitro.homematic.device.DeviceType;
import com.dalvitro.homematic.device.Icon;
import com.dalvitro.homematic.tablet.GlobalDataPool;
import com.dalvitro.homematic.tablet.Home24;
import com.dalvitro.homematic.tablet.R;
import com.dalvitro.homematic.tablet.device.VariablenHelper;
import com.dalvitro.homematic.tablet.xml.XMLAPIUpdate;
import com.dalvitro.homematic.util.Home24Log;
import com.dalvitro.homematic.util.Home24SharedPreferences;
import com.dalvitro.homematic.widget.WidgetList;
import com.dalvitro.homematic.widget.model.Device;
import com.dalvitro.homematic.widget.model.Program;
import com.dalvitro.homematic.widget.model.SyncButton;
import com.dalvitro.homematic.widget.model.Variable;
import com.dalvitro.homematic.widget.model.Widget;

public class WidgetHelper {

	/**
	 * Context used for resources, preferences, intents and the helpers built from it; each
	 * broadcast and PendingIntent built here is tied to it.
	 */
	private Context context;
	private DeviceSendStateHelper deviceSendStateHelper;
	private CcuConnection ccuConnection;
	/**
	 * Widget provider class: it names the ComponentName used to look up widget ids, it is the
	 * explicit target of every click intent, and setWidgetTextSize compares it by name.
	 */
	private Class<?> widgetClass;
	private VariablenHelper variablen;
	private Home24SharedPreferences home24SharedPreferences;
	/**
	 * Status notifications, created on the first onReceive and used by the sync thread to report
	 * success or failure.
	 */
	private StatusMeldung meldung;
	
	/**
	 * Only stores the context, provider class and preferences; the connection and its helpers are
	 * built later, on the first onReceive or onUpdate.
	 */
	public WidgetHelper(Context context, Class<?> widgetClass) {
		this.context = context;
		this.widgetClass = widgetClass;
		if (home24SharedPreferences == null) {
			home24SharedPreferences = new Home24SharedPreferences(context);
		}
	}

	/**
	 * Returns true when the action is one of the four handled here and false otherwise. The setup
	 * below runs before the action is checked, so even unhandled actions create the helpers and
	 * fetch the CCU address.
	 */
	public boolean onReceive(Intent intent) {
		String action = intent.getAction();
		Log.d("Home24 Tablet Widget", action);
		if (meldung == null) {
			meldung = new StatusMeldung(context, "Home24 Tablet", "com.dalvitro.homematic.tablet", Home24.class);
		}
		if (ccuConnection == null) {
			ccuConnection = new CcuConnection(context, "XML-API", 6000);
		}
		// The CCU address is fetched again on every broadcast, and the CCU id is written to the
		// static DAOHelper.CCU_ID, which other code reading that field shares.
		ccuConnection.fetchCCUIp();
		DAOHelper.CCU_ID = ccuConnection.getCCUId();
		if (deviceSendStateHelper == null) {
			deviceSendStateHelper = new DeviceSendStateHelper(context, ccuConnection, "com.dalvitro.homematic.tablet.VIEW_UPDATE_RECEIVER");
		}
		if (variablen == null) {
			variablen = new VariablenHelper(context, ccuConnection);
		}

		if (action.equals("com.dalvitro.homematic.tablet.EXTRA_ACTION_CLICK")) {		
			Bundle extras = intent.getExtras();
			if (extras != null) {
				int appWidgetId = extras.getInt(AppWidgetManager.EXTRA_APPWIDGET_ID, AppWidgetManager.INVALID_APPWIDGET_ID);
				String iseId = extras.getString("com.dalvitro.homematic.tablet.EXTRA_ISE_ID");
				String widgetType = extras.getString("com.dalvitro.homematic.tablet.EXTRA_WIDGET_TYPE");
				// Optional extras default to empty strings, so onClick compares against "" rather
				// than null when a widget did not put them.
				String value = "";
				String deviceType = "";
				String stateType = "";
				
				if (extras.getString("com.dalvitro.homematic.tablet.EXTRA_VALUE") != null) {
					value = extras.getString("com.dalvitro.homematic.tablet.EXTRA_VALUE");
				}
				if (extras.getString("com.dalvitro.homematic.tablet.EXTRA_DEVICE_TYPE") != null) {
					deviceType = extras.getString("com.dalvitro.homematic.tablet.EXTRA_DEVICE_TYPE");
				}
				if (extras.getString("com.dalvitro.homematic.tablet.EXTRA_STATE_TYPE") != null) {
					stateType = extras.getString("com.dalvitro.homematic.tablet.EXTRA_STATE_TYPE");
				}

				// Argument order must match the casts in OnClickTask.doInBackground: context,
				// widget id, ise id, value, widget type, device type, state type.
				OnClickTask task = new OnClickTask();
				task.execute(context, appWidgetId, iseId, value, widgetType, deviceType, stateType);
			}
		} else if (action.equals("com.dalvitro.homematic.tablet.EXTRA_ACTION_CLICK_DIALOG")) {
			Bundle extras = intent.getExtras();
			if (extras != null) {
				int appWidgetId = extras.getInt(AppWidgetManager.EXTRA_APPWIDGET_ID, AppWidgetManager.INVALID_APPWIDGET_ID);
				
				Intent i = new Intent(context, WidgetDialogActivity.class);
				// The activity is started from a non-activity context, so Android requires
				// FLAG_ACTIVITY_NEW_TASK.
				i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				String widgetType = extras.getString("com.dalvitro.homematic.tablet.EXTRA_WIDGET_TYPE");
				String iseId = extras.getString("com.dalvitro.homematic.tablet.EXTRA_ISE_ID");
				String name = extras.getString("EXTRA_NAME");
				
				// Device and VIRTUAL_BUTTON widgets are both packed into a Device, and Variables
				// into a Variable. Any other widget type opens the dialog with no model object
				// attached.
				if (widgetType.equals("Device") || widgetType.equals("VIRTUAL_BUTTON")) {
					Device extra = new Device(appWidgetId, iseId, widgetType, name, extras.getString("com.dalvitro.homematic.tablet.EXTRA_VALUE"), extras.getString("com.dalvitro.homematic.tablet.EXTRA_DEVICE_TYPE"), extras.getString("com.dalvitro.homematic.tablet.EXTRA_STATE_TYPE"), "", false, extras.getString("com.dalvitro.homematic.tablet.EXTRA_CHANNEL_ID"));
					i.putExtra("com.dalvitro.homematic.tablet.EXTRA_WIDGET_OBJ", extra);
				} else if (widgetType.equals("Variables")) {
					Variable extra = new Variable(appWidgetId, iseId, widgetType, name, extras.getString("com.dalvitro.homematic.tablet.EXTRA_VALUE"), extras.getString("com.dalvitro.homematic.tablet.EXTRA_STATE_TYPE"), "", "", "", "");
					i.putExtra("com.dalvitro.homematic.tablet.EXTRA_WIDGET_OBJ", extra);
				}
				context.startActivity(i);
			}
		} else if (action.equals("com.dalvitro.homematic.tablet.EXTRA_SYNC")) {
			// The toast appears at once on the calling thread, while the update itself runs on a
			// separate thread.
			Toast.makeText(context, context.getResources().getString(R.string.update), Toast.LENGTH_LONG).show();
			try {
				new Thread(new Runnable() {
					@Override
					public void run() {
						// The flag stays true for the whole manual update and is reset after both
						// the success and the error branch.
						GlobalDataPool.runManualUpdateService = true;
						if (ccuConnection.checkCCUTask()) {
							// Programs, the state list and the system-variable list are updated in
							// that order before the updater is closed. The finish notification
							// then supplies the time shown on the sync button.
							XMLAPIUpdate u = new XMLAPIUpdate(context, ccuConnection);
							u.updateProgramms(true);
							u.updateStatelist(true);
							u.updateSysvarlist(true);
							u.close();
							meldung.createUpdateFinally(true, true);
							GlobalDataPool.lastUpdateTime = meldung.getLastUpdateTime();
						} else {
							meldung.createUpdateError();
						}
						GlobalDataPool.runManualUpdateService = false;
						// The broadcast has no target component. Once it reaches this helper's
						// onReceive as APPWIDGET_UPDATE, every widget is redrawn with the fresh
						// data.
						Intent intentWidget = new Intent();
						intentWidget.setAction("android.appwidget.action.APPWIDGET_UPDATE");
						context.sendBroadcast(intentWidget);
					}
				}).start();
			} catch (Exception e) {
				GlobalDataPool.runManualUpdateService = false;
				Log.e("Home24 Tablet", e.getMessage(), e);
				meldung.createUpdateError();
			}
		} else if (action.equals(AppWidgetManager.ACTION_APPWIDGET_UPDATE)) {
			try {
				updateAllWidgets(context);
			} catch (Exception e) {
				Log.e("Home24 Tablet Widget", e.getMessage(), e);
			}
		} else {
			return false;
		}
		return true;
	}
	
	/**
	 * Rebuilds the static WidgetList from the database and redraws each widget with a matching
	 * entry. The ids are looked up again for widgetClass rather than taken from appWidgetIds.
	 */
	public void onUpdate(
			AppWidgetManager appWidgetManager, int[] appWidgetIds) {
		
		if (ccuConnection == null) {
			ccuConnection = new CcuConnection(context, "XML-API", 6000);
		}
		ccuConnection.fetchCCUIp();
		DAOHelper.CCU_ID = ccuConnection.getCCUId();
		if (deviceSendStateHelper == null) {
			deviceSendStateHelper = new DeviceSendStateHelper(context, ccuConnection, "com.dalvitro.homematic.tablet.VIEW_UPDATE_RECEIVER");
		}
		if (variablen == null) {
			variablen = new VariablenHelper(context, ccuConnection);
		}

		try {
			Log.d("Home24 Tablet Widget", "onUpdate");
			// The list is cleared first so entries from a previous pass are not drawn twice. Load
			// failures are only logged, and drawing goes on with whatever was added before the
			// failure.
			WidgetList.clearWidgetList();
			try {
				DataBaseHelperSDK11.addIconToIconList(context);
				DataBaseHelperSDK11.addDeviceToWidgetList(context, "com.dalvitro.homematic.tablet");
				DataBaseHelperSDK11.addProgramToWidgetList(context);
				DataBaseHelperSDK11.addVaribalesToWidgetList(context);
				DataBaseHelperSDK11.addSyncButtonToWidgetList(context);
			} catch (NullPointerException e) {
				Log.e("Home24 Tablet Widget", e.getMessage(), e);				
			} catch (Exception e) {
				Log.e("Home24 Tablet Widget", e.getMessage(), e);	
			}
			
			ComponentName thisWidget = new ComponentName(context, widgetClass);
			int[] allWidgetIds = appWidgetManager.getAppWidgetIds(thisWidget);		
			
			// Build the widget update
			for (int widgetId : allWidgetIds) {
				for (Widget widget : WidgetList.getWidgetList()) {
					int widgetIdfromList = widget.getWidgetId();
					if (widgetId == widgetIdfromList) {
						updateRemoteView(appWidgetManager, allWidgetIds, widget);
					}
				}
			}
		} catch (Exception e) {
			Log.e("Home24 Tablet Widget", e.getMessage(), e);
		}
	}

	/**
	 * Aktuallisierung aller Widgets
	 * 
	 * @param context
	 * @throws Exception 
	 */
	private void updateAllWidgets(Context context) throws Exception {
		// Collects all ids of this provider class and hands them to onUpdate, which reloads and
		// redraws everything.
		AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(context);
		ComponentName thisWidget = new ComponentName(context, widgetClass);
		int[] allWidgetIds = appWidgetManager.getAppWidgetIds(thisWidget);

		onUpdate(appWidgetManager, allWidgetIds);
	}
	
	/**
	 * Picks a layout and a tap action for each model type, formats the displayed value into
	 * valueBez, and then pushes the views. It changes the model object itself (value, name,
	 * valueBez). The tap action defaults to a direct click; some branches switch it to the dialog.
	 */
	public void updateRemoteView(AppWidgetManager appWidgetManager, int []allWidgetIds, Widget widget) {

		RemoteViews remoteViews = null;

		String action = "com.dalvitro.homematic.tablet.EXTRA_ACTION_CLICK";
		if (home24SharedPreferences == null) {
			home24SharedPreferences = new Home24SharedPreferences(context);
		}
		
		if (widget instanceof Device) {
			Device dev = (Device)widget;
			// The icon is computed from the device before any conversion. The dimmer, blind and
			// WinMatic branches compute it again after setValue, so the icon sees the converted
			// value.
			int widgetIcon = (Integer) Icon.getDeviceIcon(context, "com.dalvitro.homematic.tablet", dev);

			if (dev.getStateType().equals("TEMPERATURE") 
				|| dev.getStateType().equals("ACTUAL_TEMPERATURE")) {
				
				dev.setValueBez(Convert.getValueTemperatur(dev.getValue()));
			} else if ((DeviceType.getType(dev.getDeviceType(), dev.getStateType()) == DeviceType.Type.klKLIMA && dev.getStateType().equals("SETPOINT"))
						|| (DeviceType.getType(dev.getDeviceType(), dev.getStateType()) == DeviceType.Type.rtHEIZUNGSTELLER_NEU && dev.getStateType().equals("SET_TEMPERATURE"))
						|| (DeviceType.getType(dev.getDeviceType(), dev.getStateType()) == DeviceType.Type.rtHEIZUNGSTELLER_HMIP && dev.getStateType().equals("SET_POINT_TEMPERATURE"))) {
					//Temperatur 
					action = "com.dalvitro.homematic.tablet.EXTRA_ACTION_CLICK_DIALOG";
					dev.setValueBez("s" + Convert.getValueTemperatur(dev.getValue()));
			} else if (dev.getStateType().equals("HUMIDITY") 
				|| dev.getStateType().equals("ACTUAL_HUMIDITY") 
				|| dev.getStateType().equals("VALVE_STATE")
				|| dev.getStateType().equals("FILLING_LEVEL")) {
				
				// The value is shortened to GlobalDataPool.characterLength and a percent sign is
				// appended.
				dev.setValueBez(Convert.kuerzeValue(dev.getValue(), GlobalDataPool.characterLength) + "%");
				
			} else if (dev.getStateType().equals("LEVEL") && DeviceType.getType(dev.getDeviceType(), dev.getStateType()) == DeviceType.Type.diDIMMER) {
					//Dimmer
					action = "com.dalvitro.homematic.tablet.EXTRA_ACTION_CLICK_DIALOG";
					// The level is turned into an integer string and appended to the name. For
					// example, a converted value "50" turns the name "Kitchen" into "Kitchen 50%".
					dev.setValue(Convert.getFloatValueToIntString(dev.getValue()));
					dev.setValueBez(dev.getValue());
					dev.setName(dev.getName() + " " + dev.getValueBez() + "%");
					widgetIcon = (Integer) Icon.getDeviceIcon(context, "com.dalvitro.homematic.tablet", dev);
			} else if (dev.getStateType().equals("LEVEL") && DeviceType.getType(dev.getDeviceType(), dev.getStateType()) == DeviceType.Type.jaJALOUSIE) {
					//Jalousie
					action = "com.dalvitro.homematic.tablet.EXTRA_ACTION_CLICK_DIALOG";
					dev.setValue(Convert.getFloatValueToIntString(dev.getValue()));
					dev.setValueBez(dev.getValue());
					dev.setName(dev.getName() + " " + dev.getValueBez() + "%");
					widgetIcon = (Integer) Icon.getDeviceIcon(context, "com.dalvitro.homematic.tablet", dev);
					
			} else if (dev.getStateType().equals("LEVEL") && DeviceType.getType(dev.getDeviceType(), dev.getStateType()) == DeviceType.Type.wiWINMATIC) {
					//WinMatic
					action = "com.dalvitro.homematic.tablet.EXTRA_ACTION_CLICK_DIALOG";
					// The WinMatic level goes through its own conversion and is not appended to
					// the name.
					dev.setValue(Convert.getValueWinMatic(dev.getValue()));
					dev.setValueBez(dev.getValue());
					widgetIcon = (Integer) Icon.getDeviceIcon(context, "com.dalvitro.homematic.tablet", dev);
			} else if (DeviceType.getType(dev.getDeviceType(), dev.getStateType()) == DeviceType.Type.keKEY_MATIC && dev.getStateType().equals("OPEN")) {
				// The KeyMatic open state always shows the open-door icon and only opens the
				// dialog; onClick sends nothing for this state.
				action = "com.dalvitro.homematic.tablet.EXTRA_ACTION_CLICK_DIALOG";
				widgetIcon = R.drawable.tuer_auf;

			} else if (dev.getStateType().equals("PRESS_LONG") || dev.getStateType().equals("PRESS_SHORT")) {
				// The preference decides whether a button press is sent straight away or first
				// opens the dialog.
				if (home24SharedPreferences.isWithoutProgDialog()) {
					action = "com.dalvitro.homematic.tablet.EXTRA_ACTION_CLICK";
				} else {
					action = "com.dalvitro.homematic.tablet.EXTRA_ACTION_CLICK_DIALOG";
				}
				
			} else {
				// All other states, for example BRIGHTNESS or WIND_SPEED, get the shortened raw
				// value.
				dev.setValueBez(Convert.kuerzeValue(dev.getValue(), GlobalDataPool.characterLength));
			}
				
			// Measured values and setpoints use the text layout, which shows the value. Everything
			// else uses the icon layout and shows only the name and the icon.
			if (dev.getStateType().equals("TEMPERATURE")
					|| dev.getStateType().equals("ACTUAL_TEMPERATURE")
					|| dev.getStateType().equals("HUMIDITY")
					|| dev.getStateType().equals("ACTUAL_HUMIDITY") 
					|| dev.getStateType().equals("VALVE_STATE")
					|| dev.getStateType().equals("BRIGHTNESS")
					|| dev.getStateType().equals("LUX")
					|| dev.getStateType().equals("ILLUMINATION")
					|| dev.getStateType().equals("AVERAGE_ILLUMINATION")
					|| dev.getStateType().equals("CURRENT_ILLUMINATION")
					|| dev.getStateType().equals("SUNSHINEDURATION")
					|| dev.getStateType().equals("WIND_SPEED")
					|| dev.getStateType().equals("FILLING_LEVEL")
					|| dev.getStateType().equals("SETPOINT")
					|| dev.getStateType().equals("SET_TEMPERATURE")
					|| dev.getStateType().equals("SET_POINT_TEMPERATURE")) {						
				
				remoteViews = new RemoteViews(context.getPackageName(), R.layout.widget_text_layout);
				remoteViews.setTextViewText(R.id.widgetTextName, dev.getName());
				remoteViews.setTextViewText(R.id.widgetTextValue, dev.getValueBez());
				setWidgetTextSize(remoteViews);
			} else {
				remoteViews = new RemoteViews(context.getPackageName(), R.layout.widget_layout);
				remoteViews.setTextViewText(R.id.widgetTextName, dev.getName());
				remoteViews.setImageViewResource(R.id.widgetImageView, widgetIcon);
			}

			if (dev.getWidgetType().equals("Device")
			|| dev.getWidgetType().equals("VIRTUAL_BUTTON")) {
				// A tap handler is attached only to device widgets with controllable state types;
				// measurement-only devices get none.
				if (dev.getStateType().equals("STATE") 
				|| dev.getStateType().equals("OPEN") 
				|| dev.getStateType().equals("LEVEL") 
				|| dev.getStateType().equals("SETPOINT")
				|| dev.getStateType().equals("SET_TEMPERATURE")
				|| dev.getStateType().equals("SET_POINT_TEMPERATURE")
				|| dev.getStateType().equals("PRESS_SHORT")
				|| dev.getStateType().equals("PRESS_LONG")) {

					Intent update = new Intent(context, widgetClass);
					update.setAction(action);
					update.putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, allWidgetIds);
					update.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, dev.getWidgetId());
					update.putExtra("com.dalvitro.homematic.tablet.EXTRA_ISE_ID", dev.getIseId());
					update.putExtra("com.dalvitro.homematic.tablet.EXTRA_CHANNEL_ID", dev.getChannelId());
					update.putExtra("EXTRA_NAME", dev.getName());
					update.putExtra("com.dalvitro.homematic.tablet.EXTRA_VALUE", dev.getValue());
					update.putExtra("com.dalvitro.homematic.tablet.EXTRA_WIDGET_TYPE", dev.getWidgetType());
					update.putExtra("com.dalvitro.homematic.tablet.EXTRA_DEVICE_TYPE", dev.getDeviceType());
					update.putExtra("com.dalvitro.homematic.tablet.EXTRA_STATE_TYPE", dev.getStateType());
	
					// The widget id is used as request code, so each widget keeps its own
					// PendingIntent, since extras alone do not tell PendingIntents apart.
					// FLAG_UPDATE_CURRENT replaces the stored extras with the current value.
					PendingIntent pendingIntent = PendingIntent.getBroadcast(context, dev.getWidgetId(), update, PendingIntent.FLAG_UPDATE_CURRENT);
					remoteViews.setOnClickPendingIntent(R.id.widgetLayout, pendingIntent);
				}
			}
		} else if (widget instanceof Program) {
			Program program = (Program)widget;

			remoteViews = new RemoteViews(context.getPackageName(), R.layout.widget_layout);
			remoteViews.setTextViewText(R.id.widgetTextName, program.getName());
			// Programs always use the direct click action, so a tap runs the program through
			// onClick. The handler sits on the name text, not on the whole layout.
			remoteViews.setImageViewResource(R.id.widgetImageView, R.drawable.sysprogramm);

			Intent update = new Intent(context, widgetClass);
			update.setAction(action);
			update.putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, allWidgetIds);
			update.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, program.getWidgetId());
			update.putExtra("com.dalvitro.homematic.tablet.EXTRA_ISE_ID", program.getIseId());
			update.putExtra("EXTRA_NAME", program.getName());
			update.putExtra("com.dalvitro.homematic.tablet.EXTRA_WIDGET_TYPE", program.getWidgetType());

			PendingIntent pendingIntent = PendingIntent.getBroadcast(context, program.getWidgetId(), update, PendingIntent.FLAG_UPDATE_CURRENT);
			remoteViews.setOnClickPendingIntent(R.id.widgetTextName, pendingIntent);

		} else if (widget instanceof SyncButton) {
			SyncButton button = (SyncButton)widget;
			
			remoteViews = new RemoteViews(context.getPackageName(), R.layout.widget_layout);

			// When a last update time is known, it appears on a second line under the update
			// label; null or empty shows the label alone.
			if (GlobalDataPool.lastUpdateTime != null) {
				if (!GlobalDataPool.lastUpdateTime.equals("")) {
					button.setName(context.getResources().getString(R.string.update) + "\n" + GlobalDataPool.lastUpdateTime);
				} else {
					button.setName(context.getResources().getString(R.string.update));
				}
			} else {
				button.setName(context.getResources().getString(R.string.update));
			}
			
			remoteViews.setTextViewText(R.id.widgetTextName, button.getName());
			remoteViews.setImageViewResource(R.id.widgetImageView, R.drawable.refresh);
			
			// Sync taps use their own action, which onReceive handles by starting the background
			// update.
			action = "com.dalvitro.homematic.tablet.EXTRA_SYNC";
						
			Intent update = new Intent(context, widgetClass);
			update.setAction(action);
			update.putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, allWidgetIds);
			update.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, button.getWidgetId());
			update.putExtra("com.dalvitro.homematic.tablet.EXTRA_ISE_ID", button.getIseId());
			update.putExtra("EXTRA_NAME", button.getName());
			update.putExtra("com.dalvitro.homematic.tablet.EXTRA_WIDGET_TYPE", button.getWidgetType());

			PendingIntent pendingIntent = PendingIntent.getBroadcast(context, button.getWidgetId(), update, PendingIntent.FLAG_UPDATE_CURRENT);
			remoteViews.setOnClickPendingIntent(R.id.widgetLayout, pendingIntent);

		} else if (widget instanceof Variable) {
			Variable variable = (Variable)widget;
			// Type "2" is a boolean variable. It shows its value name and an active or inactive
			// icon and keeps the direct click action, so a tap toggles it through onClick.
			if (variable.getStateType().equals("2")) {
				remoteViews = new RemoteViews(context.getPackageName(), R.layout.widget_logik_var_layout);
				remoteViews.setTextViewText(R.id.widgetTextName, variable.getName());
				remoteViews.setTextViewText(R.id.widgetValueName, variable.getValueName());

				if (variable.getValue().equalsIgnoreCase("true")) {				
					remoteViews.setImageViewResource(R.id.widgetImageView, R.drawable.aktive);
				} else {
					remoteViews.setImageViewResource(R.id.widgetImageView, R.drawable.no_aktive);
				}

			} else {
				remoteViews = new RemoteViews(context.getPackageName(), R.layout.widget_text_layout);

				// All non-boolean variables open the dialog when tapped.
				action = "com.dalvitro.homematic.tablet.EXTRA_ACTION_CLICK_DIALOG";
				if (variable.getStateType().equals("4")) {
					// The length check uses the untrimmed value, while the cut uses the trimmed
					// one. For example, "23.4567" with unit "°C" becomes "23.45 °C".
					if (variable.getValue().length() > 5) {
						variable.setValueBez(variable.getValue().trim().substring(0, Math.min(5, variable.getValue().trim().length())) + " " + variable.getStateUnit());
					} else {
						variable.setValueBez(variable.getValue() + " " + variable.getStateUnit());
					}
				} else if (variable.getStateType().equals("16")) {
					// Type "16" values are mapped through the value list by the variable helper.
					// With an empty list, valueBez is left as it was.
					if (variable.getStateValueList().length() > 0) {
						variable.setValueBez(variablen.getValueOfValueList(variable.getValue(), variable.getStateValueList()));
					}	
				} else {
					variable.setValueBez(variable.getValue() + " " + variable.getStateUnit());
				}
				remoteViews.setTextViewText(R.id.widgetTextName, variable.getName());
				remoteViews.setTextViewText(R.id.widgetTextValue, variable.getValueBez());
				setWidgetTextSize(remoteViews);
			}
			Intent update = new Intent(context, widgetClass);
			
			update.setAction(action);
			update.putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, allWidgetIds);
			update.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, variable.getWidgetId());
			update.putExtra("com.dalvitro.homematic.tablet.EXTRA_ISE_ID", variable.getIseId());
			update.putExtra("EXTRA_NAME", variable.getName());
			update.putExtra("com.dalvitro.homematic.tablet.EXTRA_VALUE", variable.getValue());
			update.putExtra("com.dalvitro.homematic.tablet.EXTRA_WIDGET_TYPE", variable.getWidgetType());
			update.putExtra("com.dalvitro.homematic.tablet.EXTRA_STATE_TYPE", variable.getStateType());

			PendingIntent pendingIntent = PendingIntent.getBroadcast(context, variable.getWidgetId(), update, PendingIntent.FLAG_UPDATE_CURRENT);
			remoteViews.setOnClickPendingIntent(R.id.widgetLayout, pendingIntent);
		} 

		// If the widget matches none of the four model types, remoteViews is still null when it is
		// passed here.
		appWidgetManager.updateAppWidget(widget.getWidgetId(), remoteViews);
	}

	/**
	 * Class.toString() yields "class " plus the full name, so only the Widget_2_2 provider gets
	 * the 16-unit value text; other sizes keep the layout's size.
	 */
	private void setWidgetTextSize(RemoteViews remoteViews) {
		Log.d("Home24", widgetClass.toString());
		if (widgetClass.toString().equals("class com.dalvitro.homematic.tablet.widget.Widget_2_2")) {		
			remoteViews.setFloat(R.id.widgetTextValue, "setTextSize", 16);
		}
	}

	/**
	 * Sends the command that belongs to a tapped widget. Each branch first checks a display-only
	 * preference and sends nothing when it is set. It uses ccuConnection directly, so onReceive or
	 * onUpdate must have created it.
	 */
	public void onClick(int widgetId, String iseId, String value, String widgetType, String deviceType, String stateType) {
		Home24Log.setDebug("onClick " + widgetId + " " + iseId + " / " + value + " - " + widgetType);
		
		if (home24SharedPreferences == null) {
			home24SharedPreferences = new Home24SharedPreferences(context);
		}
		
		if (widgetType.equals("Program")) {
			if (!home24SharedPreferences.isShowOnlyPrograms()) {
				ccuConnection.runProgram(iseId);
			}
		} else if (widgetType.equals("Variables")) {			
			// Only boolean variables react to a tap: the opposite of the current value is written,
			// so "true" sends "false" and anything else sends "true".
			if (stateType.equals("2")) {
				//Boolvariable => toggeln
				if (!home24SharedPreferences.isShowOnlyVariables()) {
					if (variablen == null) {
						variablen = new VariablenHelper(context, ccuConnection);
					}
	
					if (value.equalsIgnoreCase("true")) {
						variablen.setVariableState(iseId, "false");
					} else {
						variablen.setVariableState(iseId, "true");
					}
				}
			}
		} else {
			if (!home24SharedPreferences.isOnlyDisplayed()) {
				if (deviceSendStateHelper == null) {
					deviceSendStateHelper = new DeviceSendStateHelper(context, ccuConnection, "com.dalvitro.homematic.tablet.VIEW_UPDATE_RECEIVER");			
				}
				// The KeyMatic lock state is inverted before sending, in the same way as a boolean
				// variable.
				if (DeviceType.getType(deviceType, stateType) == DeviceType.Type.keKEY_MATIC && stateType.equals("STATE"))	{
						if (value.equalsIgnoreCase("true")) {
							deviceSendStateHelper.setDeviceState(stateType, deviceType, iseId, "1", "false");
						} else {
							deviceSendStateHelper.setDeviceState(stateType, deviceType, iseId, "1", "true");
						}
				} else if (DeviceType.getType(deviceType, stateType) == DeviceType.Type.keKEY_MATIC && stateType.equals("OPEN")) {
						// Tuer nicht ansteuerbar
				} else if (stateType.equals("PRESS_LONG") || stateType.equals("PRESS_SHORT")) {
					// Button presses always send "1", whatever value the widget carried.
					deviceSendStateHelper.setDeviceState(stateType, deviceType, iseId, "1", "1");
				} else if (DeviceType.getType(deviceType, stateType) == DeviceType.Type.senrdREGENSENSOR) {
					// The rain sensor is written only when the value is exactly a boolean string,
					// in any case.
					if (value.equalsIgnoreCase("true") || value.equalsIgnoreCase("false")) {
						deviceSendStateHelper.setDeviceState(stateType, deviceType, iseId, "1", value);
					}
				} else if ((DeviceType.getType(deviceType, stateType) == DeviceType.Type.liLICHTSCHALTER 
					|| DeviceType.getType(deviceType, stateType) == DeviceType.Type.keKEY_MATIC
					|| DeviceType.getType(deviceType, stateType) == DeviceType.Type.siSCHLIESSER
					|| DeviceType.getType(deviceType, stateType) == DeviceType.Type.dsSTATUSANZEIGE
					|| DeviceType.getType(deviceType, stateType) == DeviceType.Type.sfALARM_SIRENE)
							&& stateType.equals("STATE") 
					|| DeviceType.getType(deviceType, stateType) == DeviceType.Type.goGONG)  {

					deviceSendStateHelper.setDeviceState(stateType, deviceType, iseId, "1", value);
				}
			}
		}
		Log.d("Home24 Tablet Widget", widgetId + " / " + ccuConnection.getCcuIp() + " / " + iseId + " / " + value + " / " + widgetType + " / " + deviceType + " / " + stateType);
	}
	
	/**
	 * Runs the click command and the following full redraw off the calling thread.
	 */
	public class OnClickTask extends AsyncTask<Object, Void, String> {

		@Override
		protected String doInBackground(Object... params) {
			String result = "false";
			try {
				Context context = (Context)params[0];
				int widgetId = (Integer)params[1];
				String iseId = (String)params[2];
				String value = (String)params[3];
				String widgetType = (String)params[4];
				String deviceType = (String)params[5];
				String stateType = (String)params[6];
				
				onClick(widgetId, iseId, value, widgetType, deviceType, stateType);
				updateAllWidgets(context);
				result = "true";
			} catch (Exception e) {
				Log.e("Home24 Tablet Widget", e.getMessage(), e);
			}
			return result;
		}
		
		@Override
		protected void onPostExecute(String result) {
		}

	}
}
