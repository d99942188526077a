/*
 * Callback that OnAlipayPay calls on the main thread after a paid status.
 */
package com.mitano.aim.boxuehui.alipay;

/**
 * 支付宝支付结果：200 为支付成功
 */
public interface OnAlipayPayInterface {

	void onAlipayPay(int payresult);

}
