/*
 * Replaces known message and label keys in a string with German text when the JVM default locale's
 * language is "de", and with English text otherwise. Both methods trim the input, return strings
 * of one character or less unchanged, and do plain substring replacement in a fixed order, so a
 * key embedded in longer text is replaced in place. The locale is read on every call, so a change
 * of default locale takes effect at once.
 */
package com.dalvitro.xmlapi.ui;

import java.util.Locale;

public class Translate {
	
	/**
	 * Swaps service message codes for sentences; e.g. "LOWBAT" under an English locale becomes
	 * "Battery is low".
	 */
	public static String getServicemelsdungen(String inputValue){

		// Null input throws here, before any length check.
		String mySpaceString = inputValue.trim();
		String myLang = Locale.getDefault().getLanguage().toString();

		// Inputs of length 0 or 1 skip translation and come back trimmed.
		if (mySpaceString.length() > 1) {
			if     (myLang.equals("de")) {
				// STICKY_UNREACH must be replaced before UNREACH; otherwise the shorter code would
				// match inside it and leave "STICKY_" in front of the UNREACH sentence.
				mySpaceString = mySpaceString
					.replace("STICKY_UNREACH", "Gerätekommunikation war gestört")
					.replace("UNREACH", "Gerätekommunikation ist gestört")
					.replace("LOWBAT", "Batterie ist leer");				
			}
			else {
				mySpaceString = mySpaceString
					.replace("STICKY_UNREACH", "Device communication was disrupted")
					.replace("UNREACH", "Device communication is disrupted")
					.replace("LOWBAT", "Battery is low");				
			}
		}
		return mySpaceString;	
	}		
	
	/**
	 * Takes a key that may be wrapped as "${key}" and returns its label; unknown keys come back
	 * without the wrapper, e.g. "${foo}" becomes "foo".
	 */
	public static String getString(String inputValue) {

		String mySpaceString = inputValue.trim();
		String myLang = Locale.getDefault().getLanguage().toString();

		if (mySpaceString.length() > 1) {
			// Every "${" and "}" anywhere in the string is removed, not only an outer pair.
			mySpaceString  = mySpaceString.replace("${","").replace("}", "");
			if     (myLang.equals("de")) {
				// Where one key begins another, the longer one comes first: sysVarAlarmZone1
				// follows its Msg and Triggered forms, sysVarPresence its Msg and Present forms,
				// sysVarAlarmMessages its Count form, and sysVarRainYesterday its Descr form.
				// Reordering them would leave a suffix such as "Count" glued to the shorter key's
				// label. For example, "${sysVarAlarmMessagesCount}" gives "Anzahl Alarmmeldungen".
				mySpaceString = mySpaceString
					.replace("lblNewRoom", "neuer Raum")
					.replace("lblNewFunction", "neues Gewerk")
					
					.replace("roomLivingRoom", "Wohnzimmer")
					.replace("roomKitchen", "Küche")
					.replace("roomBedroom", "Schlafzimmer")
					.replace("roomChildrensRoom1", "Kinderzimmer 1")
					.replace("roomChildrensRoom2", "Kinderzimmer 2")
					.replace("roomOffice", "Büro")
					.replace("roomBathroom", "Badezimmer")							
					.replace("roomGarage", "Garage")
					.replace("roomHWR", "Hauswirtschaftsraum")
					.replace("roomGarden", "Garten")
					.replace("roomTerrace", "Terrasse")
					
					.replace("funcLight", "Licht")
					.replace("funcHeating", "Heizung")
					.replace("funcClimateControl", "Klima")
					.replace("funcWeather", "Wetter")
					.replace("funcEnvironment", "Umwelt")
					
					.replace("funcSecurity", "Sicherheit")
					.replace("funcLock", "Verschluss")
					.replace("funcButton", "Taster")
					.replace("funcCentral", "Zentrale")
					.replace("funcEnergy", "Energiemanagement")
					
 			    	.replace("sysVarAlarmZone1NotTriggered", "nicht ausgelöst")
 			    	.replace("sysVarAlarmZone1Triggered", "ausgelöst")
		    		.replace("sysVarAlarmZone1Msg", "Alarmmeldung Alarmzone 1")
		    		
					.replace("sysVarAlarmZone1", "Alarmzone 1")
					.replace("sysVarPresenceNotPresent", "nicht anwesend")
					.replace("sysVarPresencePresent", "anwesend")
					.replace("sysVarPresenceMsg", "Anwesenheit")
					
 			    	.replace("sysVarPresence", "Anwesenheit")
			    	.replace("sysVarAlarmMessagesCount", "Anzahl Alarmmeldungen")
		    		.replace("sysVarAlarmMessages", "Alarmmeldungen")
		    	
		    		.replace("sysVarServiceMessagesCount", "Anzahl Servicemeldungen")
		    		.replace("sysVarServiceMessages", "Servicemeldungen")
		    		
		    		.replace("sysVarRainToday" , "Regen heute")
		    		.replace("sysVarRainYesterdayDescr" , "Regenmenge vorheriger Tag")
		    		.replace("sysVarRainYesterday" , "Regen gestern")
		    		
					.replace("createNewFavoriteProposal", "Neue Favoritenliste");
				
			}
			else {
				// Mirrors the German chain key for key and in the same order, so a new key needs
				// an entry in both branches.
				mySpaceString = mySpaceString
					.replace("lblNewRoom", "new Room")
					.replace("lblNewFunction", "new Function")
					
					.replace("roomLivingRoom", "Living-Room")
					.replace("roomKitchen", "Kitchen")
					.replace("roomBedroom", "Bedroom")
					.replace("roomChildrensRoom1","Children´s Room 1")
					.replace("roomChildrensRoom2","Children´s Room 2")
					.replace("roomOffice", "Office")
					.replace("roomBathroom", "Bathroom")
					.replace("roomGarage", "Garage")
					.replace("roomHWR","HWR")				
					.replace("roomGarden","Garden")
					.replace("roomTerrace","Terrace")	

					.replace("funcLight", "Light")
					.replace("funcHeating", "Heatingsystem")
					.replace("funcClimateControl", "Climate")
					.replace("funcWeather", "Weather")				
					.replace("funcEnvironment", "Environment")				
					
					.replace("funcSecurity", "Security")
					.replace("funcLock", "Lock")
					.replace("funcButton", "Button")
					.replace("funcCentral", "Central")
					.replace("funcEnergy", "Energie-Management")
					
					.replace("sysVarAlarmZone1NotTriggered", "not triggered")
					.replace("sysVarAlarmZone1Triggered", "triggered")
					.replace("sysVarAlarmZone1Msg", "alert message alarm zone 1")
					.replace("sysVarAlarmZone1", "alert zone 1")
					.replace("sysVarPresenceNotPresent", "not present")
					.replace("sysVarPresencePresent", "present")					
					.replace("sysVarPresenceMsg", "Presence")
					.replace("sysVarPresence", "Presence")	
					
					.replace("sysVarAlarmMessagesCount", "Number of alarm messages")	
					
					.replace("sysVarAlarmMessages", "alert messages")	
					.replace("sysVarServiceMessagesCount", "Number of service messages")	
					
					.replace("sysVarServiceMessages", "service messages")	
					.replace("sysVarRainToday", "Rain Today")	
					.replace("sysVarRainYesterdayDescr", "Rain Yesterday")
					.replace("sysVarRainYesterday", "Rain Yesterday")	
					
					.replace("createNewFavoriteProposal", "New Favoritelist");
			}
		
		}
		return mySpaceString;
	}
		
}
