package com.zallatix.model;

/**
 * 发布需求结果（act putdemand）
 */
public class GetDemandResult {
	private String errcode;
	private String msg;

	public String getErrcode() {
		return errcode;
	}

	public String getMsg() {
		return msg;
	}
}
