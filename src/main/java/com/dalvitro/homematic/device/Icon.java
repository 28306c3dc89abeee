/*
 * Picks the drawable resource used to show a device's current state, resolving resource names
 * through IO. The widget-model overload copies its Device into a TempSqlDevice and forwards it, so
 * every lookup runs through one chain. IconList turns the state id into an icon key, and a long
 * if/else chain maps that key to a resource name. Keys with an on/off look ask booleanStatus2Icon,
 * while unknown keys and the LED-16 status case fall back to getDefaultIcon, which decides by
 * device type and state type instead. getBatteryIcon stands apart and reads only the state value;
 * no state is kept between calls, as each method builds its own IO.
 */
package com.dalvitro.homematic.device;

import android.content.Context;

import com.dalvitro.homematic.device.DeviceType.Type;
import com.dalvitro.homematic.device.tempsqlmodel.TempSqlDevice;
import com.dalvitro.homematic.widget.model.Device;
import com.dalvitro.util.IO;

/**
 * All members are static and read no fields, so each result depends only on the arguments and on
 * what IconList, Convert, DeviceType and IO return.
 */
public class Icon {

	/**
	 * Adapts a widget-model Device to TempSqlDevice so both device models share one selection
	 * chain. The constructor arguments are positional: dev.getName() is passed twice and the
	 * literal "true" fills the sixth slot, so any change to that constructor's parameter order
	 * must be mirrored here.
	 */
	public static Object getDeviceIcon(Context context, String packageName, Device dev) {

		TempSqlDevice tDev = new TempSqlDevice(dev.getName(), dev.getChannelId(), dev.getIseId(), dev.getStateType(), dev.getDeviceType(), "true", dev.getName(), dev.getStateUnit(), dev.getValue(),
				dev.isInvert());
		// Delegating keeps a single implementation of the key chain below.
		return getDeviceIcon(context, packageName, tDev);
	}

	/**
	 * Gibt zurück welches Icon für welches Gerät benutzt werden soll
	 * 
	 * @param context
	 *            Context
	 * @param packageName
	 *            Package Namen
	 * @param dev
	 *            Informationen des Gerätes
	 */
	public static Object getDeviceIcon(Context context, String packageName, TempSqlDevice dev) {
		// The icon key is chosen from the state id, not the device type. Every branch below
		// compares it with equals, so keys are case-sensitive, and a key that matches no branch
		// ends in getDefaultIcon.
		String iconKey = IconList.getIcon(dev.getStateId());
		// A fresh IO helper, bound to this context and package name, resolves each resource name
		// chosen below.
		IO io = new IO(context, packageName);
		// Objekt direkt als Icon
		Object drawObj;
		// Gewünschtes Icon laden

		// Stateid muss vorher in den IconList in "iconlist.java" in der PAckage hinzugefügt werden
		if (iconKey.equals("imageButtonLicht")) {
			// Two-state keys share one pattern: booleanStatus2Icon reads the raw value by the
			// device type's rule, true picks the first name and false the second. For example, a
			// liLICHTSCHALTER device with value "TRUE" gives "an" and any other value gives "aus".
			// A device type that booleanStatus2Icon does not list always gets the second name.
			if (booleanStatus2Icon(dev))
				drawObj = io.getResourcesIdDrawable("an");
			else
				drawObj = io.getResourcesIdDrawable("aus");
		} else if (iconKey.equals("imageButtonLicht1")) {
			// Colored variant: only the active state differs ("an_color"), and the inactive state
			// shares "aus" with the plain light key.
			if (booleanStatus2Icon(dev))
				drawObj = io.getResourcesIdDrawable("an_color");
			else
				drawObj = io.getResourcesIdDrawable("aus");
		} else if (iconKey.equals("imageButtonHausLicht")) {
			if (booleanStatus2Icon(dev))
				drawObj = io.getResourcesIdDrawable("an_hause");
			else
				drawObj = io.getResourcesIdDrawable("aus_hause");
		} else if (iconKey.equals("imageButtonFenster")) {
			if (booleanStatus2Icon(dev))
				drawObj = io.getResourcesIdDrawable("fenster_auf");
			else
				drawObj = io.getResourcesIdDrawable("fenster_zu");
		} else if (iconKey.equals("imageButtonFensterGreen")) {
			// In the Green-suffixed keys, a true result selects the red resource and false the
			// green one. A feFENSTER device reporting "true" therefore shows "fenster_auf_red".
			if (booleanStatus2Icon(dev))
				drawObj = io.getResourcesIdDrawable("fenster_auf_red");
			else
				drawObj = io.getResourcesIdDrawable("fenster_zu_green");
		} else if (iconKey.equals("imageButtonFenster1")) {
			if (booleanStatus2Icon(dev))
				drawObj = io.getResourcesIdDrawable("fenster_auf_color");
			else
				drawObj = io.getResourcesIdDrawable("fenster_zu");
		} else if (iconKey.equals("imageButtonCO2")) {
			if (booleanStatus2Icon(dev))
				drawObj = io.getResourcesIdDrawable("co2_1");
			else
				drawObj = io.getResourcesIdDrawable("co2_0");
		} else if (iconKey.equals("imageButtonH2O")) {
			if (booleanStatus2Icon(dev))
				drawObj = io.getResourcesIdDrawable("h2o_1");
			else
				drawObj = io.getResourcesIdDrawable("h2o_0");
		} else if (iconKey.equals("imageButtonRauch")) {
			if (booleanStatus2Icon(dev))
				drawObj = io.getResourcesIdDrawable("rauch_1");
			else
				drawObj = io.getResourcesIdDrawable("rauch_0");
		} else if (iconKey.equals("imageButtonBlitz")) {
			if (booleanStatus2Icon(dev))
				drawObj = io.getResourcesIdDrawable("blitz");
			else
				drawObj = io.getResourcesIdDrawable("blitz_off");
		} else if (iconKey.equals("imageButtonStrom1Green")) {
			if (booleanStatus2Icon(dev))
				drawObj = io.getResourcesIdDrawable("strom1_red");
			else
				drawObj = io.getResourcesIdDrawable("strom1_green");
		} else if (iconKey.equals("imageButtonStrom2Green")) {
			if (booleanStatus2Icon(dev))
				drawObj = io.getResourcesIdDrawable("strom2_red");
			else
				drawObj = io.getResourcesIdDrawable("strom2_green");
		} else if (iconKey.equals("imageButtonLock")) {
			// Lock keys show the unlocked icon for a true result, e.g. a keKEY_MATIC or
			// siSCHLIESSER device whose value is "true" in any case.
			if (booleanStatus2Icon(dev))
				drawObj = io.getResourcesIdDrawable("unlock");
			else
				drawObj = io.getResourcesIdDrawable("lock");
		} else if (iconKey.equals("imageButtonLockGreen")) {
			if (booleanStatus2Icon(dev))
				drawObj = io.getResourcesIdDrawable("unlock_red");
			else
				drawObj = io.getResourcesIdDrawable("lock_green");
		} else if (iconKey.equals("imageButtonMotion")) {
			if (booleanStatus2Icon(dev))
				drawObj = io.getResourcesIdDrawable("motion");
			else
				drawObj = io.getResourcesIdDrawable("nomotion");
		} else if (iconKey.equals("imageButtonOnOff")) {
			if (booleanStatus2Icon(dev))
				drawObj = io.getResourcesIdDrawable("on");
			else
				drawObj = io.getResourcesIdDrawable("off");
		} else if (iconKey.equals("imageButtonOnOff1")) {
			if (booleanStatus2Icon(dev))
				drawObj = io.getResourcesIdDrawable("on_color");
			else
				drawObj = io.getResourcesIdDrawable("off");
		} else if (iconKey.equals("imageButtonTuer")) {
			if (booleanStatus2Icon(dev))
				drawObj = io.getResourcesIdDrawable("tuer_auf");
			else
				drawObj = io.getResourcesIdDrawable("tuer_zu");
		} else if (iconKey.equals("imageButtonTuerGreen")) {
			if (booleanStatus2Icon(dev))
				drawObj = io.getResourcesIdDrawable("tuer_auf_red");
			else
				drawObj = io.getResourcesIdDrawable("tuer_zu_green");
		} else if (iconKey.equals("imageButtonTemperatur")) {
			// Temperature keys bypass booleanStatus2Icon. The raw value goes through
			// Convert.getValueKlima and then Convert.getIconValueTemperatur. Only the results "1"
			// and "2" get their own thermometer, and every other result shows the plain one.
			String requestedIcon = Convert.getIconValueTemperatur(Convert.getValueKlima(dev.getStateValue()));
			if (requestedIcon.equals("1"))
				drawObj = io.getResourcesIdDrawable("thermometer1");
			else if (requestedIcon.equals("2"))
				drawObj = io.getResourcesIdDrawable("thermometer2");
			else
				drawObj = io.getResourcesIdDrawable("thermometer");
		} else if (iconKey.equals("imageButtonTemperatur1")) {
			// Same two-step conversion as the plain temperature key, but using the color set; the
			// fallback here is "thermometer_color_0".
			String requestedIcon = Convert.getIconValueTemperatur(Convert.getValueKlima(dev.getStateValue()));
			if (requestedIcon.equals("1"))
				drawObj = io.getResourcesIdDrawable("thermometer_color_1");
			else if (requestedIcon.equals("2"))
				drawObj = io.getResourcesIdDrawable("thermometer_color_2");
			else
				drawObj = io.getResourcesIdDrawable("thermometer_color_0");
		} else if (iconKey.equals("imageButtonBell")) {
			if (booleanStatus2Icon(dev))
				drawObj = io.getResourcesIdDrawable("bell_1");
			else
				drawObj = io.getResourcesIdDrawable("bell_0");
		} else if (iconKey.equals("imageButtonLedGruen0")) {
			if (booleanStatus2Icon(dev))
				drawObj = io.getResourcesIdDrawable("led_gruen_1");
			else
				drawObj = io.getResourcesIdDrawable("led_gruen_0");
		} else if (iconKey.equals("imageButtonLedGruen1")) {
			// The "1" LED keys light one color or the other: true shows the red LED lit and false
			// the green LED lit, and LedRot1 below does the reverse. The "0" keys instead switch a
			// single color between lit and unlit.
			if (booleanStatus2Icon(dev))
				drawObj = io.getResourcesIdDrawable("led_rot_1");
			else
				drawObj = io.getResourcesIdDrawable("led_gruen_1");
		} else if (iconKey.equals("imageButtonLedRot0")) {
			if (booleanStatus2Icon(dev))
				drawObj = io.getResourcesIdDrawable("led_rot_1");
			else
				drawObj = io.getResourcesIdDrawable("led_rot_0");
		} else if (iconKey.equals("imageButtonLedRot1")) {
			if (booleanStatus2Icon(dev))
				drawObj = io.getResourcesIdDrawable("led_gruen_1");
			else
				drawObj = io.getResourcesIdDrawable("led_rot_1");
		} else if (iconKey.equals("imageButtonCam")) {
			if (booleanStatus2Icon(dev))
				drawObj = io.getResourcesIdDrawable("cam_on");
			else
				drawObj = io.getResourcesIdDrawable("cam_off");
		} else if (iconKey.equals("imageButtonLed16")) {

			// LED status displays carry more than on/off, so they go to getDefaultIcon, which
			// tells "1", "2", "3" and everything else apart. Other device types under this key get
			// the two led_16 icons.
			if (DeviceType.getType(dev.getDeviceType(), dev.getStateType()) == Type.ledLED_STATUSANZEIGE) {
				drawObj = getDefaultIcon(context, packageName, dev);
			} else {
				if (booleanStatus2Icon(dev))
					drawObj = io.getResourcesIdDrawable("led_16_1");
				else
					drawObj = io.getResourcesIdDrawable("led_16_0");
			}

		} else if (iconKey.equals("imageButtonSignal")) {
			if (booleanStatus2Icon(dev))
				drawObj = io.getResourcesIdDrawable("signal_1");
			else
				drawObj = io.getResourcesIdDrawable("signal_0");
		} else if (iconKey.equals("imageButtonRegen")) {
			// Rain key: a true result shows "regen", otherwise "wolke".
			if (booleanStatus2Icon(dev))
				drawObj = io.getResourcesIdDrawable("regen");
			else
				drawObj = io.getResourcesIdDrawable("wolke");
		} else if (iconKey.equals("imageButtonHeizung")) {
			// Heating compares the raw string to "0" itself instead of asking booleanStatus2Icon,
			// so it applies to any device type. Only the exact text "0" shows "heizung_aus";
			// "0.0", "1" or "true" all show "heizung".
			if (dev.getStateValue().equals("0"))
				drawObj = io.getResourcesIdDrawable("heizung_aus");
			else
				drawObj = io.getResourcesIdDrawable("heizung");
		} else if (iconKey.equals("imageButtonRegenHeizung")) {
			// This key goes through booleanStatus2Icon, so a value counts as on only if the device
			// type's rule accepts it, e.g. "true" or "1" for senrdREGENSENSOR.
			if (booleanStatus2Icon(dev))
				drawObj = io.getResourcesIdDrawable("heizung");
			else
				drawObj = io.getResourcesIdDrawable("heizung_aus");
		} else if (iconKey.equals("imageButtonJalousie")) {
			// The blind position is read as an integer and split into three bands. Values up to 10
			// show the lowered blind, 90 and above the raised one, and 11 through 89 the middle
			// icon; for instance 50 gives "jalousie" and 95 gives "jalousie_oben".
			int value = IO.stringToInt(dev.getStateValue());
			if (value <= 10)
				drawObj = io.getResourcesIdDrawable("jalousie_unten");
			else if (value >= 90)
				drawObj = io.getResourcesIdDrawable("jalousie_oben");
			else
				drawObj = io.getResourcesIdDrawable("jalousie");
		} else if (iconKey.equals("imageButtonJalousieGreen")) {
			// Same thresholds as the plain blind key, with lowered shown red and raised shown
			// green. The Red key below swaps the two colors, and the middle band stays neutral in
			// both.
			int value = IO.stringToInt(dev.getStateValue());
			if (value <= 10)
				drawObj = io.getResourcesIdDrawable("jalousie_unten_red");
			else if (value >= 90)
				drawObj = io.getResourcesIdDrawable("jalousie_oben_green");
			else
				drawObj = io.getResourcesIdDrawable("jalousie");
		} else if (iconKey.equals("imageButtonJalousieRed")) {
			int value = IO.stringToInt(dev.getStateValue());
			if (value <= 10)
				drawObj = io.getResourcesIdDrawable("jalousie_unten_green");
			else if (value >= 90)
				drawObj = io.getResourcesIdDrawable("jalousie_oben_red");
			else
				drawObj = io.getResourcesIdDrawable("jalousie");
		} else if (iconKey.equals("imageButtonJalousie1")) {
			// Colored variant: only the raised and middle bands use color resources, and the
			// lowered band shares "jalousie_unten".
			int value = IO.stringToInt(dev.getStateValue());
			if (value <= 10)
				drawObj = io.getResourcesIdDrawable("jalousie_unten");
			else if (value >= 90)
				drawObj = io.getResourcesIdDrawable("jalousie_color_oben");
			else
				drawObj = io.getResourcesIdDrawable("jalousie_color");
		} else if (iconKey.equals("imageButtonGarage")) {
			if (booleanStatus2Icon(dev))
				drawObj = io.getResourcesIdDrawable("garage");
			else
				drawObj = io.getResourcesIdDrawable("garage_zu");
		} else if (iconKey.equals("imageButtonGarageColor")) {
			if (booleanStatus2Icon(dev))
				drawObj = io.getResourcesIdDrawable("garage_red");
			else
				drawObj = io.getResourcesIdDrawable("garage_zu_geen");		
		} else if (iconKey.equals("imageButtonMarkise")) {
			// Awning keys map a true result to the "_0" resource and false to "_1", the reverse of
			// the numbering used by the other two-state keys. The Green variant keeps that order,
			// using green for true and red for false.
			if (booleanStatus2Icon(dev))
				drawObj = io.getResourcesIdDrawable("markise_0");
			else
				drawObj = io.getResourcesIdDrawable("markise_1");
		} else if (iconKey.equals("imageButtonMarkiseGreen")) {
			if (booleanStatus2Icon(dev))
				drawObj = io.getResourcesIdDrawable("markise_0_green");
			else
				drawObj = io.getResourcesIdDrawable("markise_1_red");
		} else if (iconKey.equals("imageButtonBrunnen")) {
			if (booleanStatus2Icon(dev))
				drawObj = io.getResourcesIdDrawable("brunnen_1");
			else
				drawObj = io.getResourcesIdDrawable("brunnen_0");
		} else if (iconKey.equals("imageButtonBatteryGreen")) {
			// A true result shows the full green battery and false the empty red one. This is the
			// opposite reading from getBatteryIcon, where "true" means empty.
			if (booleanStatus2Icon(dev))
				drawObj = io.getResourcesIdDrawable("battery_full_green");
			else
				drawObj = io.getResourcesIdDrawable("battery_empty_red");
		} else if (iconKey.equals("imageButtonRasensprenger")) {			
			if (booleanStatus2Icon(dev))
				drawObj = io.getResourcesIdDrawable("rasensprenger_1");
			else
				drawObj = io.getResourcesIdDrawable("rasensprenger_0");	
		} else if (iconKey.equals("imageButtonRasensprenger2")) {
			if (booleanStatus2Icon(dev))
				drawObj = io.getResourcesIdDrawable("rasensprenger_2_1");
			else
				drawObj = io.getResourcesIdDrawable("rasensprenger_2_0");
		} else if (iconKey.equals("imageButtonGartenschlauch")) {
			if (booleanStatus2Icon(dev))
				drawObj = io.getResourcesIdDrawable("gartenschlauch_1");
			else
				drawObj = io.getResourcesIdDrawable("gartenschlauch_0");	
		} else if (iconKey.equals("imageButtonLichtMinus")) {				
			// From here on each key names one fixed resource. The device state is not read, so
			// these icons never change with the value.
			drawObj = io.getResourcesIdDrawable("licht_minus");			
		} else if (iconKey.equals("imageButtonLichtPlus")) {				
			drawObj = io.getResourcesIdDrawable("licht_plus");			
		}else if (iconKey.equals("imageButtonTemperatur2")) {				
			drawObj = io.getResourcesIdDrawable("thermometer");			
		}else if (iconKey.equals("imageButtonTemperatur3")) {				
			drawObj = io.getResourcesIdDrawable("thermometer_color_1");			
		} else if (iconKey.equals("imageButtonHome")) {				
			drawObj = io.getResourcesIdDrawable("home");			
		} else if (iconKey.equals("imageButtonAuto")) {				
			drawObj = io.getResourcesIdDrawable("auto");			
		} else if (iconKey.equals("imageButtonLogout")) {				
			drawObj = io.getResourcesIdDrawable("logout");			
		} else if (iconKey.equals("imageButtonRefresh")) {				
			drawObj = io.getResourcesIdDrawable("refresh");			
		} else if (iconKey.equals("imageButtonProgramm")) {				
			drawObj = io.getResourcesIdDrawable("programm");			
		} else if (iconKey.equals("imageButtonPc")) {				
			drawObj = io.getResourcesIdDrawable("pc");			
		} else if (iconKey.equals("imageButtonHiFi")) {				
			drawObj = io.getResourcesIdDrawable("hifi");			
		} else if (iconKey.equals("imageButtonTv")) {				
			drawObj = io.getResourcesIdDrawable("tv");			
		} else if (iconKey.equals("imageButtonWc")) {				
			drawObj = io.getResourcesIdDrawable("wc");			
		} else if (iconKey.equals("imageButtonKs")) {				
			drawObj = io.getResourcesIdDrawable("kuehlschrank");			
		} else if (iconKey.equals("imageButtonWs")) {				
			drawObj = io.getResourcesIdDrawable("waschmaschine");			
		} else if (iconKey.equals("imageButtonGs")) {				
			drawObj = io.getResourcesIdDrawable("geschirrspueler");			
		} else if (iconKey.equals("imageButtonSchlaf")) {				
			drawObj = io.getResourcesIdDrawable("schlaf");	
		} else if (iconKey.equals("imageButtonHausAn")) {				
			drawObj = io.getResourcesIdDrawable("an_hause");			
		} else if (iconKey.equals("imageButtonHausAus")) {				
			drawObj = io.getResourcesIdDrawable("aus_hause");			
		} else if (iconKey.equals("imageButtonStern")) {				
			drawObj = io.getResourcesIdDrawable("stern");			
		} else if (iconKey.equals("imageButtonSonne")) {				
			drawObj = io.getResourcesIdDrawable("sonne");			
		} else if (iconKey.equals("imageButtonMond")) {				
			drawObj = io.getResourcesIdDrawable("mond");			
		} else if (iconKey.equals("imageButtonBad")) {				
			drawObj = io.getResourcesIdDrawable("bad");	
		} else if (iconKey.equals("imageButtonLichtAn")) {				
			drawObj = io.getResourcesIdDrawable("an");			
		} else if (iconKey.equals("imageButtonLichtAn1")) {				
			drawObj = io.getResourcesIdDrawable("an_color");			
		} else if (iconKey.equals("imageButtonLichtAus")) {				
			drawObj = io.getResourcesIdDrawable("aus");			
		} else if (iconKey.equals("imageButtonOn")) {				
			drawObj = io.getResourcesIdDrawable("on");			
		} else if (iconKey.equals("imageButtonOn1")) {				
			drawObj = io.getResourcesIdDrawable("on_color");			
		} else if (iconKey.equals("imageButtonOff")) {				
			drawObj = io.getResourcesIdDrawable("off");
		} else if (iconKey.equals("imageButtonBell1")) {				
			drawObj = io.getResourcesIdDrawable("bell_1");		
		} else if (iconKey.equals("imageButtonPlay")) {				
			drawObj = io.getResourcesIdDrawable("play");
		} else if (iconKey.equals("imageButtonStop")) {				
			drawObj = io.getResourcesIdDrawable("stop");
		} else if (iconKey.equals("imageButtonPause")) {				
			drawObj = io.getResourcesIdDrawable("pause");
		} else if (iconKey.equals("imageButtonNext")) {				
			drawObj = io.getResourcesIdDrawable("next");
		} else if (iconKey.equals("imageButtonBack")) {				
			drawObj = io.getResourcesIdDrawable("back");
		} else if (iconKey.equals("imageButtonCamOn")) {				
			drawObj = io.getResourcesIdDrawable("cam_on");
		} else if (iconKey.equals("imageButtonCamOff")) {				
			drawObj = io.getResourcesIdDrawable("cam_off");
		} else if (iconKey.equals("imageButtonHeizung")) {				
			drawObj = io.getResourcesIdDrawable("heizung");
		}else if (iconKey.equals("imageButtonVentil")) {				
			drawObj = io.getResourcesIdDrawable("ventil");
		} else if (iconKey.equals("imageButtonLed160")) {				
			drawObj = io.getResourcesIdDrawable("led_16_0");
		}else if (iconKey.equals("imageButtonLed161")) {				
			drawObj = io.getResourcesIdDrawable("led_16_1");
		}else if (iconKey.equals("imageButtonLed162")) {				
			drawObj = io.getResourcesIdDrawable("led_16_2");
		}else if (iconKey.equals("imageButtonLed163")) {			
			drawObj = io.getResourcesIdDrawable("led_16_3");
		}else if (iconKey.equals("imageButtonAbbruch2")) {				
			drawObj = io.getResourcesIdDrawable("abbruch2");
		}else if (iconKey.equals("imageButtonAuge")) {				
			drawObj = io.getResourcesIdDrawable("auge");
		}else if (iconKey.equals("imageButtonAussentemperatur")) {
			drawObj = io.getResourcesIdDrawable("aussentemperatur");
		}else if (iconKey.equals("imageButtonBarometer")) {				
			drawObj = io.getResourcesIdDrawable("barometer");
		}else if (iconKey.equals("imageButtonBatteryEmpty")) {				
			drawObj = io.getResourcesIdDrawable("battery_empty");
		}else if (iconKey.equals("imageButtonBatteryFull")) {				
			drawObj = io.getResourcesIdDrawable("battery_full");
		}else if (iconKey.equals("imageButtonBewaesserung")) {				
			drawObj = io.getResourcesIdDrawable("bewaesserung");
		}else if (iconKey.equals("imageButtonBewegungsmelder")) {				
			drawObj = io.getResourcesIdDrawable("bewegungsmelder");
		}else if (iconKey.equals("imageButtonBlume2")) {				
			drawObj = io.getResourcesIdDrawable("blume2");
		}else if (iconKey.equals("imageButtonButtonAb")) {				
			drawObj = io.getResourcesIdDrawable("button_ab");
		}else if (iconKey.equals("imageButtonButtonAn")) {				
			drawObj = io.getResourcesIdDrawable("button_an");
		}else if (iconKey.equals("imageButtonButtonAuf")) {				
			drawObj = io.getResourcesIdDrawable("button_auf");
		}else if (iconKey.equals("imageButtonButtonAus")) {				
			drawObj = io.getResourcesIdDrawable("button_aus");
		}else if (iconKey.equals("imageButtonButtonZu")) {				
			drawObj = io.getResourcesIdDrawable("button_zu");
		}else if (iconKey.equals("imageButtonFernbedienung1")) {				
			drawObj = io.getResourcesIdDrawable("fernbedienung1");
		}else if (iconKey.equals("imageButtonFrost")) {				
			drawObj = io.getResourcesIdDrawable("frost");
		}else if (iconKey.equals("imageButtonFussbodenheizung")) {				
			drawObj = io.getResourcesIdDrawable("fussbodenheizung");
		}else if (iconKey.equals("imageButtonGewitter")) {				
			drawObj = io.getResourcesIdDrawable("gewitter");
		}else if (iconKey.equals("imageButtonHandy2Senden")) {				
			drawObj = io.getResourcesIdDrawable("handy2_senden");
		}else if (iconKey.equals("imageButtonHeizen1")) {				
			drawObj = io.getResourcesIdDrawable("heizen1");
		}else if (iconKey.equals("imageButtonHeizen1Minus")) {				
			drawObj = io.getResourcesIdDrawable("heizen1_minus");
		}else if (iconKey.equals("imageButtonHeizen1Plus")) {				
			drawObj = io.getResourcesIdDrawable("heizen1_plus");
		}else if (iconKey.equals("imageButtonHomeserver")) {				
			drawObj = io.getResourcesIdDrawable("homeserver");
		}else if (iconKey.equals("imageButtonInformation")) {				
			drawObj = io.getResourcesIdDrawable("information");
		}else if (iconKey.equals("imageButtonInnentemperatur")) {				
			drawObj = io.getResourcesIdDrawable("innentemperatur");
		}else if (iconKey.equals("imageButtonInternet")) {				
			drawObj = io.getResourcesIdDrawable("internet");
		}else if (iconKey.equals("imageButtonKlimaanlage")) {				
			drawObj = io.getResourcesIdDrawable("klimaanlage");
		}else if (iconKey.equals("imageButtonKochtopf")) {				
			drawObj = io.getResourcesIdDrawable("kochtopf");
		}else if (iconKey.equals("imageButtonKuehlung")) {				
			drawObj = io.getResourcesIdDrawable("kuehlung");
		}else if (iconKey.equals("imageButtonMeldungen1")) {				
			drawObj = io.getResourcesIdDrawable("meldungen1");
		}else if (iconKey.equals("imageButtonMp3")) {				
			drawObj = io.getResourcesIdDrawable("mp3");
		}else if (iconKey.equals("imageButtonMusik")) {				
			drawObj = io.getResourcesIdDrawable("musik");
		}else if (iconKey.equals("imageButtonPumpe")) {				
			drawObj = io.getResourcesIdDrawable("pumpe");
		}else if (iconKey.equals("imageButtonRadio")) {				
			drawObj = io.getResourcesIdDrawable("radio");
		}else if (iconKey.equals("imageButtonRegelverteiler")) {				
			drawObj = io.getResourcesIdDrawable("regelverteiler");
		}else if (iconKey.equals("imageButtonRegen2")) {				
			drawObj = io.getResourcesIdDrawable("regen");
		}else if (iconKey.equals("imageButtonRegenschirm")) {				
			drawObj = io.getResourcesIdDrawable("regenschirm");
		}else if (iconKey.equals("imageButtonSensorGlasbruch1")) {				
			drawObj = io.getResourcesIdDrawable("sensor_glasbruch1");
		}else if (iconKey.equals("imageButtonStrom1")) {				
			drawObj = io.getResourcesIdDrawable("strom1");
		}else if (iconKey.equals("imageButtonStrom2")) {				
			drawObj = io.getResourcesIdDrawable("strom2");
		}else if (iconKey.equals("imageButtonTank")) {				
			drawObj = io.getResourcesIdDrawable("tank");
		}else if (iconKey.equals("imageButtonTeddybaer")) {				
			drawObj = io.getResourcesIdDrawable("teddybaer");
		}else if (iconKey.equals("imageButtonTelefon")) {				
			drawObj = io.getResourcesIdDrawable("telefon");
		}else if (iconKey.equals("imageButtonVentil1Auf")) {				
			drawObj = io.getResourcesIdDrawable("ventil1_auf");
		}else if (iconKey.equals("imageButtonVentil1Zu")) {				
			drawObj = io.getResourcesIdDrawable("ventil1_zu");
		}else if (iconKey.equals("imageButtonVentilator")) {				
			drawObj = io.getResourcesIdDrawable("ventilator");
		}else if (iconKey.equals("imageButtonVolMinus")) {				
			drawObj = io.getResourcesIdDrawable("vol_minus");
		}else if (iconKey.equals("imageButtonVolPlus")) {				
			drawObj = io.getResourcesIdDrawable("vol_plus");
		}else if (iconKey.equals("imageButtonWindfahne")) {				
			drawObj = io.getResourcesIdDrawable("windfahne");
		}else if (iconKey.equals("imageButtonWindrichtung")) {				
			drawObj = io.getResourcesIdDrawable("windrichtung");
		}else if (iconKey.equals("imageButtonWolke")) {				
			drawObj = io.getResourcesIdDrawable("wolke");
		}else if (iconKey.equals("imageButtonZeitsteuerung")) {				
			drawObj = io.getResourcesIdDrawable("zeitsteuerung");
		} else {
			// Fallback for any key that matched no branch above.
			drawObj = getDefaultIcon(context, packageName, dev);
		}

		return drawObj;
	}

	/**
	 * Decides whether a state counts as active for the two-state keys. Each branch calls
	 * DeviceType.getType again with the same arguments and applies that type's own text rule, and
	 * types without a branch are inactive. Most types need "true" ignoring case. diDIMMER,
	 * wiWINMATIC and jaJALOUSIE treat everything but "0" as active, while dgDREHGRIFF,
	 * luLUFTSENSOR and waWASSERMELDER accept only "1" or "2".
	 */
	private static boolean booleanStatus2Icon(TempSqlDevice dev) {
		// isOn is never reassigned, so returning isOn or !isOn is the same as returning true or
		// false.
		boolean isOn = true;
		if (DeviceType.getType(dev.getDeviceType(), dev.getStateType()) == Type.liLICHTSCHALTER) {
			if (dev.getStateValue().equalsIgnoreCase("true"))

				return isOn;
			else
				return !isOn;
		} else if (DeviceType.getType(dev.getDeviceType(), dev.getStateType()) == Type.diDIMMER) {
			// Only the exact string "0" is inactive, so "0.5" and even "0.0" count as active.
			if (dev.getStateValue().equals("0"))
				return !isOn;
			else
				return isOn;
		} else if (DeviceType.getType(dev.getDeviceType(), dev.getStateType()) == Type.bwBEWEGUNGSMELDER) {
			// Accepts either boolean text or numeric text starting with "1.0". So "1.0" and "1.00"
			// are active, while a bare "1" is not.
			if (dev.getStateValue().equalsIgnoreCase("true") || dev.getStateValue().startsWith("1.0"))
				return isOn;
			else
				return !isOn;
		} else if (DeviceType.getType(dev.getDeviceType(), dev.getStateType()) == Type.dgDREHGRIFF) {
			// Handle values "1" and "2" are both active; "0" and any other text, e.g. "1.0", are
			// inactive.
			if (dev.getStateValue().equals("1") || dev.getStateValue().equals("2"))

				return isOn;
			else
				return !isOn;
		} else if (DeviceType.getType(dev.getDeviceType(), dev.getStateType()) == Type.feFENSTER) {
			if (dev.getStateValue().equalsIgnoreCase("true"))

				return isOn;
			else
				return !isOn;
		} else if (DeviceType.getType(dev.getDeviceType(), dev.getStateType()) == Type.keKEY_MATIC) {
			if (dev.getStateValue().equalsIgnoreCase("true"))

				return isOn;
			else
				return !isOn;
		} else if (DeviceType.getType(dev.getDeviceType(), dev.getStateType()) == Type.luLUFTSENSOR) {
			if (dev.getStateValue().equals("1") || dev.getStateValue().equals("2"))

				return isOn;
			else
				return !isOn;
		} else if (DeviceType.getType(dev.getDeviceType(), dev.getStateType()) == Type.ruRAUCHMELDER) {
			if (dev.getStateValue().equalsIgnoreCase("true"))

				return isOn;
			else
				return !isOn;
		} else if (DeviceType.getType(dev.getDeviceType(), dev.getStateType()) == Type.siSCHLIESSER) {
			if (dev.getStateValue().equalsIgnoreCase("true"))

				return isOn;
			else
				return !isOn;
		} else if (DeviceType.getType(dev.getDeviceType(), dev.getStateType()) == Type.waWASSERMELDER) {
			if (dev.getStateValue().equals("1") || dev.getStateValue().equals("2"))

				return isOn;
			else
				return !isOn;
		} else if (DeviceType.getType(dev.getDeviceType(), dev.getStateType()) == Type.wiWINMATIC) {
			// Winmatic and blinds follow the dimmer rule: any value other than the exact "0", such
			// as "0.3", counts as active.
			if (dev.getStateValue().equals("0"))
				return !isOn;
			else
				return isOn;
		} else if (DeviceType.getType(dev.getDeviceType(), dev.getStateType()) == Type.jaJALOUSIE) {
			if (dev.getStateValue().equals("0"))
				return !isOn;
			else
				return isOn;
		} else if (DeviceType.getType(dev.getDeviceType(), dev.getStateType()) == Type.tiTILT_SENSOR) {
			if (dev.getStateValue().equalsIgnoreCase("true")) {
				return isOn;
			} else
				return !isOn;
		} else if (DeviceType.getType(dev.getDeviceType(), dev.getStateType()) == Type.goGONG
				|| DeviceType.getType(dev.getDeviceType(), dev.getStateType()) == Type.sfALARM_SIRENE) {
			// Gong and siren share one rule: "true" in any case is active.
			if (dev.getStateValue().equalsIgnoreCase("true")) {
				return isOn;
			} else
				return !isOn;
		} else if (DeviceType.getType(dev.getDeviceType(), dev.getStateType()) == Type.dsSTATUSANZEIGE) {
			if (dev.getStateValue().equalsIgnoreCase("true")) {
				return isOn;
			} else
				return !isOn;
		} else if (DeviceType.getType(dev.getDeviceType(), dev.getStateType()) == Type.ledLED_STATUSANZEIGE) {
			// For this type "1" or "true" is active, while "2" and "3" are inactive. This is why
			// the LED-16 key sends this type to getDefaultIcon instead.
			if (dev.getStateValue().equals("1") || dev.getStateValue().equalsIgnoreCase("true")) {
				return isOn;
			} else
				return !isOn;
		} else if (DeviceType.getType(dev.getDeviceType(), dev.getStateType()) == Type.senrdREGENSENSOR) {
			// The rain sensor accepts "1" or "true" in any case.
			if (dev.getStateValue().equals("1") || dev.getStateValue().equalsIgnoreCase("true")) {
				return isOn;
			} else
				return !isOn;
		} else if (DeviceType.getType(dev.getDeviceType(), dev.getStateType()) == Type.stKAERCHER) {
			if (dev.getStateValue().equalsIgnoreCase("true")) {
				return isOn;
			} else
				return !isOn;
		} else
			return !isOn;
	}

	/**
	 * Picks an icon from the device type, refined by the state type for some types, when no
	 * key-specific branch applies. Like booleanStatus2Icon, it recomputes DeviceType.getType in
	 * each condition. Branches are tested in order and the first match wins; any type without a
	 * branch shows "programm".
	 */
	private static Object getDefaultIcon(Context context, String packageName, TempSqlDevice dev) {
		IO io = new IO(context, packageName);
		// Objekt direkt als Icon
		Object drawObj;
		// Light switch default matches the imageButtonLicht key: "true" in any case shows "an" and
		// everything else "aus".
		if (DeviceType.getType(dev.getDeviceType(), dev.getStateType()) == Type.liLICHTSCHALTER) {
			if (dev.getStateValue().equalsIgnoreCase("true"))

				drawObj = io.getResourcesIdDrawable("an");
			else
				drawObj = io.getResourcesIdDrawable("aus");
		} else if (DeviceType.getType(dev.getDeviceType(), dev.getStateType()) == Type.diDIMMER) {
			// Dimmer: the exact "0" shows "aus" and any other level shows "an".
			if (dev.getStateValue().equals("0"))
				drawObj = io.getResourcesIdDrawable("aus");
			else
				drawObj = io.getResourcesIdDrawable("an");
		} else if (DeviceType.getType(dev.getDeviceType(), dev.getStateType()) == Type.bwBEWEGUNGSMELDER) {
			// Same motion rule as booleanStatus2Icon: "true" or a value starting with "1.0" shows
			// "motion".
			if (dev.getStateValue().equalsIgnoreCase("true") || dev.getStateValue().startsWith("1.0"))

				drawObj = io.getResourcesIdDrawable("motion");
			else
				drawObj = io.getResourcesIdDrawable("nomotion");
		} else if (DeviceType.getType(dev.getDeviceType(), dev.getStateType()) == Type.dgDREHGRIFF) {
			if (dev.getStateValue().equals("1") || dev.getStateValue().equals("2"))

				drawObj = io.getResourcesIdDrawable("fenster_auf");
			else
				drawObj = io.getResourcesIdDrawable("fenster_zu");
		} else if (DeviceType.getType(dev.getDeviceType(), dev.getStateType()) == Type.feFENSTER) {
			if (dev.getStateValue().equalsIgnoreCase("true"))

				drawObj = io.getResourcesIdDrawable("fenster_auf");
			else
				drawObj = io.getResourcesIdDrawable("fenster_zu");
		} else if (DeviceType.getType(dev.getDeviceType(), dev.getStateType()) == Type.hzHEIZUNG) {
			// Heating type: the exact "0" is off and any other text is on.
			if (dev.getStateValue().equals("0"))
				drawObj = io.getResourcesIdDrawable("heizung_aus");
			else
				drawObj = io.getResourcesIdDrawable("heizung");
		} else if (DeviceType.getType(dev.getDeviceType(), dev.getStateType()) == Type.jaJALOUSIE && !dev.getStateType().equals("LEVEL_SLATS")) {
			int value = IO.stringToInt(dev.getStateValue());
			if (value <= 10)
				drawObj = io.getResourcesIdDrawable("jalousie_unten");
			else if (value >= 90)
				drawObj = io.getResourcesIdDrawable("jalousie_oben");
			else
				drawObj = io.getResourcesIdDrawable("jalousie");
		} else if (DeviceType.getType(dev.getDeviceType(), dev.getStateType()) == Type.jaJALOUSIE && dev.getStateType().equals("LEVEL_SLATS")) {
			drawObj = io.getResourcesIdDrawable("programm");
		} else if (DeviceType.getType(dev.getDeviceType(), dev.getStateType()) == Type.keKEY_MATIC) {
			if (dev.getStateValue().equalsIgnoreCase("true"))

				drawObj = io.getResourcesIdDrawable("unlock");
			else
				drawObj = io.getResourcesIdDrawable("lock");
		} else if (DeviceType.getType(dev.getDeviceType(), dev.getStateType()) == Type.luLUFTSENSOR) {
			if (dev.getStateValue().equals("1") || dev.getStateValue().equals("2"))

				drawObj = io.getResourcesIdDrawable("co2_1");
			else
				drawObj = io.getResourcesIdDrawable("co2_0");
		} else if (DeviceType.getType(dev.getDeviceType(), dev.getStateType()) == Type.ruRAUCHMELDER) {
			if (dev.getStateValue().equalsIgnoreCase("true"))

				drawObj = io.getResourcesIdDrawable("rauch_1");
			else
				drawObj = io.getResourcesIdDrawable("rauch_0");
		} else if (DeviceType.getType(dev.getDeviceType(), dev.getStateType()) == Type.siSCHLIESSER) {
			// A closer reporting "true" in any case shows "unlock"; any other value shows "lock".
			if (dev.getStateValue().equalsIgnoreCase("true"))

				drawObj = io.getResourcesIdDrawable("unlock");
			else
				drawObj = io.getResourcesIdDrawable("lock");
		} else if (DeviceType.getType(dev.getDeviceType(), dev.getStateType()) == Type.NETZAUSFALL) {
			// Power-failure state: "true" or "1" (case ignored) shows "blitz_off", and any other
			// value shows "blitz".
			if (dev.getStateValue().equalsIgnoreCase("true") || dev.getStateValue().equalsIgnoreCase("1"))

				drawObj = io.getResourcesIdDrawable("blitz_off");
			else
				drawObj = io.getResourcesIdDrawable("blitz");
		} else if (DeviceType.getType(dev.getDeviceType(), dev.getStateType()) == Type.klKLIMA
				|| DeviceType.getType(dev.getDeviceType(), dev.getStateType()) == Type.teTEMPERATURE_AND_HUMIDITY
				|| DeviceType.getType(dev.getDeviceType(), dev.getStateType()) == Type.rtHEIZUNGSTELLER_NEU) {
			// Climate-like types are refined by state type, and the order of tests matters.
			// WIND_SPEED and WIND_MAX_24H must be matched before the general WIND prefix, and
			// RAINING before the RAIN prefix. For example "WIND_DIR" gives "windrichtung" and
			// "RAIN_COUNTER" gives "regen".
			if (dev.getStateType().equals("WIND_SPEED") || dev.getStateType().equals("WIND_MAX_24H"))
				drawObj = io.getResourcesIdDrawable("windfahne");
			else if (dev.getStateType().startsWith("WIND"))
				drawObj = io.getResourcesIdDrawable("windrichtung");
			else if (dev.getStateType().equals("RAINING")) {
				// This check is case-sensitive, unlike most in this class, so "TRUE" falls through
				// to "sonne".
				if (dev.getStateValue().equals("true") || dev.getStateValue().equals("1"))
					drawObj = io.getResourcesIdDrawable("regenschirm");
				else
					drawObj = io.getResourcesIdDrawable("sonne");
			} else if (dev.getStateType().equals("SUNSHINEDURATION"))
				drawObj = io.getResourcesIdDrawable("sonne");
			else if (dev.getStateType().equals("LUX"))
				drawObj = io.getResourcesIdDrawable("sonne");
			else if (dev.getStateType().equals("CURRENT_ILLUMINATION"))
				drawObj = io.getResourcesIdDrawable("sonne");
			else if (dev.getStateType().equals("ILLUMINATION"))
				drawObj = io.getResourcesIdDrawable("sonne");
			else if (dev.getStateType().startsWith("RAIN"))
				drawObj = io.getResourcesIdDrawable("regen");
			else if (dev.getStateType().startsWith("BRIGHTNESS"))
				drawObj = io.getResourcesIdDrawable("sonne");
			else {
				// Any other climate state, such as temperature or humidity, goes through the same
				// Convert chain the temperature keys use.
				String requestedIcon = Convert.getIconValueTemperatur(Convert.getValueKlima(dev.getStateValue()));
				if (requestedIcon.equals("1"))
					drawObj = io.getResourcesIdDrawable("thermometer1");
				else if (requestedIcon.equals("2"))
					drawObj = io.getResourcesIdDrawable("thermometer2");
				else
					drawObj = io.getResourcesIdDrawable("thermometer");
			}

		} else if (DeviceType.getType(dev.getDeviceType(), dev.getStateType()) == Type.waWASSERMELDER) {
			// Water detector: "1" or "2" shows "h2o_1"; anything else, including "true", shows
			// "h2o_0".
			if (dev.getStateValue().equals("1") || dev.getStateValue().equals("2"))

				drawObj = io.getResourcesIdDrawable("h2o_1");
			else
				drawObj = io.getResourcesIdDrawable("h2o_0");
		} else if (DeviceType.getType(dev.getDeviceType(), dev.getStateType()) == Type.wiWINMATIC) {
			// Winmatic: the exact "0" shows a closed window and any other value an open one.
			if (dev.getStateValue().equals("0"))
				drawObj = io.getResourcesIdDrawable("fenster_zu");
			else
				drawObj = io.getResourcesIdDrawable("fenster_auf");
		} else if (DeviceType.getType(dev.getDeviceType(), dev.getStateType()) == Type.TORMATIC) {
			// TORMATIC uses the same "0" rule with garage icons; the tilt sensor below uses "true"
			// ignoring case instead.
			if (dev.getStateValue().equals("0"))
				drawObj = io.getResourcesIdDrawable("garage_zu");
			else
				drawObj = io.getResourcesIdDrawable("garage");
		} else if (DeviceType.getType(dev.getDeviceType(), dev.getStateType()) == Type.tiTILT_SENSOR) {
			if (dev.getStateValue().equalsIgnoreCase("true")) {
				drawObj = io.getResourcesIdDrawable("garage");
			} else
				drawObj = io.getResourcesIdDrawable("garage_zu");
		} else if (DeviceType.getType(dev.getDeviceType(), dev.getStateType()) == Type.goGONG
				|| DeviceType.getType(dev.getDeviceType(), dev.getStateType()) == Type.sfALARM_SIRENE) {
			// Gong and siren: "true" in any case shows "bell_1" and anything else "bell_0".
			if (dev.getStateValue().equalsIgnoreCase("true")) {
				drawObj = io.getResourcesIdDrawable("bell_1");
			} else
				drawObj = io.getResourcesIdDrawable("bell_0");
		} else if (DeviceType.getType(dev.getDeviceType(), dev.getStateType()) == Type.dsSTATUSANZEIGE) {
			// Status display: "true" shows the green LED lit, and any other value the red LED lit,
			// not an unlit icon.
			if (dev.getStateValue().equalsIgnoreCase("true")) {
				drawObj = io.getResourcesIdDrawable("led_gruen_1");
			} else
				drawObj = io.getResourcesIdDrawable("led_rot_1");
		} else if (DeviceType.getType(dev.getDeviceType(), dev.getStateType()) == Type.ledLED_STATUSANZEIGE) {
			// LED status displays have four levels. "1", "2" and "3" select the matching led_16
			// resource, and any other value, including "0", selects "led_16_0".
			if (dev.getStateValue().equals("1")) {
				drawObj = io.getResourcesIdDrawable("led_16_1");
			} else if (dev.getStateValue().equals("2")) {
				drawObj = io.getResourcesIdDrawable("led_16_2");
			} else if (dev.getStateValue().equals("3")) {
				drawObj = io.getResourcesIdDrawable("led_16_3");
			} else
				drawObj = io.getResourcesIdDrawable("led_16_0");
		} else if (DeviceType.getType(dev.getDeviceType(), dev.getStateType()) == Type.senrdREGENSENSOR) {
			// Rain sensor values are checked as text in this order. "false" and "true" (case
			// ignored) select the heating icons, "1" selects rain, and anything else, e.g. "0",
			// selects the cloud.
			if (dev.getStateValue().equalsIgnoreCase("false")) {
				drawObj = io.getResourcesIdDrawable("heizung_aus");
			} else if (dev.getStateValue().equalsIgnoreCase("true")) {
				drawObj = io.getResourcesIdDrawable("heizung");
			} else if (dev.getStateValue().equals("1")) {
				drawObj = io.getResourcesIdDrawable("regen");
			} else
				drawObj = io.getResourcesIdDrawable("wolke");
		} else if (DeviceType.getType(dev.getDeviceType(), dev.getStateType()) == Type.kfKAPAZITIVER_FUELLSTANDSMESSER) {
			// The fill-level meter always shows "h2o_0", whatever its value.
			drawObj = io.getResourcesIdDrawable("h2o_0");
		} else if (DeviceType.getType(dev.getDeviceType(), dev.getStateType()) == Type.stKAERCHER && dev.getStateType().equals("HUMIDITY")) {
			drawObj = io.getResourcesIdDrawable("bewaesserung");
		} else if (DeviceType.getType(dev.getDeviceType(), dev.getStateType()) == Type.stKAERCHER) {
			if (dev.getStateValue().equalsIgnoreCase("true")) {
				// Other stKAERCHER states: "true" in any case shows the open valve, and anything
				// else the closed one.
				drawObj = io.getResourcesIdDrawable("ventil1_auf");
			} else
				drawObj = io.getResourcesIdDrawable("ventil1_zu");
		} else if (DeviceType.getType(dev.getDeviceType(), dev.getStateType()) == Type.LICHTSENSOR) {
			// Light sensor always shows "sonne", whatever its value.
			drawObj = io.getResourcesIdDrawable("sonne");
		} else if (DeviceType.getType(dev.getDeviceType(), dev.getStateType()) == Type.VIRKELVIN) {
			// The Kelvin value is parsed as a plain integer, and text that does not parse, such as
			// "4000.5", becomes 0. Values above 5500 give "thermometer", 3501 to 5500 give
			// "thermometer1", and 3500 or less give "thermometer2"; e.g. 2700 gives
			// "thermometer2".
			int i = 0;
			try {
				i = Integer.parseInt(dev.getStateValue());
			} catch (NumberFormatException e) {
				i = 0;
			}
			if (i > 5500) {
				drawObj = io.getResourcesIdDrawable("thermometer");
			} else if (i > 3500) {
				drawObj = io.getResourcesIdDrawable("thermometer1");
			} else
				drawObj = io.getResourcesIdDrawable("thermometer2");
		} else {
			// Any device type not handled above uses the generic program icon.
			drawObj = io.getResourcesIdDrawable("programm");
		}
		return drawObj;
	}

	/**
	 * Gibt zurück welches Batterie-Icon für das Gerät benutzt werden soll
	 * 
	 * @param context
	 *            Context
	 * @param packageName
	 *            Package Namen
	 * @param dev
	 *            Informationen des Gerätes
	 */
	public static Object getBatteryIcon(Context context, String packageName, TempSqlDevice dev) {

		IO io = new IO(context, packageName);
		// Objekt direkt als Icon
		Object drawObj;
		// Battery state uses the opposite reading from the battery key above. "true" in any case
		// shows the empty battery, and any other value, including "false", shows the full one.
		if (dev.getStateValue().equalsIgnoreCase("true"))
			drawObj = io.getResourcesIdDrawable("battery_empty");
		else
			drawObj = io.getResourcesIdDrawable("battery_full");
		return drawObj;
	}

}
