/*
 * Bundles an int orderid, degree and endtime with one GamePararamer object. The ints read 0 and
 * game reads null until set, and game is kept by reference rather than copied.
 */
package com.zallatix.model;

public class MakePlayParamer {
	
	private int orderid;
	private int degree;
	private int endtime;
	private GamePararamer game;
	public GamePararamer getGame() {
		return game;
	}

	public void setGame(GamePararamer game) {
		this.game = game;
	}

	public int getOrderid() {
		return orderid;
	}

	public void setOrderid(int orderid) {
		this.orderid = orderid;
	}

	public int getDegree() {
		return degree;
	}

	public void setDegree(int degree) {
		this.degree = degree;
	}

	public int getEndtime() {
		return endtime;
	}

	public void setEndtime(int endtime) {
		this.endtime = endtime;
	}
}
