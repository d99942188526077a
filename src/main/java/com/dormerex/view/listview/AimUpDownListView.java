/*
 * A list with a hidden header row for refreshing and a hidden footer row for loading more.
 * Releasing a downward drag of more than 60dp while position 0 is on screen calls pullRefresh.
 * Coming to rest with the footer as the last visible row calls loadMore. Each of these shows its
 * row, sets a busy flag and calls its listener once. The owner must call stopPullRefresh or
 * stopLoadMore when done, which hides the row and clears the flag; until then, further triggers
 * are ignored.
 */
package com.dormerex.view.listview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.TextView;

import com.dormerex.activity.R;

/**
 * 可下拉刷新、上拉加载更多的ListView；第0行是刷新头，数据从第1行开始
 */
public class AimUpDownListView extends ListView implements AbsListView.OnScrollListener {

	/**
	 * Both rows are added as unselectable extra rows, so with an adapter of n items getCount() is
	 * n+2.
	 */
	private final TextView header;
	private final TextView footer;
	private OnPullRefreshListener pullRefreshListener;
	private OnLoadMoreListener loadMoreListener;
	private boolean pullRefreshEnable = true;
	private boolean loadMoreEnable = true;
	private boolean refreshing;
	private boolean loading;
	/**
	 * -1 means no press has been recorded.
	 */
	private float downY = -1;

	public AimUpDownListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		header = row(context.getString(R.string.refresh_pull_to_refresh));
		show(header, false);
		addHeaderView(header, null, false);
		footer = row(context.getString(R.string.pull_to_refresh_footer_refreshing_label));
		show(footer, false);
		addFooterView(footer, null, false);
		setOnScrollListener(this);
	}

	private TextView row(String text) {
		TextView view = new TextView(getContext());
		view.setText(text);
		view.setGravity(Gravity.CENTER);
		int pad = (int) (12 * getResources().getDisplayMetrics().density);
		view.setPadding(0, pad, 0, pad);
		return view;
	}

	/** A hidden row keeps no height (a GONE row of a ListView still would). */
	private static void show(TextView row, boolean shown) {
		if (shown) {
			// Undoes the zero height set when hiding: a minimum of 0 and no maximum let the row
			// wrap its text again.
			row.setMinHeight(0);
			row.setMaxHeight(Integer.MAX_VALUE);
		} else {
			row.setHeight(0);
		}
		row.setVisibility(shown ? View.VISIBLE : View.INVISIBLE);
	}

	public void setOnPullRefreshListener(OnPullRefreshListener listener) {
		pullRefreshListener = listener;
	}

	public void setOnLoadMoreListener(OnLoadMoreListener listener) {
		loadMoreListener = listener;
	}

	public void setPullRefreshEnable(boolean enable) {
		pullRefreshEnable = enable;
	}

	public void setLoadMoreEnable(boolean enable) {
		loadMoreEnable = enable;
	}

	/** 下拉刷新：回调刷新监听 */
	public void pullRefresh() {
		if (pullRefreshEnable && pullRefreshListener != null && !refreshing) {
			refreshing = true;
			header.setText(R.string.refresh_refreshing);
			show(header, true);
			pullRefreshListener.onPullDownRefresh(this);
		}
	}

	/** 上拉到底：回调加载更多监听 */
	public void loadMore() {
		// A load waits while a refresh is running; a refresh does not check loading.
		if (loadMoreEnable && loadMoreListener != null && !loading && !refreshing) {
			loading = true;
			show(footer, true);
			loadMoreListener.onLoadMore(this);
		}
	}

	public void stopPullRefresh() {
		refreshing = false;
		header.setText(R.string.refresh_pull_to_refresh);
		show(header, false);
	}

	public void stopLoadMore() {
		loading = false;
		show(footer, false);
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			downY = ev.getY();
			break;
		case MotionEvent.ACTION_UP:
			// The 60 is in dp, so at density 3.0 the finger must travel more than 180px downward.
			if (downY >= 0 && getFirstVisiblePosition() == 0
					&& ev.getY() - downY > getResources().getDisplayMetrics().density * 60) {
				pullRefresh();
			}
			// Reset so that a later release without a recorded press cannot trigger a refresh.
			downY = -1;
			break;
		default:
			break;
		}
		return super.onTouchEvent(ev);
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		// A count above header plus footer means at least one data row, so an empty list (count 2)
		// never loads more.
		if (scrollState == SCROLL_STATE_IDLE && getLastVisiblePosition() == getCount() - 1
				&& getCount() > getHeaderViewsCount() + getFooterViewsCount()) {
			loadMore();
		}
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
	}

}
