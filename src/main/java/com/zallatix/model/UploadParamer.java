/*
 * Two-field request: a user id and endtime, stored by setters and never read back here.
 */
package com.zallatix.model;

/**
 * 上传图片、检查新需求（act checkdemand）、系统消息（act getsystemmsg）的请求
 */
public class UploadParamer {
	private String userid;
	private int endtime;

	public void setUserid(String userid) {
		this.userid = userid;
	}

	public void setEndtime(int endtime) {
		this.endtime = endtime;
	}
}
