package com.mitano.aim.boxuehui.wx;

/**
 * 微信支付的常量
 */
public class Constants {

	// 在微信开放平台申请的应用 id
	public static final String APP_ID = "wx_boxuehui";

	// 商户号，下单接口返回的 partnerid
	public static String MCH_ID = "";

}
