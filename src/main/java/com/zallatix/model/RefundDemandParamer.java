/*
 * Request parameters for a refund on an order: order id, guide id, reason and endtime. The int
 * fields default to 0 and the String fields to null when not set.
 */
package com.zallatix.model;

public class RefundDemandParamer {
private int orderid;
private String guideid;
private String reason;
private int endtime;
public int getOrderid() {
	return orderid;
}
public void setOrderid(int orderid) {
	this.orderid = orderid;
}
public String getGuideid() {
	return guideid;
}
public void setGuideid(String guideid) {
	this.guideid = guideid;
}
public String getReason() {
	return reason;
}
public void setReason(String reason) {
	this.reason = reason;
}
public int getEndtime() {
	return endtime;
}
public void setEndtime(int endtime) {
	this.endtime = endtime;
}

}
