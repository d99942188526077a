/*
 * Shows an introduction page whose address and title arrive as intent extras. init puts the title
 * into the action bar and posts to that address with flag 0. onSuccess reads the JSON reply,
 * writes its "title" into the text view and renders its "content" as HTML in the web view. The
 * request body is built from an empty map.
 */
package com.mitano.aim.boxuehui;

import android.webkit.WebView;
import android.widget.TextView;

import com.dormerex.base.OwnApplyActivity;
import com.dormerex.http.UtilHttp;
import com.dormerex.http.UtilJson2RequestParams;
import com.dormerex.view.actionbar.AimActionBar;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.util.LogUtils;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.HashMap;

import org.apache.commons.lang3.StringUtils;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 应用功能介绍
 */
@ContentView(R.layout.activity_app_function_intro)
public class AppFunctionIntroActivity extends OwnApplyActivity implements
		AimActionBar.OnActionBarClickListerner {

	@ViewInject(R.id.actionBar)
	private AimActionBar actionBar;
	private HashMap<String, Object> param;
	@ViewInject(R.id.title)
	private TextView tv_title;
	@ViewInject(R.id.web)
	private WebView mWebView;
	private String url;
	private String title;

	@Override
	public RequestParams onParams(int paramFlag) {
		param = new HashMap<String, Object>();
		return UtilJson2RequestParams.getRequestParams(param);
	}

	@Override
	public void onSuccess(String result, int callbackflag) {
		LogUtils.i(result);
		// Null or empty replies are skipped. A reply that is not a JSON object only prints a stack
		// trace and leaves both views unchanged.
		if (StringUtils.isNotEmpty(result)) {
			try {
				JSONObject object = new JSONObject(result);
				tv_title.setText(object.optString("title"));
				// With a null base URL and a null history URL the HTML is loaded as it is.
				// optString gives an empty string when "content" is absent.
				mWebView.loadDataWithBaseURL(null, object.optString("content"),
						"text/html", "utf-8", null);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}

	@Override
	public void init() {
		title = getIntent().getStringExtra("title");
		url = getIntent().getStringExtra("url");
		actionBar.setTitleText(title);
		actionBar.setOnActionBarClickListerner(this);
		UtilHttp.sendPost(url, 0, this);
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

}
