// Stand-in for Alipay's payment SDK (billing): there is no Alipay here. A payment answers CANCELLED
// (unpaid) unless a test has called answerNextPay(PAID) for the next payment.
package com.alipay.sdk.app;

import android.app.Activity;

public class PayTask {

	public static final int PAID = 9000;
	public static final int CANCELLED = 6001;

	private static int nextAnswer = CANCELLED;

	/** For tests: the answer of the next payment only. */
	public static synchronized void answerNextPay(int status) {
		nextAnswer = status;
	}

	public PayTask(Activity activity) {
	}

	/** Pays for the order described (runs off the main thread); gives PAID or another status. */
	public int pay(String orderInfo) {
		synchronized (PayTask.class) {
			int answer = nextAnswer;
			nextAnswer = CANCELLED;
			return answer;
		}
	}
}
