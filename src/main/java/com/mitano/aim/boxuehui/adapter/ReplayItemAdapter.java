/*
 * Displays topic replies, each with an avatar, author, timestamp and message. It relies on
 * BaseListAdapter for the item list and inflater, and recycles rows through a Holder kept in the
 * view tag.
 */
package com.mitano.aim.boxuehui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.dormerex.base.BaseListAdapter;
import com.mitano.aim.boxuehui.R;
import com.mitano.aim.boxuehui.item.TopicReply;
import com.google.gson.Gson;
import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.List;

public class ReplayItemAdapter extends BaseListAdapter<TopicReply> {

	
	private Gson gson = new Gson();
	private BitmapUtils bu;
	
	public ReplayItemAdapter(Context context, List<TopicReply> items) {
		super(context, items);
		bu = new BitmapUtils(m_context);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A row is inflated and injected only once; later binds take the holder from the tag and
		// overwrite all four fields, so nothing from a previous reply is left behind.
		Holder holder = null;
		if(convertView == null){
			convertView = m_inflater.inflate(R.layout.list_item_replay, null);
			holder = new Holder();
			ViewUtils.inject(holder, convertView);
			convertView.setTag(holder);
		}else{
			holder = (Holder)convertView.getTag();
		}
		// The avatar path from getPic is passed as is, and the dateline is shown as text without
		// formatting.
		bu.display(holder.phone, m_items.get(position).getPic());
		holder.name.setText(m_items.get(position).getAuthor());
		holder.time.setText(m_items.get(position).getDateline());
		holder.content.setText(m_items.get(position).getMessage());
		return convertView;
	}
	
	/**
	 * ViewUtils.inject fills these fields by their ViewInject ids, so each id must exist in
	 * list_item_replay.
	 */
	class Holder{
		@ViewInject(R.id.iv_rp_phone)
		private ImageView phone;
		
		@ViewInject(R.id.tv_rp_name)
		private TextView name;
		
		@ViewInject(R.id.tv_rp_time)
		private TextView time;
		
		@ViewInject(R.id.tv_rp_content)
		private TextView content;
	}

}
