/*
 * Holds a guide id String plus two int parameters, self and endtime. Both ints read 0 until they
 * are set.
 */
package com.zallatix.model;

public class GuideParamer {
	private String guideid;

	public String getGuideid() {
		return guideid;
	}

	public void setGuideid(String guideid) {
		this.guideid = guideid;
	}

	public int getSelf() {
		return self;
	}

	public void setSelf(int self) {
		this.self = self;
	}

	private int self;

	public int getEndtime() {
		return endtime;
	}

	public void setEndtime(int endtime) {
		this.endtime = endtime;
	}

	private int endtime;
}
