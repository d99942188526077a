/*
 * Collects the server addresses the app posts to, each a public static final String built by
 * appending a path to SERVER_BASE_URL. The base already ends in a slash and no path starts with
 * one, so joining them adds no double slash. SERVER_STATE_SUCCESS is an int kept beside the
 * addresses as the value that marks a successful server reply. Some names share one path:
 * KEMU_LIEBIAO and SUBJECT_LIST_train both resolve to train/subject_list, while SUBJECT_LIST uses
 * subject/subject_list. Because each field is a constant expression, classes that read them keep
 * the value they were built with, so changing the base address means rebuilding those classes too.
 * Unlike those in URLString, which points at the same host, these fields cannot be reassigned.
 */
package com.dormerex.superscholar.app;

/**
 * 网络请求URL
 * 
 */
public class ConstURL {
	
	/**
	 * 服务端访问基本地址
	 */
	public static final String SERVER_BASE_URL = "https://app.study-portal.example/";

	/**
	 * 从服务端获取请求成功的标志
	 */
	public static final int SERVER_STATE_SUCCESS = 1;


	/**
	 * 智能排序
	 */
	public static final String GET_SORT_LIST = SERVER_BASE_URL + "app/smart_sort";
	
	/**
	 * 获取分类
	 */
	public static final String GET_CATE_LIST = SERVER_BASE_URL + "app/category";
	
	/**
	 * 收费机构列表
	 */
	public static final String GET_ORG_LIST = SERVER_BASE_URL + "train/train_list_d";	
	
	/**
	 *收费机构列表  列表
	 */
	public static final String GET_ORG_LIST2 = SERVER_BASE_URL + "train/train_list_b";
	
	
	/**
	 * 发送验证码接口
	 */
	public static final String SEND_CODE = SERVER_BASE_URL + "app/send_code";
	
	/**
	 * 注册接口
	 */
	public static final String phone_regist = SERVER_BASE_URL + "app/phone_regist";
	
	/**
	 * 检查验证码接口
	 */
	public static final String checkverify = SERVER_BASE_URL + "app/checkverify";
	
	/**
	 * 获取分类列表
	 */
	public static final String SORTLIST = SERVER_BASE_URL + "app/sortlist";
	
	/**
	 * 品味视频列表
	 */
	public static final String VIDEO_LIST = SERVER_BASE_URL + "video/video_list";
	
	/**
	 * 品味视频详情
	 */
	public static final String VIDEO_DETAIL = SERVER_BASE_URL + "video/video_detail";
	
	/**
	 * 生成试卷
	 */
	public static final String SHENGCHENG_SHIJUAN = SERVER_BASE_URL + "app/pagerautoadd";
	
	/**
	 * 老师试卷库
	 */
	public static final String TEACHER_SHIJUAN = SERVER_BASE_URL + "app/pagerlist";
	
	/**
	 * 评论
	 */
	public static final String ADD_OPINION = SERVER_BASE_URL + "app/add_opinion";
	
	/**
	 * 删除评论
	 */
	public static final String DELETE_COMPONIENT = SERVER_BASE_URL + "app/deletecomment";
	
	/**
	 * 删除帖子
	 */
	public static final String DELETE_CONTENT = SERVER_BASE_URL + "app/delete_thread";
	
	/**
	 * 标签列表
	 */
	public static final String TAG_LIEBIAO = SERVER_BASE_URL + "tag/tag_list";
	
	/**
	 * 学豆商城  立即购买
	 */
	public static final String GO_BUY = SERVER_BASE_URL + "app/go_buy";
	
	/**
	 * Resolves to the base address followed by app/version; like the two fields below, it has no
	 * description of its own.
	 */
	public static final String UPDATEVERSION = SERVER_BASE_URL + "app/version";
			
	/**
	 * Resolves to the base address followed by app/uploadavatar. Like most fields here it sits
	 * under app/, while others sit under train/, video/, tag/, usercenter/, xueba/, subject/,
	 * work/ and teaching_plan/.
	 */
	public static final String UPLOADAVATAR =  SERVER_BASE_URL + "app/uploadavatar";
	
	/**
	 * Resolves to the base address followed by app/shidu.
	 */
	public static final String SHIDU = SERVER_BASE_URL + "app/shidu";
	
	/**
	 * 用户中心
	 */
	public static final String USER_CENTER = SERVER_BASE_URL + "usercenter/user_center";
	
	/**
	 * 修改用户信息
	 */
	public static final String USER_MODIFY = SERVER_BASE_URL + "xueba/user_modify";
	
	/**
	 * 评价
	 */
	public static final String PINGJIA = SERVER_BASE_URL + "train/pingjia";
	
	/**
	 * 科目列表
	 */
	public static final String KEMU_LIEBIAO = SERVER_BASE_URL + "train/subject_list";
	
	/**
	 * 科目列表
	 */
	public static final String SUBJECT_LIST_train = SERVER_BASE_URL + "train/subject_list";
	
	/**
	 * 科目列表
	 */
	public static final String SUBJECT_LIST = SERVER_BASE_URL + "subject/subject_list";
	
	/**
	 * 学生班级列表
	 */
	public static final String STUDENT_CLASS_LIST = SERVER_BASE_URL + "train/student_class_list";
	
	/**
	 * 获取学员培训列表
	 */
	public static final String STUDENT_TRAIN_LIST = SERVER_BASE_URL + "train/student_alltrain_list";
	
	/**
	 * ⑧新版老指派—答题列表
	 */
	public static final String BUZHI_ZUOYE_XUESHENG = SERVER_BASE_URL + "train/student_list";

	/**
	 * ⑨老指派-班级列表
	 */
	public static final String BUZHI_ZUOYE_BANJI = SERVER_BASE_URL + "train/class_list";
	
	/**
	 * 班级指派未答题列表
	 */
	public static final String WORK_NOANSWER = SERVER_BASE_URL + "app/noanswer";
	

	/**
	 * 习题库
	 */
	public static final String FB_WRONG_LIST = SERVER_BASE_URL + "app/workwrong_list";
	

	/**
	 * 习题库详情
	 */
	public static final String FB_GET_WRONG_LIST = SERVER_BASE_URL + "app/get_workcorrect_list";
	
	/**
	 * 按班级列作业列表
	 */
	public static final String WORK_LIST = SERVER_BASE_URL + "work/list";
	
	/**
	 * ⑬作业答题接口
	 */
	public static final String WORK_ANSWER = SERVER_BASE_URL + "app/work_answer";
	
	/**
	 * 获取学员课程表
	 */
	public static final String STUDENT_POINT_LIST = SERVER_BASE_URL + "train/student_point_list";
	
	/**
	 * 获取城市列表
	 */
	public static final String GET_CITY_LIST = SERVER_BASE_URL + "app/city_to_all";
	
	/**
	 * 获取机构简介
	 */
	public static final String GET_ORG_DETAIL = SERVER_BASE_URL + "train/train_detail_b";
	
	/**
	 * 联系客服
	 */
	public static final String GET_CHAT_LIST = SERVER_BASE_URL + "app/customer_service_list";
	
	/**
	 * Close to GET_CHAT_LIST but a separate endpoint: app/customer_service here,
	 * app/customer_service_list there, so the two paths must not be swapped.
	 */
	public static final String COMMIT_CHAT_MSG = SERVER_BASE_URL + "app/customer_service";
	
	//【获取教案列表】
	public static final String JIAOANKU_LIST = SERVER_BASE_URL + "teaching_plan/teaching_plan_list";
	//【获取教案详情】
	public static final String JIAOANKU_XIANGQING = SERVER_BASE_URL + "teaching_plan/teaching_plan_detail";
	
	//②获取朋友圈列表接口
	public static final String FC_MOMENTS = SERVER_BASE_URL + "app/Moments";
	//③点赞功能（取消点赞也是这个接口）
	public static final String FC_PRAISE = SERVER_BASE_URL + "app/praise";
	//④朋友圈的评论功能
	public static final String FC_ADD_COMMENT = SERVER_BASE_URL + "app/addmagazinecomment";
	//①发布功能接口
	public static final String FC_ADD_POST = SERVER_BASE_URL + "app/addpost";
	

}
