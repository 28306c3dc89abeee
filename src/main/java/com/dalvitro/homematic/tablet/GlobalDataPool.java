/*
 * Holds the application's shared string keys and the mutable static flags that its screens read
 * and write. The constants are preference keys, intent extra keys, broadcast action names, service
 * class names and list identifiers. Sender and receiver must use the same constant, because only
 * the exact string value is compared. The non-final static fields act as process-wide state
 * visible to every class. For example, TemperaturView reads the two update flags to decide whether
 * a view-update broadcast rebuilds its screen.
 */
package com.dalvitro.homematic.tablet;

public class GlobalDataPool 
{
	
	/**
	 * A stored-data key: changing its value means data saved under the old string is no longer
	 * found.
	 */
	public static final String APP_SHARED_PREF = "HOME24_TABLET_SHARED_PREF";
	
	public static final String APP_NAME = "Home24 Tablet";
	/**
	 * The same version is written out in APP_INFO_TEXT, so both must be changed together to keep
	 * the shown message consistent.
	 */
	public static final String APP_MIN_XMLAPI = "1.16 Addon";
	
	public static final String APP_PACKAGE_NAME = "com.dalvitro.homematic.tablet";
	/**
	 * Each of these keys has the same text as its own constant name.
	 */
	public static final String APP_UNLOCKER = "APP_UNLOCKER";
	public static final String APP_UNLOCKER_PACKAGE = "com.dalvitro.homematic.unlocker";
	public static final String KIDSMODE_ACTIVE = "KIDSMODE_ACTIVE";
	public static final String KIDSMODE_PREF_PASSWORD = "KIDSMODE_PREF_PASSWORD";
	public static final String KIDSMODE_PREF_FAVORITE = "KIDSMODE_PREF_FAVORITE";
	public static final String UNLOCK_SETTINGS_ACTIVE = "UNLOCK_SETTINGS_ACTIVE";
	public static final String UNLOCK_SETTINGS_PASSWORD = "UNLOCK_SETTINGS_PASSWORD";
	
	//Toogle für Entwiklertest
	// false für Final
	public static final boolean DEBUG = false;	
	/**
	 * These are compile-time constants, so Java inlines them into the classes that read them;
	 * changing one needs those classes recompiled.
	 */
	public static final boolean HOME = false;
	public static final boolean TEST_USER_API = false;
	/**
	 * Starts empty; nothing in this class sets it afterwards.
	 */
	public static String lastUpdateTime = "";
	public static boolean runJUnit = false;
	//für Test wo Init-File fehlt
	public static boolean SET_TEST_DEVICES = false;
	//für Test wo Macro ignoriert werden soll
	public static boolean SET_TEST_SERVICE_START = false;
	//Device die bearbeitet werden
	public static int countCcu = 0;
	/**
	 * A plain static int shared by all classes in the process, with no synchronisation of its own.
	 */
	public static int countCam = 0;
	//Damit das Update Dialog gesteuer werden
	public static boolean runUpdateService = false;
	//zum verhindern von manuelem Update
	public static boolean runManualUpdateService = false;
	//Steuerung ob in den Preference View, dann zum Bsp. kein advanced mehr
	public static boolean userIsInPreferences = false;
	// für User vom DeviceView, dann nach DeviceResult View immer zum DeviceView
	public static boolean runDeviceView = false;

	/**
	 * The value equals the name, so code can compare against the literal or the constant alike.
	 */
	public static final String SYNC_BUTTON = "SYNC_BUTTON";
	public static final String VIRTUAL_BUTTON = "VIRTUAL_BUTTON";
	
	/**
	 * Starts with two line breaks so it can be appended directly after other text.
	 */
	public static final String APP_INFO_TEXT ="\n\nVersions Voraussetzung:"
									+ "\nEs muss min. das XML-API 1.16 Addon auf der CCU installiert"
									+ " sein!"
									+ "\n\nSupport\nwww.vendor.example\nsupport@vendor.example"
									+ "\nWIKI: www.vendor.example/wiki"
									+ "\nYoutube: www.youtube.com/exampleapps";
	/**
	 * Version notes for display; like the text above, it starts with two line breaks.
	 */
	public static final String APP_VERSIONS_INFO_TEXT ="\n\n"
							+ "Neue Funktionen oder Anpassungen:"
							
							+ "\n- HMIPS.. und Gas/Energiezähler Bugfix"
			
							;
	/**
	 * Key name, not an address; the address itself is stored under this key.
	 */
	public static final String CCU_IP = "CcuIp";
	
	public static final String CCU_INTERFACE = "XML-API";

	/**
	 * Display-side identifiers in mixed case; compare with equals, because the similarly named
	 * XML_ constants below differ only in case.
	 */
	public static final String FUNCTION = "Function";
	public static final String ROOM = "Room";
	public static final String PROGRAM = "Program";
	public static final String VARIABLES = "Variables";
	public static final String ACTUATORS = "Actuators";
	public static final String APPS = "Apps";
	public static final String WEBCAM = "WebCam";
	public static final String FAVORITE = "Favorite";
	public static final String SYSTEM_NOTIFICATION = "SYSTEM_NOTIFICATION";
	public static final String SYSTEM_PROTOCOL = "SYSTEM_PROTOCOLS";
	public static final String DUMMY = "DUMMY";
	public static final String VPN = "VPN";
	public static final String HTML  = "HTML";
	public static final String EXIT = "EXIT";
	public static final String DEVICELIST = "Devicelist";
	public static final String DEVICE = "Device";
	public static final String ROOMLIST = "Roomlist";
	public static final String FUNCTIONLIST = "Functionlist";
	public static final String FAVORITELIST = "Favoritelist";
	
	/**
	 * Lower-case list names, separate from the identifiers above: DEVICELIST is "Devicelist" while
	 * XML_DEVICELIST is "devicelist", so a case-sensitive match needs the right one.
	 */
	public static final String XML_DEVICELIST = "devicelist";
	public static final String XML_STATEDEVICELIST = "state";
	public static final String XML_ROOMLIST = "roomlist";
	public static final String XML_FUNCTIONLIST = "functionlist";
	public static final String XML_FAVORITELIST = "favoritelist";
	public static final String XML_STATELIST = "statelist";
	public static final String XML_PROGRAMLIST = "programlist";
	public static final String XML_SYSVARLIST = "sysvarlist";
	public static final String XML_SYSTEMNOTIFICATIONLIST = "systemNotification";
	public static final String XML_SYSTEM_PROTCOL = "protocol";


	/**
	 * Some extra keys carry the package prefix and others do not; a receiver must read with the
	 * exact constant the sender used, or it gets no value.
	 */
	public static final String EXTRA_NAME = "EXTRA_NAME";
	public static final String EXTRA_VALUE = "com.dalvitro.homematic.tablet.EXTRA_VALUE";
	public static final String EXTRA_DEVICE_TYPE = "com.dalvitro.homematic.tablet.EXTRA_DEVICE_TYPE";
	public static final String EXTRA_STATE_TYPE = "com.dalvitro.homematic.tablet.EXTRA_STATE_TYPE";
	public static final String EXTRA_STATE_VALUE_LIST = "com.dalvitro.homematic.tablet.EXTRA_STATE_VALUE_LIST";
	public static final String EXTRA_STATE_VALUE_INVERT = "com.dalvitro.homematic.tablet.EXTRA_STATE_VALUE_INVERT";
	public static final String EXTRA_STATE_VALUE_NAME = "com.dalvitro.homematic.tablet.EXTRA_STATE_VALUE_NAME";
	public static final String EXTRA_STATE_UNIT = "com.dalvitro.homematic.tablet.EXTRA_STATE_UNIT";
	public static final String EXTRA_CHANNEL_ID = "com.dalvitro.homematic.tablet.EXTRA_CHANNEL_ID";
	public static final String EXTRA_ISE_ID = "com.dalvitro.homematic.tablet.EXTRA_ISE_ID";
	public static final String EXTRA_STATE_ID = "EXTRA_STATE_ID";
	public static final String EXTRA_BUTTON_ID = "EXTRA_BUTTON_ID";
	public static final String EXTRA_WIDGET_OBJ = "com.dalvitro.homematic.tablet.EXTRA_WIDGET_OBJ";
	public static final String EXTRA_WIDGET_TYPE = "com.dalvitro.homematic.tablet.EXTRA_WIDGET_TYPE";
	public static final String EXTRA_APPWIDGET_ID = "com.dalvitro.homematic.tablet.APPWIDGET_ID";
	public static final String EXTRA_NEW_CAM = "EXTRA_NEW_CAM";
	public static final String EXTRA_NOTIFI_NR = "EXTRA_NOTIFI_NR";
	public static final String EXTRA_NOTIFI_TEXT = "EXTRA_NOTIFI_TEXT";
	public static final String EXTRA_URL = "EXTRA_URL";
	public static final String EXTRA_SYNC = "com.dalvitro.homematic.tablet.EXTRA_SYNC";
	public static final String EXTRA_ACTION_CLICK_DIALOG = "com.dalvitro.homematic.tablet.EXTRA_ACTION_CLICK_DIALOG";
	public static final String EXTRA_ACTION_CLICK = "com.dalvitro.homematic.tablet.EXTRA_ACTION_CLICK";
	public static final String EXTRA_USER_CLICK = "EXTRA_USER_CLICK";
	public static final String EXTRA_USER_SELECT = "EXTRA_USER_SELECT";
	public static final String EXTRA_USER_SELECT_VIEW = "EXTRA_USER_SELECT_VIEW";
	public static final String EXTRA_UPDATE = "EXTRA_UPDATE";
	//Parameter bei Gonganruf direkt zur Cam springen
	public static final String EXTRA_CAM_ID = "EXTRA_CAM_ID";
	
	public static final String EXTRA_COMING_FROM_HOME = "EXTRA_COMING_FROM_HOME";
	
	/**
	 * TemperaturView registers a receiver for this action in onResume and rebuilds its view when
	 * the update flags are clear.
	 */
	public static final String VIEW_UPDATE_RECEIVER = "com.dalvitro.homematic.tablet.VIEW_UPDATE_RECEIVER";
	public static final String VIEW_UPDATE_SETTINGS_CAM_RECEIVER = "com.dalvitro.homematic.tablet.VIEW_UPDATE_SETTINGS_CAM_RECEIVER";
	public static final String VIEW_UPDATE_SETTINGS_CCU_RECEIVER = "com.dalvitro.homematic.tablet.VIEW_UPDATE_SETTINGS_CCU_RECEIVER";
	
	//Services
	public static final String SERVICE_GONG_CAM = "com.dalvitro.homematic.tablet.service.ServiceGongCamera";
	/**
	 * Fully qualified class names held as strings, so renaming or moving a service class is not
	 * caught by the compiler; these must be updated by hand.
	 */
	public static final String SERVICE_UPDATE_STATE = "com.dalvitro.homematic.tablet.service.ServiceUpdateState";
	public static final String SERVICE_XMLRPC_SERVER = "com.dalvitro.homematic.tablet.service.ServiceXMLRPCServer";
	
	//Class mainClass für HTMLView TabBar
	public static Class<?> mainClass;
	
	//für Gong Cam Service
	public static final String GONG_CAM_RECEIVER = "com.dalvitro.homematic.tablet.GONG_CAM_RECEIVER";
	
	//Regex Zaehler Werte die unter diese Stelle Komma erhalten bleiben, zum kürzen der Werte
	public static int characterLength = 5;
	
	//XML Time Out
	public static final int CONNECT_TIMEOUT = 6000;
	
}
