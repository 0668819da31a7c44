/*
 * Holds one demand record entirely as strings, with a plain getter and setter per field. This
 * includes counts such as peoplecount, babycount and daycount and the startdate and enddate
 * values. Nothing is parsed or checked, so a caller must convert a count before doing arithmetic
 * and must handle null for any field never set.
 */
package com.zallatix.model;

public class Demand {

	private String id;
	private String address;
	private String type;
	private String peoplecount;//人数
	private String babycount;
	private String hotel;
	private String hoteltype;
	private String hoteltenet;
	/**
	 * Dates are kept as the raw strings given to the setter; no format is enforced or parsed here.
	 */
	private String startdate;
	private String enddate;
	private String addressname;
	private String daycount;
	/**
	 * car, hotel, hoteltype, hoteltenet and sexrequirement are strings here but ints in
	 * DemandParamer, so moving values between the two needs a conversion.
	 */
	private String car;
	private String orther;
	private String sexrequirement;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getBabycount() {
		return babycount;
	}

	public void setBabycount(String babycount) {
		this.babycount = babycount;
	}

	public String getPeoplecount() {
		return peoplecount;
	}

	public void setPeoplecount(String peoplecount) {
		this.peoplecount = peoplecount;
	}

	public String getHotel() {
		return hotel;
	}

	public void setHotel(String hotel) {
		this.hotel = hotel;
	}

	public String getHoteltype() {
		return hoteltype;
	}

	public void setHoteltype(String hoteltype) {
		this.hoteltype = hoteltype;
	}

	public String getHoteltenet() {
		return hoteltenet;
	}

	public void setHoteltenet(String hoteltenet) {
		this.hoteltenet = hoteltenet;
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

	public String getAddressname() {
		return addressname;
	}

	public void setAddressname(String addressname) {
		this.addressname = addressname;
	}

	public String getDaycount() {
		return daycount;
	}

	public void setDaycount(String daycount) {
		this.daycount = daycount;
	}

	public String getCar() {
		return car;
	}

	public void setCar(String car) {
		this.car = car;
	}

	public String getOrther() {
		return orther;
	}

	public void setOrther(String orther) {
		this.orther = orther;
	}

	public String getSexrequirement() {
		return sexrequirement;
	}

	public void setSexrequirement(String sexrequirement) {
		this.sexrequirement = sexrequirement;
	}
}
