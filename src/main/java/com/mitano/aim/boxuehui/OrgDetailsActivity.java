/*
 * Shows one training organisation's details. init reads the id from the intent and posts the
 * detail request. onParams and onSuccess share integer flags to build each request and handle its
 * reply: 0 is the detail, 1 the apply, 2 the collect toggle and 3 the share report. A successful
 * detail reply fills the image carousel, its dot indicator, the course list and the text fields,
 * and is kept in orgDetailEntity, which later clicks read. ImageHandler drives the carousel: it
 * advances the pager every ten seconds, pauses while the user drags and follows the page the user
 * lands on.
 */
package com.mitano.aim.boxuehui;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.dormerex.base.OwnApplyActivity;
import com.dormerex.http.UtilHttp;
import com.dormerex.http.UtilJson2RequestParams;
import com.dormerex.tools.Tool;
import com.dormerex.view.ScrollListView;
import com.mitano.aim.boxuehui.adapter.OrgCourseAdapter;
import com.mitano.aim.boxuehui.item.AdvImage;
import com.mitano.aim.boxuehui.item.BaseEntity;
import com.mitano.aim.boxuehui.mode.ImgEntity;
import com.mitano.aim.boxuehui.mode.NearOrgEntity;
import com.mitano.aim.boxuehui.mode.OrgDetailEntity;
import com.mitano.aim.boxuehui.utils.OnekeyShareUtils;
import com.mitano.aim.boxuehui.utils.SharedPreferencesUtil;
import com.mitano.aim.boxuehui.view.ScrollViewExtend;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 机构详细页面
 */
@ContentView(R.layout.activity_org_details)
public class OrgDetailsActivity extends OwnApplyActivity implements AdapterView.OnItemClickListener,
		OnekeyShareUtils.OnShareCompleteCallBack {

	// ---机构详细---
	private Gson gson;
	/**
	 * Organisation id from the intent extra "member_id", default -1; it is sent to the server as
	 * train_id, not as member_id.
	 */
	private int member_id;

	@ViewInject(R.id.tv_recomm)
	private TextView tv_recomm;
	@ViewInject(R.id.tv_not_recomm)
	private TextView tv_not_recomm;

	// viewpager
	@ViewInject(R.id.viewPager)
	private ViewPager viewPage;
	@ViewInject(R.id.rgPoint_guide)
	private RadioGroup rgPoint_guide;
	@ViewInject(R.id.tv_you)
	private TextView tvYou;
	@ViewInject(R.id.tv_tui)
	private TextView tvTui;

	@ViewInject(R.id.ll_you)
	private LinearLayout llYou;
	@ViewInject(R.id.ll_tui)
	private LinearLayout llTui;

	@ViewInject(R.id.tv_adress)
	private TextView tvAdress;
	@ViewInject(R.id.tv_introduce)
	private TextView tvIntroduce;
	@ViewInject(R.id.tv_name)
	private TextView tvName;
	@ViewInject(R.id.tv_tel)
	private TextView tvTel;
	@ViewInject(R.id.view_extend)
	ScrollViewExtend viewExtend;

	// widget
	@ViewInject(R.id.tv_details_recovery)
	private TextView detailsRecovery;
	@ViewInject(R.id.tv_details_collect)
	private TextView detailsCollect;
	@ViewInject(R.id.tv_details_share)
	private TextView detailsShare;

	@ViewInject(R.id.listView)
	ScrollListView mListView;

	private OrgCourseAdapter courseAdapter;

	private SharedPreferencesUtil spUtil;

	private BitmapUtils bitmapUtils;

	/**
	 * Rebuilt on every onParams call, so no key from an earlier request carries into the next one.
	 */
	private Map<String, Object> mapParams;

	/**
	 * Stays null until the flag 0 reply is parsed; click handlers and the collect request read it,
	 * so they depend on that reply having arrived.
	 */
	private OrgDetailEntity orgDetailEntity = null;// 机构详情实体

	/**
	 * Auto-rotation for the carousel; it holds the activity weakly so pending delayed messages do
	 * not keep a destroyed activity reachable.
	 */
	private static class ImageHandler extends Handler {

		protected static final int MSG_UPDATE_IMAGE = 1;

		protected static final int MSG_KEEP_SILENT = 2;

		protected static final int MSG_BREAK_SILENT = 3;

		protected static final int MSG_PAGE_CHANGED = 4;

		/**
		 * Ten seconds between automatic page turns.
		 */
		protected static final long MSG_DELAY = 10000L;

		private WeakReference<OrgDetailsActivity> weakReference;

		/**
		 * Last pager position shown; this is the raw pager position, not the image index, so it
		 * can grow past the image count.
		 */
		private int currentItem = 0;

		protected ImageHandler(WeakReference<OrgDetailsActivity> wr) {
			weakReference = wr;
		}

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			OrgDetailsActivity mActivity = weakReference.get();
			if (mActivity != null) {
				// Clearing any pending advance first means each message starts from a clean state:
				// KEEP_SILENT just leaves it cleared, which pauses rotation, while UPDATE_IMAGE
				// and BREAK_SILENT repost exactly one.
				if (mActivity.handler.hasMessages(MSG_UPDATE_IMAGE)) {
					mActivity.handler.removeMessages(MSG_UPDATE_IMAGE);
				}
				switch (msg.what) {
					case MSG_UPDATE_IMAGE:
						// Moves to the next raw position; the adapter maps it back onto the images
						// with a modulo, so the carousel wraps around.
						currentItem++;
						mActivity.viewPage.setCurrentItem(currentItem);
						mActivity.handler.sendEmptyMessageDelayed(MSG_UPDATE_IMAGE, MSG_DELAY);
						break;
					case MSG_KEEP_SILENT:
						break;
					case MSG_BREAK_SILENT:
						mActivity.handler.sendEmptyMessageDelayed(MSG_UPDATE_IMAGE, MSG_DELAY);
						break;
					case MSG_PAGE_CHANGED:
						// arg1 carries the page the user reached, so the next automatic step
						// continues from there rather than from the old count.
						currentItem = msg.arg1;
						break;
					default:
						break;
				}
			}
		}

	}

	private ImageHandler handler = new ImageHandler(new WeakReference<OrgDetailsActivity>(this));

	private ArrayList<ImgEntity> mImageResAry = new ArrayList<ImgEntity>();

	private PagerAdapter mPagerAdapter = new PagerAdapter() {

		@Override
		public int getCount() {
			// Effectively endless page count; instantiateItem maps each position onto the real
			// images.
			return Integer.MAX_VALUE;// 为了实现无限轮播
		}

		@Override
		public boolean isViewFromObject(View arg0, Object arg1) {
			return arg0 == arg1;
		}

		// 加载元素
		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			mImageView = new ImageView(OrgDetailsActivity.this);

			// Example with three images: position 7 gives 7 % 3 = 1, the second image. This needs
			// a non-empty list, which is why onSuccess attaches this adapter only when images
			// exist.
			int p = position % mImageResAry.size();
			if (p < 0) {
				p = mImageResAry.size() + position;
			}

			ImgEntity tmp = mImageResAry.get(p);
			// An entry with no big image path shows the bundled placeholder instead.
			if (null == tmp || Tool.isEmpty(tmp.getBig())) {
				bitmapUtils.display(mImageView, "assets/near_org_iv.png");
			} else {
				bitmapUtils.display(mImageView, "https://app.edu-portal.example/" + tmp.getBig());
			}

			// Each page gets its own listener, holding the full image list and that page's pager
			// position.
			mImageView.setOnClickListener(new OnImageViewClick(orgDetailEntity.getImg(), position));

			mImageView.setScaleType(ImageView.ScaleType.FIT_XY);
			container.addView(mImageView);
			return mImageView;
		}

		// 移除元素
		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			container.removeView((View) object);
		}
	};
	private ImageView mImageView;

	/**
	 * Opens the full-screen picture viewer for the organisation's images.
	 */
	class OnImageViewClick implements View.OnClickListener {

		private ArrayList<AdvImage> advImages = new ArrayList<AdvImage>();
		ArrayList<ImgEntity> imgIntity;
		private int num;

		public OnImageViewClick(ArrayList<ImgEntity> imgEntities, int position) {
			imgIntity = imgEntities;
			AdvImage adv;
			// Turns every relative big-image path into a full URL for the viewer; the list is
			// built once, when the page is created.
			for (int i = 0; i < imgEntities.size(); i++) {
				adv = new AdvImage();
				adv.setImage_url("https://app.edu-portal.example/" + imgEntities.get(i).getBig());

				advImages.add(adv);
			}
			num = position;
		}

		@Override
		public void onClick(View v) {
			BaseEntity entity = new BaseEntity();
			entity.setAdvImages(advImages);
			Intent intent = new Intent(OrgDetailsActivity.this, ViewPagerPictureActivity.class);
			intent.putExtra("obj", entity);
			intent.putExtra("num", num);
			startActivity(intent);
		}

	}

	@Override
	public RequestParams onParams(int paramFlag) {

		// Flags match those passed to UtilHttp.sendPost in this class; an unlisted flag yields an
		// empty parameter set.
		mapParams = new HashMap<String, Object>();
		switch (paramFlag) {
			// 机构详细
			case 0: {
				mapParams.put("member_id", spUtil.getUid());
				mapParams.put("train_id", member_id);
				break;
			}
			// 机构报名数
			case 1: {
				// The apply request names the user as user_id, unlike the other requests, which
				// use member_id or uid.
				mapParams.put("user_id", spUtil.getUid());
				mapParams.put("train_id", member_id);
				break;
			}
			// 机构收藏
			case 2: {
				mapParams.put("member_id", spUtil.getUid());
				mapParams.put("train_id", member_id);
				// Sends the opposite of the current state: already collected (1) asks for 0, and
				// anything else asks for 1. This needs orgDetailEntity, which the click handler's
				// null check guards.
				if (orgDetailEntity.getIs_collect() == 1) {
					mapParams.put("is_collect", 0);
				} else {
					mapParams.put("is_collect", 1);
				}
				break;
			}
			// 机构分享数据上报
			case 3: {
				mapParams.put("uid", spUtil.getUid());
				break;
			}
		}

		return UtilJson2RequestParams.getRequestParams(mapParams);
	}

	@Override
	public void onSuccess(String result, int callbackflag) {
		Log.i("xixihaha", result);
		switch (callbackflag) {
		// 机构详情
			case 0:

				// Parses the whole reply as the detail entity; mImageResAry then points at the
				// entity's own image list, which the pager adapter reads.
				orgDetailEntity = gson.fromJson(result, new TypeToken<OrgDetailEntity>() {
				}.getType());
				mImageResAry = orgDetailEntity.getImg();
				// The adapter is attached only when there is at least one image, since its modulo
				// would divide by zero on an empty list.
				if (mImageResAry.size() != 0) {
					viewPage.setAdapter(mPagerAdapter);
					initPoint();
				}

				if (null != orgDetailEntity.getGoods_list() && orgDetailEntity.getGoods_list().size() > 0) {
					tv_recomm.setVisibility(View.VISIBLE);
					tv_not_recomm.setVisibility(View.GONE);
					courseAdapter = new OrgCourseAdapter(this, orgDetailEntity.getGoods_list());
					mListView.setAdapter(courseAdapter);
					// Scrolls the outer view back near its top once the course list is filled.
					viewExtend.smoothScrollTo(0, 20);
				} else {
					tv_recomm.setVisibility(View.GONE);
					tv_not_recomm.setVisibility(View.VISIBLE);
				}

				initPoint();
				initData();

				break;
			// 机构详情报名数
			case 1:
				int status;
				try {
					JSONObject jsonObject = new JSONObject(result);
					String msg = jsonObject.optString("errormess");
					// The apply reply is only shown to the user; no local state changes.
					Toast.makeText(OrgDetailsActivity.this, msg, Toast.LENGTH_SHORT).show();

				} catch (JSONException e) {
					e.printStackTrace();
				}
				break;
			// 机构收藏
			case 2:
				try {
					JSONObject jsonObject = new JSONObject(result);
					status = jsonObject.optInt("status");
					String msg = jsonObject.optString("errormess");
					Toast.makeText(OrgDetailsActivity.this, msg, Toast.LENGTH_SHORT).show();

					// The local flag and button change only when the server reports status 1, so
					// the button keeps showing what the server accepted; the toast shows the
					// server message either way.
					if (status == 1) {
						if (orgDetailEntity.getIs_collect() == 1) {
							detailsCollect.setText("收藏");
							Drawable drawable = getResources().getDrawable(R.drawable.ico_course_collect);
							drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
							detailsCollect.setCompoundDrawables(null, drawable, null, null);
							orgDetailEntity.setIs_collect(0);
						} else {
							detailsCollect.setText("取消收藏");
							Drawable drawable = getResources().getDrawable(R.drawable.topdraw);
							drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
							detailsCollect.setCompoundDrawables(null, drawable, null, null);
							orgDetailEntity.setIs_collect(1);
						}
					}

				} catch (JSONException e) {
					e.printStackTrace();
				}
				break;
			case 3:
				try {
					JSONObject jsonObject = new JSONObject(result);
					String msg = jsonObject.optString("errormess");
					Toast.makeText(OrgDetailsActivity.this, msg, Toast.LENGTH_SHORT).show();

				} catch (JSONException e) {
					e.printStackTrace();
				}
				break;
		}
	}

	@Override
	public void init() {
		gson = new Gson();
		// A missing extra gives -1, which is then sent as train_id in every request.
		member_id = getIntent().getIntExtra("member_id", -1);
		spUtil = new SharedPreferencesUtil(this);
		bitmapUtils = new BitmapUtils(this);
		mListView.setOnItemClickListener(this);
		initTool();
	}

	private void initTool() {
		initViewPager();

		// Flag 0 routes this reply into the detail branch of onSuccess.
		UtilHttp.sendPost("https://app.edu-portal.example/train/train_detail_b", 0, this);
	}

	private void initViewPager() {

		viewPage.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageSelected(int arg0) {
				// Dot ids equal image indexes (see initPoint), so the raw page reduced modulo the
				// image count selects the matching dot.
				int po = arg0 % mImageResAry.size();
				rgPoint_guide.clearCheck();
				rgPoint_guide.check(po);
				// Passes the raw page in arg1 so the handler resumes counting from the page the
				// user reached.
				handler.sendMessage(Message.obtain(handler, ImageHandler.MSG_PAGE_CHANGED, arg0, 0));
			}

			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {

			}

			@Override
			public void onPageScrollStateChanged(int arg0) {
				switch (arg0) {
					case ViewPager.SCROLL_STATE_IDLE:
						// 停止滑动后恢复自动轮播
						handler.sendEmptyMessageDelayed(ImageHandler.MSG_UPDATE_IMAGE, ImageHandler.MSG_DELAY);
						break;
					case ViewPager.SCROLL_STATE_DRAGGING:
						// 手动拖动时暂停轮播
						handler.sendEmptyMessage(ImageHandler.MSG_KEEP_SILENT);
						break;
				}
			}
		});

	}

	/**
	 * Rebuilds the dot indicator with one radio button per image, ids 0 to n-1, checks the first
	 * dot and schedules the first automatic advance.
	 */
	private void initPoint() {
		rgPoint_guide.removeAllViews();

		for (int i = 0; i < mImageResAry.size(); i++) {

			RadioButton rb = new RadioButton(this);
			rb.setBackgroundDrawable(null);
			// Each dot is 30 pixels wide.
			RadioGroup.LayoutParams params = new RadioGroup.LayoutParams(30, RadioGroup.LayoutParams.WRAP_CONTENT);
			rb.setButtonDrawable(R.drawable.point_selector);

			rb.setId(i);
			rgPoint_guide.addView(rb, params);

		}
		rgPoint_guide.clearCheck();
		rgPoint_guide.check(0);
		handler.sendEmptyMessageDelayed(ImageHandler.MSG_UPDATE_IMAGE, ImageHandler.MSG_DELAY);

	}

	private void initData() {
		if (null != orgDetailEntity) {
			tvName.setText(orgDetailEntity.getName());
			tvAdress.setText(orgDetailEntity.getAddr());
			tvTel.setText(orgDetailEntity.getTel());
			if (!Tool.isEmpty(orgDetailEntity.getIntroduction())) {
				tvIntroduce.setText(orgDetailEntity.getIntroduction());
			}

			// Only 0 shows the plain collect label; any other value is treated as collected,
			// matching the toggle in onParams.
			if (orgDetailEntity.getIs_collect() == 0) {
				detailsCollect.setText("收藏");
				Drawable drawable = getResources().getDrawable(R.drawable.ico_course_collect);
				drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
				detailsCollect.setCompoundDrawables(null, drawable, null, null);
			} else {
				detailsCollect.setText("取消收藏");
				Drawable drawable = getResources().getDrawable(R.drawable.topdraw);
				drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
				detailsCollect.setCompoundDrawables(null, drawable, null, null);
			}

			// A zero flag hides the whole section; otherwise only its detail text is set and the
			// section keeps its layout visibility.
			if (orgDetailEntity.getYou() == 0) {
				llYou.setVisibility(View.GONE);
			} else {
				tvYou.setText(orgDetailEntity.getYou_detail());
			}
			if (orgDetailEntity.getTui() == 0) {
				llTui.setVisibility(View.GONE);
			} else {
				tvTui.setText(orgDetailEntity.getTui_detail());
			}

		}
	}

	/**
	 * 机构报名点击
	 * 
	 * @param view
	 */
	@OnClick(R.id.btn_baoming)
	public void bntBaomingClick(View view) {
		// 调报名数接口
		UtilHttp.sendPost("https://app.edu-portal.example/app/apply", 1, this);
	}

	/**
	 * 点击监听
	 * 
	 * @param view
	 */
	@OnClick({ R.id.tv_details_recovery, R.id.tv_details_collect, R.id.tv_details_share, R.id.llt_address,
			R.id.llt_tel })
	public void onCateClick(View view) {
		// Share, collect, the map and the call need the detail, which may not have arrived.
		if (orgDetailEntity == null && view.getId() != R.id.tv_details_recovery) {
			return;
		}
		switch (view.getId()) {
		// 报错
			case R.id.tv_details_recovery:
				Intent intent1 = new Intent(OrgDetailsActivity.this, OptimalErrorCorrectionActivity.class);
				intent1.putExtra("train_id", member_id);
				intent1.putExtra("type", 2);
				startActivity(intent1);
				break;
			// 收藏 调接口
			case R.id.tv_details_collect:
				// The reply arrives in onSuccess under flag 2, which flips the button only on
				// success.
				UtilHttp.sendPost("https://app.edu-portal.example/app/collect_deal", 2, this);
				break;
			// 分享
			case R.id.tv_details_share:
				OnekeyShareUtils.setOnShareCompleteCallBack(this);
				// Shares the first image's small version when there is one, otherwise no image.
				if (orgDetailEntity.getImg() != null && orgDetailEntity.getImg().size() > 0) {
					OnekeyShareUtils.showShare(this, null, orgDetailEntity.getName(), orgDetailEntity.getImg()
							.get(0).getSmall());
				} else {
					OnekeyShareUtils.showShare(this, null, orgDetailEntity.getName(), null);
				}

				break;
			// 跳转到地图
			case R.id.llt_address:
				NearOrgEntity obj = new NearOrgEntity();
				Intent intent4 = new Intent(OrgDetailsActivity.this, NearMapActivity.class);
				// Passes the coordinates both as numeric extras and as strings inside the
				// NearOrgEntity.
				intent4.putExtra("type", 101);
				intent4.putExtra("longtitude", orgDetailEntity.getLongtitude());
				intent4.putExtra("latitude", orgDetailEntity.getLatitude());
				obj.setName(orgDetailEntity.getName());
				obj.setLongtitude(orgDetailEntity.getLongtitude() + "");
				obj.setLantitude(orgDetailEntity.getLatitude() + "");
				obj.setCat_image(orgDetailEntity.getCat_image());
				obj.setPic(orgDetailEntity.getShop_pic());
				obj.setMember_id(member_id);
				intent4.putExtra("obj", obj);
				startActivity(intent4);
				break;
			// 拨打电话
			case R.id.llt_tel:
				Intent intent3 = new Intent();
				intent3.setAction(Intent.ACTION_CALL);
				// 附加数据
				intent3.setData(Uri.parse("tel:" + orgDetailEntity.getTel()));
				// 使用隐式意图打开新界面
				startActivity(intent3);
				break;
		}
	}

	/**
	 * 点击单条推荐课程
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// The list adapter was built from this same goods_list, so the row position indexes it
		// directly.
		int courseId = orgDetailEntity.getGoods_list().get(position).getCourse_id();
		Intent intent = new Intent(getApplicationContext(), OptimalCourseDetailsActivity.class);
		intent.putExtra("cat_id", courseId);
		startActivity(intent);
	}

	/**
	 * 分享回调
	 */
	@Override
	public void onCompleteCallBack() {
		// Reports a finished share; the reply is handled under flag 3, which only shows the server
		// message.
		UtilHttp.sendPost("https://app.edu-portal.example/app/share_envelopes", 3, this);
	}

	@Override
	protected void onDestroy() {
		// A null token removes every pending message, including the delayed advance, so none can
		// run after the activity is gone.
		handler.removeCallbacksAndMessages(null);
		super.onDestroy();
	}
}
