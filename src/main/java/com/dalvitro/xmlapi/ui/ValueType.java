/*
 * Holds numeric type and subtype codes for datapoints and system variables, kept as strings.
 */
package com.dalvitro.xmlapi.ui;

//Abstraktion der DatapointTypen
public class ValueType{
	public static String DATAPOINT_STRING 	= "20";
	/**
	 * DATAPOINT_NUMBER, DATAPOINT_ACTION, DATAPOINT_OPTION and SYSVAR_WERT all share "16", so
	 * comparing a code cannot tell them apart.
	 */
	public static String DATAPOINT_NUMBER 	= "16"; 
	public static String DATAPOINT_FLOAT 	= "4";
	public static String DATAPOINT_BOOLEAN 	= "2";
	public static String DATAPOINT_ACTION 	= "16";
	public static String DATAPOINT_OPTION 	= "16";
	public static String DATAPOINT_ERROR 	= "8";
	
	public static String SYSVAR_STRING 					= "20";
	public static String SYSVAR_STRING_SUBTYPE_NORMAL 	= "11";
	public static String SYSVAR_FLOAT 					= "4";
	public static String SYSVAR_FLOAT_SUBTYPE_NORMAL 	= "0";
	public static String SYSVAR_BOOLEAN 				= "2";
	public static String SYSVAR_BOOLEAN_SUBTYPE_NORMAL 	= "2";
	public static String SYSVAR_BOOLEAN_SUBTYPE_ALARM 	= "6";
	public static String SYSVAR_WERT 					= "16";
	public static String SYSVAR_WERT_SUBTYPE_NORMAL 	= "29";

}
