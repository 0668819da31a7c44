/*
 * Paged order-list request: user id, endtime, page index and size, and an int type.
 */
package com.zallatix.model;

/**
 * 订单列表请求（act getorderlist / getorderlistbyguide），type 选择订单状态分组
 */
public class OrderParamer {
	private String userid;
	private int endtime;
	private int pageindex;
	private int pagesize;
	/**
	 * Stays 0 when setType is never called, so choosing a group requires setting it.
	 */
	private int type;

	public void setUserid(String userid) {
		this.userid = userid;
	}

	public void setEndtime(int endtime) {
		this.endtime = endtime;
	}

	public void setPageindex(int pageindex) {
		this.pageindex = pageindex;
	}

	public void setPagesize(int pagesize) {
		this.pagesize = pagesize;
	}

	public void setType(int type) {
		this.type = type;
	}
}
