/*
 * Holds a room's name, its id and a copy of its channel ids.
 */
package com.dalvitro.xmlapi.model;

import java.util.ArrayList;
import java.util.List;

public class Room {
	private String name;
	private int iseId;
	private List<RoomChannel> channels;

	/**
	 * Goes through the setters, so the channel list is copied here just as in a later setChannels
	 * call, and null channels throw.
	 */
	public Room(String name, int iseId, List<RoomChannel> channels) {
		this.setName(name);
		this.setIseId(iseId);
		this.setChannels(channels);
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

	public List<RoomChannel> getChannels() {
		return channels;
	}

	public void setChannels(List<RoomChannel> channels) {
		this.channels = new ArrayList<RoomChannel>(channels);
	}

}
