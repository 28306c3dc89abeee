/*
 * Holds the static, app-wide list of system-variable records that SysVarCreator iterates.
 * setSysvarViewList swaps the list reference, so code still holding the old list no longer sees
 * later additions. getValueOfValueList resolves a numeric value to its entry in a ";"-separated
 * list.
 */
package com.dalvitro.homematic.device;

import com.dalvitro.homematic.device.tempsqlmodel.TempSqlSysvar;

import java.util.ArrayList;

public class SysVarViewList {
	public static ArrayList<Object> favSysvarViewList=new ArrayList<Object>();
	
	public static ArrayList<Object> getSysvarViewList() {
		return favSysvarViewList;
	}
	public static void setSysvarViewList(ArrayList<Object> favSysvarViewListin) {
		favSysvarViewList = favSysvarViewListin;
	}
	
	public static void addSysvarViewList(TempSqlSysvar tss) {
		favSysvarViewList.add(tss);
	}
	
	public static void clearSysvarViewList() {
		favSysvarViewList.clear();
	}
	
	/**
	 * Splits value_list by hand at ";" and trims each piece. An unparsable value falls back to
	 * index 0. For example, "1" with "off; on" gives "on", and an index beyond the pieces found
	 * returns null.
	 */
	public static String getValueOfValueList(String value, String value_list) {
		int wert = 0;
		try {
			wert = Integer.valueOf(value);
		}
		catch(NumberFormatException nfe) {
		}
		String[] liste = new String[10];
		int zaehler = 0;
		String text = "";
		for (int x=0; x<value_list.length(); x++) {
			String zeichen = String.valueOf(value_list.charAt(x));
			if (!zeichen.equals(";")) {
				text = text + zeichen;
			}
      		// The last character also closes the current piece, so a list without a trailing ";"
      		// still keeps its final entry.
      		if (zeichen.equals(";") || x == value_list.length()-1) {
      			liste[zaehler] = text.trim();
      			text = "";
      			zaehler++;
      		}
        }
        return liste[wert];
	}
}
