package com.zallatix.model;

/**
 * 本地城市表的一行：number 为城市 id，city 为城市名，firstPY 为首字母
 */
public class CityDetail {
	private String firstPY;
	private String number;
	private String city;
	private int _id;

	public String getFirstPY() {
		return firstPY;
	}

	public void setFirstPY(String firstPY) {
		this.firstPY = firstPY;
	}

	public String getNumber() {
		return number;
	}

	public void setNumber(String number) {
		this.number = number;
	}

	public String getCity() {
		return city;
	}

	public void setCity(String city) {
		this.city = city;
	}

	public void set_id(int _id) {
		this._id = _id;
	}
}
