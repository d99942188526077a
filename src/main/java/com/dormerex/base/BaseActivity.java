/*
 * Base activity: xUtils injects the subclass's annotated layout and views in onCreate, and
 * getViewValue returns an input box's text with its ends trimmed.
 */
package com.dormerex.base;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.widget.EditText;

import com.lidroid.xutils.ViewUtils;

/**
 * 所有activity的基类，注入布局、控件和事件
 */
public abstract class BaseActivity extends FragmentActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ViewUtils.inject(this);
	}

	/**
	 * 获得输入框的内容（去掉首尾空格）
	 */
	public String getViewValue(EditText editText) {
		return editText.getText().toString().trim();
	}

}
