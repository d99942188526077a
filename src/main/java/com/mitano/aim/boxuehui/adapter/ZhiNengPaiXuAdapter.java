/*
 * Binds each item's getName text into the list_item_base_text row. The TextView is kept in a
 * ViewHolder so recycled rows skip the lookup.
 */
package com.mitano.aim.boxuehui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dormerex.base.BaseListAdapter;
import com.mitano.aim.boxuehui.R;
import com.mitano.aim.boxuehui.item.ZhiNengPaiXuItem;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.List;

/**
 * The sort options, one name per row, in the same row as FenLeiLieBiaoAdapter.
 */
public class ZhiNengPaiXuAdapter extends BaseListAdapter<ZhiNengPaiXuItem> {

    public ZhiNengPaiXuAdapter(Context context, List<ZhiNengPaiXuItem> items) {
        super(context, items);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        // A new row is inflated and injected once; a recycled row gets its holder back from the
        // tag.
        if (convertView == null) {
            convertView = m_inflater.inflate(R.layout.list_item_base_text, null);
            viewHolder = new ViewHolder();
            ViewUtils.inject(viewHolder, convertView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        viewHolder.baseTv.setText(m_items.get(position).getName());
        return convertView;
    }

    /**
     * Private inner class; ViewUtils.inject fills baseTv through its tv_base_text id.
     */
    private class ViewHolder {
        @ViewInject(R.id.tv_base_text)
        private TextView baseTv;
    }
}
