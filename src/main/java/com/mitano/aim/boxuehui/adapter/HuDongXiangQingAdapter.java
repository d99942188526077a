/*
 * Supplies rows for a list of OptimalExchangeEntity items using the comment-row layout. A row is
 * inflated and injected once and then reused through the ViewHolder kept in its tag.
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

public class HuDongXiangQingAdapter extends BaseListAdapter<OptimalExchangeEntity> {

    public HuDongXiangQingAdapter(Context context, List<OptimalExchangeEntity> items) {
        super(context, items);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        OptimalExchangeEntity item = m_items.get(position);
        ViewHolder viewHolder = null;
        // A new row and holder are built only when no recycled view is offered; otherwise the tag
        // holds the existing holder.
        if (convertView == null) {
            convertView = m_inflater.inflate(R.layout.list_item_hdxq_pinglun, null);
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
