/*
 * Builds the home screen: five shortcut buttons and a search icon that open other activities, plus
 * an advertising banner loaded from the server. onCreateView wires the views and posts one
 * request, and onSuccess parses the ShouYeLunBo list, attaches the pager adapter, rebuilds the dot
 * indicators and schedules the first automatic advance. The adapter reports Integer.MAX_VALUE
 * pages and maps each position to an ad by taking it modulo the list size. ImageHandler advances
 * the banner every ten seconds, while the page listener keeps the dots and the handler's page
 * number in step and pauses or resumes the cycle around user drags. The handler reaches the
 * fragment through a weak reference, and onDestroy clears its queue.
 */
package com.mitano.aim.boxuehui.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.dormerex.http.HttpCallback;
import com.dormerex.http.UtilHttp;
import com.mitano.aim.boxuehui.KeChengZhanShiActivity;
import com.mitano.aim.boxuehui.LoginActivity;
import com.mitano.aim.boxuehui.LunBoWebActivity;
import com.mitano.aim.boxuehui.NearMapActivity;
import com.mitano.aim.boxuehui.OptimalCourseDetailsActivity;
import com.mitano.aim.boxuehui.OptimalExchangeActivity;
import com.mitano.aim.boxuehui.R;
import com.mitano.aim.boxuehui.SearchActivity;
import com.mitano.aim.boxuehui.SearchOrgActivity;
import com.mitano.aim.boxuehui.friends.FriendCircleActivity;
import com.mitano.aim.boxuehui.item.ShouYeLunBo;
import com.mitano.aim.boxuehui.utils.SharedPreferencesUtil;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.http.RequestParams;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang3.StringUtils;

/**
 * 主页的fragment
 * 
 */
public class HomeFragment extends Fragment implements View.OnClickListener,
		HttpCallback {
	private ImageButton imageButton1;
	private ImageButton imageButton2;
	private ImageButton imageButton3;
	private ImageButton imageButton4;
	private ImageButton imageButton5;
	private Gson gson;
	private ImageView iv_search;

	/**
	 * 广告轮播组件
	 */
	private ViewPager mBanner;

	/**
	 * 小圆点组件
	 */
	private RadioGroup mRgPoint;

	/**
	 * 广告轮播图片资源集合
	 */
	private final int[] mImageResAry = {R.drawable.banner_1,
			R.drawable.banner_2 };

	/** 图片轮播指示器控制 */
	private ImageHandler handler = new ImageHandler(new WeakReference<HomeFragment>(HomeFragment.this));

	/**
	 * Drives automatic banner rotation through delayed messages; it is static and holds only a
	 * weak reference, so it keeps no fragment alive.
	 */
	private static class ImageHandler extends Handler {

		/** 每隔10秒钟定时任务执行一次 */
		protected static final long MSG_DELAY = 10000;
		/** 图片轮播指定 */
		protected static final int MSG_UPDATE_IMAGE = 151;
		/** 保持轮播 */
		protected static final int MSG_KEEP_SILENT = 152;
		/** 中断轮播 */
		protected static final int MSG_BREAK_SILENT = 153;
		/** 页面发生变化 */
		protected static final int MSG_PAGE_CHANGED = 154;

		private WeakReference<HomeFragment> weakReference;
		/**
		 * Last known pager position; it is raw, not reduced modulo the ad count.
		 */
		private int currentItem = 0;

		protected ImageHandler(WeakReference<HomeFragment> wk) {
			weakReference = wk;
		}

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			Log.d("xixihaha", "receive message " + msg.what);
			HomeFragment fragment = weakReference.get();
			if (fragment == null) {
				// Fragment已经回收，无需再处理UI了
				return;
			}
			// 检查消息队列并移除未发的消息
			if (fragment.handler.hasMessages(MSG_UPDATE_IMAGE)) {
				fragment.handler.removeMessages(MSG_UPDATE_IMAGE);
			}
			// Every message first cancels a pending MSG_UPDATE_IMAGE, so at most one advance is
			// queued; MSG_KEEP_SILENT therefore pauses the banner and MSG_BREAK_SILENT restarts
			// it.
			switch (msg.what) {
			case MSG_UPDATE_IMAGE:
				

				// No wrap is needed because the adapter's page count is Integer.MAX_VALUE.
				currentItem++;
				fragment.mBanner.setCurrentItem(currentItem);
				// 准备下次播放
				fragment.handler.sendEmptyMessageDelayed(MSG_UPDATE_IMAGE,
						MSG_DELAY);
				break;
			case MSG_KEEP_SILENT:
				// 只要不发消息就暂停了
				break;
			case MSG_BREAK_SILENT:
				fragment.handler.sendEmptyMessageDelayed(MSG_UPDATE_IMAGE,
						MSG_DELAY);
				break;
			case MSG_PAGE_CHANGED:
				// 记录当前的页号，避免播放的时候页面显示不正确。
				currentItem = msg.arg1;
				break;
			default:
				break;
			}
		}
	}

	/**
	 * 制作一个轮播banner的适配器
	 */
	private PagerAdapter mPagerAdapter = new PagerAdapter() {

		@Override
		public int getCount() {
			// Gives a practically endless pager; instantiateItem maps positions back onto the ads.
			return Integer.MAX_VALUE;
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			// Each page object is the ImageView itself, so identity is enough.
			return view == object;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			container.removeView((View) object);
		}

		@Override
		public Object instantiateItem(ViewGroup container, final int position) {
			// The field is overwritten on each call; only the returned view belongs to this page.
			mImageView = new ImageView(getActivity());
			// The list is never empty here, because the adapter is set only after onSuccess checks
			// it; with two ads, position 5 maps to index 1.
			final int index = position % list.size();
			bt.display(mImageView, list.get(index).getContents());
			mImageView.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// An ad with a URL opens the web page, and one with an empty URL opens course
					// details with its apppageid as cat_id.
					if (!list.get(index).getUrl().isEmpty()) {
						Intent intent = new Intent(getActivity(),
								LunBoWebActivity.class);
						intent.putExtra("url", list.get(index).getUrl());
						startActivity(intent);
						
						
					} else {
						Intent intent = new Intent(getActivity(),
								OptimalCourseDetailsActivity.class);
						intent.putExtra("cat_id", list.get(index).getApppageid());
						startActivity(intent);
					}
				}
			});
			mImageView.setScaleType(ImageView.ScaleType.FIT_XY);
			container.addView(mImageView);
			return mImageView;
		}
	};
	private ImageView mImageView;
	private List<ShouYeLunBo> list;
	SharedPreferencesUtil spUtil;
	private BitmapUtils bt;

	@Override
	public void onAttach(Activity activity) {
		
		super.onAttach(activity);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		// Helpers are created here, so they exist before the banner request's response arrives.
		gson = new Gson();
		spUtil = new SharedPreferencesUtil(getActivity());
		View view = inflater.inflate(R.layout.fragment_home, container, false);
		mBanner = (ViewPager) view.findViewById(R.id.viewPager);
		bt = new BitmapUtils(getActivity());
		imageButton1 = (ImageButton) view.findViewById(R.id.ibtn_search);
		imageButton2 = (ImageButton) view.findViewById(R.id.ibtn_preferential);
		imageButton3 = (ImageButton) view.findViewById(R.id.ibtn_show);
		imageButton4 = (ImageButton) view.findViewById(R.id.ibtn_interaction);
		imageButton5 = (ImageButton) view.findViewById(R.id.ibtn_nearby);
		iv_search = (ImageView) view.findViewById(R.id.iv_search);
		imageButton1.setOnClickListener(this);
		imageButton2.setOnClickListener(this);
		imageButton3.setOnClickListener(this);
		imageButton4.setOnClickListener(this);
		imageButton5.setOnClickListener(this);
		iv_search.setOnClickListener(this);
		mBanner.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				// Dot ids are 0..n-1 from initPoint, so the index selects the matching dot; with
				// two ads, position 3 checks dot 1.
				int index = position % list.size();
				mRgPoint.clearCheck();
				mRgPoint.check(index);

				handler.sendMessage(Message.obtain(handler,ImageHandler.MSG_PAGE_CHANGED, position, 0));
			}

			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {

			}

			@Override
			public void onPageScrollStateChanged(int state) {

				switch (state) {
				// After a drag or scroll settles, the next advance is scheduled ten seconds out;
				// starting a drag sends MSG_KEEP_SILENT, which cancels any pending advance.
				case ViewPager.SCROLL_STATE_IDLE:
				handler.sendEmptyMessageDelayed(ImageHandler.MSG_UPDATE_IMAGE, ImageHandler.MSG_DELAY);
					break;
				case ViewPager.SCROLL_STATE_DRAGGING:
					handler.sendEmptyMessage(ImageHandler.MSG_KEEP_SILENT);
					break;
				default:
					break;
				}

			}
		});
		mRgPoint = (RadioGroup) view.findViewById(R.id.rgPoint_guide);
		// Token 0; onParams returns null for it, so no body parameters are built here.
		UtilHttp.sendPost("https://app.school.example/app/index_ad_show", 0, this);

		return view;
	}

	@Override
	public void onDestroy() {
		// Drops all pending rotation messages so the handler stops advancing after the fragment is
		// destroyed.
		handler.removeCallbacksAndMessages(null);
		super.onDestroy();
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	public void onStart() {
		super.onStart();
	}

	@Override
	public void onStop() {
		super.onStop();
	}

	/**
	 * 重新创建所有的小圆点
	 */
	private void initPoint() {
		// 释放所有的小圆点
		mRgPoint.removeAllViews();
		// 创建并且填充小圆点
		for (int i = 0; i < list.size(); i++) {
			RadioButton rb = new RadioButton(getActivity());
			rb.setBackgroundDrawable(null);
			// Each dot is 30 pixels wide.
			RadioGroup.LayoutParams params = new RadioGroup.LayoutParams(30, RadioGroup.LayoutParams.WRAP_CONTENT);
			rb.setButtonDrawable(R.drawable.point_selector);
			// The id equals the ad index, which onPageSelected relies on when it calls check.
			rb.setId(i);
			mRgPoint.addView(rb, params);
		}
		// 默认选中第一个
		mRgPoint.clearCheck();
		mRgPoint.check(0);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_search:
			startActivity(new Intent(getActivity(), SearchActivity.class));
			break;
		case R.id.ibtn_search:
			startActivity(new Intent(getActivity(), SearchOrgActivity.class));
			break;
		case R.id.ibtn_preferential:
			startActivity(new Intent(getActivity(),
					OptimalExchangeActivity.class));
			
			
			break;
		case R.id.ibtn_show:
			// Opening the show and interaction screens requires a stored uid; when it is empty,
			// LoginActivity opens instead.
			if (StringUtils.isEmpty(new SharedPreferencesUtil(getActivity())
					.getUid())) {
				startActivity(new Intent(getActivity(), LoginActivity.class));
			} else {
				startActivity(new Intent(getActivity(),
						KeChengZhanShiActivity.class));
			}

			break;
		case R.id.ibtn_interaction:
			if (StringUtils.isEmpty(new SharedPreferencesUtil(getActivity())
					.getUid())) {
				startActivity(new Intent(getActivity(), LoginActivity.class));
			} else {
				Intent intent = new Intent(getActivity(),
						FriendCircleActivity.class);
				intent.putExtra("state", 0);
				startActivity(intent);
			}

			break;
		case R.id.ibtn_nearby:
			Intent intent = new Intent(getActivity(), NearMapActivity.class);
			intent.putExtra("type", 100);
			startActivity(intent);
			break;

		}
	}

	@Override
	public RequestParams onParams(int what) {

		return null;
	}

	@Override
	public void onSuccess(String result, int what) {
		Log.i("xixihaha", result);
		// 界面已离开，不再更新
		if (!isAdded()) {
			return;
		}
		// Each response replaces the whole ad list.
		list = gson.fromJson(result, new TypeToken<ArrayList<ShouYeLunBo>>() {
		}.getType());
		// 没有广告就不轮播
		if (list.isEmpty()) {
			return;
		}
		// The adapter is attached only after the empty check, which keeps the modulo in
		// instantiateItem and onPageSelected from dividing by zero.
		mBanner.setAdapter(mPagerAdapter);
		initPoint();
		// The first automatic advance comes ten seconds after the ads load.
		handler.sendEmptyMessageDelayed(ImageHandler.MSG_UPDATE_IMAGE, ImageHandler.MSG_DELAY);
		
	}
}
