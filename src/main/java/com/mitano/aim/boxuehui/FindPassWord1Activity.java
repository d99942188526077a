/*
 * Second step of password recovery. It receives the verified phone number as an intent extra and
 * takes a new password typed twice. It posts the phone and password only when both entries are
 * non-empty and equal. When the reply's "state" is 1, it hands the phone (as "username") and the
 * password back to its caller with RESULT_OK and closes. Any other state leaves the screen open
 * after showing "errormess".
 */
package com.mitano.aim.boxuehui;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.dormerex.base.OwnApplyActivity;
import com.dormerex.http.UtilHttp;
import com.dormerex.http.UtilJson2RequestParams;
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

/**
 * 找回密码(二)
 */
@ContentView(R.layout.activity_find_pass_word1)
public class FindPassWord1Activity extends OwnApplyActivity implements
		AimActionBar.OnActionBarClickListerner {

	@ViewInject(R.id.actionBar)
	private AimActionBar actionBar;
	@ViewInject(R.id.edt_findpass1_pass)
	private EditText edt_pass;
	@ViewInject(R.id.edt_findpass1_pass1)
	private EditText edt_pass1;

	private String pass;
	private String pass1;
	/**
	 * Set once in init from the "phone" extra. Both the request map and the result intent read it,
	 * so a missing extra gives null in both.
	 */
	private String phone;
	private HashMap<String, Object> params;

	@Override
	public RequestParams onParams(int paramFlag) {
		params = new HashMap<String, Object>();
		params.put("phone", phone);
		params.put("password", pass);
		return UtilJson2RequestParams.getRequestParams(params);
	}

	@Override
	public void onSuccess(String result, int callbackflag) {
		LogUtils.i(result);
		if (StringUtils.isNotEmpty(result)) {
			try {
				JSONObject jsonObject = new JSONObject(result);
				int status = jsonObject.optInt("state");
				String msg = jsonObject.optString("errormess");
				Toast.makeText(FindPassWord1Activity.this, msg,
						Toast.LENGTH_SHORT).show();
				if (status == 1) {
					Intent intent = new Intent();
					intent.putExtra("username", phone);
					intent.putExtra("pass", pass);
					// The returned password is the trimmed value stored by complete, the same one
					// that was sent in the request.
					setResult(Activity.RESULT_OK, intent);
					onBackPressed();
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}

	@Override
	public void init() {
		actionBar.setOnActionBarClickListerner(this);
		phone = getIntent().getStringExtra("phone");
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

	@OnClick({ R.id.btn_complete })
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.btn_complete:
			complete();
			break;

		default:
			break;
		}
	}

	/**
	 * The checks run in order: a blank field first, then a mismatch. "abc" with "" shows the blank
	 * message, and "abc" with "abd" shows the mismatch message. Only two equal, non-empty entries
	 * post with flag 0.
	 */
	private void complete() {
		pass = edt_pass.getText().toString().trim();
		pass1 = edt_pass1.getText().toString().trim();
		if (StringUtils.isEmpty(pass) || StringUtils.isEmpty(pass1)) {
			Toast.makeText(FindPassWord1Activity.this, "请输入密码",
					Toast.LENGTH_SHORT).show();
		} else if (!pass.equals(pass1)) {
			Toast.makeText(FindPassWord1Activity.this, "两次输入的密码不一致",
					Toast.LENGTH_SHORT).show();
		} else {
			UtilHttp.sendPost("https://app.edu-portal.example/app/forget_password", 0,
					this);
		}
	}

}
