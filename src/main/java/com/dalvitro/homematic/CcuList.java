/*
 * Holds an ordered, publicly reachable list of CcuModel entries and derives a parallel array of
 * their names.
 */
package com.dalvitro.homematic;

import java.util.ArrayList;

public class CcuList {
	public CcuList() {
		super();
	}

	public ArrayList<CcuModel> ccuList = new ArrayList<CcuModel>();


	public ArrayList<CcuModel> getCcuList() {
		return ccuList;
	}

	public void addCcuList(CcuModel ccuModel) {
		ccuList.add(ccuModel);
	}

	public void clearCcuList(){
		ccuList.clear();
	}

	/**
	 * Index i of the result matches index i of ccuList. An empty list gives an empty array, and
	 * null names stay null.
	 */
	public String[] getStringNameList(){
		String[] ccus = new String[ccuList.size()];
		int i = 0;
		for(CcuModel ccuModel:ccuList){
			ccus[i] = ccuModel.getName();
					i ++;
		}
		return ccus;
	}
}
