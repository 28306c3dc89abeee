/*
 * Holds a function with its name, id, description and a private copy of the channels it groups.
 */
package com.dalvitro.xmlapi.model;

import java.util.ArrayList;
import java.util.List;

public class Function {
	private String name;
	private int iseId;
	private String description;
	private List<FunctionChannel> channels;

	public Function(String name, int iseId, String description, List<FunctionChannel> channels) {
		this.name = name;
		this.iseId = iseId;
		this.description = description;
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

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public List<FunctionChannel> getChannels() {
		return channels;
	}

	/**
	 * Copies the given list, so a null list throws NullPointerException; getChannels returns the
	 * copy itself, which callers can modify.
	 */
	public void setChannels(List<FunctionChannel> channels) {
		this.channels = new ArrayList<FunctionChannel>(channels);
	}

}
