/*
 * Request for all of a user's orders: a user id and endtime, set through setters only.
 */
package com.zallatix.model;

/**
 * 我的全部订单请求（act someorderlist）
 */
public class MyAllOrderParamer {
	private String userid;
	private int endtime;

	public void setUserid(String userid) {
		this.userid = userid;
	}

	public void setEndtime(int endtime) {
		this.endtime = endtime;
	}
}
