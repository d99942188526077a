/*
 * Base list adapter in which subclasses supply only the per-item binding. Count, items and ids
 * come straight from the list passed in. getView asks EntityViewHolder.get for a holder built from
 * the recycled view and the single item layout, lets the subclass fill it through convert, and
 * returns the holder's view.
 */
package com.mitano.aim.boxuehui.friends;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.List;

/**
 * A commonly used adapter that binds each item of a list to a view holder
 * created from a single item layout.
 * 
 * @param <T>
 */
public abstract class AdapterCommon<T> extends BaseAdapter {
	protected Context mContext;
	protected List<T> mDatas;
	/**
	 * Created once from the context, so every item inflates with the same inflater.
	 */
	protected LayoutInflater mInflater;
	protected final int mItemLayoutId;

	public AdapterCommon(Context context, List<T> datas, int itemLayoutId) {
		mContext = context;
		mInflater = LayoutInflater.from(mContext);
		mDatas = datas;
		mItemLayoutId = itemLayoutId;
	}

	@Override
	public int getCount() {
		// The list must not be null; changes to it appear after notifyDataSetChanged.
		return mDatas.size();
	}

	@Override
	public T getItem(int position) {
		return mDatas.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The id is just the position, so ids shift whenever items are inserted or removed.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		EntityViewHolder viewHolder = getViewHolder(position, convertView,
				parent);
		convert(viewHolder, getItem(position));
		return viewHolder.getConvertView();
	}

	/**
	 * Called for every position shown, with a recycled or new holder, so it must set every view
	 * the item uses.
	 */
	public abstract void convert(EntityViewHolder viewHolder, T item);

	private EntityViewHolder getViewHolder(int position, View convertView,
			ViewGroup parent) {
		return EntityViewHolder.get(mContext, convertView, parent,
				mItemLayoutId, position);
	}

}
