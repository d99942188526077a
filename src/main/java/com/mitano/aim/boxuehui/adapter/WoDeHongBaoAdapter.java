/*
 * Lists red packets with name, end date and price, and in delete mode shows a selection mark on
 * each. Whether the mark appears is read from the static WoDeHongBaoActivity.delStatus on every
 * bind, and its image follows each item's isSelected. The screen that owns these values must
 * therefore change them and refresh the adapter before the marks update. Rows are recycled through
 * a ViewHolder kept in the view tag.
 */
package com.mitano.aim.boxuehui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.dormerex.base.BaseListAdapter;
import com.mitano.aim.boxuehui.R;
import com.mitano.aim.boxuehui.WoDeHongBaoActivity;
import com.mitano.aim.boxuehui.item.WoDeHongBaoItem;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.List;

public class WoDeHongBaoAdapter extends BaseListAdapter<WoDeHongBaoItem>{

	public WoDeHongBaoAdapter(Context context, List<WoDeHongBaoItem> items) {
		super(context,items);
		
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		WoDeHongBaoItem woDeHongBaoItem=m_items.get(position);
		ViewHolder holder;
		if (convertView==null) {
			convertView=m_inflater.inflate(R.layout.list_item_wode_hongbao, null);
			holder=new ViewHolder();
			ViewUtils.inject(holder, convertView);
			convertView.setTag(holder);
		}else {
			holder=(ViewHolder) convertView.getTag();
		}
		// Both branches set visibility, so a recycled row never keeps a mark left over from delete
		// mode after it ends.
		if(WoDeHongBaoActivity.delStatus){
			holder.seletedIv.setVisibility(View.VISIBLE);
			// The selected and unselected images are swapped in on each bind, so toggling an item
			// needs only its flag changed and a refresh.
			if (woDeHongBaoItem.isSelected()) {
				holder.seletedIv.setImageResource(R.drawable.bn_qb_select);
			}else {
				holder.seletedIv.setImageResource(R.drawable.bn_qb_not_select);
			}
		}else {
			holder.seletedIv.setVisibility(View.GONE);
		}
		holder.nameTv.setText(woDeHongBaoItem.getEn_name());
		holder.jzsjTv.setText("截止时间："+woDeHongBaoItem.getEnddate());
		// The price is shown as a bare number with no currency sign or unit.
		holder.priceTv.setText(woDeHongBaoItem.getPrice()+"");
		return convertView;
	}
	/**
	 * Injected by ViewInject ids from list_item_wode_hongbao; each id must exist in that layout.
	 */
	private class ViewHolder{
		@ViewInject(R.id.tv_wdhb_name)
		private TextView nameTv;
		@ViewInject(R.id.tv_wdhb_jzsj)
		private TextView jzsjTv;
		@ViewInject(R.id.tv_wdhb_price)
		private TextView priceTv;
		@ViewInject(R.id.iv_wdhb_seleted)
		private ImageView seletedIv;
	}

}
