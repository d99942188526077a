/*
 * Row holder for list adapters. get inflates a new row and stores the holder in the row's tag, or
 * recovers the holder from a recycled row's tag. getView looks each view up by id once per row and
 * caches it in a SparseArray. setImageByUrl loads local thumbnails through the shared ImageCache.
 */
package com.mitano.aim.boxuehui.friends;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

/**
 * AdapterCommon 的行：一次找到的控件按 id 存起来，随 convertView 复用
 */
public class EntityViewHolder {
	private final SparseArray<View> views = new SparseArray<View>();
	private final View convertView;

	private EntityViewHolder(Context context, ViewGroup parent, int layoutId) {
		convertView = LayoutInflater.from(context).inflate(layoutId, parent, false);
		// get reads this tag back when the row is recycled.
		convertView.setTag(this);
	}

	/**
	 * A non-null convertView must carry an EntityViewHolder tag, as rows made here do; layoutId is
	 * used only when inflating.
	 */
	public static EntityViewHolder get(Context context, View convertView, ViewGroup parent, int layoutId,
			int position) {
		if (convertView == null) {
			return new EntityViewHolder(context, parent, layoutId);
		}
		return (EntityViewHolder) convertView.getTag();
	}

	public View getConvertView() {
		return convertView;
	}

	@SuppressWarnings("unchecked")
	public <T extends View> T getView(int viewId) {
		View view = views.get(viewId);
		if (view == null) {
			view = convertView.findViewById(viewId);
			views.put(viewId, view);
		}
		return (T) view;
	}

	public EntityViewHolder setImageResource(int viewId, int resId) {
		ImageView view = getView(viewId);
		view.setImageResource(resId);
		return this;
	}

	/** 显示本地图片（缩略图，经 ImageCache 缓存） */
	public EntityViewHolder setImageByUrl(int viewId, String path) {
		Bitmap bitmap = ImageCache.getInstance().get(path);
		if (bitmap == null) {
			// On a cache miss, the file is decoded into a 150x150 thumbnail, which is cached only
			// if decoding succeeded; a failed decode leaves the ImageView unchanged.
			bitmap = UtilAlbum.getImageThumbnail(path, 150, 150);
			if (bitmap != null) {
				ImageCache.getInstance().put(path, bitmap);
			}
		}
		if (bitmap != null) {
			((ImageView) getView(viewId)).setImageBitmap(bitmap);
		}
		return this;
	}
}
