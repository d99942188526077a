/*
 * Shows the result of a completed payment. It reads an order-success object from the launching
 * Intent, turns it into a one-row list shown through the adapter, and writes a message with the
 * points earned and the bill code into two text views. init must run before update, because update
 * reads the entity that init stores. Two buttons leave the screen: one opens the coupons screen
 * and returns RESULT_OK to the caller, and the other opens the main screen.
 */
package com.mitano.aim.boxuehui;

import android.content.Intent;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.TextView;

import com.dormerex.base.OwnApplyActivity;
import com.dormerex.view.ScrollListView;
import com.dormerex.view.actionbar.AimActionBar;
import com.mitano.aim.boxuehui.adapter.OptimalSuccessOrderAdapter;
import com.mitano.aim.boxuehui.item.OptimalSuccessOrderEntity;
import com.mitano.aim.boxuehui.item.OrderSuccessEntity;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import java.util.ArrayList;

@ContentView(R.layout.activity_optimal_success_order)
public class OptimalSuccessOrderActivity extends OwnApplyActivity implements AimActionBar.OnActionBarClickListerner {
	
	@ViewInject(R.id.actionBar) private AimActionBar actionBar;
	@ViewInject(R.id.listView) private ScrollListView mListView;
	@ViewInject(R.id.tv_code) private TextView tv_code;
	@ViewInject(R.id.tv_message) private TextView tv_message;
	
	private ArrayList<OptimalSuccessOrderEntity> entities;
	private OptimalSuccessOrderAdapter adapter;
	/**
	 * Set from the "obj" Intent extra in init and read again in update, so the launching Intent is
	 * expected to carry an OrderSuccessEntity under that key.
	 */
	private OrderSuccessEntity orderSuccessEntity;
	
	@Override
	public RequestParams onParams(int paramFlag) {
		// This screen builds no request parameters of its own.
		return null;
	}

	@Override
	public void onSuccess(String result, int callbackflag) {
		
	}

	@Override
	public void init() {
		orderSuccessEntity = (OrderSuccessEntity) this.getIntent().getSerializableExtra("obj");
		actionBar.setOnActionBarClickListerner(this);
		entities = new ArrayList<OptimalSuccessOrderEntity>();
		// The list holds exactly one entry built from three copied fields; the order id is stored
		// as the entry's order_num.
		OptimalSuccessOrderEntity optimal = new OptimalSuccessOrderEntity();
		optimal.setGoods_name(orderSuccessEntity.getGoods_name());
		optimal.setOrder_time(orderSuccessEntity.getOrder_time());
		optimal.setOrder_num(orderSuccessEntity.getOrder_id());
		entities.add(optimal);
		adapter = new OptimalSuccessOrderAdapter(this, entities);
		mListView.setAdapter(adapter);
		
		update();
	}
	
	private void update(){
		// The message is plain text, then the integral with "点" in red, then plain "积分"; for an
		// integral of 20 it reads "支付成功，获得20点积分" with only "20点" coloured.
		SpannableStringBuilder ssBuilder = new SpannableStringBuilder();
		ssBuilder.append("支付成功，获得");
		SpannableString spanIntegral = new SpannableString(orderSuccessEntity.getIntegral() + "点");
		// EXCLUSIVE_EXCLUSIVE keeps the red span from spreading onto the "积分" text appended right
		// after it.
		spanIntegral.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.red)), 0, spanIntegral.length(),Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		ssBuilder.append(spanIntegral);
		ssBuilder.append("积分");
		tv_message.setText(ssBuilder);
		tv_code.setText(orderSuccessEntity.getBills_code());
	}

	@Override
	public boolean onActionBarClickListener(int function) {
		// No action-bar function is handled here; every click returns false.
		return false;
	}

	@OnClick({R.id.btn_success_1,R.id.btn_success_2})
	public void onClick(View view){
		switch (view.getId()) {
		case R.id.btn_success_1:
			startActivity(new Intent(this, MyCouponsActivity.class));
			// setResult runs before finish so the caller receives RESULT_OK with an empty Intent.
			Intent intent0 = new Intent();
			setResult(RESULT_OK,intent0);
			finish();			
			break;
		case R.id.btn_success_2:
			// No result is set on this path, so a caller waiting for a result gets Android's
			// default RESULT_CANCELED.
			Intent intent = new Intent(getApplicationContext(),MainActivity.class);
			startActivity(intent);
			finish();
			break;
		default:
			break;
		}
	}
}
