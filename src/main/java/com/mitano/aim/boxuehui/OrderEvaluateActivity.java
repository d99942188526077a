/*
 * Collects a course review made of three star ratings and a free-text comment, then sends it as a
 * POST to the course_comment endpoint. Three rows of five star images set the teacher, service and
 * satisfaction scores from 1 to 5, and each score starts at 3. init must run first, because it
 * fills member_id from the stored uid and course_id from the Intent. The right action-bar button
 * copies the comment and calls UtilHttp.sendPost with flag 0, which matches the only case in
 * onParams. onSuccess reads the JSON reply, shows its message and closes the screen only on status
 * 1.
 */
package com.mitano.aim.boxuehui;

import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import com.dormerex.base.OwnApplyActivity;
import com.dormerex.http.UtilHttp;
import com.dormerex.http.UtilJson2RequestParams;
import com.dormerex.view.actionbar.AimActionBar;
import com.mitano.aim.boxuehui.utils.SharedPreferencesUtil;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

@ContentView(R.layout.activity_order_evaluate)
public class OrderEvaluateActivity extends OwnApplyActivity implements AimActionBar.OnActionBarClickListerner {
	
	/**
	 * Both ids are filled in init and sent unchanged with every comment request.
	 */
	private int member_id, course_id;
	/**
	 * Read from the text box only when the send button is tapped, so it holds the text as it was
	 * at that moment.
	 */
	private String comment;
	private SharedPreferencesUtil spUtil;
	/**
	 * These defaults of 3 are sent for any row the user never taps; onclick only ever assigns
	 * values from 1 to 5.
	 */
	private int teacher_score = 3, service_score = 3, satisfaction_score = 3;
	@ViewInject(R.id.iv_start1_1) private ImageView start1_1;
	@ViewInject(R.id.iv_start1_2) private ImageView start1_2;
	@ViewInject(R.id.iv_start1_3) private ImageView start1_3;
	@ViewInject(R.id.iv_start1_4) private ImageView start1_4;
	@ViewInject(R.id.iv_start1_5) private ImageView start1_5;
	@ViewInject(R.id.iv_start2_1) private ImageView start2_1;
	@ViewInject(R.id.iv_start2_2) private ImageView start2_2;
	@ViewInject(R.id.iv_start2_3) private ImageView start2_3;
	@ViewInject(R.id.iv_start2_4) private ImageView start2_4;
	@ViewInject(R.id.iv_start2_5) private ImageView start2_5;
	@ViewInject(R.id.iv_start3_1) private ImageView start3_1;
	@ViewInject(R.id.iv_start3_2) private ImageView start3_2;
	@ViewInject(R.id.iv_start3_3) private ImageView start3_3;
	@ViewInject(R.id.iv_start3_4) private ImageView start3_4;
	@ViewInject(R.id.iv_start3_5) private ImageView start3_5;
	@ViewInject(R.id.bar_order_evaluate) private AimActionBar bar;
	@ViewInject(R.id.et_evaluate_comment) private EditText text;
	
	@OnClick({ R.id.iv_start1_1, R.id.iv_start1_2, R.id.iv_start1_3, 
			   R.id.iv_start1_4, R.id.iv_start1_5, R.id.iv_start2_1, 
			   R.id.iv_start2_2, R.id.iv_start2_3, R.id.iv_start2_4, 
			   R.id.iv_start2_5, R.id.iv_start3_1, R.id.iv_start3_2, 
			   R.id.iv_start3_3, R.id.iv_start3_4, R.id.iv_start3_5 })
	public void onclick(View v) {
		// Tapping star n in a row sets that row's score to n, lights stars 1 to n with star_press
		// and resets stars n+1 to 5 to star, so the row always shows its score. For example,
		// tapping iv_start2_4 sets service_score to 4, lights the first four service stars and
		// clears the fifth. The three rows are independent of each other.
		switch (v.getId()) {
		case R.id.iv_start1_1:
			teacher_score = 1;
			start1_1.setImageResource(R.drawable.star_press);
			start1_2.setImageResource(R.drawable.star);
			start1_3.setImageResource(R.drawable.star);
			start1_4.setImageResource(R.drawable.star);
			start1_5.setImageResource(R.drawable.star);
			break;
		case R.id.iv_start1_2:
			teacher_score = 2;
			start1_1.setImageResource(R.drawable.star_press);
			start1_2.setImageResource(R.drawable.star_press);
			start1_3.setImageResource(R.drawable.star);
			start1_4.setImageResource(R.drawable.star);
			start1_5.setImageResource(R.drawable.star);
			break;
		case R.id.iv_start1_3:
			teacher_score = 3;
			start1_1.setImageResource(R.drawable.star_press);
			start1_2.setImageResource(R.drawable.star_press);
			start1_3.setImageResource(R.drawable.star_press);
			start1_4.setImageResource(R.drawable.star);
			start1_5.setImageResource(R.drawable.star);
			break;
		case R.id.iv_start1_4:
			teacher_score = 4;
			start1_1.setImageResource(R.drawable.star_press);
			start1_2.setImageResource(R.drawable.star_press);
			start1_3.setImageResource(R.drawable.star_press);
			start1_4.setImageResource(R.drawable.star_press);
			start1_5.setImageResource(R.drawable.star);
			break;
		case R.id.iv_start1_5:
			teacher_score = 5;
			start1_1.setImageResource(R.drawable.star_press);
			start1_2.setImageResource(R.drawable.star_press);
			start1_3.setImageResource(R.drawable.star_press);
			start1_4.setImageResource(R.drawable.star_press);
			start1_5.setImageResource(R.drawable.star_press);
			break;
		case R.id.iv_start2_1:
			service_score = 1;
			start2_1.setImageResource(R.drawable.star_press);
			start2_2.setImageResource(R.drawable.star);
			start2_3.setImageResource(R.drawable.star);
			start2_4.setImageResource(R.drawable.star);
			start2_5.setImageResource(R.drawable.star);
			break;
		case R.id.iv_start2_2:
			service_score = 2;
			start2_1.setImageResource(R.drawable.star_press);
			start2_2.setImageResource(R.drawable.star_press);
			start2_3.setImageResource(R.drawable.star);
			start2_4.setImageResource(R.drawable.star);
			start2_5.setImageResource(R.drawable.star);
			break;
		case R.id.iv_start2_3:
			service_score = 3;
			start2_1.setImageResource(R.drawable.star_press);
			start2_2.setImageResource(R.drawable.star_press);
			start2_3.setImageResource(R.drawable.star_press);
			start2_4.setImageResource(R.drawable.star);
			start2_5.setImageResource(R.drawable.star);
			break;
		case R.id.iv_start2_4:
			service_score = 4;
			start2_1.setImageResource(R.drawable.star_press);
			start2_2.setImageResource(R.drawable.star_press);
			start2_3.setImageResource(R.drawable.star_press);
			start2_4.setImageResource(R.drawable.star_press);
			start2_5.setImageResource(R.drawable.star);
			break;
		case R.id.iv_start2_5:
			service_score = 5;
			start2_1.setImageResource(R.drawable.star_press);
			start2_2.setImageResource(R.drawable.star_press);
			start2_3.setImageResource(R.drawable.star_press);
			start2_4.setImageResource(R.drawable.star_press);
			start2_5.setImageResource(R.drawable.star_press);
			break;
		case R.id.iv_start3_1:
			satisfaction_score = 1;
			start3_1.setImageResource(R.drawable.star_press);
			start3_2.setImageResource(R.drawable.star);
			start3_3.setImageResource(R.drawable.star);
			start3_4.setImageResource(R.drawable.star);
			start3_5.setImageResource(R.drawable.star);
			break;
		case R.id.iv_start3_2:
			satisfaction_score = 2;
			start3_1.setImageResource(R.drawable.star_press);
			start3_2.setImageResource(R.drawable.star_press);
			start3_3.setImageResource(R.drawable.star);
			start3_4.setImageResource(R.drawable.star);
			start3_5.setImageResource(R.drawable.star);
			break;
		case R.id.iv_start3_3:
			satisfaction_score = 3;
			start3_1.setImageResource(R.drawable.star_press);
			start3_2.setImageResource(R.drawable.star_press);
			start3_3.setImageResource(R.drawable.star_press);
			start3_4.setImageResource(R.drawable.star);
			start3_5.setImageResource(R.drawable.star);
			break;
		case R.id.iv_start3_4:
			satisfaction_score = 4;
			start3_1.setImageResource(R.drawable.star_press);
			start3_2.setImageResource(R.drawable.star_press);
			start3_3.setImageResource(R.drawable.star_press);
			start3_4.setImageResource(R.drawable.star_press);
			start3_5.setImageResource(R.drawable.star);
			break;
		case R.id.iv_start3_5:
			satisfaction_score = 5;
			start3_1.setImageResource(R.drawable.star_press);
			start3_2.setImageResource(R.drawable.star_press);
			start3_3.setImageResource(R.drawable.star_press);
			start3_4.setImageResource(R.drawable.star_press);
			start3_5.setImageResource(R.drawable.star_press);
			break;
		default:
			break;
		}

	}

	@Override
	public RequestParams onParams(int flag) {
		HashMap<String, Object> params = new HashMap<String, Object>();
		// Only flag 0 fills the map; any other flag produces request parameters from an empty map.
		switch (flag) {
		case 0:
			params.put("member_id", member_id);
			params.put("course_id", course_id);
			params.put("comment", comment);
			params.put("teacher_score", teacher_score);
			params.put("service_score", service_score);
			params.put("satisfaction_score", satisfaction_score);
			break;
		default:
			break;
		}
		// Logs the whole parameter map, including the comment text and member_id.
		Log.i("xixihaha", params.toString());
		return UtilJson2RequestParams.getRequestParams(params);
	}

	@Override
	public void onSuccess(String result, int flag) {
		Log.i("xixihaha", result);
		try {
			// The reply must be a JSON object. If "errormess" is missing, the JSONException is
			// caught before any toast appears. If only "status" is missing, the toast shows and
			// then the exception is caught.
			JSONObject jb = new JSONObject(result);
			Toast.makeText(getApplicationContext(),
					jb.getString("errormess"), Toast.LENGTH_SHORT).show();
			// The toast appears for every status, but only status 1 finishes the activity; any
			// other status leaves the form open so it can be sent again.
			if(jb.getInt("status") == 1){
				this.finish();
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	@Override
	public boolean onActionBarClickListener(int function) {
		switch (function) {
		case AimActionBar.FUNCTION_TEXT_LEFT:
			// The left text button acts like the system back button.
			onBackPressed();
			break;
		case AimActionBar.FUNCTION_TEXT_RIGHT:
			// The comment is captured just before the post so the request carries the latest text.
			comment = text.getText().toString();
			UtilHttp.sendPost("https://app.learning-portal.example/app/course_comment", 0, this);
			break;
		default:
			break;
		}
		// Returns true for every function, including ones the switch ignores.
		return true;
	}

	@Override
	public void init() {
		spUtil = new SharedPreferencesUtil(getApplicationContext());
		// The stored uid must be a decimal integer string; parseInt throws NumberFormatException
		// for any other value.
		member_id = Integer.parseInt(spUtil.getUid());
		// A missing extra gives course_id 0.
		this.course_id = getIntent().getIntExtra("course_id", 0);
		// Registering this listener is what connects the action-bar buttons to
		// onActionBarClickListener.
		bar.setOnActionBarClickListerner(this);
	}

}
