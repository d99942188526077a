/*
 * Backs a list of category rows with one text line per FenLeiLieBiaoItem, showing its cat_name.
 * Row views are inflated from the shared base-text layout once and then reused through a
 * ViewHolder kept in the view's tag.
 */
package com.mitano.aim.boxuehui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dormerex.base.BaseListAdapter;
import com.mitano.aim.boxuehui.R;
import com.mitano.aim.boxuehui.item.FenLeiLieBiaoItem;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.List;

public class FenLeiLieBiaoAdapter extends BaseListAdapter<FenLeiLieBiaoItem> {

    public FenLeiLieBiaoAdapter(Context context, List<FenLeiLieBiaoItem> items) {
        super(context, items);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        FenLeiLieBiaoItem fenLeiLieBiaoItem = m_items.get(position);
        ViewHolder viewHolder = null;
        // A null convertView means the list has no recycled row, so the layout is inflated and its
        // TextView is injected once; reused rows get the holder back from the tag instead of
        // searching the view tree again.
        if (convertView == null) {
            convertView = m_inflater.inflate(R.layout.list_item_base_text, null);
            viewHolder = new ViewHolder();
            ViewUtils.inject(viewHolder, convertView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        // Set on every call, so a recycled row never keeps the text of the item it showed before.
        viewHolder.baseTv.setText(fenLeiLieBiaoItem.getCat_name());
        return convertView;
    }

    private class ViewHolder {
        @ViewInject(R.id.tv_base_text)
        private TextView baseTv;
    }
}
