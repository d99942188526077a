/*
 * Called by AimUpDownListView when it starts loading more rows.
 */
package com.dormerex.view.listview;

/**
 * 上拉加载更多
 */
public interface OnLoadMoreListener {
	void onLoadMore(AimUpDownListView listView);
}
