package com.zallatix.model;

/**
 * 玩法中某一天的一个景点
 */
public class DayScience {
	private int id;
	private String viewname;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getViewname() {
		return viewname;
	}

	public void setViewname(String viewname) {
		this.viewname = viewname;
	}
}
