/*
 * Holds a string daynum, an intro, a DayScience array and a Hotel with plain accessors. The setter
 * stores the array itself, not a copy, so edits through the getter show here.
 */
package com.zallatix.model;

public class GameInfoDetail {

	private String daynum;
	private String intro;
	private DayScience[] dayscience;
	private Hotel hotel;

	public String getDaynum() {
		return daynum;
	}

	public void setDaynum(String daynum) {
		this.daynum = daynum;
	}

	public String getIntro() {
		return intro;
	}

	public void setIntro(String intro) {
		this.intro = intro;
	}

	public DayScience[] getDayscience() {
		return dayscience;
	}

	public void setDayscience(DayScience[] dayscience) {
		this.dayscience = dayscience;
	}

	public Hotel getHotel() {
		return hotel;
	}

	public void setHotel(Hotel hotel) {
		this.hotel = hotel;
	}
}
