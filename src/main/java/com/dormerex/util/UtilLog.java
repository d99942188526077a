/*
 * Wraps android.util.Log so every message goes out under one fixed tag, with the caller's tag
 * prefixed as "tag--msg", and each level prints only when its rank is at least LEVEL.
 */
package com.dormerex.util;

import android.util.Log;

public class UtilLog {

	private static final String TAG="AIM";
	
	/**
	 * LEVEL is 1 (VERBOSE), so all five methods log; setting it to NOTHING (6) silences every one.
	 */
	private static final int LEVEL=1;
	private static final int VERBOSE=1;
	private static final int DEBUG=2;
	private static final int INFO=3;
	private static final int WARN=4;
	private static final int ERROR=5;
	private static final int NOTHING=6;
	
	private UtilLog(){
		
	}

	public static void v(String tag,String msg){
		if(VERBOSE>=LEVEL)
			Log.v(TAG, tag + "--" + msg);
	}
	public static void d(String tag,String msg){
		if(DEBUG>=LEVEL)
			Log.d(TAG, tag + "--" + msg);
	}
	public static void i(String tag,String msg){
		if(INFO>=LEVEL)
			Log.i(TAG, tag + "--" + msg);
	}
	public static void w(String tag,String msg){
		if(WARN>=LEVEL)
			Log.w(TAG, tag + "--" + msg);
	}
	public static void e(String tag,String msg){
		if(ERROR>=LEVEL)
			Log.e(TAG, tag + "--" + msg);
	}
}
