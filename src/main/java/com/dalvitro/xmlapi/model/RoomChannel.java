/*
 * Wraps a single channel id that belongs to a Room.
 */
package com.dalvitro.xmlapi.model;

public class RoomChannel {
	private int iseId;

	public RoomChannel(int iseId) {
		this.iseId = iseId;
	}

	public int getIseId() {
		return iseId;
	}

	public void setIseId(int iseId) {
		this.iseId = iseId;
	}

}
