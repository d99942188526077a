/*
 * Lets the user send an error report or suggestion for one organisation. The right action-bar
 * button trims the text and, if it is non-empty, posts it with the current user and the
 * organisation id. The reply's message is shown, and a state of 1 closes the screen.
 */
package com.mitano.aim.boxuehui;

import android.text.Html;
import android.widget.EditText;
import android.widget.Toast;

import com.dormerex.base.OwnApplyActivity;
import com.dormerex.http.UtilHttp;
import com.dormerex.http.UtilJson2RequestParams;
import com.dormerex.view.actionbar.AimActionBar;
import com.mitano.aim.boxuehui.utils.SharedPreferencesUtil;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.HashMap;
import java.util.Map;

import org.apache.commons.lang3.StringUtils;
import org.json.JSONException;
import org.json.JSONObject;

@ContentView(R.layout.activity_recovery_error)
public class RecoveryActivity extends OwnApplyActivity implements AimActionBar.OnActionBarClickListerner {

	@ViewInject(R.id.recovery_ActionBar)
	private AimActionBar recoveryActionBar;

	@ViewInject(R.id.et_recovery_Content)
	private EditText evContent;

	private SharedPreferencesUtil spUtil;

	private int train_id;

	/**
	 * Set by send before the request goes out and read by onParams, so the text must be captured
	 * before posting.
	 */
	private String content;

	@Override
	public RequestParams onParams(int paramFlag) {

		Map<String, Object> mapParams = new HashMap<String, Object>();

		mapParams.put("member_id", spUtil.getUid());
		mapParams.put("info", content);
		mapParams.put("train_id", train_id);

		return UtilJson2RequestParams.getRequestParams(mapParams);
	}

	@Override
	public void onSuccess(String result, int callbackflag) {
		// An empty reply is ignored and shows no message.
		if (StringUtils.isNotEmpty(result)) {
			try {
				JSONObject jsonObject = new JSONObject(result);
				int state = jsonObject.optInt("state");
				String msg = jsonObject.optString("errormess");
				Toast.makeText(RecoveryActivity.this, msg, Toast.LENGTH_SHORT).show();
				if (state == 1) {
					onBackPressed();
				}

			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}

	@Override
	public void init() {
		recoveryActionBar.setOnActionBarClickListerner(this);

		// Defaults to 0 when the caller passes no id.
		train_id = getIntent().getIntExtra("train_id", 0);
		String hint = "<span style='color:#ff0000'>请输入错误信息或意见<span>" + "<span style='color:#00ffff'>(被采纳即送5元红包一个)<span>";
		evContent.setHint(Html.fromHtml(hint));
		spUtil = new SharedPreferencesUtil(this);
	}

	@Override
	public boolean onActionBarClickListener(int function) {
		if (function == AimActionBar.FUNCTION_BUTTON_LEFT) {
			onBackPressed();
		} else if (function == AimActionBar.FUNCTION_BUTTON_RIGHT) {
			send();
			// This toast appears on every press, whether or not the text was sent.
			Toast.makeText(this, "发送按钮", Toast.LENGTH_SHORT).show();
		}
		return false;
	}

	private void send() {
		content = evContent.getText().toString();
		// Trimming makes whitespace-only input count as empty, so it is not sent.
		content = content.trim();

		if (StringUtils.isEmpty(content)) {
			Toast.makeText(this, R.string.error_correction_text_4, Toast.LENGTH_SHORT).show();
		} else {
			UtilHttp.sendPost("https://app.edu-portal.example/app/add_correct", 0, this);
		}

	}
}
