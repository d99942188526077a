/*
 * Adapter that fills the shared single-text row layout with each city's local name for the
 * organisation filter; the category and sort adapters use the same layout.
 */
package com.mitano.aim.boxuehui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dormerex.base.BaseListAdapter;
import com.mitano.aim.boxuehui.R;
import com.mitano.aim.boxuehui.mode.CityEntity;

import java.util.ArrayList;

/**
 * 机构筛选列表：每行一个名称
 */
public class OrgCityAdapter extends BaseListAdapter<CityEntity> {

	public OrgCityAdapter(Context context, ArrayList<CityEntity> items) {
		super(context, items);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A recycled row is reused as it is; only its text is replaced.
		if (convertView == null) {
			convertView = m_inflater.inflate(R.layout.list_item_base_text, null);
		}
		((TextView) convertView.findViewById(R.id.tv_base_text)).setText(m_items.get(position).getLocal_name());
		return convertView;
	}
}
