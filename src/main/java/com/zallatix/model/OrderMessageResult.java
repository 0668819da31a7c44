/*
 * Response for order messages: an error code and an ArrayList of OrderMessage entries, each
 * holding a content text and a creation date kept as a String.
 */
package com.zallatix.model;

import java.util.ArrayList;

/**
 * 订单消息列表（act getordermsg）
 */
public class OrderMessageResult {
	private String errcode;
	private ArrayList<OrderMessage> result;

	public String getErrcode() {
		return errcode;
	}

	public ArrayList<OrderMessage> getResult() {
		return result;
	}

	public class OrderMessage {
		private String content;
		private String cdate;

		public String getContent() {
			return content;
		}

		public String getCdate() {
			return cdate;
		}
	}
}
