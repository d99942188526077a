/*
 * Base fragment that inflates the layout from getLayoutId, injects annotated views into itself and
 * then calls init. It is also an HttpCallback, so a subclass can be passed straight to a request
 * callback.
 */
package com.dormerex.base;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.dormerex.http.HttpCallback;
import com.lidroid.xutils.ViewUtils;

/**
 * 所有fragment的基类，加载布局、注入控件后初始化
 */
public abstract class BaseFragment extends Fragment implements HttpCallback {

	protected final String TAG = getClass().getSimpleName();

	protected Context mContext;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		mContext = getActivity();
		View view = inflater.inflate(getLayoutId(), container, false);
		ViewUtils.inject(this, view);
		// init runs before onCreateView returns, so getView() is still null there; use the
		// injected fields instead.
		init();
		return view;
	}

	/**
	 * 布局id
	 */
	public abstract int getLayoutId();

	/**
	 * 初始化
	 */
	public abstract void init();

}
