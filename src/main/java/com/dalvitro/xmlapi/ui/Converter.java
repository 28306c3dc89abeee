/*
 * Static helpers that turn raw text values into booleans, ints, formatted date-time strings,
 * temperature labels, shortened values and control-mode labels for display. Each method stands
 * alone, keeps no state and can be called in any order.
 */
package com.dalvitro.xmlapi.ui;

import java.sql.Date;
import java.text.SimpleDateFormat;

public class Converter {
	
	/**
	 * Only "true" in any letter case, after trimming, gives true; null, blank and every other text
	 * give false.
	 */
	public static boolean stringToBooleanFalse(String inputValue) {
		boolean retVal = false;
		if (inputValue != null) {
			if (inputValue.trim().toUpperCase().equals("TRUE")) retVal = true; 
		}
		return retVal;
	}

	/**
	 * Defaults to true: blank or whitespace-only text and "true" in any case give true, while null
	 * and any other text give false.
	 */
	public static boolean stringToBooleanTrue(String inputValue) {
		boolean retVal = true;
		if (inputValue != null) {
			String myInputValue = inputValue.trim().toUpperCase();
			if 	  (myInputValue.equals("")){retVal = true;}
			else if (myInputValue.equals("TRUE")){retVal = true;}
			else retVal = false;
		}
		else retVal = false;
		return retVal;
	}
	
	/**
	 * Null or blank input yields 0; any other text goes to Integer.parseInt, so non-numeric text
	 * throws NumberFormatException.
	 */
	public static int stringToInt(String inputValue) {
		int retVal = 0;
		if (inputValue != null) {
			String myInputValue = inputValue.trim();
			if (!myInputValue.equals("")){retVal = Integer.parseInt(myInputValue);}
		}
		return retVal;
	}
	
	
	/**
	 * Reads the input as seconds since the epoch, scales it to milliseconds and formats it in the
	 * JVM's default time zone; "0" and "" give an empty string, and null throws.
	 */
	public static String timestampToDateTime(String timestamp) {
		String retVal = "";
		// Datum umwandeln
		int mySwitch = 1;
		if (!timestamp.equals("0")) mySwitch = 1; else mySwitch = 0;
		// mySwitch ends as 1 only when the text is neither "0" nor empty; the bitwise AND keeps a
		// 0 set by the line above.
		if (!timestamp.equals(""))  mySwitch = mySwitch & 1; else mySwitch = mySwitch & 0;
		if (mySwitch > 0) {
			long myTimeLong = Long.valueOf(timestamp.trim().trim()) * 1000L;
			Date myDate = new Date(myTimeLong);
			SimpleDateFormat mySimpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");
			retVal = mySimpleDateFormat.format(myDate);		
			}
		return retVal;
	}
	
	
	/**
	 * Pads short readings to two decimals, cuts long ones, then appends "°C"; e.g. "21.5" becomes
	 * "21.50°C" and "5" becomes "5.00°C". Empty input gives "0°C", and null throws at trim.
	 */
	public static String getValueTemperatur(String stateValue){
	String retString = "";
    stateValue = stateValue.trim();
    String myValue = stateValue;

    // Es gibt Temperaturen, die unterscheiden sich erheblich, was die Ziffervorkommastellen angeht
    switch (stateValue.length()) {
    case 0 : myValue = "0";
    	break;
    case 1 : myValue = stateValue;
             myValue = myValue + ".00";
             retString = myValue;
             break;
    case 2 : myValue = stateValue;
    		 myValue = myValue + ".00";
	         retString = myValue;
	         break;
    case 3 : myValue = stateValue;
    		 // A three-character value either lacks a dot, like "215" -> "215.00", or already has
    		 // one decimal, like "5.5" -> "5.50".
    		 myValue = myValue + (myValue.indexOf(".") < 0 ? ".00" : "0");
	         retString = myValue;
	         break;
    case 4 : myValue = stateValue;
    		 myValue = myValue + "0";
	         retString = myValue;
	         break;    		 
    default :
         // Abkuerzen auf 5 Stellen	
    	 myValue = stateValue.substring(0,5); 	
 
    }
    
    // Falls erste Stelle kein 'Vorkomma' ist, dann abkuerzen 
    if (myValue.indexOf(".") == 1) {
    	// With one digit before the dot, four characters already hold two decimals, so "5.120"
    	// from case 4 is cut back to "5.12", and "5.1234" cut to "5.123" by the default branch
    	// ends as "5.12°C".
    	if (myValue.length() > 4) {	
    		myValue = myValue.substring(0,4);
    	}
    }
    retString = myValue;
    retString = retString + "\u00B0C";
    return retString;
}
	
	/**
	 * "true" and "false" are kept whole; other text is cut to characterLength, and a trailing dot
	 * is then dropped, so "21.5" with length 3 gives "21".
	 */
	public static String kuerzeValue(String stateValue, int characterLength){
	    String retString ="";
	    if (stateValue.equals("false") || stateValue.equals("true")) retString = stateValue;
	    else {
	    	// Das sind Strings
	        retString = stateValue;
	    	if (retString.length() >= characterLength) retString = retString.substring(0,characterLength);
	    }	
	    if (retString.endsWith(".")) retString = retString.substring(0, retString.length() - 1);
	    return retString;
	}

	
	/**
	 * Maps codes 0 to 3, after trimming, to AUTO, MANU, PARTY and BOOST; any other code gives
	 * UNKNOWN, and null gives an empty string.
	 */
	public static String getTextOfControlMode(String controlMode) {
		String retVal = "";
		if (controlMode != null) {
			controlMode = controlMode.trim();
			if   (controlMode.equals("0")) retVal  = "AUTO";		
			else if(controlMode.equals("1")) retVal = "MANU";
			else if(controlMode.equals("2")) retVal = "PARTY";
			else if(controlMode.equals("3")) retVal = "BOOST";
			else retVal = "UNKNOWN";
		}
		return retVal;	
	}

}
