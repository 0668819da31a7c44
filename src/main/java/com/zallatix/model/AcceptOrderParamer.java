/*
 * Carries a guide id, an order id and an integer end time as plain fields with getters and
 * setters, with no checks or logic.
 */
package com.zallatix.model;

public class AcceptOrderParamer {

	private String guideid;
	private int orderid;
	private int endtime;

	public String getGuideid() {
		return guideid;
	}

	public void setGuideid(String guideid) {
		this.guideid = guideid;
	}

	public int getOrderid() {
		return orderid;
	}

	public void setOrderid(int orderid) {
		this.orderid = orderid;
	}

	public int getEndtime() {
		return endtime;
	}

	public void setEndtime(int endtime) {
		this.endtime = endtime;
	}

}
