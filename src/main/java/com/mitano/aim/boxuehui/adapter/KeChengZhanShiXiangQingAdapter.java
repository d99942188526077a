/*
 * Supplies rows for a list of OptimalExchangeEntity items on the course-detail screen, using its
 * own row layout. Row views are inflated once and reused through a ViewHolder stored in the view's
 * tag.
 */
package com.mitano.aim.boxuehui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.dormerex.base.BaseListAdapter;
import com.mitano.aim.boxuehui.R;
import com.mitano.aim.boxuehui.item.OptimalExchangeEntity;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.List;

public class KeChengZhanShiXiangQingAdapter extends BaseListAdapter<OptimalExchangeEntity> {

    public KeChengZhanShiXiangQingAdapter(Context context, List<OptimalExchangeEntity> items) {
        super(context, items);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // The item is fetched but none of its fields are written, so each row keeps the content of
        // the inflated layout.
        OptimalExchangeEntity item = m_items.get(position);
        ViewHolder viewHolder = null;
        // Inflation and injection happen only without a recycled view; otherwise the holder comes
        // from the tag.
        if (convertView == null) {
            convertView = m_inflater.inflate(R.layout.list_item_kczs_xq_item, null);
            viewHolder = new ViewHolder();
            ViewUtils.inject(viewHolder, convertView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        return convertView;
    }

    private class ViewHolder {
        @ViewInject(R.id.iv_circle_images)
        private ImageView mIvPictures;
    }
}
