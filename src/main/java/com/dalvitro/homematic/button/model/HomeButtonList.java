/*
 * Keeps one process-wide static list of HomeButton objects. setList stores the given list
 * reference itself, so later addList and clearList calls change that caller's list.
 */
package com.dalvitro.homematic.button.model;

import java.util.ArrayList;

public class HomeButtonList {

	public static ArrayList<HomeButton> homeButtonList = new ArrayList<HomeButton>();
	
	static public ArrayList<HomeButton> getList(){
		return homeButtonList;
	}
	
	static public String getButton(String stateId){
		return "";
	}

	static public void setList(ArrayList<HomeButton> list){
		homeButtonList = list;
	}
	
	static public void addList(HomeButton homeButton){
		homeButtonList.add(homeButton);
	}
	
	static public void clearList(){
		homeButtonList.clear();
	}
}
