package com.zallatix.model;

/**
 * 用户从抢单导游中确认一位（act confirmguide）
 */
public class ConfirmGuideParamer {
	private String userid;
	private int orderid;
	private String guideid;
	private int endtime;

	public void setUserid(String userid) {
		this.userid = userid;
	}

	public void setOrderid(int orderid) {
		this.orderid = orderid;
	}

	public void setGuideid(String guideid) {
		this.guideid = guideid;
	}

	public void setEndtime(int endtime) {
		this.endtime = endtime;
	}
}
