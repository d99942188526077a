/*
 * First step of password recovery. The user enters a phone number, asks for a verification code,
 * then submits the number and code for checking. Both requests share one callback pair keyed by
 * flag: 0 sends the code and 1 checks it. The phone and code fields are read again on each click,
 * before the request is sent. A successful check opens the second step with request code 101. When
 * that step returns RESULT_OK, its result intent is passed on to this screen's caller and this
 * screen closes. A 60-second countdown on the code button limits repeat requests.
 */
package com.mitano.aim.boxuehui;

import android.app.Activity;
import android.content.Intent;
import android.os.CountDownTimer;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.dormerex.base.OwnApplyActivity;
import com.dormerex.http.UtilHttp;
import com.dormerex.http.UtilJson2RequestParams;
import com.dormerex.util.UtilPhone;
import com.dormerex.view.actionbar.AimActionBar;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import java.util.HashMap;

import org.apache.commons.lang3.StringUtils;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 找回密码
 */
@ContentView(R.layout.activity_find_pass_word)
public class FindPassWordActivity extends OwnApplyActivity implements
		AimActionBar.OnActionBarClickListerner {

	@ViewInject(R.id.actionBar)
	private AimActionBar actionBar;
	@ViewInject(R.id.edt_findpass_phone)
	private EditText edt_phone;
	@ViewInject(R.id.edt_findpass_code)
	private EditText edt_code;
	@ViewInject(R.id.btn_code)
	private Button btn;

	private String phone;
	private String code;

	private HashMap<String, Object> params;

	/**
	 * 计时器
	 */
	class TimeCount extends CountDownTimer {
		public TimeCount(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);// 参数依次为总时长,和计时的时间间隔
		}

		/**
		 * 时间完成时调用这个方法
		 */
		@Override
		public void onFinish() {
			btn.setText("点击获取验证码");
			btn.setClickable(true);
		}

		/**
		 * 在每个间隔时间单元调用此方法,根据传入参数millisUntilFinished更新时间
		 */
		@Override
		public void onTick(long millisUntilFinished) {
			btn.setClickable(false);
			// Integer division truncates, so 59400 ms left shows "59秒后重发".
			btn.setText(millisUntilFinished / 1000 + "秒后重发");
		}

	}

	private TimeCount timeCount;

	@Override
	public RequestParams onParams(int paramFlag) {
		params = new HashMap<String, Object>();
		switch (paramFlag) {
		case 0:// 获取验证码
			params.put("phone", phone);
			params.put("type", 2);
			break;
		case 1:// 提交
			params.put("phone", phone);
			params.put("code", code);
			break;
		default:
			break;
		}
		return UtilJson2RequestParams.getRequestParams(params);
	}

	@Override
	public void onSuccess(String result, int callbackflag) {
		if (StringUtils.isNotEmpty(result)) {
			JSONObject object;
			String msg;
			switch (callbackflag) {
			case 0:
				try {
					object = new JSONObject(result);
					msg = object.optString("msg");
					Toast.makeText(FindPassWordActivity.this, msg,
							Toast.LENGTH_SHORT).show();
				} catch (JSONException e) {
					e.printStackTrace();
				}
				break;
			case 1:
				try {
					object = new JSONObject(result);
					// The check reply uses different keys from the send reply: "message" and
					// "status" here, "msg" there. A missing "status" reads as 0 and does not
					// advance to the next step.
					msg = object.optString("message");
					int state = object.optInt("status");
					Toast.makeText(FindPassWordActivity.this, msg,
							Toast.LENGTH_SHORT).show();
					if (state == 1) {
						// 下一步
						Intent intent = new Intent(
								FindPassWordActivity.this,
								FindPassWord1Activity.class);
						intent.putExtra("phone", phone);
						startActivityForResult(intent, 101);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
				break;

			default:
				break;
			}
		}
	}

	@Override
	public void init() {
		actionBar.setOnActionBarClickListerner(this);
		// 60000 ms in total with 1000 ms ticks gives about sixty updates. The timer is created
		// once and started again on each valid code request.
		timeCount = new TimeCount(60000, 1000);
	}

	@OnClick({ R.id.btn_code, R.id.btn_next })
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.btn_code:
			requestCode();
			break;
		case R.id.btn_next:
			code = edt_code.getText().toString().trim();
			phone = edt_phone.getText().toString().trim();
			if (StringUtils.isEmpty(phone)) {
				// 提示用户输入手机号
				Toast.makeText(FindPassWordActivity.this, "请填写手机号",
						Toast.LENGTH_SHORT).show();
			} else if (!UtilPhone.isMobileNO(phone)) {
				Toast.makeText(FindPassWordActivity.this, "请填写正确的手机号",
						Toast.LENGTH_SHORT).show();
			} else if (StringUtils.isEmpty(code)) {
				Toast.makeText(FindPassWordActivity.this, "请填写验证码",
						Toast.LENGTH_SHORT).show();
			} else {
				UtilHttp.sendPost("https://app.edu-portal.example/app/checkverify", 1,
						this);
			}
			break;
		default:
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		case 101:
			if (resultCode == Activity.RESULT_OK) {
				// The second step's intent, carrying "username" and "pass", is forwarded
				// unchanged, so this screen's caller receives those extras directly.
				setResult(Activity.RESULT_OK, data);
				onBackPressed();
			}
			break;

		default:
			break;
		}
	}

	private void requestCode() {
		phone = edt_phone.getText().toString().trim();
		if (StringUtils.isEmpty(phone)) {
			// 提示用户输入手机号
			Toast.makeText(FindPassWordActivity.this, "请填写手机号",
					Toast.LENGTH_SHORT).show();
		} else if (!UtilPhone.isMobileNO(phone)) {
			Toast.makeText(FindPassWordActivity.this, "请填写正确的手机号",
					Toast.LENGTH_SHORT).show();
		} else {
			// The countdown starts before the post is sent and runs regardless of the reply. The
			// button therefore stays locked for the full minute even when sending fails.
			timeCount.start();
			UtilHttp.sendPost("https://app.edu-portal.example/app/send_code", 0, this);
		}
	}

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

	@Override
	protected void onDestroy() {
		// Cancelling stops any further ticks from touching the button once the activity is gone.
		timeCount.cancel();
		super.onDestroy();
	}
}
