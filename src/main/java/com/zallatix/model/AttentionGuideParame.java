package com.zallatix.model;

/**
 * 关注/取消关注导游请求（act setfollow），type 为 "follow" 或 "cancel"
 */
public class AttentionGuideParame {
	private String userid;
	private String guideid;
	private int endtime;
	private String type;

	public void setUserid(String userid) {
		this.userid = userid;
	}

	public void setGuideid(String guideid) {
		this.guideid = guideid;
	}

	public void setEndtime(int endtime) {
		this.endtime = endtime;
	}

	public void setType(String type) {
		this.type = type;
	}
}
