/*
 * Adapter that binds each post image to a grid cell, loaded by BitmapUtils from its
 * original-picture address, with a blank placeholder while loading and after a failure.
 */
package com.mitano.aim.boxuehui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.dormerex.base.BaseListAdapter;
import com.mitano.aim.boxuehui.R;
import com.mitano.aim.boxuehui.item.TopicImages;
import com.lidroid.xutils.BitmapUtils;

import java.util.List;

/**
 * 消息详情里帖子的图片
 */
public class GridImgAdapter extends BaseListAdapter<TopicImages> {
	private BitmapUtils bitmapUtils;

	public GridImgAdapter(Context context, List<TopicImages> items) {
		super(context, items);
		bitmapUtils = new BitmapUtils(context);
		bitmapUtils.configDefaultLoadingImage(R.drawable.aim_default_pic_with_blank);
		bitmapUtils.configDefaultLoadFailedImage(R.drawable.aim_default_pic_with_blank);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			// Inflating against the parent without attaching gives the cell the layout params of
			// its XML root.
			convertView = m_inflater.inflate(R.layout.grid_item_img, parent, false);
		}
		bitmapUtils.display((ImageView) convertView.findViewById(R.id.iv_grid), m_items.get(position).getOriginal_pic());
		return convertView;
	}
}
