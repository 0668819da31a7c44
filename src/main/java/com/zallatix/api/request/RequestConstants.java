package com.zallatix.api.request;

/**
 * 服务器地址。The server is read from the system property "zallatix.server"; its default is
 * this machine.
 */
public class RequestConstants {
	public static final String server = System.getProperty("zallatix.server",
			"http://127.0.0.1:18080/");
	/** 所有接口的地址 */
	public static String basicUrl = server + "api";
	/** 图片地址前缀 */
	public static String picUrl = server + "pic/";
}
