/*
 * Collects the fields of a demand request as plain getters and setters with no logic. Counts and
 * choices such as type, babycount, peoplecount, hotel, hoteltype, hoteltenet, car and
 * sexrequirement are ints. userid, address, addressname, the two dates, guideid and orther are
 * strings. An int left unset is 0 and a string left unset is null, so a caller that skips a setter
 * sends those defaults.
 */
package com.zallatix.model;

public class DemandParamer {

	private String userid;
	private int endtime;
	private String address;
	private int type;
	private int babycount;
	private int peoplecount;//人数
	private int hotel;
	private int hoteltype;
	/**
	 * startdate and enddate stay strings, unlike the int counts, so no date format is checked
	 * here.
	 */
	private String startdate;
	private String enddate;
	/**
	 * gamenum is an int here, while GameDetailParamer and GamePararamer keep gamenum as a string.
	 */
	private int gamenum;
	private String guideid;
	private String orther;
	private int hoteltenet;
	private String addressname;
	private int car;
	private int sexrequirement;
	
	public String getAddressname() {
		return addressname;
	}
	public void setAddressname(String addressname) {
		this.addressname = addressname;
	}
	public int getHotel() {
		return hotel;
	}
	public void setHotel(int hotel) {
		this.hotel = hotel;
	}
	public int getHoteltype() {
		return hoteltype;
	}
	public void setHoteltype(int hoteltype) {
		this.hoteltype = hoteltype;
	}
	public int getHoteltenet() {
		return hoteltenet;
	}
	public void setHoteltenet(int hoteltenet) {
		this.hoteltenet = hoteltenet;
	}
	public int getCar() {
		return car;
	}
	public void setCar(int car) {
		this.car = car;
	}
	public int getSexrequirement() {
		return sexrequirement;
	}
	public void setSexrequirement(int sexrequirement) {
		this.sexrequirement = sexrequirement;
	}
	public String getUserid() {
		return userid;
	}
	public void setUserid(String userid) {
		this.userid = userid;
	}
	public int getEndtime() {
		return endtime;
	}
	public void setEndtime(int endtime) {
		this.endtime = endtime;
	}
	public String getAddress() {
		return address;
	}
	public void setAddress(String address) {
		this.address = address;
	}
	public int getType() {
		return type;
	}
	public void setType(int type) {
		this.type = type;
	}
	public int getBabycount() {
		return babycount;
	}
	public void setBabycount(int babycount) {
		this.babycount = babycount;
	}
	public int getPeoplecount() {
		return peoplecount;
	}
	public void setPeoplecount(int peoplecount) {
		this.peoplecount = peoplecount;
	}
	public String getStartdate() {
		return startdate;
	}
	public void setStartdate(String startdate) {
		this.startdate = startdate;
	}
	public String getEnddate() {
		return enddate;
	}
	public void setEnddate(String enddate) {
		this.enddate = enddate;
	}
	public int getGamenum() {
		return gamenum;
	}
	public void setGamenum(int gamenum) {
		this.gamenum = gamenum;
	}
	public String getGuideid() {
		return guideid;
	}
	public void setGuideid(String guideid) {
		this.guideid = guideid;
	}
	public String getOrther() {
		return orther;
	}
	public void setOrther(String orther) {
		this.orther = orther;
	}
}
