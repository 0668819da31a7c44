package com.zallatix.model;

/**
 * 一位被保人（姓名、身份证号）
 */
public class DataModel {
	private String idcard;
	private String name;

	public String getIdcard() {
		return idcard;
	}

	public void setIdcard(String idcard) {
		this.idcard = idcard;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}
}
