/*
 * Code-check request pairing a phone with its verification code and endtime, each set without
 * validation.
 */
package com.zallatix.model;

/**
 * 校验验证码请求（act validatecode）
 */
public class VerdictCodeParameter {
	private String code;
	private String phone;
	private int endtime;

	public void setCode(String code) {
		this.code = code;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

	public void setEndtime(int endtime) {
		this.endtime = endtime;
	}
}
