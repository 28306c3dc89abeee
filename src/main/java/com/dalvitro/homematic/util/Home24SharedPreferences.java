/*
 * Caches the app's settings from the default SharedPreferences in plain fields, so screens read
 * them through getters without touching storage. The constructor and refreshSharedPreferences both
 * run setSharedPreferences, which reloads every field and also publishes the selected CCU id to
 * the static DAOHelper.CCU_ID. Only setAppVersion, setOnExit and setCcuConnection write to
 * storage. The other setters change only the in-memory copy, and the next refresh replaces it with
 * the stored value. setCcuConnection writes but does not reload, so callers see the new connection
 * only after refreshSharedPreferences.
 */
package com.dalvitro.homematic.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.widget.TextView;

import com.dalvitro.homematic.CcuModel;
import com.dalvitro.homematic.dao.DAOHelper;
import com.dalvitro.util.IO;

public class Home24SharedPreferences {

	/**
	 * The constructor overwrites these field initializers through setSharedPreferences, so the
	 * effective defaults are the fallback values passed to each get call there. appVersion holds
	 * the code stored under APP_VERSIONS_CODE, or 0 when none was saved.
	 */
	int appVersion = 0;
	// actual http interface connection
	private String ccuIp = "";
	private int ccuId = 1; // selected ccu
	private String ccuName = "CCU 1";// default is CCU 1
	private String ccuLoginUser = "ccuLoginUser";
	private String ccuLoginPass = "ccuLoginPass";
	// MyHome data
	private String myHomeId = "";
	private String myHomeUser = "";
	private String myHomePassword = "";
	// settings
	private boolean showOnlyVariables = false;
	private boolean showOnlyPrograms = false;
	private boolean withoutProgDialog = false;
	private String fernbedienungsViewType = "3";
	private boolean lockIcon = false;
	private boolean withoutDevicesDialog = false;
	private String clemateButton1 = "16";
	private String clemateButton2 = "19";
	private String clemateButton3 = "21";
	private String sliderButton1 = "0";
	private String sliderButton2 = "70";
	private String sliderButton3 = "100";
	private String windowBlindsButton1 = "0";
	private String windowBlindsButton2 = "50";
	private String windowBlindsButton3 = "100";
	private boolean lockHomeButtons = false;
	private boolean showClock = true;
	private boolean showVPN = false;
	private boolean ccuSelectionOnStartDialog = false;
	private boolean viewSysvar = false;
	private boolean onlyDisplayed = false;
	private boolean showBattery = false;
	private boolean openWindows = false;
	private int gridContainerNumber = 1;
	private int characterLength = 1;
	private boolean screenTimeout = false;
	private int dimmScreen = 55;
	private int dimmerTimer = 1000;
	private int backOnHomeTimer = 1000;
	private boolean showKlimaSlider = false;
	// CamOnHome
	private String camOnHomeUrl = "";
	private String camOnHomeUser = "";
	private String camOnHomePass = "";
	private String camOnHomeCodec = "";
	private String handOverCamName = "";
	private boolean camOnHomeIsActive = false;
	private int aktualTime = 1000;

	private boolean runUpdateOnAppStart = false;
	private boolean onExit = false;
	private boolean systemStartUpdateService = false;

	private int appStyles;

	private int prefAppFontsNames = 15;
	private int prefAppFontsValues = 15;
	/**
	 * Default preferences of the context given to the constructor; every load and write in this
	 * class goes through this object.
	 */
	private SharedPreferences myPreferences;

	public Home24SharedPreferences(Context context) {

		myPreferences = PreferenceManager.getDefaultSharedPreferences(context);
		this.setSharedPreferences();
	}

	/**
	 * Call this after settings were changed elsewhere, for example after setCcuConnection, to
	 * re-read all values. It also discards any value changed only through an in-memory setter.
	 */
	public void refreshSharedPreferences() {
		this.setSharedPreferences();
	}
	
	
	private void setSharedPreferences() {
		this.appVersion = myPreferences.getInt("APP_VERSIONS_CODE", 0);
		this.ccuId = myPreferences.getInt("ccuId", 1);
		// Sets the static DAOHelper.CCU_ID on every load, so that shared value follows whichever
		// instance loaded last.
		DAOHelper.CCU_ID = ccuId;
		this.ccuIp = myPreferences.getString("ccuIp", "");
		this.ccuName = myPreferences.getString("ccuName", "CCU 1");
		// When the key is missing, login user and password fall back to empty strings, not to the
		// field initializers.
		this.ccuLoginUser = myPreferences.getString("ccuLoginUser", "");
		this.ccuLoginPass = myPreferences.getString("ccuLoginPass", "");
		myHomeId = myPreferences.getString("myHomeId", "");
		myHomeUser = myPreferences.getString("myHomeUser", "");
		// Read from key myHomePass, the same key setCcuConnection writes.
		myHomePassword = myPreferences.getString("myHomePass", "");
		showOnlyVariables = myPreferences.getBoolean("showOnlyVariables", false);
		showOnlyPrograms = myPreferences.getBoolean("showOnlyPrograms", false);
		withoutProgDialog = myPreferences.getBoolean("withoutProgDialog", false);
		// trim strips surrounding whitespace, so a stored " 3 " is cached as "3".
		fernbedienungsViewType = myPreferences.getString("fernbedienung", "3").trim();
		lockIcon = myPreferences.getBoolean("lockIcon", false);
		withoutDevicesDialog = myPreferences.getBoolean("withoutDevicesDialog", false);
		clemateButton1 = myPreferences.getString("clemateButton1", "16");
		clemateButton2 = myPreferences.getString("clemateButton2", "19");
		clemateButton3 = myPreferences.getString("clemateButton3", "21");
		sliderButton1 = myPreferences.getString("sliderButton1", "0");
		sliderButton2 = myPreferences.getString("sliderButton2", "70");
		sliderButton3 = myPreferences.getString("sliderButton3", "100");
		windowBlindsButton1 = myPreferences.getString("windowBlindsButton1", "0");
		windowBlindsButton2 = myPreferences.getString("windowBlindsButton2", "50");
		windowBlindsButton3 = myPreferences.getString("windowBlindsButton3", "100");
		// The key is lockHomeButton, singular; keys must match the stored names exactly or the
		// fallback is used.
		lockHomeButtons = myPreferences.getBoolean("lockHomeButton", false);
		this.showClock = myPreferences.getBoolean("showClock", true);
		// Stored under the key vpn.
		showVPN = myPreferences.getBoolean("vpn", false);
		this.ccuSelectionOnStartDialog = myPreferences.getBoolean("CCU_SELECTION_ON_START_DIALOG", false);
		this.viewSysvar = myPreferences.getBoolean("viewSysvar", false);
		this.showBattery = myPreferences.getBoolean("showBattery", false);
		this.openWindows = myPreferences.getBoolean("openWindows", false);
		this.onlyDisplayed = myPreferences.getBoolean("onlyDisplayed", false);
		// These list-style settings are stored as strings and converted with IO.stringToInt. The
		// fallback string applies only when the key is missing.
		this.gridContainerNumber = IO.stringToInt(myPreferences.getString("gridContainerNumber",  "1"));
		this.appStyles = IO.stringToInt(myPreferences.getString("appStyles", "0"));
		// A missing key yields 5, not the field's initial 1.
		this.characterLength = IO.stringToInt(myPreferences.getString("characterLength", "5"));

		this.screenTimeout = myPreferences.getBoolean("screenTimeout", false);
		this.dimmScreen = IO.stringToInt(myPreferences.getString("dimmScreen",  "55"));
		// Read from the key dimmTimer.
		this.dimmerTimer = IO.stringToInt(myPreferences.getString("dimmTimer", "1000"));
		// A missing key yields 0, not the field's initial 1000.
		this.backOnHomeTimer = IO.stringToInt(myPreferences.getString("backOnHomeTimer", "0"));
		this.showKlimaSlider = myPreferences.getBoolean("showKlimaSlider", false);

		// CamOnHome
		this.camOnHomeUrl = myPreferences.getString("camOnHomeUrl", "");
		this.camOnHomeUser = myPreferences.getString("camOnHomeUser", "");
		this.camOnHomePass = myPreferences.getString("camOnHomePass", "");
		// The key is camOnHomeCodecs, plural.
		this.camOnHomeCodec = myPreferences.getString("camOnHomeCodecs", "");
		this.setHandOverCamName(myPreferences.getString("handOverCamName", ""));
		this.camOnHomeIsActive = myPreferences.getBoolean("camOnHomeIsActive", false);
		this.aktualTime = IO.stringToInt(myPreferences.getString("aktualTime", "1000"));
		
		this.runUpdateOnAppStart = myPreferences.getBoolean("runUpdateOnAppStart", false);
		this.onExit = myPreferences.getBoolean("onExit", false);
		this.systemStartUpdateService = myPreferences.getBoolean("systemStartUpdateService", false);
		// font sizes
		this.prefAppFontsNames = IO.stringToInt(myPreferences.getString("prefAppFontsNames", "15"));
		this.prefAppFontsValues = IO.stringToInt(myPreferences.getString("prefAppFontsValues", "15"));
	}

	public int getCharacterLength() {
		return characterLength;
	}

	public boolean isOnlyDisplayed() {
		return onlyDisplayed;
	}

	public int getDimmerTimer() {
		return dimmerTimer;
	}

	public boolean isScreenTimeout() {
		return screenTimeout;
	}

	public int getDimmScreen() {
		return dimmScreen;
	}

	public boolean isViewSysvar() {
		return viewSysvar;
	}

	public boolean isLockHomeButtons() {
		return lockHomeButtons;
	}

	public String getCamOnHomeUrl() {
		return camOnHomeUrl;
	}

	public String getCamOnHomeUser() {
		return camOnHomeUser;
	}

	public String getCamOnHomePass() {
		return camOnHomePass;
	}

	public int getGridContainerNumber() {
		return gridContainerNumber;
	}
 
	public boolean isCamOnHomeIsActive() {
		return camOnHomeIsActive;
	}

	public String getFernbedienungsViewType() {
		return fernbedienungsViewType;
	}

	public boolean isShowOnlyVariables() {
		return showOnlyVariables;
	}

	public boolean isShowOnlyPrograms() {
		return showOnlyPrograms;
	}

	public boolean isWithoutProgDialog() {
		return withoutProgDialog;
	}

	public boolean isLockIcon() {
		return lockIcon;
	}

	public boolean isWithoutDevicesDialog() {
		return withoutDevicesDialog;
	}

	public String getClemateButton1() {
		return clemateButton1;
	}

	public String getClemateButton2() {
		return clemateButton2;
	}

	public String getClemateButton3() {
		return clemateButton3;
	}

	public String getSliderButton1() {
		return sliderButton1;
	}

	public String getSliderButton2() {
		return sliderButton2;
	}

	public String getSliderButton3() {
		return sliderButton3;
	}

	public String getWindowBlindsButton1() {
		return windowBlindsButton1;
	}

	public String getWindowBlindsButton2() {
		return windowBlindsButton2;
	}

	public String getWindowBlindsButton3() {
		return windowBlindsButton3;
	}

	public int getAppVersion() {
		return appVersion;
	}

	/**
	 * Updates the cached value first, then persists it synchronously with commit, so a later load
	 * of APP_VERSIONS_CODE returns it.
	 */
	public void setAppVersion(int appVersion) {
		this.appVersion = appVersion;
		SharedPreferences.Editor e = myPreferences.edit();
		e.putInt("APP_VERSIONS_CODE", appVersion);
		e.commit();
	}

  
	public String getCcuIp() {
		return ccuIp;
	}

	public String getMyHomeId() {
		return myHomeId;
	}

	public int getCcuId() {
		return ccuId;
	}

	public String getCcuName() {
		return ccuName;
	}

	public String getCcuLoginUser() {
		return ccuLoginUser;
	}

	public String getCcuLoginPass() {
		return ccuLoginPass;
	}

	public String getMyHomeUser() {
		return myHomeUser;
	}

	public String getMyHomePassword() {
		return myHomePassword;
	}

	public int getAktualTime() {
		return aktualTime;
	}

	public boolean isRunUpdateOnAppStart() {
		return runUpdateOnAppStart;
	}

	public boolean isOnExit() {
		return onExit;
	}

	/**
	 * The cached field is set before the synchronous commit, so isOnExit reflects the new value at
	 * once.
	 */
	public void setOnExit(boolean onExit) {
		this.onExit = onExit;
		SharedPreferences.Editor myEditor = myPreferences.edit();
		myEditor.putBoolean("onExit", onExit);
		myEditor.commit();
		myEditor.clear();
	}

	public boolean isShowClock() {
		return showClock;
	}

	public boolean isShowVPN() {
		return showVPN;
	}

	public boolean isCcuSelectionOnStartDialog() {
		return ccuSelectionOnStartDialog;
	}

	/**
	 * Writes all connection values of the chosen CCU in one commit. The cached fields and
	 * DAOHelper.CCU_ID are not changed here; they take the new values only on
	 * refreshSharedPreferences. The myHomeSSL and myHome keys are written here but never read by
	 * this class.
	 */
	public void setCcuConnection(CcuModel ccuModel) {
		SharedPreferences.Editor myEditor = myPreferences.edit();
		myEditor.putString("ccuName", ccuModel.getName());
		myEditor.putString("ccuIp", ccuModel.getIp());
		myEditor.putInt("ccuId", ccuModel.getId());
		myEditor.putString("ccuLoginUser", ccuModel.getUser());
		myEditor.putString("ccuLoginPass", ccuModel.getPass());
		myEditor.putString("myHomeId", ccuModel.getMyHomeId());
		myEditor.putString("myHomeUser", ccuModel.getMyHomeUser());
		myEditor.putString("myHomePass", ccuModel.getMyHomePass());
		myEditor.putBoolean("myHomeSSL", ccuModel.isMyHomeSSL());
		myEditor.putBoolean("myHome", ccuModel.isMyHomeActive());
		myEditor.commit();
		myEditor.clear();
	}

	public String getCamOnHomeCodec() {
		return camOnHomeCodec;
	}

	/**
	 * Changes only the cached value; nothing is written, and a refresh restores the stored
	 * camOnHomeCodecs.
	 */
	public void setCamOnHomeCodec(String camOnHomeCodecs) {
		this.camOnHomeCodec = camOnHomeCodecs;
	}

	public boolean isOpenWindows() {
		return openWindows;
	}

	/**
	 * In-memory only; refreshSharedPreferences restores the stored openWindows value.
	 */
	public void setOpenWindows(boolean openWindows) {
		this.openWindows = openWindows;
	}

	public boolean isShowBattery() {
		return showBattery;
	}

	public void setShowBattery(boolean showBattery) {
		this.showBattery = showBattery;
	}

	public int getAppStyles() {
		return appStyles;
	}

	public void setAppStyles(int appStyles) {
		this.appStyles = appStyles;
	}

	public boolean isSystemStartUpdateService() {
		return systemStartUpdateService;
	}

	public void setSystemStartUpdateService(boolean systemStartUpdateService) {
		this.systemStartUpdateService = systemStartUpdateService;
	}

	public boolean isShowKlimaSlider() {
		return showKlimaSlider;
	}

	public void setShowKlimaSlider(boolean showKlimaSlider) {
		this.showKlimaSlider = showKlimaSlider;
	}

	public String getHandOverCamName() {
		return handOverCamName;
	}

	public void setHandOverCamName(String handOverCamName) {
		this.handOverCamName = handOverCamName;
	}

	/**
	 * TextView.setTextSize(float) takes scaled pixels, so the default 15 becomes 15 sp on the
	 * view.
	 */
	public void createTextSizeOfDeviceName(final TextView v) {
		v.setTextSize(this.prefAppFontsNames);
	}

	/**
	 * Same as for names, but uses prefAppFontsValues.
	 */
	public void createTextSizeOfDeviceValues(final TextView v) {
		v.setTextSize(this.prefAppFontsValues);
	}

	public int getBackOnHomeTimer() {
		return backOnHomeTimer;
	}

	/**
	 * In-memory only, like the other plain setters.
	 */
	public void setBackOnHomeTimer(int backOnHomeTimer) {
		this.backOnHomeTimer = backOnHomeTimer;
	}

}
