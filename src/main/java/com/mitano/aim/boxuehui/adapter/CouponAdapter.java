/*
 * Binds CouponEntity objects to rows showing name, count, total, end date and a picture loaded
 * through BitmapUtils. getView inflates a fresh row on every call, so the Holder is only used
 * within that call. getItem returns null for every position.
 */
package com.mitano.aim.boxuehui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.mitano.aim.boxuehui.R;
import com.mitano.aim.boxuehui.item.CouponEntity;
import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.ArrayList;

public class CouponAdapter extends BaseAdapter {
	
	private ArrayList<CouponEntity> entities;
	private LayoutInflater inflater;
	private BitmapUtils bitmapUtils;
	
	static class Holder{
		@ViewInject(R.id.tv_coupon_name)
		private TextView tv_name;
		@ViewInject(R.id.tv_coupon_num)
		private TextView tv_num;
		@ViewInject(R.id.tv_coupon_total)
		private TextView tv_total;
		@ViewInject(R.id.tv_coupon_time)
		private TextView tv_time;
		@ViewInject(R.id.iv_coupon)
		private ImageView imageView;
	}
	public CouponAdapter(Context context,ArrayList<CouponEntity> entities) {
		inflater = LayoutInflater.from(context);
		bitmapUtils = new BitmapUtils(context);
		this.entities = entities;
	}
	
	@Override
	public int getCount() {
		return entities.size();
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View view, ViewGroup parent) {
		// The view passed in is not reused; a new row is inflated every time.
		view = inflater.inflate(R.layout.list_item_coupons, null);
		Holder holder = new Holder();
		ViewUtils.inject(holder, view);
		view.setTag(holder);
		holder.tv_name.setText(entities.get(position).getGoods_name());
		// Appending "" turns the value into a String, so setText gets text.
		holder.tv_num.setText(entities.get(position).getGoods_num()+"");
		// The currency sign goes after the amount; for example, 30 is shown as "30￥".
		holder.tv_total.setText(entities.get(position).getGoods_amount()+"￥");
		holder.tv_time.setText(entities.get(position).getEnd_date());
		bitmapUtils.display(holder.imageView, entities.get(position).getGoods_pic());
		return view;
	}
}
