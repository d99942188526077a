/*
 * Adapter for the user's message list. Each row shows the sender's picture, loaded by BitmapUtils,
 * plus the author, message text and time, with the row's views cached in a Holder.
 */
package com.mitano.aim.boxuehui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.dormerex.base.BaseListAdapter;
import com.mitano.aim.boxuehui.R;
import com.mitano.aim.boxuehui.item.MessageEntity;
import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.List;

/**
 * 我的消息列表
 */
public class WoDeXinXiAdapter extends BaseListAdapter<MessageEntity> {

	private BitmapUtils bu;

	public WoDeXinXiAdapter(Context context, List<MessageEntity> items) {
		super(context, items);
		bu = new BitmapUtils(context);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Holder holder;
		if (convertView == null) {
			// Injects the Holder's fields by their ViewInject ids once per new row and keeps the
			// Holder as the tag for reuse.
			convertView = m_inflater.inflate(R.layout.list_item_wode_xiaoxi, null);
			holder = new Holder();
			ViewUtils.inject(holder, convertView);
			convertView.setTag(holder);
		} else {
			holder = (Holder) convertView.getTag();
		}
		MessageEntity entity = m_items.get(position);
		bu.display(holder.photo, entity.getPic());
		holder.name.setText(entity.getAuthor());
		holder.content.setText(entity.getMessage());
		// The dateline value is shown as received, with no formatting.
		holder.time.setText(entity.getDateline());
		return convertView;
	}

	/**
	 * Inner class, so each holder keeps a reference to this adapter.
	 */
	class Holder {
		@ViewInject(R.id.iv_photo)
		private ImageView photo;
		@ViewInject(R.id.tv_username)
		private TextView name;
		@ViewInject(R.id.tv_content)
		private TextView content;
		@ViewInject(R.id.tv_time)
		private TextView time;
	}
}
