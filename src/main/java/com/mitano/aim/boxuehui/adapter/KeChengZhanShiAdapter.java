/*
 * Shows course entries as rows with a picture, a name and a short description taken from each
 * KeChengZhanShiItem. Rows are inflated once and reused through a ViewHolder in the tag, and
 * images load through one BitmapUtils shared by the adapter.
 */
package com.mitano.aim.boxuehui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.dormerex.base.BaseListAdapter;
import com.mitano.aim.boxuehui.R;
import com.mitano.aim.boxuehui.item.KeChengZhanShiItem;
import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.List;

public class KeChengZhanShiAdapter extends BaseListAdapter<KeChengZhanShiItem> {
    /**
     * Field initializers run after the super constructor returns, so m_context has already been
     * assigned by BaseListAdapter when this loader is created.
     */
    private BitmapUtils bitmapUtils = new BitmapUtils(m_context);

    public KeChengZhanShiAdapter(Context context, List<KeChengZhanShiItem> items) {
        super(context, items);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        KeChengZhanShiItem keChengZhanShiItem = m_items.get(position);
        ViewHolder viewHolder = null;
        // Only a missing convertView causes inflation and view injection; a recycled row gets its
        // holder back from the tag.
        if (convertView == null) {
            convertView = m_inflater.inflate(R.layout.list_item_kecheng_zhanshi, null);
            viewHolder = new ViewHolder();
            ViewUtils.inject(viewHolder, convertView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        // All three views are rebound on every call, so a recycled row takes the new item's
        // picture, name and description instead of keeping the old ones.
        bitmapUtils.display(viewHolder.kcImg, keChengZhanShiItem.getCat_pic());
        viewHolder.nameTv.setText(keChengZhanShiItem.getCat_name());
        viewHolder.jianjieTv.setText(keChengZhanShiItem.getCat_explain());
        return convertView;
    }

    private class ViewHolder {
        @ViewInject(R.id.iv_kczs_item_img)
        private ImageView kcImg;
        @ViewInject(R.id.tv_kczs_item_name)
        private TextView nameTv;
        @ViewInject(R.id.tv_kczs_item_jianjie)
        private TextView jianjieTv;
    }
}
