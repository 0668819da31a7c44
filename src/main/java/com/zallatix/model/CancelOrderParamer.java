package com.zallatix.model;

/**
 * 取消订单（act cancelorder）与查询被保人（act getinsured）的请求
 */
public class CancelOrderParamer {
	private int endtime;
	private int orderid;
	private String userid;

	public void setEndtime(int endtime) {
		this.endtime = endtime;
	}

	public void setOrderid(int orderid) {
		this.orderid = orderid;
	}

	public void setUserid(String userid) {
		this.userid = userid;
	}
}
