/*
 * Runs init right after the base onCreate and then initConfigure, so a subclass builds its layout
 * before any configuration step reads it.
 */
package com.dormerex.base;

import android.os.Bundle;

/**
 * 具有特殊功能的activity
 * 
 */
public abstract class FormActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		init();// 初始化布局
		initConfigure();
	}

	/**
	 * 初始化布局方法
	 */
	public abstract void init();

	/**
	 * 初始化需要配置的地方
	 */
	public void initConfigure() {

	}

}
