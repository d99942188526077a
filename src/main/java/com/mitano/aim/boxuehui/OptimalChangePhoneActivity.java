/*
 * Lets the user replace their mobile number: a click on the commit button runs complete(), which
 * stores the trimmed input in the mobile field and posts it with request flag 0. onParams builds
 * the body for that flag from the stored uid and that same field, so the field must be set before
 * the parameters are built. onSuccess shows the server's message and, when the state is 1, returns
 * the new number to the calling screen.
 */
package com.mitano.aim.boxuehui;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.dormerex.base.OwnApplyActivity;
import com.dormerex.http.UtilHttp;
import com.dormerex.http.UtilJson2RequestParams;
import com.dormerex.util.UtilPhone;
import com.dormerex.view.actionbar.AimActionBar;
import com.mitano.aim.boxuehui.utils.SharedPreferencesUtil;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

@ContentView(R.layout.activity_optimal_change_phone)
public class OptimalChangePhoneActivity extends OwnApplyActivity implements AimActionBar.OnActionBarClickListerner {

	@ViewInject(R.id.actionBar)
	private AimActionBar actionBar;
	private int uid;
	@ViewInject(R.id.edt_mobile)
	private EditText edt_mobile;
	private String mobile;
	private SharedPreferencesUtil sp;

	@Override
	public RequestParams onParams(int paramFlag) {
		HashMap<String, Object> params = new HashMap<String, Object>();
		switch (paramFlag) {
		case 0:
			// sp is only created in init(), so init must have run before flag 0 parameters are
			// requested.
			params.put("uid", sp.getUid());
			params.put("mobile", mobile);
			break;
		default:
			break;
		}
		return UtilJson2RequestParams.getRequestParams(params);
	}

	@Override
	public void onSuccess(String result, int callbackflag) {
		try {
			JSONObject jsonObject = new JSONObject(result);
			// The server's errormess text is shown whether or not the update succeeded.
			Toast.makeText(getApplicationContext(),
					jsonObject.getString("errormess"), Toast.LENGTH_SHORT)
					.show();
			if (jsonObject.getInt("state") == 1) {
				Intent intent = new Intent();
				// The caller reads the accepted number from the "mobile" extra together with
				// RESULT_OK.
				intent.putExtra("mobile", mobile);
				setResult(RESULT_OK, intent);
				onBackPressed();
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	@Override
	public void init() {
		sp = new SharedPreferencesUtil(getApplicationContext());
		actionBar.setOnActionBarClickListerner(this);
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

	@OnClick({ R.id.btn_commit })
	public void onViewClick(View view) {
		switch (view.getId()) {
		case R.id.btn_commit:
			complete();
			break;
		default:
			break;
		}
	}

	private void complete() {
		mobile = edt_mobile.getText().toString().trim();
		// An invalid number stops here with a prompt and no request is sent.
		if (!UtilPhone.isMobileNO(mobile)) {
			Toast.makeText(OptimalChangePhoneActivity.this, "请输入正确的手机号", Toast.LENGTH_SHORT).show();
			return;
		}
		// Flag 0 selects the uid and mobile case in onParams.
		UtilHttp.sendPost("https://app.service.example/app/up_mobile", 0, this);
	}
}
