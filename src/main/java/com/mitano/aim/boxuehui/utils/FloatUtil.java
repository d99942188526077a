/*
 * Rounds a float to one or two decimals by formatting it with US symbols, which give a dot decimal
 * point that Float.parseFloat accepts, then parsing the text back.
 */
package com.mitano.aim.boxuehui.utils;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;

public class FloatUtil {

	public static float getFloat(float price) {
		DecimalFormat df = new DecimalFormat(".0", DecimalFormatSymbols.getInstance(Locale.US));
		// DecimalFormat rounds half-even by default, e.g. 2.25f formats as 2.2.
		String p = df.format(price);
		return Float.parseFloat(p);
	}
	public static float getFloat2(float price) {
		DecimalFormat df = new DecimalFormat(".00", DecimalFormatSymbols.getInstance(Locale.US));
		String p = df.format(price);
		return Float.parseFloat(p);
	}
}
