/*
 * Adapts an xUtils string request to HttpCallback. A success passes the response body and this
 * object's flag to onSuccess, while a failure closes the dialog and shows an error toast. The
 * context for the dialog and toast comes from the callback itself, either as an Activity or as a
 * support Fragment's host.
 */
package com.dormerex.http;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.support.v4.app.Fragment;

import com.dormerex.util.UtilToast;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

/**
 * 网络请求结果按标识转给HttpCallback，失败时提示
 */
public class RequestStringCallBack extends RequestCallBack<String> {

	private final HttpCallback httpCallback;
	/**
	 * Handed back with each result so that one callback serving several requests can tell them
	 * apart.
	 */
	private final int flag;
	private ProgressDialog progressDialog;

	public RequestStringCallBack(HttpCallback httpCallback, int flag) {
		this(httpCallback, flag, false);
	}

	public RequestStringCallBack(HttpCallback httpCallback, int flag,
			boolean showProgressDialog) {
		this.httpCallback = httpCallback;
		this.flag = flag;
		// httpCallback must already be assigned here, because getContext reads it. The dialog
		// needs an Activity, so a fragment with no host (null) gets none.
		Context context = getContext();
		if (showProgressDialog && context instanceof Activity) {
			progressDialog = ProgressDialog.show(context, null, "加载中...");
		}
	}

	@Override
	public void onSuccess(ResponseInfo<String> responseInfo) {
		dismiss();
		httpCallback.onSuccess(responseInfo.result, flag);
	}

	@Override
	public void onFailure(HttpException error, String msg) {
		dismiss();
		Context context = getContext();
		if (context != null) {
			UtilToast.makeError(context, error);
		}
	}

	private void dismiss() {
		if (progressDialog != null && progressDialog.isShowing()) {
			progressDialog.dismiss();
		}
	}

	private Context getContext() {
		if (httpCallback instanceof Context) {
			return (Context) httpCallback;
		}
		if (httpCallback instanceof Fragment) {
			return ((Fragment) httpCallback).getActivity();
		}
		// Any other callback type yields null, which means no dialog and no failure toast.
		return null;
	}

}
