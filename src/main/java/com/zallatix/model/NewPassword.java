/*
 * Password reset request carrying phone, the verification code, the new password and endtime; each
 * setter stores its value unchecked.
 */
package com.zallatix.model;

/**
 * 重设密码请求（act setpwdbycode）
 */
public class NewPassword {
	private String phone;
	private String code;
	private String newpwd;
	private int endtime;

	public void setPhone(String phone) {
		this.phone = phone;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public void setNewpwd(String newpwd) {
		this.newpwd = newpwd;
	}

	public void setEndtime(int endtime) {
		this.endtime = endtime;
	}
}
