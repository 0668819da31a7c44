/*
 * Holds an address String and an int endtime. address starts null and endtime starts at 0 until
 * set.
 */
package com.zallatix.model;

public class HomeParamer {
	private String address;
	private int endtime;

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public int getEndtime() {
		return endtime;
	}

	public void setEndtime(int endtime) {
		this.endtime = endtime;
	}

}
