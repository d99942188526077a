/*
 * Lists the goods of an order being submitted, each with name, current and former unit price, a
 * quantity with add and reduce buttons, and the order total. Quantities live in the entity list
 * itself: the buttons change an entity's num and call notifyDataSetChanged, which rebinds the
 * rows. Each bind recomputes totalPrice by summing price2 times num over all entities. getGood_num
 * sums the same quantities for callers, so the count and the shown total both follow the list.
 */
package com.mitano.aim.boxuehui.adapter;

import android.content.Context;
import android.graphics.Paint;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.mitano.aim.boxuehui.R;
import com.mitano.aim.boxuehui.item.OptimalSubmitOrderGoodEntity;
import com.mitano.aim.boxuehui.utils.FloatUtil;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.ArrayList;

public class OptimalSubmitOrderAdapter extends BaseAdapter {
	
	private LayoutInflater inflater;
	private ArrayList<OptimalSubmitOrderGoodEntity> entities;
	private Context mContext;
	/**
	 * getView overwrites this from the entity list on every bind, so a value given to
	 * setTotalPrice lasts only until the next row is drawn.
	 */
	private float totalPrice;

	public OptimalSubmitOrderAdapter(Context context,ArrayList<OptimalSubmitOrderGoodEntity> entities){
		inflater=LayoutInflater.from(context);
		this.entities=entities;
		mContext=context;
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
 
	
	/**
	 *设置总价格给外面的调用 
	 */
	public void setTotalPrice(Float totalPrice) {
		
		// The Float argument is unboxed here, so passing null throws a NullPointerException.
		this.totalPrice=totalPrice;
	}

	/**
	 *获取购买商品的数量 
	 */
	public int getGood_num(){
		int num=0;
		// A null or empty list gives 0; otherwise quantities are summed, for example 2 and 3 give
		// 5.
		if (entities==null||entities.size()==0) {
			return num;
		}
		for (int i = 0; i < entities.size(); i++) {
			num+=entities.get(i).getNum();
		}
		return num;
	}
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		 Holder holder;
		if (convertView==null) {
			 convertView=inflater.inflate(R.layout.list_item_optimal_submit_order, null);
			 holder= new Holder();
			 ViewUtils.inject(holder, convertView);
			 convertView.setTag(holder);
		}
		else {
		    holder=(Holder) convertView.getTag();
		}
		 holder.tv_name.setText(entities.get(position).getName());
		 holder.tv_curprice.setText("￥"+entities.get(position).getPrice2()+"/"+entities.get(position).getUnit());
		 holder.tv_beprice.setText("￥"+entities.get(position).getPrice1()+"/"+entities.get(position).getUnit());
		 // setFlags replaces all of the paint's flags with strike-through only, which marks the
		 // former price.
		 holder.tv_beprice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
		 holder.tv_num.setText(entities.get(position).getNum()+"");
		 // Each row shows the total over all goods, not its own line total.
		 totalPrice=getTotalPrice();
		 holder.tv_total.setText("￥"+totalPrice);
		 holder.btn_add.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// position is captured when the row is bound, so the click changes that entity's
				// quantity and rebinds every row, which also refreshes the total.
				entities.get(position).setNum(entities.get(position).getNum()+1);
				notifyDataSetChanged();
			}
		});
		 holder.btn_reduce.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The quantity never drops below 1 through this button; at 1 a click only rebinds.
				if (entities.get(position).getNum()>1) {
					entities.get(position).setNum(entities.get(position).getNum()-1);
				}			
				notifyDataSetChanged();
			}
		});	
		return convertView;
	}
	
	static class Holder{
		@ViewInject(R.id.iv_optimal_submit)
		private ImageView iv;
		@ViewInject(R.id.tv_name)
		private TextView tv_name;
		@ViewInject(R.id.tv_curprice)
		private TextView tv_curprice;
		@ViewInject(R.id.tv_beprice)
		private TextView tv_beprice;
		@ViewInject(R.id.btn_reduce)
		private Button btn_reduce;
		@ViewInject(R.id.btn_add)
		private Button btn_add;
		@ViewInject(R.id.tv__num)
		private TextView tv_num;
		@ViewInject(R.id.tv_totalprice)
		private TextView tv_total;
		
	}
	
	/**
	 *计算总价格
	 */
	private float getTotalPrice(){
		// Sums price2 times num for each entity, for example 12.5 times 2 plus 3.0 times 1 gives
		// 28.0, which then passes through FloatUtil.getFloat.
		float total=0;
		for (int i = 0; i < entities.size(); i++) {
			double num=entities.get(i).getNum();
			total=(float) (total+entities.get(i).getPrice2()*num);
			Log.i("xixihaha", entities.get(i).getPrice2()+"<<<<"+"数量,"+entities.get(i).getNum());
		}
		total=FloatUtil.getFloat(total);
		return total;
	}
  
}
