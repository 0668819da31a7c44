/*
 * Profile query response: an error code plus a UserInfos result read through its getters.
 */
package com.zallatix.model;

/**
 * 用户资料（act getuserinfo）
 */
public class UserResult {
	private String errcode;
	private UserInfos result;

	public String getErrcode() {
		return errcode;
	}

	public UserInfos getResult() {
		return result;
	}
}
