/*
 * Shows the cart for one good and submits it. init reads the good id and posts to shop_cart with
 * flag 0. onSuccess then fills the item list, passes the total to the adapter and shows the masked
 * phone number. The submit button posts flag 1 to edit_cart with the first cart entry and the
 * adapter's quantity, and a status of 1 opens the confirmation screen. Results from confirmation
 * (101) and from the phone change (102) come back through onActivityResult.
 */
package com.mitano.aim.boxuehui;

import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.dormerex.base.OwnApplyActivity;
import com.dormerex.http.UtilHttp;
import com.dormerex.http.UtilJson2RequestParams;
import com.dormerex.view.ScrollListView;
import com.dormerex.view.actionbar.AimActionBar;
import com.mitano.aim.boxuehui.adapter.OptimalSubmitOrderAdapter;
import com.mitano.aim.boxuehui.item.OptimalSubmitOrderEntity;
import com.mitano.aim.boxuehui.item.OptimalSubmitOrderGoodEntity;
import com.mitano.aim.boxuehui.utils.SharedPreferencesUtil;
import com.mitano.aim.boxuehui.wxapi.OptimalConfirmationOrderActivity;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.util.LogUtils;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import java.util.ArrayList;
import java.util.HashMap;

import org.apache.commons.lang3.StringUtils;
import org.json.JSONException;
import org.json.JSONObject;

@ContentView (R.layout.activity_optimal_submit_order)
public class OptimalSubmitOrderActivity extends OwnApplyActivity implements AimActionBar.OnActionBarClickListerner {

	@ViewInject (R.id.actionBar)
	private AimActionBar actionBar;
	@ViewInject (R.id.listView)
	private ScrollListView mListView;
	@ViewInject (R.id.tv_phone)
	private TextView tv_phone;
	private ArrayList<OptimalSubmitOrderGoodEntity> entities;
	private OptimalSubmitOrderAdapter adapter;
	private Gson gson;
	private SharedPreferencesUtil spUtil;
	// Id of the good, read from the "cat_id" extra, or 0 when absent. It is sent with the cart
	// request and passed on to confirmation.
	private int good_id;

	@Override
	public RequestParams onParams(int paramFlag) {
		HashMap<String, Object> hashMap = new HashMap<String, Object>();
		switch (paramFlag) {
			case 0:
				hashMap.put("goods_id", good_id);
				hashMap.put("uid", spUtil.getUid());
				break;
			case 1:
				// Only the first cart entry's id is sent. onClick posts this flag only when
				// entities is non-empty, so get(0) has an element.
				hashMap.put("cart_id", entities.get(0).getCart_id());
				hashMap.put("uid", spUtil.getUid());
				// The quantity is read from the adapter rather than from the cart entry.
				hashMap.put("num", adapter.getGood_num());

				break;
		}

		return UtilJson2RequestParams.getRequestParams(hashMap);
	}

	@Override
	public void onSuccess(String result, int callbackflag) {
		LogUtils.i(result);
		Log.i("xixihaha", "哈哈哈哈" + result);
		OptimalSubmitOrderEntity orderEntity;
		JSONObject jsonObject;
		int status;
		Intent intent;
		if (StringUtils.isNotEmpty(result)) {
			switch (callbackflag) {
				case 0:
					orderEntity = gson.fromJson(result, new TypeToken<OptimalSubmitOrderEntity>() {
					}.getType());
					// The cart is replaced, not appended, so a repeated load shows no duplicates.
					entities.clear();
					entities.addAll(orderEntity.getCart());
					adapter.setTotalPrice(orderEntity.getPrice_count());
					adapter.notifyDataSetChanged();
					update(orderEntity.getTel());
					break;
				case 1:
					try {
						jsonObject = new JSONObject(result);
						// optInt returns 0 when status is missing, so only an explicit 1 moves on
						// to confirmation.
						status = jsonObject.optInt("status");
						jsonObject.optString("message");
						if (status == 1) {

							intent = new Intent(this, OptimalConfirmationOrderActivity.class);
							intent.putExtra("goods_id", good_id);
							startActivityForResult(intent, 101);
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
		spUtil = new SharedPreferencesUtil(this);
		good_id = getIntent().getIntExtra("cat_id", 0);
		gson = new Gson();
		entities = new ArrayList<OptimalSubmitOrderGoodEntity>();
		entities.clear();
		adapter = new OptimalSubmitOrderAdapter(this, entities);
		mListView.setAdapter(adapter);
		UtilHttp.sendPost("https://app.service.example/app/shop_cart", 0, this);
	}

	// shows the number masked, keeping the first three and the last digits from the eighth on
	private void update(String phone) {
		// For "12345678901" this shows "123****8901". The number needs at least seven characters
		// for the substring calls.
		if (StringUtils.isNotEmpty(phone)) {

			tv_phone.setText(phone.subSequence(0, 3) + "****" + phone.substring(7, phone.length()));
		}
	}

	@Override
	public boolean onActionBarClickListener(int function) {
		switch (function) {
			case AimActionBar.FUNCTION_BUTTON_LEFT:
				finish();
				break;

			default:
				break;
		}
		return false;

	}

	@OnClick ( { R.id.rl_change_mobile, R.id.btn_submit })
	public void onClick(View view) {
		switch (view.getId()) {
			case R.id.rl_change_mobile:
				// Request code 102 marks the phone change. Its result carries the new number under
				// "mobile".
				startActivityForResult(new Intent(this, OptimalChangePhoneActivity.class), 102);
				break;
			case R.id.btn_submit:
				if (!entities.isEmpty()) {
					UtilHttp.sendPost("https://app.service.example/app/edit_cart", 1, this);
				}
				break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A successful confirmation is passed on to the activity that started this one, and then
		// this screen closes.
		if (requestCode == 101 && resultCode == RESULT_OK) {
			setResult(resultCode, data);
			onBackPressed();
		} else if (requestCode == 102 && resultCode == RESULT_OK) {
			// The new number is masked and shown the same way as the one from the cart reply.
			String mobile = data.getStringExtra("mobile");
			update(mobile);

		}
	}
}
