/*
 * Request parameters: an order id, a page index and an endtime, all ints that stay 0 until set.
 */
package com.zallatix.model;

public class ReceiverGuideParamer {
private int orderid;
private int pageindex;
private int endtime;
public int getOrderid() {
	return orderid;
}
public void setOrderid(int orderid) {
	this.orderid = orderid;
}
public int getPageindex() {
	return pageindex;
}
public void setPageindex(int pageindex) {
	this.pageindex = pageindex;
}
public int getEndtime() {
	return endtime;
}
public void setEndtime(int endtime) {
	this.endtime = endtime;
}

}
