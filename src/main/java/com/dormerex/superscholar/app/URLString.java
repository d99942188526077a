/*
 * Holds a second set of endpoint addresses, each formed by appending a path to BASE_URL, which
 * already ends in app/. For example, KECHENG_ZHANSHI resolves to the base followed by course_show.
 */
package com.dormerex.superscholar.app;

/**
 * None of these fields is final, so any code can reassign them while the app runs.
 */
public class URLString {

	/**
	 * Read only once, while the class initializes; reassigning it later leaves the addresses
	 * already built from it unchanged.
	 */
	private static String BASE_URL = "https://app.study-portal.example/app/";
	// 课程展示
	public static String KECHENG_ZHANSHI = BASE_URL + "course_show";
	// 全部分类
	public static String QUANBU_FENLEI = BASE_URL + "category";
	// 智能排序
	public static String ZHINENG_PAIXU = BASE_URL + "smart_sort";
	// 课程详情
	public static String KECHENG_XIANGQING = BASE_URL + "course_detail";
	// 我的红包
	public static String WODE_HONGBAO = BASE_URL + "red_envelopes";
	// 删除红包
	public static String SHANCHU_HONGBAO = BASE_URL + "del_envelopes";
	// 朋友圈动态
	public static String PENGYOU_QUAN = BASE_URL + "Moments";
	// 我的信息
	public static String MESSAGE_INFO = BASE_URL + "my_news_info";
	// 个人信息
	public static String PERSON_INFO = BASE_URL + "get_user_info";
	// 更新个人信息
	public static String UPDATE_PERSON_INFO = BASE_URL + "edit_user_info";
	// 点赞
	public static String MESSAGE_PRAISE = BASE_URL + "praise";
	// 评论
	public static String MESSAGE_COMMENT = BASE_URL + "addmagazinecomment";
	//修改密码
	public static String UPDATE_PERSON_PASSWORD = BASE_URL + "edit_password";

}
