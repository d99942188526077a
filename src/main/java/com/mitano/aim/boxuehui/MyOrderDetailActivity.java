/*
 * Shows one order's details and lets the user pay it through Alipay or WeChat, or ask for a
 * refund. init reads order_id from the launching intent, builds the helpers and posts the info
 * request with flag 0. Every request is posted through UtilHttp.sendPost with a flag, and that
 * flag picks the matching case in onParams (request body) and in onSuccess (reply handling). A
 * successful Alipay result (code 200) and a WeChat response with errCode 0 both post the same
 * order-update request with flag 4. On the WeChat path, the flag-5 reply's prepay fields are
 * copied into static fields of WXPayUtil and Constants before onWXPay runs.
 */
package com.mitano.aim.boxuehui;

import android.graphics.Paint;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.dormerex.base.OwnApplyActivity;
import com.dormerex.http.UtilHttp;
import com.dormerex.http.UtilJson2RequestParams;
import com.dormerex.view.actionbar.AimActionBar;
import com.mitano.aim.boxuehui.alipay.OnAlipayPay;
import com.mitano.aim.boxuehui.alipay.OnAlipayPayInterface;
import com.mitano.aim.boxuehui.item.OrderInfoEntity;
import com.mitano.aim.boxuehui.utils.SharedPreferencesUtil;
import com.mitano.aim.boxuehui.wx.Constants;
import com.mitano.aim.boxuehui.wx.WXPayUtil;
import com.mitano.aim.boxuehui.wxapi.OptimalConfirmationOrderActivity;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.util.LogUtils;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import java.util.ArrayList;
import java.util.HashMap;

import org.apache.commons.lang3.StringUtils;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 我的---》订单详情
 */
@ContentView(R.layout.activity_my_order_detail)
public class MyOrderDetailActivity extends OwnApplyActivity implements
		AimActionBar.OnActionBarClickListerner, OnAlipayPayInterface,
		IWXAPIEventHandler {

	@ViewInject(R.id.actionBar)
	private AimActionBar actionBar;

	/**
	 * Supplies the uid that flags 4 and 5 add to the request body.
	 */
	private SharedPreferencesUtil spUtil;

	/**
	 * Rebuilt on every onParams call, so it only ever holds the body of the latest request.
	 */
	private HashMap<String, Object> hashMap;

	private BitmapUtils bitmapUtils;

	private Gson gson;

	@ViewInject(R.id.iv)
	private ImageView imageView;

	@ViewInject(R.id.tv_name)
	private TextView tv_name;

	@ViewInject(R.id.tv_intro)
	private TextView tv_intro;

	@ViewInject(R.id.tv_curprice)
	private TextView tv_curprice;

	@ViewInject(R.id.tv_beprice)
	private TextView tv_beprice;

	@ViewInject(R.id.tv_num)
	private TextView tv_num;

	private ArrayList<OrderInfoEntity> orderInfoEntities;

	/**
	 * First order of the flag-0 reply; it stays null until a reply with at least one order
	 * arrives, and update and onPayClick both read it.
	 */
	private OrderInfoEntity infoEntity;

	@ViewInject(R.id.tv_order_detail_ordernum)
	private TextView tv_ordernum;
	@ViewInject(R.id.tv_order_detail_tel)
	private TextView tv_tel;
	@ViewInject(R.id.tv_order_detail_ordertime)
	private TextView tv_ordertime;
	@ViewInject(R.id.tv_order_detail_num)
	private TextView tv_order_num;
	@ViewInject(R.id.tv_order_detail_total)
	private TextView tv_total;
	/**
	 * 1代表支付宝支付
	 */
	private OnAlipayPay onAlipayPay;

	/**
	 * Taken from the "order_id" intent extra in init and sent in every request body; pay()
	 * overwrites it with the id it is given.
	 */
	private String order_id;

	@ViewInject(R.id.btn_order_detail_pay)
	private Button btn_pay;

	@ViewInject(R.id.llt_coupons)
	private LinearLayout couponsLayout;

	@ViewInject(R.id.tv_coupons)
	private TextView tv_coupons;

	@ViewInject(R.id.tv_deadline_time)
	private TextView tv_dead_time;

	@ViewInject(R.id.tv_status)
	private TextView tv_status;

	@ViewInject(R.id.btn_refund)
	private Button btn_refund;

	/**
	 * Flags 0 and 1 send only order_id, and flags 4 and 5 add the stored uid; any other flag gives
	 * an empty body.
	 */
	@Override
	public RequestParams onParams(int paramFlag) {
		hashMap = new HashMap<String, Object>();
		switch (paramFlag) {
		case 0:
			hashMap.put("order_id", order_id);
			break;
		case 1:
			hashMap.put("order_id", order_id);
			break;
		case 4:
			hashMap.put("uid", spUtil.getUid());
			hashMap.put("order_id", order_id);
			break;
		case 5:
			hashMap.put("uid", spUtil.getUid());
			hashMap.put("order_id", order_id);
			break;
		}
		return UtilJson2RequestParams.getRequestParams(hashMap);
	}

	@Override
	public void onSuccess(String result, int callbackflag) {
		LogUtils.i(result);
		// An empty or null reply is dropped with no feedback, whatever the flag.
		if (StringUtils.isNotEmpty(result)) {
			switch (callbackflag) {
			case 0:
				// The flag-0 reply is a JSON array of orders, and only its first element is shown.
				orderInfoEntities = gson.fromJson(result,
						new TypeToken<ArrayList<OrderInfoEntity>>() {
						}.getType());
				if (orderInfoEntities != null && !orderInfoEntities.isEmpty()) {
					infoEntity = orderInfoEntities.get(0);
				}
				// An empty list leaves infoEntity unchanged, so the screen keeps showing the last
				// non-empty reply.
				if (infoEntity != null) {
					update();
				}
				break;
			// The refund reply (flag 1) is only shown as a toast of its message.
			case 1:
				try {
					JSONObject jsonObject = new JSONObject(result);
					String msg = jsonObject.optString("message");
					Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();

				} catch (JSONException e) {
					e.printStackTrace();
				}
				break;
			case 5:
				try {
					JSONObject jb = new JSONObject(result);
					Log.i("xixihaha", result);
					Toast.makeText(getApplicationContext(),
							jb.optString("message"), Toast.LENGTH_SHORT).show();
					int status = jb.optInt("status");
					// Only status 1 goes on to payment; any other status just shows the message.
					if (status == 1) {
						String prepay_id = jb.optString("prepay_id");
						String appid = jb.optString("appid");
						String partnerid = jb.optString("partnerid");
						String noncestr = jb.optString("noncestr");
						String timestamp = jb.optString("timeStamp");
						String sign = jb.optString("sign");

						// The prepay values are handed over through static fields, so they must
						// all be set before onWXPay runs.
						if (StringUtils.isNotEmpty(prepay_id)) {
							Constants.MCH_ID = partnerid;
							WXPayUtil.nonceStr = noncestr;
							WXPayUtil.prepay_id = prepay_id;
							WXPayUtil.sign = sign;
							WXPayUtil.timestamp = timestamp;
							wxPayUtil.onWXPay();

						} else {
							Toast.makeText(this, "请重新获取prepay_id",
									Toast.LENGTH_SHORT).show();
						}

					}

				} catch (JSONException e) {
					e.printStackTrace();

				}
				break;
			default:
				break;
			}
		}
	}

	/**
	 * wxPayUtil and iwxapi must exist before the flag-5 reply or a WeChat callback arrives, and
	 * the info request goes last so that gson and spUtil are ready for onParams and onSuccess.
	 */
	@Override
	public void init() {
		order_id = getIntent().getStringExtra("order_id");
		spUtil = new SharedPreferencesUtil(this);
		actionBar.setOnActionBarClickListerner(this);
		gson = new Gson();
		bitmapUtils = new BitmapUtils(this);
		onAlipayPay = new OnAlipayPay(this);
		onAlipayPay.setOnAlipayPayInterface(this);
		wxPayUtil = new WXPayUtil(this);

		iwxapi = WXAPIFactory.createWXAPI(this, Constants.APP_ID);
		// Hands the launching intent to the WeChat API so that a payment result carried in it is
		// delivered to onResp.
		iwxapi.handleIntent(getIntent(), this);
		UtilHttp.sendPost("https://app.learnhub.example/app/my_order_info", 0, this);
	}

	/**
	 * price2 is shown as the current price and price1 is struck through; for example, price2 30,
	 * price1 50 and unit "h" give "￥30/h" and a crossed-out "￥50/h".
	 */
	private void update() {
		tv_name.setText(infoEntity.getGoods_name());
		tv_intro.setText(infoEntity.getGoods_explain());
		tv_curprice.setText("￥" + infoEntity.getGoods_price2() + "/"
				+ infoEntity.getGoods_unit());
		tv_beprice.setText("￥" + infoEntity.getGoods_price1() + "/"
				+ infoEntity.getGoods_unit());
		// setFlags replaces the paint's existing flags instead of adding to them.
		tv_beprice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
		tv_num.setText("已售" + infoEntity.getGoods_sell_num());
		tv_ordernum.setText(infoEntity.getOrder_id());
		tv_tel.setText(infoEntity.getOrder_tel());
		tv_ordertime.setText(infoEntity.getOrder_time());
		tv_order_num.setText(infoEntity.getOrder_goods_num() + "");
		tv_total.setText(infoEntity.getOrder_goods_total() + "");
		bitmapUtils.display(imageView, infoEntity.getGoods_pic());
		/* state 为1表示未付款 */
		if (infoEntity.getState() == 1) {
			btn_pay.setVisibility(View.VISIBLE);
		} else {
			btn_pay.setVisibility(View.GONE);
		}

		/* state 不为1表示已付款 */
		if (infoEntity.getState() != 1) {
			couponsLayout.setVisibility(View.VISIBLE);
			tv_coupons.setText(infoEntity.getBills_code());
			tv_dead_time.setText(infoEntity.getEnd_date());
			// bills_status is compared as a string, and any value other than "1", "2" or "3"
			// leaves the status text as it was.
			if ("1".equals(infoEntity.getBills_status())) {
				tv_status.setText("未消费");
			} else if ("2".equals(infoEntity.getBills_status())) {
				tv_status.setText("已兑换");
			} else if ("3".equals(infoEntity.getBills_status())) {
				tv_status.setText("过期");
			}

		} else {
			couponsLayout.setVisibility(View.GONE);
		}
	}

	@Override
	public boolean onActionBarClickListener(int function) {
		if (function == AimActionBar.FUNCTION_BUTTON_LEFT) {
			onBackPressed();
		}

		return false;
	}

	@OnClick({ R.id.btn_refund, R.id.btn_order_detail_pay })
	public void onPayClick(View v) {
		switch (v.getId()) {
		case R.id.btn_order_detail_pay:
			/**
			 * 支付宝支付 getway=1，其他为微信
			 */
			int getway = infoEntity.getPayment();
			if (getway == 1) {
				pay(infoEntity.getGoods_name(), order_id,
						infoEntity.getOrder_goods_total());
			} else {
				/* 微信 */
				Toast.makeText(getApplicationContext(), "微信支付",
						Toast.LENGTH_SHORT).show();
				OptimalConfirmationOrderActivity.order_id = order_id; // the order WXPayEntryActivity marks paid
				// Flag 5 asks the server for WeChat prepay data, and payment itself starts in
				// onSuccess when that reply arrives.
				UtilHttp.sendPost("https://app.learnhub.example/app/order_list_done", 5, this);
			}

			break;
		case R.id.btn_refund:
			UtilHttp.sendPost("https://app.learnhub.example/app/my_refund", 1, this);
			break;
		}

	}

	/**
	 * The result comes back asynchronously through onAlipayPay, which then uses the order_id
	 * stored here.
	 */
	public void pay(String name, String order_id, String total) {
		this.order_id = order_id;
		onAlipayPay.pay(name, order_id, total);
	}

	@Override
	public void onAlipayPay(int payresult) {
		// Only result 200 triggers the order update; every other code is ignored.
		switch (payresult) {
		case 200:
			/*
			 * 在接口返回值成功的发送下更新订单状态的接口请求
			 */
			updateOrderState();
			break;

		default:
			break;
		}
	}

	/* 更新订单信息数 */
	private void updateOrderState() {
		// Flag 4 sends uid and order_id, and onSuccess has no case of its own for this reply.
		UtilHttp.sendPost("https://app.learnhub.example/app/update_order", 4, this);
	}

	@Override
	public void onReq(BaseReq req) {

	}

	@Override
	public void onResp(BaseResp resp) {
		// Only response type 5 is handled, and errCode 0 posts the same order update as a
		// successful Alipay payment.
		if (resp.getType() == 5) {
			Toast.makeText(MyOrderDetailActivity.this, resp.errStr,
					Toast.LENGTH_SHORT).show();
			switch (resp.errCode) {
			case 0:
				/* 验证成功! 更新订单信息 */
				updateOrderState();
				break;
			default:
				break;
			}
		}
	}

	private WXPayUtil wxPayUtil;

	private IWXAPI iwxapi;

}
