/*
 * Binds OptimalExchangeEntity objects to course rows. Rows with a non-empty cat_name use the cat_*
 * fields and their picture address as given. Other rows use the plain fields, a per-term unit and
 * BASE_URL in front of pic. The checked state of each row is kept in a map keyed by position and
 * returned by getChecked. setShow switches the checkboxes between visible and hidden. getCount
 * rebuilds the map whenever its size no longer matches the list.
 */
package com.mitano.aim.boxuehui.adapter;

import android.content.Context;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ImageSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.mitano.aim.boxuehui.R;
import com.mitano.aim.boxuehui.item.OptimalExchangeEntity;
import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.ArrayList;
import java.util.HashMap;

import org.apache.commons.lang3.StringUtils;

public class CourseAdapter extends BaseAdapter {

	private ArrayList<OptimalExchangeEntity> list;
	private LayoutInflater inflater;
	private BitmapUtils bitmapUtils;
	/**
	 * Maps each position from 0 to size-1 to its checked state.
	 */
	private HashMap<Integer, Boolean> hashMap;
	private boolean show = false;
	private final String BASE_URL = "https://qd.media.example:2019/";
	private Context mContext;

	public CourseAdapter(Context context,
			ArrayList<OptimalExchangeEntity> list) {
		inflater = LayoutInflater.from(context);
		bitmapUtils = new BitmapUtils(context);
		this.list = list;
		mContext=context;
		initCheck();
	}

	/**
	 * Replaces the map with a new one where every entry is false. A map obtained earlier from
	 * getChecked does not see this reset.
	 */
	public void initCheck() {
		hashMap = new HashMap<Integer, Boolean>();
		for (int i = 0; i < list.size(); i++) {
			hashMap.put(i, false);

		}
	}

	public void setShow(boolean isshow) {
		this.show = isshow;
	}

	/**
	 * Returns the live map, so later checkbox changes show up in it.
	 */
	public HashMap<Integer, Boolean> getChecked() {
		return hashMap;
	}

	@Override
	public int getCount() {
		// A size change, such as the list growing from 5 to 6, resets every check to false.
		if (hashMap.size() != list.size()) {
			initCheck();
		}
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(final int position, View view, ViewGroup parent) {

		// Inflates a new row on each call, so no listener is carried over from another position.
		view = inflater.inflate(R.layout.list_item_course, null);
		ImageView imageView = (ImageView) view.findViewById(R.id.iv);
		CheckBox checkBox = (CheckBox) view.findViewById(R.id.checkBox);
		TextView tv_name = (TextView) view.findViewById(R.id.tv_name);
		TextView tv_num = (TextView) view.findViewById(R.id.tv_num);
		TextView tv_curprice = (TextView) view.findViewById(R.id.tv_curprice);
		TextView tv_beprice = (TextView) view.findViewById(R.id.tv_beprice);
		TextView tv_intro = (TextView) view.findViewById(R.id.tv_intro);
		if (StringUtils.isNotEmpty(list.get(position).getCat_name())) {

			// The two trailing spaces leave room for the icon. For example, "Java" becomes "Java
			// " with length 6, and the span covers index 5, drawing the icon in place of the last
			// space.
			SpannableString spannableString = new SpannableString(list.get(position).getCat_name() + "  ");
			Drawable drawable= mContext.getResources().getDrawable(R.drawable.ico_tui);
			// An ImageSpan drawable needs bounds set before it is drawn; here they are its
			// intrinsic size.
			drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
			spannableString.setSpan(new ImageSpan(drawable), spannableString.length()-1, spannableString.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			tv_name.setText(spannableString);
			tv_intro.setText(list.get(position).getCat_explain());
			tv_curprice.setText(list.get(position).getCat_price2() + "￥" + "/"
					+ list.get(position).getCat_unit());
			tv_beprice.setText(list.get(position).getCat_price1() + "￥" + "/"
					+ list.get(position).getCat_unit());
			// setFlags replaces the paint's flags with strike-through alone, crossing out the old
			// price.
			tv_beprice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);

			tv_num.setText("已售" + list.get(position).getSell_num());

			bitmapUtils.display(imageView, list.get(position).getCat_pic());

		} else {
			SpannableString spannableString = new SpannableString(list.get(position).getName() + "  ");
			Drawable drawable= mContext.getResources().getDrawable(R.drawable.ico_tui);
			drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
			spannableString.setSpan(new ImageSpan(drawable), spannableString.length()-1, spannableString.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			tv_name.setText(spannableString);
			tv_intro.setText(list.get(position).getExplain());
			tv_curprice.setText(list.get(position).getPrice2() + "￥" + "/期");
			tv_beprice.setText(list.get(position).getPrice1() + "￥" + "/期");
			tv_beprice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
			tv_num.setText("已售" + list.get(position).getSell_num());

			bitmapUtils.display(imageView, BASE_URL
					+ list.get(position).getPic());
		}

		if (show) {
			checkBox.setVisibility(View.VISIBLE);
		} else {
			checkBox.setVisibility(View.GONE);
		}

		// The state is restored before the listener is attached, so this setChecked does not write
		// back into the map.
		checkBox.setChecked(hashMap.get(position));
		checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {
				if (isChecked) {
					hashMap.put(position, true);
				} else {
					hashMap.put(position, false);
				}
				// Redraws every row after each change, rebuilding them from the map.
				notifyDataSetChanged();
			}
		});

		return view;
	}

	static class Holder {

		@ViewInject(R.id.tv_name)
		private TextView tv_name;

		@ViewInject(R.id.tv_num)
		private TextView tv_num;

		@ViewInject(R.id.tv_curprice)
		private TextView tv_curprice;

		@ViewInject(R.id.tv_beprice)
		private TextView tv_beprice;

		@ViewInject(R.id.tv_intro)
		private TextView tv_intro;

		@ViewInject(R.id.iv)
		private ImageView imageView;

		@ViewInject(R.id.checkBox)
		private CheckBox checkBox;

	}

}
