package com.dormerex.base;

import com.dormerex.http.MulParamsHttpCallback;

/**
 * 具有多种网络请求类型
 */
public abstract class OwnMultiApplyActivity extends FormActivity implements
		MulParamsHttpCallback {

}
