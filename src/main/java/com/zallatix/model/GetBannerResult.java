package com.zallatix.model;

/**
 * 首页广告图（act getbanner）
 */
public class GetBannerResult {
	private String errcode;
	private Banner[] result;

	public String getErrcode() {
		return errcode;
	}

	public Banner[] getResult() {
		return result;
	}

	public class Banner {
		private String img;

		public String getImg() {
			return img;
		}
	}
}
