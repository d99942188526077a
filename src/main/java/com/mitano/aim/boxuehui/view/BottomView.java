/*
 * Holds one content view in a frame that starts hidden. show and dismiss switch visibility between
 * VISIBLE and GONE and then call the optional listener, and isShow reads the state back from
 * visibility.
 */
package com.mitano.aim.boxuehui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * 从底部弹出的面板：initView 放入内容，show/dismiss 显示或收起，并告知监听者。
 */
public class BottomView extends FrameLayout {

	public interface onStatusListener {
		void onShow();

		void onDismiss();
	}

	private onStatusListener listener;

	public BottomView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setVisibility(GONE);
	}

	public void setOnStatusListener(onStatusListener listener) {
		this.listener = listener;
	}

	public void initView(View content) {
		// Re-adding the current child is skipped. Otherwise the view leaves its old parent first,
		// because addView throws for a view that still has one, and older content is cleared so
		// one child remains.
		if (content.getParent() != this) {
			if (content.getParent() != null) {
				((ViewGroup) content.getParent()).removeView(content);
			}
			removeAllViews();
			addView(content);
		}
	}

	public boolean isShow() {
		return getVisibility() == VISIBLE;
	}

	/**
	 * The listener is called on every call, even when the panel was already visible.
	 */
	public void show() {
		setVisibility(VISIBLE);
		if (listener != null) {
			listener.onShow();
		}
	}

	public void dismiss() {
		setVisibility(GONE);
		if (listener != null) {
			listener.onDismiss();
		}
	}
}
