package com.dormerex.http;

import com.lidroid.xutils.http.RequestParams;

/**
 * 网络请求返回接口
 * <p>支持不同接口的请求返回</p>
 */
public interface MulParamsHttpCallback {
	
	/**
	 * 网络请求时 ，传递请求参数
	 * <p>如果为空，则可以直接返回null</p>
	 * 
	 * @param requestCode 网络请求的标识码
	 */
	public RequestParams onParams(int requestCode);
	
	/**
	 * 网络请求成功回调
	 * 
	 * @param response 接口返回的结果
	 * @param requestCode 网络请求的标识码
	 */
	public void onSuccess(String response, int requestCode);
	
}
