/*
 * Login request holding phone, password and endtime; each setter stores one field as given, with
 * no checks.
 */
package com.zallatix.model;

/**
 * 登录请求（act login）
 */
public class LoginParameter {
	private String phone;
	private String pwd;
	private int endtime;

	public void setPhone(String phone) {
		this.phone = phone;
	}

	public void setPwd(String pwd) {
		this.pwd = pwd;
	}

	public void setEndtime(int endtime) {
		this.endtime = endtime;
	}
}
