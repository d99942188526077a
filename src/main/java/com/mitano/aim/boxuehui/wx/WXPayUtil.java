/*
 * Builds a WeChat PayReq from static prepay fields and sends it through the API made for the app
 * id. A caller fills the fields from the order reply before calling onWXPay.
 */
package com.mitano.aim.boxuehui.wx;

import android.content.Context;

import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

/**
 * 微信支付：用下单接口返回的预支付信息调起微信，结果回到 wxapi.WXPayEntryActivity
 */
public class WXPayUtil {

	/**
	 * Static and shared by every instance; whatever was set last is what onWXPay sends.
	 */
	public static String nonceStr, prepay_id, sign, timestamp;

	private IWXAPI api;

	public WXPayUtil(Context context) {
		api = WXAPIFactory.createWXAPI(context, Constants.APP_ID);
	}

	public void onWXPay() {
		PayReq req = new PayReq();
		req.appId = Constants.APP_ID;
		req.partnerId = Constants.MCH_ID;
		req.prepayId = prepay_id;
		req.nonceStr = nonceStr;
		req.timeStamp = timestamp;
		// Fixed package value that the WeChat app-pay request carries.
		req.packageValue = "Sign=WXPay";
		req.sign = sign;
		api.sendReq(req);
	}

}
