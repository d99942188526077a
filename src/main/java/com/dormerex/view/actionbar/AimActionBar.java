/*
 * A title bar built in code. The constructor reads a function bitmask plus texts and drawables
 * from XML attributes, adds three text views and three image buttons, and shows only those whose
 * bit is set. Every child sends its clicks to onClick, which maps the view's id back to its bit
 * and passes that bit to the registered listener. The title text and the right button are kept in
 * fields so they can be changed later.
 */
package com.dormerex.view.actionbar;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dormerex.activity.R;

/**
 * 自定义标题栏：左右文字、左右图片按钮、标题；function 标明显示哪几项，点击时回调该项的值
 */
public class AimActionBar extends RelativeLayout implements View.OnClickListener {

	/**
	 * These are bits of the function attribute, combined with OR: 2|16 = 18 shows the right text
	 * and the right button.
	 */
	public static final int FUNCTION_TEXT_LEFT = 1;
	public static final int FUNCTION_TEXT_RIGHT = 2;
	public static final int FUNCTION_TEXT_TITLE = 4;
	public static final int FUNCTION_BUTTON_LEFT = 8;
	public static final int FUNCTION_BUTTON_RIGHT = 16;
	public static final int FUNCTION_BUTTON_TITLE = 32;

	public interface OnActionBarClickListerner {
		boolean onActionBarClickListener(int function);
	}

	private OnActionBarClickListerner listener;
	private final TextView textTitle;
	private final ImageButton buttonRight;

	public AimActionBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.AimActionBar);
		// Without the attribute, the default 8|4 = 12 shows the left button and the title text.
		int function = a.getInt(R.styleable.AimActionBar_function, FUNCTION_BUTTON_LEFT | FUNCTION_TEXT_TITLE);
		Drawable background = a.getDrawable(R.styleable.AimActionBar_background);
		if (background != null) {
			setBackground(background);
		} else {
			setBackgroundColor(Color.rgb(0x2e, 0x8b, 0x57));
		}
		textTitle = addText(R.id.text_title, a.getString(R.styleable.AimActionBar_text_title), CENTER_IN_PARENT,
				(function & FUNCTION_TEXT_TITLE) != 0);
		// Replaces the 15sp that addText set, so only the title is larger.
		textTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
		addText(R.id.text_left, a.getString(R.styleable.AimActionBar_text_left), ALIGN_PARENT_LEFT,
				(function & FUNCTION_TEXT_LEFT) != 0);
		addText(R.id.text_right, a.getString(R.styleable.AimActionBar_text_right), ALIGN_PARENT_RIGHT,
				(function & FUNCTION_TEXT_RIGHT) != 0);
		addButton(R.id.button_left, a.getDrawable(R.styleable.AimActionBar_background_left), ALIGN_PARENT_LEFT,
				(function & FUNCTION_BUTTON_LEFT) != 0);
		buttonRight = addButton(R.id.button_right, a.getDrawable(R.styleable.AimActionBar_background_right),
				ALIGN_PARENT_RIGHT, (function & FUNCTION_BUTTON_RIGHT) != 0);
		// Children are drawn in the order they are added, so where shown views overlap, such as
		// the title text and title button both centred, the later button covers the text.
		addButton(R.id.button_title, a.getDrawable(R.styleable.AimActionBar_background_title), CENTER_IN_PARENT,
				(function & FUNCTION_BUTTON_TITLE) != 0);
		// Comes after the last attribute read, since a recycled TypedArray can no longer be used.
		a.recycle();
	}

	private TextView addText(int id, String text, int rule, boolean shown) {
		TextView view = new TextView(getContext());
		view.setId(id);
		view.setText(text);
		view.setTextColor(Color.WHITE);
		view.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
		view.setGravity(Gravity.CENTER);
		int pad = dp(10);
		view.setPadding(pad, 0, pad, 0);
		add(view, rule, shown);
		return view;
	}

	private ImageButton addButton(int id, Drawable drawable, int rule, boolean shown) {
		ImageButton view = new ImageButton(getContext());
		view.setId(id);
		view.setImageDrawable(drawable);
		view.setBackgroundColor(Color.TRANSPARENT);
		add(view, rule, shown);
		return view;
	}

	private void add(View view, int rule, boolean shown) {
		// Width wraps the content and height fills the bar. The caller's rule aligns the view
		// left, right or centre, and CENTER_VERTICAL centres it within the height.
		LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
		params.addRule(rule);
		params.addRule(CENTER_VERTICAL);
		// GONE rather than INVISIBLE, so a hidden item takes no space and gets no clicks.
		view.setVisibility(shown ? VISIBLE : GONE);
		view.setOnClickListener(this);
		addView(view, params);
	}

	private int dp(int value) {
		// Converts dp to px and truncates: 10dp at density 1.5 is 15px, and 15dp at 1.5 is 22px
		// (22.5 cut down).
		return (int) (value * getResources().getDisplayMetrics().density);
	}

	public void setOnActionBarClickListerner(OnActionBarClickListerner listener) {
		this.listener = listener;
	}

	public void setTitleText(String title) {
		textTitle.setText(title);
	}

	public void setRightBackground(Drawable drawable) {
		buttonRight.setImageDrawable(drawable);
	}

	@Override
	public void onClick(View v) {
		// Clicks are ignored until a listener is set.
		if (listener == null) {
			return;
		}
		// Each id maps back to its FUNCTION bit, so the listener receives a single bit, such as 8
		// for the left button.
		int id = v.getId();
		if (id == R.id.text_left) {
			listener.onActionBarClickListener(FUNCTION_TEXT_LEFT);
		} else if (id == R.id.text_right) {
			listener.onActionBarClickListener(FUNCTION_TEXT_RIGHT);
		} else if (id == R.id.text_title) {
			listener.onActionBarClickListener(FUNCTION_TEXT_TITLE);
		} else if (id == R.id.button_left) {
			listener.onActionBarClickListener(FUNCTION_BUTTON_LEFT);
		} else if (id == R.id.button_right) {
			listener.onActionBarClickListener(FUNCTION_BUTTON_RIGHT);
		} else if (id == R.id.button_title) {
			listener.onActionBarClickListener(FUNCTION_BUTTON_TITLE);
		}
	}

}
