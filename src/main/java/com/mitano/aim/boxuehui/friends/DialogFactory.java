/*
 * Builds a dialog anchored to the bottom of the screen, with one text button per DialogItem. Each
 * button's layout, text and colour come from its item and the colour at the same index. A click
 * runs the item's handler and then dismisses the dialog. The dialog is shown only when the context
 * is an Activity that is not finishing, and it is returned either way.
 */
package com.mitano.aim.boxuehui.friends;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mitano.aim.boxuehui.R;

import java.util.List;

public class DialogFactory {
	/**
	 * fontcolor must have at least as many entries as list, since entry i colours item i; a
	 * shorter list throws IndexOutOfBoundsException.
	 */
	public static Dialog createCustomDialog(final Context context,
			final List<DialogItem> list, List<Integer> fontcolor) {
		LinearLayout layoutMain = (LinearLayout) LayoutInflater.from(context)
				.inflate(R.layout.aim_custom_dialog_layout_bottom, null);
		final Dialog alertDialog = new Dialog(context,
				R.style.custom_dialog_style);

		for (int i = 0; i < list.size(); i++) {
			final DialogItem item = list.get(i);
			LinearLayout buttonLayout = (LinearLayout) LayoutInflater.from(
					context).inflate(item.getViewId(), null);
			TextView tv = (TextView) buttonLayout
					.findViewById(R.id.popup_text);
			tv.setText(item.getTextId());
			tv.setTextColor(context.getResources().getColor(
					fontcolor.get(i).intValue()));

			// Example with 4 items: index 0 gets the top background, 1 the centre, 2 the bottom,
			// and 3, the last, keeps its layout's own background; with fewer than 3 items every
			// button keeps its own.
			if (list.size() >= 3) {
				if (i == 0) {
					tv.setBackgroundResource(R.drawable.aim_custom_dialog_top_btn_bg);
				} else if (i == list.size() - 2) {
					tv.setBackgroundResource(R.drawable.aim_custom_dialog_bottom_btn_bg);
				} else if (i != list.size() - 1) {
					tv.setBackgroundResource(R.drawable.aim_custom_dialog_center_btn_bg);
				}
			}

			tv.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					if (item != null) {
						item.onClick(alertDialog, v);
					}
					// Dismissal follows the item's handler, so the dialog closes after any item is
					// tapped.
					alertDialog.dismiss();
				}
			});

			layoutMain.addView(buttonLayout);
		}
		final WindowManager.LayoutParams layoutParams = alertDialog
				.getWindow().getAttributes();
		alertDialog.getWindow().setBackgroundDrawableResource(
				R.drawable.aim_pop_window_bg);
		layoutParams.x = 0;
		layoutParams.y = -1000;
		layoutParams.gravity = Gravity.BOTTOM;
		// The very large minimum width makes the content span the dialog window.
		layoutMain.setMinimumWidth(10000);
		alertDialog.onWindowAttributesChanged(layoutParams);
		alertDialog.setCanceledOnTouchOutside(true);

		alertDialog.setCancelable(true);
		alertDialog.setContentView(layoutMain);
		Activity activity = null;
		// A non-Activity context gets a dialog that is built but never shown; the caller must show
		// it.
		if (context instanceof Activity) {
			activity = (Activity) context;
			if (!activity.isFinishing()) {
				alertDialog.show();
			}
		}
		return alertDialog;
	}
}
