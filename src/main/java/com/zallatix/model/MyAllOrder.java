/*
 * Response for the order list call: an error code plus an OrderResult that splits orders into the
 * ones the user placed (myorder) and the ones they received (receiveorder). Both are arrays of
 * MyOrder, and each entry holds an int id, a place name, a nickname, a state string, a creation
 * date and an image.
 */
package com.zallatix.model;

/**
 * 我的订单与我接的订单（act someorderlist）
 */
public class MyAllOrder {
	private String errcode;
	private OrderResult result;

	public String getErrcode() {
		return errcode;
	}

	public OrderResult getResult() {
		return result;
	}

	public class OrderResult {
		private MyOrder[] myorder;
		private MyOrder[] receiveorder;

		public MyOrder[] getMyorder() {
			return myorder;
		}

		public MyOrder[] getReceiveorder() {
			return receiveorder;
		}

		/**
		 * id 为 int：用 putExtra("orderid") 传给 OrderDetailActivity 的 getIntExtra
		 */
		public class MyOrder {
			private int id;
			private String addressname;
			private String nickname;
			private String state;
			private String cdate;
			private String img;

			public int getId() {
				return id;
			}

			public String getAddressname() {
				return addressname;
			}

			public String getNickname() {
				return nickname;
			}

			public String getState() {
				return state;
			}

			public String getCdate() {
				return cdate;
			}

			public String getImg() {
				return img;
			}
		}
	}
}
