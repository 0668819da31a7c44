/*
 * Response wrapping another guide's profile as a GetOtherGuideMessage, alongside the error code.
 */
package com.zallatix.model;

/**
 * 其他导游的资料（act getguideinfo，self 0）
 */
public class OtherGuideResult {
	private String errcode;
	private GetOtherGuideMessage result;

	public String getErrcode() {
		return errcode;
	}

	public GetOtherGuideMessage getResult() {
		return result;
	}
}
