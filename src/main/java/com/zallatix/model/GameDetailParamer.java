/*
 * Pairs a gamenum string with an integer end time, with plain getters and setters and no logic.
 */
package com.zallatix.model;

public class GameDetailParamer {

	private String gamenum;
	private int endtime;

	public String getGamenum() {
		return gamenum;
	}

	public void setGamenum(String gamenum) {
		this.gamenum = gamenum;
	}

	public int getEndtime() {
		return endtime;
	}

	public void setEndtime(int endtime) {
		this.endtime = endtime;
	}
}
