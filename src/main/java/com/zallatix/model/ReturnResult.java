/*
 * Reply with an error code and a message; result reuses LoginResult's inner id-and-power type
 * rather than a type of its own.
 */
package com.zallatix.model;

/**
 * 注册、修改资料、重设密码等的结果；注册时 result 为用户 id 与权限
 */
public class ReturnResult {
	private String errcode;
	private String msg;
	private LoginResult.LoginReturnResult result;

	public String getErrcode() {
		return errcode;
	}

	public String getMsg() {
		return msg;
	}

	public LoginResult.LoginReturnResult getResult() {
		return result;
	}
}
