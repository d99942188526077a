/*
 * Format checks for text input; each returns false for null.
 */
package com.mitano.aim.boxuehui.utils;

/**
 * 输入格式校验
 */
public class TextUtil {

	public static boolean isEmail(String text) {
		return text != null && text.matches("[\\w.+-]+@[\\w-]+(\\.[\\w-]+)+");
	}

	/** 孩子年龄：1 到 99 岁 */
	public static boolean isAge(String text) {
		return text != null && text.matches("[1-9][0-9]?");
	}
}
