/*
 * Holds an int order id and endtime; orderid stays 0 if setOrderid is never called.
 */
package com.zallatix.model;

/**
 * 订单详情（act getorderdetail）与微信预付单（act wxpay）的请求
 */
public class OrderDetailParamer {
	private int orderid;
	private int endtime;

	public void setOrderid(int orderid) {
		this.orderid = orderid;
	}

	public void setEndtime(int endtime) {
		this.endtime = endtime;
	}
}
