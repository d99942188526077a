// Stand-in for WeChat's open SDK (payment): there is no WeChat app here. A payment request is answered
// as WeChat would, by starting the app's wxapi.WXPayEntryActivity with the answer: cancelled
// (ERR_USER_CANCEL) unless a test has called answerNextPay(ERR_OK) for the next payment.
package com.tencent.mm.sdk.openapi;

import android.content.Context;
import android.content.Intent;

import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.modelpay.PayResp;

public class WXAPIFactory {

	private static final String ERR_CODE = "wx_resp_errcode", TRANSACTION = "wx_resp_transaction";

	private static int nextAnswer = BaseResp.ErrCode.ERR_USER_CANCEL;

	/** For tests: the answer of the next payment only. */
	public static synchronized void answerNextPay(int errCode) {
		nextAnswer = errCode;
	}

	public static IWXAPI createWXAPI(final Context context, String appId) {
		return new IWXAPI() {
			@Override
			public boolean sendReq(BaseReq req) {
				// Only payment requests are answered in this stub; the real SDK also sends other
				// requests, such as login or sharing.
				if (!(req instanceof PayReq)) {
					return false;
				}
				int answer;
				synchronized (WXAPIFactory.class) {
					answer = nextAnswer;
					nextAnswer = BaseResp.ErrCode.ERR_USER_CANCEL;
				}
				Intent intent = new Intent().setClassName(context, context.getPackageName() + ".wxapi.WXPayEntryActivity");
				intent.putExtra(ERR_CODE, answer).putExtra(TRANSACTION, req.transaction);
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				context.startActivity(intent);
				return true;
			}

			@Override
			public boolean handleIntent(Intent intent, IWXAPIEventHandler handler) {
				if (intent == null || !intent.hasExtra(ERR_CODE)) {
					return false;
				}
				PayResp resp = new PayResp();
				resp.errCode = intent.getIntExtra(ERR_CODE, BaseResp.ErrCode.ERR_COMM);
				resp.errStr = resp.errCode == BaseResp.ErrCode.ERR_OK ? "支付成功"
						: resp.errCode == BaseResp.ErrCode.ERR_USER_CANCEL ? "支付已取消" : "支付失败";
				resp.transaction = intent.getStringExtra(TRANSACTION);
				handler.onResp(resp);
				return true;
			}
		};
	}
}
