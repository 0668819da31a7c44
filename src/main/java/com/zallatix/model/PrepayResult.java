/*
 * Prepay response: an error code, a message and a Prepay whose six String fields are the values
 * handed on for payment.
 */
package com.zallatix.model;

/**
 * 微信预付单结果（act wxpay）
 */
public class PrepayResult {
	private String errcode;
	private String msg;
	private Prepay result;

	public String getErrcode() {
		return errcode;
	}

	public String getMsg() {
		return msg;
	}

	public Prepay getResult() {
		return result;
	}

	/**
	 * 交给微信支付的预付单
	 */
	public class Prepay {
		private String appid;
		private String partnerid;
		private String prepayid;
		private String noncestr;
		private String timestamp;
		private String sign;

		public String getAppid() {
			return appid;
		}

		public String getPartnerid() {
			return partnerid;
		}

		public String getPrepayid() {
			return prepayid;
		}

		public String getNoncestr() {
			return noncestr;
		}

		public String getTimestamp() {
			return timestamp;
		}

		public String getSign() {
			return sign;
		}
	}
}
