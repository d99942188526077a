/*
 * Binds a list of Cate objects to rows that each show one name. The row whose position equals the
 * index set through setSelectPosition gets the gray2 background, and every other row is white.
 * Each row's views are injected once into a Holder and reused when the view is recycled.
 */
package com.mitano.aim.boxuehui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.mitano.aim.boxuehui.R;
import com.mitano.aim.boxuehui.item.Cate;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.util.LogUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.ArrayList;

import org.apache.commons.lang3.StringUtils;

public class CateAdapter extends BaseAdapter {

	private ArrayList<Cate> list;
	private Context mContext;
	private LayoutInflater inflater;
	/**
	 * Set to -1 by the constructor, so no row is highlighted until setSelectPosition is called.
	 */
	private int index = 0;

	public CateAdapter(Context context, ArrayList<Cate> list) {
		mContext = context;
		this.list = list;
		index = -1;
		inflater = LayoutInflater.from(context);
	}
	
	/**
	 * Only stores the index and does not redraw; the caller has to trigger a refresh for the
	 * highlight to move.
	 */
	public void setSelectPosition(int indext) {
		LogUtils.e(""+indext);
		index = indext;
	}

	static class Holder {
		@ViewInject(R.id.tv_cate_name_item)
		private TextView tv_name;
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
		// Returns 0 for every position.
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Holder holder = null;
		// Inflates and injects only when no recycled view is given; otherwise the holder is read
		// from the tag.
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.list_item_cate_item, null);
			holder = new Holder();
			ViewUtils.inject(holder, convertView);
			convertView.setTag(holder);
		} else {
			holder = (Holder) convertView.getTag();
		}
		LogUtils.i("   " + index);
		// Both branches set a colour, because a recycled row would otherwise keep its previous
		// background.
		if (index == position) {
			holder.tv_name.setBackgroundColor(mContext.getResources()
					.getColor(R.color.gray2));
		} else {
			holder.tv_name.setBackgroundColor(mContext.getResources()
					.getColor(R.color.white));

		}
		// 依次取分类名、本地名、名称中第一个非空的
		if (StringUtils.isNotEmpty(list.get(position).getCat_name())) {
			holder.tv_name.setText(list.get(position).getCat_name());
		}else if(StringUtils.isNotEmpty(list.get(position).getLocal_name())){
			holder.tv_name.setText(list.get(position).getLocal_name());
		} else {
			holder.tv_name.setText(list.get(position).getName());
		}

		return convertView;
	}

}
