// Stand-in for WeChat's open SDK (payment): a request sent to WeChat.
package com.tencent.mm.sdk.modelbase;

public abstract class BaseReq {

	public String openId;
	public String transaction;
}
