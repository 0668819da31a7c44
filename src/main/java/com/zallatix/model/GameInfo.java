/*
 * Holds an int daynum, an intro, a List of DayScience and a Hotel with plain accessors;
 * GameInfoDetail has the same names but a string daynum and an array.
 */
package com.zallatix.model;

import java.util.List;

public class GameInfo {

	private int daynum;
	private String intro;
	private List<DayScience> dayscience;
	private Hotel hotel;

	public int getDaynum() {
		return daynum;
	}

	public void setDaynum(int daynum) {
		this.daynum = daynum;
	}

	public String getIntro() {
		return intro;
	}

	public void setIntro(String intro) {
		this.intro = intro;
	}

	public List<DayScience> getDayscience() {
		return dayscience;
	}

	public void setDayscience(List<DayScience> dayscience) {
		this.dayscience = dayscience;
	}

	public Hotel getHotel() {
		return hotel;
	}

	public void setHotel(Hotel hotel) {
		this.hotel = hotel;
	}

}
