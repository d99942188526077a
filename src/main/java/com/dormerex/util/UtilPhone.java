/*
 * Checks for an 11-digit string that starts with 1 and has a second digit from 3 to 9; null gives
 * false.
 */
package com.dormerex.util;

import java.util.regex.Pattern;

/**
 * 手机号工具
 */
public class UtilPhone {

	private static final Pattern MOBILE = Pattern.compile("^1[3-9]\\d{9}$");

	private UtilPhone() {
	}

	/**
	 * 是否为大陆手机号（11位，1开头）
	 */
	public static boolean isMobileNO(String mobile) {
		return mobile != null && MOBILE.matcher(mobile).matches();
	}
}
