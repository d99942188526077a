/*
 * Shows a confirm-order screen for a single good, lets the user pick a payment method and apply a
 * red envelope and points, and then submits the order. init loads the order details with a POST
 * using flag 0. onParams builds the body for each flag, and onSuccess dispatches on the same flag,
 * moving from loading (0) to placing the order (1) to marking it paid (2). countMoney recalculates
 * the payable amount in money from the loaded entity, the chosen envelope and the points checkbox.
 * That amount decides whether Alipay or WeChat Pay is launched or the order is marked paid
 * directly, and the static order_id carries the placed order to WXPayEntryActivity.
 */
package com.mitano.aim.boxuehui.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

import com.dormerex.base.OwnApplyActivity;
import com.dormerex.http.UtilHttp;
import com.dormerex.http.UtilJson2RequestParams;
import com.dormerex.view.ScrollListView;
import com.dormerex.view.actionbar.AimActionBar;
import com.mitano.aim.boxuehui.OptimalSuccessOrderActivity;
import com.mitano.aim.boxuehui.R;
import com.mitano.aim.boxuehui.WoDeHongBaoActivity;
import com.mitano.aim.boxuehui.adapter.OptimalConfirmOrderAdapter;
import com.mitano.aim.boxuehui.alipay.OnAlipayPay;
import com.mitano.aim.boxuehui.alipay.OnAlipayPayInterface;
import com.mitano.aim.boxuehui.item.Good;
import com.mitano.aim.boxuehui.item.OptimalConfirmOrderEntity;
import com.mitano.aim.boxuehui.item.OrderSuccessEntity;
import com.mitano.aim.boxuehui.item.PayList;
import com.mitano.aim.boxuehui.item.RedEnvelopes;
import com.mitano.aim.boxuehui.utils.FloatUtil;
import com.mitano.aim.boxuehui.utils.SharedPreferencesUtil;
import com.mitano.aim.boxuehui.wx.Constants;
import com.mitano.aim.boxuehui.wx.WXPayUtil;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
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
 * 确认订单
 */
@ContentView(R.layout.activity_optimal_confirm_order)
public class OptimalConfirmationOrderActivity extends OwnApplyActivity implements AimActionBar.OnActionBarClickListerner,
		OnAlipayPayInterface, IWXAPIEventHandler {

	/**
	 * Read from the launching intent's "goods_id" extra; it is 0 when the extra is absent.
	 */
	private int goods_id;

	private int pay_method = 0;// 1支付宝 2微信 3银联

	/**
	 * Rebuilt on every onParams call, so it holds only the body of the latest request.
	 */
	private HashMap<String, Object> param;

	private WXPayUtil wxPayUtil;

	/**
	 * Recomputed by countMoney and sent only while the points checkbox is checked.
	 */
	private int integral; // 使用积分

	/**
	 * Set by update from the first listed envelope, or by a pick returned with request code 101.
	 */
	private int en_id; // 红包id

	/**
	 * money is the payable total in yuan after discounts, red_money is the envelope value, and
	 * integral_money is the points value, where 100 points equal one yuan.
	 */
	private float money, red_money, integral_money;

	private Gson gson;

	private SharedPreferencesUtil spUtil;

	private OnAlipayPay onAlipayPay;

	private IWXAPI iwxapi;

	/**
	 * Backing list for adapter; it holds the single good from the loaded order.
	 */
	private ArrayList<Good> entities;

	private OptimalConfirmOrderAdapter adapter;

	@ViewInject(R.id.rb_1)
	private RadioButton rb_1;

	@ViewInject(R.id.rb_2)
	private RadioButton rb_2;

	@ViewInject(R.id.rb_3)
	private RadioButton rb_3;

	@ViewInject(R.id.cb_order_jifen)
	private CheckBox jifenCb;

	@ViewInject(R.id.cb_order_hongbao)
	private CheckBox hongbaoCb;

	@ViewInject(R.id.actionBar)
	private AimActionBar actionBar;

	@ViewInject(R.id.listView)
	private ScrollListView mListView;

	@ViewInject(R.id.tv_intergal)
	private TextView tv_intergal;

	@ViewInject(R.id.tv_money)
	private TextView tv_money;

	@ViewInject(R.id.tv_red)
	private TextView tv_red;

	/**
	 * Null until the flag-0 response arrives; countMoney and confirmOrder check it before using
	 * it.
	 */
	private OptimalConfirmOrderEntity orderEntity;

	/**
	 * Static so WXPayEntryActivity can read it when reporting a WeChat payment; it is cleared in
	 * init and replaced by the order_done response.
	 */
	public static String order_id = "";

	@Override
	public RequestParams onParams(int paramFlag) {
		// Flag 0 loads the order preview, flag 1 places the order and flag 2 marks it paid,
		// matching the flags this class passes to UtilHttp.sendPost.
		param = new HashMap<String, Object>();
		switch (paramFlag) {
		case 0:
			param.put("uid", spUtil.getUid());
			param.put("goods_id", goods_id);
			break;
		case 1:
			param.put("uid", spUtil.getUid());
			param.put("pay_id", pay_method);
			// An unchecked box sends 0, so no points or envelope are applied.
			param.put("use_integral", jifenCb.isChecked() ? integral : 0);
			param.put("en_id", hongbaoCb.isChecked() ? en_id : 0);
			param.put("goods_num", orderEntity.getGoods_info().getGoods_num());
			param.put("goods_id", orderEntity.getGoods_info().getGoods_id());
			// Sends the discounted total from the last countMoney run, not the list price.
			param.put("goods_total", money);
			// Empty on the first submit; after a flag-1 response it holds the server's order id,
			// which a retry resends.
			param.put("order_id", order_id);
			break;
		case 2:
			param.put("uid", spUtil.getUid());
			param.put("order_id", order_id);
			break;
		}
		return UtilJson2RequestParams.getRequestParams(param);
	}

	@Override
	public void onSuccess(String result, int callbackflag) {
		LogUtils.i(result);
		// An empty body is ignored for every flag.
		if (StringUtils.isNotEmpty(result)) {
			switch (callbackflag) {
			case 0:
				orderEntity = gson.fromJson(result,
						new TypeToken<OptimalConfirmOrderEntity>() {
						}.getType());
				// Clearing first keeps the list at one row if the preview is loaded again.
				entities.clear();
				entities.add(orderEntity.getGoods_info());
				adapter.notifyDataSetChanged();
				// update picks the default envelope and then recalculates the total.
				update();
				break;
			case 1:
				try {
					JSONObject jsonObject = new JSONObject(result);
					int status = jsonObject.optInt("status");
					// Stored before the status check, so even a response with another status
					// replaces the shared order id.
					order_id = jsonObject.optString("order_id");
					String prepay_id = jsonObject.optString("prepay_id");
					jsonObject.optString("appid");
					String partnerid = jsonObject.optString("partnerid");
					String noncestr = jsonObject.optString("noncestr");
					String timestamp = jsonObject.optString("timeStamp");
					String sign = jsonObject.optString("sign");
					jsonObject.optString("message");
					// Only status 1 continues, and pay_method 3 has no branch, so nothing is
					// launched for it.
					if (status == 1) {
						if (pay_method == 1) {
							// A total of zero after discounts skips the payment provider and goes
							// straight to marking the order paid.
							if (money != 0) {
								onAlipayPay.pay(orderEntity.getGoods_info().getGoods_name(), orderEntity
										.getGoods_info().getGoods_total(), money + "");
							} else {
								updateOrderState();
							}
						} else if (pay_method == 2) {
							if (money == 0) {
								updateOrderState();
							} else {
								if (StringUtils.isNotEmpty(prepay_id)) {
									if (money != 0) {
										// The WeChat request values are handed over through static
										// fields, so they must be set before onWXPay runs.
										Constants.MCH_ID = partnerid;
										WXPayUtil.nonceStr = noncestr;
										WXPayUtil.prepay_id = prepay_id;
										WXPayUtil.sign = sign;
										WXPayUtil.timestamp = timestamp;
										wxPayUtil.onWXPay();
									} else {
										updateOrderState();
									}
								} else {
									// Without a prepay_id WeChat Pay is not started, and the user
									// is asked to request it again.
									Toast.makeText(OptimalConfirmationOrderActivity.this, "请重新获取prepay_id", Toast.LENGTH_SHORT).show();
								}
							}
						}
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
				break;
			case 2:
				OrderSuccessEntity orderSuccessEntity = gson.fromJson(result, OrderSuccessEntity.class);
				if (orderSuccessEntity != null) {
					Toast.makeText(OptimalConfirmationOrderActivity.this, orderSuccessEntity.getErrormess(), Toast.LENGTH_SHORT).show();
					// State 1 opens the success screen with request code 102; onActivityResult
					// then passes its result back and leaves.
					if (orderSuccessEntity.getState() == 1) {
						Intent intent = new Intent(this, OptimalSuccessOrderActivity.class);
						intent.putExtra("obj", orderSuccessEntity);
						startActivityForResult(intent, 102);
					}
				}
				break;
			}
		}
	}

	@Override
	public void init() {
		goods_id = getIntent().getIntExtra("goods_id", 0);
		// Clears any order id left from an earlier order, since the static field outlives this
		// activity.
		order_id = "";
		actionBar.setOnActionBarClickListerner(this);
		spUtil = new SharedPreferencesUtil(this);
		jifenCb.setOnCheckedChangeListener(CbListener);
		hongbaoCb.setOnCheckedChangeListener(CbListener);
		onAlipayPay = new OnAlipayPay(this);
		onAlipayPay.setOnAlipayPayInterface(this);

		iwxapi = WXAPIFactory.createWXAPI(this, Constants.APP_ID);
		// Lets a WeChat result that started this activity reach onReq or onResp.
		iwxapi.handleIntent(getIntent(), this);
		wxPayUtil = new WXPayUtil(this);
		gson = new Gson();
		entities = new ArrayList<Good>();
		adapter = new OptimalConfirmOrderAdapter(this, entities);
		mListView.setAdapter(adapter);
		// Sent last because onParams reads spUtil and onSuccess fills entities and adapter, all of
		// which are created above.
		UtilHttp.sendPost("https://app.shop.example/app/check_order", 0, this);
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// Stored so later getIntent calls see the newest intent, which is then passed to WeChat
		// for dispatch.
		setIntent(intent);
		iwxapi.handleIntent(intent, this);
	}

	private void update() {
		// The first envelope is preselected; when there is none the discount is 0 and en_id keeps
		// its previous value.
		if (orderEntity.getEnvelopes() != null && orderEntity.getEnvelopes().size() > 0) {
			tv_red.setText(orderEntity.getEnvelopes().get(0).getPrice() + "元");
			red_money = FloatUtil.getFloat((float) orderEntity.getEnvelopes().get(0).getPrice());
			en_id = orderEntity.getEnvelopes().get(0).getId();
		} else {
			tv_red.setText("0元");
			red_money = 0;
		}
		countMoney();
	}

	/**
	 * Toggling either the points or the envelope checkbox recomputes the total.
	 */
	CompoundButton.OnCheckedChangeListener CbListener = new CompoundButton.OnCheckedChangeListener() {

		@Override
		public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
			switch (buttonView.getId()) {
			case R.id.cb_order_jifen:
				countMoney();
				break;
			case R.id.cb_order_hongbao:
				hongbaoCb.isChecked();
				countMoney();
				break;
			}
		}
	};

	/** 合计金额 **/
	private void countMoney() {
		// Before the preview loads there is nothing to total.
		if (orderEntity == null) {
			return;
		}
		if (hongbaoCb.isChecked()) {
			// Example: a price of "30.00" and 2 units give 60, and with a 5 yuan envelope checked
			// money becomes 55.
			money = FloatUtil.getFloat(Float.parseFloat(orderEntity.getGoods_info().getGoods_price())
					* orderEntity.getGoods_info().getGoods_num()) - red_money;
		} else {
			money = FloatUtil.getFloat(Float.parseFloat(orderEntity.getGoods_info().getGoods_price())
					* orderEntity.getGoods_info().getGoods_num());
		}
		// Converts yuan to points at 100 per yuan, so 55 yuan asks for 5500 points; a negative
		// result becomes 0.
		integral = (int) (money * 100);
		if (integral < 0) {
			integral = 0;
		}
		// 积分抵扣最多 2000 积分（20 元）
		if (integral < orderEntity.getIntegral() && integral <= 2000) {
			// If the wanted points are below the balance and at most 2000, they are used in full;
			// for example, 1500 points take 15 yuan off.
			integral_money = integral / 100f;
		} else if (integral < orderEntity.getIntegral() && integral > 2000) {
			integral = 2000;
			integral_money = 20;
		} else if (integral > orderEntity.getIntegral() && orderEntity.getIntegral() > 2000) {
			// Example: 5500 wanted points with a balance of 10000 are capped at 2000, so money 55
			// drops to 35.
			integral = 2000;
			integral_money = 20;
		} else if (integral > orderEntity.getIntegral() && orderEntity.getIntegral() < 2000) {
			// With a balance under 2000 the whole balance is used; for example, 800 points take 8
			// yuan off.
			integral = orderEntity.getIntegral();
			integral_money = integral / 100f;
		}
		// When the wanted points equal the balance, or the balance is exactly 2000 and below them,
		// no branch above runs, and integral_money keeps its value from the previous call. Points
		// are deducted only while the box is checked.
		if (jifenCb.isChecked()) {
			if (money > 0) {
				money -= integral_money;
			} else {
				// A total already at or below zero, such as when an envelope is worth more than
				// the goods, uses no points.
				money = 0;
				integral = 0;
			}
		}
		// Clamping keeps the shown and submitted total from going negative.
		if (money < 0) {
			money = 0;
		}
		tv_intergal.setText(integral + "积分");
		tv_money.setText(FloatUtil.getFloat(money) + "元");
	}

	@OnClick({ R.id.rl_red, R.id.rb_1, R.id.rb_2, R.id.rb_3, R.id.btn_confirm })
	public void onRbClick(View view) {
		switch (view.getId()) {
		case R.id.rl_red:
			// Opens envelope selection; the pick comes back through onActivityResult with request
			// code 101.
			Intent intent = new Intent(this, WoDeHongBaoActivity.class);
			intent.putExtra("type", 101);
			startActivityForResult(intent, 101);
			break;
		case R.id.rb_1:
			rb_1.setChecked(true);
			rb_2.setChecked(false);
			rb_3.setChecked(false);
			pay_method = 1;
			break;
		case R.id.rb_2:
			rb_1.setChecked(false);
			rb_2.setChecked(true);
			rb_3.setChecked(false);
			pay_method = 2;
			break;
		case R.id.rb_3:
			rb_1.setChecked(false);
			rb_2.setChecked(false);
			rb_3.setChecked(true);
			pay_method = 3;
			break;
		case R.id.btn_confirm:
			confirmOrder();
			break;
		}
	}

	/** 确认订单 **/
	private void confirmOrder() {
		// The order is placed only after a payment method is chosen and the preview has loaded.
		if (pay_method == 0) {
			Toast.makeText(OptimalConfirmationOrderActivity.this, "请选择支付方式", Toast.LENGTH_SHORT).show();
		} else if (orderEntity != null) {
			UtilHttp.sendPost("https://app.shop.example/app/order_done", 1, this);
		}

	}

	private int getPayMethod(String payName) {
		// Returns the id of the last pay-list entry whose name equals payName, or 0 when none
		// matches.
		int pay = 0;
		for (int i = 0; i < orderEntity.getPay_list().size(); i++) {
			if (payName.equals(orderEntity.getPay_list().get(i).getLi_name())) {
				pay = orderEntity.getPay_list().get(i).getId();
			}
		}
		return pay;
	}

	@Override
	public boolean onActionBarClickListener(int function) {
		if (function == AimActionBar.FUNCTION_BUTTON_LEFT) {
			onBackPressed();
		}
		// Returns false after the left button and after any other button.
		return false;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == 101 && resultCode == Activity.RESULT_OK) {
			// The envelope price arrives as an int extra, so red_money holds a whole-yuan value,
			// and countMoney applies it only if the envelope box is checked.
			red_money = data.getIntExtra("price", 0);
			en_id = data.getIntExtra("en_id", 0);
			tv_red.setText(red_money + "元");
			countMoney();
		} else if (requestCode == 102 && resultCode == Activity.RESULT_OK) {
			// Forwards the success screen's result to this activity's caller before leaving.
			setResult(resultCode, data);
			onBackPressed();
		}
	}

	@Override
	public void onAlipayPay(int payresult) {
		// Only result 200 marks the order paid; other results leave the order as it is.
		switch (payresult) {
		case 200:
			updateOrderState();
			break;
		}
	}

	private void updateOrderState() {
		UtilHttp.sendPost("https://app.shop.example/app/update_order", 2, this);
	}

	@Override
	public void onReq(BaseReq req) {
		LogUtils.e(" basereq openId:" + req.openId + "\ntransaction:" + req.transaction);
		// Shows the request's openId and transaction to the user as well as logging them.
		Toast.makeText(getApplicationContext(), " basereq openId:" + req.openId + "\ntransaction:" + req.transaction,
				Toast.LENGTH_LONG).show();
		Log.i("xixihaha", "basereq openId:" + req.openId + "\ntransaction:" + req.transaction);
	}

	@Override
	public void onResp(BaseResp resp) {
		// 5: 微信支付结果
		if (resp.getType() == 5) {
			// Shows the WeChat error text; none of the errCode branches takes any further action.
			Toast.makeText(this, resp.errStr, Toast.LENGTH_SHORT).show();
			switch (resp.errCode) {
			case BaseResp.ErrCode.ERR_OK:
				break;
			case BaseResp.ErrCode.ERR_USER_CANCEL:
				break;
			case BaseResp.ErrCode.ERR_COMM:
				break;
			default:
				break;
			}
		}
	}
}
