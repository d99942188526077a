package com.dormerex.app;

/**
 * 公共常量
 * 
 */
public class AppConst {

	// 每页显示20条记录
	public static final int PAGE_SIZE = 20;

}
