package com.zallatix.model;

import java.util.ArrayList;

/**
 * 导游列表（act getguidelist / getguidelists / getreceivelist）
 */
public class GuideSquareResult {
	private ArrayList<GuideSquareMessage> result;

	public ArrayList<GuideSquareMessage> getResult() {
		return result;
	}

	public class GuideSquareMessage {
		private String guideid;
		private String pic;
		private String addressname;
		private String nickname;
		private String introduce;
		private String sex;
		private String album;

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

		public String getIntroduce() {
			return introduce;
		}

		public String getSex() {
			return sex;
		}

		public String getAlbum() {
			return album;
		}
	}
}
