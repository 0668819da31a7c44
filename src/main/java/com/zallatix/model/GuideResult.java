package com.zallatix.model;

/**
 * 导游自己的资料（act login / getguideinfo）
 */
public class GuideResult {
	private GetGuideMessage result;
	private String errcode;
	private String msg;

	public GetGuideMessage getResult() {
		return result;
	}

	public String getErrcode() {
		return errcode;
	}

	public String getMsg() {
		return msg;
	}
}
