/*
 * Verification-code request: phone, a type string and endtime; type is stored as given and not
 * checked against any value.
 */
package com.zallatix.model;

/**
 * 获取验证码请求（act getcode），type 为 "register"
 */
public class User {
	private String phone;
	private String type;
	private int endtime;

	public void setPhone(String phone) {
		this.phone = phone;
	}

	public void setType(String type) {
		this.type = type;
	}

	public void setEndtime(int endtime) {
		this.endtime = endtime;
	}
}
