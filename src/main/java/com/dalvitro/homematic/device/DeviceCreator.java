/*
 * Builds the view models held in HMViews from the entries of the shared TempSqlList. greateDevice
 * clears the view list and walks every entry in list order. It passes favorite programs, system
 * variables and keys to helper creators. Each device datapoint is classified by DeviceType and
 * filtered against the unused and battery state-type lists. It is then relabelled and reformatted
 * in place by buildDatapoints and turned into a model by buildDeviceModel and its per-type
 * builders. Those builders fill in sibling values of the same channel through the static getExtra*
 * scans over the same list, so the list must be complete before greateDevice runs.
 */
package com.dalvitro.homematic.device;

import android.content.Context;
import android.util.Log;

import com.dalvitro.homematic.device.DeviceType.Type;
import com.dalvitro.homematic.device.model.HMKeyMatic;
import com.dalvitro.homematic.device.model.HMKlima;
import com.dalvitro.homematic.device.model.HMRgbwColor;
import com.dalvitro.homematic.device.model.HMRgbwProgram;
import com.dalvitro.homematic.device.model.HMSwitch;
import com.dalvitro.homematic.device.model.HMTemperatur;
import com.dalvitro.homematic.device.model.HMTorMatic;
import com.dalvitro.homematic.device.model.HMUnknown;
import com.dalvitro.homematic.device.model.HMValues;
import com.dalvitro.homematic.device.model.HMViews;
import com.dalvitro.homematic.device.model.HMWithSlider;
import com.dalvitro.homematic.device.model.VIRKelvin;
import com.dalvitro.homematic.device.model.VIRRgbwColor;
import com.dalvitro.homematic.device.tempsqlmodel.TempSqlDevice;
import com.dalvitro.homematic.device.tempsqlmodel.TempSqlFavoriteProgram;
import com.dalvitro.homematic.device.tempsqlmodel.TempSqlKey;
import com.dalvitro.homematic.device.tempsqlmodel.TempSqlSysvar;
import com.dalvitro.util.IO;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * An instance keeps the display settings from its constructor and the SysVarCreator between calls
 * of greateDevice. The deviceType field holds the type of the device entry being processed, which
 * the private builders read, so those builders only give meaningful results while greateDevice is
 * running.
 */
public class DeviceCreator {
	private final String LOG_TAG = "Home24_DC";
	private String packageName;
	/**
	 * Upper length passed to Convert.kuerzeValue whenever a datapoint value or an extra value is
	 * shortened for display.
	 */
	private int characterLength;
	private IO io;
	private Context context;
	private HMViews hmViews;
	/**
	 * When true, windows and window handles reported as closed get no model, so only open or
	 * tilted ones show up.
	 */
	private boolean isOpenWindows;
	/**
	 * When false, datapoints whose state type is in HM_STATE_TYPE_BATTERY are hidden in
	 * greateDevice.
	 */
	private boolean isShowBattery;
	/**
	 * Set in greateDevice from DeviceType.getType for each device entry, before buildDatapoints
	 * and buildDeviceModel read it.
	 */
	private Type deviceType;
	/**
	 * Created on the first greateDevice call and reused on every later call, so it keeps whatever
	 * state it builds up across rebuilds.
	 */
	private SysVarCreator svc = null;
	/**
	 * State types whose datapoints are never shown, matched by exact, case-sensitive comparison in
	 * compareStateType. The search stops at the first hit, so repeated entries do not change the
	 * result. Some of these types are not shown themselves but are still read as siblings, for
	 * example OPEN through getExtraId in the KeyMatic builder. BAT_LEVEL is also in the battery
	 * list, but the check against this list runs first and neither check can set visibility back
	 * to true, so it stays hidden.
	 */
	public static final String[] HM_STATE_TYPE_NOT_USED = { "CMD_EXEC",
			"CMD_KILL", "UNREACH", "STICKY_UNREACH", "CONFIG_PENDING",
			"RSSI_DEVICE", "RSSI_PEER", "ERROR", "SHAKING", "U_USBD_OK",
			"U_SOURCE_FAIL", "BAT_LEVEL", "ADJUSTING_COMMAND",
			"ADJUSTING_DATA", "OPEN", "RELOCK_DELAY", "STATE_UNCERTAIN",
			"ERROR_REDUCED", "ERROR_OVERLOAD", "ERROR_CODE", "ERROR_OVERHEAT",
			"DUTYCYCLE", "DUTY_CYCLE", "INSTALL_TEST", "WORKING", "RAMP_STOP",
			"RAMP_TIME", "OLD_LEVEL", "ALL_LEDS", "VALVE_OFFSET_VALUE",
			"PROG_TIMER", "PROG_DIM_UP", "PROG_DIM_DOWN", "LOWERING_MODE",
			"COMFORT_MODE", "BOOST_MODE", "MANU_MODE", "AUTO_MODE",
			"FAULT_REPORTING", "CONTROL_MODE", "VOLTAGE", "FREQUENCY",
			"DECISION_VALUE", "LOWBAT_REPORTING", "COMMUNICATION_REPORTING",
			"WINDOW_OPEN_REPORTING", "LEVEL_REAL", "PARTY_START_TIME",
			"PARTY_START_DAY", "PARTY_START_MONTH", "PARTY_START_YEAR",
			"PARTY_STOP_TIME", "PARTY_STOP_DAY", "PARTY_STOP_MONTH",
			"PARTY_MODE_SUBMIT", "PARTY_STOP_YEAR", "PARTY_TEMPERATURE",
			"BOOST_STATE", "ACTUAL_HUMIDITY", "ON_TIME", "INHIBIT", "IP",
			"INFO", "UNREACH_CTR", "RSSI", "DEVICE_IN_BOOTLOADER",
			"UPDATE_PENDING", "BOOT", "ACTIVE_PROFILE",
			"CONTROL_DIFFERENTIAL_TE", "DURATION_UNIT", "DURATION_VALUE",
			"FROST_PROTECTION", "PARTY_MODE", "PARTY_SET_POINT_TEMPERA",
			"PARTY_TIME_END", "PARTY_TIME_START", "SET_POINT_MODE",
			"SWITCH_POINT_OCCURED", "VALVE_ADAPTION", "WINDOW_STATE", "STOP",
			"RCVS", "RCVL", "SECTION", "PROCESS", "ERROR_SABOTAGE", "SUBMIT",
			"TOGGLE", "SEND_CMD", "MOTION_DETECTION_ACTIVE",
			"OPERATING_VOLTAGE", "SABOTAG", "OLD_LEVEL", "RAMP_TIME",
			"RAMP_STOP", "ERROR_ALARM_TEST", "ERROR_SMOKE_CHAMBER",
			"ERROR_POWER", "ERROR_BATTERY", "ACTIVE_PROFILE", "CMD_EXEC",
			"PRESS", "ENERGY_COUNTER_OVERFLOW", "PROCESS", "RESET_MOTION",
			"WORKING_SLATS", "DIRECTION_SLATS", "LEVEL_COMBINED", "DIRECTION",
			"U_SOURCE_FAIL", "PROCESS", "WEEK_PROGRAM_CHANNEL_LOCKS",
			"WEEK_PROGRAM_TARGET_CHANNEL_LOCK",
			"WEEK_PROGRAM_TARGET_CHANNEL_LOCKS", "SELF_CALIBRATION",
			"SELF_CALIBRATION_RESULT", "ERROR_CODE", "ERROR_OVERHEAT",
			"ERROR_OVERLOAD", "ERROR_UPDATE", "RESET_PRESENCE",
			"PRESENCE_DETECTION_ACTIVE", "OPTICAL_ALARM_SELECTION",
			"ACOUSTIC_ALARM_SELECTION", "ERROR_WIND_NORTH",
			"ERROR_WIND_COMMUNICATION", "SUNSHINEDURATION_OVERFLOW",
			"WIND_THRESHOLD_OVERRUN", "SUNSHINE_THRESHOLD_OVERRUN",
			"RAIN_COUNTER_OVERFLOW", "OPERATING_VOLTAGE_STATUS",
			"ACTUAL_TEMPERATURE_STATUS", "HUMIDITY_STATUS", "WIND_SPEED_STATUS",
			"ACTIVITY_STATE", "LEVEL_2", "LEVEL_2_STATUS", "LEVEL_STATUS",
			"SECTION", "SECTION_STATUS", "SELF_CALIBRATION",
			"SELF_CALIBRATION_RESULT", "COMBINED_PARAMETER", "DECISION_VALUE" };

	/**
	 * Battery state types. buildDeviceModel checks this list before the per-type branches, so a
	 * battery datapoint always becomes a plain HMValues with a battery icon, whatever its device
	 * type.
	 */
	public static final String[] HM_STATE_TYPE_BATTERY = { "LOWBAT",
			"LOW_BAT", "BATTERY_STATE", "BAT_LEVEL" };
	/**
	 * Device type strings that already have an HMUnknown placeholder. The list is never cleared,
	 * not even by greateDevice, so each unknown type gets one placeholder for the lifetime of this
	 * instance. A type recorded in one rebuild gets no placeholder in later rebuilds.
	 */
	private List<String> unknownDevices = new ArrayList<>();
    String buttonText ="";

	/**
	 * The IO helper built here from context and packageName serves every string, string array and
	 * drawable lookup in this class.
	 */
	public DeviceCreator(Context context, HMViews hmViews, int characterLength,
						 boolean isOpenWindows, boolean isShowBattery, String packageName) {
		this.context = context;
		this.hmViews = hmViews;
		this.characterLength = characterLength;
		this.isOpenWindows = isOpenWindows;
		this.isShowBattery = isShowBattery;
		this.packageName = packageName;
		this.io = new IO(this.context, this.packageName);
	}

	/**
	 * Stores the view-type string given to every KeyCreator that greateDevice builds afterwards.
	 * If it is never called, the default "3" is used.
	 */
	public void setKey(String fernbedienungstyp) {
		this.fernbedienungsViewType = fernbedienungstyp;
	}

	/**
	 * View type handed to KeyCreator; set through setKey.
	 */
	private String fernbedienungsViewType = "3";

	/**
	 * Rebuilds all models from scratch. Each entry is handled by its runtime class. Device entries
	 * pass a null check, a type whitelist and the state-type filters before being built, and types
	 * outside the whitelist only register a device variable.
	 */
	public void greateDevice() {
		// Clearing first makes the rebuild replace the previous models instead of appending
		// duplicates to them.
		hmViews.clearList();
		if (svc == null)
			svc = new SysVarCreator(context, hmViews, packageName,
					characterLength);
		// Models are appended in the order of TempSqlList, so that order is the display order.
		for (Object obj : TempSqlList.getTempSqlList()) {
			if (obj instanceof TempSqlFavoriteProgram) {
				TempSqlFavoriteProgram prog = (TempSqlFavoriteProgram) obj;
				Log.i(LOG_TAG,"Porg: " +prog.getName() + " / "+ prog.getId());
				// A new creator is made for each program entry and given that entry; no creator is
				// kept between entries.
				FavoriteProgramsCreator fpc = new FavoriteProgramsCreator(hmViews);
				fpc.setProgram(prog);

			} else if (obj instanceof TempSqlSysvar) {
				TempSqlSysvar var = (TempSqlSysvar) obj;
				Log.i(LOG_TAG,"Var: " +var.getVarName() + " / id:"+ var.getVarId() + " / value:" +var.getVarValue() );
				if(svc != null)
				svc.greateVariables(var,null,null);
			} else if (obj instanceof TempSqlKey) {
				TempSqlKey key = (TempSqlKey) obj;
				Log.i(LOG_TAG,"Key: " +key.getChannelName() + " / id:"+ key.getStateId());
				// Each key gets its own KeyCreator with the current view type, and its state id is
				// then registered as a device variable with the channel name.
				KeyCreator kC = new KeyCreator(context, hmViews, packageName,
						fernbedienungsViewType);
				kC.setKeyTwoDatapointsInOneView(key);
				if (svc != null)
					svc.greateDeviceVariable(key.getStateId(),
							key.getChannelName());
			} else if (obj instanceof TempSqlDevice) {
				TempSqlDevice dev = (TempSqlDevice) obj;
				boolean isShowDevice = true;
				Log.i(LOG_TAG,"Dev: " +dev.getChannelName() + " / DevType:"+ deviceType + " / id:"+ dev.getStateId() + " / dtype:" +dev.getDeviceType() + " / stype:"+ dev.getStateType()+ " / value:"+ dev.getStateValue());
				// Test ob Data Null ist keine leeren Keys anlegen!!!
				if (dev.getDeviceType() == null || dev.getChannelName() == null
						|| dev.getChannelId() == null || dev.getStateId() == null)
					continue;

				// Classification uses both the device type and the state type, so two datapoints
				// of the same channel can end up with different types. Only entries whose device
				// type, channel name, channel id and state id are non-null get this far. The state
				// type, value and unit are not checked and are read as non-null later.
				deviceType = DeviceType.getType(dev.getDeviceType(),
						dev.getStateType());

				// Whitelist of types that get a model. Any type outside it, apart from UNKNOWN,
				// only registers a device variable in the final else branch.
				if (	deviceType == DeviceType.Type.liLICHTSCHALTER
						|| deviceType == DeviceType.Type.jaJALOUSIE
						|| deviceType == DeviceType.Type.diDIMMER
						|| deviceType == DeviceType.Type.dsSTATUSANZEIGE
						|| deviceType == DeviceType.Type.ledLED_STATUSANZEIGE
						|| deviceType == DeviceType.Type.szSTROMZAEHLER
						|| deviceType == DeviceType.Type.sfALARM_SIRENE
						|| deviceType == DeviceType.Type.feFENSTER
						|| deviceType == DeviceType.Type.hzHEIZUNG
						|| deviceType == DeviceType.Type.dgDREHGRIFF
						|| deviceType == DeviceType.Type.siSCHLIESSER
						|| deviceType == DeviceType.Type.tiTILT_SENSOR
						|| deviceType == DeviceType.Type.goGONG
						|| deviceType == DeviceType.Type.luLUFTSENSOR
						|| deviceType == DeviceType.Type.waWASSERMELDER
						|| deviceType == DeviceType.Type.ruRAUCHMELDER
						|| deviceType == DeviceType.Type.wiWINMATIC
						|| deviceType == DeviceType.Type.keKEY_MATIC
						|| deviceType == DeviceType.Type.teTEMPERATURE_AND_HUMIDITY
						|| deviceType == DeviceType.Type.senrdREGENSENSOR
						|| deviceType == DeviceType.Type.klKLIMA
						|| deviceType == DeviceType.Type.rtHEIZUNGSTELLER_NEU
						|| deviceType == DeviceType.Type.rtHEIZUNGSTELLER_HMIP
						|| deviceType == DeviceType.Type.kfKAPAZITIVER_FUELLSTANDSMESSER
						|| deviceType == DeviceType.Type.bwBEWEGUNGSMELDER
						|| deviceType == DeviceType.Type.stKAERCHER
						|| deviceType == DeviceType.Type.RGBW_COLOR
						|| deviceType == DeviceType.Type.RGBW_PROGRAM
						|| deviceType == DeviceType.Type.LICHTSENSOR
						|| deviceType == DeviceType.Type.VIRRGB
						|| deviceType == DeviceType.Type.VIRKELVIN
						|| deviceType == DeviceType.Type.TORMATIC
						|| deviceType == DeviceType.Type.NETZAUSFALL
						|| deviceType == DeviceType.Type.VALUE
						) {

					// Both filter checks can only switch visibility off. A state type in the
					// unused list is hidden regardless of isShowBattery.
					if (compareStateType(HM_STATE_TYPE_NOT_USED, dev.getStateType()))
						isShowDevice = false;
					if (compareStateType(HM_STATE_TYPE_BATTERY, dev.getStateType())) {
						if (!isShowBattery)
							isShowDevice = false;
					}
					Log.d(LOG_TAG,"New Map="+ dev.getChannelName() + " dtype:" + dev.getDeviceType());
					// buildDatapoints must run before buildDeviceModel. It inverts, relabels and
					// shortens the value in place, and the builders read the rewritten value, for
					// example a window value "1" that has already become "true".
					if (isShowDevice) {
						buildDatapoints(context, characterLength, packageName, dev);
						buildDeviceModel(context, characterLength, packageName,
								isOpenWindows, dev);
						if (svc != null)
							svc.greateDeviceVariable(dev.getStateId(), dev.getChannelName());
					}
				}else if(deviceType == Type.UNKNOWN){
                    // An unknown device type produces one HMUnknown placeholder with the "home"
                    // drawable, the first time that type is seen. No device variable is registered
                    // for it.
                    Log.i(LOG_TAG, "unbekanntes Gerät "+ dev.getDeviceType());
                    Integer icon = io.getResourcesIdDrawable("home");
                    // Deduplication is per device type string, so several channels of the same
                    // unknown type share a single placeholder.
                    if (!unknownDevices.contains(dev.getDeviceType())) {
                        unknownDevices.add(dev.getDeviceType());
                        hmViews.addObject(new HMUnknown(dev, icon));
                    }
                }else {
					// Known types outside the whitelist produce no model, but their state id and
					// channel name are still registered.
					if(svc != null)
					svc.greateDeviceVariable(dev.getStateId(),
							dev.getChannelName());
				}
			}
		}
	}

	/**
	 * Dispatches on the deviceType field to one builder per type. Most builders only act for
	 * particular state types and silently skip others, so a visible datapoint does not always
	 * produce a model.
	 */
	private void buildDeviceModel(Context context, int characterLength,
			String packageName, boolean isOpenWindows, TempSqlDevice dev) {
		Log.d(LOG_TAG,"BuildDevcieModel: "+dev.getChannelName() +"/" +dev.getDeviceType() + "/" +dev.getStateType()+"/ "+ dev.getStateName());
		// The default icon is computed before dispatch from the value as buildDatapoints left it.
		// The slider and WinMatic builders ignore it and compute their own icon after changing the
		// value once more.
		Object icon = Icon.getDeviceIcon(context, packageName, dev);
		// The battery check comes before the type branches. A LOWBAT datapoint on a light switch,
		// for example, becomes an HMValues with the battery icon, not an HMSwitch.
		if (compareStateType(HM_STATE_TYPE_BATTERY, dev.getStateType())) {
			icon = Icon.getBatteryIcon(context, packageName, dev);
			hmViews.addObject(new HMValues(dev, icon, dev.getStateBez(),
					getValueWithUnits(dev.getStateValue(), dev.getStateValueUnit()), dev.isInvert()));
		} else if (deviceType == DeviceType.Type.liLICHTSCHALTER
				|| deviceType == DeviceType.Type.sfALARM_SIRENE
				|| deviceType == DeviceType.Type.goGONG
				|| deviceType == DeviceType.Type.stKAERCHER
				|| deviceType == DeviceType.Type.dsSTATUSANZEIGE) {
			buildDeviceModelSwitch(dev, icon);
		} else if (deviceType == DeviceType.Type.TORMATIC) {
			buildDeviceModelTorMatic(dev, icon);
		} else if (deviceType == DeviceType.Type.keKEY_MATIC) {
			buildDeviceModelKeyMatic(dev, icon);
		} else if (deviceType == DeviceType.Type.diDIMMER
				|| deviceType == DeviceType.Type.jaJALOUSIE) {
			// Slider and WinMatic builders receive the context and package name, not an icon,
			// because they convert the level first and derive the icon from the converted value.
			buildDeviceModelSlider(context, packageName, dev);
		} else if (deviceType == Type.wiWINMATIC) {
			buildDeviceModelWinmatic(context, packageName, dev);
		}else if (deviceType == Type.teTEMPERATURE_AND_HUMIDITY
				|| deviceType == Type.klKLIMA
				|| deviceType == Type.rtHEIZUNGSTELLER_NEU
				|| deviceType == Type.rtHEIZUNGSTELLER_HMIP) {
			buildDeviceModelKlimaAndTemperature(dev, icon);
		} else if (deviceType == DeviceType.Type.siSCHLIESSER) {
			buildDeviceModelSchliesser(dev, icon);
		}else if(deviceType == Type.NETZAUSFALL){
			buildDeviceModelNetzausfall(dev, icon);
		}else if (deviceType == Type.senrdREGENSENSOR) {
			buildDeviceModelRegensensor(dev, icon);
		} else if (deviceType == Type.feFENSTER) {
			buildDeviceModelFenster(isOpenWindows, dev, icon);
		} else if (deviceType == Type.dgDREHGRIFF) {
			buildDeviceModelDrehgriff(isOpenWindows, dev, icon);
		} else if (deviceType == Type.bwBEWEGUNGSMELDER) {
			buildDeviceModelWindowsBewegungsmelder(dev, icon);
		} else if (deviceType == Type.tiTILT_SENSOR) {
			buildDeviceModelTiltSensor(dev, icon);
		} else if (deviceType == Type.luLUFTSENSOR) {
			buildDeviceModelLuftSensor(dev, icon);
		} else if (deviceType == Type.waWASSERMELDER) {
			buildDeviceModelWassermelder(dev, icon);
		} else if (deviceType == Type.ruRAUCHMELDER) {
			buildDeviceModelRauchmelder(dev, icon);
		} else if (deviceType == Type.hzHEIZUNG) {
			buildDeviceModelHeizung(dev, icon);
		} else if (deviceType == Type.RGBW_COLOR){
			buildDeviceModelRGBWColor(dev, icon);
		} else if (deviceType == Type.RGBW_PROGRAM){
			buildDeviceModelRGBWProgram(dev, icon);
		} else if (deviceType == Type.VIRRGB){
			buildDeviceModelVIRRgbwColor(dev, icon);
		} else if (deviceType == Type.VIRKELVIN){
			buildDeviceModelVIRKelvin(dev, icon);
		} else if (deviceType == DeviceType.Type.szSTROMZAEHLER) {
			buildDeviceModelStrom(dev, icon);
		} else
			buildDeviceModelValues(dev, icon);
	}
	
	/**
	 * A value of "1" or "true" shows the netzausfall_notok text, and any other value, including
	 * "false" or "0", shows netzausfall_ok. The model is a switch view in both cases.
	 */
	private void buildDeviceModelNetzausfall(TempSqlDevice dev, Object icon) {
		if (dev.getStateValue().equals("1") || dev.getStateValue().equals("true")) {
			hmViews.addObject(new HMSwitch(dev, icon, io.getResourcesTypeString("netzausfall_notok")));
		}else
			hmViews.addObject(new HMSwitch(dev, icon, io.getResourcesTypeString("netzausfall_ok")));
	}

	/**
	 * Only POWER, IEC_POWER and SEQUENCE_OK datapoints produce a model. Other meter datapoints
	 * such as ENERGY_COUNTER produce none of their own and instead appear as extra rows on the
	 * POWER model.
	 */
	private void buildDeviceModelStrom(TempSqlDevice dev, Object icon) {
		String description = dev.getStateBez();
		String descriptionValue = getValueWithUnits(dev.getStateValue(), dev.getStateValueUnit());

		// The POWER model collects every known meter quantity of the same channel as an extra. A
		// quantity the channel lacks gets an empty value and unit from the sibling lookups, and
		// how an empty extra row is shown is left to HMValues.
		if (dev.getStateType().equals("POWER")) {
			HMValues hm = new HMValues(dev, icon, description,
					descriptionValue, dev.isInvert());
			addExtraBezAndValue(dev, hm, "energy_counter", "ENERGY_COUNTER");
			addExtraBezAndValue(dev, hm, "current", "CURRENT");
			addExtraBezAndValue(dev, hm, "voltage", "VOLTAGE");
			addExtraBezAndValue(dev, hm, "frequency", "FREQUENCY");
			addExtraBezAndValue(dev, hm, "Gas Energy_counter", "GAS_ENERGY_COUNTER");
			addExtraBezAndValue(dev, hm, "Gas Power", "GAS_POWER");
			addExtraBezAndValue(dev, hm, "IEC Energy Counter", "IEC_ENERGY_COUNTER");
			addExtraBezAndValue(dev, hm, "IEC Power", "IEC_POWER");
			addExtraBezAndValue(dev, hm, "Sum 1H", "SUM_1H");
			addExtraBezAndValue(dev, hm, "Sum 24h", "SUM_24H");
			addExtraBezAndValue(dev, hm, "Meter", "METER");

			hmViews.addObject(hm);
		}else if (dev.getStateType().equals("IEC_POWER")) {
			HMValues hm = new HMValues(dev, icon, description,
					descriptionValue, dev.isInvert());

			addExtraBezAndValue(dev, hm, "IEC Energy Counter", "IEC_ENERGY_COUNTER");
			addExtraBezAndValue(dev, hm, "Sum 1H", "SUM_1H");
			addExtraBezAndValue(dev, hm, "Sum 24h", "SUM_24H");
			addExtraBezAndValue(dev, hm, "Meter", "METER");
			hmViews.addObject(hm);
		}else if(dev.getStateType().equals("SEQUENCE_OK")){
			HMValues hm = new HMValues(dev, icon, description,
					descriptionValue, dev.isInvert());
			hmViews.addObject(hm);
		}
	}



	/**
	 * Generic fallback that shows the label and the value with its unit. The three passage states
	 * are booleans: "true" (case-sensitive) shows the yes text and any other value shows the no
	 * text.
	 */
	private void buildDeviceModelValues(TempSqlDevice dev, Object icon) {
		String description = dev.getStateBez();
		String descriptionValue = getValueWithUnits(dev.getStateValue(), dev.getStateValueUnit());
		

		 if (dev.getStateType()
				 .equals("CURRENT_PASSAGE_DIRECTION")
				 || dev.getStateType().equals("LAST_PASSAGE_DIRECTION")
				 || dev.getStateType().equals("PASSAGE_COUNTER_OVERFLOW")) {
			 if (dev.getStateValue().equals("true"))
				 descriptionValue = io.getResourcesTypeString("yes");
			 else descriptionValue = io.getResourcesTypeString("no");
			 hmViews.addObject(new HMValues(dev, icon, description,
						descriptionValue, dev.isInvert()));
		 }else hmViews.addObject(new HMValues(dev, icon, description,
					descriptionValue, dev.isInvert()));
	}

	/**
	 * The value is handed over with its unit appended, for example "2700" with unit "K" becomes
	 * "2700K".
	 */
	private void buildDeviceModelVIRKelvin(TempSqlDevice dev, Object icon) {
		String description = dev.getStateBez();
		String descriptionValue = getValueWithUnits(dev.getStateValue(), dev.getStateValueUnit());
		hmViews.addObject(new VIRKelvin(dev, icon, description, descriptionValue));
	}

	private void buildDeviceModelVIRRgbwColor(TempSqlDevice dev, Object icon) {
		String description = dev.getStateBez();
		String descriptionValue = getValueWithUnits(dev.getStateValue(), dev.getStateValueUnit());
		// The colour model receives the raw state value without the unit, so it gets the colour
		// string exactly as stored.
		descriptionValue = dev.getStateValue();
		
		hmViews.addObject(new VIRRgbwColor(dev, icon, description, descriptionValue));
	}

	/**
	 * Only PROGRAM datapoints produce a model, and their number is mapped to a text from the
	 * rgb_program_text string array.
	 */
	private void buildDeviceModelRGBWProgram(TempSqlDevice dev, Object icon) {
		if (dev.getStateType().equals("PROGRAM")) {
			String description = dev.getStateBez();
			String descriptionValue = getValueWithUnits(dev.getStateValue(), dev.getStateValueUnit());
			String[] programs = io.getResourcesTypeStringArray("rgb_program_text");
			try {
				// The value tried here already carries any unit, so a non-empty unit makes parsing
				// fail. Worked cases: "2" selects entry 2, "9" fails the range test and selects
				// entry 0, and "abc" or "2x" throws and selects entry 0.
				int iValue = Integer.parseInt(descriptionValue);
				if(iValue < 7)					
				descriptionValue = programs[iValue];
				else descriptionValue = programs[0];
			} catch (NumberFormatException e) {
				descriptionValue = programs[0];
			}
			hmViews.addObject(new HMRgbwProgram(dev, icon, description, descriptionValue));	
		}
	}

	/**
	 * Only COLOR datapoints produce a model. Device types starting with HMIPBSL switch the model
	 * into its seven-colour mode.
	 */
	private void buildDeviceModelRGBWColor(TempSqlDevice dev, Object icon) {
		if (dev.getStateType().equals("COLOR")) {
			String description = dev.getStateBez();
			String descriptionValue = getValueWithUnits(dev.getStateValue(), dev.getStateValueUnit());
			HMRgbwColor cDev = new HMRgbwColor(dev, icon, description, descriptionValue);
			if(dev.getDeviceType().startsWith("HMIPBSL"))
				cDev.setSevenColor(true);
			hmViews.addObject(cDev);	
		}
	}

	/**
	 * Worked cases: "true" or "TRUE" gives a switch showing on, "false" gives a switch showing
	 * off, "1" gives a read-only value with the rainOn text, and anything else, such as "0" or "",
	 * gives the rainOff text.
	 */
	private void buildDeviceModelRegensensor(TempSqlDevice dev, Object icon) {
		if (dev.getStateType().equals("STATE")) {
			if (dev.getStateValue().equalsIgnoreCase("true"))
				hmViews.addObject(new HMSwitch(dev, icon, io.getResourcesTypeString("on")));
			else if (dev.getStateValue().equalsIgnoreCase("false"))
					hmViews.addObject(new HMSwitch(dev, icon, io.getResourcesTypeString("off")));
				else if (dev.getStateValue().equals("1"))
						hmViews.addObject(new HMValues(dev, icon, "", io.getResourcesTypeString("rainOn"), dev.isInvert()));
					else hmViews.addObject(new HMValues(dev, icon, "", io.getResourcesTypeString("rainOff"), dev.isInvert()));
		}
	}

	/**
	 * STATE and SENSOR are treated the same way. "1" or "true" counts as active. Modem device
	 * types (prefix HMMODEM) show on/off, and all others show open/closed.
	 */
	private void buildDeviceModelSchliesser(TempSqlDevice dev, Object icon) {
		if (dev.getStateType().equals("STATE") || dev.getStateType().equals("SENSOR")) {
			if (dev.getStateValue().equals("1") || dev.getStateValue().equals("true")) {
				if (dev.getDeviceType().startsWith("HMMODEM")) {
					hmViews.addObject(new HMSwitch(dev, icon, io.getResourcesTypeString("on")));
				} else hmViews.addObject(new HMSwitch(dev, icon, io.getResourcesTypeString("open")));
			} else {
				if (dev.getDeviceType().startsWith("HMMODEM")) {
					hmViews.addObject(new HMSwitch(dev, icon, io.getResourcesTypeString("off")));
				} else hmViews.addObject(new HMSwitch(dev, icon, io.getResourcesTypeString("closed")));
			}
		}
	}

	/**
	 * Only LEVEL datapoints produce a model. The converted level is written back into the entry
	 * before the icon is chosen, so the icon and the displayed value both use the converted
	 * number.
	 */
	private void buildDeviceModelWinmatic(Context context, String packageName,
			TempSqlDevice dev) {
		if (dev.getStateType().equals("LEVEL")) {
			dev.setStateValue(Convert.getValueWinMatic(dev.getStateValue()));
            Object icon = Icon.getDeviceIcon(context, packageName, dev);
			hmViews.addObject(new HMWithSlider(dev, icon, "", getValueWithUnits(
					dev.getStateValue(), dev.getStateValueUnit())));
		}
	}

	/**
	 * Handles dimmers and blinds. Level datapoints get a slider or a read-only percentage, and
	 * blind slat levels get a second slider. The two if blocks are independent, so one call can
	 * add at most one model from each.
	 */
	private void buildDeviceModelSlider(Context context, String packageName,
			TempSqlDevice dev) {
		if (dev.getStateType().equals("LEVEL")
				|| dev.getStateType().equals("RGBW_BRIGHTNESS")) {
			HMWithSlider hm = null;
			if (deviceType == Type.diDIMMER) {
				// The level is rewritten in the entry by Convert.getFloatValueToIntString before
				// the icon and label are made, and a dimmer slider gets no STOP id.
				dev.setStateValue(Convert.getFloatValueToIntString(dev.getStateValue()));
				Object icon = Icon.getDeviceIcon(context, packageName, dev);
				hm = new HMWithSlider(dev, icon, "Level", getValueWithUnits(dev.getStateValue(), dev.getStateValueUnit()));
			} else {
				// For these two blind types the level is taken from channel 3 of the same device.
				// For example, a state name "Dev:4.LEVEL" is rewritten to "Dev:3.LEVEL" and that
				// entry's value replaces this one. The lookup returns "999" when nothing matches,
				// and in that case the own value is kept.
				if (dev.getDeviceType().equals("HMIPFROLL") || dev.getDeviceType().equals("HMIPBROLL")) {
					String newValue = getExtraValuefromStateName(dev.getStateName(), "3", "LEVEL");
					if (!newValue.equals("999"))
						dev.setStateValue(newValue);
					dev.setStateValue(Convert.getFloatValueToIntString(dev.getStateValue()));
					Object icon = Icon.getDeviceIcon(context, packageName, dev);
					// The channel 3 level datapoint itself is shown as a read-only percentage with
					// no slider. The test needs text before the colon, because a match at index 0
					// is not greater than 0.
					if (dev.getStateName().indexOf(":3.LEVEL") > 0) {
						hmViews.addObject(new HMValues(dev, icon, "Level", dev.getStateValue() + "%", dev.isInvert()));
					} else {
						hm = new HMWithSlider(dev, icon, "Level", getValueWithUnits(dev.getStateValue(), dev.getStateValueUnit()));
						// The STOP datapoint of the same channel supplies the id the slider uses
						// for stopping. It is "" when the channel has none.
						String stopIseId = getExtraId(dev.getChannelId(), "STOP");
						 hm.setStopIseId(stopIseId);
					}
				} else {
					dev.setStateValue(Convert.getFloatValueToIntString(dev.getStateValue()));
					Object icon = Icon.getDeviceIcon(context, packageName, dev);
					hm = new HMWithSlider(dev, icon, "Level", getValueWithUnits(dev.getStateValue(), dev.getStateValueUnit()));
					String stopIseId = getExtraId(dev.getChannelId(), "STOP");
					hm.setStopIseId(stopIseId);
				}
			}
			if (hm != null)
				hmViews.addObject(hm);
		}
		// Slat levels on blinds get their own slider labelled with the level_slats string. Their
		// value is converted the same way as the main level.
		if ((dev.getStateType().equals("LEVEL_SLATS") || dev.getStateType().equals("LEVEL_2")) && deviceType == Type.jaJALOUSIE) {
			String valueBezI = io.getResourcesTypeString("level_slats");
			dev.setStateValue(Convert.getFloatValueToIntString(dev.getStateValue()));
			Object icon = Icon.getDeviceIcon(context, packageName, dev);
			hmViews.addObject(new HMWithSlider(dev, icon, valueBezI, getValueWithUnits(dev.getStateValue(), dev.getStateValueUnit())));
		}
	}

	/**
	 * Only STATE produces a model. "1" or "true" shows the onto text, and anything else shows the
	 * to text. The id of the OPEN datapoint of the same channel is passed along, even though OPEN
	 * itself is in the unused list and never shown.
	 */
	private void buildDeviceModelKeyMatic(TempSqlDevice dev, Object icon) {
		if (dev.getStateType().equals("STATE")) {
			if (dev.getStateValue().equals("1") || dev.getStateValue().equals("true")) {
				hmViews.addObject(new HMKeyMatic(dev, icon, "", io.getResourcesTypeString("onto"), getExtraId(dev.getChannelId(), "OPEN")));
			} else hmViews.addObject(new HMKeyMatic(dev, icon, "", io.getResourcesTypeString("to"), getExtraId(dev.getChannelId(), "OPEN")));

		}
	}

	/**
	 * A STATE datapoint becomes an on/off switch. Every other visible datapoint of the channel
	 * becomes a door view, and all of them show the channel's DOOR_STATE rather than their own
	 * value.
	 */
	private void buildDeviceModelTorMatic(TempSqlDevice dev, Object icon) {
		if (dev.getStateType().equals("STATE")) {
			if (dev.getStateValue().equals("1") || dev.getStateValue().equals("true"))
				hmViews.addObject(new HMSwitch(dev, icon,io.getResourcesTypeString("on")));
			else hmViews.addObject(new HMSwitch(dev, icon, io.getResourcesTypeString("off")));
		}else{
			String description = io.getResourcesTypeString("state");
			String descriptionValue = io.getResourcesTypeString("tormatic_closed");
			// The entry's own value is replaced by the DOOR_STATE sibling. Worked cases: "1" open,
			// "2" ventilation, "3" unknown, and "0", any other value or "" (no DOOR_STATE in the
			// channel) keep the closed text.
			dev.setStateValue(getExtraValue(dev.getChannelId(), "DOOR_STATE"));
			if (dev.getStateValue().equals("1"))
				descriptionValue = io.getResourcesTypeString("tormatic_open");
			else if (dev.getStateValue().equals("2"))
				descriptionValue = io.getResourcesTypeString("tormatic_ventilation");
			else if (dev.getStateValue().equals("3"))
				descriptionValue = io.getResourcesTypeString("tormatic_unknown");
			
		hmViews.addObject(new HMTorMatic(dev, icon, description, descriptionValue));	
		}
	}

	/**
	 * Only STATE produces a model, with "1" or "true" shown as on and every other value as off.
	 * Light switches, sirens, gongs, cleaners and status displays all share this builder.
	 */
	private void buildDeviceModelSwitch(TempSqlDevice dev, Object icon) {
		if (dev.getStateType().equals("STATE"))
            if (dev.getStateValue().equals("1") || dev.getStateValue().equals("true"))
                hmViews.addObject(new HMSwitch(dev, icon, io.getResourcesTypeString("on")));
            else {

                    hmViews.addObject(new HMSwitch(dev, icon, io.getResourcesTypeString("off")));
                }
	}

	// heizung
	private void buildDeviceModelHeizung(TempSqlDevice dev, Object icon) {
		// STATE becomes an on/off switch, using the same rule as buildDeviceModelSwitch.
		// VALVE_STATE becomes a read-only value with its unit. Other heating state types produce
		// nothing.
		if (dev.getStateType().equals("STATE")) {
			if (dev.getStateValue().equals("1") || dev.getStateValue().equals("true"))
				hmViews.addObject(new HMSwitch(dev, icon, io.getResourcesTypeString("on")));
			else {
				hmViews.addObject(new HMSwitch(dev, icon, io.getResourcesTypeString("off")));
			}
		}else if (dev.getStateType().equals("VALVE_STATE")){
		String descriptionValue = getValueWithUnits(dev.getStateValue(),dev.getStateValueUnit());
		hmViews.addObject(new HMValues(dev, icon ,"",descriptionValue, dev.isInvert()));	
		}
	}

	// Rauchmelder
	private void buildDeviceModelRauchmelder(TempSqlDevice dev, Object icon) {
		// Only STATE produces a model. Exactly "true" shows the smoke text, and any other value,
		// including "TRUE", shows ok.
		if (dev.getStateType().equals("STATE")) {
			String bezValue = null;
			if (dev.getStateValue().equals("true"))
				bezValue = io.getResourcesTypeString("smoke");
			else bezValue = io.getResourcesTypeString("ok");
			hmViews.addObject(new HMValues(dev, icon, "", bezValue, dev.isInvert()));
		}
	}

	// WasserMelder
	private void buildDeviceModelWassermelder(TempSqlDevice dev, Object icon) {
		// STATE is a three-level number: "1" humid, "2" wet, anything else dry. TIME_STATE is a
		// boolean where "true" or "TRUE" means wet, and any other value, "True" included, means
		// dry.
		if (dev.getStateType().equals("STATE") || dev.getStateType().equals("TIME_STATE")) {
			String bezValue = null;
			if (dev.getStateType().equals("STATE")){
			if (dev.getStateValue().equals("1"))
				bezValue = io.getResourcesTypeString("humid");
			else if (dev.getStateValue().equals("2"))
				bezValue = io.getResourcesTypeString("wet");
			else bezValue = io.getResourcesTypeString("dry");
			}else {
				if (dev.getStateValue().equals("true") | dev.getStateValue().equals("TRUE"))
					bezValue = io.getResourcesTypeString("wet");
				else bezValue = io.getResourcesTypeString("dry");
			}
			hmViews.addObject(new HMValues(dev, icon, "", bezValue, dev.isInvert()));
		}
	}

	// Luftsensor
	private void buildDeviceModelLuftSensor(TempSqlDevice dev, Object icon) {
		// Every visible datapoint of an air sensor channel produces a model. For STATE the value
		// is replaced by a level text ("1" increased, "2" increased2, otherwise normal). Any other
		// state type keeps its own value and gets the particulate, temperature and humidity
		// siblings of the channel as extras.
		String description = dev.getStateBez();
		String descriptionValue = getValueWithUnits(dev.getStateValue(), dev.getStateValueUnit());
		HMValues hm = new HMValues(dev, icon, description, descriptionValue,
				dev.isInvert());
		if (dev.getStateType().equals("STATE")) {
			if (dev.getStateValue().equals("1"))
				hm.setDescriptionValue(io.getResourcesTypeString("increased"));
			else if (dev.getStateValue().equals("2"))
				hm.setDescriptionValue(io.getResourcesTypeString("increased2"));
			else hm.setDescriptionValue(io.getResourcesTypeString("normal"));

		}else{
			addExtraBezAndValue(dev, hm, "number_concentration_pm_10",	"NUMBER_CONCENTRATION_PM_10");
			addExtraBezAndValue(dev, hm, "number_concentration_pm_2_5", "NUMBER_CONCENTRATION_PM_2_5");
			addExtraBezAndValue(dev, hm, "mass_concentration_pm_1",	"MASS_CONCENTRATION_PM_1");
			addExtraBezAndValue(dev, hm, "mass_concentration_pm_10", "MASS_CONCENTRATION_PM_10");
			addExtraBezAndValue(dev, hm, "mass_concentration_pm_2_5", "MASS_CONCENTRATION_PM_2_5");
			addExtraBezAndValue(dev, hm, "temperature", "ACTUAL_TEMPERATURE");
			addExtraBezAndValue(dev, hm, "humidity", "HUMIDITY");

		}

		hmViews.addObject(hm);
	}

	// Tilt Sensor
	private void buildDeviceModelTiltSensor(TempSqlDevice dev, Object icon) {
		// Only STATE produces a model. Exactly "true" shows the onto text and any other value
		// shows the to text.
		if (dev.getStateType().equals("STATE")) {
			String descriptionValue = getValueWithUnits(dev.getStateValue(), dev.getStateValueUnit());
			if (dev.getStateValue().equals("true"))
				descriptionValue = io.getResourcesTypeString("onto");
			else descriptionValue = io.getResourcesTypeString("to");
			hmViews.addObject(new HMValues(dev, icon, "", descriptionValue, dev.isInvert()));
		}
	}

	// Windows Bewegungsmelder
	private void buildDeviceModelWindowsBewegungsmelder(TempSqlDevice dev,
			Object icon) {
		// MOTION and PRESENCE_DETECTION_STATE are both shown as motion, with the brightness and
		// illumination siblings of the channel added as extras.
		if (dev.getStateType().equals("MOTION")
				|| dev.getStateType().equals("PRESENCE_DETECTION_STATE")) {
			String description = dev.getStateBez();
			String descriptionValue = getValueWithUnits(dev.getStateValue(), dev.getStateValueUnit());
			HMValues hm = new HMValues(dev, icon, description, descriptionValue, dev.isInvert());
			hm.setDescription(io.getResourcesTypeString("motion"));
			// The compared value carries the unit, so the motion-detected text only appears when
			// the unit is empty and the value is "true" in any letter case.
			if (descriptionValue.equalsIgnoreCase("true"))
				hm.setDescriptionValue(io.getResourcesTypeString("motion_detected"));
			else hm.setDescriptionValue(io.getResourcesTypeString("motion_no"));
			addExtraBezAndValue(dev, hm, "brightness", "BRIGHTNESS");
			addExtraBezAndValue(dev, hm, "illumination", "ILLUMINATION");
			addExtraBezAndValue(dev, hm, "illumination_status", "ILLUMINATION_STATUS");
			addExtraBezAndValue(dev, hm, "current_illumination", "CURRENT_ILLUMINATION");
			addExtraBezAndValue(dev, hm, "current_illumination_status", "CURRENT_ILLUMINATION_STATUS");
			hmViews.addObject(hm);
		}
	}

	/**
	 * The label is looked up as a string resource by key, falling back to the key itself when the
	 * lookup returns null. The value is trimmed to characterLength, and the unit comes from the
	 * same channel. An exception from the lookup is logged and the key itself is used as the label.
	 */
	private void addExtraBezAndValue(TempSqlDevice dev, HMValues hm, String string,String type) {
		try {
		String s = io.getResourcesTypeString(string);
		if (s == null)
			s = string;
		hm.addExtraBezAndValue(s,Convert.kuerzeValue(getExtraValue(dev.getChannelId(), type), characterLength), getExtraUnit(dev.getChannelId(), type));

		}catch (Exception e) {
			Log.i(LOG_TAG,"kein Wert für " +dev.getStateName() + "/" + dev.getStateType()+ " in string.xml");
			hm.addExtraBezAndValue(string,Convert.kuerzeValue(getExtraValue(dev.getChannelId(), type), characterLength), getExtraUnit(dev.getChannelId(), type));
		}
	}

	// Drehgriff
	private void buildDeviceModelDrehgriff(boolean isOpenWindows,
			TempSqlDevice dev, Object icon) {
		// Value "1" shows Gekippt and "2" shows Offen, both always shown with the datapoint's
		// label. Any other value shows Zu, with an empty label, and only when isOpenWindows is
		// false.
		if (dev.getStateType().equalsIgnoreCase("STATE")){
			String description = dev.getStateBez();
			String descriptionValue = getValueWithUnits(dev.getStateValue(), dev.getStateValueUnit());
			if (dev.getStateValue().equals("1"))
				descriptionValue = "Gekippt";
			else if (dev.getStateValue().equals("2"))
				descriptionValue = "Offen";
			else descriptionValue = "Zu";
			if (dev.getStateValue().equals("1") || dev.getStateValue().equals("2")) {
				hmViews.addObject(new HMValues(dev, icon, description, descriptionValue, dev.isInvert()));
			}else	if (!isOpenWindows)
				hmViews.addObject(new HMValues(dev, icon, "", descriptionValue, dev.isInvert()));
			
		}
	}

	// Fenster
	private void buildDeviceModelFenster(boolean isOpenWindows,
			TempSqlDevice dev, Object icon) {
		// By now buildDatapoints has applied any inversion and turned "0"/"1" into "false"/"true".
		// For example, a raw "1" on an inverted sensor becomes "0" and then "false". A true value
		// is always shown with the onto text. Anything else is shown with the to text only when
		// isOpenWindows is false.
		if (dev.getStateType().equals("STATE")) {
			String descriptionValue;
			if (dev.getStateValue().equalsIgnoreCase("true")){
				descriptionValue = io.getResourcesTypeString("onto"); 
				hmViews.addObject(new HMValues(dev, icon, "", descriptionValue, dev.isInvert()));
			}else if (!isOpenWindows) {
				descriptionValue = io.getResourcesTypeString("to");
				hmViews.addObject(new HMValues(dev, icon, "", descriptionValue, dev.isInvert()));
			}
		}
	}

	// Klima und Temperatur
	private void buildDeviceModelKlimaAndTemperature(TempSqlDevice dev, Object icon) {
			// Dispatches on the state type for temperature, climate and radiator-thermostat
			// channels. Each branch reads sibling datapoints of the same channel, and state types
			// matching no branch produce nothing.
			Log.i(LOG_TAG, "Code 1");
		// On radiator thermostats, valve state and temperature datapoints get no model of their
		// own. Their values appear as extras on the set-temperature model built further down.
		if (dev.getStateType().equals("VALVE_STATE")
				&& (deviceType == Type.rtHEIZUNGSTELLER_NEU || deviceType == Type.rtHEIZUNGSTELLER_HMIP)) {
			Log.i(LOG_TAG, "Code 2");
		} else if (dev.getStateType().equals("TEMPERATURE")
				|| dev.getStateType().equals("ACTUAL_TEMPERATURE")) {
			if (deviceType == Type.rtHEIZUNGSTELLER_NEU || deviceType == Type.rtHEIZUNGSTELLER_HMIP) {
			}else{
				Log.i(LOG_TAG, "Code 3");
				// The temperature model is created without an icon, and the icon is set once all
				// extras are added. HUMIDITY and ACTUAL_HUMIDITY are both looked up under the same
				// label, so a channel that has only one of them gets an empty value in the other
				// row.
				HMTemperatur hm = new HMTemperatur(dev, null, Convert.getValueTemperatur(dev.getStateValue()), null, null,null);
				hm.addExtraBezAndValue(dev.getStateBez(), "<b>" + Convert.getValueTemperatur(dev.getStateValue()) + "</b>", "");
				hm.addExtraBezAndValue(io.getResourcesTypeString("humidity"), Convert.kuerzeValue(getExtraValue(dev.getChannelId(), "HUMIDITY"), characterLength), "%");
				hm.addExtraBezAndValue(io.getResourcesTypeString("humidity"), Convert.kuerzeValue(getExtraValue(dev.getChannelId(), "ACTUAL_HUMIDITY"),characterLength), "%");
				hm.addExtraBezAndValue(io.getResourcesTypeString("power"), Convert.kuerzeValue(getExtraValue(dev.getChannelId(), "HEATER_STATE"),characterLength), "");
				hm.addExtraBezAndValue(io.getResourcesTypeString("raining"), Convert.kuerzeValue(getExtraValue(dev.getChannelId(), "RAINING"), characterLength), "");
				hm.addExtraBezAndValue(io.getResourcesTypeString("airPressure"), Convert.kuerzeValue(getExtraValue(dev.getChannelId(), "AIR_PRESSURE"), characterLength), "");
				hm.addExtraBezAndValue("Temp. MIN 24h", Convert.getValueTemperatur(getExtraValue(dev.getChannelId(), "TEMP_MIN_24H")), "");
				hm.addExtraBezAndValue("Temp. MAX 24h", Convert.getValueTemperatur(getExtraValue(dev.getChannelId(), "TEMP_MAX_24H")), "");
				hm.addExtraBezAndValue(io.getResourcesTypeString("dewPoint"), Convert.getValueTemperatur(getExtraValue(dev.getChannelId(),"DEW_POINT")), "");
				hm.addExtraBezAndValue(io.getResourcesTypeString("absHumidity"),Convert.kuerzeValue(getExtraValue(dev.getChannelId(), "ABS_HUMIDITY"),characterLength), "%");
				hm.addExtraBezAndValue("Luftf. MIN 24h", Convert.kuerzeValue(getExtraValue(dev.getChannelId(), "HUM_MIN_24H"),characterLength), "%");
				hm.addExtraBezAndValue("Luftf. MAX 24h", Convert.kuerzeValue(getExtraValue(dev.getChannelId(), "HUM_MAX_24H"),characterLength), "%");
				hm.setIcon(Icon.getDeviceIcon(context, packageName, dev));
				hm.addExtraBezAndValue(io.getResourcesTypeString("brightness"),Convert.kuerzeValue(getExtraValue(dev.getChannelId(),"BRIGHTNESS"), characterLength),getExtraUnit(dev.getChannelId(), "BRIGHTNESS"));
				hmViews.addObject(hm);	
			}
		} else if (dev.getStateType().equals("SETPOINT")) {
			 // A SETPOINT datapoint becomes a climate view built from its own value, converted
			 // once for the control and once as a temperature text.
			 Object deviceIcon = Icon.getDeviceIcon(context, packageName, dev);
			 
			 Log.i(LOG_TAG, "Code 4");
			 hmViews.addObject(new HMKlima(dev, deviceIcon,
			 Convert.getValueKlima(dev.getStateValue()),
			 dev.getStateBez(),
			 Convert.getValueTemperatur(dev.getStateValue())));
		} else if (dev.getStateType().equals("SET_TEMPERATURE")
				|| dev.getStateType().equals("SET_POINT_TEMPERATURE")) {
			// The set-temperature model shows the channel's ACTUAL_TEMPERATURE as its main value.
			// The set point itself appears as an extra row, followed by humidity, valve position,
			// boost state and control mode.
			HMKlima hm = new HMKlima(dev, icon, Convert.getValueKlima(dev.getStateValue()), null, null);
			hm.setDescription(io.getResourcesTypeString("temperature"));
			hm.setDescriptionValue("<b>" + Convert.getValueTemperatur(getExtraValue(dev.getChannelId(), "ACTUAL_TEMPERATURE")) + "</b>");
			hm.addExtraBezAndValue(io.getResourcesTypeString("humidity"), Convert.kuerzeValue(getExtraValue(dev.getChannelId(), "HUMIDITY"), characterLength), "%");
			hm.addExtraBezAndValue(io.getResourcesTypeString("humidity"), Convert.kuerzeValue(getExtraValue(dev.getChannelId(), "ACTUAL_HUMIDITY"), characterLength), "%");
			hm.addExtraBezAndValue(dev.getStateBez(), Convert.getValueTemperatur(dev.getStateValue()), "");
			// HmIP thermostats report the valve position as LEVEL, converted to a whole-number
			// string. Other thermostats read VALVE_STATE unchanged. Both are shown with "%".
			if (deviceType == Type.rtHEIZUNGSTELLER_HMIP) {
				String level = getExtraValue(dev.getChannelId(), "LEVEL");
				level = Convert.getFloatValueToIntString(level);
				hm.addExtraBezAndValue(io.getResourcesTypeString("valve_state"), level, "%");
			} else
				hm.addExtraBezAndValue(io.getResourcesTypeString("valve_state"), getExtraValue(dev.getChannelId(), "VALVE_STATE"), "%");
			hm.addExtraBezAndValue(io.getResourcesTypeString("boost_state"), getExtraValueWithUnit(dev.getChannelId(), "BOOST_STATE"), "");
			// The control mode value is fetched with its unit attached and then turned into text
			// by Convert.getTextOfControlMode.
			hm.addExtraBezAndValue(io.getResourcesTypeString("control_mode"), Convert.getTextOfControlMode(getExtraValueWithUnit(dev.getChannelId(), "CONTROL_MODE")), "");
			hm.setIcon(Icon.getDeviceIcon(context, packageName, dev));
			hmViews.addObject(hm);
		} else if (dev.getStateType().equals("RAINING")) {
			// "1" or "true" shows yes and anything else shows no. All three rain counter names are
			// added as extras, and each is shortened and gets the unit of its own datapoint.
			String description = dev.getStateBez();
			String descriptionValue;
			if (dev.getStateValue().equals("1")
					|| dev.getStateValue().equals("true"))
				descriptionValue = io.getResourcesTypeString("yes");
			else descriptionValue = io.getResourcesTypeString("no");
			HMValues hm = new HMValues(dev, icon, description,
					descriptionValue, dev.isInvert());
			hm.addExtraBezAndValue(io.getResourcesTypeString("rainCounter"),
					Convert.kuerzeValue(
							getExtraValue(dev.getChannelId(), "RAIN_CTR"),
							characterLength), getExtraUnit(dev.getChannelId(),
							"RAIN_CTR"));
			hm.addExtraBezAndValue(io.getResourcesTypeString("rainCounter"),
					Convert.kuerzeValue(
							getExtraValue(dev.getChannelId(), "RAIN_COUNTER"),
							characterLength), getExtraUnit(dev.getChannelId(),
							"RAIN_COUNTER"));
			hm.addExtraBezAndValue(
					io.getResourcesTypeString("rainCounter") + " 24h",
					Convert.kuerzeValue(
							getExtraValue(dev.getChannelId(), "RAIN_CTR_24H"),
							characterLength), getExtraUnit(dev.getChannelId(),
							"RAIN_CTR_24H"));
			hmViews.addObject(hm);
		} else if (dev.getStateType().equals("WIND_SPEED")) {
			// Builds a multi-line label and value joined by <br>. Each sibling that exists adds
			// one label line and one value line at matching positions. For example, speed "12"
			// with a WIND_DIR of "180" gives a label of the form "speed<br>windDirection" and a
			// value of "12<br>180".
			String description = dev.getStateBez();
			String descriptionValue = dev.getStateValue();
			String s = getExtraValue(dev.getChannelId(), "WIND_DIR");
			if (!s.equals("")) {
				description = description + "<br>"+ io.getResourcesTypeString("windDirection");
				descriptionValue = descriptionValue + "<br>"+ Convert.kuerzeValue(s, characterLength);
			}
			s = getExtraValue(dev.getChannelId(), "WIND_DIRECTION");
			if (!s.equals("")) {
				description = description + "<br>"+ io.getResourcesTypeString("windDirection");
				// WIND_DIRECTION goes through Convert.getWindDirection, while the WIND_DIR value
				// is only shortened.
				descriptionValue = descriptionValue + "<br>"+ Convert.getWindDirection(context, s, packageName);
			}
			s = getExtraValue(dev.getChannelId(), "WIND_MAX_24H");
			if (!s.equals("")) {
				description = description + "<br>"+ io.getResourcesTypeString("windSpeed") + " 24h";
				descriptionValue = descriptionValue + "<br>"+ Convert.kuerzeValue(s, characterLength);
			}
			s = getExtraValue(dev.getChannelId(), "WIND_DIR_RANGE");
			if (!s.equals("")) {
				description = description + "<br>"+ io.getResourcesTypeString("windDirectionRange");
				descriptionValue = descriptionValue + "<br>"+ Convert.kuerzeValue(s, characterLength);
			}
			s = getExtraValue(dev.getChannelId(), "WIND_DIRECTION_RANGE");
			if (!s.equals("")) {
				description = description + "<br>"+ io.getResourcesTypeString("windDirectionRange");
				descriptionValue = descriptionValue + "<br>"+ Convert.kuerzeValue(s, characterLength);
			}
			hmViews.addObject(new HMValues(dev, icon, description,
					descriptionValue, dev.isInvert()));
		} else if (dev.getStateType().equals("SUNSHINEDURATION")
				|| dev.getStateType().equals("CURRENT_ILLUMINATION")
				|| dev.getStateType().equals("LUX")) {
			// The value is shortened and then the unit is appended with no separator. The label is
			// chosen by state type: sunshineDuration, illumination, or "Lux" for LUX.
			// Illumination, its MAX and MIN and the brightness siblings are added as extras.
			String description = dev.getStateBez();
			String descriptionValue = Convert.kuerzeValue(dev.getStateValue(),
					characterLength) + dev.getStateValueUnit();

			if (dev.getStateType().equals("SUNSHINEDURATION"))
				description = io.getResourcesTypeString("sunshineDuration");
			else if(dev.getStateType().equals("CURRENT_ILLUMINATION")
					|| dev.getStateType().equals("ILLUMINATION"))
				description = io.getResourcesTypeString("illumination");
				else description = "Lux";
			
			HMValues hm = new HMValues(dev, icon, description, descriptionValue, dev.isInvert());
			if(!dev.getStateType().equals("ILLUMINATION"))
				hm.addExtraBezAndValue(io.getResourcesTypeString("illumination"),Convert.kuerzeValue(getExtraValue(dev.getChannelId(), "ILLUMINATION"),characterLength)
							,getExtraUnit(dev.getChannelId(), "ILLUMINATION"));
			
			hm.addExtraBezAndValue(io.getResourcesTypeString("illumination")+ " MAX",
					Convert.kuerzeValue(getExtraValue(dev.getChannelId(), "HIGHEST_ILLUMINATION"),characterLength),
					getExtraUnit(dev.getChannelId(), "HIGHEST_ILLUMINATION"));
			
			hm.addExtraBezAndValue(io.getResourcesTypeString("illumination")+ " MIN",
					Convert.kuerzeValue(getExtraValue(dev.getChannelId(), "LOWEST_ILLUMINATION"),characterLength),
					getExtraUnit(dev.getChannelId(), "LOWEST_ILLUMINATION"));
			
			addExtraBezAndValue(dev, hm, "brightness", "BRIGHTNESS");
			
			hmViews.addObject(hm);
					
		} else if (dev.getStateType().equals("BRIGHTNESS_WEST")) {
			// The west brightness is the first line. North, south and east each add a label line
			// and a value line only when the channel has that datapoint.
			String description = dev.getStateBez();
			String descriptionValue = dev.getStateValue();
			description = io.getResourcesTypeString("brightness_west");
			descriptionValue = Convert.kuerzeValue(descriptionValue, characterLength);
			String s = getExtraValue(dev.getChannelId(), "BRIGHTNESS_NORTH");
			if (!s.equals("")) {
				description = description + "<br>"+ io.getResourcesTypeString("brightness_north");
				descriptionValue = descriptionValue + "<br>"
						+ Convert.kuerzeValue(s, characterLength);
			}
			s = getExtraValue(dev.getChannelId(), "BRIGHTNESS_SOUTH");
			if (!s.equals("")) {
				description = description + "<br>"+ io.getResourcesTypeString("brightness_south");
				descriptionValue = descriptionValue + "<br>"+ Convert.kuerzeValue(s, characterLength);
			}
			s = getExtraValue(dev.getChannelId(), "BRIGHTNESS_EAST");
			if (!s.equals("")) {
				description = description + "<br>"+ io.getResourcesTypeString("brightness_east");
				descriptionValue = descriptionValue + "<br>"+ Convert.kuerzeValue(s, characterLength);
			}
			hmViews.addObject(new HMValues(dev, icon, description, descriptionValue, dev.isInvert()));
		} else if (dev.getStateType().equals("UNI_PRESSURE")) {
			// Air pressure is shown shortened to characterLength with the airPressure label and no
			// unit appended.
			String description = dev.getStateBez();
			String descriptionValue = dev.getStateValue();
			description = io.getResourcesTypeString("airPressure");
			descriptionValue = Convert.kuerzeValue(descriptionValue,characterLength);

			hmViews.addObject(new HMValues(dev, icon, description,
					descriptionValue, dev.isInvert()));
		}
		Log.i(LOG_TAG, "Code 5");
	}

	/**
	 * Turns "0" into "false" and "1" into "true", and returns any other text, for example "2" or
	 * "true", unchanged.
	 */
	private String convertStringNumberTOStringBoolean(String in) {
		if (in.equals("0"))
			in = "false";
		else if (in.equals("1"))
			in = "true";

		return in;
	}

	/**
	 * Static, so other classes can invert a value without an instance. Only values of closer and
	 * window types are swapped: true/false and TRUE/FALSE keep their case, and 0/1 are exchanged.
	 * Any other value, such as "2", and every other device type pass through unchanged.
	 */
	public static String invertValue(String inputValue, String deviceType,
									 String stateType) {
		if (DeviceType.getType(deviceType, stateType) == DeviceType.Type.siSCHLIESSER
				|| DeviceType.getType(deviceType, stateType) == DeviceType.Type.feFENSTER) {
			if (inputValue.equals("true"))
				inputValue = "false";
			else if (inputValue.equals("false"))
				inputValue = "true";
			else if (inputValue.equals("TRUE"))
				inputValue = "FALSE";
			else if (inputValue.equals("FALSE"))
				inputValue = "TRUE";
			else if (inputValue.equals("0"))
				inputValue = "1";
			else if (inputValue.equals("1"))
				inputValue = "0";
		}
		return inputValue;
	}

	/**
	 * Rewrites the entry's label (stateBez) and value in place before any model is built.
	 * Inversion comes first, so the boolean and numeric conversions that follow act on the
	 * inverted value. State types matching no branch get their type name as the label.
	 */
	private void buildDatapoints(Context context, int characterLength,
			String packageName, TempSqlDevice dev) {
		if (dev.isInvert()) {
			dev.setStateValue(invertValue(dev.getStateValue(),
					dev.getDeviceType(), dev.getStateType()));
		}		
		// Only the label changes for pressure. The value is left for the builder to shorten.
		if (dev.getStateType().equals("AIR_PRESSURE")
				|| dev.getStateType().equals("UNI_PRESSURE"))
			dev.setStateBez(io.getResourcesTypeString("airPressure"));
		else if (dev.getStateType().equals("ABS_HUMIDITY")) {
			dev.setStateBez(io.getResourcesTypeString("absHumidity"));
			dev.setStateValue(Convert.kuerzeValue(dev.getStateValue(),
					characterLength));
		} else if (dev.getStateType().equals("ARMSTATE")) {
			// The numeric arm state is replaced by a state name: "1" EXTSENS_ARMED, "2"
			// ALLSENS_ARMED, "3" ALARM_BLOCKED, and any other value DISARMED.
			if (dev.getStateValue().equals("1"))
				dev.setStateValue("EXTSENS_ARMED");
			else if (dev.getStateValue().equals("2"))
				dev.setStateValue("ALLSENS_ARMED");
			else if (dev.getStateValue().equals("3"))
				dev.setStateValue("ALARM_BLOCKED");
			else dev.setStateValue("DISARMED");

		} else if (dev.getStateType().equals("BRIGHTNESS")
				|| dev.getStateType().equals("BRIGHTNESS_WEST")
				|| dev.getStateType().equals("BRIGHTNESS_EAST")
				|| dev.getStateType().equals("BRIGHTNESS_SOUTH")
				|| dev.getStateType().equals("BRIGHTNESS_NORTH"))
			dev.setStateBez(io.getResourcesTypeString("brightness"));
		else if (dev.getStateType().equals("COUNTER")) {
			dev.setStateBez("Counter");
		} else if (dev.getStateType().equals("COLOR")) {
			dev.setStateBez(io.getResourcesTypeString("color"));
		} else if (dev.getStateType().equals("CURRENT")) {
			dev.setStateBez(io.getResourcesTypeString("current"));
			dev.setStateValue(Convert.kuerzeValue(dev.getStateValue(),
					characterLength));
		} else if (dev.getStateType().equals("CURRENT_PASSAGE_DIRECTION")) {
			dev.setStateBez(io.getResourcesTypeString("current_passage_direction"));
		} else if (dev.getStateType().equals("CONCENTRATION")) {
			dev.setStateBez(io.getResourcesTypeString("concentration"));
			dev.setStateValue(Convert.kuerzeValue(dev.getStateValue(),
					characterLength));
		} else if (dev.getStateType().equals("NUMBER_CONCENTRATION_PM_1")) {
			dev.setStateBez(io.getResourcesTypeString("number_concentration_pm_1"));
			dev.setStateValue(Convert.kuerzeValue(dev.getStateValue(),
					characterLength));
		} else if (dev.getStateType().equals("DEW_POINT"))
			dev.setStateBez(io.getResourcesTypeString("dewPoint"));
		else if (dev.getStateType().equals("ENERGY_COUNTER")) {
			// Energy counters get their label and, for Wh values, possible scaling to kWh in
			// fetchEnerEnergyCounter.
			fetchEnerEnergyCounter(characterLength, dev);
		} else if (dev.getStateType().equals("FILLING_LEVEL"))
			dev.setStateValue(Convert.kuerzeValue(dev.getStateValue(),
					characterLength));
		else if (dev.getStateType().equals("GAS_ENERGY_COUNTER"))
			dev.setStateBez(io.getResourcesTypeString("gas_energy_counter"));
		else if (dev.getStateType().equals("GAS_POWER"))
			dev.setStateBez(io.getResourcesTypeString("gas_power"));
		else if (dev.getStateType().equals("HUMIDITY")
				|| dev.getStateType().equals("ACTUAL_HUMIDITY")){
			dev.setStateBez(io.getResourcesTypeString("humidity"));
			dev.setStateValue(Convert.kuerzeValue(dev.getStateValue(),characterLength));
		}
		else if (dev.getStateType().equals("HUM_MIN_24H")) {
			dev.setStateBez("Luftf. MIN 24h");
			dev.setStateValue(Convert.kuerzeValue(dev.getStateValue(),
					characterLength));
		} else if (dev.getStateType().equals("HUM_MAX_24H")) {
			dev.setStateBez("Luftf. MAX 24h ");
			dev.setStateValue(Convert.kuerzeValue(dev.getStateValue(),
					characterLength));
		} else if (dev.getStateType().equals("LAST_VALUE"))
			dev.setStateBez("Last Value");
		else if (dev.getStateType().equals("LAST_TICKS"))
			dev.setStateBez("Last Ticks");
		else if (dev.getStateType().equals("LAST_PASSAGE_DIRECTION")) {
			dev.setStateBez(io.getResourcesTypeString("last_passage_direction"));
		} else if (dev.getStateType().equals("LED_STATUS")) {
			dev.setStateValue(Convert.kuerzeValue(dev.getStateValue(),
					characterLength));
		} else if (dev.getStateType().equals("LOWBAT")) {
			// The battery value is replaced by a text: exactly "true" becomes the empty text, and
			// anything else becomes full. The battery check in buildDeviceModel looks at the state
			// type, not the value, so it still recognises the entry.
			dev.setStateBez(io.getResourcesTypeString("battery"));
			if (dev.getStateValue().equals("true"))
				dev.setStateValue(io.getResourcesTypeString("empty"));
			else dev.setStateValue(io.getResourcesTypeString("full"));
		} else if (dev.getStateType().equals("LUX")) {
			dev.setStateBez("Lux");
		} else if (dev.getStateType().equals("MEAN5MINUTES")) {
			dev.setStateBez("Mean 5 Minutes");
			dev.setStateValue(Convert.kuerzeValue(dev.getStateValue(),
					characterLength));
		} else if (dev.getStateType().equals("MAX_1H")) {
			dev.setStateBez("Max 1h");
			dev.setStateValue(Convert.kuerzeValue(dev.getStateValue(),
					characterLength));
		} else if (dev.getStateType().equals("MAX_24H")) {
			dev.setStateBez("Max 24h");
			dev.setStateValue(Convert.kuerzeValue(dev.getStateValue(),
					characterLength));
		} else if (dev.getStateType().equals("MAX_168H")) {
			dev.setStateBez("Max 168h");
			dev.setStateValue(Convert.kuerzeValue(dev.getStateValue(),
					characterLength));
		} else if (dev.getStateType().equals("MIN_1H")) {
			dev.setStateBez("Min 1h");
			dev.setStateValue(Convert.kuerzeValue(dev.getStateValue(),
					characterLength));
		} else if (dev.getStateType().equals("MIN_24H")) {
			dev.setStateBez("Min 24h");
			dev.setStateValue(Convert.kuerzeValue(dev.getStateValue(),
					characterLength));
		} else if (dev.getStateType().equals("Min_168H")) {
			dev.setStateBez("Min 168h");
			dev.setStateValue(Convert.kuerzeValue(dev.getStateValue(),
					characterLength));
		} else if (dev.getStateType().equals("MISS_1H")) {
			dev.setStateBez("Miss 1h");
			dev.setStateValue(Convert.kuerzeValue(dev.getStateValue(),
					characterLength));
		} else if (dev.getStateType().equals("MISS_24H")) {
			dev.setStateBez("Miss 24h");
			dev.setStateValue(Convert.kuerzeValue(dev.getStateValue(),
					characterLength));
		} else if (dev.getStateType().equals("MISS_168H")) {
			dev.setStateBez("Miss 168h");
			dev.setStateValue(Convert.kuerzeValue(dev.getStateValue(),
					characterLength));
		} else if (dev.getStateType().equals("METER")) {
			dev.setStateBez("Meter");
			dev.setStateValue(Convert.kuerzeValue(dev.getStateValue(),
					characterLength));
		} else if (dev.getStateType().equals("MOTION")) {
			// MOTION keeps its name and value unchanged
		} else if (dev.getStateType().equals("PERCENT_ON_1H")) {
			dev.setStateBez("Percent on 1h");
			dev.setStateValue(Convert.kuerzeValue(dev.getStateValue(),
					characterLength));
		} else if (dev.getStateType().equals("PERCENT_ON_24H")) {
			dev.setStateBez("Percent on 24h");
			dev.setStateValue(Convert.kuerzeValue(dev.getStateValue(),
					characterLength));
		} else if (dev.getStateType().equals("PERCENT_ON_168H")) {
			dev.setStateBez("Percent on 168h");
			dev.setStateValue(Convert.kuerzeValue(dev.getStateValue(),
					characterLength));
		} else if (dev.getStateType().equals("PERCENT_OFF_1H")) {
			dev.setStateBez("Percent off 1h");
			dev.setStateValue(Convert.kuerzeValue(dev.getStateValue(),
					characterLength));
		} else if (dev.getStateType().equals("PERCENT_OFF_24H")) {
			dev.setStateBez("Percent off 24h");
			dev.setStateValue(Convert.kuerzeValue(dev.getStateValue(),
					characterLength));
		} else if (dev.getStateType().equals("PERCENT_OFF_168H")) {
			dev.setStateBez("Percent off 168h");
			dev.setStateValue(Convert.kuerzeValue(dev.getStateValue(),
					characterLength));
		} else if (dev.getStateType().equals("PERCENT_ON_1H")) {
			dev.setStateBez("Percent on 1h");
			dev.setStateValue(Convert.kuerzeValue(dev.getStateValue(),
					characterLength));
		} else if (dev.getStateType().equals("POWER"))
			dev.setStateBez(io.getResourcesTypeString("power"));
		else if (dev.getStateType().equals("PROGRAM"))
			dev.setStateBez(io.getResourcesTypeString("program"));
		else if (dev.getStateType().equals("PASSAGE_COUNTER_OVERFLOW"))
			dev.setStateBez(io.getResourcesTypeString("passage_counter_overflow"));
		else if (dev.getStateType().equals("PASSAGE_COUNTER_VALUE")) {
			dev.setStateBez(io.getResourcesTypeString("passage_counter"));
		} else if (dev.getStateType().equals("RAINING"))
			dev.setStateBez(io.getResourcesTypeString("raining"));
		else if (dev.getStateType().equals("RAIN_COUNTER")
				|| dev.getStateType().equals("RAIN_CTR")
				|| dev.getStateType().equals("RAIN_CTR_24H")) {
			if (dev.getStateType().equals("RAIN_CTR_24H"))
				dev.setStateBez(io.getResourcesTypeString("rainCounter") + " 24h");
			else dev.setStateBez(io.getResourcesTypeString("rainCounter"));
			dev.setStateValue(Convert.kuerzeValue(dev.getStateValue(),
					characterLength));
		} else if (dev.getStateType().equals("RGB")
				|| dev.getStateType().equals("RGBW")) {
			dev.setStateBez(io.getResourcesTypeString("color"));
		} else if (dev.getStateType().equals("STATE")) {
			// Window states arrive as "0"/"1" or as booleans. The numeric form is turned into a
			// boolean before shortening so the window builder only has to test "true". This relies
			// on deviceType having been set for this entry in greateDevice.
			if (deviceType.equals(DeviceType.Type.feFENSTER))
				dev.setStateValue(convertStringNumberTOStringBoolean(dev
						.getStateValue()));
			dev.setStateBez(io.getResourcesTypeString("state"));
			dev.setStateValue(Convert.kuerzeValue(dev.getStateValue(),
					characterLength));
		} else if (dev.getStateType().equals("SETPOINT")
				|| dev.getStateType().equals("SET_TEMPERATURE")
				|| dev.getStateType().equals("SET_POINT_TEMPERATURE")) {
			dev.setStateBez("Soll");
		} else if (dev.getStateType().equals("SUNSHINEDURATION")) {
			dev.setStateBez(io.getResourcesTypeString("sunshineDuration"));
		} else if (dev.getStateType().equals("SUM")) {
			dev.setStateBez("Sum ");
			dev.setStateValue(Convert.kuerzeValue(dev.getStateValue(),
					characterLength));
		} else if (dev.getStateType().equals("SUM_1H")) {
			dev.setStateBez("Sum 1h");
			dev.setStateValue(Convert.kuerzeValue(dev.getStateValue(),
					characterLength));
		} else if (dev.getStateType().equals("SUM_24H")) {
			dev.setStateBez("Sum 24h");
			dev.setStateValue(Convert.kuerzeValue(dev.getStateValue(),
					characterLength));
		} else if (dev.getStateType().equals("SUM_168H")) {
			dev.setStateBez("Sum 168h");
			dev.setStateValue(Convert.kuerzeValue(dev.getStateValue(),
					characterLength));
		} else if (dev.getStateType().equals("SWITCH_1H")) {
			dev.setStateBez("Switch 1h");
			dev.setStateValue(Convert.kuerzeValue(dev.getStateValue(),
					characterLength));
		} else if (dev.getStateType().equals("SWITCH_24H")) {
			dev.setStateBez("Switch 24h");
			dev.setStateValue(Convert.kuerzeValue(dev.getStateValue(),
					characterLength));
		} else if (dev.getStateType().equals("SWITCH_168H")) {
			dev.setStateBez("Switch 168h");
			dev.setStateValue(Convert.kuerzeValue(dev.getStateValue(),
					characterLength));
		} else if (dev.getStateType().equals("TEMPERATURE")
				|| dev.getStateType().equals("ACTUAL_TEMPERATURE")) {
			dev.setStateBez(io.getResourcesTypeString("temperature"));
			dev.setStateValue(Convert.getValueTemperatur(dev.getStateValue()));
		} else if (dev.getStateType().equals("TIME_ON")) {
			dev.setStateBez("Time on");
			dev.setStateValue(Convert.kuerzeValue(dev.getStateValue(),
					characterLength));
		} else if (dev.getStateType().equals("TIME_ON_1H")) {
			dev.setStateBez("Time on 1h");
			dev.setStateValue(Convert.kuerzeValue(dev.getStateValue(),
					characterLength));
		} else if (dev.getStateType().equals("TIME_ON_24H")) {
			dev.setStateBez("Time on 24h");
			dev.setStateValue(Convert.kuerzeValue(dev.getStateValue(),
					characterLength));
		} else if (dev.getStateType().equals("TIME_ON_168H")) {
			dev.setStateBez("Time on 168h");
			dev.setStateValue(Convert.kuerzeValue(dev.getStateValue(),
					characterLength));
		} else if (dev.getStateType().equals("TIME_ON_HHH")) {
			dev.setStateBez("Time on hhh");
			dev.setStateValue(Convert.kuerzeValue(dev.getStateValue(),
					characterLength));
		} else if (dev.getStateType().equals("TIME_ON_EVENT")) {
			dev.setStateBez("Time on Event");
			dev.setStateValue(Convert.kuerzeValue(dev.getStateValue(),
					characterLength));
		} else if (dev.getStateType().equals("TIME_OFF")) {
			dev.setStateBez("Time off");
			dev.setStateValue(Convert.kuerzeValue(dev.getStateValue(),
					characterLength));
		} else if (dev.getStateType().equals("TIME_OFF_1H")) {
			dev.setStateBez("Time off 1h");
			dev.setStateValue(Convert.kuerzeValue(dev.getStateValue(),
					characterLength));
		} else if (dev.getStateType().equals("TIME_OFF_24H")) {
			dev.setStateBez("Time off 24h");
			dev.setStateValue(Convert.kuerzeValue(dev.getStateValue(),
					characterLength));
		} else if (dev.getStateType().equals("TIME_OFF_168H")) {
			dev.setStateBez("Time off 168h");
			dev.setStateValue(Convert.kuerzeValue(dev.getStateValue(),
					characterLength));
		} else if (dev.getStateType().equals("TIME_OFF_HHH")) {
			dev.setStateBez("Time off hhh");
			dev.setStateValue(Convert.kuerzeValue(dev.getStateValue(),
					characterLength));
		} else if (dev.getStateType().equals("TIME_OFF_EVENT")) {
			dev.setStateBez("Time off Event");
			dev.setStateValue(Convert.kuerzeValue(dev.getStateValue(),
					characterLength));
		} else if (dev.getStateType().equals("TEMP_MIN_24H")) {
			dev.setStateBez("Temp. MIN 24h");
			dev.setStateValue(Convert.getValueTemperatur(dev.getStateValue()));
		} else if (dev.getStateType().equals("TEMP_MAX_24H")) {
			dev.setStateBez("Temp. MAX 24h");
			dev.setStateValue(Convert.getValueTemperatur(dev.getStateValue()));
		} else if (dev.getStateType().equals("WIND_SPEED")
				|| dev.getStateType().equals("WIND_MAX_24H")) {
			if (dev.getStateType().equals("WIND_MAX_24H"))
				dev.setStateBez(io.getResourcesTypeString("windSpeed") + " 24h");
			else dev.setStateBez(io.getResourcesTypeString("windSpeed"));
			dev.setStateValue(Convert.kuerzeValue(dev.getStateValue(),
					characterLength));
		} else if (dev.getStateType().equals("WIND_DIRECTION")
				|| dev.getStateType().equals("WIND_DIR")) {
			dev.setStateBez(io.getResourcesTypeString("windDirection") + " ");
			dev.setStateValue(Convert.getWindDirection(context,dev.getStateValue(), packageName));
		} else if (dev.getStateType().equals("WIND_DIRECTION_RANGE")
				|| dev.getStateType().equals("WIND_DIR_RANGE")) {
			dev.setStateBez(io.getResourcesTypeString("windDirectionRange"));
		} else if (dev.getStateType().equals("WHITE")) {
			// White channel values are shortened to 5 characters, not characterLength, and always
			// get the unit K, whatever unit was stored.
			dev.setStateBez("Kelvin");
			dev.setStateValue(Convert.kuerzeValue(dev.getStateValue(), 5));
			dev.setStateValueUnit("K");
		} else {
			// Fallback label made from the state type with underscores replaced by spaces. For
			// example, LOCK_STATE becomes "LOCK STATE".
			dev.setStateBez(dev.getStateType());
			dev.setStateBez(dev.getStateBez().replace("_", " "));
			dev.setStateValue(Convert.kuerzeValue(dev.getStateValue(),
					characterLength));
		}
	}

	/**
	 * Always sets the energy_counter label. Only an ENERGY_COUNTER value whose unit is "wh" in any
	 * case is changed. At 100000 Wh or more it is divided by 1000, passed to IO.roundOff with 2
	 * places and stored with unit kWh; for example, 250000 becomes 250 kWh. Smaller values stay in
	 * Wh and are only shortened. A non-numeric value is logged and left unchanged.
	 */
	private void fetchEnerEnergyCounter(int characterLength, TempSqlDevice dev) {
		dev.setStateBez(io.getResourcesTypeString("energy_counter"));
		if (dev.getStateType().equalsIgnoreCase("ENERGY_COUNTER") && dev.getStateValueUnit().equalsIgnoreCase("wh") ) {
			try {
				Log.e(LOG_TAG, "ENERGY_COUNTER"+dev.getStateValue());
				float i = Float.parseFloat(dev.getStateValue());
				if (i >= 100000) {
					i = IO.roundOff((i)/1000, 2);
					dev.setStateValue("" + i);
					dev.setStateValueUnit("kWh");
				} else {
					dev.setStateValue(Convert.kuerzeValue(
								dev.getStateValue(), characterLength));
				}
			} catch (NumberFormatException e) {
				Log.e(LOG_TAG, e.getMessage(), e);
			}
		}
	}

	/**
	 * Appends the trimmed unit directly to the value with no space, and maps "100%" to "%". For
	 * example, "45" with unit " 100%" gives "45%". An empty unit returns the value unchanged. The
	 * unit must not be null.
	 */
	private String getValueWithUnits(String value, String stateValueUnit) {
		if (!stateValueUnit.equals("")) {
			String vunit = stateValueUnit.trim();
			if (vunit.equals("100%"))
				vunit = "%";
			value = value + vunit;
		}
		return value;
	}

	/**
	 * Linear, case-sensitive search that stops at the first match. A null compare value gives
	 * false, because String.equals(null) is false.
	 */
	private boolean compareStateType(String[] myArray, String compare) {
		boolean equal = false;
		for (int i = 0; i < myArray.length; i++) {
			if (myArray[i].equals(compare)) {
				equal = true;
				break;
			}
		}
		return equal;
	}

	/**
	 * Returns the first datapoint in list order with the same channel id and state type, as its
	 * value directly followed by its unit with no separator, or "" if there is none. The
	 * non-short-circuit & evaluates both comparisons for every device entry, so every entry needs
	 * a non-null state type.
	 */
	private String getExtraValueWithUnit(String channelId, String stateType) {
		 Object obj;

		Iterator devtest = TempSqlList.getTempSqlList().iterator();
		while (devtest.hasNext()) {
			obj = devtest.next();

			if (obj instanceof TempSqlDevice) {
				TempSqlDevice devI = (TempSqlDevice) obj;
				if (channelId.equals(devI.getChannelId())
						& devI.getStateType().equals(stateType))
					return (devI.getStateValue() + devI.getStateValueUnit());
			}
		}
		return "";
	}

	/**
	 * Same scan as getExtraValueWithUnit, returning only the value of the first device entry with
	 * the given channel id and state type. A missing datapoint and an empty value both give "", so
	 * callers that test for "" cannot tell these cases apart.
	 */
	public static String getExtraValue(String channelId, String stateType) {
		 Object obj;
		Iterator devtest = TempSqlList.getTempSqlList().iterator();
		while (devtest.hasNext()) {
			obj = devtest.next();

			if (obj instanceof TempSqlDevice) {
				TempSqlDevice devI = (TempSqlDevice) obj;
				if (channelId.equals(devI.getChannelId())
						& devI.getStateType().equals(stateType)) {
					return (devI.getStateValue());
				}
			}
		}
		return "";
	}
	
	/**
	 * Builds the full state name of another channel by keeping everything before the first ':' and
	 * appending ":ind.stateType". For example, "Dev:4.LEVEL" with "3" and "LEVEL" looks up
	 * "Dev:3.LEVEL". stateName must contain a colon, or substring throws. No match returns "999",
	 * not "", so an existing empty value still counts as found.
	 */
	public static String getExtraValuefromStateName(String stateName, String ind, String stateType) {
		Object obj;
		int tmpinde = stateName.indexOf(':');
		String stateName_complete = stateName.substring(0, tmpinde);
		stateName_complete = stateName_complete + ":"+ ind + "."+ stateType;
		Log.d("Home24_DC", "getExtraValuefromStateName:"	+ stateName_complete);
		Iterator devtest = TempSqlList.getTempSqlList().iterator();
		while (devtest.hasNext()) {
			obj = devtest.next();

			if (obj instanceof TempSqlDevice) {
				TempSqlDevice devI = (TempSqlDevice) obj;
				if (devI.getStateName().equals(stateName_complete)) {
					Log.d("Home24_DC", "getExtraValuefromStateName:" + stateName_complete
									+ " = " + devI.getStateValue());
					return (devI.getStateValue());
				}
			}
		}
		return "999";
	}

	/**
	 * Returns the unit of the first device entry in the same channel with the given state type, or
	 * "" when there is none. It scans the list the same way as getExtraValue.
	 */
	public static String getExtraUnit(String channelId, String stateType) {
		 Object obj;

		Iterator devtest = TempSqlList.getTempSqlList().iterator();
		while (devtest.hasNext()) {
			obj = devtest.next();

			if (obj instanceof TempSqlDevice) {
				TempSqlDevice devI = (TempSqlDevice) obj;
				if (channelId.equals(devI.getChannelId())
						& devI.getStateType().equals(stateType))
					return (devI.getStateValueUnit());
			}
		}
		return "";
	}
	
	/**
	 * Returns the state id of the first matching sibling datapoint, or "" when the channel has
	 * none. Builders use it to attach the ids of STOP and OPEN datapoints, which are not shown
	 * themselves.
	 */
	public static String  getExtraId(String channelId, String stateType) {
		 Object obj;

		Iterator devtest = TempSqlList.getTempSqlList().iterator();
		while (devtest.hasNext()) {
			obj = devtest.next();

			if (obj instanceof TempSqlDevice) {
				TempSqlDevice devI = (TempSqlDevice) obj;
				if (channelId.equals(devI.getChannelId())
						& devI.getStateType().equals(stateType))
					return (devI.getStateId());
			}
		}
		return "";
	}

	
}
