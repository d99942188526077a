/*
 * Shared constants: network-state codes, picture request codes, the feed page size, a crop-file
 * name and a base storage path.
 */
package com.mitano.aim.boxuehui.friends;

import android.os.Environment;

public class Const {
	public static final int AIM_NO_NET = 0;
	public static final int AIM_WIFI = 1;
	public static final int AIM_MOBILE = 2;

	public static final int SELECT_PICTURE = 100;// 相册获取头像标志
	/**
	 * Each request code is derived from the one before it: 100 select, 101 take, 102 take-select,
	 * so they stay distinct.
	 */
	public static final int TAKE_PICTURE = SELECT_PICTURE + 1;// 相机获取头像标志
	public static final int TAKE_SELECT_PICTURE = TAKE_PICTURE + 1;// 报告选择照片

	/**
	 * FriendCircleActivity compares each page's size against this to decide whether more pages may
	 * follow.
	 */
	public static final int PAGE_SIZE = 20;

	public static String IMAGE_MASTER_CROP = "master_crop_temp";
	/**
	 * Computed once when the class loads, from the external storage directory.
	 */
	public static String FILEPATH = Environment.getExternalStorageDirectory()
			.getAbsolutePath() + "/" + "android" + "/" + "data" + "/";// 文件路径

}
