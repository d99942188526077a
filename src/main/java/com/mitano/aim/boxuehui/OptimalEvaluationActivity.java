/*
 * Shows a paged list of comments for one course, fetched as a JSON array and appended to the
 * entity list that backs the adapter. init sends the first request with flag 0. Pull-down refresh
 * clears the list and resets the cursor to "0" before sending flag 0 again, while load-more sends
 * flag 1 with the cursor taken from the last loaded entry. onParams sends the course id and
 * cursor, and onSuccess appends each page and reports it through loadDataFinish.
 */
package com.mitano.aim.boxuehui;

import android.util.Log;
import android.widget.ListAdapter;
import android.widget.Toast;

import com.dormerex.base.OwnMultiApplyListViewActivity;
import com.dormerex.http.HttpCallback;
import com.dormerex.http.UtilHttp;
import com.dormerex.http.UtilJson2RequestParams;
import com.dormerex.util.UtilToast;
import com.dormerex.view.actionbar.AimActionBar;
import com.dormerex.view.listview.AimUpDownListView;
import com.mitano.aim.boxuehui.adapter.OptimalEvaluationAdapter;
import com.mitano.aim.boxuehui.item.OptimalEvaluationEntity;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.util.LogUtils;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.ArrayList;
import java.util.HashMap;

import org.apache.commons.lang3.StringUtils;

/**
 * 最佳评论
 *
 */
@ContentView(R.layout.activity_optimal_evaluation)
public class OptimalEvaluationActivity extends OwnMultiApplyListViewActivity implements AimActionBar.OnActionBarClickListerner, HttpCallback {

	@ViewInject(R.id.actionBar)
	private AimActionBar actionBar;
	@ViewInject(R.id.listView)
	private AimUpDownListView mListView;

	private HashMap<String, Object> hashMap;
	private Gson gson;
	private int cat_id;
	private OptimalEvaluationAdapter adapter;
	private ArrayList<OptimalEvaluationEntity> entities;

	/** 分页参数，取自最后一条评论 */
	private String lastdownId = "0";

	@Override
	public RequestParams onParams(int paramFlag) {

		hashMap = new HashMap<String, Object>();
		switch (paramFlag) {
		case 0:
		case 1:
			// The id read from the cat_id extra is sent under course_id; flags other than 0 and 1
			// produce an empty parameter map.
			hashMap.put("course_id", cat_id);
			hashMap.put("lastdownid", lastdownId);
			break;
		}
		return UtilJson2RequestParams.getRequestParams(hashMap);
	}

	@Override
	public void onSuccess(String result, int callbackflag) {
		LogUtils.i(result);
		Log.i("xixihaha", result);
		if (StringUtils.isNotEmpty(result)) {
			// The body must be a JSON array of entities; any other body is reported and dropped.
			ArrayList<OptimalEvaluationEntity> list;
			try {
				list = gson.fromJson(result, new TypeToken<ArrayList<OptimalEvaluationEntity>>() {
				}.getType());
			} catch (JsonSyntaxException e) {
				UtilToast.makeError(getApplicationContext(), e);
				return;
			}
			entities.addAll(list);
			adapter.notifyDataSetChanged();
			// Load-more is switched off after each parsed page, the same state init sets before
			// the first request.
			mListView.setLoadMoreEnable(false);

			// Flag 0 (first load or refresh) finishes with true, and flag 1 (load-more) finishes
			// with false.
			if (callbackflag == 0) {
				loadDataFinish(true, entities);
			} else {
				Toast.makeText(getApplicationContext(), "caonima", Toast.LENGTH_SHORT).show();
				loadDataFinish(false, entities);
			}

		} else {
			// An empty body adds nothing to the list and only calls stopLoadMore.
			mListView.stopLoadMore();
		}
	}

	@Override
	public void init() {
		cat_id = this.getIntent().getIntExtra("cat_id", 0);
		actionBar.setOnActionBarClickListerner(this);
		gson = new Gson();


		mListView.setLoadMoreEnable(false);
		entities = new ArrayList<OptimalEvaluationEntity>();
		adapter = new OptimalEvaluationAdapter(this, entities);
		mListView.setAdapter(adapter);
		
		UtilHttp.sendPost("https://api.learning.example/app/course_comment_list", 0, this);

	}

	@Override
	public boolean onActionBarClickListener(int function) {
		switch (function) {
		case AimActionBar.FUNCTION_BUTTON_LEFT:
			onBackPressed();
			break;
		}
		return false;
	}

	@Override
	public void onLoadMore(AimUpDownListView aimUpDownListView) {
		// 加载更多
		Toast.makeText(getApplicationContext(), "caonima", Toast.LENGTH_SHORT).show();
		// This reads the last entry, so it expects at least one loaded item; if that entry's
		// getComment returns "42", the next request carries lastdownid "42".
		lastdownId = entities.get(entities.size() - 1).getComment();
		UtilHttp.sendPost("https://api.learning.example/app/course_comment_list", 1, this);
	}

	@Override
	public void onPullDownRefresh(AimUpDownListView aimUpDownListView) {
		// 刷新全部数据
		entities.clear();
		lastdownId = "0";
		// With entities already cleared and the cursor back at "0", the reply to this flag 0
		// request rebuilds the list from its first page; the adapter sees the cleared list only
		// when onSuccess notifies it.
		UtilHttp.sendPost("https://api.learning.example/app/course_comment_list", 0, this);
	}

	@Override
	public AimUpDownListView getListview() {
		return mListView;
	}

	@Override
	public ListAdapter getListViewAdapter() {
		return adapter;
	}

	@Override
	public int getListviewMode() {
		return FLAG_LISTVIEW_BOTN;
	}

}
