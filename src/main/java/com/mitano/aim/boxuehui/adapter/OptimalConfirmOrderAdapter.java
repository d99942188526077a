/*
 * Adapter that lists the goods of an order being confirmed, one row per item with name, unit
 * price, quantity and line total.
 */
package com.mitano.aim.boxuehui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dormerex.base.BaseListAdapter;
import com.mitano.aim.boxuehui.R;
import com.mitano.aim.boxuehui.item.Good;

import java.util.List;

/**
 * 确认订单的商品：名称、单价、数量、合计
 */
public class OptimalConfirmOrderAdapter extends BaseListAdapter<Good> {

	public OptimalConfirmOrderAdapter(Context context, List<Good> items) {
		super(context, items);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = m_inflater.inflate(R.layout.list_item_optimal_confirm_order, null);
		}
		// Values are shown as stored, only prefixed: a price of 12.5 and a quantity of 2 appear as
		// "￥12.5" and "x2". The total comes from the item and is not recomputed here.
		Good good = m_items.get(position);
		((TextView) convertView.findViewById(R.id.tv_name)).setText(good.getGoods_name());
		((TextView) convertView.findViewById(R.id.tv_curprice)).setText("￥" + good.getGoods_price());
		((TextView) convertView.findViewById(R.id.tv__num)).setText("x" + good.getGoods_num());
		((TextView) convertView.findViewById(R.id.tv_totalprice)).setText("￥" + good.getGoods_total());
		return convertView;
	}

}
