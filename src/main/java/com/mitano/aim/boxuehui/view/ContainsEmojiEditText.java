/*
 * Installs one input filter that strips surrogate characters (anything outside the Basic
 * Multilingual Plane) and characters from U+2600 to U+27BF out of typed or pasted text.
 */
package com.mitano.aim.boxuehui.view;

import android.content.Context;
import android.text.InputFilter;
import android.text.Spanned;
import android.util.AttributeSet;
import android.widget.EditText;

/**
 * 不接受 Emoji 表情的输入框：输入里的表情字符被去掉
 */
public class ContainsEmojiEditText extends EditText {

	public ContainsEmojiEditText(Context context, AttributeSet attrs) {
		super(context, attrs);
		setFilters(new InputFilter[] { new InputFilter() {
			@Override
			public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
				StringBuilder kept = new StringBuilder();
				boolean dropped = false;
				for (int i = start; i < end; i++) {
					char c = source.charAt(i);
					if (Character.isSurrogate(c) || (c >= 0x2600 && c <= 0x27bf)) {
						dropped = true;
					} else {
						kept.append(c);
					}
				}
				// Returning null keeps the source as typed; a result is returned only when
				// something was dropped, so "a😀b" becomes "ab".
				return dropped ? kept : null;
			}
		} });
	}
}
