/*
 * Paged request for the followed-guide list: user id, endtime, and pageindex with pagesize to pick
 * the page. Int fields left unset stay 0.
 */
package com.zallatix.model;

/**
 * 我关注的导游列表请求（act getfollowlist）
 */
public class MyAttentionParameter {
	private String userid;
	private int endtime;
	private int pageindex;
	private int pagesize;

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
}
