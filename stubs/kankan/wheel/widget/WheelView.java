// Stand-in for the kankan wheel library (android-wheel): a wheel picker built on NumberPicker.
package kankan.wheel.widget;

import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.widget.NumberPicker;

/**
 * Shows adapter items as NumberPicker strings; setTEXT_SIZE takes effect only from API 29, at the
 * next setAdapter call.
 */
public class WheelView extends NumberPicker {

	private static int textSize;

	public WheelView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setDescendantFocusability(FOCUS_BLOCK_DESCENDANTS);
	}

	public static void setTEXT_SIZE(int size) {
		textSize = size;
	}

	public void setAdapter(ArrayWheelAdapter<?> adapter) {
		String[] values = new String[adapter.items.length];
		for (int i = 0; i < values.length; i++) {
			values[i] = String.valueOf(adapter.items[i]);
		}
		setDisplayedValues(null);
		setMinValue(0);
		setMaxValue(Math.max(0, values.length - 1));
		setDisplayedValues(values);
		if (textSize > 0 && Build.VERSION.SDK_INT >= 29) {
			setTextSize(textSize);
		}
	}

	public void setCurrentItem(int index) {
		setValue(index);
	}

	public int getCurrentItem() {
		return getValue();
	}

	/** 可见的行数：NumberPicker 总是显示三行。 */
	public void setVisibleItems(int count) {
	}

	public void setCyclic(boolean cyclic) {
		setWrapSelectorWheel(cyclic);
	}
}
