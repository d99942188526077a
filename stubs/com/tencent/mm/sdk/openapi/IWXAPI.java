// Stand-in for WeChat's open SDK (payment): the app's handle on WeChat.
package com.tencent.mm.sdk.openapi;

import android.content.Intent;

import com.tencent.mm.sdk.modelbase.BaseReq;

public interface IWXAPI {

	/** Sends a request to WeChat; its answer comes back in an intent to the app's wxapi entry activity. */
	boolean sendReq(BaseReq req);

	/** Hands an answer carried by this intent to the handler; false when the intent carries none. */
	boolean handleIntent(Intent intent, IWXAPIEventHandler handler);
}
