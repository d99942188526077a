/*
 * Called by AimUpDownListView when a pull-down refresh starts.
 */
package com.dormerex.view.listview;

/**
 * 下拉刷新
 */
public interface OnPullRefreshListener {
	void onPullDownRefresh(AimUpDownListView listView);
}
