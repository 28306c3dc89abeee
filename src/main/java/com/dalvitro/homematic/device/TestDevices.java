/*
 * Fills the local devicelist, functionlist and statelist tables with made-up channels for one CCU,
 * and removes them again. setTestDevice first calls deleteTestDevice, then opens a DAOHelper and
 * runs a fixed series of setter methods. Each setter sets testChannelName and calls addDevice,
 * which writes one devicelist row and one functionlist row under a new channel id; addDatapoint
 * then writes each state row for that channel. Channel names, channel ids and state ids come from
 * three instance counters that are never reset, so they keep rising across calls on one instance.
 * Removal matches rows by those name and id patterns and by the fixed state_name.
 */
package com.dalvitro.homematic.device;

import android.content.Context;
import android.database.sqlite.SQLiteException;
import android.util.Log;

import com.dalvitro.connection.CcuConnection;
import com.dalvitro.homematic.dao.DAOHelper;
import com.dalvitro.xmlapi.ui.ValueType;

/**
 * Holds the counters and the per-channel working state as fields, so an instance is meant to be
 * used from one thread at a time. The setter methods are not independent: each one leaves
 * testChannelName, testChannelId and testDeviceType set, and the next addDatapoint or addDevice
 * reads those fields. Using two instances at once would produce the same names and ids twice,
 * because each instance starts its counters from the same values.
 */
public class TestDevices {

	/**
	 * Kept only so each public method can build a fresh DAOHelper; no other use of it appears
	 * here.
	 */
	private Context context;
	/**
	 * Replaced with a new helper at the start of each public method and closed at its end. The
	 * setter methods and addDevice, addDatapoint and deleteTestDevices write through it, so they
	 * work only while a public method has it open.
	 */
	private DAOHelper dao;
	/**
	 * Read at the start of both public methods to refresh ccuId; nothing else is asked of it here.
	 */
	private CcuConnection ccuConnection;
	/**
	 * Written into the ccu column of every inserted row. It starts at 1 and is overwritten by
	 * ccuConnection.getCCUId() before any row is written by the public methods, so the starting
	 * value matters only if an insert ran before either of them.
	 */
	int ccuId = 1;
	
	public TestDevices(Context context, CcuConnection ccuConnection) {
		this.context = context;
		this.ccuConnection = ccuConnection;
	}
	

	/**
	 * Counter behind createNameZaehler. It is incremented before use, so the first generated name
	 * carries 1, and it is never reset, so numbers go on rising across repeated calls on the same
	 * instance.
	 */
	private int nameZaehler = 0;
	/**
	 * Numeric part of the most recent channel id. createChannelId adds 100 before use, so the
	 * first channel id is TEST1100, and createDataPointId reads this value to start each channel's
	 * state ids just above it.
	 */
	private int lastChannelId = 1000;
	/**
	 * Numeric part of the most recent state id. It starts equal to lastChannelId, so the first
	 * state id is derived from the first channel id rather than from this starting value.
	 */
	private int lastDataPointId = 1000;
	/**
	 * Name of the channel currently being built. A setter must assign it before calling addDevice,
	 * because addDevice and addDatapoint read the field when building their rows. Setters that
	 * call addDevice several times without changing it give several devicelist rows the same
	 * channel_name.
	 */
	private String testChannelName = "";
	/**
	 * Id of the channel added last; set by addDevice and read by addDatapoint, so every state row
	 * is tied to the channel that was added most recently.
	 */
	private String testChannelId = "";
	/**
	 * Scratch value used by several setters to pass the state type to the next call; addDevice and
	 * addDatapoint take the type as a parameter and do not read this field.
	 */
	private String testStateType = "";
	/**
	 * Scratch value like testStateType; it feeds only the argument of the call that follows its
	 * assignment.
	 */
	private String testStateValue = "";
	/**
	 * Device type most recently chosen by a setter. The addDevice parameter of the same name hides
	 * it, so it matters only where a setter passes the field itself, and it keeps its value from
	 * one setter to the next.
	 */
	private String testDeviceType = "";
	/**
	 * Written into functionlist.function_name for every test channel and handed to
	 * deleteTestDevices, which deletes functionlist rows by an exact match on it. Changing it
	 * between a write and a delete would leave the earlier rows in place.
	 */
	private String testFunctionName = "Test" ;
	
	/**
	 * Each call moves the counter by 100, leaving room for up to 99 state ids per channel inside
	 * the gap. Example on a new instance: calls return TEST1100, TEST1200, TEST1300.
	 */
	private String createChannelId()
	{
		lastChannelId+=100;
		return "TEST"+lastChannelId;
	}
	/**
	 * State ids must rise strictly and start just above the current channel. Example: after
	 * channel TEST1200 with the last state id at 1101, the first call returns TEST1201 and the
	 * next TEST1202.
	 */
	private String createDataPointId()
	{
		int nextId;
		// A new channel id has overtaken the last state id, so counting restarts from the channel
		// number. If a channel ever gets more than 99 state rows, lastDataPointId passes the next
		// channel id; the else branch then keeps counting from lastDataPointId, so state ids still
		// never repeat, though their numbers no longer sit inside the channel's block.
		if(lastDataPointId < lastChannelId)
		{
			nextId = lastChannelId;
		}else {
			nextId = lastDataPointId;
		}
		nextId++;
		lastDataPointId = nextId;
		return "TEST"+ nextId;
	}

	/**
	 * Removes every test row through deleteTestDevices, using its own helper that it opens and
	 * closes. It changes none of the name and id counters, so later inserts on the same instance
	 * go on numbering where they left off.
	 */
	public void deleteTestDevice()
	{
		// Refreshes the field for later inserts. The delete statements do not filter on ccu, so
		// test rows written for any CCU are removed, not only those of the current one.
		ccuId = ccuConnection.getCCUId();
		// A new helper per call; the one from any earlier call is not reused.
		dao = new DAOHelper(this.context);
		try {
			dao.openToWrite();
			// The function name passed here must match the one addDevice wrote, since functionlist
			// rows are deleted by exact match on it.
			deleteTestDevices (testFunctionName);
		} catch (SQLiteException e) {
			// Only SQLiteException is caught; it is logged with its stack trace and the method
			// goes on to close the helper.
			Log.e("Home24", e.getMessage(), e);
		}
		// Reached whether or not the delete succeeded, because the exception is caught above.
		dao.close();		
	}
	
	/**
	 * Rebuilds the whole set of test rows for the current CCU: it clears the old test rows, then
	 * writes the channels of the setters listed below, in that order.
	 */
	public void setTestDevice()
	{
		// Also refreshed inside deleteTestDevice; setting it here first keeps the value current
		// even though both reads ask the same connection.
		ccuId = ccuConnection.getCCUId();
		// Runs before any insert so rows from a previous run are gone first. deleteTestDevice
		// opens and closes its own helper, which is why a second helper is created below instead
		// of reusing it.
		deleteTestDevice();
		
		// dao must be open before the first setter runs, because every insert goes through this
		// field.
		dao = new DAOHelper(this.context);
		try {
			dao.openToWrite();
			
			// Call order fixes the generated names and ids. On a new instance this first setter
			// gets name Test 1 and channel TEST1100, setHMIPTemperatur gets Test 2 and TEST1200,
			// and the run ends with setEmcmm as Test 13 on channel TEST3500, after 25 channels in
			// all.
			setFuellstandsmesser();
			setHMIPTemperatur();
			setHMIPThermostat();
			setHMIPmultiIO();
			setHMIPTemperaturWithDisplay();
			setHMIPTemperaturAussen();
			setHMIPFussbodenheizung();
			setHMIPSchaltAktor();
			setHMIPSchaltAktorMitEnergiemessung();
			setHMIPWandThermostat();
			setHMIPWandthermostatMitSchaltausgang();
			setEnergieZaeler();
		    setEmcmm();
		} catch (SQLiteException e) {
			Log.e("Home24", e.getMessage(), e);
		}
		dao.close();	
		
	}

	/**
	 * Adds one channel with three state rows: LEVEL from addDevice, then RGBW and WHITE.
	 */
	private void setOsramLightify() {
		testChannelName = createNameZaehler() + " OsramLightify";
		addDevice("VIRLGRGBDIM", "LEVEL", "0.000000", ValueType.DATAPOINT_FLOAT,"100%");
		addDatapoint(testChannelName, "RGBW", "rgb(244", ValueType.DATAPOINT_STRING,"");
		addDatapoint(testChannelName, "WHITE", "2000.000000", ValueType.DATAPOINT_FLOAT,"100%");
	}
	/**
	 * Adds one channel with two action state rows, PRESS and INSTALL_TEST.
	 */
	private void setFunkSchalterschnittstelle() {
		testChannelName = createNameZaehler() + " FunkSchalterschnittstelle";
		addDevice("HMSWI3FM", "PRESS", "true", ValueType.DATAPOINT_ACTION,"");
		addDatapoint(testChannelName, "INSTALL_TEST", "false", ValueType.DATAPOINT_ACTION,"");
	}
	/**
	 * Adds one channel with a single boolean STATE row.
	 */
	private void setLicht() {
		testChannelName = createNameZaehler() + " Licht";
		addDevice("HMLCSW", "STATE", "false", ValueType.DATAPOINT_BOOLEAN,"");
	}
	/**
	 * Adds one channel with a single boolean STATE row, the same shape as setLicht with another
	 * device type.
	 */
	private void setRauchmelder() {
		testChannelName = createNameZaehler() + " Rauchmelder";
		addDevice("HMSECSD", "STATE", "false", ValueType.DATAPOINT_BOOLEAN,"");
	}
	/**
	 * The name is concatenated without a space, giving names like Test 5Dimmer; the delete pattern
	 * still matches it because GLOB's star accepts any text after the first digit. The channel
	 * gets three state rows.
	 */
	private void setDimmer() {
		testChannelName = createNameZaehler() + "Dimmer";
		addDevice("HMLCDIM1LCV", "0.000000", "false", ValueType.DATAPOINT_BOOLEAN,"");
		addDatapoint(testChannelName, "OLD_LEVEL", "", ValueType.DATAPOINT_BOOLEAN,"");
		addDatapoint(testChannelName, "RAMP_TIME", "", ValueType.DATAPOINT_FLOAT,"");
	}
	/**
	 * One channel with seven state rows, BOOT from addDevice and six counter and power rows. In a
	 * setTestDevice run on a new instance it is named Test 12 Energiezähler Gas on channel
	 * TEST3400, so its state ids run from TEST3401 to TEST3407.
	 */
	private void setEnergieZaeler() {
		testChannelName = createNameZaehler() + " Energiezähler Gas";
		addDevice("HMESTXWM", "BOOT", "false", ValueType.DATAPOINT_BOOLEAN,"");
		addDatapoint(testChannelName, "GAS_ENERGY_COUNTER", "2147483.647", ValueType.DATAPOINT_FLOAT,"m3");
		addDatapoint(testChannelName, "GAS_POWER", "16777.215", ValueType.DATAPOINT_FLOAT,"m3");
		addDatapoint(testChannelName, "ENERGY_COUNTER", "838860.7", ValueType.DATAPOINT_FLOAT,"Wh");
		addDatapoint(testChannelName, "POWER", "167772.15", ValueType.DATAPOINT_FLOAT,"W");
		addDatapoint(testChannelName, "IEC_ENERGY_COUNTER", "167772.15", ValueType.DATAPOINT_FLOAT,"W");
		addDatapoint(testChannelName, "IEC_POWER", "167772.15", ValueType.DATAPOINT_FLOAT,"W");
	}
	
	/**
	 * Creates three channels, each with one STATE row. Every name is built with a new counter
	 * value, so with the counter at 3 the names are Test 4 Luftsensor 0, Test 5 Luftsensor 1 and
	 * Test 6 Luftsensor 2. The device type is stored in the field once and reused.
	 */
	private void setLuftsensor() {
		testChannelName = createNameZaehler() + " Luftsensor 0";
		testDeviceType = "HMCCSCD";
		addDevice(testDeviceType, "STATE", "0", ValueType.DATAPOINT_NUMBER,"");
		testChannelName = createNameZaehler() + " Luftsensor 1";
		addDevice(testDeviceType, "STATE", "1", ValueType.DATAPOINT_NUMBER,"");
		testChannelName = createNameZaehler() + " Luftsensor 2";
		addDevice(testDeviceType, "STATE", "false", ValueType.DATAPOINT_BOOLEAN,"");	
	}
	
	/**
	 * One channel with TEMPERATURE from addDevice, then HUMIDITY and AIR_PRESSURE.
	 */
	private void setFunkWetterstation() {
		testChannelName = createNameZaehler() + "Funk-Wetterstation";
		testDeviceType = "HMWDC7000";
		addDevice(testDeviceType, "TEMPERATURE", "19.300000", ValueType.DATAPOINT_FLOAT,"");
		addDatapoint(testChannelName, "HUMIDITY", "48", ValueType.DATAPOINT_NUMBER,"");
		addDatapoint(testChannelName, "AIR_PRESSURE", "976", ValueType.DATAPOINT_NUMBER,"");	
	}
	/**
	 * Calls addDevice three times without changing testChannelName, so three devicelist rows share
	 * one name under three channel ids. The channels get 10, 7 and 4 state rows, 21 in all, each
	 * state row going to the channel added just before it.
	 */
	private void setFunkWetterstation2() {
		testChannelName = createNameZaehler() + " Wetterstation HM-WDS100-C6-O";
		testDeviceType = "HMWDS100C6O";
		
		addDevice(testDeviceType, "DUTY_CYCLE", "false", ValueType.DATAPOINT_BOOLEAN,"");
		addDatapoint(testChannelName, "UNREACH", "false", ValueType.DATAPOINT_BOOLEAN,"");
		addDatapoint(testChannelName, "RSSI_PEER", "", ValueType.DATAPOINT_NUMBER,"");
		addDatapoint(testChannelName, "ERROR_WIND_COMMUNICATION", "false", ValueType.DATAPOINT_BOOLEAN,"");
		addDatapoint(testChannelName, "ERROR_WIND_NORTH", "false", ValueType.DATAPOINT_BOOLEAN,"");	
		addDatapoint(testChannelName, "ERROR_CODE", "false", ValueType.DATAPOINT_ERROR,"");
		addDatapoint(testChannelName, "CONFIG_PENDING", "false", ValueType.DATAPOINT_BOOLEAN,"");
		addDatapoint(testChannelName, "DUTY_CYCLE", "false", ValueType.DATAPOINT_BOOLEAN,"");
		addDatapoint(testChannelName, "UPDATE_PENDING", "false", ValueType.DATAPOINT_BOOLEAN,"");
		addDatapoint(testChannelName, "LOW_BAT", "false", ValueType.DATAPOINT_BOOLEAN,"");
		
		addDevice(testDeviceType, "TEMPERATURE", "22.900000", ValueType.DATAPOINT_FLOAT,"°C");
		addDatapoint(testChannelName, "HUMIDITY", "70", ValueType.DATAPOINT_FLOAT,"% rF");
		addDatapoint(testChannelName, "BRIGHTNESS", "13500", ValueType.DATAPOINT_NUMBER,"");
		addDatapoint(testChannelName, "WIND_SPEED", "1.9000000", ValueType.DATAPOINT_FLOAT,"km/h");
		addDatapoint(testChannelName, "RAINING", "true", ValueType.DATAPOINT_BOOLEAN,"");
		addDatapoint(testChannelName, "TEMP_MIN_24H", "11.700000", ValueType.DATAPOINT_FLOAT,"");
		addDatapoint(testChannelName, "TEMP_MAX_24H", "25.800000", ValueType.DATAPOINT_FLOAT,"");	
		
		addDevice(testDeviceType, "BRIGHTNESS_WEST", "13500", ValueType.DATAPOINT_NUMBER,"");
		addDatapoint(testChannelName, "BRIGHTNESS_SOUTH", "7600", ValueType.DATAPOINT_NUMBER,""); 
		addDatapoint(testChannelName, "BRIGHTNESS_EAST", "5800", ValueType.DATAPOINT_NUMBER,"");
		addDatapoint(testChannelName, "BRIGHTNESS_NORTH", "5700", ValueType.DATAPOINT_NUMBER,"");
		
	}
	
	/**
	 * Three channels share one name. The first holds 8 state rows; the other two each start with
	 * LEVEL_REAL and hold 7 rows with the same state types, kept apart by their channel ids and
	 * new state ids.
	 */
	private void setDualWhiteLED() {
		testChannelName = createNameZaehler() + "Dual-White-LED";
		testDeviceType = "HMLCDWWM";
		addDevice(testDeviceType, "UNREACH", "", ValueType.DATAPOINT_BOOLEAN,"");
		addDatapoint(testChannelName, "STICKY_UNREACH", "false", ValueType.DATAPOINT_BOOLEAN,"");
		addDatapoint(testChannelName, "CONFIG_PENDING", "",ValueType.DATAPOINT_BOOLEAN , "");
		addDatapoint(testChannelName, "DUTYCYCLE", "", ValueType.DATAPOINT_BOOLEAN,"");
		addDatapoint(testChannelName, "RSSI_DEVICE", "false", ValueType.DATAPOINT_ERROR,"");
		addDatapoint(testChannelName, "RSSI_PEER", "false", ValueType.DATAPOINT_ERROR,"");	
		addDatapoint(testChannelName, "DEVICE_IN_BOOTLOADER", "false", ValueType.DATAPOINT_BOOLEAN,"");
		addDatapoint(testChannelName, "UPDATE_PENDING", "false", ValueType.DATAPOINT_BOOLEAN,"");
		addDevice(testDeviceType, "LEVEL_REAL", "1.000000",ValueType.DATAPOINT_FLOAT , "");
		addDatapoint(testChannelName, "LEVEL", "1.000000",ValueType.DATAPOINT_FLOAT , "");
		addDatapoint(testChannelName, "OLD_LEVEL", "", ValueType.DATAPOINT_BOOLEAN,"");
		addDatapoint(testChannelName, "RAMP_TIME", "", ValueType.DATAPOINT_FLOAT,"");
		addDatapoint(testChannelName, "RAMP_STOP", "",  ValueType.DATAPOINT_BOOLEAN,"");
		addDatapoint(testChannelName, "ERROR_REDUCED", "",ValueType.DATAPOINT_BOOLEAN , "");
		addDatapoint(testChannelName, "ERROR_OVERHEAT", "false",ValueType.DATAPOINT_ERROR , "");
		addDevice(testDeviceType, "LEVEL_REAL", "1.000000",ValueType.DATAPOINT_FLOAT , "");
		addDatapoint(testChannelName, "LEVEL", "1.000000",ValueType.DATAPOINT_FLOAT , "");
		addDatapoint(testChannelName, "OLD_LEVEL", "", ValueType.DATAPOINT_BOOLEAN,"");
		addDatapoint(testChannelName, "RAMP_TIME", "", ValueType.DATAPOINT_FLOAT,"");
		addDatapoint(testChannelName, "RAMP_STOP", "",  ValueType.DATAPOINT_BOOLEAN,"");
		addDatapoint(testChannelName, "ERROR_REDUCED", "",ValueType.DATAPOINT_BOOLEAN , "");
		addDatapoint(testChannelName, "ERROR_OVERHEAT", "false",ValueType.DATAPOINT_ERROR , "");
	}
	
	/**
	 * Every field assignment is read by the call directly after it, so the repeated testDeviceType
	 * lines change nothing. The channel gets nine state rows, TEMPERATURE from addDevice and eight
	 * more.
	 */
	private void setFunkKombisensor() {
		testChannelName = createNameZaehler() + " Funk-Kombisensor";
		testStateType = "TEMPERATURE";
		testStateValue = "19.300000";
		testDeviceType = "HMWDS100C";
		addDevice(testDeviceType, testStateType, testStateValue, ValueType.DATAPOINT_BOOLEAN,"");
		testStateType = "HUMIDITY";
		testStateValue = "48";
		testDeviceType = "HMWDS100C";
		addDatapoint(testChannelName, testStateType, testStateValue, ValueType.DATAPOINT_BOOLEAN,"");
		testStateType = "RAINING";
		testStateValue = "true";
		testDeviceType = "HMWDS100C";
		addDatapoint(testChannelName, testStateType, testStateValue, ValueType.DATAPOINT_BOOLEAN,"");
		testStateType = "RAIN_COUNTER";
		testStateValue = "16.225000";
		testDeviceType = "HMWDS100C";
		addDatapoint(testChannelName, testStateType, testStateValue, ValueType.DATAPOINT_BOOLEAN,"");
		testStateType = "WIND_SPEED";
		testStateValue = "0.000000";
		testDeviceType = "HMWDS100C";
		addDatapoint(testChannelName, testStateType, testStateValue, ValueType.DATAPOINT_BOOLEAN,"");
		testStateType = "WIND_DIRECTION";
		testStateValue = "215";
		testDeviceType = "HMWDS100C";
		addDatapoint(testChannelName, testStateType, testStateValue, ValueType.DATAPOINT_BOOLEAN,"");
		testStateType = "WIND_DIRECTION_RANGE";
		testStateValue = "67";
		testDeviceType = "HMWDS100C";
		addDatapoint(testChannelName, testStateType, testStateValue, ValueType.DATAPOINT_BOOLEAN,"");
		testStateType = "SUNSHINEDURATION";
		testStateValue = "206";
		testDeviceType = "HMWDS100C";
		addDatapoint(testChannelName, testStateType, testStateValue, ValueType.DATAPOINT_BOOLEAN,"");
		testStateType = "BRIGHTNESS";
		testStateValue = "97";
		testDeviceType = "HMWDS100C";
		addDatapoint(testChannelName, testStateType, testStateValue, ValueType.DATAPOINT_BOOLEAN,"");
	}
	
	/**
	 * One channel with twelve state rows. The state type and value fields are set just before each
	 * call and carry nothing to the next setter that it relies on.
	 */
	private void setKombisensorFS20() {
		testChannelName = createNameZaehler() + " FS20";
		testStateType = "TEMPERATURE";
		testStateValue = "19.300000";
		testDeviceType = "HMWDS100C6";
		addDevice(testDeviceType, testStateType, testStateValue, ValueType.DATAPOINT_NUMBER,"");
		testStateType = "HUMIDITY";
		testStateValue = "64";
		addDatapoint(testChannelName, testStateType, testStateValue, ValueType.DATAPOINT_NUMBER,"");
		testStateType = "RAINING";
		testStateValue = "true";
		addDatapoint(testChannelName, testStateType, testStateValue, ValueType.DATAPOINT_NUMBER,"");
		testStateType = "RAIN_CTR";
		testStateValue = "9.150000";
		addDatapoint(testChannelName, testStateType, testStateValue, ValueType.DATAPOINT_NUMBER,"");
		testStateType = "WIND_SPEED";
		testStateValue = "0.000000";
		addDatapoint(testChannelName, testStateType, testStateValue, ValueType.DATAPOINT_NUMBER,"");
		testStateType = "WIND_MAX_24H";
		testStateValue = "1.300000";
		testDeviceType = "HMWDS100C6";
		addDatapoint(testChannelName, testStateType, testStateValue, ValueType.DATAPOINT_NUMBER,"");
		testStateType = "TEMP_MIN_24H";
		testStateValue = "14.400000";
		addDatapoint(testChannelName, testStateType, testStateValue, ValueType.DATAPOINT_NUMBER,"");
		testStateType = "TEMP_MAX_24H";
		testStateValue = "23.100000";
		addDatapoint(testChannelName, testStateType, testStateValue, ValueType.DATAPOINT_NUMBER,"");
		testStateType = "HUM_MIN_24H";
		testStateValue = "63.100000";
		addDatapoint(testChannelName, testStateType, testStateValue, ValueType.DATAPOINT_NUMBER,"");
		testStateType = "HUM_MAX_24H";
		testStateValue = "81.100000";
		addDatapoint(testChannelName, testStateType, testStateValue, ValueType.DATAPOINT_NUMBER,"");
		testStateType = "RAIN_CTR_24H";
		testStateValue = "6.4900000";		
		addDatapoint(testChannelName, testStateType, testStateValue, ValueType.DATAPOINT_NUMBER,"");
		testStateType = "MISS_24H";
		testStateValue = "394";
		addDatapoint(testChannelName, testStateType, testStateValue, ValueType.DATAPOINT_NUMBER,"");	
	}
	
	/**
	 * One channel with ten state rows, LEVEL from addDevice and nine more, including the slat
	 * rows.
	 */
	private void setJalousieWithSlates() {
		testChannelName = createNameZaehler() + " Jalousie1";
		testDeviceType = "HMLCJA1";
		addDevice(testDeviceType, "LEVEL", "0.50", ValueType.DATAPOINT_FLOAT,"%");
		addDatapoint(testChannelName, "STOP", "", ValueType.DATAPOINT_ACTION,"");
		addDatapoint(testChannelName, "INHIBIT", "false", ValueType.DATAPOINT_BOOLEAN,"");
		addDatapoint(testChannelName, "WORKING", "true", ValueType.DATAPOINT_BOOLEAN,"");
		addDatapoint(testChannelName, "DIRECTION", "false", ValueType.DATAPOINT_OPTION,"");
		addDatapoint(testChannelName, "INSTALL_TEST", "false",ValueType.DATAPOINT_ACTION, "");
		addDatapoint(testChannelName, "LEVEL_SLATS", "0.10", ValueType.DATAPOINT_FLOAT,"%");
		addDatapoint(testChannelName, "WORKING_SLATS", "true", ValueType.DATAPOINT_BOOLEAN,"");
		addDatapoint(testChannelName, "DIRECTION_SLATS", "0", ValueType.DATAPOINT_OPTION,"");
		addDatapoint(testChannelName, "LEVEL_COMBINED", "", ValueType.DATAPOINT_STRING,"");	
	}
	
	/**
	 * One channel with six state rows, LEVEL from addDevice and five more.
	 */
	private void setJalousie2() {
		testChannelName = createNameZaehler() + " Jalousie2";
		testDeviceType = "HMWLCBl1DR";
		addDevice(testDeviceType, "LEVEL", "", ValueType.DATAPOINT_FLOAT,"0.70");
		addDatapoint(testChannelName, "STOP", "",  ValueType.DATAPOINT_ACTION,"");
		addDatapoint(testChannelName, "INHIBIT", "false", ValueType.DATAPOINT_BOOLEAN,"");
		addDatapoint(testChannelName, "WORKING", "true",  ValueType.DATAPOINT_BOOLEAN,"");
		addDatapoint(testChannelName, "DIRECTION", "false", ValueType.DATAPOINT_OPTION,"");
		addDatapoint(testChannelName, "INSTALL_TEST", "false", ValueType.DATAPOINT_ACTION,"");
	}
	
	/**
	 * One channel with a single STATE row.
	 */
	private void setDrehgriff() {
		testChannelName = createNameZaehler() + " Drehgriff";
		addDevice("HMSECRHS", "STATE", "0", ValueType.DATAPOINT_NUMBER,"");
	}
	
	/**
	 * One channel with a single LEVEL row.
	 */
	private void setWinMatic() {
		testChannelName = createNameZaehler() + " Winmatic";
		addDevice("HMSECWIN", "LEVEL", "-0.005", ValueType.DATAPOINT_NUMBER,"");
	}
	
	/**
	 * Two channels with separate counter values: the first has one TEMPERATURE row, the second has
	 * TEMPERATURE plus HUMIDITY.
	 */
	private void setTemperatur() {
		testChannelName = createNameZaehler() + " FS20-Temperatur";
		addDevice("HMCCTC", "TEMPERATURE", "19.300000", ValueType.DATAPOINT_FLOAT,"°C");
		testChannelName = createNameZaehler() + " Temperatur2";
		addDevice("HMWDS40THI2", "TEMPERATURE", "19.300000", ValueType.DATAPOINT_FLOAT,"°C");
		addDatapoint(testChannelName, "HUMIDITY", "89", ValueType.DATAPOINT_NUMBER,"%");	
	}
	
	/**
	 * Four channels in order, with 1, 1, 2 and 3 state rows. The third and fourth take the device
	 * type from the field, which this method sets just before each addDevice.
	 */
	private void setSchliesser() {
		testChannelName = createNameZaehler() + " Schliesser true";
		addDevice("HMWSENSC12", "SENSOR", "true", ValueType.DATAPOINT_NUMBER,"");
		testChannelName = createNameZaehler() + " Schliesser false";
		addDevice("HMWSENSC12", "SENSOR", "false", ValueType.DATAPOINT_NUMBER,"");
		testChannelName = createNameZaehler() + " Schliesser SCI3 false";
		testStateType = "STATE";
		testStateValue = "false";
		testDeviceType = "HMWSENSC12FM";
		addDevice(testDeviceType, testStateType, testStateValue, ValueType.DATAPOINT_BOOLEAN,"");
		testStateType = "STATE";
		testStateValue = "false";
		addDatapoint(testChannelName, testStateType, testStateValue, ValueType.DATAPOINT_BOOLEAN,"");
		testChannelName = createNameZaehler() + " Lichtsensor";
		testStateType = "STATE";
		testStateValue = "false";
		testDeviceType = "HMWWSESM";
		addDevice(testDeviceType, testStateType, testStateValue, ValueType.DATAPOINT_NUMBER,"");
		testStateType = "VALUE";
		testStateValue = "26";
		addDatapoint(testChannelName, testStateType, testStateValue, ValueType.DATAPOINT_NUMBER,"");
		testStateType = "EVENTCTR";
		testStateValue = "258";
		addDatapoint(testChannelName, testStateType, testStateValue, ValueType.DATAPOINT_NUMBER,"");
	}
	
	/**
	 * Two channels, one per key, each with PRESS_SHORT and PRESS_LONG. PRESS_LONG reuses the value
	 * false left in testStateValue by the lines before it.
	 */
	private void set2fachWandtaster() {
		testChannelName = createNameZaehler() + " 2-fach Wandtaster HM-PB-2-WM55 Kanal 1";
		testStateType = "PRESS_SHORT";
		testStateValue = "false";
		testDeviceType = "HMPB2WM55";
		addDevice(testDeviceType, testStateType, testStateValue, ValueType.DATAPOINT_NUMBER,"");
		testStateType = "PRESS_LONG";
		addDatapoint(testChannelName, testStateType, testStateValue, ValueType.DATAPOINT_NUMBER,"");
		testChannelName = createNameZaehler() + " 2-fach Wandtaster HM-PB-2-WM55 Kanal 2";
		testStateType = "PRESS_SHORT";
		testStateValue = "false";
		testDeviceType = "HMPB2WM55";
		addDevice(testDeviceType, testStateType, testStateValue, ValueType.DATAPOINT_NUMBER,"");
		testStateType = "PRESS_LONG";
		addDatapoint(testChannelName, testStateType, testStateValue, ValueType.DATAPOINT_NUMBER,"");
	}
	
	/**
	 * Two channels of the same device type, each with one STATE row, one false and one true.
	 */
	private void setAlarmsirene() {
		testChannelName = createNameZaehler() + " Alarmsirene1";
		testStateType = "STATE";
		testStateValue = "false";
		testDeviceType = "HMSECSFASM";
		addDevice(testDeviceType, testStateType, testStateValue, ValueType.DATAPOINT_NUMBER,"");
		testChannelName = createNameZaehler() + " AlarmsireneFlash2";
		testStateType = "STATE";
		testStateValue = "true";	
		testDeviceType = "HMSECSFASM";
		addDevice(testDeviceType, testStateType, testStateValue, ValueType.DATAPOINT_NUMBER,"");
	}
	
	/**
	 * One channel with a single STATE row.
	 */
	private void setKlappStausanzeige() {
		testChannelName = createNameZaehler() + " Stausanzeige2";
		testStateType = "STATE";
		testStateValue = "true";
		testDeviceType = "HMDISTDT";
		addDevice(testDeviceType, testStateType, testStateValue, ValueType.DATAPOINT_NUMBER,"");
	}
	
	/**
	 * Three channels with three state rows each. The second and third use the same name text, but
	 * the counter makes them differ, for example Test 7 Status Anzeige LED16-2 and Test 8 Status
	 * Anzeige LED16-2.
	 */
	private void set16Led() {
		testChannelName = createNameZaehler() + " Status Anzeige LED16";
		testStateType = "PRESS_SHORT";
		testStateValue = "false";
		testDeviceType = "HMOULED16";
		addDevice(testDeviceType, testStateType, testStateValue, ValueType.DATAPOINT_BOOLEAN,"");
		testStateType = "LED_STATUS";
		// The LED_STATUS row's state_value is the text of the ValueType.DATAPOINT_BOOLEAN constant
		// itself, not a literal value.
		testStateValue = ValueType.DATAPOINT_BOOLEAN;
		addDatapoint(testChannelName, testStateType, testStateValue, ValueType.DATAPOINT_NUMBER,"");
		testStateType = "ALL_LEDS";
		testStateValue = "";
		addDatapoint(testChannelName, testStateType, testStateValue, ValueType.DATAPOINT_NUMBER,"");
		testChannelName = createNameZaehler() + " Status Anzeige LED16-2";
		testStateType = "PRESS_SHORT";
		testStateValue = "";
		addDevice(testDeviceType, testStateType, testStateValue, ValueType.DATAPOINT_BOOLEAN,"");
		testStateType = "LED_STATUS";
		testStateValue = "3";
		addDatapoint(testChannelName, testStateType, testStateValue, ValueType.DATAPOINT_NUMBER,"");
		testStateType = "ALL_LEDS";
		testStateValue = "3";
		addDatapoint(testChannelName, testStateType, testStateValue, ValueType.DATAPOINT_NUMBER,"");
		testChannelName = createNameZaehler() + " Status Anzeige LED16-2";
		testStateType = "PRESS_SHORT";
		testStateValue = "";
		addDevice(testDeviceType, testStateType, testStateValue, ValueType.DATAPOINT_BOOLEAN,"");
		testStateType = "LED_STATUS";
		testStateValue = "0";
		addDatapoint(testChannelName, testStateType, testStateValue, ValueType.DATAPOINT_NUMBER,"");
		testStateType = "ALL_LEDS";
		testStateValue = "3";
		addDatapoint(testChannelName, testStateType, testStateValue, ValueType.DATAPOINT_NUMBER,"");
	}
	
	/**
	 * The device type string is stored exactly as written, spaces included. Two channels each get
	 * TEMPERATURE and LOWBAT.
	 */
	private void setDifferenzTemperaturSensor() {
		testChannelName = createNameZaehler() + " Differenz-Temperatur 1";
		testDeviceType = "HMWDS30OT2SM KEQ0178560";
		addDevice(testDeviceType, "TEMPERATURE", "35.100000", ValueType.DATAPOINT_NUMBER,"");
		addDatapoint(testChannelName, "LOWBAT", "false", ValueType.DATAPOINT_BOOLEAN,"");
		testChannelName = createNameZaehler() + " StatusDifferenz-Temperatur 2";
		addDevice(testDeviceType, "TEMPERATURE", "-4.000000", ValueType.DATAPOINT_BOOLEAN,"");
		addDatapoint(testChannelName, "LOWBAT", "false", ValueType.DATAPOINT_BOOLEAN,"");
	}
	
	/**
	 * Four channels alternating between two name texts; the counter keeps all four names distinct.
	 * Each has one STATE row.
	 */
	private void setRegensensor() {
		testChannelName = createNameZaehler() + " Sensor Dach Regen";
		testStateType = "STATE";
		testStateValue = "0";
		testDeviceType = "HMSENRDO";
		addDevice(testDeviceType, testStateType, testStateValue, ValueType.DATAPOINT_NUMBER,"");
		testChannelName = createNameZaehler() + " Sensor Dach Regen Heizung";
		testStateType = "STATE";
		testStateValue = "false";
		testDeviceType = "HMSENRDO";
		addDevice(testDeviceType, testStateType, testStateValue, ValueType.DATAPOINT_BOOLEAN,"");
		testChannelName = createNameZaehler() + " Sensor Dach Regen";
		testStateType = "STATE";
		testStateValue = "1";
		testDeviceType = "HMSENRDO";
		addDevice(testDeviceType, testStateType, testStateValue, ValueType.DATAPOINT_NUMBER,"");
		testChannelName = createNameZaehler() + " Sensor Dach Regen Heizung";
		testStateType = "STATE";
		testStateValue = "true";
		testDeviceType = "HMSENRDO";
		addDevice(testDeviceType, testStateType, testStateValue, ValueType.DATAPOINT_BOOLEAN,"");
	}
	
	/**
	 * Two channels: the first with one STATE row, the second with ENERGY_COUNTER and POWER.
	 */
	private void setMessdatenAktor() {
		testChannelName = createNameZaehler() + " Schaltaktor1";
		testStateType = "STATE";
		testStateValue = "false";
		testDeviceType = "HMESPMSW1PL";
		addDevice(testDeviceType, testStateType, testStateValue, ValueType.DATAPOINT_BOOLEAN,"");
		testChannelName = createNameZaehler() + " Schaltaktor2";
		testStateType = "ENERGY_COUNTER";
		testStateValue = "1486.000000";
		testDeviceType = "HMESPMSW1PL";
		addDevice(testDeviceType, testStateType, testStateValue, ValueType.DATAPOINT_FLOAT,"Wh");
		testStateType = "POWER";
		testStateValue = "0.000000";
		addDatapoint(testChannelName, testStateType, testStateValue, ValueType.DATAPOINT_FLOAT,"W");
	}
	
	/**
	 * First setter in setTestDevice. On a new instance it yields name Test 1 Füllstandsmesser,
	 * channel TEST1100 and one state row TEST1101.
	 */
	private void setFuellstandsmesser() {
		testChannelName = createNameZaehler() + " Füllstandsmesser";
		testStateType = "FILLING_LEVEL";
		testStateValue = "86";
		testDeviceType = "HMSENWAOD";
		addDevice(testDeviceType, testStateType, testStateValue, ValueType.DATAPOINT_NUMBER,"%");
	}
	
	/**
	 * One channel with twelve state rows, VALVE_STATE from addDevice and eleven more.
	 */
	private void setNeuerHeizungsteller() {
		testChannelName = createNameZaehler() + " Heizung Neu";
		testStateType = "VALVE_STATE";
		testStateValue = "0";
		testDeviceType = "HMCCRTDN";
		addDevice(testDeviceType, testStateType, testStateValue, ValueType.DATAPOINT_NUMBER,"%");
		testStateType = "ACTUAL_TEMPERATURE";
		testStateValue = "20.500000";
		addDatapoint(testChannelName, testStateType, testStateValue, ValueType.DATAPOINT_FLOAT,"°C");
		testStateType = "SET_TEMPERATURE";
		testStateValue = "17.000000";
		addDatapoint(testChannelName, testStateType, testStateValue, ValueType.DATAPOINT_FLOAT,"°C");
		testStateType = "CONTROL_MODE";
		testStateValue = "1";
		addDatapoint(testChannelName, testStateType, testStateValue, ValueType.DATAPOINT_NUMBER,"");
		testStateType = "FAULT_REPORTING";
		testStateValue = "0";
		addDatapoint(testChannelName, testStateType, testStateValue, ValueType.DATAPOINT_NUMBER,"");
		testStateType = "BATTERY_STATE";
		testStateValue = "0";
		addDatapoint(testChannelName, testStateType, testStateValue, ValueType.DATAPOINT_FLOAT,"V");
		testStateType = "AUTO_MODE";
		testStateValue = "0";
		addDatapoint(testChannelName, testStateType, testStateValue, ValueType.DATAPOINT_BOOLEAN,"");
		testStateType = "MANU_MODE";
		testStateValue = "0";
		addDatapoint(testChannelName, testStateType, testStateValue, ValueType.DATAPOINT_BOOLEAN,"");
		testStateType = "BOOST_MODE";
		testStateValue = "0";
		addDatapoint(testChannelName, testStateType, testStateValue, ValueType.DATAPOINT_BOOLEAN,"");
		testStateType = "COMFORT_MODE";
		testStateValue = "0";
		addDatapoint(testChannelName, testStateType, testStateValue, ValueType.DATAPOINT_BOOLEAN,"");
		testStateType = "LOWERING_MODE";
		testStateValue = "0";
		addDatapoint(testChannelName, testStateType, testStateValue, ValueType.DATAPOINT_BOOLEAN,"");
		testStateType = "BOOST_STATE";
		testStateValue = "10";
		addDatapoint(testChannelName, testStateType, testStateValue, ValueType.DATAPOINT_BOOLEAN,"");
	}
	
	/**
	 * Two channels: the first with fourteen state rows starting at ACTUAL_TEMPERATURE, the second
	 * with TEMPERATURE and HUMIDITY under a new counter value.
	 */
	private void setNeuesWandThermostat() {
		testChannelName = createNameZaehler() + " WandThermostat2 Neu";
		testStateType = "ACTUAL_TEMPERATURE";
		testStateValue = "20.500000";
		testDeviceType = "HMTCITWMW";
		addDevice(testDeviceType, testStateType, testStateValue, ValueType.DATAPOINT_FLOAT,"°C");
		testStateType = "SET_TEMPERATURE";
		testStateValue = "17.000000";
		addDatapoint(testChannelName, testStateType, testStateValue, ValueType.DATAPOINT_FLOAT,"°C");
		testStateType = "CONTROL_MODE";
		testStateValue = "1";
		addDatapoint(testChannelName, testStateType, testStateValue, ValueType.DATAPOINT_NUMBER,"");
		testStateType = "LOWBAT_REPORTING";
		testStateValue = "0";
		addDatapoint(testChannelName, testStateType, testStateValue, ValueType.DATAPOINT_NUMBER,"");
		testStateType = "BATTERY_STATE";
		testStateValue = "0";
		addDatapoint(testChannelName, testStateType, testStateValue, ValueType.DATAPOINT_FLOAT,"V");
		testStateType = "AUTO_MODE";
		testStateValue = "0";
		addDatapoint(testChannelName, testStateType, testStateValue, ValueType.DATAPOINT_BOOLEAN,"");
		testStateType = "MANU_MODE";
		testStateValue = "0";
		addDatapoint(testChannelName, testStateType, testStateValue, ValueType.DATAPOINT_BOOLEAN,"");
		testStateType = "BOOST_MODE";
		testStateValue = "0";
		addDatapoint(testChannelName, testStateType, testStateValue, ValueType.DATAPOINT_BOOLEAN,"");
		testStateType = "COMFORT_MODE";
		testStateValue = "0";
		addDatapoint(testChannelName, testStateType, testStateValue, ValueType.DATAPOINT_BOOLEAN,"");
		testStateType = "LOWERING_MODE";
		testStateValue = "0";
		addDatapoint(testChannelName, testStateType, testStateValue, ValueType.DATAPOINT_BOOLEAN,"");
		testStateType = "ACTUAL_HUMIDITY";
		testStateValue = "53.000000";
		addDatapoint(testChannelName, testStateType, testStateValue, ValueType.DATAPOINT_FLOAT,"%");
		testStateType = "COMMUNICATION_REPORTING";
		testStateValue = "0";
		addDatapoint(testChannelName, testStateType, testStateValue, ValueType.DATAPOINT_BOOLEAN,"");
		testStateType = "WINDOW_OPEN_REPORTING";
		testStateValue = "0";
		addDatapoint(testChannelName, testStateType, testStateValue, ValueType.DATAPOINT_BOOLEAN,"");
		testStateType = "BOOST_STATE";
		testStateValue = "0";
		addDatapoint(testChannelName, testStateType, testStateValue, ValueType.DATAPOINT_NUMBER,"");
		
		testChannelName = createNameZaehler() + " WandThermostat Neu";
		testStateType = "TEMPERATURE";
		testStateValue = "20.500000";
		testDeviceType = "HMTCITWMW";
		addDevice(testDeviceType, testStateType, testStateValue, ValueType.DATAPOINT_FLOAT,"°C");
		testStateType = "HUMIDITY";
		testStateValue = "53.000000";
		addDatapoint(testChannelName, testStateType, testStateValue, ValueType.DATAPOINT_FLOAT,"%");
	}
		
	/**
	 * Two channels under one name: the first with five press-related rows, the second with STATE
	 * and LOWBAT.
	 */
	private void set8KanalSendeModul() {
		testChannelName = createNameZaehler() + " 8 Kanal Sendemodul";
		testStateType = "PRESS_SHORT";
		testStateValue = "";
		testDeviceType = "HMMODEM8";
		addDevice(testDeviceType, testStateType, testStateValue, ValueType.DATAPOINT_FLOAT,"");
		addDatapoint(testChannelName, "PRESS_LONG", "", ValueType.DATAPOINT_FLOAT,"");
		addDatapoint(testChannelName, "PRESS_LONG_RELEASE", "", ValueType.DATAPOINT_FLOAT,"");
		addDatapoint(testChannelName, "PRESS_CONT", "", ValueType.DATAPOINT_FLOAT,"");
		addDatapoint(testChannelName, "INSTALL_TEST", "", ValueType.DATAPOINT_FLOAT,"");
		addDevice(testDeviceType, "STATE", "true", ValueType.DATAPOINT_BOOLEAN,"");
		addDatapoint(testChannelName, "LOWBAT", "false", ValueType.DATAPOINT_BOOLEAN,"");
	}
	
	/**
	 * One channel with five state rows, STATE from addDevice and four more.
	 */
	private void set8KanalEmpfangsModul() {
		testChannelName = createNameZaehler() + " 8 Kanal Empfangsmodul";
		testDeviceType = "HMMODRE8";
		addDevice(testDeviceType, "STATE", "true", ValueType.DATAPOINT_FLOAT,"");
		addDatapoint(testChannelName, "ON_TIME", "0.0", ValueType.DATAPOINT_FLOAT,"s");
		addDatapoint(testChannelName, "INHIBIT", "false", ValueType.DATAPOINT_FLOAT,"");
		addDatapoint(testChannelName, "WORKING", "false", ValueType.DATAPOINT_FLOAT,"");
		addDatapoint(testChannelName, "INSTALL_TEST", "", ValueType.DATAPOINT_FLOAT,"");
	}
	
	/**
	 * One channel with four state rows, PRESS_SHORT from addDevice and three more.
	 */
	private void setKlingelSensor() {
		testChannelName = createNameZaehler() + " klingelsensor";
		testDeviceType = "HMSENDBPCB";
		addDevice(testDeviceType, "PRESS_SHORT", "", ValueType.DATAPOINT_BOOLEAN,"");
		addDatapoint(testChannelName, "DEVICE_IN_BOOTLOADER", "false", ValueType.DATAPOINT_BOOLEAN,"");
		addDatapoint(testChannelName, "UPDATE_PENDING", "false", ValueType.DATAPOINT_BOOLEAN,"");
		addDatapoint(testChannelName, "LOWBAT", "false", ValueType.DATAPOINT_BOOLEAN,"");
	}
	
	/**
	 * Six channels under one name, holding 4, 2 and then four times 3 state rows. In a
	 * setTestDevice run on a new instance the name is Test 8HMIP Aktor and the channel ids run
	 * from TEST2000 to TEST2500. The calls below pass literal values, so the two field assignments
	 * at the top do not reach any row.
	 */
	private void setHMIPSchaltAktor() {
		testChannelName = createNameZaehler() + "HMIP Aktor";
		testStateType = "0.000000";
		testStateValue = "false";
		testDeviceType = "HMIPPS";
		addDevice(testDeviceType, "OPERATING_VOLTAGE", "", ValueType.DATAPOINT_BOOLEAN,"");
		addDatapoint(testChannelName, "CONFIG_PENDING", "", ValueType.DATAPOINT_BOOLEAN,"");
		addDatapoint(testChannelName, "DUTY_CYCLE", "", ValueType.DATAPOINT_BOOLEAN,"");
		addDatapoint(testChannelName, "UNREACH", "false", ValueType.DATAPOINT_BOOLEAN,"");
		addDevice(testDeviceType, "PRESS_LONG", "", ValueType.DATAPOINT_BOOLEAN,"");
		addDatapoint(testChannelName, "PRESS_SHORT", "", ValueType.DATAPOINT_BOOLEAN,"");
		addDevice(testDeviceType, "STATE", "false", ValueType.DATAPOINT_BOOLEAN,"");
		addDatapoint(testChannelName, "PROCESS", "0", ValueType.DATAPOINT_NUMBER,"");
		addDatapoint(testChannelName, "SECTION", "0", ValueType.DATAPOINT_NUMBER,"");
		addDevice(testDeviceType, "STATE", "true", ValueType.DATAPOINT_BOOLEAN,"");
		addDatapoint(testChannelName, "PROCESS", "0", ValueType.DATAPOINT_NUMBER,"");
		addDatapoint(testChannelName, "SECTION", "0", ValueType.DATAPOINT_NUMBER,"");
		addDevice(testDeviceType, "STATE", "false", ValueType.DATAPOINT_BOOLEAN,"");
		addDatapoint(testChannelName, "PROCESS", "0", ValueType.DATAPOINT_NUMBER,"");
		addDatapoint(testChannelName, "SECTION", "0", ValueType.DATAPOINT_NUMBER,"");
		addDevice(testDeviceType, "STATE", "true", ValueType.DATAPOINT_BOOLEAN,"");
		addDatapoint(testChannelName, "PROCESS", "0", ValueType.DATAPOINT_NUMBER,"");
		addDatapoint(testChannelName, "SECTION", "0", ValueType.DATAPOINT_NUMBER,"");
	}
	
	/**
	 * Six channels under one name, holding 5, 3, 3, 3, 3 and 6 state rows. In a setTestDevice run
	 * on a new instance the name is Test 9HMIP Aktor Mess and the channels run from TEST2600 to
	 * TEST3100.
	 */
	private void setHMIPSchaltAktorMitEnergiemessung() {
		testChannelName = createNameZaehler() + "HMIP Aktor Mess";
		testDeviceType = "HMIPFSM";
		addDevice(testDeviceType, "OPERATING_VOLTAGE", "", ValueType.DATAPOINT_BOOLEAN,"");
		addDatapoint(testChannelName, "ACTUAL_TEMPERATURE", "21.500000", ValueType.DATAPOINT_FLOAT,"");
		addDatapoint(testChannelName, "CONFIG_PENDING", "", ValueType.DATAPOINT_BOOLEAN,"");
		addDatapoint(testChannelName, "DUTY_CYCLE", "", ValueType.DATAPOINT_BOOLEAN,"");
		addDatapoint(testChannelName, "UNREACH", "false", ValueType.DATAPOINT_BOOLEAN,"");
		addDevice(testDeviceType, "STATE", "false", ValueType.DATAPOINT_BOOLEAN,"");
		addDatapoint(testChannelName, "PROCESS", "0", ValueType.DATAPOINT_NUMBER,"");
		addDatapoint(testChannelName, "SECTION", "0", ValueType.DATAPOINT_NUMBER,"");
		addDevice(testDeviceType, "STATE", "true", ValueType.DATAPOINT_BOOLEAN,"");
		addDatapoint(testChannelName, "PROCESS", "0", ValueType.DATAPOINT_NUMBER,"");
		addDatapoint(testChannelName, "SECTION", "0", ValueType.DATAPOINT_NUMBER,"");
		addDevice(testDeviceType, "STATE", "false", ValueType.DATAPOINT_BOOLEAN,"");
		addDatapoint(testChannelName, "PROCESS", "0", ValueType.DATAPOINT_NUMBER,"");
		addDatapoint(testChannelName, "SECTION", "0", ValueType.DATAPOINT_NUMBER,"");
		addDevice(testDeviceType, "STATE", "true", ValueType.DATAPOINT_BOOLEAN,"");
		addDatapoint(testChannelName, "PROCESS", "0", ValueType.DATAPOINT_NUMBER,"");
		addDatapoint(testChannelName, "SECTION", "0", ValueType.DATAPOINT_NUMBER,"");
		addDevice(testDeviceType, "CURRENT", "135.000000", ValueType.DATAPOINT_FLOAT,"mA");
		addDatapoint(testChannelName, "ENERGY_COUNTER", "9555.114", ValueType.DATAPOINT_FLOAT,"Wh");
		addDatapoint(testChannelName, "ENERGY_COUNTER_OVERFLOW", "false", ValueType.DATAPOINT_BOOLEAN,"");
		addDatapoint(testChannelName, "FREQUENCY", "49.960000", ValueType.DATAPOINT_FLOAT,"Hz");
		addDatapoint(testChannelName, "POWER", "16.4000000", ValueType.DATAPOINT_FLOAT,"W");
		addDatapoint(testChannelName, "VOLTAGE", "233.100000", ValueType.DATAPOINT_FLOAT,"V");
	}
	
	/**
	 * One channel with eighteen state rows. In a setTestDevice run on a new instance it is Test
	 * 2HMIP Temperatur und wand HMIPWTH on channel TEST1200, and its state ids run from TEST1201
	 * to TEST1218, because the first state id of a channel is the channel number plus one.
	 */
	private void setHMIPTemperatur() {
		testChannelName = createNameZaehler() + "HMIP Temperatur und wand HMIPWTH";
		addDevice("HMIPSTH", "ACTIVE_PROFILE", "", ValueType.DATAPOINT_NUMBER,"");
		addDatapoint(testChannelName, "ACTUAL_TEMPERATURE", "21.500000", ValueType.DATAPOINT_FLOAT,"");
		addDatapoint(testChannelName, "BOOST_MODE", "false", ValueType.DATAPOINT_BOOLEAN,"");
		addDatapoint(testChannelName, "CONTROL_DIFFERENTIAL_TEMP", "false", ValueType.DATAPOINT_BOOLEAN,"");
		addDatapoint(testChannelName, "CONTROL_MODE", "0", ValueType.DATAPOINT_OPTION,"");
		addDatapoint(testChannelName, "DURATION_UNIT", "", ValueType.DATAPOINT_OPTION,"");
		addDatapoint(testChannelName, "DURATION_VALUE", "", ValueType.DATAPOINT_OPTION,"");
		addDatapoint(testChannelName, "FROST_PROTECTION", "false", ValueType.DATAPOINT_BOOLEAN,"");
		addDatapoint(testChannelName, "HEATING_COOLING", "", ValueType.DATAPOINT_OPTION,"");
		addDatapoint(testChannelName, "HUMIDITY", "43", ValueType.DATAPOINT_OPTION,"");
		addDatapoint(testChannelName, "PARTY_MODE", "false", ValueType.DATAPOINT_BOOLEAN,"");
		addDatapoint(testChannelName, "PARTY_SET_POINT_TEMPERATU", "0.000000", ValueType.DATAPOINT_FLOAT,"");
		addDatapoint(testChannelName, "PARTY_TIME_END", "", ValueType.DATAPOINT_STRING,"");
		addDatapoint(testChannelName, "PARTY_TIME_START", "", ValueType.DATAPOINT_STRING,"");
		addDatapoint(testChannelName, "SET_POINT_MODE", "0", ValueType.DATAPOINT_ACTION,"");
		addDatapoint(testChannelName, "SET_POINT_TEMPERATURE", "21.000000", ValueType.DATAPOINT_FLOAT,"");
		addDatapoint(testChannelName, "SWITCH_POINT_OCCURED", "false", ValueType.DATAPOINT_BOOLEAN,"");
		addDatapoint(testChannelName, "WINDOW_STATE", "0", ValueType.DATAPOINT_ACTION,"");
	 
	}
	
	/**
	 * One channel with five state rows, ACTIVE_PROFILE from addDevice and four more.
	 */
	private void setHMIPRegensensor() {
		testChannelName = createNameZaehler() + "HMIP Regensensor";
		addDevice("HMIPSRD", "ACTIVE_PROFILE", "", ValueType.DATAPOINT_NUMBER,"");
		addDatapoint(testChannelName, "ACTUAL_TEMPERATURE", "21.500000", ValueType.DATAPOINT_FLOAT,"");
		addDatapoint(testChannelName, "HUMIDITY", "43", ValueType.DATAPOINT_OPTION,"");
		addDatapoint(testChannelName, "HEATER_STATE", "false", ValueType.DATAPOINT_BOOLEAN,"");
		addDatapoint(testChannelName, "RAINING", "false", ValueType.DATAPOINT_BOOLEAN,"");
	}
	
	/**
	 * One channel with eighteen state rows. In a setTestDevice run on a new instance it is Test
	 * 5HMIP Temperatur mit Display on channel TEST1600, with state ids TEST1601 to TEST1618.
	 */
	private void setHMIPTemperaturWithDisplay() {
		testChannelName = createNameZaehler() + "HMIP Temperatur mit Display";
		testDeviceType = "HMIPSTHD";
		addDevice(testDeviceType, "ACTIVE_PROFILE", "", ValueType.DATAPOINT_NUMBER,"");
		addDatapoint(testChannelName, "ACTUAL_TEMPERATURE", "21.500000", ValueType.DATAPOINT_FLOAT,"");
		addDatapoint(testChannelName, "BOOST_MODE", "false", ValueType.DATAPOINT_BOOLEAN,"");
		addDatapoint(testChannelName, "CONTROL_DIFFERENTIAL_TEMP", "false", ValueType.DATAPOINT_BOOLEAN,"");
		addDatapoint(testChannelName, "CONTROL_MODE", "0", ValueType.DATAPOINT_OPTION,"");
		addDatapoint(testChannelName, "DURATION_UNIT", "", ValueType.DATAPOINT_OPTION,"");
		addDatapoint(testChannelName, "DURATION_VALUE", "", ValueType.DATAPOINT_OPTION,"");
		addDatapoint(testChannelName, "FROST_PROTECTION", "false", ValueType.DATAPOINT_BOOLEAN,"");
		addDatapoint(testChannelName, "HEATING_COOLING", "", ValueType.DATAPOINT_OPTION,"");
		addDatapoint(testChannelName, "HUMIDITY", "43", ValueType.DATAPOINT_OPTION,"");
		addDatapoint(testChannelName, "PARTY_MODE", "false", ValueType.DATAPOINT_BOOLEAN,"");
		addDatapoint(testChannelName, "PARTY_SET_POINT_TEMPERATU", "0.000000", ValueType.DATAPOINT_FLOAT,"");
		addDatapoint(testChannelName, "PARTY_TIME_END", "", ValueType.DATAPOINT_STRING,"");
		addDatapoint(testChannelName, "PARTY_TIME_START", "", ValueType.DATAPOINT_STRING,"");
		addDatapoint(testChannelName, "SET_POINT_MODE", "0", ValueType.DATAPOINT_ACTION,"");
		addDatapoint(testChannelName, "SET_POINT_TEMPERATURE", "21.000000", ValueType.DATAPOINT_FLOAT,"");
		addDatapoint(testChannelName, "SWITCH_POINT_OCCURED", "false", ValueType.DATAPOINT_BOOLEAN,"");
		addDatapoint(testChannelName, "WINDOW_STATE", "0", ValueType.DATAPOINT_ACTION,"");	
	}
	
	/**
	 * One channel with five state rows. In a setTestDevice run on a new instance it is Test 6HMIP
	 * Temperatur Aussen on channel TEST1700.
	 */
	private void setHMIPTemperaturAussen() {
		testChannelName = createNameZaehler() + "HMIP Temperatur Aussen";
		testDeviceType = "HMIPSTHO";
		addDevice(testDeviceType, "ACTUAL_TEMPERATURE", "21.500000", ValueType.DATAPOINT_FLOAT,"C");
		addDatapoint(testChannelName, "ACTUAL_TEMPERATURE_STATUS", "", ValueType.DATAPOINT_NUMBER,"");
		addDatapoint(testChannelName, "HUMIDITY", "43", ValueType.DATAPOINT_NUMBER,"");
		addDatapoint(testChannelName, "HUMIDITY_STATUS", "", ValueType.DATAPOINT_NUMBER,"");
		addDatapoint(testChannelName, "TEMPERATURE_OFFSET", "", ValueType.DATAPOINT_NUMBER,"");
	}
	
	/**
	 * One channel with eighteen state rows. In a setTestDevice run on a new instance it is Test
	 * 10HMIP WandThermostat on channel TEST3200; the two-digit counter still matches the delete
	 * pattern, whose star accepts any further characters.
	 */
	private void setHMIPWandThermostat() {
		testChannelName = createNameZaehler() + "HMIP WandThermostat";
		testDeviceType = "HMIPWTH";
		addDevice(testDeviceType, "ACTIVE_PROFILE", "", ValueType.DATAPOINT_NUMBER,"");
		addDatapoint(testChannelName, "ACTUAL_TEMPERATURE", "21.500000", ValueType.DATAPOINT_FLOAT,"°C");
		addDatapoint(testChannelName, "BOOST_MODE", "false", ValueType.DATAPOINT_BOOLEAN,"");
		addDatapoint(testChannelName, "CONTROL_DIFFERENTIAL_TEMP", "false", ValueType.DATAPOINT_BOOLEAN,"");
		addDatapoint(testChannelName, "CONTROL_MODE", "1", ValueType.DATAPOINT_OPTION,"");
		addDatapoint(testChannelName, "DURATION_UNIT", "", ValueType.DATAPOINT_OPTION,"");
		addDatapoint(testChannelName, "DURATION_VALUE", "", ValueType.DATAPOINT_OPTION,"");
		addDatapoint(testChannelName, "FROST_PROTECTION", "false", ValueType.DATAPOINT_BOOLEAN,"");
		addDatapoint(testChannelName, "HEATING_COOLING", "", ValueType.DATAPOINT_OPTION,"");
		addDatapoint(testChannelName, "HUMIDITY", "43", ValueType.DATAPOINT_OPTION,"%");
		addDatapoint(testChannelName, "PARTY_MODE", "false", ValueType.DATAPOINT_BOOLEAN,"");
		addDatapoint(testChannelName, "PARTY_SET_POINT_TEMPERATU", "0.000000", ValueType.DATAPOINT_FLOAT,"");
		addDatapoint(testChannelName, "PARTY_TIME_END", "", ValueType.DATAPOINT_STRING,"");
		addDatapoint(testChannelName, "PARTY_TIME_START", "", ValueType.DATAPOINT_STRING,"");
		addDatapoint(testChannelName, "SET_POINT_MODE", "0", ValueType.DATAPOINT_ACTION,"°C");
		addDatapoint(testChannelName, "SET_POINT_TEMPERATURE", "21.000000", ValueType.DATAPOINT_FLOAT,"°C");
		addDatapoint(testChannelName, "SWITCH_POINT_OCCURED", "false", ValueType.DATAPOINT_BOOLEAN,"");
		addDatapoint(testChannelName, "WINDOW_STATE", "0", ValueType.DATAPOINT_ACTION,"");
	}
	
	/**
	 * One channel with nineteen state rows. In a setTestDevice run on a new instance it is Test
	 * 3HMIP Thermostat on channel TEST1300, with state ids TEST1301 to TEST1319.
	 */
	private void setHMIPThermostat() {
		testChannelName = createNameZaehler() + "HMIP Thermostat";
		testDeviceType = "HMIPETRV";
		addDevice(testDeviceType, "ACTIVE_PROFILE", "", ValueType.DATAPOINT_NUMBER,"");
		addDatapoint(testChannelName, "ACTUAL_TEMPERATURE", "21.500000", ValueType.DATAPOINT_FLOAT,"°C");
		addDatapoint(testChannelName, "BOOST_MODE", "false", ValueType.DATAPOINT_BOOLEAN,"");
		addDatapoint(testChannelName, "CONTROL_DIFFERENTIAL_TEMP", "false", ValueType.DATAPOINT_BOOLEAN,"");
		addDatapoint(testChannelName, "CONTROL_MODE", "0", ValueType.DATAPOINT_OPTION,"");
		addDatapoint(testChannelName, "DURATION_UNIT", "", ValueType.DATAPOINT_OPTION,"");
		addDatapoint(testChannelName, "DURATION_VALUE", "", ValueType.DATAPOINT_OPTION,"");
		addDatapoint(testChannelName, "FROST_PROTECTION", "false", ValueType.DATAPOINT_BOOLEAN,"");
		addDatapoint(testChannelName, "LEVEL", "1.000000", ValueType.DATAPOINT_FLOAT,"%");
		addDatapoint(testChannelName, "PARTY_MODE", "false", ValueType.DATAPOINT_BOOLEAN,"");
		addDatapoint(testChannelName, "PARTY_SET_POINT_TEMPERATUE", "0.000000", ValueType.DATAPOINT_FLOAT,"°C");
		addDatapoint(testChannelName, "PARTY_TIME_END", "", ValueType.DATAPOINT_STRING,"");
		addDatapoint(testChannelName, "PARTY_TIME_START", "", ValueType.DATAPOINT_STRING,"");
		addDatapoint(testChannelName, "SET_POINT_MODE", "0", ValueType.DATAPOINT_ACTION,"");
		addDatapoint(testChannelName, "SET_POINT_TEMPERATURE", "21.000000", ValueType.DATAPOINT_FLOAT,"");
		addDatapoint(testChannelName, "SWITCH_POINT_OCCURED", "false", ValueType.DATAPOINT_BOOLEAN,"");
		addDatapoint(testChannelName, "VALVE_ADAPTION", "true", ValueType.DATAPOINT_BOOLEAN,"");
		addDatapoint(testChannelName, "VALVE_STATE", "4", ValueType.DATAPOINT_ACTION,"%");
		addDatapoint(testChannelName, "WINDOW_STATE", "0", ValueType.DATAPOINT_ACTION,"");
	}
	
	/**
	 * Two channels under one name, with 18 and 6 state rows. FROST_PROTECTION is written to both,
	 * each time with its own state id and channel id. In a setTestDevice run on a new instance the
	 * channels are TEST1800 and TEST1900.
	 */
	private void setHMIPFussbodenheizung() {
		testChannelName = createNameZaehler() + "HMIP Fussbodenheizung";
		testDeviceType = "HMIPFAL230";
		addDevice(testDeviceType, "ACTIVE_PROFILE", "", ValueType.DATAPOINT_NUMBER,"");
		addDatapoint(testChannelName, "ACTUAL_TEMPERATURE", "21.500000", ValueType.DATAPOINT_FLOAT,"");
		addDatapoint(testChannelName, "BOOST_MODE", "false", ValueType.DATAPOINT_BOOLEAN,"");
		addDatapoint(testChannelName, "CONTROL_DIFFERENTIAL_TEMP", "false", ValueType.DATAPOINT_BOOLEAN,"");
		addDatapoint(testChannelName, "CONTROL_MODE", "0", ValueType.DATAPOINT_OPTION,"");
		addDatapoint(testChannelName, "DURATION_UNIT", "", ValueType.DATAPOINT_OPTION,"");
		addDatapoint(testChannelName, "DURATION_VALUE", "", ValueType.DATAPOINT_OPTION,"");
		addDatapoint(testChannelName, "FROST_PROTECTION", "false", ValueType.DATAPOINT_BOOLEAN,"");
		addDatapoint(testChannelName, "HEATING_COOLING", "1", ValueType.DATAPOINT_NUMBER,"");
		addDatapoint(testChannelName, "HUMIDITY", "38", ValueType.DATAPOINT_NUMBER,"%");
		addDatapoint(testChannelName, "PARTY_MODE", "false", ValueType.DATAPOINT_BOOLEAN,"");
		addDatapoint(testChannelName, "PARTY_SET_POINT_TEMPERATU", "0.000000", ValueType.DATAPOINT_FLOAT,"");
		addDatapoint(testChannelName, "PARTY_TIME_END", "", ValueType.DATAPOINT_STRING,"");
		addDatapoint(testChannelName, "PARTY_TIME_START", "", ValueType.DATAPOINT_STRING,"");
		addDatapoint(testChannelName, "SET_POINT_MODE", "0", ValueType.DATAPOINT_ACTION,"");
		addDatapoint(testChannelName, "SET_POINT_TEMPERATURE", "21.000000", ValueType.DATAPOINT_FLOAT,"");
		addDatapoint(testChannelName, "SWITCH_POINT_OCCURED", "false", ValueType.DATAPOINT_BOOLEAN,"");
		addDatapoint(testChannelName, "WINDOW_STATE", "0", ValueType.DATAPOINT_ACTION,"");
		addDevice(testDeviceType, "DEW_POINT_ALARM", "", ValueType.DATAPOINT_BOOLEAN,"");
		addDatapoint(testChannelName, "EMERGENCY_OPERATION", "false", ValueType.DATAPOINT_BOOLEAN,"");
		addDatapoint(testChannelName, "EXTERNAL_CLOCK", "false", ValueType.DATAPOINT_BOOLEAN,"");
		addDatapoint(testChannelName, "FROST_PROTECTION", "false", ValueType.DATAPOINT_BOOLEAN,"");
		addDatapoint(testChannelName, "HUMIDITY_LIMITER", "false", ValueType.DATAPOINT_BOOLEAN,"");
		addDatapoint(testChannelName, "STATE", "false", ValueType.DATAPOINT_BOOLEAN,"");
	}
	
	/**
	 * One channel with nineteen state rows. In a setTestDevice run on a new instance it is Test
	 * 11HMIP WandthermostatMitSchaltausgang on channel TEST3300.
	 */
	private void setHMIPWandthermostatMitSchaltausgang() {
		testChannelName = createNameZaehler() + "HMIP WandthermostatMitSchaltausgang";
		testDeviceType = "HMIPBWTH";
		addDevice(testDeviceType, "ACTIVE_PROFILE", "", ValueType.DATAPOINT_NUMBER,"");
		addDatapoint(testChannelName, "ACTUAL_TEMPERATURE", "21.500000", ValueType.DATAPOINT_FLOAT,"");
		addDatapoint(testChannelName, "BOOST_MODE", "false", ValueType.DATAPOINT_BOOLEAN,"");
		addDatapoint(testChannelName, "BOOST_TIME", "0", ValueType.DATAPOINT_NUMBER,"");
		addDatapoint(testChannelName, "CONTROL_DIFFERENTIAL_TEMPERATURE", "false", ValueType.DATAPOINT_BOOLEAN,"");
		addDatapoint(testChannelName, "CONTROL_MODE", "0", ValueType.DATAPOINT_OPTION,"");
		addDatapoint(testChannelName, "DURATION_UNIT", "", ValueType.DATAPOINT_OPTION,"");
		addDatapoint(testChannelName, "DURATION_VALUE", "", ValueType.DATAPOINT_OPTION,"");
		addDatapoint(testChannelName, "FROST_PROTECTION", "false", ValueType.DATAPOINT_BOOLEAN,"");
		addDatapoint(testChannelName, "HEATING_COOLING", "1", ValueType.DATAPOINT_NUMBER,"");
		addDatapoint(testChannelName, "HUMIDITY", "38", ValueType.DATAPOINT_NUMBER,"%");
		addDatapoint(testChannelName, "PARTY_MODE", "false", ValueType.DATAPOINT_BOOLEAN,"");
		addDatapoint(testChannelName, "PARTY_SET_POINT_TEMPERATU", "0.000000", ValueType.DATAPOINT_FLOAT,"");
		addDatapoint(testChannelName, "PARTY_TIME_END", "", ValueType.DATAPOINT_STRING,"");
		addDatapoint(testChannelName, "PARTY_TIME_START", "", ValueType.DATAPOINT_STRING,"");
		addDatapoint(testChannelName, "SET_POINT_MODE", "0", ValueType.DATAPOINT_ACTION,"");
		addDatapoint(testChannelName, "SET_POINT_TEMPERATURE", "21.000000", ValueType.DATAPOINT_FLOAT,"");
		addDatapoint(testChannelName, "SWITCH_POINT_OCCURED", "false", ValueType.DATAPOINT_BOOLEAN,"");
		addDatapoint(testChannelName, "WINDOW_STATE", "0", ValueType.DATAPOINT_ACTION,"");
	}
	
	/**
	 * Eight channels under one name: one status channel, two key channels, four LEVEL channels and
	 * one week-program channel, holding 42 state rows in all. The LEVEL channels repeat the same
	 * state types and are told apart only by channel id.
	 */
	private void setHMIPRollladenaktor() {
		testChannelName = createNameZaehler() + "HMIP Rollladenaktor";
		testDeviceType = "HMIPBROLL";
		addDevice(testDeviceType, "ACTUAL_TEMPERATURE", "21.500000", ValueType.DATAPOINT_FLOAT,"");
		addDatapoint(testChannelName, "CONFIG_PENDING", "false", ValueType.DATAPOINT_BOOLEAN,"");
		addDatapoint(testChannelName, "DUTY_CYCLE", "false", ValueType.DATAPOINT_BOOLEAN,"");
		addDatapoint(testChannelName, "ERROR_CODE", "false", ValueType.DATAPOINT_ERROR,"");
		addDatapoint(testChannelName, "ERROR_OVERHEAT", "false", ValueType.DATAPOINT_BOOLEAN,"");
		addDatapoint(testChannelName, "ERROR_OVERLOAD", "false", ValueType.DATAPOINT_BOOLEAN,"");
		addDatapoint(testChannelName, "ERROR_UPDATE", "false", ValueType.DATAPOINT_BOOLEAN,"");
		addDatapoint(testChannelName, "OPERATING_VOLTAGE", "false", ValueType.DATAPOINT_FLOAT,"");
		addDatapoint(testChannelName, "RSSI_DEVICE", "false", ValueType.DATAPOINT_ERROR,"");
		addDatapoint(testChannelName, "UNREACH", "false", ValueType.DATAPOINT_BOOLEAN,"");
		addDatapoint(testChannelName, "UPDATE_PENDING", "false", ValueType.DATAPOINT_BOOLEAN,"");
		addDevice(testDeviceType, "PRESS_LONG", "", ValueType.DATAPOINT_BOOLEAN,"");
		addDatapoint(testChannelName, "PRESS_SHORT", "false", ValueType.DATAPOINT_BOOLEAN,"");
		addDevice(testDeviceType, "PRESS_LONG", "", ValueType.DATAPOINT_BOOLEAN,"");		//2x
		addDatapoint(testChannelName, "PRESS_SHORT", "false", ValueType.DATAPOINT_BOOLEAN,"");
		addDevice(testDeviceType, "LEVEL", "0.0000000", ValueType.DATAPOINT_FLOAT,"100%");
		addDatapoint(testChannelName, "PROCESS", "0", ValueType.DATAPOINT_OPTION,"");
		addDatapoint(testChannelName, "SECTION", "15", ValueType.DATAPOINT_ACTION,"");
		addDatapoint(testChannelName, "SECTION_STATUS", "0", ValueType.DATAPOINT_ACTION,"");
		addDatapoint(testChannelName, "SELF_CALIBRATION", "", ValueType.DATAPOINT_OPTION,"");
		addDatapoint(testChannelName, "SELF_CALIBRATION_RESULT", "false", ValueType.DATAPOINT_BOOLEAN,"");
		addDevice(testDeviceType, "LEVEL", "37.00000", ValueType.DATAPOINT_FLOAT,"100%");
		addDatapoint(testChannelName, "LEVEL_STATUS", "0", ValueType.DATAPOINT_ACTION,"");
		addDatapoint(testChannelName, "PROCESS", "0", ValueType.DATAPOINT_OPTION,"");
		addDatapoint(testChannelName, "SECTION", "15", ValueType.DATAPOINT_ACTION,"");
		addDatapoint(testChannelName, "SECTION_STATUS", "0", ValueType.DATAPOINT_ACTION,"");
		addDatapoint(testChannelName, "STOP", "false", ValueType.DATAPOINT_BOOLEAN,"");
		addDevice(testDeviceType, "LEVEL", "0.00000", ValueType.DATAPOINT_FLOAT,"100%");
		addDatapoint(testChannelName, "LEVEL_STATUS", "0", ValueType.DATAPOINT_ACTION,"");
		addDatapoint(testChannelName, "PROCESS", "0", ValueType.DATAPOINT_OPTION,"");
		addDatapoint(testChannelName, "SECTION", "15", ValueType.DATAPOINT_ACTION,"");
		addDatapoint(testChannelName, "SECTION_STATUS", "0", ValueType.DATAPOINT_ACTION,"");
		addDatapoint(testChannelName, "STOP", "false", ValueType.DATAPOINT_BOOLEAN,"");
		addDevice(testDeviceType, "LEVEL", "0.0000000", ValueType.DATAPOINT_FLOAT,"100%");
		addDatapoint(testChannelName, "LEVEL_STATUS", "0", ValueType.DATAPOINT_ACTION,"");
		addDatapoint(testChannelName, "PROCESS", "0", ValueType.DATAPOINT_OPTION,"");
		addDatapoint(testChannelName, "SECTION", "15", ValueType.DATAPOINT_ACTION,"");
		addDatapoint(testChannelName, "SECTION_STATUS", "0", ValueType.DATAPOINT_ACTION,"");
		addDatapoint(testChannelName, "STOP", "false", ValueType.DATAPOINT_BOOLEAN,"");
		addDevice(testDeviceType, "WEEK_PROGRAM_CHANNEL_LOCKS", "", ValueType.DATAPOINT_FLOAT,"");
		addDatapoint(testChannelName, "WEEK_PROGRAM_TARGET_CHANNEL_LOCK", "", ValueType.DATAPOINT_OPTION,"");
		addDatapoint(testChannelName, "WEEK_PROGRAM_TARGET_CHANNEL_LOCKS", "", ValueType.DATAPOINT_OPTION,"");
	}
	
	/**
	 * Eight channels under one name, laid out like setHMIPRollladenaktor: status, two keys, four
	 * LEVEL channels and week program, holding 36 state rows in all.
	 */
	private void setHMIPJalousieaktor() {
		testChannelName = createNameZaehler() + " HMIP Jalousieaktor";
		testDeviceType = "HMIPFBL";
		addDevice(testDeviceType, "DUTY_CYCLE", "false", ValueType.DATAPOINT_BOOLEAN,"");
		addDatapoint(testChannelName, "UNREACH", "false", ValueType.DATAPOINT_BOOLEAN,"");
		addDatapoint(testChannelName, "ERROR_OVERHEAT", "false", ValueType.DATAPOINT_BOOLEAN,"");
		addDatapoint(testChannelName, "RSSI_DEVICE", "false", ValueType.DATAPOINT_ERROR,"");
		addDatapoint(testChannelName, "ERROR_UPDATE", "false", ValueType.DATAPOINT_BOOLEAN,"");
		addDatapoint(testChannelName, "OPERATING_VOLTAGE", "false", ValueType.DATAPOINT_FLOAT,"");
		addDatapoint(testChannelName, "RSSI_PEER", "", ValueType.DATAPOINT_NUMBER,"");
		addDatapoint(testChannelName, "ERROR_OVERLOAD", "false", ValueType.DATAPOINT_BOOLEAN,"");
		addDatapoint(testChannelName, "ERROR_CODE", "false", ValueType.DATAPOINT_ERROR,"");
		addDatapoint(testChannelName, "CONFIG_PENDING", "false", ValueType.DATAPOINT_BOOLEAN,"");
		addDatapoint(testChannelName, "DUTY_CYCLE", "false", ValueType.DATAPOINT_BOOLEAN,"");
		addDatapoint(testChannelName, "UPDATE_PENDING", "false", ValueType.DATAPOINT_BOOLEAN,"");		
		addDevice(testDeviceType, "PRESS_LONG", "", ValueType.DATAPOINT_BOOLEAN,"");
		addDatapoint(testChannelName, "PRESS_SHORT", "false", ValueType.DATAPOINT_BOOLEAN,"");
		addDevice(testDeviceType, "PRESS_LONG", "", ValueType.DATAPOINT_BOOLEAN,"");
		addDatapoint(testChannelName, "PRESS_SHORT", "false", ValueType.DATAPOINT_BOOLEAN,"");
		addDevice(testDeviceType, "LEVEL", "0.0000000", ValueType.DATAPOINT_FLOAT,"100%");
		addDatapoint(testChannelName, "LEVEL_2", "0", ValueType.DATAPOINT_OPTION,"100%");
		addDatapoint(testChannelName, "PROCESS", "0", ValueType.DATAPOINT_OPTION,"");
		addDatapoint(testChannelName, "SECTION", "15", ValueType.DATAPOINT_OPTION,"");
		addDatapoint(testChannelName, "STOP", "", ValueType.DATAPOINT_BOOLEAN,"");
		addDevice(testDeviceType, "LEVEL", "0.0000000", ValueType.DATAPOINT_FLOAT,"100%");
		addDatapoint(testChannelName, "PROCESS", "0", ValueType.DATAPOINT_OPTION,"");
		addDatapoint(testChannelName, "SECTION", "15", ValueType.DATAPOINT_OPTION,"");
		addDatapoint(testChannelName, "STOP", "false", ValueType.DATAPOINT_BOOLEAN,"");
		addDevice(testDeviceType, "LEVEL", "0.0000000", ValueType.DATAPOINT_FLOAT,"100%");
		addDatapoint(testChannelName, "PROCESS", "0", ValueType.DATAPOINT_OPTION,"");
		addDatapoint(testChannelName, "SECTION", "15", ValueType.DATAPOINT_OPTION,"");
		addDatapoint(testChannelName, "STOP", "false", ValueType.DATAPOINT_BOOLEAN,"");
		addDevice(testDeviceType, "LEVEL", "0.0000000", ValueType.DATAPOINT_FLOAT,"100%");
		addDatapoint(testChannelName, "PROCESS", "0", ValueType.DATAPOINT_OPTION,"");
		addDatapoint(testChannelName, "SECTION", "15", ValueType.DATAPOINT_OPTION,"");
		addDatapoint(testChannelName, "STOP", "false", ValueType.DATAPOINT_BOOLEAN,"");
		addDevice(testDeviceType, "WEEK_PROGRAM_CHANNEL_LOCKS", "", ValueType.DATAPOINT_FLOAT,"");
		addDatapoint(testChannelName, "WEEK_PROGRAM_TARGET_CHANNEL_LOCK", "", ValueType.DATAPOINT_OPTION,"");
		addDatapoint(testChannelName, "WEEK_PROGRAM_TARGET_CHANNEL_LOCKS", "", ValueType.DATAPOINT_OPTION,"");
	}

	/**
	 * Two channels: a status channel with seven rows and a key channel with PRESS_LONG and
	 * PRESS_SHORT.
	 */
	private void setHMIPWandtaster() {
		testChannelName = createNameZaehler() + " HMIP Wandtaster";
		testDeviceType = "HMIPWRC2";
		addDevice(testDeviceType, "DUTY_CYCLE", "false", ValueType.DATAPOINT_BOOLEAN,"");
		addDatapoint(testChannelName, "LOW_BAT", "false", ValueType.DATAPOINT_BOOLEAN,"");
		addDatapoint(testChannelName, "OPERATING_VOLTAGE", "false", ValueType.DATAPOINT_FLOAT,"");
		addDatapoint(testChannelName, "RSSI_DEVICE", "false", ValueType.DATAPOINT_ERROR,"");
		addDatapoint(testChannelName, "RSSI_PEER", "", ValueType.DATAPOINT_NUMBER,"");
		addDatapoint(testChannelName, "UNREACH", "false", ValueType.DATAPOINT_BOOLEAN,"");
		addDatapoint(testChannelName, "ERROR_OVERHEAT", "false", ValueType.DATAPOINT_BOOLEAN,"");
		addDevice(testDeviceType, "PRESS_LONG", "", ValueType.DATAPOINT_BOOLEAN,"");
		addDatapoint(testChannelName, "PRESS_SHORT", "false", ValueType.DATAPOINT_BOOLEAN,"");
	}
	
	/**
	 * Two channels under one name, with 13 status rows and 17 weather rows.
	 */
	private void setHMIPWetterstation() {
		testChannelName = createNameZaehler() + " HMIP Wetterstation";
		testDeviceType = "HMIPSWO";
		addDevice(testDeviceType, "DUTY_CYCLE", "false", ValueType.DATAPOINT_BOOLEAN,"");
		addDatapoint(testChannelName, "UNREACH", "false", ValueType.DATAPOINT_BOOLEAN,"");
		addDatapoint(testChannelName, "ERROR_OVERHEAT", "false", ValueType.DATAPOINT_BOOLEAN,"");
		addDatapoint(testChannelName, "RSSI_DEVICE", "false", ValueType.DATAPOINT_ERROR,"");
		addDatapoint(testChannelName, "OPERATING_VOLTAGE", "false", ValueType.DATAPOINT_FLOAT,"");
		addDatapoint(testChannelName, "RSSI_PEER", "", ValueType.DATAPOINT_NUMBER,"");
		addDatapoint(testChannelName, "ERROR_WIND_COMMUNICATION", "false", ValueType.DATAPOINT_BOOLEAN,"");
		addDatapoint(testChannelName, "ERROR_WIND_NORTH", "false", ValueType.DATAPOINT_BOOLEAN,"");
		addDatapoint(testChannelName, "ERROR_CODE", "false", ValueType.DATAPOINT_ERROR,"");
		addDatapoint(testChannelName, "CONFIG_PENDING", "false", ValueType.DATAPOINT_BOOLEAN,"");
		addDatapoint(testChannelName, "DUTY_CYCLE", "false", ValueType.DATAPOINT_BOOLEAN,"");
		addDatapoint(testChannelName, "UPDATE_PENDING", "false", ValueType.DATAPOINT_BOOLEAN,"");
		addDatapoint(testChannelName, "LOW_BAT", "false", ValueType.DATAPOINT_BOOLEAN,"");
		addDevice(testDeviceType, "ACTUAL_TEMPERATURE", "-2.900000", ValueType.DATAPOINT_FLOAT,"°C");
		// Passing testDeviceType as the first argument does not change the row, since addDatapoint
		// writes the channel name from the field.
		addDatapoint(testDeviceType, "ACTUAL_TEMPERATURE_STATUS", "0", ValueType.DATAPOINT_NUMBER,"");
		addDatapoint(testChannelName, "HUMIDITY", "70", ValueType.DATAPOINT_FLOAT,"%");
		addDatapoint(testChannelName, "HUMIDITY_STATUS", "0", ValueType.DATAPOINT_NUMBER,"");
		addDatapoint(testChannelName, "ILLUMINATION", "6296.000000", ValueType.DATAPOINT_FLOAT,"Lux");
		addDatapoint(testChannelName, "ILLUMINATION_STATUS", "0", ValueType.DATAPOINT_NUMBER,"Lux");
		addDatapoint(testChannelName, "SUNSHINEDURATION", "6140", ValueType.DATAPOINT_NUMBER,"min");
		addDatapoint(testChannelName, "SUNSHINEDURATION_OVERFLOW", "false", ValueType.DATAPOINT_BOOLEAN,"min");
		addDatapoint(testChannelName, "SUNSHINE_THRESHOLD_OVERRUN", "true", ValueType.DATAPOINT_BOOLEAN,"");
		addDatapoint(testChannelName, "WIND_SPEED", "5.2000000", ValueType.DATAPOINT_FLOAT,"km/h");
		addDatapoint(testChannelName, "WIND_SPEED_STATUS", "0", ValueType.DATAPOINT_NUMBER,"");
		addDatapoint(testChannelName, "WIND_THRESHOLD_OVERRUN", "false", ValueType.DATAPOINT_BOOLEAN,"");
		addDatapoint(testChannelName, "RAINING", "true", ValueType.DATAPOINT_BOOLEAN,"");
		addDatapoint(testChannelName, "RAIN_COUNTER", "0,300000", ValueType.DATAPOINT_FLOAT,"");
		addDatapoint(testChannelName, "RAIN_COUNTER_OVERFLOW", "false", ValueType.DATAPOINT_BOOLEAN,"");
		addDatapoint(testChannelName, "WIND_DIR", "87.50000", ValueType.DATAPOINT_FLOAT,"");
		addDatapoint(testChannelName, "WIND_DIR_RANGE", "90.00000", ValueType.DATAPOINT_FLOAT,"");
	}
	
	/**
	 * Two channels under one name, with 13 status rows and 8 illumination rows. The second-channel
	 * call that passes testDeviceType first still stores this.testChannelName.
	 */
	private void setHMIPLichtsensor() {
		testChannelName = createNameZaehler()  + " HMIP Lichtsensor";
		testDeviceType = "HMIPSLO";
		addDevice(testDeviceType, "DUTY_CYCLE", "false", ValueType.DATAPOINT_BOOLEAN,"");
		addDatapoint(testChannelName, "UNREACH", "false", ValueType.DATAPOINT_BOOLEAN,"");
		addDatapoint(testChannelName, "ERROR_OVERHEAT", "false", ValueType.DATAPOINT_BOOLEAN,"");
		addDatapoint(testChannelName, "RSSI_DEVICE", "false", ValueType.DATAPOINT_ERROR,"");
		addDatapoint(testChannelName, "OPERATING_VOLTAGE", "false", ValueType.DATAPOINT_FLOAT,"");
		addDatapoint(testChannelName, "RSSI_PEER", "", ValueType.DATAPOINT_NUMBER,"");
		addDatapoint(testChannelName, "ERROR_WIND_COMMUNICATION", "false", ValueType.DATAPOINT_BOOLEAN,"");
		addDatapoint(testChannelName, "ERROR_WIND_NORTH", "false", ValueType.DATAPOINT_BOOLEAN,"");
		addDatapoint(testChannelName, "ERROR_CODE", "false", ValueType.DATAPOINT_ERROR,"");
		addDatapoint(testChannelName, "CONFIG_PENDING", "false", ValueType.DATAPOINT_BOOLEAN,"");
		addDatapoint(testChannelName, "DUTY_CYCLE", "false", ValueType.DATAPOINT_BOOLEAN,"");
		addDatapoint(testChannelName, "UPDATE_PENDING", "false", ValueType.DATAPOINT_BOOLEAN,"");
		addDatapoint(testChannelName, "LOW_BAT", "false", ValueType.DATAPOINT_BOOLEAN,"");
		addDevice(testDeviceType, "AVERAGE_ILLUMINATION", "-2.900000", ValueType.DATAPOINT_FLOAT,"Lux");
		addDatapoint(testDeviceType, "AVERAGE_ILLUMINATION_STATUS", "0", ValueType.DATAPOINT_NUMBER,"");
		addDatapoint(testChannelName, "CURRENT_ILLUMINATION", "70", ValueType.DATAPOINT_FLOAT,"Lux");
		addDatapoint(testChannelName, "CURRENT_ILLUMINATION_STATUS", "0", ValueType.DATAPOINT_NUMBER,"");
		addDatapoint(testChannelName, "HIGHEST_ILLUMINATION", "6296.000000", ValueType.DATAPOINT_FLOAT,"Lux");
		addDatapoint(testChannelName, "HIGHEST_ILLUMINATION_STATUS", "0", ValueType.DATAPOINT_NUMBER,"");
		addDatapoint(testChannelName, "LOWEST_ILLUMINATION", "1296.000000", ValueType.DATAPOINT_FLOAT,"Lux");
		addDatapoint(testChannelName, "LOWEST_ILLUMINATION_STATUS", "0", ValueType.DATAPOINT_NUMBER,"");
	}
	
	/**
	 * The name text matches setHMIPLichtsensor, but a new counter value keeps it distinct. Two
	 * channels hold 13 and 4 state rows.
	 */
	private void setHMIPDurchgangssensor() {
		testChannelName = createNameZaehler() + " HMIP Lichtsensor";
		testDeviceType = "HMIPSPDR";
		addDevice(testDeviceType, "DUTY_CYCLE", "false", ValueType.DATAPOINT_BOOLEAN,"");
		addDatapoint(testChannelName, "UNREACH", "false", ValueType.DATAPOINT_BOOLEAN,"");
		addDatapoint(testChannelName, "ERROR_OVERHEAT", "false", ValueType.DATAPOINT_BOOLEAN,"");
		addDatapoint(testChannelName, "RSSI_DEVICE", "false", ValueType.DATAPOINT_ERROR,"");
		addDatapoint(testChannelName, "OPERATING_VOLTAGE", "false", ValueType.DATAPOINT_FLOAT,"");
		addDatapoint(testChannelName, "RSSI_PEER", "", ValueType.DATAPOINT_NUMBER,"");
		addDatapoint(testChannelName, "ERROR_WIND_COMMUNICATION", "false", ValueType.DATAPOINT_BOOLEAN,"");
		addDatapoint(testChannelName, "ERROR_WIND_NORTH", "false", ValueType.DATAPOINT_BOOLEAN,"");
		addDatapoint(testChannelName, "ERROR_CODE", "false", ValueType.DATAPOINT_ERROR,"");
		addDatapoint(testChannelName, "CONFIG_PENDING", "false", ValueType.DATAPOINT_BOOLEAN,"");
		addDatapoint(testChannelName, "DUTY_CYCLE", "false", ValueType.DATAPOINT_BOOLEAN,"");
		addDatapoint(testChannelName, "UPDATE_PENDING", "false", ValueType.DATAPOINT_BOOLEAN,"");
		addDatapoint(testChannelName, "LOW_BAT", "false", ValueType.DATAPOINT_BOOLEAN,"");
		addDevice(testDeviceType, "CURRENT_PASSAGE_DIRECTION", "false", ValueType.DATAPOINT_BOOLEAN,"");
		addDatapoint(testDeviceType, "LAST_PASSAGE_DIRECTION", "true", ValueType.DATAPOINT_BOOLEAN,"");
		addDatapoint(testChannelName, "PASSAGE_COUNTER_OVERFLOW", "false", ValueType.DATAPOINT_BOOLEAN,"");
		addDatapoint(testChannelName, "PASSAGE_COUNTER_VALUE", "0", ValueType.DATAPOINT_NUMBER,"");
	}
	
	/**
	 * Four channels under one name, holding 10, 2, 3 and 7 state rows; PROCESS, SECTION and STATE
	 * appear in more than one channel, each time under a new state id.
	 */
	private void setHMIPAlarmsirene() {
		testChannelName = createNameZaehler() + "HMIP Alarmsirene";
		testDeviceType = "HMIPASIR";
		addDevice(testDeviceType, "OPERATING_VOLTAGE", "", ValueType.DATAPOINT_BOOLEAN,"");
		addDatapoint(testChannelName, "CONFIG_PENDING", "", ValueType.DATAPOINT_BOOLEAN,"");
		addDatapoint(testChannelName, "DUTY_CYCLE", "", ValueType.DATAPOINT_BOOLEAN,"");
		addDatapoint(testChannelName, "ERROR_CODE", "false", ValueType.DATAPOINT_ERROR,"");
		addDatapoint(testChannelName, "SABOTAGE", "false", ValueType.DATAPOINT_BOOLEAN,"");
		addDatapoint(testChannelName, "LOW_BAT", "false", ValueType.DATAPOINT_BOOLEAN,"");
		addDatapoint(testChannelName, "RSSI_DEVICE", "false", ValueType.DATAPOINT_ERROR,"");
		addDatapoint(testChannelName, "RSSI_PEER", "false", ValueType.DATAPOINT_ERROR,"");
		addDatapoint(testChannelName, "UNREACH", "false", ValueType.DATAPOINT_BOOLEAN,"");
		addDatapoint(testChannelName, "UPDATE_PENDING", "false", ValueType.DATAPOINT_BOOLEAN,"");
		addDevice(testDeviceType, "PRESS_LONG", "", ValueType.DATAPOINT_BOOLEAN,"");
		addDatapoint(testChannelName, "PRESS_SHORT", "", ValueType.DATAPOINT_BOOLEAN,"");
		addDevice(testDeviceType, "STATE", "false", ValueType.DATAPOINT_BOOLEAN,"");
		addDatapoint(testChannelName, "PROCESS", "0", ValueType.DATAPOINT_NUMBER,"");
		addDatapoint(testChannelName, "SECTION", "0", ValueType.DATAPOINT_NUMBER,"");
		addDevice(testDeviceType, "ACOUSTIC_ALARM_SELECTION", "", ValueType.DATAPOINT_OPTION,"");
		addDatapoint(testChannelName, "DURATION_UNIT", "", ValueType.DATAPOINT_OPTION,"");
		addDatapoint(testChannelName, "DURATION_VALUE", "", ValueType.DATAPOINT_OPTION,"");
		addDatapoint(testChannelName, "OPTICAL_ALARM_SELECTION", "", ValueType.DATAPOINT_OPTION,"");
		addDatapoint(testChannelName, "PROCESS", "0", ValueType.DATAPOINT_NUMBER,"");
		addDatapoint(testChannelName, "SECTION", "0", ValueType.DATAPOINT_NUMBER,"");
		addDatapoint(testChannelName, "STATE", "false", ValueType.DATAPOINT_BOOLEAN,"");		
		
	}
	
	/**
	 * Three channels under one name, holding 12, 3 and 3 state rows. OPERATING_VOLTAGE appears
	 * twice in the first channel, once from addDevice and once below, giving two rows with
	 * different state ids.
	 */
	private void setHMIPModulSender8fach() {
		testChannelName = createNameZaehler() + "HMIP ModulSender8fach";
		testDeviceType = "HMIPMODRC8";
		addDevice(testDeviceType, "OPERATING_VOLTAGE", "", ValueType.DATAPOINT_BOOLEAN,"");
		addDatapoint(testChannelName, "CONFIG_PENDING", "", ValueType.DATAPOINT_BOOLEAN,"");
		addDatapoint(testChannelName, "DUTY_CYCLE", "", ValueType.DATAPOINT_BOOLEAN,"");
		addDatapoint(testChannelName, "ERROR_CODE", "false", ValueType.DATAPOINT_ERROR,"");
		addDatapoint(testChannelName, "SABOTAGE", "false", ValueType.DATAPOINT_BOOLEAN,"");
		addDatapoint(testChannelName, "LOW_BAT", "false", ValueType.DATAPOINT_BOOLEAN,"");
		addDatapoint(testChannelName, "RSSI_DEVICE", "false", ValueType.DATAPOINT_ERROR,"");
		addDatapoint(testChannelName, "RSSI_PEER", "false", ValueType.DATAPOINT_ERROR,"");
		addDatapoint(testChannelName, "UNREACH", "false", ValueType.DATAPOINT_BOOLEAN,"");
		addDatapoint(testChannelName, "UPDATE_PENDING", "false", ValueType.DATAPOINT_BOOLEAN,"");
		addDatapoint(testChannelName, "OPERATING_VOLTAGE", "false", ValueType.DATAPOINT_FLOAT,"");
		addDatapoint(testChannelName, "OPERATING_VOLTAGE_STATUS", "", ValueType.DATAPOINT_NUMBER,"");		
		addDevice(testDeviceType, "PRESS_LONG", "", ValueType.DATAPOINT_BOOLEAN,"");
		addDatapoint(testChannelName, "PRESS_SHORT", "", ValueType.DATAPOINT_BOOLEAN,"");
		addDatapoint(testChannelName, "STATE", "false", ValueType.DATAPOINT_BOOLEAN,"");
		addDevice(testDeviceType, "PRESS_LONG", "", ValueType.DATAPOINT_BOOLEAN,"");
		addDatapoint(testChannelName, "PRESS_SHORT", "", ValueType.DATAPOINT_BOOLEAN,"");
		addDatapoint(testChannelName, "STATE", "false", ValueType.DATAPOINT_BOOLEAN,"");
	}
	
	/**
	 * One channel with five state rows, CURRENT_ILLUMINATION from addDevice and four more.
	 */
	private void setHMIPPraesenzmelder() {
		testChannelName = createNameZaehler() + "HMIP Präsenzmelder";
		testDeviceType = "HMIPSPI";
		addDevice(testDeviceType, "CURRENT_ILLUMINATION", "567.900000", ValueType.DATAPOINT_FLOAT,"");
		addDatapoint(testChannelName, "ILLUMINATION", "576.000000", ValueType.DATAPOINT_FLOAT,"");
		addDatapoint(testChannelName, "PRESENCE_DETECTION_ACTIVE", "true", ValueType.DATAPOINT_BOOLEAN,"");
		addDatapoint(testChannelName, "PRESENCE_DETECTION_STATE", "false", ValueType.DATAPOINT_BOOLEAN,"");
		addDatapoint(testChannelName, "RESET_PRESENCE", "", ValueType.DATAPOINT_BOOLEAN,"");		
	}
		
	/**
	 * Four channels under one name with the same row layout as setHMIPAlarmsirene, 22 state rows
	 * in all.
	 */
	private void setHMIPGaragentortaster() {
		testChannelName = createNameZaehler() + "HMIP Garagentortaster";
		testDeviceType = "HMIPWGC";
		addDevice(testDeviceType, "OPERATING_VOLTAGE", "", ValueType.DATAPOINT_BOOLEAN,"");
		addDatapoint(testChannelName, "CONFIG_PENDING", "", ValueType.DATAPOINT_BOOLEAN,"");
		addDatapoint(testChannelName, "DUTY_CYCLE", "", ValueType.DATAPOINT_BOOLEAN,"");
		addDatapoint(testChannelName, "ERROR_CODE", "false", ValueType.DATAPOINT_ERROR,"");
		addDatapoint(testChannelName, "SABOTAGE", "false", ValueType.DATAPOINT_BOOLEAN,"");
		addDatapoint(testChannelName, "LOW_BAT", "false", ValueType.DATAPOINT_BOOLEAN,"");
		addDatapoint(testChannelName, "RSSI_DEVICE", "false", ValueType.DATAPOINT_ERROR,"");
		addDatapoint(testChannelName, "RSSI_PEER", "false", ValueType.DATAPOINT_ERROR,"");
		addDatapoint(testChannelName, "UNREACH", "false", ValueType.DATAPOINT_BOOLEAN,"");
		addDatapoint(testChannelName, "UPDATE_PENDING", "false", ValueType.DATAPOINT_BOOLEAN,"");		
		addDevice(testDeviceType, "PRESS_LONG", "", ValueType.DATAPOINT_BOOLEAN,"");
		addDatapoint(testChannelName, "PRESS_SHORT", "", ValueType.DATAPOINT_BOOLEAN,"");
		addDevice(testDeviceType, "STATE", "false", ValueType.DATAPOINT_BOOLEAN,"");
		addDatapoint(testChannelName, "PROCESS", "0", ValueType.DATAPOINT_NUMBER,"");
		addDatapoint(testChannelName, "SECTION", "0", ValueType.DATAPOINT_NUMBER,"");
		addDevice(testDeviceType, "ACOUSTIC_ALARM_SELECTION", "", ValueType.DATAPOINT_OPTION,"");
		addDatapoint(testChannelName, "DURATION_UNIT", "", ValueType.DATAPOINT_OPTION,"");
		addDatapoint(testChannelName, "DURATION_VALUE", "", ValueType.DATAPOINT_OPTION,"");
		addDatapoint(testChannelName, "OPTICAL_ALARM_SELECTION", "", ValueType.DATAPOINT_OPTION,"");
		addDatapoint(testChannelName, "PROCESS", "0", ValueType.DATAPOINT_NUMBER,"");
		addDatapoint(testChannelName, "SECTION", "0", ValueType.DATAPOINT_NUMBER,"");
		addDatapoint(testChannelName, "STATE", "false", ValueType.DATAPOINT_BOOLEAN,"");		
	}
	
	/**
	 * Two channels under one name: three reachability rows, then a COLOR channel with thirty-two
	 * rows.
	 */
	private void setEASYLed2() {
		testChannelName = createNameZaehler() + "EASYLed ";
		testDeviceType = "EASYLED2";
		addDevice(testDeviceType, "CONFIG_PENDING", "false", ValueType.DATAPOINT_BOOLEAN,"");
		addDatapoint(testChannelName, "STICKY_UNREACH", "false", ValueType.DATAPOINT_BOOLEAN,"");
		addDatapoint(testChannelName, "UNREACH", "false", ValueType.DATAPOINT_BOOLEAN,"");
		addDevice(testDeviceType, "COLOR", "85", ValueType.DATAPOINT_NUMBER,"");
		addDatapoint(testChannelName, "COLOR_AQUA", "", ValueType.DATAPOINT_BOOLEAN,"");
		addDatapoint(testChannelName, "COLOR_BLUE", "", ValueType.DATAPOINT_BOOLEAN,"");
		addDatapoint(testChannelName, "COLOR_DARK_BLUE", "", ValueType.DATAPOINT_BOOLEAN,"");
		addDatapoint(testChannelName, "COLOR_FAST", "", ValueType.DATAPOINT_BOOLEAN,"");
		addDatapoint(testChannelName, "COLOR_GREEN", "", ValueType.DATAPOINT_BOOLEAN,"");
		addDatapoint(testChannelName, "COLOR_LAVENDER", "", ValueType.DATAPOINT_BOOLEAN,"");
		addDatapoint(testChannelName, "COLOR_LIME_GREEN", "", ValueType.DATAPOINT_BOOLEAN,"");
		addDatapoint(testChannelName, "COLOR_MINT", "", ValueType.DATAPOINT_BOOLEAN,"");
		addDatapoint(testChannelName, "COLOR_ORANGE", "", ValueType.DATAPOINT_BOOLEAN,"");
		addDatapoint(testChannelName, "COLOR_RED", "", ValueType.DATAPOINT_BOOLEAN,"");
		addDatapoint(testChannelName, "COLOR_SEAFOAM_GREEN", "", ValueType.DATAPOINT_BOOLEAN,"");
		addDatapoint(testChannelName, "COLOR_VIOLET", "", ValueType.DATAPOINT_BOOLEAN,"");
		addDatapoint(testChannelName, "COLOR_WHITE", "", ValueType.DATAPOINT_BOOLEAN,"");
		addDatapoint(testChannelName, "COLOR_YELLOW", "", ValueType.DATAPOINT_BOOLEAN,"");
		addDatapoint(testChannelName, "PAIRING", "", ValueType.DATAPOINT_BOOLEAN,"");
		addDatapoint(testChannelName, "PEER_ID", "1", ValueType.DATAPOINT_NUMBER,"");
		addDatapoint(testChannelName, "RAMP_BRIGHTNESS_DOWN", "", ValueType.DATAPOINT_NUMBER,"");
		addDatapoint(testChannelName, "RAMP_BRIGHTNESS_UP", "", ValueType.DATAPOINT_NUMBER,"");
		addDatapoint(testChannelName, "RGBW_BRIGHTNESS", "100", ValueType.DATAPOINT_NUMBER,"");
		addDatapoint(testChannelName, "RGBW_DISCO_FASTER", "", ValueType.DATAPOINT_BOOLEAN,"");
		addDatapoint(testChannelName, "RGBW_DISCO_MODE", "6", ValueType.DATAPOINT_NUMBER,"");
		addDatapoint(testChannelName, "RGBW_DISCO_SLOWER", "", ValueType.DATAPOINT_BOOLEAN,"");
		addDatapoint(testChannelName, "RGBW_NIGHT_MODE", "", ValueType.DATAPOINT_BOOLEAN,"");
		addDatapoint(testChannelName, "SATURATION", "100", ValueType.DATAPOINT_NUMBER,"");
		addDatapoint(testChannelName, "STATE", "true", ValueType.DATAPOINT_BOOLEAN,"");
		addDatapoint(testChannelName, "TEMPERATURE", "100", ValueType.DATAPOINT_NUMBER,"");
		addDatapoint(testChannelName, "UNPAIRING", "", ValueType.DATAPOINT_BOOLEAN,"");
		addDatapoint(testChannelName, "WHITE_BRIGHTNESS_DOWN", "", ValueType.DATAPOINT_BOOLEAN,"");
		addDatapoint(testChannelName, "WHITE_BRIGHTNESS_UP", "", ValueType.DATAPOINT_BOOLEAN,"");
		addDatapoint(testChannelName, "WHITE_COLDER", "", ValueType.DATAPOINT_BOOLEAN,"");
		addDatapoint(testChannelName, "WHITE_WARMER", "", ValueType.DATAPOINT_BOOLEAN,"");
	}
	
	/**
	 * Two channels with their own counter values, each with STATE and five more rows.
	 */
	private void setSignalleuchte() {
		testChannelName = createNameZaehler() + " Signalleuchte - SIGNAL_LED";
		testDeviceType = "HMOUCFMTW";
		addDevice(testDeviceType, "STATE", "false", ValueType.DATAPOINT_BOOLEAN,"");
		addDatapoint(testChannelName, "ON_TIME", "false", ValueType.DATAPOINT_BOOLEAN,"");
		addDatapoint(testChannelName, "INHIBIT", "false", ValueType.DATAPOINT_FLOAT,"");
		addDatapoint(testChannelName, "WORKING", "true", ValueType.DATAPOINT_BOOLEAN,"");
		addDatapoint(testChannelName, "INSTALL_TEST", "true", ValueType.DATAPOINT_BOOLEAN,"");
		addDatapoint(testChannelName, "SUBMIT", "true", ValueType.DATAPOINT_STRING,"");
		testChannelName = createNameZaehler() + " Signalleuchte - SIGNAL_CHIME";
		addDevice(testDeviceType, "STATE", "false", ValueType.DATAPOINT_BOOLEAN,"");
		addDatapoint(testChannelName, "ON_TIME", "false", ValueType.DATAPOINT_BOOLEAN,"");
		addDatapoint(testChannelName, "INHIBIT", "false", ValueType.DATAPOINT_FLOAT,"");
		addDatapoint(testChannelName, "WORKING", "true", ValueType.DATAPOINT_BOOLEAN,"");
		addDatapoint(testChannelName, "INSTALL_TEST", "true", ValueType.DATAPOINT_BOOLEAN,"");
		addDatapoint(testChannelName, "SUBMIT", "true", ValueType.DATAPOINT_STRING,"");
	}
	
	/**
	 * One channel with six state rows, STATE from addDevice and five more.
	 */
	private void setGongModul() {
		testChannelName = createNameZaehler() + " GongModul";
		testDeviceType = "HMOUCMPCB";
		addDevice(testDeviceType, "STATE", "false", ValueType.DATAPOINT_BOOLEAN,"");
		addDatapoint(testChannelName, "ON_TIME", "false", ValueType.DATAPOINT_BOOLEAN,"");
		addDatapoint(testChannelName, "INHIBIT", "false", ValueType.DATAPOINT_FLOAT,"");
		addDatapoint(testChannelName, "WORKING", "true", ValueType.DATAPOINT_BOOLEAN,"");
		addDatapoint(testChannelName, "INSTALL_TEST", "true", ValueType.DATAPOINT_BOOLEAN,"");
		addDatapoint(testChannelName, "SUBMIT", "true", ValueType.DATAPOINT_STRING,"");
	}
	
	/**
	 * Three channels with separate counter values, each with seven state rows; the third starts
	 * with ARMSTATE instead of STATE.
	 */
	private void setInnensirene() {
		testChannelName = createNameZaehler() + " Innensirene - SWITCH_SENSOR";
		testDeviceType = "HMSECSIR";
		addDevice(testDeviceType, "STATE", "true", ValueType.DATAPOINT_BOOLEAN,"");
		addDatapoint(testChannelName, "ON_TIME", "false", ValueType.DATAPOINT_BOOLEAN,"");
		addDatapoint(testChannelName, "INHIBIT", "false", ValueType.DATAPOINT_FLOAT,"");
		addDatapoint(testChannelName, "WORKING", "true", ValueType.DATAPOINT_BOOLEAN,"");
		addDatapoint(testChannelName, "ERROR_SABOTAGE", "true", ValueType.DATAPOINT_OPTION,"");
		addDatapoint(testChannelName, "LOWBAT", "false", ValueType.DATAPOINT_BOOLEAN,"");
		addDatapoint(testChannelName, "INSTALL_TEST", "true", ValueType.DATAPOINT_ACTION,"");
		testChannelName = createNameZaehler() + " Innensirene - SWITCH_PANIC";
		addDevice(testDeviceType, "STATE", "false", ValueType.DATAPOINT_BOOLEAN,"");
		addDatapoint(testChannelName, "ON_TIME", "false", ValueType.DATAPOINT_BOOLEAN,"");
		addDatapoint(testChannelName, "INHIBIT", "false", ValueType.DATAPOINT_FLOAT,"");
		addDatapoint(testChannelName, "WORKING", "true", ValueType.DATAPOINT_BOOLEAN,"");
		addDatapoint(testChannelName, "ERROR_SABOTAGE", "true", ValueType.DATAPOINT_OPTION,"");
		addDatapoint(testChannelName, "LOWBAT", "false", ValueType.DATAPOINT_BOOLEAN,"");
		addDatapoint(testChannelName, "INSTALL_TEST", "true", ValueType.DATAPOINT_ACTION,"");	
		testChannelName = createNameZaehler() + " Innensirene - ARMING";
		addDevice(testDeviceType, "ARMSTATE", "0", ValueType.DATAPOINT_OPTION,"");
		addDatapoint(testChannelName, "ON_TIME", "false", ValueType.DATAPOINT_BOOLEAN,"");
		addDatapoint(testChannelName, "INHIBIT", "false", ValueType.DATAPOINT_FLOAT,"");
		addDatapoint(testChannelName, "WORKING", "true", ValueType.DATAPOINT_BOOLEAN,"");
		addDatapoint(testChannelName, "ERROR_SABOTAGE", "true", ValueType.DATAPOINT_OPTION,"");
		addDatapoint(testChannelName, "LOWBAT", "false", ValueType.DATAPOINT_BOOLEAN,"");
		addDatapoint(testChannelName, "INSTALL_TEST", "true", ValueType.DATAPOINT_ACTION,"");
	}
	
	/**
	 * The first channel holds eight rows. The second addDevice passes the testDeviceType field,
	 * which this method does not set, so the stored device type is whatever the last setter to
	 * assign that field left on this instance.
	 */
	private void setLichtsensor() {
		testChannelName = createNameZaehler() + " Lichtsensor";
		addDevice("HMSENLIO", "DEVICE_IN_BOOTLOADER", "", ValueType.DATAPOINT_BOOLEAN,"");
		addDatapoint(testChannelName, "UNREACH", "false", ValueType.DATAPOINT_BOOLEAN,"");
		addDatapoint(testChannelName, "STICKY_UNREACH", "false", ValueType.DATAPOINT_BOOLEAN,"");
		addDatapoint(testChannelName, "CONFIG_PENDING", "", ValueType.DATAPOINT_BOOLEAN,"");
		addDatapoint(testChannelName, "LOWBAT", "false", ValueType.DATAPOINT_BOOLEAN,"");
		addDatapoint(testChannelName, "RSSI_DEVICE", "false", ValueType.DATAPOINT_ERROR,"");
		addDatapoint(testChannelName, "RSSI_PEER", "false", ValueType.DATAPOINT_ERROR,"");
		addDatapoint(testChannelName, "UPDATE_PENDING", "false", ValueType.DATAPOINT_BOOLEAN,"");
		addDevice(testDeviceType, "LUX", "115868.750000", ValueType.DATAPOINT_FLOAT,"Lux");
	}
	
	/**
	 * The first channel holds six rows and the second four; testChannelName stays at the C2 name
	 * for the rest of the method.
	 */
	private void setHMIPTormatic() {
		testChannelName = createNameZaehler() + " Tormatic C1";
		addDevice("HMIPMODTM", "DOOR_STATE", "2", ValueType.DATAPOINT_NUMBER,"");
		addDatapoint(testChannelName, "DOOR_COMMAND", "0", ValueType.DATAPOINT_NUMBER,"");
		addDatapoint(testChannelName, "ERROR_CODE", "", ValueType.DATAPOINT_NUMBER,"");
		addDatapoint(testChannelName, "PROCESS", "", ValueType.DATAPOINT_NUMBER,"");		
		addDatapoint(testChannelName, "SECTION", "", ValueType.DATAPOINT_NUMBER,"");
		addDatapoint(testChannelName, "SECTION_STATUS", "", ValueType.DATAPOINT_NUMBER,"");		
		testChannelName = createNameZaehler() + " Tormatic C2";
		addDevice("HMIPMODTM", "PROCESS", "1", ValueType.DATAPOINT_NUMBER,"");
		addDatapoint(testChannelName, "SECTION", "", ValueType.DATAPOINT_NUMBER,"");
		addDatapoint(testChannelName, "SECTION_STATUS", "0", ValueType.DATAPOINT_NUMBER,"");
		addDatapoint(testChannelName, "STATE", "false", ValueType.DATAPOINT_BOOLEAN,"");
		// Adds a third channel, still named with the C2 name, whose device type comes from the
		// testDeviceType field that this method does not set.
		addDevice(testDeviceType, "STATE", "false", ValueType.DATAPOINT_BOOLEAN,"");
		
}
	
	/**
	 * One channel with five state rows, STATE from addDevice and four more.
	 */
	private void setHMIPWiredSchaltaktor() {
		testChannelName = createNameZaehler() + " HMIPWiredSchaltaktor";
		addDevice("HMIPDRSI4", "STATE", "false", ValueType.DATAPOINT_BOOLEAN,"");
		addDatapoint(testChannelName, "COMBINED_PARAMETER", "0", ValueType.DATAPOINT_STRING,"");
		addDatapoint(testChannelName, "PROCESS", "0", ValueType.DATAPOINT_NUMBER,"");
		addDatapoint(testChannelName, "SECTION", "0", ValueType.DATAPOINT_NUMBER,"");		
		addDatapoint(testChannelName, "SECTION_STATUS", "0", ValueType.DATAPOINT_NUMBER,"");		

	}
	/**
	 * Same five-row layout as setHMIPWiredSchaltaktor under another device type.
	 */
	private void setHMIPHeizungsanlagenSchaltaktor() {
		testChannelName = createNameZaehler() + " HMIPHeizungsanlagenSchaltaktor";
		addDevice("HMIPWHS2", "STATE", "false", ValueType.DATAPOINT_BOOLEAN,"");
		addDatapoint(testChannelName, "COMBINED_PARAMETER", "0", ValueType.DATAPOINT_STRING,"");
		addDatapoint(testChannelName, "PROCESS", "0", ValueType.DATAPOINT_NUMBER,"");
		addDatapoint(testChannelName, "SECTION", "0", ValueType.DATAPOINT_NUMBER,"");		
		addDatapoint(testChannelName, "SECTION_STATUS", "0", ValueType.DATAPOINT_NUMBER,"");

	}
	
	/**
	 * One channel with a single STATE row.
	 */
	private void setHMIPKontaktSchnittstelle() {
		testChannelName = createNameZaehler() + " Kontakt Schnittstelle C1";
		addDevice("HMIPSCI", "STATE", "1", ValueType.DATAPOINT_NUMBER,"");
}		
	/**
	 * Two channels with separate counter values, each with one POWER_MAINS_FAILURE row, false and
	 * true.
	 */
	private void setHMIPNetzausfallueberwachung() {
		testChannelName = createNameZaehler() + " HMIPNetzausfall D1";
		addDevice("HMIPPMFS", "POWER_MAINS_FAILURE", "false", ValueType.DATAPOINT_BOOLEAN,"");
		testChannelName = createNameZaehler() + " HMIPNetzausfall D2";
		addDevice("HMIPPMFS", "POWER_MAINS_FAILURE", "true", ValueType.DATAPOINT_BOOLEAN,"");
	}
	
	/**
	 * One channel with twenty-one state rows. MASS_CONCENTRATION_PM_1_STATUS is written twice;
	 * nothing checks for duplicates, so statelist gets two rows with that state type under
	 * different state ids.
	 */
	private void setHMIPFeinstaubsensor() {
		testChannelName = createNameZaehler() + " HMIP Co 2";
		addDevice("HMIPSFD", "STATE", "false", ValueType.DATAPOINT_BOOLEAN,"");
		addDatapoint(testChannelName, "HUMIDITY", "39", ValueType.DATAPOINT_NUMBER,"%");
		addDatapoint(testChannelName, "ACTUAL_TEMPERATURE", "16.5", ValueType.DATAPOINT_FLOAT,"°C");
		addDatapoint(testChannelName, "MASS_CONCENTRATION_PM_1", "20.5", ValueType.DATAPOINT_FLOAT,"m³");
		addDatapoint(testChannelName, "MASS_CONCENTRATION_PM_10", "16.5", ValueType.DATAPOINT_FLOAT,"m³");
		addDatapoint(testChannelName, "MASS_CONCENTRATION_PM_10_24H_AVERAGE", "16.5", ValueType.DATAPOINT_FLOAT,"m³");
		addDatapoint(testChannelName, "MASS_CONCENTRATION_PM_10_24H_AVERAGE_STATUS", "0", ValueType.DATAPOINT_NUMBER,"");
		addDatapoint(testChannelName, "MASS_CONCENTRATION_PM_10_STATUS", "0", ValueType.DATAPOINT_NUMBER,"");
		addDatapoint(testChannelName, "MASS_CONCENTRATION_PM_1_24H_AVERAGE", "16.5", ValueType.DATAPOINT_FLOAT,"m³");
		addDatapoint(testChannelName, "MASS_CONCENTRATION_PM_1_24H_AVERAGE_STATUS", "0", ValueType.DATAPOINT_NUMBER,"");
		addDatapoint(testChannelName, "MASS_CONCENTRATION_PM_1_STATUS", "0", ValueType.DATAPOINT_NUMBER,"");
		addDatapoint(testChannelName, "MASS_CONCENTRATION_PM_2_5", "16.5", ValueType.DATAPOINT_FLOAT,"m³");
		addDatapoint(testChannelName, "MASS_CONCENTRATION_PM_2_5_24H_AVERAGE", "16.5", ValueType.DATAPOINT_FLOAT,"m³");
		addDatapoint(testChannelName, "MASS_CONCENTRATION_PM_1_STATUS", "0", ValueType.DATAPOINT_NUMBER,"");
		addDatapoint(testChannelName, "MASS_CONCENTRATION_PM_2_5_24H_AVERAGE_STATUS", "0", ValueType.DATAPOINT_NUMBER,"");
		addDatapoint(testChannelName, "MASS_CONCENTRATION_PM_2_5_STATUS", "0", ValueType.DATAPOINT_NUMBER,"");		
		addDatapoint(testChannelName, "NUMBER_CONCENTRATION_PM_1", "16.5", ValueType.DATAPOINT_FLOAT,"m³");
		addDatapoint(testChannelName, "NUMBER_CONCENTRATION_PM_10", "16.5", ValueType.DATAPOINT_FLOAT,"m³");
		addDatapoint(testChannelName, "NUMBER_CONCENTRATION_PM_10_STATUS", "0", ValueType.DATAPOINT_NUMBER,"");
		addDatapoint(testChannelName, "NUMBER_CONCENTRATION_PM_2_5", "16.5", ValueType.DATAPOINT_FLOAT,"m³");
		addDatapoint(testChannelName, "NUMBER_CONCENTRATION_PM_2_5_STATUS", "0", ValueType.DATAPOINT_NUMBER,"");
				
	}
	
	/**
	 * Three channels share one name, because addDevice runs three times without a new name: the
	 * first has one row, the second three and the third two. The device type string is stored as
	 * written.
	 */
	private void setHMIPCO2() {
		testChannelName = createNameZaehler() + " HMIP Co 2";
		addDevice("HMIPSCTH230 ", "STATE", "false", ValueType.DATAPOINT_BOOLEAN,"");
		addDevice("HMIPSCTH230 ", "CONFIG_PENDING", "false", ValueType.DATAPOINT_BOOLEAN,"");
		addDatapoint(testChannelName, "HUMIDITY", "38", ValueType.DATAPOINT_NUMBER,"%");
		addDatapoint(testChannelName, "ACTUAL_TEMPERATURE", "15.5", ValueType.DATAPOINT_FLOAT,"°C");
		addDevice("HMIPSCTH230 ", "CONCENTRATION_STATUS", "false", ValueType.DATAPOINT_BOOLEAN,"");
		addDatapoint(testChannelName, "CONCENTRATION", "60,2", ValueType.DATAPOINT_FLOAT,"ppm");
				
	}
	
	/**
	 * Two channels under one name: VOLTAGE with its status, then COMBINED_PARAMETER with four
	 * rows. In a setTestDevice run on a new instance these are Test 4 HMIP Multi IO on TEST1400
	 * and TEST1500, with state ids TEST1401, TEST1402 and TEST1501 to TEST1505.
	 */
	private void setHMIPmultiIO() {
		testChannelName = createNameZaehler() + " HMIP Multi IO";
		addDevice("HMIPMIO16PCB", "VOLTAGE", "1.830000", ValueType.DATAPOINT_FLOAT,"");
		addDatapoint(testChannelName, "VOLTAGE_STATUS", "0", ValueType.DATAPOINT_NUMBER,"");
		addDevice("HMIPMIO16PCB", "COMBINED_PARAMETER", "", ValueType.DATAPOINT_STRING,"");
		addDatapoint(testChannelName, "PROCESS", "0", ValueType.DATAPOINT_ACTION,"%");
		addDatapoint(testChannelName, "SECTION", "2", ValueType.DATAPOINT_ACTION,"");
		addDatapoint(testChannelName, "SECTION_STATUS", "0", ValueType.DATAPOINT_ACTION,"");
		addDatapoint(testChannelName, "STATE", "true", ValueType.DATAPOINT_BOOLEAN,"");	
	}
	
	/**
	 * Five channels under one name, holding 3, 4, 5, 8 and 12 state rows. PRESS_SHORT is written
	 * twice in the first channel, and the state type strings are stored as written.
	 */
	private void setHMIPMarkenschalterMitSignalleuchte() {
		testChannelName = createNameZaehler() + " Markenschalter mit Signalleuchte C1";
		addDevice("HMIPBSL", "PRESS_LONG", "false", ValueType.DATAPOINT_ACTION,"");
		addDatapoint(testChannelName, "PRESS_SHORT", "false", ValueType.DATAPOINT_ACTION,"");
		addDatapoint(testChannelName, "PRESS_SHORT", "false", ValueType.DATAPOINT_ACTION,"");
		addDevice("HMIPBSL", " PROCESS", "0", ValueType.DATAPOINT_NUMBER,"");
		addDatapoint(testChannelName, "SECTION", "0", ValueType.DATAPOINT_NUMBER,"");
		addDatapoint(testChannelName, "SECTION_STATUS", "0", ValueType.DATAPOINT_NUMBER,"");
		addDatapoint(testChannelName, "STATE", "false", ValueType.DATAPOINT_BOOLEAN,"");
		addDevice("HMIPBSL", " PROCESS", "0", ValueType.DATAPOINT_NUMBER,"");
		addDatapoint(testChannelName, "ON_TIME", "0.0", ValueType.DATAPOINT_FLOAT,"");
		addDatapoint(testChannelName, "SECTION", "0", ValueType.DATAPOINT_NUMBER,"");
		addDatapoint(testChannelName, "SECTION_STATUS", "0", ValueType.DATAPOINT_NUMBER,"");
		addDatapoint(testChannelName, "STATE", "false", ValueType.DATAPOINT_BOOLEAN,"");		
		addDevice("HMIPBSL", "ACTIVITY_STATE", "1", ValueType.DATAPOINT_NUMBER,"");
		addDatapoint(testChannelName, "COLOR", "12", ValueType.DATAPOINT_NUMBER,"");
		addDatapoint(testChannelName, "COLOR_STATUS", "1", ValueType.DATAPOINT_NUMBER,"");
		addDatapoint(testChannelName, "LEVEL", "0.0", ValueType.DATAPOINT_FLOAT,"");
		addDatapoint(testChannelName, "LEVEL_STATUS", "1", ValueType.DATAPOINT_NUMBER,"");
		addDatapoint(testChannelName, "PROCESS", "1", ValueType.DATAPOINT_NUMBER,"");
		addDatapoint(testChannelName, "SECTION", "1", ValueType.DATAPOINT_NUMBER,"");
		addDatapoint(testChannelName, "SECTION_STATUS", "1", ValueType.DATAPOINT_NUMBER,"");	
		addDevice("HMIPBSL", "ACTIVITY_STATE", "1", ValueType.DATAPOINT_NUMBER,"");
		addDatapoint(testChannelName, "COLOR", "12", ValueType.DATAPOINT_NUMBER,"");
		addDatapoint(testChannelName, "COLOR_STATUS", "1", ValueType.DATAPOINT_NUMBER,"");
		addDatapoint(testChannelName, "DURATION_UNIT", "0", ValueType.DATAPOINT_NUMBER,"");
		addDatapoint(testChannelName, "DURATION_VALUE", "0.0", ValueType.DATAPOINT_NUMBER,"");
		addDatapoint(testChannelName, "LEVEL", "0.0", ValueType.DATAPOINT_FLOAT,"");
		addDatapoint(testChannelName, "LEVEL_STATUS", "1", ValueType.DATAPOINT_NUMBER,"");
		addDatapoint(testChannelName, "PROCESS", "1", ValueType.DATAPOINT_NUMBER,"");
		addDatapoint(testChannelName, "RAMP_TIME_UNIT", "1", ValueType.DATAPOINT_NUMBER,"");
		addDatapoint(testChannelName, "RAMP_TIME_VALUE", "1", ValueType.DATAPOINT_NUMBER,"");
		addDatapoint(testChannelName, "SECTION", "1", ValueType.DATAPOINT_NUMBER,"");
		addDatapoint(testChannelName, "SECTION_STATUS", "1", ValueType.DATAPOINT_NUMBER,"");	

	}

	/**
	 * One channel with six state rows, TEMPERATURE from addDevice and five more.
	 */
	private void setUniSensor1() {
		testChannelName = createNameZaehler() + " Uni";
		addDevice("HBUNISENSOR1", "TEMPERATURE", "12", ValueType.DATAPOINT_FLOAT,"C");
		addDatapoint(testChannelName, "AIR_PRESSURE", "1019.700000", ValueType.DATAPOINT_FLOAT,"hPa");
		addDatapoint(testChannelName, "HUMIDITY", "38", ValueType.DATAPOINT_NUMBER,"%");
		addDatapoint(testChannelName, "LUX", "88000.000000", ValueType.DATAPOINT_FLOAT,"Lux");
		addDatapoint(testChannelName, "VALVE_STATE", "1", ValueType.DATAPOINT_NUMBER,"");
		addDatapoint(testChannelName, "OPERATING_VOLTAGE", "3.218000", ValueType.DATAPOINT_FLOAT,"V");
	}
	
	/**
	 * One channel with four TEMPERATURE rows; each gets its own state id, so they are separate
	 * statelist rows.
	 */
	private void setUniTemperature() {
		testChannelName = createNameZaehler() + " Temperature";
		addDevice("HBUNISENTEMPDS18B20", "TEMPERATURE", "12", ValueType.DATAPOINT_FLOAT,"C");
		addDatapoint(testChannelName, "TEMPERATURE", "24", ValueType.DATAPOINT_FLOAT,"C");
		addDatapoint(testChannelName, "TEMPERATURE", "24", ValueType.DATAPOINT_FLOAT,"C");
		addDatapoint(testChannelName, "TEMPERATURE", "24", ValueType.DATAPOINT_FLOAT,"C");

	}	
	
	/**
	 * One channel with a single HUMIDITY row.
	 */
	private void setUniBodenfeuchtesensor() {
		testChannelName = createNameZaehler() + " Bodenfeuchtesensor";
		addDevice("HBUNISENCAPMOIS", "HUMIDITY", "12", ValueType.DATAPOINT_FLOAT,"%");
	}	
	/**
	 * One channel with HUMIDITY and TEMPERATURE.
	 */
	private void setUniBodenfeuchtesensorT() {
		testChannelName = createNameZaehler() + " BodenfeuchtesensorT";
		addDevice("HBUNISENCAPMOIST", "HUMIDITY", "13", ValueType.DATAPOINT_FLOAT,"%");
		addDatapoint(testChannelName, "TEMPERATURE", "24", ValueType.DATAPOINT_FLOAT,"C");
	}	
	/**
	 * One channel with a single UNI_PRESSURE row.
	 */
	private void setUniDrucksensor() {
		testChannelName = createNameZaehler() + " UniDrucksensor";
		addDevice("HBUNISENPRESSSC", "UNI_PRESSURE", "80", ValueType.DATAPOINT_FLOAT,"");
	}	
	/**
	 * One channel with a single FILLING_LEVEL row.
	 */
	private void setUniFüllstandsensor() {
		testChannelName = createNameZaehler() + " UniFüllstandsensor";
		addDevice("HBUNISENLEVUS", "FILLING_LEVEL", "69", ValueType.DATAPOINT_NUMBER,"%");
	}	
	/**
	 * Last setter in setTestDevice. On a new instance it is Test 13 HMEMCMM on channel TEST3500;
	 * the previous state id was TEST3407, below 3500, so its five state ids run from TEST3501 to
	 * TEST3505.
	 */
	private void setEmcmm() {
		testChannelName = createNameZaehler() + " HMEMCMM";
		addDevice("HMEMCMM", "POWER", "790.000000", ValueType.DATAPOINT_FLOAT,"W");
		addDatapoint(testChannelName, "ENERGY_COUNTER", "1323.699999", ValueType.DATAPOINT_FLOAT,"kWh");
		addDatapoint(testChannelName, "SUM_1H", "0.400000", ValueType.DATAPOINT_FLOAT,"kWh");
		addDatapoint(testChannelName, "SUM_24H", "12.900000", ValueType.DATAPOINT_FLOAT,"kwh");
		addDatapoint(testChannelName, "METER", "1323.199999", ValueType.DATAPOINT_FLOAT,"kWh");
	}	
	
	/**
	 * Starts a new channel. The testDeviceType parameter hides the field of the same name, so the
	 * stored type is whatever the caller passes. The channel name is not a parameter: it comes
	 * from the testChannelName field, which the caller must set first.
	 */
	private void addDevice(String testDeviceType, String testStateType,
			String testStateValue, String testStateValueType, String unit) {

		// Logs once per channel, not once per state row.
		Log.i("Home24", "Set Test Device on CCU " + ccuId);
		
		// The new id must be in the field before both inserts and the addDatapoint call, because
		// all three read it from there.
		testChannelId = createChannelId();
		// The channel name and device type are placed inside single quotes as given; the rows
		// written here are the ones deleteTestDevices matches by name and id pattern.
		dao.write ("INSERT INTO devicelist (ccu, channel_name, device_type, channel_id) VALUES ("+ccuId+",'" + testChannelName
				+"', '" + testDeviceType + "', '" + testChannelId+ "');");
		// Pairs the channel with testFunctionName. deleteTestDevices removes these rows only while
		// the field still holds the same name.
		dao.write ("INSERT INTO functionlist (ccu, function_name, channel_id) VALUES ("+ccuId+",'" + testFunctionName + "', '" + testChannelId + "');");
		// The first state row is written inside addDevice, so every channel added here has at
		// least one statelist row.
		addDatapoint (testChannelName,testStateType,testStateValue,testStateValueType,unit);
	}
	
	// The stored channel name and id always come from the device added last.
	private void addDatapoint(String testChannelName, String testStateType,
			String testStateValue, String testStateValueType, String unit) {
		// createDataPointId runs while the SQL string is built, so each call takes the next state
		// id. state_name is always Bidcos.test, which is what deleteTestDevices matches, and the
		// unit goes into the wert_a column.
		dao.write ("INSERT INTO statelist (ccu, channel_name, channel_id, state_id, state_type, state_value, state_name, state_valuetype, wert_a) VALUES ("
				+ccuId+",'" + this.testChannelName + 
				"', '" + testChannelId + "', '" + createDataPointId() 
				+"', '" + testStateType + "', '" + testStateValue + "', 'Bidcos.test', '" + testStateValueType +"', '" + unit + "');");
	}
	
	/**
	 * Runs three deletes in a row through dao, which the caller must already have open. None of
	 * them filter on ccu.
	 */
	private void deleteTestDevices (String functionName){
		// GLOB is case-sensitive. Only channels with a name built by createNameZaehler and an id
		// built by createChannelId are removed.
		dao.write ("DELETE FROM devicelist where channel_name GLOB 'Test [0-9]*' AND channel_id GLOB 'TEST[0-9]*'; ");
		// SQLite LIKE ignores ASCII case by default, so this catches every row addDatapoint wrote,
		// across all CCUs and channel ids.
		dao.write ("DELETE FROM statelist where state_name like 'Bidcos.test%'; ");
		// This is an exact match on the test channel ids. Function rows written under another
		// value of testFunctionName, and a real function of that name, stay in the table.
		dao.write ("DELETE FROM functionlist where function_name = '" + functionName + "' AND channel_id GLOB 'TEST[0-9]*';");
	}
	
	
	/**
	 * Example on a new instance: the first call returns Test 1. After one full setTestDevice run
	 * the counter stands at 13, so a second run on the same instance starts at Test 14, and its
	 * channel ids start at TEST3600.
	 */
	private String createNameZaehler()
	{
		nameZaehler++;
		return "Test " + nameZaehler;
	}

}
