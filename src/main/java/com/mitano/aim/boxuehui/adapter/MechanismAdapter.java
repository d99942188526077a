/*
 * Lists institutions with a logo, a name followed by an inline icon and an introduction, plus an
 * optional checkbox per row. Check states live in a map keyed by row position and start as false;
 * the owner turns the checkboxes on with setShow and reads the selection through getChecked.
 * getCount rebuilds that map whenever its size no longer matches the entity list, which clears
 * every check.
 */
package com.mitano.aim.boxuehui.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ImageSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.mitano.aim.boxuehui.R;
import com.mitano.aim.boxuehui.item.MechanismEntity;
import com.mitano.aim.boxuehui.view.CircularImage;
import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 申请机构适配器
 */
public class MechanismAdapter extends BaseAdapter{

	private ArrayList<MechanismEntity> entities;
	private Context mContext;
	private LayoutInflater inflater;
	private BitmapUtils bitmapUtils;
	private final String BASE_URL = "https://app.example:2019/";
	private boolean flag = false;
	/**
	 * Maps each row position to whether its checkbox is ticked; getChecked returns this same map,
	 * not a copy.
	 */
	private HashMap<Integer, Boolean> mChecked;

	public MechanismAdapter(Context context, ArrayList<MechanismEntity> entities) {
		this.entities = entities;
		this.mContext = context;
		this.inflater = LayoutInflater.from(context);
		bitmapUtils = new BitmapUtils(context);
		mChecked = new HashMap<Integer, Boolean>();
		init();
	}
	
	/**
	 * 初始化 ，设置所有item都是未选择
	 */
	private void init() {
		mChecked.clear();
		for (int i = 0; i < entities.size(); i++) {
			mChecked.put(i, false);
		}
	}
	
	/**
	 * 是否显示复选框
	 */
	public void setShow(boolean flag) {
		this.flag = flag;
	}

	public HashMap<Integer, Boolean> getChecked() {
		return mChecked;
	}
	
	@Override
	public int getCount() {
		// A size mismatch clears every check; a list that grows from 3 to 5 entries gets five
		// false entries, losing any earlier ticks.
		if (entities.size() != mChecked.size()) {
			init();
		}
		return entities.size();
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
	public View getView(final int position, View convertView, ViewGroup parent) {
		// A new row is inflated on every call, so each row gets a fresh checkbox with no listener
		// left from another position.
		convertView = inflater.inflate(R.layout.list_item_mechanism, null);
		CircularImage image = (CircularImage) convertView.findViewById(R.id.iv_mechanism);
		TextView tv_name = (TextView) convertView.findViewById(R.id.tv_name);
		TextView tv_intro = (TextView) convertView.findViewById(R.id.tv_intro);
		CheckBox checkBox = (CheckBox) convertView.findViewById(R.id.check);
		// Two spaces are appended and the image span covers only the last one, leaving a gap
		// before the icon; name "ABC" becomes length 5 with the icon on index 4.
		SpannableString spannableString = new SpannableString(entities.get(position).getName() + "  ");
		Drawable drawable = mContext.getResources().getDrawable(R.drawable.ico_tui);
		drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
		spannableString.setSpan(new ImageSpan(drawable), spannableString.length() - 1, spannableString.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		tv_name.setText(spannableString);
		tv_intro.setText(entities.get(position).getIntroduction());
		// The entity's pic value is appended to the fixed base address to form the image URL.
		bitmapUtils.display(image, BASE_URL + entities.get(position).getPic());
		if (flag == true) {
			checkBox.setVisibility(View.VISIBLE);
		} else {
			checkBox.setVisibility(View.GONE);
		}
		// The checkbox is set before its listener is attached, so restoring the stored state does
		// not call the listener; the unboxing relies on init having filled this position.
		checkBox.setChecked(mChecked.get(position));
		checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if (isChecked) {
					mChecked.put(position, true);
				} else {
					mChecked.put(position, false);
				}
				// The list is redrawn after each change, rebuilding rows from the updated map.
				notifyDataSetChanged();
			}
		});
		return convertView;
	}
	
	static class Holder {
		@ViewInject(R.id.iv_mechanism)
		private CircularImage image;
		@ViewInject(R.id.tv_name)
		private TextView tv_name;
		@ViewInject(R.id.tv_intro)
		private TextView tv_intro;
	}
}
