/*
 * Two int request parameters, section and endtime, both 0 until set.
 */
package com.zallatix.model;

public class SelectSectionParamer {

private int section;
private int endtime;
public int getEndtime() {
	return endtime;
}
public void setEndtime(int endtime) {
	this.endtime = endtime;
}
public int getSection() {
	return section;
}
public void setSection(int section) {
	this.section = section;
}
}
