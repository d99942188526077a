/*
 * Holds one bottom-dialog entry as a text resource id, a layout id and a free tag object; any
 * behaviour comes from overriding onClick, which receives the dialog and the clicked view.
 */
package com.mitano.aim.boxuehui.friends;

import android.app.Dialog;
import android.view.View;

/**
 * 底部对话框的一项：文字、布局，点击时 onClick（默认什么也不做，如“取消”）
 */
public class DialogItem {
	private int textId;
	private int viewId;
	private Object tag;

	public DialogItem(int textId, int viewId) {
		this.textId = textId;
		this.viewId = viewId;
	}

	public int getTextId() {
		return textId;
	}

	public int getViewId() {
		return viewId;
	}

	public Object getTag() {
		return tag;
	}

	public void setTag(Object tag) {
		this.tag = tag;
	}

	public void onClick(Dialog dialog, View item) {
	}
}
