/*
 * Shows chat entries in two row layouts chosen by getItemViewType. An entry whose is_service is
 * "1" uses the server layout and its left-side text view. Every other entry, including one with an
 * empty or null value, uses the customer layout and its right-side text view. Because two view
 * types are declared, a recycled view passed to getView always has the layout its type needs.
 */
package com.mitano.aim.boxuehui.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.mitano.aim.boxuehui.R;
import com.mitano.aim.boxuehui.mode.ChatEntity;

import java.util.ArrayList;

/**
 * 应答聊天页面Adapter
 */
public class ChatAdapter extends BaseAdapter {

	private ArrayList<ChatEntity> mChatList;
	private LayoutInflater mInflater;
	private Context mContext;
	/**
	 * Has to equal the number of distinct values getItemViewType returns, which are 0 and 1.
	 */
	private static final int TOTAL_VIEW_TYPE = 2;

	public ChatAdapter(Context context, ArrayList<ChatEntity> chatList) {
		mChatList = chatList;
		mInflater = LayoutInflater.from(context);
		mContext = context;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup root) {
		ViewHolder holder;
		ChatEntity item = mChatList.get(position);
		int type = getItemViewType(position);

		// Builds a row only when none is recycled. The holder's text view comes from a different
		// id in each layout.
		if (convertView == null) {
			holder = new ViewHolder();
			switch (type) {
			case 1:
				convertView = mInflater.inflate(
						R.layout.chat_listview_item_server, null);
				holder.tvContent = (TextView) convertView
						.findViewById(R.id.cb0ChatListviewMsgLeft);
				break;

			default:
				convertView = mInflater.inflate(
						R.layout.chat_listview_item_customer, null);
				holder.tvContent = (TextView) convertView
						.findViewById(R.id.cb0ChatListviewMsgRight);
				break;

			}
			convertView.setTag(holder);
		}
		// Reads the holder back from the tag on both paths, whether the row is new or recycled.
		holder = (ViewHolder) convertView.getTag();
		holder.tvContent.setText(item.getContent());

		return convertView;
	}

	private class ViewHolder {
		TextView tvContent;
	}

	@Override
	public int getCount() {
		return mChatList.size();
	}

	@Override
	public Object getItem(int position) {
		return mChatList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public int getItemViewType(int position) {
		ChatEntity entry = mChatList.get(position);

		int type = 0;

		String is_service = entry.getIs_service();
		// An empty or null flag counts as type 0.
		if (TextUtils.isEmpty(is_service)) {
			type = 0;

		} else {
			if (is_service.equals("1")) {
				type = 1;

			} else {
				type = 0;
			}
		}

		return type;
	}

	@Override
	public int getViewTypeCount() {
		return TOTAL_VIEW_TYPE;
	}
}
