package com.dalvitro.homematic.device.model;

import java.util.ArrayList;

/**
 * The view models of one screen, in the order they are shown. getList returns the live list, so
 * adapters built on it see later changes.
 */
public class HMViews {

    private ArrayList<Object> list = new ArrayList<Object>();

    public HMViews() {
    }

    // A builder branch that shows its row itself leaves no model to add (null); it is skipped
    public void addObject(Object o) {
        if (o != null) {
            list.add(o);
        }
    }

    // Empties the list in place, so an adapter holding it stays attached
    public void clearList() {
        list.clear();
    }

    public ArrayList<Object> getList() {
        return list;
    }
}
