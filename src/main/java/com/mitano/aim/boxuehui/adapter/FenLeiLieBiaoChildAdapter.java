/*
 * Backs a list of child-category rows with one text line per FenLeiLieBiaoChildItem, showing its
 * cat_name. It uses the same base-text row layout as the parent-category adapter and the same
 * ViewHolder-in-tag reuse, so only the item type differs.
 */
package com.mitano.aim.boxuehui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dormerex.base.BaseListAdapter;
import com.mitano.aim.boxuehui.R;
import com.mitano.aim.boxuehui.item.FenLeiLieBiaoChildItem;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.List;

public class FenLeiLieBiaoChildAdapter extends BaseListAdapter<FenLeiLieBiaoChildItem> {

    public FenLeiLieBiaoChildAdapter(Context context, List<FenLeiLieBiaoChildItem> items) {
        super(context, items);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        FenLeiLieBiaoChildItem fenLeiLieBiaoChildItem = m_items.get(position);
        ViewHolder viewHolder = null;
        // Rows are built and injected only when the list offers no recycled view; otherwise the
        // holder stored in the tag is reused.
        if (convertView == null) {
            convertView = m_inflater.inflate(R.layout.list_item_base_text, null);
            viewHolder = new ViewHolder();
            ViewUtils.inject(viewHolder, convertView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        // Always rewritten, because a reused row still holds the previous item's category name.
        viewHolder.baseTv.setText(fenLeiLieBiaoChildItem.getCat_name());
        return convertView;
    }

    private class ViewHolder {
        @ViewInject(R.id.tv_base_text)
        private TextView baseTv;
    }
}
