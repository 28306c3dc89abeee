package com.dalvitro.xmlapi.model;

import java.util.ArrayList;
import java.util.List;

/**
 * A favorite list of the CCU and its channels in document order.
 */
public class Favorite {
	private String name;
	private int id;
	private List<FavoriteChannel> channels;

	public Favorite(String name, int id, List<FavoriteChannel> channels) {
		this.name = name;
		this.id = id;
		// The handler clears and reuses its list for the next favorite, so it is copied. A null
		// list throws NullPointerException.
		this.channels = new ArrayList<FavoriteChannel>(channels);
	}

	public String getName() {
		return name;
	}

	public int getId() {
		return id;
	}

	public List<FavoriteChannel> getChannels() {
		return channels;
	}

}
