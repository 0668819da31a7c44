/*
 * User registration request: phone, verification code, password and endtime, each stored by a
 * setter without validation.
 */
package com.zallatix.model;

/**
 * 用户注册请求（act register）
 */
public class RegisterUser {
	private String phone;
	private int endtime;
	private String code;
	private String pwd;

	public void setPhone(String phone) {
		this.phone = phone;
	}

	public void setEndtime(int endtime) {
		this.endtime = endtime;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public void setPwd(String pwd) {
		this.pwd = pwd;
	}
}
