/*
 * A plain ScrollView with the constructor that layout inflation uses; it adds no behaviour of its
 * own.
 */
package com.mitano.aim.boxuehui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

/**
 * 机构详细页的滚动容器
 */
public class ScrollViewExtend extends ScrollView {

	public ScrollViewExtend(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
