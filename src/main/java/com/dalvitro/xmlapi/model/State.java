/*
 * Holds a name, an id and a copied list of StateChannel entries, each carrying its own datapoints.
 */
package com.dalvitro.xmlapi.model;

import java.util.ArrayList;
import java.util.List;

public class State {
	private String name;
	private int iseId;
	private List<StateChannel> channels;

	public State(String name, int iseId, List<StateChannel> channels) {
		this.name = name;
		this.iseId = iseId;
		setChannels(channels);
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

	public List<StateChannel> getChannels() {
		return channels;
	}

	/**
	 * Copies the list, so null throws NullPointerException; getChannels returns this copy, not the
	 * caller's list.
	 */
	public void setChannels(List<StateChannel> channels) {
		this.channels = new ArrayList<StateChannel>(channels);
	}

}
