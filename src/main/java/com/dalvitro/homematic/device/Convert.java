/*
 * Static helpers turn raw device values, read as strings, into display text. They pad or cut
 * temperatures to a fixed width, turn fractions between 0 and 1 into two-digit percentages, map
 * wind degrees to compass labels, pick one of three temperature icon levels, and name control mode
 * codes. No method keeps state, and several of them throw when given null.
 */
package com.dalvitro.homematic.device;

import android.content.Context;

import com.dalvitro.util.IO;

public class Convert {
	
	

	/**
	 * Padding happens before the degree sign and "C" are stripped, and long values are cut to five
	 * characters. For example, "5" becomes "5.00", "21.5" becomes "21.50", "21.537" becomes
	 * "21.53" and "21.5°C" becomes "21.5". Empty input gives "0".
	 */
	public static String getValueKlima(String value){
		String text = "";
		text = value.trim();
		switch(text.length()){
			case 0:
				text = "0";
				break;			
			case 1:
				text += ".00";
				break;
			case 2:
				text += ".00";
				break;
			case 3:
				text += "0";
				break;
			case 4:
				text += "0";
				break;
			default:
				text = text.substring(0, 5);
		}
		text = text.replace("°", "");
		text = text.replace("C", "");
		return text;
	}

	/**
	 * Reads a fraction as a percentage: anything starting with "1" is "100", otherwise the digits
	 * after the point are kept. A single non-zero digit gets a trailing 0 and a leading 0 is
	 * dropped, so "0.75" gives "75", "0.5" gives "50", "0.05" gives "5" and "0" gives "0".
	 */
	public static String getFloatValueToIntString(String value){
		String text = "";
		
		text = value.trim();
		if(text.length() != 0){
			if(text.startsWith("1")){
				text = "100";
			}else{
				switch(text.indexOf(".")){
					case 1:
						text = text.substring(2, text.length());
						break;
					case 2:
						text = text.substring(3, text.length());
						break;
					default:
						text = text.replace(".", "");
				}
				if(text.length() == 1){
					if(text.startsWith("0")){		
					}else{
						text += "0";
					}
				}else if(text.length() >= 2){
					if(text.startsWith("0")){
						text = text.substring(1, 2);
					}else{
						text = text.substring(0, 2);
					}
				}
			}
		}else{
			text = "0";
		}
		return text;
	}
	
	/**
	 * Maps degrees to eight 45-degree sectors; the first three labels are looked up by key through
	 * IO, and the rest are fixed text. The value is parsed as an integer, so "90" gives the east
	 * label plus " / 90°". Text such as "90.5" does not parse, so wert stays 0 and the result is
	 * "N". Values below 22.5 or from 337.5 up also give "N".
	 */
	public static String getWindDirection(Context context, String value, String packegeName){
		IO resources = new IO(context, packegeName);
		String text = "";
		int wert = 0;
		try{
			wert = Integer.parseInt(value);
		}catch(NumberFormatException e){
			
		}
		if(wert >= 22.5 && wert < 67.5){
			text = resources.getResourcesTypeString("nordOst") + " / " + value + "°";		
		}else if (wert >= 67.5 && wert < 112.5){
			text = resources.getResourcesTypeString("ost") + " / " + value + "°";
		}else if (wert >= 112.5 && wert < 157.5){
			text = resources.getResourcesTypeString("suedOst") + " / " + value + "°";
		}else if (wert >= 157.5 && wert < 202.5){
			text = "S / " + value + "°";
		}else if (wert >= 202.5 && wert < 247.5){
			text = "SW / " + value + "°";
		}else if (wert >= 247.5 && wert < 292.5){
			text = "W / " + value + "°";
		}else if (wert >= 292.5 && wert < 337.5){
			text = "NW / " + value + "°";
		}else{
			text = "N / " + value + "°";
		}
		return text;
	}
	
	/**
	 * Returns "" for null or empty input and otherwise appends "°C". Values with one digit before
	 * the point are capped at four characters, so "5.123" gives "5.12°C", while "21.5" gives
	 * "21.50°C" and "215" gives "215.00°C".
	 */
	public static String getValueTemperatur(String value){
		String text = "";
		if(value != null){
			if(!value.equals("")){
					text = value.trim();
					switch(text.length()){
						case 0:
							text = "0";
							break;			
						case 1:
							text += ".00";
							break;
						case 2:
							text += ".00";
							break;
						case 3:
							text += text.indexOf(".") < 0 ? ".00" : "0";
							break;
						case 4:
							text += "0";
							break;
						default:
							text = text.substring(0, 5);
					}
					if(text.indexOf(".") == 1 && text.length() > 4){
						text = text.substring(0, 4);
					}
					text += "°C";
			}
		}
		return text;
	}

	/**
	 * Uses the digits before the point and picks "2" from 20 up, "1" from 5 up and "0" below that.
	 * For example, "21.5°C" gives 21, so the result is "2". Text that does not parse leaves "0".
	 */
	public static String getIconValueTemperatur(String value){
		String iconType = "0";
		String text = "";
		if(value.length() != 0){
			value = value.replace("°C", "");
			value = value.trim();
			switch(value.indexOf(".")){
				case 1:
					text = value.substring(0, 1);
					break;
				case 2:
					text = value.substring(0, 2);
					break;
				default:
					text = value.replace(".", "");
			}
		}else{
			text = "0";
		}
		try{
			int temp = Integer.parseInt(text);
			if(temp >= 20){
				iconType = "2";
			}else if(temp >= 5){
				iconType = "1";
			}else{
				iconType = "0";
			}
		}catch(Exception e){
		}
		return iconType;
	}

	/**
	 * Performs the same conversion as getFloatValueToIntString, for example "0.4" gives "40".
	 */
	public static String getValueWinMatic(String value){
		String text = "";
		
		text = value.trim();
		if(text.length() != 0){
			if(text.startsWith("1")){
				text = "100";
			}else{
				switch(text.indexOf(".")){
					case 1:
						text = text.substring(2, text.length());
						break;
					case 2:
						text = text.substring(3, text.length());
						break;
					default:
						text = text.replace(".", "");
				}
				if(text.length() == 1){
					if(text.startsWith("0")){		
					}else{
						text += "0";
					}
				}else if(text.length() >= 2){
					if(text.startsWith("0")){
						text = text.substring(1, 2);
					}else{
						text = text.substring(0, 2);
					}
				}
			}
		}else{
			text = "0";
		}
		return text;
	}

	/**
	 * Null stays null, "" stays "", and "false" in any case or exactly "true" is returned
	 * unchanged. Any other value is cut to lenght characters and loses one trailing point, so
	 * "21.537" with 3 gives "21." and then "21".
	 */
	public static String kuerzeValue(String value, int lenght){
		String text = null;
		if(value != null){
			if(!value.equals("")){
				
				if(value.equalsIgnoreCase("false")){
				}else if(value.equals("true")){
					
				}else{
					if(value.length() >= lenght){
						value = value.substring(0, lenght);
					}
					if(value.endsWith(".")){
						value = value.substring(0, (value.length()-1));
					}
				}
				text = value;
			}else{
				text = "";
			}
		}else{
			text = null;
		}
		return text;
	}
	
	/**
	 * Unknown codes fall back to "AUTO"; only null gives "".
	 */
	public static String getTextOfControlMode(String value){
		String text = "";
		if(value != null){
			value = value.trim();
			if(value.equals("0")){
				text = "AUTO";
			}else if(value.equals("1")){
				text = "MANU";
			}else if(value.equals("2")){
				text = "PARTY";
			}else if(value.equals("3")){
				text = "BOOST";
			}else{
				text = "AUTO";
			}
		}else{
			text = "";
		}
		return text;
	}
}
