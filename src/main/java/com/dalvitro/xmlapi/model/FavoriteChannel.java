/*
 * Holds one favorite channel with its id, name, type, a notCanUse flag and a sorting number, all
 * stored as given.
 */
package com.dalvitro.xmlapi.model;

public class FavoriteChannel {
	private int iseId;
	private String name;
	private String type;
	private boolean notCanUse;
	/**
	 * XmlApiValuesQueue prints this after the id, as "Channel name / iseId - sortingNumber";
	 * nothing here sorts by it.
	 */
	private int sortingNumber;

	public FavoriteChannel(int iseId, String name, String type, boolean notCanUse, int sortingNumber) {
		this.iseId = iseId;
		this.name = name;
		this.type = type;
		this.notCanUse = notCanUse;
		this.sortingNumber = sortingNumber;
	}

	public int getIseId() {
		return iseId;
	}

	public void setIseId(int iseId) {
		this.iseId = iseId;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public boolean isNotCanUse() {
		return notCanUse;
	}

	public void setNotCanUse(boolean notCanUse) {
		this.notCanUse = notCanUse;
	}

	public int getSortingNumber() {
		return sortingNumber;
	}

	public void setSortingNumber(int sortingNumber) {
		this.sortingNumber = sortingNumber;
	}

}
