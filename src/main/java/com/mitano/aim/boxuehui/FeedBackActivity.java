/*
 * Sends user feedback. The right text button in the action bar runs commit, which opens login when
 * no user id is stored, warns on blank text, and otherwise posts with flag 0. onParams builds the
 * body from the stored user id and the trimmed text saved by commit. onSuccess shows the server's
 * "errormess" and closes the screen only when "state" is 1.
 */
package com.mitano.aim.boxuehui;

import android.content.Intent;
import android.widget.EditText;
import android.widget.Toast;

import com.dormerex.base.OwnApplyActivity;
import com.dormerex.http.UtilHttp;
import com.dormerex.http.UtilJson2RequestParams;
import com.dormerex.view.actionbar.AimActionBar;
import com.mitano.aim.boxuehui.utils.SharedPreferencesUtil;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.util.LogUtils;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.HashMap;

import org.apache.commons.lang3.StringUtils;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 意见反馈
 */
@ContentView(R.layout.activity_feed_back)
public class FeedBackActivity extends OwnApplyActivity implements
		AimActionBar.OnActionBarClickListerner {

	@ViewInject(R.id.actionBar)
	private AimActionBar actionBar;
	@ViewInject(R.id.edt_content)
	private EditText edt_content;
	private HashMap<String, Object> param;
	private String content;
	/**
	 * Created in init. commit and onParams both read the user id through it, so it must exist
	 * before either of them runs.
	 */
	private SharedPreferencesUtil spUtil;

	@Override
	public RequestParams onParams(int paramFlag) {
		param = new HashMap<String, Object>();
		param.put("member_id", spUtil.getUid());
		param.put("opinion", content);
		return UtilJson2RequestParams.getRequestParams(param);
	}

	@Override
	public void onSuccess(String result, int callbackflag) {
		LogUtils.i(result);
		if (StringUtils.isNotEmpty(result)) {
			try {
				JSONObject jsonObject = new JSONObject(result);
				// optInt gives 0 for a missing "state", so the screen stays open and only the
				// message is shown.
				int state = jsonObject.optInt("state");
				String msg = jsonObject.optString("errormess");
				Toast.makeText(FeedBackActivity.this, msg,
						Toast.LENGTH_SHORT).show();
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
		actionBar.setOnActionBarClickListerner(this);
		spUtil = new SharedPreferencesUtil(this);
	}

	@Override
	public boolean onActionBarClickListener(int function) {
		switch (function) {
		case AimActionBar.FUNCTION_BUTTON_LEFT:
			onBackPressed();
			break;
		case AimActionBar.FUNCTION_TEXT_RIGHT:

			commit();
			break;

		default:
			break;
		}
		return false;
	}

	private void commit() {
		// The trimmed text is kept in a field because onParams, not commit, builds the request
		// body from it. For example, "  hi " is sent as "hi".
		content = edt_content.getText().toString().trim();
		if (StringUtils.isEmpty(spUtil.getUid())) {
			startActivity(new Intent(FeedBackActivity.this,
					LoginActivity.class));
		} else if (StringUtils.isEmpty(content)) {
			Toast.makeText(FeedBackActivity.this, R.string.feed_back_3,
					Toast.LENGTH_SHORT).show();
		} else {
			UtilHttp.sendPost("https://app.edu-portal.example/app/add_opinion", 0, this);
		}

	}

}
