/*
 * Wraps a public ArrayList of CamModel entries and passes index, iteration and size calls straight
 * through to it.
 */
package com.dalvitro.camera;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.ListIterator;

public class CamList {
	
	public ArrayList<CamModel> camList = new ArrayList<CamModel>();
	
    public void clear() {
    	camList.clear();
    }
    public CamModel get(int index) {
    	return camList.get(index);
    }
    public ListIterator<CamModel> listIterator () {
    	return camList.listIterator();
    }
    public CamModel remove(int pos)  {
    	return camList.remove(pos);
    }
    public CamModel set(int location, CamModel object)  {
    	return camList.set(location, object);
    }
    public int size() {
    	return camList.size();
    }
    public void addList(CamModel cammodel) {
    	camList.add(cammodel);
    }
    /**
     * Returns the names in list order, in an array sized to the list, so an empty list gives an
     * empty array and null names stay null.
     */
    public String[] getStringNameList() {
    	String[] mylist = new String[camList.size()];
    	int i = 0;
    	Iterator i1;
    	i1 = camList.iterator();
    	while (i1.hasNext()) {
    		CamModel camModel = (CamModel)i1.next();
    		mylist[i] = camModel.getName();
    		i += 1;
    	}
    	return mylist;
    }
}
