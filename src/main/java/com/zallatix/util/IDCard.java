/*
 * Runs its checks in order and returns false at the first one that fails, so cheap length and
 * digit tests come before date parsing. The only exception thrown for a bad date is
 * ParseException, if the date text cannot be parsed at all.
 */
package com.zallatix.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

/**
 * 身份证号码检查（15 位或 18 位）：位数、数字、出生日期、省份代码、18 位的校验码（ISO 7064 MOD 11-2）
 */
public class IDCard {

	private static final List<String> PROVINCES = Arrays.asList("11", "12",
			"13", "14", "15", "21", "22", "23", "31", "32", "33", "34", "35",
			"36", "37", "41", "42", "43", "44", "45", "46", "50", "51", "52",
			"53", "54", "61", "62", "63", "64", "65", "71", "81", "82", "91");
	private static final int[] WEIGHTS = { 7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7,
			9, 10, 5, 8, 4, 2 };
	private static final String CHECK_CODES = "10X98765432";

	public static boolean IDCardValidate(String IDStr) throws ParseException {
		String body;
		String birthday;
		// A null IDStr throws NullPointerException here.
		if (IDStr.length() == 18) {
			body = IDStr.substring(0, 17);
			birthday = IDStr.substring(6, 14);
		} else if (IDStr.length() == 15) {
			body = IDStr;
			// A 15-digit ID holds a yyMMdd date, so 19 is prefixed to make yyyyMMdd.
			birthday = "19" + IDStr.substring(6, 12);
		} else {
			return false;
		}
		if (!body.matches("\\d+")) {
			return false;
		}
		// 出生日期：必须是真实日期（宽松解析后格式化回来要一样），且不能晚于今天
		SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd");
		// Parsing is lenient, so 19990230 becomes March 2, and the round-trip format below rejects
		// it because 19990302 differs.
		Date birth = format.parse(birthday);
		if (!format.format(birth).equals(birthday) || birth.after(new Date())) {
			return false;
		}
		if (!PROVINCES.contains(IDStr.substring(0, 2))) {
			return false;
		}
		if (IDStr.length() == 18) {
			int sum = 0;
			for (int i = 0; i < 17; i++) {
				sum += (body.charAt(i) - '0') * WEIGHTS[i];
			}
			// Example: a weighted sum of 13 gives index 2, so the last character must be X; a
			// lowercase x also passes through toUpperCase.
			char check = CHECK_CODES.charAt(sum % 11);
			if (Character.toUpperCase(IDStr.charAt(17)) != check) {
				return false;
			}
		}
		return true;
	}
}
