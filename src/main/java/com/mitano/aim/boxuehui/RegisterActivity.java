/*
 * Runs the phone-number registration screen: the code button asks the server to send a
 * verification code and starts a one-minute countdown that disables that button, while the
 * register button first has the server check the code and only on a status of 1 validates and
 * submits the account. Each request goes through UtilHttp.sendPost with a flag of 1, 2 or 3. The
 * same flag selects the case in onParams, which builds the body from the fields phone, code,
 * username and pass, and in onSuccess, which handles the reply. Those fields must therefore be
 * read from the inputs before each post.
 */
package com.mitano.aim.boxuehui;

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
import com.lidroid.xutils.util.LogUtils;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import java.util.HashMap;

import org.apache.commons.lang3.StringUtils;
import org.json.JSONException;
import org.json.JSONObject;

@ContentView(R.layout.activity_register)
public class RegisterActivity extends OwnApplyActivity implements
		AimActionBar.OnActionBarClickListerner {

	// 控件
	@ViewInject(R.id.actionBar)
	private AimActionBar actionBar;
	// 输入框
	@ViewInject(R.id.edt_register_username)
	private EditText edt_username;
	@ViewInject(R.id.edt_register_pass)
	private EditText edt_pass;
	@ViewInject(R.id.edt_register_pass1)
	private EditText edt_pass1;
	@ViewInject(R.id.edt_register_phone)
	private EditText edt_phone;
	@ViewInject(R.id.edt_register_code)
	private EditText edt_code;

	// 按钮
	@ViewInject(R.id.btn_code)
	private Button btn;

	// 数据
	private String username;
	private String pass;
	private String pass1;
	private String phone;
	private String code;
	/**
	 * Created in init, started by requestCode and cancelled in onDestroy, so init must run before
	 * either.
	 */
	private TimeCount timeCount;
	private HashMap<String, Object> params;

	@Override
	public RequestParams onParams(int paramFlag) {
		// A fresh map on every call, so no key from an earlier request carries into the next; an
		// unmatched flag yields an empty body.
		params = new HashMap<String, Object>();
		switch (paramFlag) {
		// 获取验证码的参数
		case 1:
			params.put("phone", phone);
			params.put("type", 1);
			break;
		// 提交注册信息的参数
		case 2:
			params.put("username", username);
			params.put("password", pass);
			params.put("phone", phone);
			break;
		// 检查验证码的参数
		case 3:
			params.put("phone", phone);
			params.put("code", code);
			break;
		}
		return UtilJson2RequestParams.getRequestParams(params);
	}

	@Override
	public void onSuccess(String result, int callbackflag) {
		LogUtils.i(result);
		// An empty or null reply is ignored silently, and malformed JSON in any case is only
		// printed, leaving the screen unchanged.
		if (StringUtils.isNotEmpty(result)) {
			switch (callbackflag) {
			// 获取验证码后的结果
			case 1:
				try {
					JSONObject object = new JSONObject(result);
					String msg = object.optString("msg");
					Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
				} catch (JSONException e) {
					e.printStackTrace();
				}
				break;
			// 注册结果
			case 2:
				try {
					JSONObject object = new JSONObject(result);
					String msg = object.optString("message");
					// optInt gives 0 when "state" is absent or not a number, which counts as
					// failure below.
					int state = object.optInt("state");
					Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
					// On success the entered username and password go back to the caller as result
					// data before the screen closes.
					if (state == 1) {
						Intent data = new Intent();
						data.putExtra("username",username);
						data.putExtra("pass",pass);
						setResult(RESULT_OK, data);
						onBackPressed();
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
				break;
			// 验证验证码结果
			case 3:
				try {
					JSONObject object = new JSONObject(result);
					String msg = object.optString("message");
					// This reply keys its outcome as "status"; only 1 moves on to register(),
					// which re-reads and re-validates every input before posting.
					int state = object.optInt("status");
					Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
					if (state == 1) {
						register();
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
				break;
			}
		}
	}

	@Override
	public void init() {
		actionBar.setOnActionBarClickListerner(this);
		// Total length and tick interval are in milliseconds: one minute, ticking once per second.
		timeCount = new TimeCount(60 * 1000, 1000);
	}

	@OnClick({ R.id.btn_code, R.id.btn_register })
	public void onClick(View view) {
		switch (view.getId()) {
		// 获取验证码
		case R.id.btn_code:
			requestCode();
			break;
		// 注册
		case R.id.btn_register:
			// Registration never posts directly; checkCode verifies the code first and its reply
			// drives register().
			checkCode();
			break;
		}
	}

	/**
	 * Only the phone format and a non-empty code are checked here; the remaining fields are
	 * validated later in register().
	 */
	private void checkCode() {
		phone = edt_phone.getText().toString().trim();
		code = edt_code.getText().toString().trim();
		if (!UtilPhone.isMobileNO(phone)) {
			Toast.makeText(this, "请填写正确的手机号", Toast.LENGTH_SHORT).show();
		} else if (StringUtils.isEmpty(code)) {
			Toast.makeText(this, "请填写验证码", Toast.LENGTH_SHORT).show();
		} else {
			// Flag 3 makes onParams send the phone and code read just above.
			UtilHttp.sendPost("https://app.edu-portal.example/app/checkverify", 3, this);
		}
	}

	/**
	 * 注册信息
	 */
	private void register() {
		username = edt_username.getText().toString().trim();
		pass = edt_pass.getText().toString().trim();
		pass1 = edt_pass1.getText().toString().trim();
		phone = edt_phone.getText().toString().trim();
		code = edt_code.getText().toString().trim();
		if (StringUtils.isEmpty(username)) {
			Toast.makeText(this, "请填写用户名", Toast.LENGTH_SHORT).show();
		} else if (StringUtils.isEmpty(pass) || StringUtils.isEmpty(pass1)) {
			Toast.makeText(this, "请填写密码", Toast.LENGTH_SHORT).show();
		} else if (!pass.equals(pass1)) {
			Toast.makeText(this, "两次输入的密码不一致", Toast.LENGTH_SHORT).show();
		} else if (!UtilPhone.isMobileNO(phone)) {
			Toast.makeText(this, "请填写正确的手机号", Toast.LENGTH_SHORT).show();
		} else if (StringUtils.isEmpty(code)) {
			Toast.makeText(this, "请填写验证码", Toast.LENGTH_SHORT).show();
		} else {
			// Lengths are counted in chars after trimming: the username must be 4 to 15, so "abc"
			// (3) is rejected and "abcd" accepted; the password below must be 6 to 20.
			char[] usernames = username.toCharArray();
			if (usernames.length < 4 || usernames.length > 15) {
				Toast.makeText(this, "用户名过长或过短，请填写用户名", Toast.LENGTH_SHORT).show();
			} else {
				char[] passs = pass.toCharArray();
				if (passs.length < 6 || passs.length > 20) {
					Toast.makeText(this, "密码过长或过短，请输入密码", Toast.LENGTH_SHORT).show();
				} else {
					UtilHttp.sendPost("https://app.edu-portal.example/app/phone_regist", 2,
							this);
				}
			}
		}
	}

	/**
	 * 获取验证码
	 */
	private void requestCode() {
		phone = edt_phone.getText().toString().trim();
		if (StringUtils.isEmpty(phone)) {
			Toast.makeText(this, "请填写手机号", Toast.LENGTH_SHORT).show();
		} else if (!UtilPhone.isMobileNO(phone)) {
			Toast.makeText(this, "请填写正确的手机号", Toast.LENGTH_SHORT).show();
		} else {
			// The countdown starts when the request is sent, keeping the code button unclickable
			// while it runs.
			timeCount.start();
			UtilHttp.sendPost("https://app.edu-portal.example/app/send_code", 1, this);
		}
	}

	@Override
	public boolean onActionBarClickListener(int function) {
		switch (function) {
		// 返回
		case AimActionBar.FUNCTION_BUTTON_LEFT:
			onBackPressed();
			break;
		}
		// Returns false for every function, including the handled back button.
		return false;
	}

	@Override
	protected void onDestroy() {
		// Stops the timer so onTick and onFinish no longer touch the button once the screen is
		// destroyed.
		timeCount.cancel();
		super.onDestroy();
	}

	/* 定义一个倒计时的内部类 */
	class TimeCount extends CountDownTimer {
		public TimeCount(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);// 参数依次为总时长,和计时的时间间隔
		}

		@Override
		public void onFinish() {// 计时完毕时触发

			// Restores the label and re-enables clicks when the minute is up.
			btn.setText("点击获取验证码");
			btn.setClickable(true);
		}

		@Override
		public void onTick(long millisUntilFinished) {// 计时过程显示
			btn.setClickable(false);
			// Integer division truncates, so 42500 ms remaining shows as 42 seconds.
			btn.setText(millisUntilFinished / 1000 + "秒后重发");

		}
	}

}
