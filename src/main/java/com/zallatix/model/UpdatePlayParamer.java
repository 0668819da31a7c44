/*
 * Request parameters: an order id, a degree, an endtime and a GamePararamer object.
 */
package com.zallatix.model;

public class UpdatePlayParamer {
	
private int orderid;

private int degree;
private int endtime;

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
public GamePararamer getGame() {
	return game;
}
public void setGame(GamePararamer game) {
	this.game = game;
}
/**
 * Declared after its accessors, which Java allows because methods may refer to fields declared
 * later in the class.
 */
private GamePararamer  game;

}
