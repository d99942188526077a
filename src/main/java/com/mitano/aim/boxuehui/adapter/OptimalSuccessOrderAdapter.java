/*
 * Adapter that lists paid orders, each row showing the entity's goods name, order time and order
 * number as strings.
 */
package com.mitano.aim.boxuehui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dormerex.base.BaseListAdapter;
import com.mitano.aim.boxuehui.R;
import com.mitano.aim.boxuehui.item.OptimalSuccessOrderEntity;

import java.util.List;

/**
 * 支付成功的订单：商品名称、下单时间、订单号
 */
public class OptimalSuccessOrderAdapter extends BaseListAdapter<OptimalSuccessOrderEntity> {

	public OptimalSuccessOrderAdapter(Context context, List<OptimalSuccessOrderEntity> items) {
		super(context, items);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = m_inflater.inflate(R.layout.list_item_optimal_success_order, null);
		}
		// No holder is kept, so views are looked up by id on every call, and a recycled row just
		// has its three texts overwritten.
		OptimalSuccessOrderEntity entity = m_items.get(position);
		((TextView) convertView.findViewById(R.id.tv_name)).setText(entity.getGoods_name());
		((TextView) convertView.findViewById(R.id.tv_order_time)).setText(entity.getOrder_time());
		((TextView) convertView.findViewById(R.id.tv_order_num)).setText(entity.getOrder_num());
		return convertView;
	}

}
