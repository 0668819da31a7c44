/*
 * Profile holder used in both directions: setters fill the fields sent for an update, and getters
 * read the fields returned by a query. pic, addressname and power have only getters, while userid,
 * endtime and name have only setters, so from Java code those are read-only or write-only
 * respectively.
 */
package com.zallatix.model;

/**
 * 用户资料：修改资料时发送（act updateuserinfo），查询资料时返回（act getuserinfo）
 */
public class UserInfos {
	private String nickname;
	private String pic;
	private String addressname;
	private String address;
	private String power;
	private String sex;
	private String userid;
	/**
	 * endtime is an int that stays 0 unless setEndtime is called; age, like every other field, is
	 * a String.
	 */
	private int endtime;
	private String name;
	private String age;
	private String phone;
	private String idcard;

	public String getNickname() {
		return nickname;
	}

	public void setNickname(String nickname) {
		this.nickname = nickname;
	}

	public String getPic() {
		return pic;
	}

	public String getAddressname() {
		return addressname;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public String getPower() {
		return power;
	}

	public String getSex() {
		return sex;
	}

	public void setSex(String sex) {
		this.sex = sex;
	}

	public void setUserid(String userid) {
		this.userid = userid;
	}

	public void setEndtime(int endtime) {
		this.endtime = endtime;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getAge() {
		return age;
	}

	public void setAge(String age) {
		this.age = age;
	}

	public String getPhone() {
		return phone;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

	public String getIdcard() {
		return idcard;
	}

	public void setIdcard(String idcard) {
		this.idcard = idcard;
	}
}
