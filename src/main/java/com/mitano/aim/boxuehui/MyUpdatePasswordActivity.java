/*
 * Changes the user's password by checking that the two new-password fields match, then posting a
 * request with flag 0. The same flag selects the body built in onParams (stored uid, current
 * password, new password) and the handling in onSuccess. onSuccess toasts the server's "errormess"
 * text, or a fixed failure message when the reply can't be read. init must run before any click,
 * because onParams relies on the SharedPreferences helper it creates.
 */
package com.mitano.aim.boxuehui;

import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.dormerex.base.OwnApplyActivity;
import com.dormerex.http.UtilHttp;
import com.dormerex.http.UtilJson2RequestParams;
import com.dormerex.superscholar.app.URLString;
import com.dormerex.view.actionbar.AimActionBar;
import com.mitano.aim.boxuehui.utils.SharedPreferencesUtil;
import com.google.gson.Gson;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.util.LogUtils;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 修改密码
 */
@ContentView(R.layout.activity_person_update_password)
public class MyUpdatePasswordActivity extends OwnApplyActivity implements
		AimActionBar.OnActionBarClickListerner {

	/** actionbar 资源的View */
	@ViewInject(R.id.bar_wdhb)
	private AimActionBar bar;
	/** 现在密码的编辑框 */
	@ViewInject(R.id.person_update_now)
	private EditText person_update_now;
	/** 新密码的编辑框 */
	@ViewInject(R.id.person_update_new)
	private EditText person_update_new;
	/** 重复新密码的编辑框 */
	@ViewInject(R.id.person_update_second)
	private EditText person_update_second;
	/** 确认修改的按钮 */
	@ViewInject(R.id.person_update_btn)
	private EditText person_update_btn;
	private Gson gson;
	private SharedPreferencesUtil spUtil;

	/**
	 * 点击事件
	 * 
	 * @param view
	 */
	@OnClick({ R.id.person_update_btn })
	public void onclick(View view) {
		switch (view.getId()) {
		case R.id.person_update_btn:
			// Compares only the new password with its repetition; the current-password field is
			// not checked here, and two empty fields count as matching.
			if (person_update_new.getText().toString()
					.equals(person_update_second.getText().toString())) {

				UtilHttp.sendPost(URLString.UPDATE_PERSON_PASSWORD, 0, this);
			} else {
				Toast.makeText(this, "两次输入密码不一致", 1000).show();
			}
			break;

		default:
			break;
		}
	}

	@Override
	public RequestParams onParams(int paramFlag) {
		HashMap<String, Object> map = new HashMap<String, Object>();
		switch (paramFlag) {
		case 0:
			// The user id comes from saved preferences rather than from the screen.
			map.put("uid", spUtil.getStringValue("uid"));
			map.put("old_pass", person_update_now.getText().toString());
			map.put("new_pass", person_update_new.getText().toString());
			break;
		default:
			break;
		}
		return UtilJson2RequestParams.getRequestParams(map);
	}

	@Override
	public void onSuccess(String result, int callbackflag) {
		LogUtils.i(result);
		switch (callbackflag) {
		case 0:
			try {
				// Shows whatever message the server returns, for success and for rejection alike;
				// a body that is not JSON or has no "errormess" key lands in the catch.
				Toast.makeText(this,
						new JSONObject(result).getString("errormess"), 1000)
						.show();
			} catch (JSONException e) {
				e.printStackTrace();
				Toast.makeText(this, "修改密码失败", 1000).show();
			}
			break;
		default:
			break;
		}
	}

	/**
	 * 初始化
	 */
	@Override
	public void init() {
		gson = new Gson();
		spUtil = new SharedPreferencesUtil(this);
		// Registering here lets the action bar's left button close the screen.
		bar.setOnActionBarClickListerner(this);

	}

	@Override
	public boolean onActionBarClickListener(int function) {
		switch (function) {
		case AimActionBar.FUNCTION_BUTTON_LEFT:
			finish();
			break;

		default:
			break;
		}
		// Reports every action bar function as handled, including the ones this switch ignores.
		return true;
	}

}
