/*
 * Base for list adapters that read from the List passed in, kept by reference rather than copied:
 * getCount follows the list's current size, the item id is just the position, and getItem returns
 * null for a position outside 0 to size-1 instead of throwing. Subclasses still supply getView,
 * using the inflater built from the context.
 */
package com.dormerex.base;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.BaseAdapter;

import java.util.List;

public abstract class BaseListAdapter<T> extends BaseAdapter {

	protected Context m_context;
	protected List<T> m_items;

	protected LayoutInflater m_inflater;

	public BaseListAdapter(Context context, List<T> items) {
		m_context = context;
		m_items = items;
		m_inflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		return m_items.size();
	}

	@Override
	public Object getItem(int position) {
		return position >= 0 && position < m_items.size()
				? m_items.get(position)
				: null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

}
