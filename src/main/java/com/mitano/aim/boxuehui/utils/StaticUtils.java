/*
 * Holds the server endpoint addresses the app calls, each written as a full address under
 * BASE_URL2, plus file locations on external storage. The file-location fields are built when the
 * class is first initialised, from the external storage root and the package name of the
 * LocationApplication instance. That instance must therefore exist before FILEPATH, fileParent or
 * fileAbsolutepath is first read. ClearCacheUtil builds the same folder path as fileParent from
 * FILEPATH and the package name.
 */
package com.mitano.aim.boxuehui.utils;

import android.os.Environment;

import com.mitano.aim.boxuehui.LocationApplication;

import java.io.File;

public class StaticUtils {
	/**
	 * Each endpoint is written out in full rather than built from BASE_URL, so a change of host
	 * must be made in every constant.
	 */
	public static final String ABOUT_US = "https://app.service.example/app/about_us";
	public static final String ADD_CART = "https://app.service.example/app/add_cart";
	public static final String ADD_CORRECT = "https://app.service.example/app/add_correct";
	public static final String ADD_COURSE_CORRECT = "https://app.service.example/app/add_course_correct";
	public static final String ADD_OPINION = "https://app.service.example/app/add_opinion";
	public static final String APPLY = "https://app.service.example/app/apply";

	//APP功能模块
	public static final String APP_FUNCATION = "https://app.service.example/app/app_func";
	/**
	 * Base for the /app/ endpoints; the trailing slash lets a relative name be appended directly.
	 */
	public static final String BASE_URL = "https://app.service.example/app/";
	
	/**
	 * Site root one level above BASE_URL; USER_CENTER sits under it, outside the /app/ folder.
	 */
	public static final String BASE_URL2 = "https://app.service.example/";
	
	public static final String BILLS_INFO = "https://app.service.example/app/bills_info";
	public static final String CATEGORY = "https://app.service.example/app/category";
	/**
	 * Several constant names differ from their server paths, e.g. CHANGE_PHONE points to up_mobile
	 * and ORDER_EVALUATE to course_comment, so match endpoints by path, not by name.
	 */
	public static final String CHANGE_PHONE = "https://app.service.example/app/up_mobile";
	public static final String CHECKVERIFY = "https://app.service.example/app/checkverify";
	public static final String CHECK_ORDER = "https://app.service.example/app/check_order";
	
	public static final String COLLECT_DEAL = "https://app.service.example/app/collect_deal";
	public static final String COLLECT_LIST = "https://app.service.example/app/collect_list";
	
	public static final String COURSE_COMMENT_LIST = "https://app.service.example/app/course_comment_list";
	/**
	 * The only constant here named in mixed case.
	 */
	public static final String Customer = "https://app.service.example/app/customer_contact";
	
	public static final String DEL_BILLS = "https://app.service.example/app/del_bills";
	public static final String DEL_RECORD = "https://app.service.example/app/del_record";
	
	public static final String EDIT_CART = "https://app.service.example/app/edit_cart";
	
	public static final String FORGET_PASSWORD = "https://app.service.example/app/forget_password";
	
	public static final String GET_BILLS = "https://app.service.example/app/get_bills";
	public static final String GET_RECORD = "https://app.service.example/app/get_record";
	
	public static final String HOME_BANNER = "https://app.service.example/app/index_ad_show";
	
	/**
	 * The login endpoint's path is checkUser.
	 */
	public static final String LOGIN = "https://app.service.example/app/checkUser";
	
	public static final String MY_NEWS = "https://app.service.example/app/my_news";
	public static final String MY_ORDER_DEL = "https://app.service.example/app/my_order_del";
	public static final String MY_ORDER_INFO = "https://app.service.example/app/my_order_info";
	public static final String MY_ORDER_LIST = "https://app.service.example/app/my_order_list";
	public static final String MY_REFUND = "https://app.service.example/app/my_refund";
	
	public static final String ORDER_DONE = "https://app.service.example/app/order_done";
	public static final String ORDER_EVALUATE = "https://app.service.example/app/course_comment";
	public static final String PHONE_REGIST = "https://app.service.example/app/phone_regist";
	public static final String PRIVILEGE = "https://app.service.example/app/privilege";
	public static final String PRIVILEGE_DETAIL = "https://app.service.example/app/privilege_detail";
	
	public static final String SEND_CODE = "https://app.service.example/app/send_code";
	
	public static final String SHARE_ENVELOPES = "https://app.service.example/app/share_envelopes";
	public static final String SHOP_CART = "https://app.service.example/app/shop_cart";
	
	/**
	 * Its server path is uploadavatar.
	 */
	public static final String UPDATE_AVATER = "https://app.service.example/app/uploadavatar";
	public static final String UPDATE_ORDER = "https://app.service.example/app/update_order";
	public static final String UPDATE_VERSION = "https://app.service.example/app/banben_update";
	
	/**
	 * The only endpoint outside the /app/ folder.
	 */
	public static final String USER_CENTER = "https://app.service.example/usercenter/user_center";
	
	public static final String WX_PPAY = "https://app.service.example/app/order_list_done";
	
	/**
	 * 文件名
	 */
	public static final String fileName = "logo.png";
	/**
	 * 外部存储的根目录
	 */
	public static final String FILEPATH = Environment
			.getExternalStorageDirectory().getAbsolutePath();
	/**
	 * APP存放文件的路径
	 */
	public static final String fileParent = FILEPATH + File.separator
			+ LocationApplication.getInstance().getPackageName();

	/**
	 * 文件的绝对路径，如保存文件
	 */
	public static final String fileAbsolutepath = FILEPATH + File.separator
			+ LocationApplication.getInstance().getPackageName() + File.separator
			+ fileName;
}
