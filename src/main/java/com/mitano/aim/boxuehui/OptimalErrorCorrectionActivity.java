/*
 * Collects a correction note from the user and posts it against either a course or a training
 * item, chosen by the type extra in the intent. init reads the ids and type, and the right action
 * bar text calls send, which stores the trimmed text before posting. onParams builds the request
 * from these fields, and onSuccess shows the server message and closes the screen on state 1.
 */
package com.mitano.aim.boxuehui;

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
 * 最佳纠错页面
 *
 */
@ContentView(R.layout.activity_optimal_error_correction)
public class OptimalErrorCorrectionActivity extends OwnApplyActivity implements AimActionBar.OnActionBarClickListerner {

	@ViewInject(R.id.actionBar)
	private AimActionBar actionBar;
	@ViewInject(R.id.edt_content)
	private EditText edt_content;// 提交信息

	private HashMap<String, Object> param;

	private SharedPreferencesUtil spUtil;

	private String content;// 纠错内容
	//课程id
	private int course_id;
	//训练id
	private int train_id;
	//1->课程页面进入 2->训练页进入
	private int type;

	@Override
	public RequestParams onParams(int paramFlag) {
	
		param = new HashMap<String, Object>();
		param.put("member_id", spUtil.getUid());
		param.put("info", content);
		
		// Type 1 adds only course_id and type 2 adds only train_id; any other type sends just
		// member_id and info.
		switch (type) {
		case 1:
			//课程页面
			param.put("course_id", course_id);
			break;

		case 2:
			//训练页面
			param.put("train_id", train_id);
			break;
		}
		
		return UtilJson2RequestParams.getRequestParams(param);
	}

	@Override
	public void onSuccess(String result, int callbackflag) {
		LogUtils.i(result);
		if (StringUtils.isNotEmpty(result)) {
			try {
				JSONObject jsonObject = new JSONObject(result);
				// optInt gives 0 when state is absent, so such a reply still shows its message but
				// keeps the screen open.
				int state = jsonObject.optInt("state");
				String msg = jsonObject.optString("errormess");
				Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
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
		
		// Missing extras default to 0, so a screen opened without a type extra makes send post
		// nothing.
		course_id = this.getIntent().getIntExtra("course_id", 0);
		
		train_id = this.getIntent().getIntExtra("train_id", 0);
		
		type = this.getIntent().getIntExtra("type", 0);

		spUtil = new SharedPreferencesUtil(this);
	}

	@Override
	public boolean onActionBarClickListener(int function) {
		switch (function) {
		case AimActionBar.FUNCTION_TEXT_LEFT:
			onBackPressed();
			break;

		case AimActionBar.FUNCTION_TEXT_RIGHT:
			send();
			break;
		}
		return false;
	}

	/**
	 * 发送信息
	 */
	private void send() {
		// The text is kept in the content field because onParams reads that field rather than the
		// EditText; input of only whitespace trims to empty and is rejected.
		content = edt_content.getText().toString().trim();
		if (StringUtils.isEmpty(content)) {
			Toast.makeText(this, R.string.error_correction_text_4, Toast.LENGTH_SHORT).show();
		} else {
			
			switch (type) {
			case 1:
				//课程页面
				UtilHttp.sendPost("https://api.learning.example/app/add_course_correct", 0, this);
				break;

			case 2:
				//训练页面
				UtilHttp.sendPost("https://api.learning.example/app/add_correct", 0, this);
				break;
			}
			
		}
	}

}
