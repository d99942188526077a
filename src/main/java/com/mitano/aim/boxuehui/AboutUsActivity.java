package com.mitano.aim.boxuehui;

import android.view.View;

import com.dormerex.base.OwnApplyActivity;
import com.dormerex.view.actionbar.AimActionBar;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

/**
 * 关于我们
 */
@ContentView(R.layout.activity_about_us)
public class AboutUsActivity extends OwnApplyActivity implements
		AimActionBar.OnActionBarClickListerner {

	/**
	 * The listener is attached in init(), so this field must already be injected by then; the left
	 * button is the only action handled here.
	 */
	@ViewInject(R.id.actionBar)
	private AimActionBar actionBar;

	@Override
	public RequestParams onParams(int paramFlag) {
		return null;
	}

	@Override
	public void onSuccess(String result, int callbackflag) {

	}

	@Override
	public void init() {
		actionBar.setOnActionBarClickListerner(this);
	}

	/**
	 * Only the left button (back) is handled; every code returns false.
	 */
	@Override
	public boolean onActionBarClickListener(int function) {
		switch (function) {
		case AimActionBar.FUNCTION_BUTTON_LEFT:
			onBackPressed();
			break;

		default:
			break;
		}
		return false;
	}

	/**
	 * Both agreement links are wired but their cases do nothing yet.
	 */
	@OnClick({ R.id.tv_about_us_agree, R.id.tv_about_us_privacy_agreement })
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.tv_about_us_agree:

			break;
		case R.id.tv_about_us_privacy_agreement:

			break;

		default:
			break;
		}
	}
}
