/*
 * Adapter that shows each image of a topic in a grid cell, loading the original picture from its
 * address with xUtils BitmapUtils.
 */
package com.mitano.aim.boxuehui.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.dormerex.base.BaseListAdapter;
import com.mitano.aim.boxuehui.R;
import com.mitano.aim.boxuehui.item.TopicImages;
import com.lidroid.xutils.BitmapUtils;

import java.util.List;

/**
 * 朋友圈一条话题的图片九宫格
 */
public class FcImageAdapter extends BaseListAdapter<TopicImages> {
	private BitmapUtils bitmapUtils;

	public FcImageAdapter(Context context, List<TopicImages> items) {
		super(context, items);
		bitmapUtils = new BitmapUtils(context);
		bitmapUtils.configDefaultLoadingImage(R.drawable.aim_default_pic_with_blank);
		bitmapUtils.configDefaultLoadFailedImage(R.drawable.aim_default_pic_with_blank);
		// RGB_565 stores 2 bytes per pixel instead of the 4 of ARGB_8888, halving the memory these
		// photos use. The same blank placeholder shows while loading and after a failure.
		bitmapUtils.configDefaultBitmapConfig(Bitmap.Config.RGB_565);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = m_inflater.inflate(R.layout.list_item_fc_image, parent, false);
		}
		ImageView imageView = (ImageView) convertView.findViewById(R.id.iv_circle_images);
		// Also called for recycled cells, so the new address replaces the previous image.
		bitmapUtils.display(imageView, m_items.get(position).getOriginal_pic());
		return convertView;
	}
}
