/*
 * Logs a user in with a username and password and stores the result. A tap on the login button, or
 * an OK result from the register or find-password screen, fills username and pass and calls login,
 * which posts only when both are non-empty. onSuccess parses a UserInfo. On status 1 it registers
 * the username as the push alias, saves the user to preferences and finishes. It passes back the
 * caller's "lloo" code as the result when that code is 250 or 521.
 */
package com.mitano.aim.boxuehui;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.TagAliasCallback;

import com.dormerex.base.OwnApplyActivity;
import com.dormerex.http.UtilHttp;
import com.dormerex.http.UtilJson2RequestParams;
import com.mitano.aim.boxuehui.item.UserInfo;
import com.mitano.aim.boxuehui.utils.SharedPreferencesUtil;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.util.LogUtils;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import java.util.HashMap;
import java.util.Set;

import org.apache.commons.lang3.StringUtils;

@ContentView(R.layout.activity_login)
public class LoginActivity extends OwnApplyActivity {

	private static final int REQUESTCODE = 101;

	@ViewInject(R.id.edt_username)
	private EditText edt_username;

	@ViewInject(R.id.edt_pass)
	private EditText edt_pass;

	private String pass;

	private String username;

	private UserInfo userInfo;

	private SharedPreferencesUtil spUtil;

	private Gson gson;

	/**
	 * Created once in init and reused, so each request overwrites the same three keys.
	 */
	private HashMap<String, Object> params;
	/**
	 * Holds the "lloo" extra, 0 when absent; it selects the result code set after a successful
	 * login.
	 */
	private int fro=0;
	@Override
	public RequestParams onParams(int paramFlag) {

		params.put("username", username);
		params.put("password", pass);
		params.put("hashs", "YOUR_DEVICE_HASH");
		return UtilJson2RequestParams.getRequestParams(params);
	}

	@Override
	public void onSuccess(String result, int callbackflag) {
		LogUtils.i(result);
		// An empty reply is ignored and the screen stays open.
		if (StringUtils.isNotEmpty(result)) {
			userInfo = gson.fromJson(result, new TypeToken<UserInfo>() {
			}.getType());

			if(userInfo.getStatus()==1){
				// The alias is the raw field text without trimming, while the request used the
				// trimmed username.
				JPushInterface.setAliasAndTags(getApplicationContext(), edt_username.getText().toString(), null, new TagAliasCallback() {
					
					@Override
					public void gotResult(int code, String alias, Set<String> tags) {
						LogUtils.i("code:"+code+"\nmsg:"+alias);
					}
				});
				spUtil.setUserInfo(userInfo);
				spUtil.setBieMing(edt_username.getText().toString());
			}
			// The server message is shown whether or not login succeeded; only status 1 closes the
			// screen.
			Toast.makeText(this, userInfo.getMessage(), Toast.LENGTH_SHORT).show();
			if(userInfo.getStatus()==1){
				
				// Example: if the screen was launched with lloo 521, a successful login finishes
				// with result code 521; any other value finishes without setting a result code.
				if(fro==250){
					setResult(250);
					finish();
				}else if(fro==521){
					setResult(521);
					finish();
				}else{
					
					finish();
				}
			}
		}
	}

	@Override
	public void init() {
		params = new HashMap<String, Object>();
		spUtil = new SharedPreferencesUtil(this);
		gson = new Gson();
		fro = getIntent().getIntExtra("lloo", 0);
		edt_username.setText("");
		edt_pass.setText("");
	}

	@OnClick({ R.id.btn_login, R.id.tv_register,R.id.tv_findpass })
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_login:
			username = edt_username.getText().toString().trim();
			pass = edt_pass.getText().toString().trim();
			login();

			break;

		case R.id.tv_register:
			Intent reg = new Intent(this, RegisterActivity.class);
			// Both child screens use the same request code, so onActivityResult handles their OK
			// results alike.
			startActivityForResult(reg, REQUESTCODE);
			break;
		case R.id.tv_findpass:
			Intent fp = new Intent(this, FindPassWordActivity.class);
			startActivityForResult(fp, REQUESTCODE);
			break;

		}
	}

	private void login() {
		if ((StringUtils.isEmpty(pass) || StringUtils.isEmpty(username))) {
			Toast.makeText(this, "请填写用户名和密码", Toast.LENGTH_SHORT).show();
		} else {
			UtilHttp.sendPost("https://api.example/app/checkUser", 0, this);
		}

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == REQUESTCODE && resultCode == RESULT_OK) {
			// The child screen returns "username" and "pass" extras, which are put into the fields
			// and submitted right away.
			username = data.getStringExtra("username");
			pass = data.getStringExtra("pass");
			edt_username.setText(username);
			edt_pass.setText(pass);
			login();
		}

	}

}
