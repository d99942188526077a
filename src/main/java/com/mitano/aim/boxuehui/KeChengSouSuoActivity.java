/*
 * Course search. Tapping the search icon posts the typed keyword with flag 0 to the course listing
 * address. The reply is parsed as a JSON array of course items, which replaces the list's data and
 * adapter. Tapping a row opens the course detail screen with that row's "cat_id". The Gson
 * instance is created in init and must exist before any reply arrives.
 */
package com.mitano.aim.boxuehui;

import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import com.dormerex.base.OwnApplyActivity;
import com.dormerex.http.UtilHttp;
import com.dormerex.http.UtilJson2RequestParams;
import com.dormerex.superscholar.app.URLString;
import com.dormerex.view.actionbar.AimActionBar;
import com.dormerex.view.listview.AimUpDownListView;
import com.mitano.aim.boxuehui.adapter.KeChengZhanShiAdapter;
import com.mitano.aim.boxuehui.item.KeChengZhanShiItem;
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

@ContentView(R.layout.activity_kecheng_sousuo)
public class KeChengSouSuoActivity extends OwnApplyActivity implements
		AimActionBar.OnActionBarClickListerner {

	@ViewInject(R.id.iv_kcss_find)
	private ImageView kcssIv;
	@ViewInject(R.id.et_kcss_find)
	private EditText kcssEt;
	@ViewInject(R.id.lv_kcss_kecheng)
	private AimUpDownListView mUpDownListView;
	private KeChengZhanShiAdapter adapter;
	private ArrayList<KeChengZhanShiItem> entities;
	private String keyword;
	SharedPreferencesUtil spu;
	private Gson gson;

	@OnClick({ R.id.iv_kcss_find })
	public void onclick(View v) {
		keyword = kcssEt.getText().toString();
		// The text is not trimmed, so only an empty field is refused. A single space is sent as
		// the keyword.
		if (keyword.isEmpty()) {
			Toast.makeText(getApplicationContext(), "请输入搜索内容", Toast.LENGTH_LONG)
					.show();
		} else {
			UtilHttp.sendPost(URLString.KECHENG_ZHANSHI, 0, this);
		}
	}

	@OnItemClick({ R.id.lv_kcss_kecheng })
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		Intent intent = new Intent(this, KeChengZhanShiXiangQingActivity.class);
		// Positions are shifted by one, so row position 1 opens entities index 0. The list must
		// already hold a parsed reply when a row is tapped.
		intent.putExtra("cat_id", entities.get(position - 1).getCat_id());
		startActivity(intent);
	}

	@Override
	public RequestParams onParams(int flag) {
		HashMap<String, Object> params = new HashMap<String, Object>();
		switch (flag) {
		case 0:
			params.put("keyword", keyword);
			break;
		}
		return UtilJson2RequestParams.getRequestParams(params);
	}

	@Override
	public void onSuccess(String result, int flag) {
		Log.i("xixihaha", result);

		// Each reply builds a new list and a new adapter instead of appending, so results from an
		// earlier search are dropped.
		entities = gson.fromJson(result,
				new TypeToken<ArrayList<KeChengZhanShiItem>>() {
				}.getType());
		adapter = new KeChengZhanShiAdapter(getApplicationContext(), entities);
		mUpDownListView.setAdapter(adapter);
	}

	@Override
	public boolean onActionBarClickListener(int function) {
		// Returns false for every code without acting.
		return false;
	}

	@Override
	public void init() {
		gson = new Gson();
	}
}
