/*
 * Turns a map into one JSON string and sends it as the single body field jsonstr, logging that
 * same string. For example, a map with name=a yields one field holding {"name":"a"}.
 */
package com.dormerex.http;

import com.dormerex.util.UtilLog;
import com.lidroid.xutils.http.RequestParams;

import java.util.Map;

import org.json.JSONObject;

/**
 * json字符串转换成RequestParams请求参数
 * 
 */
public class UtilJson2RequestParams {

	/**
	 * 将Map数据对象转换为RequestParams实体
	 */
	public static RequestParams getRequestParams(Map<String, Object> mapParams) {
		JSONObject jsonObj = new JSONObject(mapParams);
		RequestParams requestParams = new RequestParams();
		requestParams.addBodyParameter("jsonstr", jsonObj.toString());
		UtilLog.d("jsonstr--", jsonObj.toString());
		return requestParams;
	}

}
