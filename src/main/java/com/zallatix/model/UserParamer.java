package com.zallatix.model;

/**
 * 按用户 id 的请求（act getrctoken / getunreadcount / getuserinfo）
 */
public class UserParamer {
	private String userid;
	private int endtime;

	public void setUserid(String userid) {
		this.userid = userid;
	}

	public void setEndtime(int endtime) {
		this.endtime = endtime;
	}
}
