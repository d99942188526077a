/*
 * Splash screen that waits three seconds on a background thread. The handler then marks the app as
 * run and opens either the welcome pages on first launch or the main screen.
 */
package com.mitano.aim.boxuehui;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.dormerex.base.OwnApplyActivity;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_welcome)
public class SplashActivity extends OwnApplyActivity {
	@ViewInject(R.id.mViewPager)
	private ViewPager mViewPager;
	private SharedPreferences sp;
	private SharedPreferences.Editor editor;
	/**
	 * Read from the "isfirst" key in init, and true when that key was never written.
	 */
	private boolean isFirst = true;// 判断是否是第一次运行
	Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			// The flag is saved before the branch, but the branch tests isFirst as read at
			// startup, so the first launch still opens WelcomeActivity.
			editor.putBoolean("isfirst", false);
			editor.commit();
			if (isFirst) {
				startActivity(new Intent(SplashActivity.this,
						WelcomeActivity.class));
			} else {
				startActivity(new Intent(SplashActivity.this,
						MainActivity.class));
			}

			finish();
		};
	};

	@Override
	public RequestParams onParams(int paramFlag) {
		return null;
	}

	@Override
	public void onSuccess(String result, int callbackflag) {

	}

	@Override
	public void init() {
		mViewPager.setVisibility(View.GONE);
		sp = getSharedPreferences("isrun", Context.MODE_PRIVATE);
		editor = sp.edit();
		isFirst = sp.getBoolean("isfirst", true);
		// The sleep happens off the main thread. The handler, created with the activity, then runs
		// the navigation on the main thread.
		new Thread(new Runnable() {

			@Override
			public void run() {
				try {
					Thread.sleep(3000);
					handler.sendEmptyMessage(0);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}

			}
		}).start();
	}
}
