/*
 * Edits the user's profile. init wires a bottom-sheet wheel picker and loads the profile with flag
 * 0, and the reply fills the text fields. The child's sex is chosen on the wheel, and interests
 * are chosen in MyPersonInterestActivity, whose JSON result rebuilds interest (comma-joined
 * category ids) and interestName (the matching names). The action bar's right text checks the
 * email and then the age before saving with flag 1, and a save reply triggers a fresh flag-0 load.
 * onParams and onSuccess share the flag given to UtilHttp.sendPost.
 */
package com.mitano.aim.boxuehui;

import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.dormerex.base.OwnApplyActivity;
import com.dormerex.http.UtilHttp;
import com.dormerex.http.UtilJson2RequestParams;
import com.dormerex.superscholar.app.URLString;
import com.dormerex.view.actionbar.AimActionBar;
import com.mitano.aim.boxuehui.mode.InterestEntity;
import com.mitano.aim.boxuehui.utils.SharedPreferencesUtil;
import com.mitano.aim.boxuehui.utils.TextUtil;
import com.mitano.aim.boxuehui.view.BottomView;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.util.LogUtils;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import java.util.ArrayList;
import java.util.HashMap;

import kankan.wheel.widget.ArrayWheelAdapter;
import kankan.wheel.widget.WheelView;

import org.json.JSONException;
import org.json.JSONObject;

@ContentView(R.layout.activity_person_info)
public class MyPersonInfoActivity extends OwnApplyActivity implements
		AimActionBar.OnActionBarClickListerner {
	@ViewInject(R.id.bar_wdhb)
	private AimActionBar bar;
	@ViewInject(R.id.et_person_name)
	private EditText et_person_name;
	@ViewInject(R.id.et_person_emial)
	private EditText et_person_email;
	@ViewInject(R.id.et_person_address)
	private EditText et_person_address;
	@ViewInject(R.id.et_person_childname)
	private EditText et_person_childname;
	@ViewInject(R.id.et_person_childage)
	private EditText et_person_childage;
	@ViewInject(R.id.et_person_childsex)
	private TextView et_person_childsex;
	@ViewInject(R.id.person_bottom)
	private BottomView bottomView;
	@ViewInject(R.id.et_person_interest)
	private TextView et_person_interest;
	/**
	 * The wheel lives in the separately inflated person_bottom layout, so init looks it up there
	 * rather than having it injected.
	 */
	private WheelView wheelView;
	@ViewInject(R.id.view_mask)
	private View view_mask;
	private TextView person_wancheng;
	/**
	 * Content of the bottom sheet, handed to bottomView.initView each time the sheet opens.
	 */
	private View view;
	private String[] xingbies;
	private Gson gson;
	/**
	 * Chooses what the confirm tap writes: 0 copies the selected sex into its field, and any other
	 * value writes an age.
	 */
	private int tag = 0;
	private boolean isUpdate = false;
	private SharedPreferencesUtil spUtil;
	/**
	 * Comma-joined category ids of the interests whose type is 1; this is what the save request
	 * sends.
	 */
	private String interest = "";
	private String interestName = "";
	/**
	 * Raw JSON list of interests, sent to the interest picker and replaced by its result.
	 */
	private String interest_list = "";
	private ArrayList<InterestEntity> interests = new ArrayList<InterestEntity>();
	public static boolean delStatus = false;

	@OnClick({ R.id.et_person_childage, R.id.et_person_childsex,
			R.id.view_mask, R.id.et_person_interest })
	public void onclick(View view) {
		switch (view.getId()) {
		case R.id.et_person_childsex:
			// Tapping the sex field while the sheet is open closes it instead of reopening it.
			if (bottomView.isShow()) {
				bottomView.dismiss();
				return;
			} else {
				tag = 0;
				// The adapter is reset on each open, so the wheel always starts on the first
				// entry, "男".
				wheelView.setAdapter(new ArrayWheelAdapter<String>(xingbies));
				wheelView.setCurrentItem(0);
			}
			bottomView.initView(this.view);
			bottomView.show();
			break;
		// The mask is visible only while the sheet is shown (see the status listener in init), so
		// a tap outside the sheet closes it.
		case R.id.view_mask:
			if (bottomView.isShow()) {
				bottomView.dismiss();
				return;
			}
			break;
		case R.id.et_person_interest:
			Intent intent = new Intent();
			intent.setClass(this, MyPersonInterestActivity.class);
			intent.putExtra("interest_list", interest_list);
			// A result with code 20 is handled in onActivityResult.
			startActivityForResult(intent, 0);
			break;
		}
	}

	@Override
	public RequestParams onParams(int paramFlag) {
		// Flag 0 sends only the uid, and flag 1 sends the whole edited profile.
		HashMap<String, Object> hashMap = new HashMap<String, Object>();
		switch (paramFlag) {
		case 0:
			hashMap.put("uid", spUtil.getStringValue("uid"));
			break;
		case 1:
			hashMap.put("uid", spUtil.getStringValue("uid"));
			hashMap.put("name", et_person_name.getText().toString());
			hashMap.put("interest", interest);
			hashMap.put("email", et_person_email.getText().toString());
			hashMap.put("addr", et_person_address.getText().toString());
			hashMap.put("h_name", et_person_childname.getText().toString());
			hashMap.put("h_age", et_person_childage.getText().toString());
			// "男" is sent as "1", and any other text, including an empty field, is sent as "2".
			if (et_person_childsex.getText().toString().equals("男")) {
				hashMap.put("h_sex", "1");
			} else {
				hashMap.put("h_sex", "2");
			}
			break;
		}
		LogUtils.i(hashMap.toString());
		return UtilJson2RequestParams.getRequestParams(hashMap);
	}

	@Override
	public void onSuccess(String result, int callbackflag) {
		LogUtils.i(result);
		Log.i("xixihaha", result);
		switch (callbackflag) {
		case 0:
			try {
				JSONObject jsonObject = new JSONObject(result);
				// org.json's getString returns the text "null" for JSON null, so such fields keep
				// their current text; a missing key throws and leads to the failure toast.
				if (!"null".equals(jsonObject.getString("name"))) {
					et_person_name.setText(jsonObject.getString("name"));
				}
				if (!"null".equals(jsonObject.getString("email"))) {
					et_person_email.setText(jsonObject.getString("email"));
				}
				if (!"null".equals(jsonObject.getString("addr"))) {
					et_person_address.setText(jsonObject.getString("addr"));
				}
				if (!"null".equals(jsonObject.getString("h_name"))) {
					et_person_childname.setText(jsonObject.getString("h_name"));
				}
				if (!"null".equals(jsonObject.getString("h_age"))) {
					et_person_childage.setText(jsonObject.getString("h_age"));
				}
				// Any h_sex other than "1" is shown as "女".
				if (jsonObject.getString("h_sex").equals("1")) {
					et_person_childsex.setText("男");
				} else {
					et_person_childsex.setText("女");
				}
				interest_list = jsonObject.getString("interest_list");
				interest = "";
				interestName = "";
				// interest_list is itself a JSON string; a null parse result is replaced by an
				// empty list so the loop below sees an empty list.
				interests = gson.fromJson(interest_list,
						new TypeToken<ArrayList<InterestEntity>>() {
						}.getType());
				if (interests == null) {
					interests = new ArrayList<InterestEntity>();
				}
				// For entities (id 3, type 1), (id 5, type 0) and (id 7, type 1), interest becomes
				// "3,7," before trimming.
				for (InterestEntity interestEntity : interests) {
					if (interestEntity.getType() == 1) {
						interest += interestEntity.getCat_id() + ",";
						interestName += interestEntity.getCat_name() + ",";
					}
				}
				// Drops the trailing comma ("3,7," becomes "3,7"); an empty string is left alone,
				// because trimming it would call substring with -1.
				if (interest.length() != 0) {
					interest = interest.substring(0, interest.length() - 1);
				}
				if (interestName.length() != 0) {
					interestName = interestName.substring(0,
							interestName.length() - 1);
				}
				et_person_interest.setText(interestName);
				et_person_interest.setEllipsize(TextUtils.TruncateAt.END);
			} catch (JSONException e) {
				e.printStackTrace();
				Toast.makeText(this, "获取数据失败", 1000).show();
			}
			break;
		case 1:
			try {
				JSONObject object = new JSONObject(result);
				Toast.makeText(this, object.getString("errormess"), 1000)
						.show();
				// After a save, the profile is reloaded so the fields and interests reflect the
				// server's copy.
				setUpdate();
			} catch (JSONException e) {
				e.printStackTrace();
				Toast.makeText(this, "数据修改失败", 1000).show();
			}
			break;
		}
	}

	@Override
	public boolean onActionBarClickListener(int function) {
		switch (function) {
		case AimActionBar.FUNCTION_BUTTON_LEFT:
			finish();
			break;
		case AimActionBar.FUNCTION_TEXT_RIGHT:
			// The email is checked first and the age second, and only when both pass is the flag-1
			// save posted.
			if (!TextUtil.isEmail(et_person_email.getText().toString())) {
				// 邮箱匹配
				Toast.makeText(this, "邮箱格式不正确", 1000).show();
			} else {
				if (!TextUtil.isAge(et_person_childage.getText().toString())) {
					Toast.makeText(this, "输入年龄范围不正确", 1000).show();
				} else {
					UtilHttp.sendPost(URLString.UPDATE_PERSON_INFO, 1, this);
				}
			}
			break;
		}

		return true;
	}

	private void setUpdate() {
		UtilHttp.sendPost(URLString.PERSON_INFO, 0, this);
	}

	@Override
	public void init() {
		gson = new Gson();
		spUtil = new SharedPreferencesUtil(this);
		xingbies = new String[] { "男", "女" };
		bottomView = (BottomView) findViewById(R.id.person_bottom);
		bottomView.setEnabled(true);
		// Keeps the mask's visibility in step with the sheet, which makes a tap on the mask a way
		// to close it.
		bottomView.setOnStatusListener(new BottomView.onStatusListener() {

			@Override
			public void onShow() {
				view_mask.setVisibility(View.VISIBLE);
			}

			@Override
			public void onDismiss() {
				view_mask.setVisibility(View.GONE);
			}
		});
		this.view = LayoutInflater.from(this).inflate(R.layout.person_bottom,
				null);
		person_wancheng = (TextView) this.view
				.findViewById(R.id.person_wancheng);
		person_wancheng.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// In the age branch the wheel index is offset by 18, so index 2 writes "20".
				if (tag == 0) {
					et_person_childsex.setText(xingbies[wheelView
							.getCurrentItem()]);
				} else {
					et_person_childage.setText((wheelView.getCurrentItem() + 18)
							+ "");
				}
				if (bottomView.isShow()) {
					bottomView.dismiss();
				}
			}
		});
		wheelView = (WheelView) this.view
				.findViewById(R.id.person_bottom_wheel);
		wheelView.setVisibleItems(3);
		wheelView.setCyclic(false);
		// The wheel text size comes from the wheel_text dimension, truncated to whole pixels.
		WheelView.setTEXT_SIZE((int) this.getResources().getDimension(
				R.dimen.wheel_text));
		gson = new Gson();
		et_person_interest.setEllipsize(TextUtils.TruncateAt.END);
		bar.setOnActionBarClickListerner(this);
		UtilHttp.sendPost(URLString.PERSON_INFO, 0, this);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		LogUtils.i("修改返回信息");
		// Only result code 20 is acted on, and its extras must carry interest_list; interest and
		// interestName are rebuilt the same way as for the flag-0 reply.
		if (resultCode == 20) {
			interest = "";
			interestName = "";
			interest_list = data.getExtras().getString("interest_list");
			interests = gson.fromJson(interest_list,
					new TypeToken<ArrayList<InterestEntity>>() {
					}.getType());
			for (InterestEntity interestEntity : interests) {
				if (interestEntity.getType() == 1) {
					interest += interestEntity.getCat_id() + ",";
					interestName += interestEntity.getCat_name() + ",";
				}
			}
			LogUtils.i("修改返回信息" + interest);
			LogUtils.i("修改返回信息" + interestName);
			if (interest.length() != 0) {
				interest = interest.substring(0, interest.length() - 1);
			}
			if (interestName.length() != 0) {
				interestName = interestName.substring(0,
						interestName.length() - 1);
			}
			et_person_interest.setText(interestName);
			et_person_interest.setEllipsize(TextUtils.TruncateAt.END);
			LogUtils.i("修改返回信息" + interest_list);
		}

		super.onActivityResult(requestCode, resultCode, data);
	}
}
