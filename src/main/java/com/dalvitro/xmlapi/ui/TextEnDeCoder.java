/*
 * Converts text to and from URL form encoding in UTF-8 or ISO-8859-1, and to and from HTML
 * entities for the ampersand and a fixed set of German and Latin-1 symbols. decodeHTML undoes
 * exactly the replacements encodeHTML makes, so literal entity text survives a round trip. Every
 * method is stateless.
 */
package com.dalvitro.xmlapi.ui;

import java.net.URLDecoder;
import java.net.URLEncoder;

public class TextEnDeCoder {	
	
	/**
	 * Any exception, such as one raised by null input, is swallowed and an empty string is
	 * returned; spaces become "+" and "ä" becomes "%C3%A4".
	 */
	public static String encodeUTF8(String inputString){
		String retVal = "";
		try{retVal = URLEncoder.encode(inputString,"UTF-8").toString();} catch(Exception e){;}		
	    return retVal;
	}
	
	/**
	 * Malformed percent sequences or null input make it return an empty string instead of
	 * throwing.
	 */
	public static String decodeUTF8(String inputString){
		String retVal = "";
		try{retVal = URLDecoder.decode(inputString,"UTF-8").toString();}catch(Exception e){;}		
	    return retVal;
	}

	/**
	 * Same as encodeUTF8 but uses ISO-8859-1 bytes, so "ä" becomes "%E4".
	 */
	public static String encodeISO(String inputString){
		String retVal = "";
		try{retVal=java.net.URLEncoder.encode(inputString,"ISO-8859-1").toString();} catch(Exception e){;}
		return retVal;
	}
	
	public static String decodeISO(String inputString){
		String retVal = "";
		try{retVal=java.net.URLDecoder.decode(inputString,"ISO-8859-1").toString();}catch(Exception e){;}		
	    return retVal;
	}

	/**
	 * Only the ampersand and the listed characters are replaced; all other characters pass through
	 * unchanged, and null input throws.
	 */
	public static String encodeHTML(String inputString){
	
	    String retVal;
	
	    // The ampersand must come first, or the entities added below would be escaped again into
	    // "&amp;Auml;".
	    retVal = inputString.replace("&", "&amp;");		
	    retVal = retVal.replace("Ä", "&Auml;");
	    retVal = retVal.replace("ä", "&auml;");
	    retVal = retVal.replace("Ö", "&Ouml;");
	    retVal = retVal.replace("ö", "&ouml;");
	    retVal = retVal.replace("Ü", "&Uuml;");
	    retVal = retVal.replace("ü", "&uuml;");
	    retVal = retVal.replace("ß", "&szlig;");
	    retVal = retVal.replace("§", "&sect;");
	    retVal = retVal.replace("°", "&deg;");
	    retVal = retVal.replace("±", "&plusmn;");
	    retVal = retVal.replace("²", "&sup2;");
	    retVal = retVal.replace("³", "&sup3;");
	    retVal = retVal.replace("¼", "&frac14;");
	    retVal = retVal.replace("½", "&frac12;");
	    retVal = retVal.replace("¾", "&frac34;");
	    retVal = retVal.replace("©", "&copy;");	
	    return(retVal);
	}
	
	/**
	 * Reverses encodeHTML; entities not in this list stay exactly as they are.
	 */
	public static String decodeHTML(String inputString){
	
	    String retVal = inputString;
	    retVal = retVal.replace("&Auml;", "Ä");
	    retVal = retVal.replace("&auml;", "ä");
	    retVal = retVal.replace("&Ouml;", "Ö");
	    retVal = retVal.replace("&ouml;", "ö");
	    retVal = retVal.replace("&Uuml;", "Ü");
	    retVal = retVal.replace("&uuml;", "ü");
	    retVal = retVal.replace("&szlig;", "ß");
	    retVal = retVal.replace("&sect;", "§");
	    retVal = retVal.replace("&deg;", "°");
	    retVal = retVal.replace("&plusmn;", "±");
	    retVal = retVal.replace("&sup2;", "²");
	    retVal = retVal.replace("&sup3;", "³");
	    retVal = retVal.replace("&frac14;", "¼");
	    retVal = retVal.replace("&frac12;", "½");
	    retVal = retVal.replace("&frac34;", "¾");
	    retVal = retVal.replace("&copy;", "©");

	    // The ampersand goes last, so "&amp;auml;" decodes to the text "&auml;" and not to "ä".
	    retVal = retVal.replace("&amp;", "&");	
	    return(retVal);
	}	
}
