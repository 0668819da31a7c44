/*
 * Request holding a user id, a guide id and endtime; the setters only store values, and nothing
 * here reads them back.
 */
package com.zallatix.model;

/**
 * 是否已关注导游的请求（act isfollow）
 */
public class Isfollow {
	private String userid;
	private String guideid;
	private int endtime;

	public void setUserid(String userid) {
		this.userid = userid;
	}

	public void setGuideid(String guideid) {
		this.guideid = guideid;
	}

	public void setEndtime(int endtime) {
		this.endtime = endtime;
	}
}
