// Stand-in for xUtils 2 (not served by a registry): its log helper, on android.util.Log.
package com.lidroid.xutils.util;

import android.util.Log;

public class LogUtils {

	private static final String TAG = "xUtils";

	public static void i(String msg) {
		// Logs under one fixed tag, where xUtils builds the tag from the calling class, method and
		// line.
		Log.i(TAG, String.valueOf(msg));
	}

	public static void e(String msg) {
		Log.e(TAG, String.valueOf(msg));
	}
}
