/*
 * Response for the order lists: an ArrayList of OrderList rows.
 */
package com.zallatix.model;

import java.util.ArrayList;

/**
 * 订单列表（act getorderlist / getorderlistbyguide）
 */
public class OrderListResult {
	private ArrayList<OrderList> result;

	public ArrayList<OrderList> getResult() {
		return result;
	}

	/**
	 * state 为订单状态码：101 待接单 … 201 已完成
	 */
	public class OrderList {
		private String id;
		private String state;
		private String addressname;
		private String nickname;
		private String cdate;
		private String img;

		public String getId() {
			return id;
		}

		public String getState() {
			return state;
		}

		public String getAddressname() {
			return addressname;
		}

		public String getNickname() {
			return nickname;
		}

		public String getCdate() {
			return cdate;
		}

		public String getImg() {
			return img;
		}
	}
}
