/*
 * System message response holding an error code, a message and an ArrayList of SystemMessage
 * entries.
 */
package com.zallatix.model;

import java.util.ArrayList;

/**
 * 系统消息列表（act getsystemmsg）
 */
public class SystemMessageResult {
	private String errcode;
	private String msg;
	private ArrayList<SystemMessage> result;

	/**
	 * cdate 为秒数，isregister 为 "1" 时显示“成为向导”
	 */
	public class SystemMessage {
		private String isregister;
		private String content;
		private String cdate;

		public String getIsregister() {
			return isregister;
		}

		public String getContent() {
			return content;
		}

		public String getCdate() {
			return cdate;
		}
	}
}
