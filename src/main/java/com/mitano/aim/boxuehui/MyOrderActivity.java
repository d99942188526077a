/*
 * Lists the signed-in user's orders under four tabs, pages through them, and handles deleting,
 * refunding and paying for them. Each request goes through UtilHttp.sendPost with a flag from 0 to
 * 5, and that same number selects the branch in onParams that builds the body and the branch in
 * onSuccess that handles the reply. entities is the list shared with OrderAdapter, and lastdownId
 * is the paging cursor. A successful delete, refund or order-state update clears the list and
 * reloads the first page of the current tab. An Alipay result of 200 or a WeChat ERR_OK response
 * leads to update_order (flag 4).
 */
package com.mitano.aim.boxuehui;

import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.TextView;
import android.widget.Toast;

import com.dormerex.app.AppConst;
import com.dormerex.base.OwnMultiApplyListViewActivity;
import com.dormerex.http.HttpCallback;
import com.dormerex.http.UtilHttp;
import com.dormerex.http.UtilJson2RequestParams;
import com.dormerex.view.actionbar.AimActionBar;
import com.dormerex.view.listview.AimUpDownListView;
import com.mitano.aim.boxuehui.adapter.OrderAdapter;
import com.mitano.aim.boxuehui.alipay.OnAlipayPay;
import com.mitano.aim.boxuehui.alipay.OnAlipayPayInterface;
import com.mitano.aim.boxuehui.item.OrderEntity;
import com.mitano.aim.boxuehui.utils.SharedPreferencesUtil;
import com.mitano.aim.boxuehui.wx.Constants;
import com.mitano.aim.boxuehui.wx.WXPayUtil;
import com.mitano.aim.boxuehui.wxapi.OptimalConfirmationOrderActivity;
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

@ContentView(R.layout.activity_my_order)
public class MyOrderActivity extends OwnMultiApplyListViewActivity implements
		HttpCallback, AimActionBar.OnActionBarClickListerner, OnAlipayPayInterface,IWXAPIEventHandler {
	@ViewInject(R.id.actionBar)
	private AimActionBar actionBar;
	@ViewInject(R.id.listView)
	private AimUpDownListView mListView;
	private Gson gson;
	/**
	 * This is the same list object given to OrderAdapter, so clearing or filling it changes the
	 * rows once the adapter is notified.
	 */
	private ArrayList<OrderEntity> entities;
	private OrderAdapter adapter;
	private HashMap<String, Object> hashMap;// 参数
	private SharedPreferencesUtil spUtil;
	/**
	 * Decides whether a list reply stops the pull-refresh indicator or the load-more indicator.
	 */
	private boolean isRefresh = true;
	// 0-全部 1-待付款 2-付款后 3-退款
	private int r_id = 0;
	/**
	 * "0" requests the first page; otherwise it holds the order id of the last loaded row.
	 */
	private String lastdownId = "0";
	@ViewInject(R.id.bn_delete)
	private Button btn_delate;
	/**
	 * Comma-joined ids that deleteOrders sets before it sends flag 2.
	 */
	private String order_ids = "";
	private ArrayList<TextView> textViews;
	private ArrayList<ImageView> imageViews;
	/**
	 * Set by refundOrder, pay and wxPay before posting, because onParams reads them only when the
	 * request is built.
	 */
	private String refund_order_id;
	private String order_id, pay_order;
	private OnAlipayPay onAlipayPay;
	private WXPayUtil wxPayUtil;
	private IWXAPI iwxapi;

	@Override
	public RequestParams onParams(int paramFlag) {
		// Flags 0 and 1 send the same fields and differ only in the lastdownId value set before
		// posting.
		hashMap = new HashMap<String, Object>();
		switch (paramFlag) {
		case 0:
		case 1:
			hashMap.put("uid", spUtil.getUid());
			hashMap.put("lastdownid", lastdownId);
			hashMap.put("r_id", r_id);
			break;
		case 2:
			hashMap.put("order_ids", order_ids);
			break;
		case 3:
			hashMap.put("order_id", refund_order_id);
			break;

		case 4:
			hashMap.put("uid", spUtil.getUid());
			hashMap.put("order_id", order_id);
			break;
		case 5:
			hashMap.put("uid", spUtil.getUid());
			hashMap.put("order_id", pay_order);
			break;
		default:
			break;
		}
		return UtilJson2RequestParams.getRequestParams(hashMap);
	}

	@Override
	public void onSuccess(String result, int callbackflag) {
		LogUtils.i(result);
		Log.i("xixihaha", result);
		if (StringUtils.isNotEmpty(result)) {
			switch (callbackflag) {
			case 0:
			case 1:
				ArrayList<OrderEntity> data = gson.fromJson(result,
						new TypeToken<ArrayList<OrderEntity>>() {
						}.getType());
				// Rows are appended, so every first-page request is preceded by entities.clear().
				entities.addAll(data);
				adapter.setR_id(r_id);
				adapter.notifyDataSetChanged();
				if (isRefresh) {
					mListView.stopPullRefresh();
				} else {
					mListView.stopLoadMore();
				}
				// A short page turns load-more off: if AppConst.PAGE_SIZE is 10, a reply of 7
				// orders disables it, while 10 keeps it on.
				mListView.setLoadMoreEnable(data.size() >= AppConst.PAGE_SIZE);
				break;
			case 2:
				try {
					JSONObject jsonObject = new JSONObject(result);
					int state = jsonObject.optInt("state");
					// getString throws when "errormess" is absent, which skips both the toast and
					// the reload below.
					String msg = jsonObject.getString("errormess");
					Toast.makeText(MyOrderActivity.this, msg,
							Toast.LENGTH_SHORT).show();
					if (state == 1) {
						entities.clear();
						// Clears every checked flag so that the reloaded rows at those positions
						// do not come back selected.
						for (int i = 0; i < adapter.getChecked().size(); i++) {
							if (adapter.getChecked().get(i)) {
								adapter.getChecked().put(i, false);
							}
						}
					}
					// deleted or refused, the list cleared for the delete is loaded again from the first page
					lastdownId = "0";
					UtilHttp.sendPost("https://app.shop-orders.example/app/my_order_list", 0, this);
				} catch (JSONException e) {
					e.printStackTrace();
				}
				break;
			case 3:
				try {
					JSONObject jsonObject = new JSONObject(result);
					int state = jsonObject.optInt("state");
					// The refund reply is read from "state" and "message", and the list reloads
					// only when state is 1.
					String msg = jsonObject.getString("message");
					Toast.makeText(MyOrderActivity.this, msg,
							Toast.LENGTH_SHORT).show();
					if (state == 1) {
						entities.clear();
						lastdownId = "0";
						UtilHttp.sendPost("https://app.shop-orders.example/app/my_order_list", 0, this);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
				break;
			case 4:
				try {
					JSONObject jsonObject = new JSONObject(result);
					// The update reply uses "status", and optString yields an empty toast rather
					// than an exception when "message" is absent.
					int status = jsonObject.optInt("status");
					String msg = jsonObject.optString("message");
					Toast.makeText(MyOrderActivity.this, msg,
							Toast.LENGTH_SHORT).show();
					if (status == 1) {
						entities.clear();
						lastdownId="0";
						UtilHttp.sendPost("https://app.shop-orders.example/app/my_order_list",0,this);
					}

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
					if (jb.optInt("status") == 1) {
						String prepay_id=jb.optString("prepay_id");
						jb.optString("appid");
						String partnerid = jb.optString("partnerid");
						String noncestr = jb.optString("noncestr");
						String timeStamp = jb.optString("timeStamp");
						String sign = jb.optString("sign");
						if (StringUtils.isNotEmpty(prepay_id)) {
							// The prepay values are stored in static fields of WXPayUtil and in
							// Constants.MCH_ID before onWXPay is called; an empty prepay_id skips
							// payment.
							Constants.MCH_ID = partnerid;
							WXPayUtil.nonceStr = noncestr;
							WXPayUtil.prepay_id = prepay_id;
							WXPayUtil.sign = sign;
							WXPayUtil.timestamp = timeStamp;
							wxPayUtil.onWXPay();
						} else {
							Toast.makeText(MyOrderActivity.this,
									"请重新获取prepay_id", Toast.LENGTH_SHORT).show();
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

	@Override
	public void init() {
		actionBar.setOnActionBarClickListerner(this);
		gson = new Gson();
		spUtil = new SharedPreferencesUtil(this);
		entities = new ArrayList<OrderEntity>();
		adapter = new OrderAdapter(MyOrderActivity.this, entities);
		mListView.setAdapter(adapter);
		textViews = new ArrayList<TextView>();
		imageViews = new ArrayList<ImageView>();
		onAlipayPay = new OnAlipayPay(this);
		onAlipayPay.setOnAlipayPayInterface(this);
		wxPayUtil=new WXPayUtil(this);
		// The launching intent is handed to the WeChat API with this activity as handler, and
		// onNewIntent does the same for later intents.
		iwxapi = WXAPIFactory.createWXAPI(this, Constants.APP_ID);
		iwxapi.handleIntent(getIntent(), this);
		// The text views and image views are added in the same tab order, 0 to 3, matching r_id,
		// because changeTab pairs them by index.
		textViews.add((TextView) findViewById(R.id.tv_order_all));
		textViews.add((TextView) findViewById(R.id.tv_order_undeal));
		textViews.add((TextView) findViewById(R.id.tv_order_deal));
		textViews.add((TextView) findViewById(R.id.tv_order_tui));
		imageViews.add((ImageView) findViewById(R.id.iv_my_order_1));
		imageViews.add((ImageView) findViewById(R.id.iv_my_order_2));
		imageViews.add((ImageView) findViewById(R.id.iv_my_order_3));
		imageViews.add((ImageView) findViewById(R.id.iv_my_order_4));
		UtilHttp.sendPost("https://app.shop-orders.example/app/my_order_list", 0, this);
	}

	@OnClick({ R.id.tv_order_all, R.id.tv_order_undeal, R.id.tv_order_deal,
			R.id.tv_order_tui, R.id.bn_delete })
	public void onItemClick(View view) {
		// The cursor is reset for every click here, including the delete button.
		lastdownId = "0";
		switch (view.getId()) {
		case R.id.bn_delete:// 删除订单
			deleteOrders();
			break;
		case R.id.tv_order_all:// 全部
			// r_id is assigned before updateDelete runs because updateDelete switches on it; the
			// first page of the new tab is then requested.
			entities.clear();
			changeTab(0);
			r_id = 0;
			updateDelete();
			UtilHttp.sendPost("https://app.shop-orders.example/app/my_order_list", 0, this);
			break;
		case R.id.tv_order_undeal:// 待付款
			entities.clear();
			changeTab(1);
			r_id = 1;
			updateDelete();
			UtilHttp.sendPost("https://app.shop-orders.example/app/my_order_list", 0, this);
			break;
		case R.id.tv_order_deal:// 付款后
			entities.clear();
			changeTab(2);
			r_id = 2;
			updateDelete();
			UtilHttp.sendPost("https://app.shop-orders.example/app/my_order_list", 0, this);
			break;
		case R.id.tv_order_tui:// 退款
			entities.clear();
			changeTab(3);
			r_id = 3;
			updateDelete();
			UtilHttp.sendPost("https://app.shop-orders.example/app/my_order_list", 0, this);
			break;
		default:
			break;
		}
	}
     
	/**
	 * Whenever the activity returns from being stopped, the current tab is reloaded from its first
	 * page.
	 */
	@Override
	protected void onRestart() {
		super.onRestart();
		lastdownId="0";
		entities.clear();
		updateDelete();
		UtilHttp.sendPost("https://app.shop-orders.example/app/my_order_list", 0, this);
	}
	
	/**
	 * Highlights tab i and hides the others' markers; for i = 2, the third label takes
	 * action_bar_bg_color and its image shows, while the rest turn black and invisible.
	 */
	private void changeTab(int i) {
		for (int j = 0; j < textViews.size(); j++) {
			if (i == j) {
				textViews.get(j).setTextColor(
						getResources().getColor(R.color.action_bar_bg_color));
				imageViews.get(j).setVisibility(View.VISIBLE);
			} else {
				textViews.get(j).setTextColor(
						getResources().getColor(R.color.black));
				imageViews.get(j).setVisibility(View.INVISIBLE);
			}
		}
	}

	@Override
	public void onLoadMore(AimUpDownListView list) {
		isRefresh = false;
		mListView.setLoadMoreEnable(true);
		// The cursor becomes the id of the last loaded order, so entities must not be empty here;
		// flag 1 makes the reply stop the load-more indicator.
		lastdownId = entities.get(entities.size() - 1).getOrder_id();
		UtilHttp.sendPost("https://app.shop-orders.example/app/my_order_list", 1, this);
	}

	@Override
	public void onPullDownRefresh(AimUpDownListView list) {
		// Restarts from the first page with flag 0, so the reply stops the pull-refresh indicator.
		entities.clear();
		isRefresh = true;
		lastdownId = "0";
		mListView.setPullRefreshEnable(true);
		UtilHttp.sendPost("https://app.shop-orders.example/app/my_order_list", 0, this);
	}

	@Override
	public AimUpDownListView getListview() {
		return mListView;
	}

	@Override
	public ListAdapter getListViewAdapter() {
		return adapter;
	}

	@Override
	public int getListviewMode() {
		return FLAG_LISTVIEW_BOTN;
	}

	/**
	 * One delete-mode flag per tab, with r_id 0 to 3 mapping to ishow_1 to ishow_4, so each tab
	 * keeps its own mode when the user switches tabs.
	 */
	private boolean ishow_1 = false, ishow_2 = false, ishow_3 = false,
			ishow_4 = false;

	@Override
	public boolean onActionBarClickListener(int function) {
		switch (function) {
		case AimActionBar.FUNCTION_BUTTON_LEFT:
			onBackPressed();
			break;
		case AimActionBar.FUNCTION_BUTTON_RIGHT:// toggles delete mode for the current tab
			switch (r_id) {
			case 0:
				ishow_1 = !ishow_1;
				break;
			case 1:
				ishow_2 = !ishow_2;
				break;
			case 2:
				ishow_3 = !ishow_3;
				break;
			case 3:
				ishow_4 = !ishow_4;
				break;
			}
			updateDelete();
			break;

		default:
			break;
		}
		return false;
	}

	/**
	 * Passes the current tab's flag to the adapter and shows the delete button only while that
	 * flag is on; an r_id outside 0 to 3 changes nothing.
	 */
	private void updateDelete() {
		switch (r_id) {
		case 0:
			adapter.setShow(ishow_1);
			adapter.notifyDataSetChanged();
			if (ishow_1) {
				btn_delate.setVisibility(View.VISIBLE);
			} else {
				btn_delate.setVisibility(View.GONE);
			}
			break;
		case 1:
			adapter.setShow(ishow_2);
			adapter.notifyDataSetChanged();
			if (ishow_2) {
				btn_delate.setVisibility(View.VISIBLE);
			} else {
				btn_delate.setVisibility(View.GONE);
			}
			break;
		case 2:
			adapter.setShow(ishow_3);
			adapter.notifyDataSetChanged();
			if (ishow_3) {
				btn_delate.setVisibility(View.VISIBLE);
			} else {
				btn_delate.setVisibility(View.GONE);
			}
			break;
		case 3:
			adapter.setShow(ishow_4);
			adapter.notifyDataSetChanged();
			if (ishow_4) {
				btn_delate.setVisibility(View.VISIBLE);
			} else {
				btn_delate.setVisibility(View.GONE);
			}
			break;
		}
	}

	private void deleteOrders() {
		// The ids are gathered before entities is cleared, because getOrders looks up rows by
		// position in entities.
		order_ids = getOrders();
		if (StringUtils.isEmpty(order_ids)) {
			Toast.makeText(MyOrderActivity.this, "您没有可删除的订单",
					Toast.LENGTH_SHORT).show();
		} else {
			entities.clear();
			adapter.notifyDataSetChanged();
			UtilHttp.sendPost("https://app.shop-orders.example/app/my_order_del", 2, this);
		}
	}

	/**
	 * Position i in the adapter's checked map corresponds to entities.get(i); if rows 0 and 2 are
	 * checked with ids 11 and 15, the result is "11,15" once the trailing comma is cut. With
	 * nothing checked it returns null, which StringUtils.isEmpty treats as empty.
	 */
	private String getOrders() {
		StringBuffer sb = new StringBuffer();
		Log.i("xixihaha", adapter.getChecked().size() + "");
		for (int i = 0; i < adapter.getChecked().size(); i++) {
			if (adapter.getChecked().get(i)) {
				sb.append(entities.get(i).getOrder_id()).append(",");
			}
		}
		String str = null;
		if (sb.length() != 0) {
			str = sb.toString().substring(0, sb.toString().length() - 1);
			LogUtils.i("   "+str);
		}
		return str;
	}

	public void refundOrder(String order_id) {
		// Stores the id that onParams sends for flag 3.
		refund_order_id = order_id;
		UtilHttp.sendPost("https://app.shop-orders.example/app/my_refund", 3, this);
	}

	public void pay(String name, String order_id, String total) {
		// Stores the id that update_order (flag 4) sends once Alipay reports a result of 200.
		this.order_id = order_id;
		onAlipayPay.pay(name, order_id, total);
	}

	@Override
	public void onAlipayPay(int payresult) {
		// Only a result of 200 updates the order; any other result is ignored.
		switch (payresult) {
		case 200:
			updateOrderState();
			break;

		default:
			break;
		}
	}

	public void wxPay(String pay_ordre) {
		// Flag 5 asks the server for the WeChat prepay parameters that onSuccess passes to
		// WXPayUtil.
		pay_order = pay_ordre;
		OptimalConfirmationOrderActivity.order_id = pay_ordre; // the order WXPayEntryActivity marks paid
		UtilHttp.sendPost("https://app.shop-orders.example/app/order_list_done",5,this);
	}
	
	private void updateOrderState() {
		UtilHttp.sendPost("https://app.shop-orders.example/app/update_order", 4, this);
	}

	@Override
	public void onReq(BaseReq req) {
		
	}

	@Override
	public void onResp(BaseResp baseResp) {
		// 5: WeChat pay response
		if(baseResp.getType()==5){
			Toast.makeText(MyOrderActivity.this, baseResp.errStr, Toast.LENGTH_SHORT).show();
			// The toast shows errStr for every pay response, but only ERR_OK goes on to update the
			// order.
			switch (baseResp.errCode) {
			case BaseResp.ErrCode.ERR_OK:
				updateOrderState();
				break;

			default:
				break;
			}
		}
	}
	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// setIntent makes getIntent return the newest intent before the WeChat API handles it, and
		// that handling may call onResp.
		setIntent(intent);
		iwxapi.handleIntent(intent, this);
	}
}
