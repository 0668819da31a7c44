package com.zallatix.model;

/**
 * 只带 errcode 与 msg 的结果
 */
public class VerdictResult {
	private String msg;
	private String errcode;

	public String getMsg() {
		return msg;
	}

	public String getErrcode() {
		return errcode;
	}
}
