// Stand-in for Alipay's payment SDK (billing): there is no Alipay here, so every payment answers
// CANCELLED (unpaid).
package com.alipay.sdk.app;

import android.app.Activity;

public class PayTask {

	public static final int PAID = 9000;
	public static final int CANCELLED = 6001;

	public PayTask(Activity activity) {
	}

	/** Pays for the order described (runs off the main thread); gives its status, here CANCELLED. */
	public int pay(String orderInfo) {
		// This pay returns an int code, where Alipay's PayTask.pay returns a result string that
		// carries the status.
		return CANCELLED;
	}
}
