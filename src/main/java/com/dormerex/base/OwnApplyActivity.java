package com.dormerex.base;

import com.dormerex.http.HttpCallback;

/**
 * 只单一网络请求类型，多参数
 */
public abstract class OwnApplyActivity extends FormActivity implements
		HttpCallback {

}
