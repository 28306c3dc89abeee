/*
 * Pairs a channel address with its id inside a Function; both are stored as given.
 */
package com.dalvitro.xmlapi.model;

public class FunctionChannel {
	private String address;
	private int iseId;

	public FunctionChannel(String address, int iseId) {
		this.address = address;
		this.iseId = iseId;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public int getIseId() {
		return iseId;
	}

	public void setIseId(int iseId) {
		this.iseId = iseId;
	}

}
