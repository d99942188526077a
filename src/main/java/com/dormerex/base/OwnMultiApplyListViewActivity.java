/*
 * Base for list screens whose setup runs after init: it asks the subclass for its list view, its
 * pull mode and its adapter, registers this activity as the refresh or load-more listener, then
 * attaches the adapter. Because initConfigure follows init, getListview must return a view that
 * init has already set up. When a page of data arrives, subclasses call loadDataFinish to stop the
 * spinner and decide whether more pages can load.
 */
package com.dormerex.base;

import android.widget.ListAdapter;

import com.dormerex.app.AppConst;
import com.dormerex.http.MulParamsHttpCallback;
import com.dormerex.view.listview.AimUpDownListView;
import com.dormerex.view.listview.OnLoadMoreListener;
import com.dormerex.view.listview.OnPullRefreshListener;

import java.util.List;

/**
 * 具有多种网络请求类型，ListView
 */
public abstract class OwnMultiApplyListViewActivity extends FormActivity
		implements MulParamsHttpCallback, OnLoadMoreListener,
		OnPullRefreshListener {

	private AimUpDownListView myListView;

	public static final int FLAG_LISTVIEW_NONE = 0;
	public static final int FLAG_LISTVIEW_UP = 1;
	public static final int FLAG_LISTVIEW_DOWN = 2;
	/**
	 * BOTN sets both listeners; any mode outside 0 to 3 is treated like NONE and sets neither.
	 */
	public static final int FLAG_LISTVIEW_BOTN = 3;

	@Override
	public void initConfigure() {
		super.initConfigure();

		myListView = getListview();
		// 上下拉类型
		int listviewMode = getListviewMode();
		initListViewMode(listviewMode);
		myListView.setAdapter(getListViewAdapter());

	}

	private void initListViewMode(int type) {
		switch (type) {
		case FLAG_LISTVIEW_UP:
			myListView.setOnPullRefreshListener(this);
			break;
		case FLAG_LISTVIEW_DOWN:
			myListView.setOnLoadMoreListener(this);
			break;
		case FLAG_LISTVIEW_BOTN:
			myListView.setOnLoadMoreListener(this);
			myListView.setOnPullRefreshListener(this);
			break;
		case FLAG_LISTVIEW_NONE:
		default:
			break;
		}
	}

	/** 网络请求加载数据完成 */
	public void loadDataFinish(final boolean isRefresh, final List items) {
		// On refresh, a first page of 20 or more items keeps load-more on and 19 or fewer turns it
		// off; items must not be null.
		if (isRefresh) {
			myListView.stopPullRefresh();
			// 刷新后按首页条数重新决定能否加载更多
			myListView.setLoadMoreEnable(AppConst.PAGE_SIZE <= items.size());
		} else {
			// 当前网络请求加载的数据小于每页显示条数，说明到底部了
			if (AppConst.PAGE_SIZE > items.size()) {
				myListView.stopLoadMore();
				myListView.setLoadMoreEnable(false);
			}
			// 请求的加载数量 = 每页显示条数，则应该是还有数据没有加载，可继续加载
			else if (AppConst.PAGE_SIZE == items.size()) {
				// A full page, for example 20 of 20, only stops the spinner and leaves load-more
				// on, so the next page can be requested.
				myListView.stopLoadMore();
			}
		}

	}

	public abstract int getListviewMode();

	public abstract AimUpDownListView getListview();

	public abstract ListAdapter getListViewAdapter();

}
