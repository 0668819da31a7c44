/*
 * Two int request parameters, address and endtime, both 0 until set.
 */
package com.zallatix.model;

public class ScientParamer {
private int address;
private int endtime;
public int getAddress() {
	return address;
}
public void setAddress(int address) {
	this.address = address;
}
public int getEndtime() {
	return endtime;
}
public void setEndtime(int endtime) {
	this.endtime = endtime;
}


}
