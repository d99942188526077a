/*
 * Shows a paged list of messages with pull-to-refresh and load-more. Each request sends uid and a
 * cursor, lastdownid. The cursor is "0" for the first page and the pid of the last loaded message
 * for later pages. onSuccess appends each page and uses isfirst to decide which loading indicators
 * to stop. A page shorter than AppConst.PAGE_SIZE turns load-more off. Tapping a message opens
 * MessageInfoActivity with its tid.
 */
package com.mitano.aim.boxuehui;

import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListAdapter;

import com.dormerex.app.AppConst;
import com.dormerex.base.OwnMultiApplyListViewActivity;
import com.dormerex.http.HttpCallback;
import com.dormerex.http.UtilHttp;
import com.dormerex.http.UtilJson2RequestParams;
import com.dormerex.view.actionbar.AimActionBar;
import com.dormerex.view.listview.AimUpDownListView;
import com.mitano.aim.boxuehui.adapter.WoDeXinXiAdapter;
import com.mitano.aim.boxuehui.item.MessageEntity;
import com.mitano.aim.boxuehui.utils.SharedPreferencesUtil;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.ArrayList;
import java.util.HashMap;

import org.apache.commons.lang3.StringUtils;

/**
 * 我的消息
 */
@ContentView(R.layout.activity_wode_xiaoxi)
public class WoDeXiaoXiActivity extends OwnMultiApplyListViewActivity
		implements AimActionBar.OnActionBarClickListerner, HttpCallback {// 我的消息

	@ViewInject(R.id.lv_wdxx)
	private AimUpDownListView mListView;

	private Gson gson;

	private WoDeXinXiAdapter adapter;
	private ArrayList<MessageEntity> entities;
	private HashMap<String, Object> param;
	@ViewInject(R.id.bar_wdxx)
	private AimActionBar bar;

	/**
	 * True for the first load and for a refresh, false after a load-more. onSuccess reads it to
	 * choose which indicators to stop.
	 */
	private boolean isfirst = true;
	/**
	 * Paging cursor sent with every request; "0" asks for the first page.
	 */
	private String lastdownid = "0";

	@Override
	public RequestParams onParams(int paramFlag) {
		// The flag is ignored, so every request carries the same uid and cursor fields.
		param = new HashMap<String, Object>();
		param.put("uid", new SharedPreferencesUtil(this).getUid());
		param.put("lastdownid", lastdownid);
		Log.i("xixihaha", param.toString());
		return UtilJson2RequestParams.getRequestParams(param);
	}

	@Override
	public void onSuccess(String result, int callbackflag) {
		Log.i("woshishui", ">>>>>>>>>>" + result);
		// An empty reply appends nothing and stops both the refresh and load-more indicators.
		if (StringUtils.isNotEmpty(result)) {

			ArrayList<MessageEntity> data = gson
					.fromJson(result, new TypeToken<ArrayList<MessageEntity>>() {
					}.getType());
			// Rows are appended, not replaced; a refresh clears the list before it sends its
			// request.
			entities.addAll(data);
			adapter.notifyDataSetChanged();
			if (isfirst) {
				mListView.stopPullRefresh();
				// A reply with fewer rows than AppConst.PAGE_SIZE is taken as the last page, so
				// load-more is turned off.
				if (data.size() < AppConst.PAGE_SIZE) {
					mListView.stopLoadMore();
					mListView.setLoadMoreEnable(false);
				} else {
					mListView.setLoadMoreEnable(true);
				}
			} else {
				if (data.size() < AppConst.PAGE_SIZE) {
					mListView.setLoadMoreEnable(false);
					mListView.stopLoadMore();
				} else {
					mListView.stopLoadMore();
				}

			}

		} else {
			mListView.stopPullRefresh();
			mListView.stopLoadMore();
		}
	}

	@Override
	public boolean onActionBarClickListener(int function_id) {
		// Only the left button is handled, and it goes back. false is returned in every case.
		if(function_id == AimActionBar.FUNCTION_BUTTON_LEFT){
			this.onBackPressed();
		}
		return false;
	}

	@Override
	public void init() {
		bar.setOnActionBarClickListerner(this);
		gson = new Gson();
		entities = new ArrayList<MessageEntity>();
		adapter = new WoDeXinXiAdapter(WoDeXiaoXiActivity.this, entities);
		mListView.setAdapter(adapter);
		// Initial load, using the cursor's starting value "0".
		UtilHttp.sendPost("https://app.learning.example/app/my_news", 0, this);

		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Intent it = new Intent(getApplicationContext(),
						MessageInfoActivity.class);
				// Subtracts one from the position to reach the entities index, as the other list
				// screens do.
				it.putExtra("tid", entities.get(position - 1).getTid());
				Log.i("xixihaha", entities.get(position - 1).getTid()
						+ ">>>>>>>>>");
				startActivity(it);

			}
		});
	}

	
	@Override
	public int getListviewMode() {
		return FLAG_LISTVIEW_BOTN;
	}

	@Override
	public AimUpDownListView getListview() {
		return mListView;
	}

	@Override
	public void onLoadMore(AimUpDownListView aimUpDownListView) {
		isfirst = false;
		mListView.setLoadMoreEnable(true);
		// Needs at least one loaded message. The cursor becomes the pid of the last row shown.
		lastdownid = entities.get(entities.size() - 1).getPid();
		UtilHttp.sendPost("https://app.learning.example/app/my_news", 0, this);
	}

	@Override
	public void onPullDownRefresh(AimUpDownListView aimUpDownListView) {
		isfirst = true;
		lastdownid = "0";
		// Clears the rows and redraws before the request, so the reply starts a fresh list instead
		// of adding to the old one.
		entities.clear();
		adapter.notifyDataSetChanged();
		mListView.setPullRefreshEnable(true);
		UtilHttp.sendPost("https://app.learning.example/app/my_news", 0, this);
	}

	@Override
	public ListAdapter getListViewAdapter() {
		return adapter;
	}
}
