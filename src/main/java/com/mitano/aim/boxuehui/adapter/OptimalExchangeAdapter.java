/*
 * Adapter for the discount list. It binds each entry's name, description, current and original
 * price per unit, sold count and picture into a row, and caches the row's views in a Holder.
 */
package com.mitano.aim.boxuehui.adapter;

import android.content.Context;
import android.graphics.Paint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.mitano.aim.boxuehui.R;
import com.mitano.aim.boxuehui.item.OptimalExchangeEntity;
import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.ArrayList;

/**
 * 特惠列表
 */
public class OptimalExchangeAdapter extends BaseAdapter {

	/**
	 * Held by reference, so adding to the caller's list and then calling notifyDataSetChanged
	 * shows the new rows.
	 */
	private ArrayList<OptimalExchangeEntity> list;
	private LayoutInflater inflater;
	private BitmapUtils bitmapUtils;

	public OptimalExchangeAdapter(Context context, ArrayList<OptimalExchangeEntity> list) {
		inflater = LayoutInflater.from(context);
		bitmapUtils = new BitmapUtils(context);
		this.list = list;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Holder holder;
		// A new row has its views looked up once through the Holder's ViewInject ids and stored as
		// the tag; a recycled row reuses that Holder.
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.list_item_optimal_exchange, null);
			holder = new Holder();
			ViewUtils.inject(holder, convertView);
			convertView.setTag(holder);
		} else {
			holder = (Holder) convertView.getTag();
		}
		OptimalExchangeEntity entity = list.get(position);
		holder.tv_name.setText(entity.getCat_name());
		holder.tv_intro.setText(entity.getCat_explain());
		// The current price uses cat_price2 and the struck-through original uses cat_price1, both
		// per unit: a price of 9 with unit kg shows "￥9/kg".
		holder.tv_curprice.setText("￥" + entity.getCat_price2() + "/" + entity.getCat_unit());
		holder.tv_beprice.setText("￥" + entity.getCat_price1() + "/" + entity.getCat_unit());
		// Set on every bind, so the original price is struck through whether the row is new or
		// recycled.
		holder.tv_beprice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
		holder.tv_num.setText("已售" + entity.getSell_num());
		bitmapUtils.display(holder.imageView, entity.getCat_pic());
		return convertView;
	}

	/**
	 * Static, so a holder keeps no reference to the adapter.
	 */
	static class Holder {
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
	}
}
