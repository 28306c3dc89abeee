/*
 * Holds one channel of a State, with visibility and operate flags and its own copy of the
 * datapoint list.
 */
package com.dalvitro.xmlapi.model;

import java.util.ArrayList;
import java.util.List;

public class StateChannel {
	private String name;
	private int iseId;
	private boolean visible;
	private boolean operate;
	private List<StateDatapoint> datapoints;

	/**
	 * visible and operate are adjacent booleans, so swapping them at a call site compiles
	 * silently.
	 */
	public StateChannel(String name, int iseId, boolean visible, boolean operate, List<StateDatapoint> datapoints) {
		this.name = name;
		this.iseId = iseId;
		this.visible = visible;
		this.operate = operate;
		setDatapoints(datapoints);
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public int getIseId() {
		return iseId;
	}

	public void setIseId(int iseId) {
		this.iseId = iseId;
	}

	public boolean isVisible() {
		return visible;
	}

	public void setVisible(boolean visible) {
		this.visible = visible;
	}

	public boolean isOperate() {
		return operate;
	}

	public void setOperate(boolean operate) {
		this.operate = operate;
	}

	public List<StateDatapoint> getDatapoints() {
		return datapoints;
	}

	/**
	 * Makes a new list from the argument, so a null list throws and later edits to the caller's
	 * list don't show here; getDatapoints returns the stored list itself.
	 */
	public void setDatapoints(List<StateDatapoint> datapoints) {
		this.datapoints = new ArrayList<StateDatapoint>(datapoints);
	}

}
