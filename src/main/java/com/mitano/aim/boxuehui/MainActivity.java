/*
 * Hosts a bottom tab bar whose radio buttons switch fragments in one container, hiding the current
 * fragment and showing or adding the chosen one. init builds the tabs, creates all three fragments
 * up front, commits the home fragment and records it as currentFragment, which changeFragment then
 * relies on. The second and third tabs need a stored uid; without one the bar snaps back to home
 * and a login screen opens for a result, and onActivityResult picks the fragment to show
 * afterwards. It also sets up push with an alias, registers a broadcast receiver that onDestroy
 * unregisters, and uploads a picked avatar image.
 */
package com.mitano.aim.boxuehui;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Toast;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.TagAliasCallback;

import com.dormerex.http.HttpCallback;
import com.dormerex.http.UtilHttp;
import com.mitano.aim.boxuehui.fragment.CustomerFragment;
import com.mitano.aim.boxuehui.fragment.HomeFragment;
import com.mitano.aim.boxuehui.fragment.MyFragment;
import com.mitano.aim.boxuehui.utils.SharedPreferencesUtil;
import com.mitano.aim.boxuehui.utils.UtilUpdateApp;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.util.LogUtils;
import com.lidroid.xutils.view.ResType;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ResInject;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.io.File;
import java.util.HashMap;
import java.util.Set;

import org.apache.commons.lang3.StringUtils;
import org.json.JSONException;
import org.json.JSONObject;

@SuppressWarnings("deprecation")
@ContentView(R.layout.activity_main)
public class MainActivity extends OwnMultiApplyCommitImageActivity implements RadioGroup.OnCheckedChangeListener ,HttpCallback {
	/**
	 * Tab indices double as radio button view ids, because getTabRb sets each button's id to its
	 * index, so button 0 is home, 1 is My and 2 is customer.
	 */
	public static final int RB_HOME = 0;
	public static final int RB_MY = 1;
	public static final int RB_CUSTOMER = 2;
	
	public static final int REQUEST_CODE_CENTER = 0x65;
	public static final int REQUEST_CODE_CHANGE = 0x66;
	/**
	 * Last tab actually shown; onActivityResult reads it to restore that tab for
	 * REQUEST_CODE_CHANGE.
	 */
	private int currentIndex = RB_HOME;
	@ViewInject(R.id.radiogroup_main)
	private RadioGroup mainTabsRadioGroup;
	
	private HomeFragment homeFragment;
	private MyFragment myFragment;
	private CustomerFragment customerFragment;
	private PageChange pageChange;
	private Boolean isExit = false;
	private Boolean hasTask = false;
	private int viewPagerIndex = 0;
	private SharedPreferencesUtil spUtil;
	private long mExitTime;
	private Fragment currentFragment;
	private FragmentManager fm;
	private FragmentTransaction ft;
	@ResInject(id = R.array.main_bottom_bar, type = ResType.StringArray)
	private String[] mArrTitles;
	private TypedArray icons;
	
	private RequestParams params;
	private HashMap<String, Object> hashMap;
	@Override
	public RequestParams onParams(int paramFlag) {
		// The flag is ignored, so every request using this callback gets the params last built by
		// imageToCommit, or null before any upload.
		return params;
	}

	@Override
	public void onSuccess(String result, int callbackflag) {
		LogUtils.i(result);
		// An empty result is skipped; a body that is not JSON only prints a stack trace, and a
		// missing message field toasts an empty string.
		if (StringUtils.isNotEmpty(result)) {
			try {
				Toast.makeText(MainActivity.this, new JSONObject(result).optString(KEY_MESSAGE), Toast.LENGTH_SHORT).show();
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}
	private Class<?>[] fragments = { HomeFragment.class,
			MyFragment.class, CustomerFragment.class };
	@Override
	public void init() {
		spUtil = new SharedPreferencesUtil(this);
		new UtilUpdateApp(this, "https://app.edu-portal.example/app/banben_update")
				.checkedUpdate(false);
		initJPush();
		registerMessageReceiver();
		initView();
		homeFragment = new HomeFragment();
		myFragment = new MyFragment();
		customerFragment = new CustomerFragment();
		fm = getSupportFragmentManager();
		// Home is added directly rather than through changeFragment, because changeFragment hides
		// currentFragment, which is still null at this point.
		ft = fm.beginTransaction();
		ft.add(R.id.fl_container, homeFragment);
		ft.commit();
		currentFragment = homeFragment;
	}
	
	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		switch (checkedId) {
		case RB_HOME:
			currentIndex = RB_HOME;
			changeFragment(homeFragment);
			break;
		case RB_MY:
			// With no uid, check(RB_HOME) re-enters this listener with RB_HOME before the login
			// screen opens; the My tab uses request code 521 and the customer tab 522, both
			// sending extra lloo = 521.
			if (StringUtils.isEmpty(spUtil.getUid())) {
				mainTabsRadioGroup.check(RB_HOME);
				changeFragment(homeFragment);
				Intent intent = new Intent(this, LoginActivity.class);
				intent.putExtra("lloo", 521);
				startActivityForResult(intent, 521);
			} else {
				currentIndex = RB_MY;
				changeFragment(myFragment);
			}
			break;
		case RB_CUSTOMER:
			if (StringUtils.isEmpty(spUtil.getUid())) {
				mainTabsRadioGroup.check(RB_HOME);
				changeFragment(homeFragment);
				Intent intent = new Intent(this, LoginActivity.class);
				intent.putExtra("lloo", 521);
				startActivityForResult(intent, 522);
			} else {
				currentIndex = RB_CUSTOMER;
				changeFragment(customerFragment);
			}
			break;

		default:
			break;
		}
	}

	/**
	 * Hidden fragments stay added and keep their views; a fragment is added to the container only
	 * on its first visit, and passing the current fragment hides and then shows it again.
	 */
	private void changeFragment(Fragment toFragment) {
		fm = getSupportFragmentManager();
		ft = fm.beginTransaction();
		if (toFragment.isAdded()) {
			ft.hide(currentFragment).show(toFragment).commit();
		} else {
			ft.hide(currentFragment);
			ft.add(R.id.fl_container, toFragment);
			ft.commit();
		}
		currentFragment = toFragment;
	}

	private void initView() {
		icons = getResources().obtainTypedArray(R.array.arr_main_res);
		// Titles and icons are paired by index, so arr_main_res is read at the same positions as
		// main_bottom_bar.
		int len = mArrTitles.length;
		for (int i = 0; i < len; i++) {
			mainTabsRadioGroup.addView(getTabRb(i));
		}
		// Recycled only after the loop because getTabRb reads drawables from icons; icons must not
		// be used after this.
		icons.recycle();
		// Home is checked before the listener is attached, so no fragment switch runs while the
		// fragments are still null.
		mainTabsRadioGroup.check(RB_HOME);
		mainTabsRadioGroup.setOnCheckedChangeListener(this);
	}

	@SuppressLint("NewApi")
	private RadioButton getTabRb(int index) {
		RadioButton rb = (RadioButton) LayoutInflater.from(this).inflate(
				R.layout.activity_main_radiobtn, null);
		// Zero width with weight 1.0 splits the bar's width equally, for example three buttons
		// each take a third.
		RadioGroup.LayoutParams params = new RadioGroup.LayoutParams(0,
				RadioGroup.LayoutParams.WRAP_CONTENT, 1.0f);
		rb.setLayoutParams(params);
		rb.setId(index);
		rb.setText(mArrTitles[index]);
		// Places the tab icon above its text.
		rb.setCompoundDrawablesRelativeWithIntrinsicBounds(null,
				icons.getDrawable(index), null, null);
		return rb;
	}
	
	// 需要用到的Activity中定义的方法
	public void showDialog() {
		showSelectIcon();
	}

	@Override
	protected void showSelectIcon() {
		super.showSelectIcon();
	}

	@Override
	protected void imageToCommit(Bitmap bitmap, File imageFile) {
		// Shows the new bitmap at once through MyFragment's static image view, before the upload
		// result is known.
		MyFragment.image.setImageBitmap(bitmap);
		// Stored in the field so onParams can hand these upload params back for the post with flag
		// 0.
		params = new RequestParams();
		params.addBodyParameter("uid", spUtil.getUid());
		params.addBodyParameter("file", imageFile);
		UtilHttp.sendPost("https://app.edu-portal.example/app/uploadavatar", 0, this);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A login from the My tab that returns result 521, or any REQUEST_CODE_CENTER result,
		// leaves the current screen unchanged.
		if ( (requestCode == 521 && resultCode == 521)
				|| requestCode == REQUEST_CODE_CENTER ) {

		}else if (requestCode == REQUEST_CODE_CHANGE) {
			// There is no case for RB_HOME, so when the last tab was home nothing is switched.
			switch (currentIndex) {
			case RB_MY:
				changeFragment(myFragment);
				break;
			case RB_CUSTOMER:
				changeFragment(customerFragment);
				break;
			}
		} else if (requestCode == 521) {
			currentIndex = RB_HOME;
			changeFragment(homeFragment);
		}else if (requestCode == 522) {
			currentIndex = RB_HOME;
			changeFragment(homeFragment);
		}
	}
	
	public static final String KEY_MESSAGE = "message";
	public static final String KEY_EXTRAS = "extras";
	public static final String KEY_TITLE = "title";
	/**
	 * Static so other classes can read whether this screen is between onResume and onPause.
	 */
	public static boolean isForeground = true;
	public static final String MESSAGE_RECEIVED_ACTION = "com.example.jpushdemo.MESSAGE_RECEIVED_ACTION";
	private MessageReceiver mMessageReceiver;

	private void initJPush() {
		JPushInterface.init(getApplicationContext());
		// The alias is sent only when one is stored; the callback just logs the result code and
		// alias.
		if (spUtil.getBieMing() != null)
			JPushInterface.setAliasAndTags(getApplicationContext(),
					spUtil.getBieMing(), null, new TagAliasCallback() {
						@Override
						public void gotResult(int code, String alias, Set<String> tags) {
							LogUtils.i("code:" + code + "\n" + "msg:" + alias);
						}
					});
	}
	@Override
	protected void onResume() {
		isForeground = true;
		JPushInterface.onResume(getApplicationContext());
		super.onResume();
	}

	@Override
	protected void onPause() {
		isForeground = false;
		super.onPause();
	}

	@Override
	protected void onDestroy() {
		// Pairs with registerReceiver in init; registration and unregistration must stay matched.
		unregisterReceiver(mMessageReceiver);
		super.onDestroy();
	}

	public void registerMessageReceiver() {
		mMessageReceiver = new MessageReceiver();
		IntentFilter filter = new IntentFilter();
		// Priority only affects the delivery order of ordered broadcasts.
		filter.setPriority(1000);
		filter.addAction(MESSAGE_RECEIVED_ACTION);
		registerReceiver(mMessageReceiver, filter);
	}

	public class MessageReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			if (MESSAGE_RECEIVED_ACTION.equals(intent.getAction())) {
				String messge = intent.getStringExtra(KEY_MESSAGE);
				String extras = intent.getStringExtra(KEY_EXTRAS);
				StringBuilder showMsg = new StringBuilder();
				showMsg.append("message : " + messge + "\n");
				showMsg.append(extras);
			}
		}
	}
	
	private class PageChange implements ViewPager.OnPageChangeListener{

		@Override
		public void onPageScrollStateChanged(int arg0) {
			
		}

		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {
			
		}

		@Override
		public void onPageSelected(int arg0) {
			
		}
		
	}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// Double back to exit: mExitTime starts at 0, so a press at t=10000 shows the toast
			// and stores 10000; a press at 11500 (1500 ms later) finishes, while a press at 12500
			// (2500 ms later) shows the toast again.
			if ((System.currentTimeMillis() - mExitTime) > 2000) {
				Toast.makeText(this, "再按一次退出程序", Toast.LENGTH_SHORT).show();
				mExitTime = System.currentTimeMillis();
				
				
			} else {
				finish();
			}
			// Consuming the back key stops the default handling from closing the activity on the
			// first press.
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
}
