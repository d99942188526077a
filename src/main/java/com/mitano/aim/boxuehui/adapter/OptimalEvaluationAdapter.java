/*
 * Shows evaluation records, each with an avatar, author name, comment and time, plus a reply block
 * that appears only when a reply exists. getView recycles rows through a Holder kept in the view
 * tag and reads every value by position from the list given to the constructor. getItem and
 * getItemId return fixed values, so rows are addressed only by position into that list.
 */
package com.mitano.aim.boxuehui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mitano.aim.boxuehui.R;
import com.mitano.aim.boxuehui.item.OptimalEvaluationEntity;
import com.mitano.aim.boxuehui.view.CircularImage;
import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.ArrayList;

public class OptimalEvaluationAdapter extends BaseAdapter {

	private LayoutInflater inflater;
	private BitmapUtils bitmapUtils;
	/**
	 * Kept by reference, so the caller's changes to the list show after notifyDataSetChanged.
	 */
	private ArrayList<OptimalEvaluationEntity> entities;

	public OptimalEvaluationAdapter(Context context,ArrayList<OptimalEvaluationEntity> entities) {
		inflater = LayoutInflater.from(context);
		bitmapUtils = new BitmapUtils(context);
		this.entities = entities;
	}

	@Override
	public int getCount() {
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
	public View getView(int position, View convertView, ViewGroup parent) {
		Holder holder;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.list_item_optimal_evaluation, null);
			holder = new Holder();
			ViewUtils.inject(holder, convertView);
			convertView.setTag(holder);

		} else {
			holder = (Holder) convertView.getTag();
		}
		holder.tv_name.setText(entities.get(position).getT_name());
		holder.tv_content.setText(entities.get(position).getComment());
		holder.tv_time.setText(entities.get(position).getTime());
		// An empty reply name hides the whole reply block; getRe_name must not return null, since
		// isEmpty is called on it.
		if (entities.get(position).getRe_name().isEmpty()) {
			holder.ll.setVisibility(View.GONE);
		} else {
			// 复用的视图可能之前被隐藏
			holder.ll.setVisibility(View.VISIBLE);
			holder.tvReComment.setText(entities.get(position).getRe_comment());
			holder.tvReName.setText(entities.get(position).getRe_name());
		}
		// The avatar loads from getPic exactly as stored, with no base address added.
		bitmapUtils.display(holder.circularImage, entities.get(position).getPic());
		return convertView;
	}

	/**
	 * Filled by ViewUtils.inject from the ViewInject ids, so each id must exist in
	 * list_item_optimal_evaluation.
	 */
	static class Holder {
		@ViewInject(R.id.iv_evaluation)
		private CircularImage circularImage;
		@ViewInject(R.id.tv_evaluation_name)
		private TextView tv_name;
		@ViewInject(R.id.tv_evaluation_content)
		private TextView tv_content;
		@ViewInject(R.id.tv_evaluation_time)
		private TextView tv_time;
		@ViewInject(R.id.ll_re)
		private LinearLayout ll;
		@ViewInject(R.id.tv_re_name)
		private TextView tvReName;
		@ViewInject(R.id.tv_re_comment)
		private TextView tvReComment;

	}

}
