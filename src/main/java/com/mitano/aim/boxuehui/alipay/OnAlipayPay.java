/*
 * Runs an Alipay payment off the UI thread and reports the outcome on it. pay builds the order
 * string and starts a fresh thread for the blocking PayTask call. The main-looper handler then
 * passes the status to onResult, which shows a toast and, for a paid status only, calls the
 * listener set through setOnAlipayPayInterface.
 */
package com.mitano.aim.boxuehui.alipay;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import com.alipay.sdk.app.PayTask;

/**
 * 支付宝支付：在后台线程调起支付，结果回到主线程交给 OnAlipayPayInterface（200 为支付成功）
 */
public class OnAlipayPay {

	private Activity activity;

	private OnAlipayPayInterface payInterface;

	private Handler handler = new Handler(Looper.getMainLooper());

	public OnAlipayPay(Activity activity) {
		this.activity = activity;
	}

	public void setOnAlipayPayInterface(OnAlipayPayInterface payInterface) {
		this.payInterface = payInterface;
	}

	/** 支付：商品名称、描述、金额（元） */
	public void pay(String subject, String body, String price) {
		final String orderInfo = "subject=" + subject + "&body=" + body + "&total_fee=" + price;
		new Thread() {
			@Override
			public void run() {
				// Blocks this worker thread until the payment flow returns a status.
				final int status = new PayTask(activity).pay(orderInfo);
				handler.post(new Runnable() {
					@Override
					public void run() {
						onResult(status);
					}
				});
			}
		}.start();
	}

	private void onResult(int status) {
		// Any status other than PAID, a cancel included, skips the listener.
		if (status == PayTask.PAID) {
			Toast.makeText(activity, "支付成功", Toast.LENGTH_SHORT).show();
			if (payInterface != null) {
				payInterface.onAlipayPay(200);
			}
		} else {
			Toast.makeText(activity, status == PayTask.CANCELLED ? "支付已取消" : "支付失败", Toast.LENGTH_SHORT).show();
		}
	}

}
