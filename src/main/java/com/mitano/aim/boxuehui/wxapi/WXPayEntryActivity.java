/*
 * Receives WeChat Pay results and reports a successful payment to the server. The intent from
 * WeChat is handed to the API in onCreate or onNewIntent, and the API then calls onResp. On
 * success it posts the shared OptimalConfirmationOrderActivity.order_id to update_order, and if
 * the server returns state 1 it opens the success screen and closes this one. A cancel shows a
 * message and closes, a general error just closes, and other codes leave the screen open.
 */
package com.mitano.aim.boxuehui.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.widget.Toast;

import com.dormerex.http.HttpCallback;
import com.dormerex.http.UtilHttp;
import com.dormerex.http.UtilJson2RequestParams;
import com.mitano.aim.boxuehui.OptimalSuccessOrderActivity;
import com.mitano.aim.boxuehui.R;
import com.mitano.aim.boxuehui.item.OrderSuccessEntity;
import com.mitano.aim.boxuehui.utils.SharedPreferencesUtil;
import com.mitano.aim.boxuehui.wx.Constants;
import com.google.gson.Gson;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.util.LogUtils;
import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import java.util.HashMap;

/**
 * 微信支付页面
 */
public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler {

	private static final String TAG = "MicroMsg.SDKSample.WXPayEntryActivity";

	private IWXAPI api;

	private Gson gson;

	private SharedPreferencesUtil spUtil;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.pay_result);
		gson = new Gson();
		spUtil = new SharedPreferencesUtil(this);
		api = WXAPIFactory.createWXAPI(this, Constants.APP_ID);
		// Dispatches the launching intent, which may already carry the payment result.
		api.handleIntent(getIntent(), this);
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// Stored so getIntent returns the newest intent before it is dispatched.
		setIntent(intent);
		api.handleIntent(intent, this);
	}

	@Override
	public void onReq(BaseReq req) {
		LogUtils.i("\nopenId" + req.openId + "\ntransaction" + req.transaction);
	}

	// 修改订单状态
	private void updateOrderState() {
		UtilHttp.sendPost("https://app.shop.example/app/update_order", 2, new HttpCallback() {

			@Override
			public void onSuccess(String result, int callbackflag) {
				// State 1 replaces this screen with the success screen; any other state keeps it
				// open.
				OrderSuccessEntity orderSuccessEntity = gson.fromJson(result, OrderSuccessEntity.class);
				if (orderSuccessEntity != null) {
					if (orderSuccessEntity.getState() == 1) {
						Intent intent = new Intent(WXPayEntryActivity.this, OptimalSuccessOrderActivity.class);
						intent.putExtra("obj", orderSuccessEntity);
						startActivity(intent);
						finish();
					}
				}
			}

			@Override
			public RequestParams onParams(int paramFlag) {
				// paramFlag is ignored because this callback serves only the one update request.
				HashMap<String, Object> param = new HashMap<String, Object>();
				param.put("uid", spUtil.getUid());
				// Uses the order id that the confirm-order screen stored from its order_done
				// response.
				param.put("order_id", OptimalConfirmationOrderActivity.order_id);
				return UtilJson2RequestParams.getRequestParams(param);
			}
		});
	}

	@Override
	public void onResp(BaseResp resp) {
		Log.d(TAG, "onPayFinish, errCode = " + resp.errCode);
		LogUtils.i("errStr" + resp.errStr + "\nopenId" + resp.openId + "\ntransaction" + resp.transaction);
		// 5: 微信支付结果
		if (resp.getType() == 5) {

			switch (resp.errCode) {
			case BaseResp.ErrCode.ERR_OK:
				// Only a successful payment is reported to the server.
				updateOrderState();
				break;
			case -2:
				Toast.makeText(getApplicationContext(), "取消支付", Toast.LENGTH_LONG).show();
				finish();
				break;
			case BaseResp.ErrCode.ERR_COMM:
				finish();
				break;
			// Other codes leave this screen open with nothing shown.
			default:
				break;
			}
		}
	}
}
