/*
 * Holds a game's gamenum, title, type, address, daycount and fee fields, all as strings, plus a
 * List of GameInfo entries, each behind a plain getter and setter. Fees are strings, so any sum
 * must parse them first, and nothing here checks their format. The list is stored and returned by
 * reference, so changes through getGameinfo show in this object.
 */
package com.zallatix.model;

import java.util.List;

public class GamePararamer {

	private String gamenum;
	private String title;
	private String type;
	private String address;
	private String daycount;
	private String basefee;
	private String ortherfee;
	private String orthefeeinfo;
	/**
	 * Null until setGameinfo is called.
	 */
	private List<GameInfo> gameinfo;

	public String getGamenum() {
		return gamenum;
	}

	public void setGamenum(String gamenum) {
		this.gamenum = gamenum;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public String getDaycount() {
		return daycount;
	}

	public void setDaycount(String daycount) {
		this.daycount = daycount;
	}

	public String getBasefee() {
		return basefee;
	}

	public void setBasefee(String basefee) {
		this.basefee = basefee;
	}

	public String getOrtherfee() {
		return ortherfee;
	}

	public void setOrtherfee(String ortherfee) {
		this.ortherfee = ortherfee;
	}

	public String getOrthefeeinfo() {
		return orthefeeinfo;
	}

	public void setOrthefeeinfo(String orthefeeinfo) {
		this.orthefeeinfo = orthefeeinfo;
	}

	public List<GameInfo> getGameinfo() {
		return gameinfo;
	}

	public void setGameinfo(List<GameInfo> gameinfo) {
		this.gameinfo = gameinfo;
	}
}
