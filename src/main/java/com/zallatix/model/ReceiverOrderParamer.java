/*
 * Holds a guide id plus an int order id and endtime, with no accessors.
 */
package com.zallatix.model;

/**
 * 导游抢单请求（act receiveorder）
 */
public class ReceiverOrderParamer {
	private String guideid;
	private int orderid;
	private int endtime;
}
