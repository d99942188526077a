/*
 * Static helpers for string checks, lenient number parsing and the great-circle distance in
 * kilometres between two coordinates.
 */
package com.dormerex.tools;

/**
 * 常用工具
 */
public class Tool {

	private static final double EARTH_RADIUS = 6378.137;

	private Tool() {
	}

	public static boolean isEmpty(String str) {
		// The literal text "null" also counts as empty.
		return str == null || str.trim().length() == 0 || "null".equals(str);
	}

	public static int getIntValue(String str) {
		try {
			return Integer.parseInt(str.trim());
		} catch (Exception e) {
			// A null or unparsable string yields 0 instead of throwing.
			return 0;
		}
	}

	public static double getDoubleValue(String str) {
		try {
			return Double.parseDouble(str.trim());
		} catch (Exception e) {
			return 0;
		}
	}

	/**
	 * 两点间的距离（公里，保留两位小数）
	 */
	public static double GetDistance(double lat1, double lng1, double lat2, double lng2) {
		double radLat1 = Math.toRadians(lat1);
		double radLat2 = Math.toRadians(lat2);
		double a = radLat1 - radLat2;
		double b = Math.toRadians(lng1) - Math.toRadians(lng2);
		double s = 2 * Math.asin(Math.sqrt(Math.pow(Math.sin(a / 2), 2)
				+ Math.cos(radLat1) * Math.cos(radLat2) * Math.pow(Math.sin(b / 2), 2)));
		// For points one degree of latitude apart, s≈0.0174533 rad times 6378.137 is 111.3195 km,
		// which rounds via 11132/100.0 to 111.32.
		return Math.round(s * EARTH_RADIUS * 100) / 100.0;
	}
}
