/*
 * Sends POST requests through the xUtils HttpUtils with the CONN_TIMEOUT value of 8000. Parameters
 * come from the callback's onParams for the given flag, and the same flag goes to
 * RequestStringCallBack so the reply can be matched to its request.
 */
package com.dormerex.http;

import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.client.HttpRequest;

/**
 * 网络请求工具封装。
 * 
 * @Title: UtilHttp.java
 */
public class UtilHttp {

	/** 网络链接超时时间 */
	private static final int CONN_TIMEOUT = 8000;

	private UtilHttp() {

	}

	public static void sendPost(String url, int flag, HttpCallback httpCallback) {
		RequestParams params = httpCallback.onParams(flag);
		HttpUtils httpUtils = new HttpUtils(CONN_TIMEOUT);
		httpUtils.send(HttpRequest.HttpMethod.POST, url, params,
				new RequestStringCallBack(httpCallback, flag));
	}

	/**
	 * 网络请求
	 */
	public static void sendPost(String url, int flag,
			HttpCallback httpCallback, boolean showProgressDialog) {
		// Same as the three-argument form, but also passes showProgressDialog on to the response
		// callback.
		RequestParams params = httpCallback.onParams(flag);
		HttpUtils httpUtils = new HttpUtils(CONN_TIMEOUT);
		httpUtils.send(HttpRequest.HttpMethod.POST, url, params,
				new RequestStringCallBack(httpCallback, flag,
						showProgressDialog));
	}

}
