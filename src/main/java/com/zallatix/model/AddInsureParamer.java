package com.zallatix.model;

import java.util.List;

/**
 * 投保请求（act addinsured）：订单号与被保人列表
 */
public class AddInsureParamer {
	private List<DataModel> data;
	private int endtime;
	private int orderid;

	public void setData(List<DataModel> data) {
		this.data = data;
	}

	public void setEndtime(int endtime) {
		this.endtime = endtime;
	}

	public void setOrderid(int orderid) {
		this.orderid = orderid;
	}
}
