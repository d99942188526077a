/*
 * Shows the details of one coupon bill and lets the user call or map its shop. init reads cat_id
 * from the launching intent and posts to bills_info with flag 0. onParams then builds the request
 * body from cat_id. onSuccess parses the reply as a JSON array and keeps only its first element in
 * detailEntity, and update copies that entry's fields into the views. The address and phone clicks
 * use detailEntity, so they do nothing until a non-empty reply has arrived.
 */
package com.mitano.aim.boxuehui;

import android.content.Intent;
import android.net.Uri;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.dormerex.base.OwnApplyActivity;
import com.dormerex.http.UtilHttp;
import com.dormerex.http.UtilJson2RequestParams;
import com.dormerex.view.actionbar.AimActionBar;
import com.mitano.aim.boxuehui.item.CouponDetailEntity;
import com.mitano.aim.boxuehui.mode.NearOrgEntity;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import java.util.ArrayList;
import java.util.HashMap;

import org.apache.commons.lang3.StringUtils;

@ContentView(R.layout.activity_my_coupons_detail)
public class MyCouponsDetailActivity extends OwnApplyActivity implements
		AimActionBar.OnActionBarClickListerner {
	@ViewInject(R.id.iv_coupon)
	private ImageView iv;
	@ViewInject(R.id.tv_coupon_name)
	private TextView tv_name;
	@ViewInject(R.id.tv_coupon_code)
	private TextView tv_code;
	@ViewInject(R.id.tv_detail_business_name)
	private TextView tv_bname;
	@ViewInject(R.id.tv_detail_business_address)
	private TextView tv_address;
	@ViewInject(R.id.tv_detail_business_tel)
	private TextView tv_tel;
	@ViewInject(R.id.tv_coupon_num)
	private TextView tv_num;
	@ViewInject(R.id.tv_coupon_total)
	private TextView tv_tatol;
	@ViewInject(R.id.tv_coupon_time)
	private TextView tv_time;
	@ViewInject(R.id.tv_order_num)
	private TextView tv_order_num;
	@ViewInject(R.id.tv_order_time)
	private TextView tv_order_time;
	@ViewInject(R.id.actionBar)
	private AimActionBar actionBar;
	/**
	 * The parsed reply list; only its first element is ever shown.
	 */
	private ArrayList<CouponDetailEntity> entities;
	/**
	 * Stays null until a reply holds at least one entry, and onViewClick checks this before using
	 * it.
	 */
	private CouponDetailEntity detailEntity;
	private Gson gson;
	private BitmapUtils bu;
	private HashMap<String, Object> hashMap;
	private String cat_id;

	@Override
	public RequestParams onParams(int paramFlag) {
		// A new map is built on each call, so it always carries the cat_id current at request
		// time; init must set cat_id before posting.
		hashMap = new HashMap<String, Object>();
		hashMap.put("cat_id", cat_id);
		return UtilJson2RequestParams.getRequestParams(hashMap);
	}

	@Override
	public void onSuccess(String result, int callbackflag) {
		Log.i("xixihaha", result);
		// An empty reply is ignored, so the views keep their layout defaults.
		if (StringUtils.isNotEmpty(result)) {
			entities = gson.fromJson(
					result,
					new TypeToken<ArrayList<CouponDetailEntity>>() {
					}.getType());
			// A null or empty array leaves detailEntity and the views as they were.
			if (entities != null && entities.size() > 0) {
				detailEntity = entities.get(0);
				update();
			}
		}

	}

	@Override
	public void init() {
		actionBar.setOnActionBarClickListerner(this);
		// cat_id and gson are set before sendPost because onParams and onSuccess read them.
		cat_id = getIntent().getStringExtra("cat_id");
		gson = new Gson();
		bu = new BitmapUtils(getApplicationContext());
		UtilHttp.sendPost("https://app.shop-orders.example/app/bills_info", 0, this);
	}

	private void update() {
		bu.display(iv, detailEntity.getGoods_pic());
		tv_name.setText(detailEntity.getGoods_name());
		// Concatenating an empty string turns the value into a String, so setText gets text rather
		// than a bare number.
		tv_num.setText(detailEntity.getGoods_num() + "");
		// The amount is followed by the yuan sign; an amount of 25 shows as "25￥".
		tv_tatol.setText(detailEntity.getGoods_amount() + "￥");
		tv_time.setText(detailEntity.getEnd_date());
		tv_order_num.setText(detailEntity.getOrder_id());
		tv_order_time.setText(detailEntity.getAdd_date());
		tv_code.setText(detailEntity.getBills_code());
		tv_bname.setText(detailEntity.getShop_name());
		tv_address.setText(detailEntity.getShop_addr());
		tv_tel.setText(detailEntity.getShop_tel());

	}

	@OnClick({ R.id.tv_detail_business_address, R.id.tv_detail_business_tel })
	public void onViewClick(View view) {
		if (detailEntity == null) {
			return;
		}
		switch (view.getId()) {
		case R.id.tv_detail_business_tel:
			Intent callIntent = new Intent();
			callIntent.setAction(Intent.ACTION_CALL);
			// ACTION_CALL places the call at once rather than opening the dialer, and Android only
			// allows it with the CALL_PHONE permission.
			callIntent.setData(Uri.parse("tel:" + detailEntity.getShop_tel()));
			startActivity(callIntent);
			break;
		case R.id.tv_detail_business_address:
			NearOrgEntity obj = new NearOrgEntity();
			Intent intent = new Intent(MyCouponsDetailActivity.this,
					NearMapActivity.class);
			intent.putExtra("type", 101);
			// The coordinates go both as separate extras and, turned into strings, inside the
			// NearOrgEntity passed under "obj".
			intent.putExtra("longtitude", detailEntity.getLongtitude());
			intent.putExtra("latitude", detailEntity.getLatitude());
			obj.setName(detailEntity.getShop_name());
			obj.setLongtitude(detailEntity.getLongtitude() + "");
			obj.setLantitude(detailEntity.getLatitude() + "");
			obj.setCat_image(detailEntity.getCat_image());
			obj.setPic(detailEntity.getShop_pic());
			obj.setMember_id(detailEntity.getShop_id());
			intent.putExtra("obj", obj);
			startActivity(intent);
			break;
		}

	}

	@Override
	public boolean onActionBarClickListener(int function) {
		switch (function) {
		case AimActionBar.FUNCTION_BUTTON_LEFT:
			onBackPressed();
			break;

		default:
			break;
		}
		// Returns false for every function, after handling only the left button.
		return false;
	}

}
