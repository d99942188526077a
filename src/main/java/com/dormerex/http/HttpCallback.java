package com.dormerex.http;

import com.lidroid.xutils.http.RequestParams;

/**
 * 网络请求返回接口
 * 
 */
public interface HttpCallback {

	/**
	 * 网络请求时 ，传递请求参数
	 * <p>
	 * 如果为空，则可以直接返回null
	 * </p>
	 * 
	 * requestCode 网络请求的标识code
	 */
	public RequestParams onParams(int requestCode);

	/**
	 * 网络请求成功回调
	 * 
	 * requestCode 网络请求的标识code
	 */
	public void onSuccess(String response, int requestCode);

}
