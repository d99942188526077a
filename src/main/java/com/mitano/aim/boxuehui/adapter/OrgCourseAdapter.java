/*
 * Lists an organization's courses, each with name, current price and struck-through former price.
 * Every getView inflates a new row and ignores convertView, then looks up the three text views.
 * Values are read by position from the list given to the constructor.
 */
package com.mitano.aim.boxuehui.adapter;

import android.content.Context;
import android.graphics.Paint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.mitano.aim.boxuehui.R;
import com.mitano.aim.boxuehui.mode.OrgDetailCousreEntity;

import java.util.ArrayList;

public class OrgCourseAdapter extends BaseAdapter {
	private LayoutInflater mInflater;
	private ArrayList<OrgDetailCousreEntity> entities;

	public OrgCourseAdapter(Context mContext,
			ArrayList<OrgDetailCousreEntity> entities) {
		mInflater = LayoutInflater.from(mContext);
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
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = mInflater.inflate(R.layout.list_item_org_detail, null);
		TextView tv_name = (TextView) view.findViewById(R.id.tv_name);
		TextView tv_curprice = (TextView) view.findViewById(R.id.tv_curprice);
		TextView tv_befprice = (TextView) view.findViewById(R.id.tv_beprice);
		tv_name.setText(entities.get(position).getCourse_name());
		// price2 is shown as the current price and price1 as the former one, each with a yuan sign
		// and no number formatting.
		tv_curprice.setText("￥"+entities.get(position).getCourse_price2());
		tv_befprice.setText("￥"+entities.get(position).getCourse_price1());
		// setFlags replaces all of the paint's flags with strike-through only, on a row that is
		// freshly inflated each time.
		tv_befprice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
		return view;
	}

}
