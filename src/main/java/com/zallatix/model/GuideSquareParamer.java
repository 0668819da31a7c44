package com.zallatix.model;

/**
 * 导游列表请求（act getguidelist）：sex 2 为不限，address 为城市 id
 */
public class GuideSquareParamer {
	private int endtime;
	private int pageindex;
	private int pagesize;
	private int sex;
	private int address;

	public void setEndtime(int endtime) {
		this.endtime = endtime;
	}

	public void setPageindex(int pageindex) {
		this.pageindex = pageindex;
	}

	public void setPagesize(int pagesize) {
		this.pagesize = pagesize;
	}

	public void setSex(int sex) {
		this.sex = sex;
	}

	public void setAddress(int address) {
		this.address = address;
	}
}
