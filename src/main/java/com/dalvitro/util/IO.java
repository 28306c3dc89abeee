/*
 * Static helpers parse strings into numbers and booleans, convert between hex, binary and decimal
 * text, format bytes and numbers, check file extensions and swap null wrappers for defaults. An
 * instance holds a Context and a package name. Its resource getters pass these to the static
 * getResourceId, which resolves a name and a resource type to an id through the Android Resources.
 * The string and string-array getters then read the value behind that id.
 */
package com.dalvitro.util;

import android.content.Context;

import java.io.File;

public class IO {
	private Context context;
	private String packageName;
	
	public IO(Context context, String packageName){
		this.context=context;
		this.packageName=packageName;
	}
	
	/**
	 * Every instance getter goes through here with a fixed resource type such as "drawable" or
	 * "array", together with the stored Context and package name.
	 */
	private int getResourceId(String variableName, String resourceName){
		return getResourceId(context, variableName, resourceName, packageName);
	}
	
	public int getResourcesIdDrawable(String variableName){
		return getResourceId(variableName, "drawable");
	}
	
	public int getResourcesIdColor(String variableName){
		return getResourceId(variableName, "color");
	}
	
	/**
	 * An unknown name gives id 0, and Resources.getString then throws Resources.NotFoundException
	 * instead of returning a default.
	 */
	public String getResourcesTypeString(String variableName){
		return context.getResources().getString(getResourceId(variableName, "string"));
	}
	
	public String[] getResourcesTypeStringArray(String variableName){
		return context.getResources().getStringArray(getResourceId(variableName, "array"));
	}
	
	/**
	 * Only the text after the last dot of the final path segment is taken, since File.getName
	 * drops directories: "dir.v2/photo.JPG" gives "JPG", "dir.v2/readme" gives "",
	 * "archive.tar.gz" gives "gz", and null gives "".
	 */
	public static String getFileExtension(String url){
		String filetype = null;
		if(url!=null){
			File file=new File(url);
			String fileName=file.getName();
			int dotIndex=fileName.lastIndexOf('.');
			filetype = dotIndex==-1?"":fileName.substring(dotIndex+1);
    	}
		else{
			filetype="";
		}
		return filetype;
	}
	
	public static boolean isImage(String url){
		boolean image=false;
		if(url!=null){
			String type = getFileExtension(url);
			// Lower-casing makes the match case-insensitive, so "a/B.PNG" counts as an image; only
			// the extension is checked, never the file content.
			type=type.toLowerCase();
			if(type.equals("jpg") || type.equals("bmp") || type.equals("png") || type.equals("gif") || type.equals("webp")){
				image=true;
			}
    	}
		return image;
	}

	/*
	* Gibt ResourceID einer String Referenz zurueck
	*/
	public static int getResourceId(Context context, String variableName, String resourceName, String packageName){
		// getIdentifier returns 0 when no resource matches, so callers get 0 for an unknown name
		// and -1 only if the lookup itself threw.
		int resourceId=-1;
		try {
			resourceId = context.getResources().getIdentifier(variableName, resourceName, packageName);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return resourceId;
	}

	/*
	* Wandelt String in float um
	*/
	public static Float stringToFloat(String string){
		// Unparseable text such as "1,5" yields 0 instead of an exception, so a real 0 and a
		// failed parse look the same.
		Float number=0f;
		try{
			number=Float.parseFloat(string);
		}
		catch(NumberFormatException nfe){
			number=0f;
		}
		return number;
	}

	/*
	* Wandelt String in int um
	*/
	public static Integer stringToInt(String string){
		// Integer.parseInt also throws NumberFormatException for null and for values outside the
		// int range, so "2147483648" and null both come back as 0.
		int number=0;
		try{
			number=Integer.parseInt(string);
		}
		catch(NumberFormatException nfe){
			number=0;
		}
		return number;
	}

	/*
	* Macht ByteArray aus HexaDezimal String
	*/

	public static byte[] hexadecimalStringToByteArray(String string){
		// Each pair of hex digits forms one byte, high digit first: "0aff" gives {0x0A,
		// (byte)0xFF}. The input needs an even length because each step reads charAt(i+1).
		int len = string.length();
		byte[] data = new byte[len / 2];
		for (int i = 0; i < len; i += 2) {
			data[i / 2] = (byte) ((Character.digit(string.charAt(i), 16) << 4)
								 + Character.digit(string.charAt(i+1), 16));
		}
		return data;
	}

	//hex nach dez
	public static int hexadecimalToDecimal(String hex){
		// Plain radix-16 parse: "1F" gives 31, while text beyond the int range, such as
		// "FFFFFFFF", throws NumberFormatException.
		return Integer.parseInt(hex, 16);
	}

	//hex nach bin

	public static String hexToBin(String hex) {
		String bin = "";
		String binFragment = "";
		String rx = hex.trim();
		// Only the first lowercase "0x" is removed, so "0x1F" and "1F" both reach the loop as
		// "1F"; every remaining character must be a hex digit or parseInt throws.
		rx = rx.replaceFirst("0x", "");

		for (int i = 0; i < rx.length(); i++) {
			int iHex = Integer.parseInt("" + rx.charAt(i), 16);
			binFragment = Integer.toBinaryString(iHex);

			// Each digit is left-padded to four bits so positions stay aligned: "1F" gives "0001"
			// + "1111" = "00011111".
			while (binFragment.length() < 4) {
				binFragment = "0" + binFragment;
			}
			bin += binFragment;
		}
		return bin;
	}


	//dez nach hex
	public static String dezToHex(int dez){
		// Pads to at least six digits: 255 gives "0000ff", while longer results are returned
		// unchanged.
		String hex = Integer.toHexString(dez);
		while (hex.length() < 6) {
			hex = "0" + hex; // preceding with 0
		}
		return hex;
	}
	//dual nach hex
	public static String dualToHex(String arg) {

		// Accepts exactly one four-bit group after trimming; any other text, including longer
		// groups, returns null.
		String hex = null;
		arg = arg.trim();
		if (arg.equals("0000")) {
			hex = "0";
		} else if (arg.equals("0001")) {
			hex = "1";
		} else if (arg.equals("0010")) {
			hex = "2";
		} else if (arg.equals("0011")) {
			hex = "3";
		} else if (arg.equals("0100")) {
			hex = "4";
		} else if (arg.equals("0101")) {
			hex = "5";
		} else if (arg.equals("0110")) {
			hex = "6";
		} else if (arg.equals("0111")) {
			hex = "7";
		} else if (arg.equals("1000")) {
			hex = "8";
		} else if (arg.equals("1001")) {
			hex = "9";
		} else if (arg.equals("1010")) {
			hex = "A";
		} else if (arg.equals("1011")) {
			hex = "B";
		} else if (arg.equals("1100")) {
			hex = "C";
		} else if (arg.equals("1101")) {
			hex = "D";
		} else if (arg.equals("1110")) {
			hex = "E";
		} else if (arg.equals("1111")) {
			hex = "F";
		}
		return hex;
	}

	public static Boolean stringToBoolean(String string, Boolean retrunDefault){
		Boolean retrunBoolean=retrunDefault;
		// A null string keeps the caller's default, and any text other than "true" in any case
		// becomes false, so "yes" gives false.
		if(string!=null){
			if(string.equalsIgnoreCase("true")){
				retrunBoolean=true;
			}
			else{
				retrunBoolean=false;
			}
		}
		return retrunBoolean;
	}
	
	public static String stringToBit(String number) 
    { 
        StringBuilder sBinaryNumber = new StringBuilder(); 
        // Writes the lowest eight bits, most significant first, by testing bit 7 and then shifting
        // left: "5" gives "00000101 " and "256" gives "00000000 ". The trailing space is part of
        // the result.
        int iNumConv = Integer.parseInt(number); 
        for(int i = 0; i < 8; i++) 
        { 
            sBinaryNumber.append((iNumConv & 128) == 0 ? 0 : 1); 
            iNumConv <<= 1; 
        } 
        sBinaryNumber.append(' '); 
        return sBinaryNumber.toString(); 
    } 
	public static float roundOff(float x, int position) {
        float a = x;
        // Scales by 10^position, rounds to a whole number and scales back: 3.14159 with position 2
        // becomes 314.159, then 314, then 3.14. The product is narrowed to float, so a large x or
        // position can lose precision.
        double temp = Math.pow(10.0, position);
        a *= temp;
        a = Math.round(a);
        return (a / (float) temp);
    }
	public static String byteHexToString(byte[] input, int offset, int length)
	  {
	    StringBuilder sb = new StringBuilder(length * 2);
	    for (int i = offset; i < offset + length; i++)
	    {
	      // Masking with 0xff stops sign extension, so byte -1 prints as "ff" rather than
	      // "ffffffff"; offset + length must stay within the array.
	      sb.append(String.format("%02x", input[i] & 0xff));
	    }
	    return sb.toString();
	  }
	public static String intToDecimal(Integer integer){
		String number = "";
		// Adds one leading zero to values below 10, so 7 gives "07" and 12 gives "12".
		if(integer<10){
			number="0"+integer;
		}
		else{
			number=""+integer;
		}
		return number;
	}
	
	/**
	 * This method and the getNotNull helpers after it map null to a fixed default of "", 0, 0f or
	 * false, and return any other value as it is.
	 */
	public static String getNotNullString(String string){
		String not_null_string="";
		if(string!=null){
			not_null_string=string;
		}
		
		return not_null_string;
		
	}
	
	public static int getNotNullInt(Integer integer){
		int not_null_integer=0;
		if(integer!=null){
			not_null_integer=integer;
		}
		
		return not_null_integer;
		
	}
	
	public static Float getNotNullFloat(Float number){
		Float not_null_number=0f;
		if(number!=null){
			not_null_number=number;
		}
		
		return not_null_number;
		
	}
	
	public static Boolean getNotNullBoolean(Boolean boolean_en){
		Boolean not_null_boolean=false;
		if(boolean_en!=null){
			not_null_boolean=boolean_en;
		}
		
		return not_null_boolean;
		
	}
}
