/*
 * Shows a grid of interest checkboxes built from a JSON list passed in the launching intent's
 * "interest_list" extra, lets the user toggle them, and hands the edited list back as JSON. init
 * parses the extra into the interests list, which the inner adapter reads for its count, its items
 * and each row's checked state. Each checkbox change writes type 1 (checked) or 0 (unchecked) into
 * the matching entity in that same list. Both the return button and the back key go through
 * setReturn, which serializes the list in its current state into the result intent and closes the
 * screen.
 */
package com.mitano.aim.boxuehui;

import android.content.Intent;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.GridView;
import android.widget.TextView;

import com.dormerex.base.OwnApplyActivity;
import com.dormerex.view.actionbar.AimActionBar;
import com.mitano.aim.boxuehui.mode.InterestEntity;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import java.util.ArrayList;

@ContentView(R.layout.activity_person_interest)
public class MyPersonInterestActivity extends OwnApplyActivity implements
		AimActionBar.OnActionBarClickListerner {
	/** Log的标识 */
	private final String TAG = "MyPersonInterestActivity";
	/** actionbar 资源的View */
	@ViewInject(R.id.bar_wdhb)
	private AimActionBar bar;
	/** 兴趣的GridView */
	@ViewInject(R.id.person_interest_gv)
	private GridView person_interest_gv;
	/** 返回的TextVeiw */
	@ViewInject(R.id.left_return)
	private TextView left_return;

	/** 兴趣的适配器 */
	private MyPersonInterestAdapter myPersonInterestAdapter = null;
	private Gson gson;
	private LayoutInflater inflater = null;
	/**
	 * Shared by the adapter and setReturn; the checkbox listeners change its entities in place, so
	 * the returned JSON carries every toggle.
	 */
	private ArrayList<InterestEntity> interests = null;
	/**
	 * Raw JSON copied from the intent extra in init; it is only used there, to build interests.
	 */
	private String interest_list = "";

	/**
	 * 点击事件
	 * 
	 * @param view
	 */
	@OnClick({ R.id.left_return })
	public void onclick(View view) {
		switch (view.getId()) {
		case R.id.left_return:
			setReturn();
			break;

		default:
			break;
		}
	}

	/**
	 * 返回前一个页面+数据
	 */
	private void setReturn() {
		Intent intent = new Intent();
		// Serializes the list as it is now, so an entity toggled from 0 to 1 comes back with type
		// 1.
		intent.putExtra("interest_list", gson.toJson(interests));
		// The caller receives result code 20 together with the JSON extra.
		setResult(20, intent);
		finish();
	}

	/**
	 * 初始化
	 */
	@Override
	public void init() {
		gson = new Gson();
		// Requires the launcher to supply an extras bundle, since getExtras() is dereferenced
		// directly.
		interest_list = getIntent().getExtras().getString("interest_list");
		inflater = this.getLayoutInflater();
		inflater = LayoutInflater.from(this);
		interests = new ArrayList<InterestEntity>();
		interests = gson.fromJson(interest_list,
				new TypeToken<ArrayList<InterestEntity>>() {
				}.getType());
		// Gson yields null for a null or empty JSON string, so this fallback keeps getCount and
		// getItem working on an empty list.
		if (interests == null) {
			interests = new ArrayList<InterestEntity>();
		}
		// Created only after interests is final, because the adapter reads the field directly
		// rather than keeping its own copy.
		myPersonInterestAdapter = new MyPersonInterestAdapter();
		person_interest_gv.setAdapter(myPersonInterestAdapter);
	}

	@Override
	public RequestParams onParams(int paramFlag) {
		return null;
	}

	@Override
	public void onSuccess(String result, int callbackflag) {
	}

	@Override
	public boolean onActionBarClickListener(int function) {

		return false;
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	/**
	 * Caches the row's checkbox in the view tag so recycled rows skip findViewById.
	 */
	class ViewHolder {
		CheckBox checkBox;
	}

	class MyPersonInterestAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return interests.size();
		}

		@Override
		public Object getItem(int position) {
			return interests.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(final int position, View convertView,
				ViewGroup parent) {
			ViewHolder holder;
			if (convertView == null) {
				convertView = inflater.inflate(
						R.layout.activity_person_interest_item, null);
				holder = new ViewHolder();
				holder.checkBox = (CheckBox) convertView
						.findViewById(R.id.person_interest_check);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			Log.d(TAG,
					interests.get(position).getCat_name()
							+ "---"
							+ interests.get(position).getCat_id()
							+ "---"
							+ interests.get(position).getType());
			holder.checkBox.setText(interests.get(position).getCat_name());
			// Detaching the old listener first matters: setChecked on a recycled row would
			// otherwise fire the previous row's listener and overwrite that other entity's type.
			holder.checkBox.setOnCheckedChangeListener(null);
			// Type 0 shows unchecked; any other value shows checked.
			if (interests.get(position).getType() == 0) {
				holder.checkBox.setChecked(false);
			} else {
				holder.checkBox.setChecked(true);
			}
			holder.checkBox
					.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

						@Override
						public void onCheckedChanged(CompoundButton buttonView,
								boolean isChecked) {
							// Looks the entity up by the captured position when the box is
							// toggled, so the change lands on the row currently bound to this
							// checkbox.
							InterestEntity entity = interests.get(position);
							if (isChecked) {
								entity.setType(1);
							} else {
								entity.setType(0);
							}
							Log.d(TAG, entity.getCat_name() + "---"
									+ entity.getCat_id() + "---"
									+ entity.getType());
						}
					});
			return convertView;
		}

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The back key delivers the same result as the return button, so edits are not lost when
		// leaving that way.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			setReturn();
		}
		return false;
	}

}
