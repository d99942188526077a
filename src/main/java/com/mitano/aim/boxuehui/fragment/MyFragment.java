/*
 * Shows the signed-in user's profile summary and links to the user's other screens. init creates
 * the shared helpers and posts one request to the user-center endpoint. onParams builds that
 * request's body from the stored user id. onSuccess parses the response text into a UserInfoCenter
 * and hands it to update, which fills the name, avatar, points, coupon and collection counts and
 * the unread-message badge. init must run before either callback, because spUtil, gson and
 * bitmapUtils are created only there.
 */
package com.mitano.aim.boxuehui.fragment;

import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.dormerex.base.BaseFragment;
import com.dormerex.http.UtilHttp;
import com.dormerex.http.UtilJson2RequestParams;
import com.dormerex.view.actionbar.AimActionBar;
import com.mitano.aim.boxuehui.MainActivity;
import com.mitano.aim.boxuehui.MyBrowseActivity;
import com.mitano.aim.boxuehui.MyCollectActivity;
import com.mitano.aim.boxuehui.MyCouponsActivity;
import com.mitano.aim.boxuehui.MyOrderActivity;
import com.mitano.aim.boxuehui.R;
import com.mitano.aim.boxuehui.SettingActivity;
import com.mitano.aim.boxuehui.WoDeHongBaoActivity;
import com.mitano.aim.boxuehui.WoDeXiaoXiActivity;
import com.mitano.aim.boxuehui.friends.FriendCircleActivity;
import com.mitano.aim.boxuehui.item.UserInfoCenter;
import com.mitano.aim.boxuehui.utils.SharedPreferencesUtil;
import com.mitano.aim.boxuehui.view.CircularImage;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.util.LogUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import java.util.HashMap;

import org.apache.commons.lang3.StringUtils;

public class MyFragment extends BaseFragment implements AimActionBar.OnActionBarClickListerner {

	/**
	 * Static, so one injected avatar view is shared by every instance of this fragment and can be
	 * reached without one.
	 */
	@ViewInject(R.id.iv_mine)
	public static CircularImage image;

	@ViewInject(R.id.tv_login_name)
	private TextView loginNameTv;

	public CircularImage getImage() {
		return image;
	}

	@ViewInject(R.id.tv_mine_name)
	private TextView tv_name;

	@ViewInject(R.id.tv_mine_integral)
	private TextView tv_integral;

	@ViewInject(R.id.aab_my)
	private AimActionBar actionBar;

	@ViewInject(R.id.tv_mine_collect)
	private TextView tv_collect;

	@ViewInject(R.id.tv_mine_message_num)
	private TextView tv_message_num;

	@ViewInject(R.id.tv_mine_duihuan)
	private TextView tv_duihaun;

	private MainActivity mainActivity;

	private HashMap<String, Object> hashMap;

	private UserInfoCenter infoCenter;

	private Gson gson;

	private SharedPreferencesUtil spUtil;
	
	/**
	 * Loads the avatar from its URL into image in update.
	 */
	private BitmapUtils bitmapUtils ;
	@Override
	public RequestParams onParams(int paramFlag) {
		// A fresh map on each call keeps keys from an earlier request out of this body; spUtil
		// must already exist, so init has to run first.
		hashMap = new HashMap<String, Object>();
		hashMap.put("user_id", spUtil.getUid());
		return UtilJson2RequestParams.getRequestParams(hashMap);
	}

	@Override
	public void onSuccess(String result, int callbackflag) {
		LogUtils.i(result);
		Log.i("xixihaha", "********" + result);
		// A null or empty response skips parsing, so infoCenter and the views keep their previous
		// values.
		if (StringUtils.isNotEmpty(result)) {
			// The TypeToken carries the target type for Gson; a body that does not match
			// UserInfoCenter's fields leaves those fields at their defaults.
			infoCenter = gson.fromJson(result, new TypeToken<UserInfoCenter>() {
			}.getType());
			update();
		}

	}

	@Override
	public int getLayoutId() {
		return R.layout.fragment_my;
	}

	@Override
	public void init() {
		// The cast requires the host activity to be a MainActivity; any other host throws
		// ClassCastException here.
		mainActivity = (MainActivity) getActivity();
		spUtil = new SharedPreferencesUtil(getActivity());
		actionBar.setOnActionBarClickListerner(this);
		gson = new Gson();
		bitmapUtils=new BitmapUtils(getActivity());
		// Flag 0 is this fragment's only request, so neither onParams nor onSuccess branches on
		// it.
		UtilHttp.sendPost("https://api.service.example/usercenter/user_center", 0, this);

	}

	private void update() {
		actionBar.setOnActionBarClickListerner(this);
		tv_name.setText(infoCenter.getT_name());
		loginNameTv.setText(spUtil.getBieMing());
		// The avatar URL is the fixed image host followed by the pic path from the response, for
		// example a pic of "a/b.jpg" gives the host plus "a/b.jpg".
		bitmapUtils.display(image, "https://img.service.example:2019/" + infoCenter.getPic());
		tv_integral.setText("积分:" + infoCenter.getIntegral());
		tv_duihaun.setText("消费券\n" + infoCenter.getBills_num());
		tv_collect.setText("我的收藏\n" + infoCenter.getCollect_num());
		// A count of 0 hides the badge entirely; any other count, for example 3, shows the view
		// with the text "3".
		if (0 == infoCenter.getMessage_num()) {
			tv_message_num.setVisibility(View.GONE);
		} else {
			tv_message_num.setVisibility(View.VISIBLE);
			tv_message_num.setText(infoCenter.getMessage_num() + "");
		}
	}

	@OnClick({ R.id.tv_mine_hudong, R.id.tv_mine_message, R.id.tv_mine_order, R.id.tv_mine_browse,
			R.id.iv_mine, R.id.tv_mine_duihuan, R.id.tv_mine_hongbao, R.id.tv_mine_collect,R.id.tv_mine_integral })
	public void onItemClick(View view) {
		switch (view.getId()) {
		case R.id.iv_mine:
			// The avatar tap is handled by the host activity's dialog rather than by opening a new
			// screen.
			mainActivity.showDialog();
			break;

		case R.id.tv_mine_duihuan:
			startActivity(new Intent(getActivity(), MyCouponsActivity.class));
			break;
		case R.id.tv_mine_collect:
			startActivity(new Intent(getActivity(), MyCollectActivity.class));
			break;
		case R.id.tv_mine_hongbao:
			startActivity(new Intent(getActivity(), WoDeHongBaoActivity.class));
			break;
		case R.id.tv_mine_message:
			startActivity(new Intent(getActivity(), WoDeXiaoXiActivity.class));
			break;
		case R.id.tv_mine_hudong:
			Intent intent = new Intent(getActivity(), FriendCircleActivity.class);
			// Extra state 1 makes FriendCircleActivity title itself "我的互动" instead of the default
			// "互动" used for 0.
			intent.putExtra("state", 1);
			startActivity(intent);
			break;
		case R.id.tv_mine_order:
			startActivity(new Intent(getActivity(), MyOrderActivity.class));
			break;
		case R.id.tv_mine_browse:
			startActivity(new Intent(getActivity(), MyBrowseActivity.class));
			break;
		default:
			break;
		}
	}

	@Override
	public boolean onActionBarClickListener(int function) {
		// The right button opens settings; returning false reports the click as not consumed.
		if (AimActionBar.FUNCTION_BUTTON_RIGHT == function) {
			startActivity(new Intent(getActivity(), SettingActivity.class));
		}
		return false;
	}

}
