// Stand-in for WeChat's open SDK (payment): WeChat's answer to a request, with its error codes.
package com.tencent.mm.sdk.modelbase;

public abstract class BaseResp {

	public interface ErrCode {
		int ERR_OK = 0;
		int ERR_COMM = -1;
		int ERR_USER_CANCEL = -2;
	}

	public int errCode;
	public String errStr;
	public String openId;
	public String transaction;

	public abstract int getType();
}
