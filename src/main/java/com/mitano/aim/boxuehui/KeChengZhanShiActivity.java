/*
 * Shows a course list filtered by a subject category and a sort order, with a dropdown panel for
 * changing either. init posts three requests whose flags 0, 1 and 2 match the branches in onParams
 * and onSuccess: 0 loads courses, 1 the category tree, 2 the sort options. Tapping a header tab
 * opens the panel and sets itemType. itemType later decides whether a second-list tap changes
 * subject_id or sort_id, and either change re-posts flag 0 so the courses reload with the new
 * filter. Tapping a course opens its detail screen with that course's cat_id.
 */
package com.mitano.aim.boxuehui;

import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.dormerex.base.OwnApplyActivity;
import com.dormerex.http.UtilHttp;
import com.dormerex.http.UtilJson2RequestParams;
import com.dormerex.superscholar.app.URLString;
import com.dormerex.view.actionbar.AimActionBar;
import com.dormerex.view.listview.AimUpDownListView;
import com.mitano.aim.boxuehui.adapter.FenLeiLieBiaoAdapter;
import com.mitano.aim.boxuehui.adapter.FenLeiLieBiaoChildAdapter;
import com.mitano.aim.boxuehui.adapter.KeChengZhanShiAdapter;
import com.mitano.aim.boxuehui.adapter.ZhiNengPaiXuAdapter;
import com.mitano.aim.boxuehui.item.FenLeiLieBiaoChildItem;
import com.mitano.aim.boxuehui.item.FenLeiLieBiaoItem;
import com.mitano.aim.boxuehui.item.KeChengZhanShiItem;
import com.mitano.aim.boxuehui.item.ZhiNengPaiXuItem;
import com.mitano.aim.boxuehui.utils.SharedPreferencesUtil;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.lidroid.xutils.view.annotation.event.OnItemClick;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.apache.commons.lang3.StringUtils;

@ContentView(value = R.layout.activity_kecheng_zhanshi)
public class KeChengZhanShiActivity extends OwnApplyActivity implements
		AimActionBar.OnActionBarClickListerner {

	@ViewInject(R.id.bar_kczs)
	private AimActionBar actionBar;
	@ViewInject(R.id.lv_kczs_kecheng)
	private AimUpDownListView mUpDownListView;
	@ViewInject(R.id.lv_kczs_lei1)
	private ListView mListView1;
	@ViewInject(R.id.lv_kczs_lei2)
	private ListView mListView2;
	@ViewInject(R.id.ll_kczs_fenlei)
	private LinearLayout layout;

	private ArrayList<KeChengZhanShiItem> entities;
	private List<FenLeiLieBiaoItem> liebiaoItems;
	private List<FenLeiLieBiaoChildItem> liebiaoChildItems;
	private List<ZhiNengPaiXuItem> zhinengpaixuItems;

	private KeChengZhanShiAdapter adapter;
	private FenLeiLieBiaoAdapter liebiaoAdapter;
	private FenLeiLieBiaoChildAdapter liebiaoChildAdapter;
	private ZhiNengPaiXuAdapter zhinengpaixuAdapter;
	private Gson gson;

	/**
	 * Set to 1 while the category panel is open and 2 while the sort panel is open; only a tap on
	 * the second list reads it.
	 */
	private int itemType = 1;
	/**
	 * subject_id and sort_id start at these defaults and go out with every flag-0 request, so the
	 * first course load is already filtered by them.
	 */
	private int subject_id = 78;
	private int uid = 1;
	private int sort_id = 1;
	/**
	 * Sent as 0 on every course request; no shown code changes it.
	 */
	private int lastdownid = 0;
	private int user_id = 0;
	SharedPreferencesUtil spu;

	@Override
	public RequestParams onParams(int paramFlag) {
		// Flag 2 matches no case, so its request goes out with an empty map.
		HashMap<String, Object> params = new HashMap<String, Object>();
		switch (paramFlag) {
		case 0:
			// The uid sent here is read from stored preferences at request time, not from the uid
			// field.
			params.put("uid", spu.getUid());
			params.put("sort_id", sort_id);
			params.put("subject_id", subject_id);
			params.put("lastdownid", lastdownid);
			break;
		case 1:
			params.put("user_id", user_id);
			break;
		}
		Log.i("xixihaha", params.toString());
		return UtilJson2RequestParams.getRequestParams(params);
	}

	@Override
	public void onSuccess(String result, int callbackflag) {
		Log.i("xixihaha", result);
		switch (callbackflag) {
		case 0:
			// Each flag-0 response replaces the whole list and adapter rather than appending, so a
			// refilter shows only the new results.
			entities = gson.fromJson(result,
					new TypeToken<ArrayList<KeChengZhanShiItem>>() {
					}.getType());
			adapter = new KeChengZhanShiAdapter(getApplicationContext(),
					entities);
			mUpDownListView.setAdapter(adapter);
			break;
		case 1:
			liebiaoItems = gson.fromJson(result,
					new TypeToken<ArrayList<FenLeiLieBiaoItem>>() {
					}.getType());
			liebiaoAdapter = new FenLeiLieBiaoAdapter(getApplicationContext(),
					liebiaoItems);
			mListView1.setAdapter(liebiaoAdapter);
			break;
		case 2:
			// The sort adapter is built here but attached to mListView2 only when the sort tab is
			// tapped.
			zhinengpaixuItems = gson.fromJson(result,
					new TypeToken<ArrayList<ZhiNengPaiXuItem>>() {
					}.getType());
			zhinengpaixuAdapter = new ZhiNengPaiXuAdapter(
					getApplicationContext(), zhinengpaixuItems);
		}

	}

	@Override
	public void init() {
		spu = new SharedPreferencesUtil(getApplicationContext());
		gson = new Gson();
		actionBar.setOnActionBarClickListerner(this);
		UtilHttp.sendPost(URLString.KECHENG_ZHANSHI, 0, this);
		UtilHttp.sendPost(URLString.QUANBU_FENLEI, 1, this);
		UtilHttp.sendPost(URLString.ZHINENG_PAIXU, 2, this);

	}

	@OnClick({ R.id.tv_kczs_qbfl, R.id.tv_kczs_znpx })
	public void onCateClick(View v) {
		switch (v.getId()) {
		case R.id.tv_kczs_qbfl:
			itemType = 1;
			// mListView2 shows either category children or sort options, so opening a tab swaps
			// which lists are visible and, for sort, which adapter the second list holds.
			layout.setVisibility(View.VISIBLE);
			mListView1.setVisibility(View.VISIBLE);
			mListView2.setVisibility(View.INVISIBLE);
			break;
		case R.id.tv_kczs_znpx:
			itemType = 2;
			layout.setVisibility(View.VISIBLE);
			mListView1.setVisibility(View.INVISIBLE);
			mListView2.setVisibility(View.VISIBLE);
			mListView2.setAdapter(zhinengpaixuAdapter);
			break;

		}
	}

	@OnItemClick(value = { R.id.lv_kczs_kecheng, R.id.lv_kczs_lei1,
			R.id.lv_kczs_lei2 })
	public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
		Intent intent;
		switch (parent.getId()) {
		case R.id.lv_kczs_kecheng:
			intent = new Intent(this, KeChengZhanShiXiangQingActivity.class);
			// Course rows are offset by one from entities: position 1 reads entities index 0.
			intent.putExtra("cat_id", entities.get(position - 1).getCat_id());
			startActivity(intent);
			break;
		case R.id.lv_kczs_lei1:
			mListView2.setVisibility(View.VISIBLE);
			// Fills the second list with the tapped category's children; in category mode this
			// must happen before a second-list tap, which reads liebiaoChildItems.
			liebiaoChildItems = liebiaoItems.get(position).getChild_cat();
			liebiaoChildAdapter = new FenLeiLieBiaoChildAdapter(
					getApplicationContext(), liebiaoChildItems);
			mListView2.setAdapter(liebiaoChildAdapter);
			break;
		case R.id.lv_kczs_lei2:
			// A choice in the second list closes the panel, stores the new filter value and
			// reloads the course list through flag 0.
			layout.setVisibility(View.GONE);
			mListView1.setVisibility(View.GONE);
			mListView2.setVisibility(View.GONE);
			if (itemType == 1) {
				subject_id = liebiaoChildItems.get(position).getCat_id();
			} else {
				sort_id = zhinengpaixuItems.get(position).getId();
			}
			UtilHttp.sendPost(URLString.KECHENG_ZHANSHI, 0, this);
			break;
		}
	}

	@Override
	public boolean onActionBarClickListener(int function) {
		if (function == AimActionBar.FUNCTION_BUTTON_LEFT) {
			onBackPressed();
		} else {
			// When no uid is stored, the search button opens login instead of search.
			if (StringUtils.isEmpty(spu.getUid())) {
				startActivity(new Intent(this, LoginActivity.class));
			} else {
				Intent intent = new Intent(this, KeChengSouSuoActivity.class);
				startActivity(intent);
			}

		}
		return false;
	}

}
