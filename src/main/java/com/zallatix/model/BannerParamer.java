/*
 * Holds an integer address and an integer end time with plain getters and setters; unset values
 * stay 0.
 */
package com.zallatix.model;

public class BannerParamer {

	private int address;
	private int endtime;

	public int getAddress() {
		return address;
	}

	public void setAddress(int address) {
		this.address = address;
	}

	public int getEndtime() {
		return endtime;
	}

	public void setEndtime(int endtime) {
		this.endtime = endtime;
	}
}
