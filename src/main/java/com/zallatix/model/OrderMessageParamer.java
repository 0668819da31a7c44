/*
 * Paged request for order messages: user id, page index and size, endtime, and a tag string.
 */
package com.zallatix.model;

/**
 * 订单消息列表请求（act getordermsg），tag 形如 address_<城市id>_0
 */
public class OrderMessageParamer {
	private String userid;
	private int pageindex;
	private int pagesize;
	private int endtime;
	/**
	 * Stored as given; nothing here builds or checks the tag format.
	 */
	private String tag;

	public void setUserid(String userid) {
		this.userid = userid;
	}

	public void setPageindex(int pageindex) {
		this.pageindex = pageindex;
	}

	public void setPagesize(int pagesize) {
		this.pagesize = pagesize;
	}

	public void setEndtime(int endtime) {
		this.endtime = endtime;
	}

	public void setTag(String tag) {
		this.tag = tag;
	}
}
