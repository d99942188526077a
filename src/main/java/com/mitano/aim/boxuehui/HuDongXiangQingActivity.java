/*
 * Shows a detail screen with a list of five default-constructed entries and a panel toggled by an
 * image. Tapping the image flips the panel between shown and hidden. Tapping either of the two
 * text items in the panel hides it again. The bnShow flag tracks the panel's visibility so that
 * the next toggle goes the right way. No network request is made, and every action-bar press
 * returns true with no other effect.
 */
package com.mitano.aim.boxuehui;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.dormerex.base.OwnApplyActivity;
import com.dormerex.view.actionbar.AimActionBar;
import com.mitano.aim.boxuehui.adapter.HuDongXiangQingAdapter;
import com.mitano.aim.boxuehui.item.OptimalExchangeEntity;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import java.util.ArrayList;

@ContentView(R.layout.activity_hudong_xiangqing)
public class HuDongXiangQingActivity extends OwnApplyActivity implements
		AimActionBar.OnActionBarClickListerner {

	@ViewInject(R.id.ll_hdxq_show)
	private LinearLayout showLl;
	@ViewInject(R.id.tv_hdxq_share)
	private TextView shareIv;
	@ViewInject(R.id.tv_hdxq_pinglun)
	private TextView pinglunIv;
	@ViewInject(R.id.iv_hdxq_ts)
	private ImageView tsIv;
	/**
	 * Starts as false, so the first tap on the image makes the panel visible, whatever state the
	 * layout starts in.
	 */
	private boolean bnShow = false;
	@ViewInject(R.id.bar_hdxq)
	private AimActionBar bar;
	@ViewInject(R.id.lv_hdxq_pinglun)
	private ListView list;
	private HuDongXiangQingAdapter adapter;
	private ArrayList<OptimalExchangeEntity> entities;

	@OnClick({ R.id.iv_hdxq_ts, R.id.tv_hdxq_share, R.id.tv_hdxq_pinglun })
	public void onclick(View v) {
		switch (v.getId()) {
		case R.id.iv_hdxq_ts:
			if (bnShow) {
				showLl.setVisibility(View.GONE);
			} else {
				showLl.setVisibility(View.VISIBLE);
			}
			bnShow = !bnShow;
			break;

		case R.id.tv_hdxq_share:
			// Both text taps reset the flag along with the visibility. A following tap on the
			// image therefore shows the panel again instead of leaving it hidden.
			showLl.setVisibility(View.GONE);
			bnShow = false;
			break;

		case R.id.tv_hdxq_pinglun:
			showLl.setVisibility(View.GONE);
			bnShow = false;
			break;

		default:
			break;
		}
	}

	@Override
	public RequestParams onParams(int paramFlag) {
		return null;
	}

	@Override
	public void onSuccess(String result, int callbackflag) {

	}

	@Override
	public boolean onActionBarClickListener(int function) {
		return true;
	}

	@Override
	public void init() {
		bar.setOnActionBarClickListerner(this);

		// Five default-constructed entities fill the list, and the adapter receives them once here
		// in init.
		entities = new ArrayList<OptimalExchangeEntity>();
		entities.add(new OptimalExchangeEntity());
		entities.add(new OptimalExchangeEntity());
		entities.add(new OptimalExchangeEntity());
		entities.add(new OptimalExchangeEntity());
		entities.add(new OptimalExchangeEntity());
		adapter = new HuDongXiangQingAdapter(this, entities);
		list.setAdapter(adapter);
	}
}
