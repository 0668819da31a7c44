/*
 * Format checks using precompiled patterns; a null argument makes matcher throw
 * NullPointerException.
 */
package com.zallatix.util;

import java.util.regex.Pattern;

/**
 * 手机号、邮箱格式检查
 */
public class ZallatixUtil {

	private static final Pattern MOBILE = Pattern.compile("^1[3-9]\\d{9}$");
	private static final Pattern EMAIL = Pattern
			.compile("^[\\w.+-]+@[A-Za-z0-9-]+(\\.[A-Za-z0-9-]+)*\\.[A-Za-z]{2,}$");

	/** 手机号：1 开头，第二位 3-9，共 11 位数字 */
	public static boolean isMobileNO(String mobiles) {
		return MOBILE.matcher(mobiles).matches();
	}

	public static boolean isEmail(String email) {
		return EMAIL.matcher(email).matches();
	}
}
