/*
 * Shows the detail screen for one discounted course and lets the user buy it, collect or uncollect
 * it, share it, call or map the seller, and open its reviews. Each server request carries an
 * integer flag (0 detail, 1 add to cart, 2 collect toggle, 3 share red packet), and the same
 * numbers pick the case in onParams that builds the body and the case in onSuccess that handles
 * the reply. init sends the detail request; its reply fills detailEntity, and update then fills
 * the views, hides empty sections, starts the video and starts the banner. The banner's adapter
 * reports Integer.MAX_VALUE pages and maps each one onto a picture by modulo. ImageHandler
 * advances the banner every MSG_DELAY ms and pauses while the user drags. detailEntity stays null
 * until a non-empty detail reply arrives, so most click branches check it first.
 */
package com.mitano.aim.boxuehui;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.Html;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.MediaController;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.VideoView;

import com.dormerex.base.OwnApplyActivity;
import com.dormerex.http.UtilHttp;
import com.dormerex.http.UtilJson2RequestParams;
import com.mitano.aim.boxuehui.item.AdvImage;
import com.mitano.aim.boxuehui.item.BaseEntity;
import com.mitano.aim.boxuehui.item.OptimalCourseDetailEntity;
import com.mitano.aim.boxuehui.mode.NearOrgEntity;
import com.mitano.aim.boxuehui.utils.FloatUtil;
import com.mitano.aim.boxuehui.utils.OnekeyShareUtils;
import com.mitano.aim.boxuehui.utils.SharedPreferencesUtil;
import com.mitano.aim.boxuehui.view.MatrixImageView;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.util.LogUtils;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;

import org.apache.commons.lang3.StringUtils;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 特惠详情页面
 */
@ContentView(R.layout.activity_optimal_course_details)
public class OptimalCourseDetailsActivity extends OwnApplyActivity implements
		OnekeyShareUtils.OnShareCompleteCallBack {
	@ViewInject(R.id.tv_detail_curprice)
	private TextView tv_curprice;
	@ViewInject(R.id.tv_detail_beprice)
	private TextView tv_beprice;
	@ViewInject(R.id.tv_detail_zhekou)
	private TextView tv_zhekou;
	@ViewInject(R.id.tv_detail_name)
	private TextView tv_name;
	@ViewInject(R.id.tv_detail_business_address)
	private TextView tv_business_address;
	@ViewInject(R.id.tv_detail_business_name)
	private TextView tv_business_name;
	@ViewInject(R.id.tv_detail_business_tel)
	private TextView tv_business_tel;
	@Override
	public RequestParams onParams(int paramFlag) {
		// A new map is built on every call and replaces the previous one, so parameters from an
		// earlier request never leak into the next. An unknown flag yields an empty parameter set.
		param = new HashMap<String, Object>();
		switch (paramFlag) {
		case 0:
			// cat_id is the single course identifier, sent under different keys per request:
			// cat_id here, goods_id for the cart and course_id for collecting.
			param.put("cat_id", cat_id);
			param.put("uid", spUtil.getUid());
			;
			break;
		case 1:
			param.put("uid", spUtil.getUid());
			param.put("goods_id", cat_id);
			param.put("num", 1);
			break;
		case 2:
			param.put("member_id", spUtil.getUid());
			param.put("course_id", cat_id);
			// Sends the opposite of the current state: collect 0 asks to collect (1), collect 1
			// asks to uncollect (0). This needs detailEntity, and onClick only sends flag 2 when
			// it is non-null.
			param.put("is_collect", detailEntity.getCollect() == 0 ? 1 : 0);
			break;
		case 3:
			param.put("uid", spUtil.getUid());
			break;
		default:
			break;
		}
		LogUtils.e("param :"+param.toString());
		Log.i("xixihaha",param.toString()+">>>>>>>>>"+paramFlag);

		// Turns the map into xUtils RequestParams for the POST.
		return UtilJson2RequestParams.getRequestParams(param);
	}

	@Override
	public void onSuccess(String result, int callbackflag) {
		LogUtils.i(result);
		Log.i("xixihaha", result);
		// A null or empty reply is ignored for every flag, so the screen keeps its current state.
		if (StringUtils.isNotEmpty(result)) {
			switch (callbackflag) {
			case 0:
				// The detail reply is a JSON array, and only its first element is used. An empty
				// array leaves detailEntity null, and the null-checked click branches then do
				// nothing.
				ArrayList<OptimalCourseDetailEntity> dataList = gson.fromJson(
						result,
						new TypeToken<ArrayList<OptimalCourseDetailEntity>>() {
						}.getType());
				if (!dataList.isEmpty()) {
					detailEntity = dataList.get(0);
					update();
				}
				break;
			case 1:
				/** 添加购物车 **/
				try {
					JSONObject jsonObject = new JSONObject(result);
					int status = jsonObject.optInt("status");
					String message = jsonObject.optString("message");
					// On status 1 the order screen opens with request code 101. Its RESULT_OK is
					// handled in onActivityResult, which also closes this screen.
					if (status == 1) {
						Intent intent = new Intent(this,
								OptimalSubmitOrderActivity.class);
						intent.putExtra("cat_id", cat_id);
						startActivityForResult(intent, 101);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
				break;
			case 2:
				//收藏
				try {
					JSONObject jsonObject = new JSONObject(result);
					int status = jsonObject.optInt("status");
					String msg = jsonObject.optString("errormess");
					// Only a successful reply flips the local collect flag and the label and icon
					// to match. The toast below shows errormess whatever the status.
					if (status == 1) {
						if (detailEntity.getCollect() == 1) {
							tv_collect.setText("收藏");
							Drawable drawable = getResources().getDrawable(
									R.drawable.ico_course_collect);
							// setCompoundDrawables draws nothing for a drawable without bounds, so
							// the bounds are set from its minimum size first.
							drawable.setBounds(0, 0,
									drawable.getMinimumWidth(),
									drawable.getMinimumHeight());
							tv_collect.setCompoundDrawables(null, drawable,
									null, null);
							detailEntity.setCollect(0);
						} else {
							tv_collect.setText("取消收藏");
							Drawable drawable = getResources().getDrawable(
									R.drawable.topdraw);
							drawable.setBounds(0, 0,
									drawable.getMinimumWidth(),
									drawable.getMinimumHeight());
							tv_collect.setCompoundDrawables(null, drawable,
									null, null);
							detailEntity.setCollect(1);
						}
					}
					Toast.makeText(OptimalCourseDetailsActivity.this, msg,
							Toast.LENGTH_SHORT).show();
				} catch (JSONException e) {
					e.printStackTrace();
				}
				break;
			case 3:
				//红包
				try {
					JSONObject jsonObject = new JSONObject(result);
					// The red-packet reply is only shown to the user as a toast; no state changes.
					String msg = jsonObject.optString("errormess");
					Toast.makeText(OptimalCourseDetailsActivity.this, msg, Toast.LENGTH_SHORT).show();
				} catch (JSONException e) {
					e.printStackTrace();
				}
				break;
			default:
				break;
			}
		}

	}

	/**
	 * Read from the launching intent in init, and 0 when the extra is absent.
	 */
	private int cat_id;
	@ViewInject(R.id.iv_detail_1)
	private ImageView iv_tui;
	@ViewInject(R.id.viewPager)
	private ViewPager mBanner;
	@ViewInject(R.id.rgPoint_guide)
	private RadioGroup mRgPoint;
	@ViewInject(R.id.tv_detail_teacher)
	private TextView tv_teacher;
	@ViewInject(R.id.tv_detail_service)
	private TextView tv_service;
	@ViewInject(R.id.tv_detail_manyi)
	private TextView tv_manyi;

	@ViewInject(R.id.llt_tuangou)
	private LinearLayout llt_tuangou;

	@ViewInject(R.id.tv_detail_tuangou)
	private TextView tv_tuangou;
	@ViewInject(R.id.tv_detail_tuangou_1)
	private TextView tv_tuangou_1;

	@ViewInject(R.id.tv_detail_product_intro)
	private TextView tv_product_intro;
	@ViewInject(R.id.tv_detail_people)
	private TextView tv_people;
	@ViewInject(R.id.tv_detail_process)
	private TextView tv_process;
	@ViewInject(R.id.tv_detail_rules)
	private TextView tv_rules;
	@ViewInject(R.id.tv_more)
	private TextView tv_more;
	@ViewInject(R.id.tv_detail_service_info)
	private TextView tv_service_info;

	private BitmapUtils bitmapUtils;
	@ViewInject(R.id.tv_detail_prompt)
	private TextView tv_prompt;
	private Gson gson;
	private HashMap<String, Object> param;
	private OptimalCourseDetailEntity detailEntity;
	private SharedPreferencesUtil spUtil;
	@ViewInject(R.id.tv_comment_num)
	private TextView tv_comment_num;
	@ViewInject(R.id.tv_detail_collect)
	private TextView tv_collect;
	private MatrixImageView imageView;
	private Dialog dialog;
	@ViewInject(R.id.my_video_youhui)
	private VideoView video;
	MediaController mController;
	//层级布局
	@ViewInject(R.id.llt_produt)
	private LinearLayout llt_produt;
	@ViewInject(R.id.llt_people)
	private LinearLayout llt_people;
	@ViewInject(R.id.llt_liuce)
	private LinearLayout llt_liuce;
	@ViewInject(R.id.llt_guize)
	private LinearLayout llt_guize;
	@ViewInject(R.id.llt_seller_service)
	private LinearLayout llt_seller_service;
	@ViewInject(R.id.llt_tishi)
	private LinearLayout llt_tishi;
	@ViewInject(R.id.llt_seller)
	private LinearLayout llt_seller;

	@Override
	public void init() {
		// gson, spUtil and bitmapUtils are created before the detail POST, because onParams uses
		// spUtil and the reply handling uses gson.
		cat_id = getIntent().getIntExtra("cat_id", 0);
		gson = new Gson();
		mController = new MediaController(this);
		spUtil = new SharedPreferencesUtil(OptimalCourseDetailsActivity.this);
		bitmapUtils = new BitmapUtils(this);
		UtilHttp.sendPost("https://app.coursehub.example/app/privilege_detail", 0, this);
	}

	/**
	 * Precondition: detailEntity is non-null. It is called only from the flag-0 reply after a
	 * non-empty list.
	 */
	private void update() {
		tv_name.setText(detailEntity.getCat_name());
		tv_curprice.setText("￥" + detailEntity.getCat_price2() + "/"
				+ detailEntity.getCat_unit());
		tv_beprice.setText("￥" + detailEntity.getCat_price1() + "/"
				+ detailEntity.getCat_unit());
		tv_beprice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
		tv_teacher.setText("" + detailEntity.getTeacher_score());
		tv_service.setText("" + detailEntity.getService_score());
		tv_manyi.setText("" + detailEntity.getSatisfaction_score());
		// Discount in tenths. For example, prices "80" (current) and "100" (original) give
		// 80*10/100 = 8.0, which FloatUtil.getFloat2 formats before 折 is appended. A non-numeric
		// price throws NumberFormatException, and an original price of "0" gives Infinity.
		float zhekou = Float.parseFloat(detailEntity.getCat_price2()) * 10
				/ Float.parseFloat(detailEntity.getCat_price1());
		tv_zhekou.setText(FloatUtil.getFloat2(zhekou) + "折");

		// 1 //产品介绍 2//适用人群 3//流程 4//规则 5 //服务信息 6 //温馨提示 7 //商家信息
		//层级判断
		if (StringUtils.isEmpty(detailEntity.getGroupon_detail())) {
			llt_tuangou.setVisibility(View.GONE);
		}else {
			llt_tuangou.setVisibility(View.VISIBLE);
		}
		if (StringUtils.isEmpty(detailEntity.getCat_explain())) {
			llt_produt.setVisibility(View.GONE);
		}
		if (StringUtils.isEmpty(detailEntity.getApply_crowd())) {
			llt_people.setVisibility(View.GONE);
		}
		if (StringUtils.isEmpty(detailEntity.getFlow())) {
			llt_liuce.setVisibility(View.GONE);
		}
		if (StringUtils.isEmpty(detailEntity.getRule())) {
			llt_guize.setVisibility(View.GONE);
		}
		if (StringUtils.isEmpty(detailEntity.getServe())) {
			llt_seller_service.setVisibility(View.GONE);
		}
		if (StringUtils.isEmpty(detailEntity.getHint())) {
			llt_tishi.setVisibility(View.GONE);
		}
		// The seller block is hidden only when address, name and phone are all empty.
		if (StringUtils.isEmpty(detailEntity.getShop_addr())
				&& StringUtils.isEmpty(detailEntity.getShop_name())
				&& StringUtils.isEmpty(detailEntity.getShop_tel())) {
			llt_seller.setVisibility(View.GONE);
		}
		//内容更新
		if (detailEntity.getCollect() == 1) {
			tv_collect.setText("取消收藏");
			Drawable drawable = getResources().getDrawable(R.drawable.topdraw);
			drawable.setBounds(0, 0, drawable.getMinimumWidth(),
					drawable.getMinimumHeight());
			tv_collect.setCompoundDrawables(null, drawable, null, null);
		}
		// tv_tuangou and tv_tuangou_1 both get the group-buy text; showMore below decides which of
		// the two is visible, based on isMore.
		tv_tuangou.setVisibility(View.GONE);
		tv_tuangou.setText(detailEntity.getGroupon_detail());
		tv_tuangou_1.setText(detailEntity.getGroupon_detail());
		tv_product_intro.setText(detailEntity.getCat_explain());// 产品
		tv_people.setText(detailEntity.getApply_crowd());
		// Flow, rule, service and hint are rendered as HTML; the other texts are set as plain
		// strings.
		tv_process.setText(Html.fromHtml(detailEntity.getFlow()));
		tv_rules.setText(Html.fromHtml(detailEntity.getRule()));
		tv_service_info.setText(Html.fromHtml(detailEntity.getServe()));
		tv_prompt.setText(Html.fromHtml(detailEntity.getHint()));
		tv_business_address.setText(detailEntity.getShop_addr());
		tv_business_name.setText(detailEntity.getShop_name());
		tv_business_tel.setText(detailEntity.getShop_tel());
        tv_comment_num.setText(detailEntity.getScore_num() + "评价");

		// The video starts on its own only when a URL is present. The controller and the VideoView
		// are linked in both directions so the playback controls act on this video.
		if (StringUtils.isNotEmpty(detailEntity.getCat_video())) {
			video.setVisibility(View.VISIBLE);
			Uri uri = Uri.parse(detailEntity.getCat_video());
			video.setVideoURI(uri);
			video.setMediaController(mController);
			mController.setMediaPlayer(video);
			video.start();
			video.requestFocus();
		}

		// The tui badge wins over the you badge; with both flags off the badge is hidden.
		if (detailEntity.getTui() == 1) {
			iv_tui.setVisibility(View.VISIBLE);
			iv_tui.setBackgroundResource(R.drawable.ico_tui);
		} else {
			if (detailEntity.getYou() == 1) {
				iv_tui.setVisibility(View.VISIBLE);
				iv_tui.setBackgroundResource(R.drawable.ico_you);
			} else {
				iv_tui.setVisibility(View.GONE);
			}
		}
		showMore();

		// The banner is built and auto-play scheduled only when there are pictures. The first
		// advance comes after MSG_DELAY (10 s).
		if (detailEntity.getCat_pic().size() != 0) {
			initViewPager();
			// 发送更新图片msg
			handler.sendEmptyMessageDelayed(ImageHandler.MSG_UPDATE_IMAGE, ImageHandler.MSG_DELAY);
		}
	}

	/**
	 * false means collapsed: the tv_tuangou_1 view and the 查看更多 label.
	 */
	private boolean isMore = false;

	private void showMore() {
		if (isMore) {
			tv_tuangou.setVisibility(View.VISIBLE);
			tv_tuangou_1.setVisibility(View.GONE);
			tv_more.setText("收起");
		} else {
			tv_tuangou.setVisibility(View.GONE);
			tv_tuangou_1.setVisibility(View.VISIBLE);
			tv_more.setText("查看更多");
		}
	}

	@OnClick({ R.id.iv_back, R.id.tv_comment_num, R.id.btn_detail_buy,
			R.id.tv_more, R.id.tv_detail_business_address,
			R.id.tv_detail_business_tel, R.id.tv_detail_collect,
			R.id.tv_detail_share, R.id.tv_detail_error})
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.tv_detail_business_address:
			if (detailEntity == null) {
				break;
			}
			// The map screen gets the coordinates both as numeric extras and as strings inside
			// NearOrgEntity, together with names and pictures for the marker.
			NearOrgEntity obj = new NearOrgEntity();
			Intent intent2 = new Intent(this, NearMapActivity.class);
			intent2.putExtra("type", 101);
			intent2.putExtra("longtitude", detailEntity.getLongtitude());
			intent2.putExtra("latitude", detailEntity.getLatitude());
			obj.setName(detailEntity.getCat_name());
			obj.setLongtitude(detailEntity.getLongtitude() + "");
			;
			obj.setLantitude(detailEntity.getLatitude() + "");
			obj.setCat_image(detailEntity.getCat_image());
			obj.setPic(detailEntity.getShop_pic());
			obj.setMember_id(detailEntity.getShop_id());
			intent2.putExtra("obj", obj);
			startActivity(intent2);
			break;
		case R.id.tv_detail_business_tel:
			if (detailEntity == null) {
				break;
			}
			Intent intent = new Intent();
			// ACTION_CALL places the call directly instead of opening the dialer, which on Android
			// needs the CALL_PHONE permission.
			intent.setAction("android.intent.action.CALL");
			intent.setData(Uri.parse("tel:" + detailEntity.getShop_tel()));
			startActivity(intent);
			break;
		case R.id.iv_back:
			finish();
			break;
		case R.id.tv_comment_num:
			Intent intent1 = new Intent(this,
					OptimalEvaluationActivity.class);
			intent1.putExtra("cat_id", cat_id);
			startActivity(intent1);
			break;
		case R.id.btn_detail_buy:
			// Without a stored uid the user is sent to login and nothing is added; they must tap
			// buy again after logging in.
			if (StringUtils.isEmpty(spUtil.getUid())) {
				Intent loginIntent = new Intent(this, LoginActivity.class);
				startActivity(loginIntent);
			} else {
				UtilHttp.sendPost("https://app.coursehub.example/app/add_cart", 1, this);
			}
			break;

		case R.id.tv_more:
			isMore = isMore ? false : true;
			showMore();
			break;
		case R.id.tv_detail_collect:
		 if (detailEntity != null) {// 收藏
		 UtilHttp.sendPost("https://app.coursehub.example/app/collect_deal", 2, this);
		 }
			break;
		case R.id.tv_detail_share:
			if (detailEntity == null) {
				break;
			}
			// The callback is registered before the share sheet opens, so a completed share calls
			// onCompleteCallBack and posts the flag-3 request. The first banner picture, when
			// present, is the share image.
			OnekeyShareUtils.setOnShareCompleteCallBack(this);
			if (detailEntity.getCat_pic() != null
					&& detailEntity.getCat_pic().size() > 0) {
				OnekeyShareUtils.showShare(this, null,
						detailEntity.getCat_name(), detailEntity.getCat_pic()
								.get(0).getImage_url());
			} else {
				OnekeyShareUtils.showShare(this, null,
						detailEntity.getCat_name(), null);
			}
			break;
		case R.id.tv_detail_error:
			Intent intent4 = new Intent(this, OptimalErrorCorrectionActivity.class);
			intent4.putExtra("course_id", cat_id);
			intent4.putExtra("type", 1);
			startActivity(intent4);
		default:
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only the order screen is started for a result here. Any RESULT_OK, whatever the request
		// code, is passed up with its data and closes this screen as well.
		if (resultCode == RESULT_OK) {
			setResult(resultCode, data);
			finish();
		}
	}

	/**
	 * A static nested class holding only a weak reference, so messages still queued after the
	 * activity is gone do nothing.
	 */
	private static class ImageHandler extends Handler {

		/**
		 * 请求更新显示的View。
		 */
		protected static final int MSG_UPDATE_IMAGE = 1;
		/**
		 * 请求暂停轮播。
		 */
		protected static final int MSG_KEEP_SILENT = 2;
		/**
		 * 请求恢复轮播。
		 */
		protected static final int MSG_BREAK_SILENT = 3;
		/**
		 * 记录最新的页号，当用户手动滑动时需要记录新页号，否则会使轮播的页面出错。
		 * 例如当前如果在第一页，本来准备播放的是第二页，而这时候用户滑动到了末页，
		 * 则应该播放的是第一页，如果继续按照原来的第二页播放，则导致从第二页跳到第三页。
		 */
		protected static final int MSG_PAGE_CHANGED = 4;

		// 轮播间隔时间
		protected static final long MSG_DELAY = 10000;

		// 使用弱引用避免Handler泄露
		private WeakReference<OptimalCourseDetailsActivity> weakReference;
		/**
		 * Absolute adapter position, not a picture index. For example, after the user swipes to
		 * position 7, MSG_PAGE_CHANGED sets it to 7, and the next tick shows 8.
		 */
		private int currentItem = 0;

		protected ImageHandler(WeakReference<OptimalCourseDetailsActivity> wk) {
			weakReference = wk;
		}

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			OptimalCourseDetailsActivity activity = weakReference.get();
			if (activity == null) {
				// Activity已经回收，无需再处理UI了
				return;
			}
			// 检查消息队列并移除未发送的消息，这主要是避免在复杂环境下消息出现重复等问题。
			if (activity.handler.hasMessages(MSG_UPDATE_IMAGE)) {
				activity.handler.removeMessages(MSG_UPDATE_IMAGE);
			}
			switch (msg.what) {
			case MSG_UPDATE_IMAGE:
				// Each tick moves one page and queues the next, so a single self-renewing chain
				// drives auto-play.
				currentItem++;
				activity.mBanner.setCurrentItem(currentItem);
				// 准备下次播放
				activity.handler.sendEmptyMessageDelayed(MSG_UPDATE_IMAGE,
						MSG_DELAY);
				break;
			case MSG_KEEP_SILENT:
				// 只要不发送消息就暂停了
				break;
			case MSG_BREAK_SILENT:
				activity.handler.sendEmptyMessageDelayed(MSG_UPDATE_IMAGE,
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
	 * Created at field initialisation; its messages are first sent from update, after the views
	 * have been injected.
	 */
	private ImageHandler handler = new ImageHandler(
			new WeakReference<OptimalCourseDetailsActivity>(this));
	private ImageView mImageView;

	/**
	 * The page count is Integer.MAX_VALUE so the user can keep swiping forward; each position is
	 * mapped onto a picture by modulo.
	 */
	private PagerAdapter mPagerAdapter = new PagerAdapter() {

		/**
		 * 图片无限轮播，页数取最大值
		 */
		@Override
		public int getCount() {
			return Integer.MAX_VALUE;
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			// Each page's key object is its ImageView itself, as returned by instantiateItem.
			return view == object;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			container.removeView((View) object);
		}

		/**
		 * 很简单的载入图片，根据要求可以修改
		 */
		@Override
		public Object instantiateItem(ViewGroup container, int position) {

			// mImageView is overwritten for every page, so it only holds the most recently created
			// page.
			mImageView = new ImageView(OptimalCourseDetailsActivity.this);
			// With 3 pictures, position 7 gives 7 % 3 = 1, the second picture.
			int p = (position)
					% (detailEntity.getCat_pic().size());
			if (p < 0) {// 取余出现负数时修正下标，避免越界
				p = detailEntity.getCat_pic().size()
						+ position;
			}
			bitmapUtils.display(mImageView, detailEntity.getCat_pic().get(p)
					.getImage_url());
			mImageView.setOnClickListener(new OnImageViewClick(detailEntity.getCat_pic(), position));
			mImageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
			container.addView(mImageView);
			return mImageView;
		}

	}; 

	private void initViewPager() {

		// The listener is attached before the adapter, so no page selection occurs without it.
		mBanner.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageScrollStateChanged(int state) {
				switch (state) {
				// Reaching idle after a swipe queues a new advance; any duplicates are stripped
				// when the next update message is handled.
				case ViewPager.SCROLL_STATE_IDLE:
					// 滑动停止后恢复轮播
					handler.sendEmptyMessageDelayed(ImageHandler.MSG_UPDATE_IMAGE, ImageHandler.MSG_DELAY);
					break;
				case ViewPager.SCROLL_STATE_DRAGGING:
					// 用户滑动时暂停自动播放
					handler.sendEmptyMessage(ImageHandler.MSG_KEEP_SILENT);
					break;
				default:
					break;
				}
			}

			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
			}

			@Override
			public void onPageSelected(int position) {
				// Dot radio buttons have ids equal to picture indexes (set in initPoint), so this
				// selects the matching dot. For example, 3 pictures at position 4 select dot 1.
				int po = (position)
						% (detailEntity.getCat_pic().size());
				mRgPoint.clearCheck();
				mRgPoint.check(po);
				// arg1 carries the absolute position so ImageHandler continues from the page the
				// user chose.
				handler.sendMessage(Message.obtain(handler, ImageHandler.MSG_PAGE_CHANGED,
						position, 0));
			}
		});

		mBanner.setAdapter(mPagerAdapter);
		initPoint();

	}

	/**
	 * 根据banner图片数目初始化点
	 */
	private void initPoint() {
		// Old dots are removed first, so calling this again for new data does not duplicate them.
		mRgPoint.removeAllViews();
		if (detailEntity.getCat_pic() != null) {
			for (int i = 0; i < detailEntity.getCat_pic().size(); i++) {

				RadioButton rb = new RadioButton(this);
				rb.setBackgroundDrawable(null);
				RadioGroup.LayoutParams params = new RadioGroup.LayoutParams(30,
						RadioGroup.LayoutParams.WRAP_CONTENT);
				rb.setButtonDrawable(R.drawable.point_selector);
				// Using the index as the id is what lets onPageSelected call check(po).
				rb.setId(i);
				mRgPoint.addView(rb, params);

			}
		}
		mRgPoint.clearCheck();
		// Marks the first dot, matching the ViewPager's starting page 0.
		mRgPoint.check(0);

	}

	private void initDialog() {
		// Builds a full-screen white image viewer in a dialog sized to the display, and replaces
		// bitmapUtils.
		bitmapUtils = new BitmapUtils(OptimalCourseDetailsActivity.this);
		imageView = new MatrixImageView(this, null);
		imageView.setLayoutParams(new FrameLayout.LayoutParams(
				FrameLayout.LayoutParams.FILL_PARENT,
				FrameLayout.LayoutParams.FILL_PARENT));
		imageView.setBackgroundColor(getResources().getColor(R.color.white));

		dialog = new Dialog(this, R.style.image_dialog);
		dialog.setContentView(imageView, new FrameLayout.LayoutParams(
				getWindowManager().getDefaultDisplay().getWidth(),
				getWindowManager().getDefaultDisplay().getHeight()));
		dialog.setCancelable(true);

	}

	/**
	 * Needs initDialog to have run first, since imageView and dialog are only created there.
	 */
	public void showPicDialog(String image_url) {
		bitmapUtils.display(imageView, image_url);
		dialog.show();
	}

	@Override
	public void onCompleteCallBack() {
		//分享红包接口
		getEnelopes();
	}

	private void getEnelopes() {
		UtilHttp.sendPost("https://app.coursehub.example/app/share_envelopes", 3, this);
	}
	
	/**
	 * Opens the full-screen picture viewer with the banner picture list wrapped in a BaseEntity
	 * and the page position it was created for as num.
	 */
	class OnImageViewClick implements View.OnClickListener {
		private ArrayList<AdvImage> advImages;
		private int num;

		public OnImageViewClick(ArrayList<AdvImage> advImages, int position) {
			this.advImages = advImages;
			this.num = position;
		}

		@Override
		public void onClick(View v) {
			BaseEntity obj = new BaseEntity();
			obj.setAdvImages(advImages);
			Intent intent = new Intent(OptimalCourseDetailsActivity.this,
					ViewPagerPictureActivity.class);
			intent.putExtra("obj", obj);
			intent.putExtra("num", num);
			OptimalCourseDetailsActivity.this.startActivity(intent);
		}
	}
}
