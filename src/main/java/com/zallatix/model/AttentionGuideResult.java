package com.zallatix.model;

/**
 * 关注结果（act isfollow / setfollow），result 0 为未关注
 */
public class AttentionGuideResult {
	private int result;
	private String errcode;

	public int getResult() {
		return result;
	}

	public String getErrcode() {
		return errcode;
	}
}
