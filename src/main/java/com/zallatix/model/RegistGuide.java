/*
 * Guide registration request: personal details, card numbers, payment accounts, plus int
 * settlement, guidelv and endtime.
 */
package com.zallatix.model;

/**
 * 导游注册请求（act registerguide）
 */
public class RegistGuide {
	private String name;
	private String userid;
	private String idcard;
	private String email;
	private int endtime;
	private String guidecard;
	private String alipay;
	/**
	 * settlement and guidelv are plain ints with no range check here; they stay 0 when unset.
	 */
	private int settlement;
	private int guidelv;
	private String bankcard;

	public void setName(String name) {
		this.name = name;
	}

	public void setUserid(String userid) {
		this.userid = userid;
	}

	/**
	 * None of these setters checks format; IDCard.IDCardValidate and ZallatixUtil.isEmail are the
	 * checks available in this code.
	 */
	public void setIdcard(String idcard) {
		this.idcard = idcard;
	}

	public void setEmail(String email) {
		this.email = email;
	}

	public void setEndtime(int endtime) {
		this.endtime = endtime;
	}

	public void setGuidecard(String guidecard) {
		this.guidecard = guidecard;
	}

	public void setAlipay(String alipay) {
		this.alipay = alipay;
	}

	public void setSettlement(int settlement) {
		this.settlement = settlement;
	}

	public void setGuidelv(int guidelv) {
		this.guidelv = guidelv;
	}

	public void setBankcard(String bankcard) {
		this.bankcard = bankcard;
	}
}
