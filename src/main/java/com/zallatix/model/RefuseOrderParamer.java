/*
 * Request parameters carrying a guide id, an order id, a reason and an endtime; unset ints stay 0
 * and unset strings stay null, so set every field before sending.
 */
package com.zallatix.model;

public class RefuseOrderParamer {
private String guideid;
private int orderid;
private int endtime;
private String reason;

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
public String getReason() {
	return reason;
}
public void setReason(String reason) {
	this.reason = reason;
}


}
