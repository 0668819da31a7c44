/*
 * Response listing the guides a user follows, as an ArrayList of MyAttentionGuideMessage entries.
 */
package com.zallatix.model;

import java.util.ArrayList;

/**
 * 我关注的导游（act getfollowlist）
 */
public class MyAttentionGuide {
	private ArrayList<MyAttentionGuideMessage> result;

	public ArrayList<MyAttentionGuideMessage> getResult() {
		return result;
	}

	/**
	 * One followed guide; every field, sex and servicefee included, stays a String as received, so
	 * callers parse any numbers themselves.
	 */
	public class MyAttentionGuideMessage {
		private String guideid;
		private String pic;
		private String addressname;
		private String nickname;
		private String sex;
		private String servicefee;

		public String getGuideid() {
			return guideid;
		}

		public String getPic() {
			return pic;
		}

		public String getAddressname() {
			return addressname;
		}

		public String getNickname() {
			return nickname;
		}

		public String getSex() {
			return sex;
		}

		public String getServicefee() {
			return servicefee;
		}
	}
}
