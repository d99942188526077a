package com.mitano.aim.boxuehui.utils;

import java.text.DecimalFormat;

public class FloatUtil {

	public static float getFloat(float price) {
		DecimalFormat df = new DecimalFormat(".0");
		String p = df.format(price);
		return Float.parseFloat(p);
	}
	public static float getFloat2(float price) {
		DecimalFormat df = new DecimalFormat(".00");
		String p = df.format(price);
		return Float.parseFloat(p);
	}
}
