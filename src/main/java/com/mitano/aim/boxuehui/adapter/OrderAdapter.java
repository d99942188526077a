/*
 * Lists a user's orders with picture, name, quantity, total, an optional selection checkbox, and
 * an action button whose label and click depend on the order state. Selection lives in mChecked,
 * keyed by row position. getCount rebuilds that map with every entry false whenever its size
 * differs from the list; getView reads and writes it, and getChecked hands the same map to
 * callers. A state 1 click casts the context to MyOrderActivity, so for that click to work the
 * adapter must be built with that activity. Clicking a row opens order details, passing the status
 * given through setR_id.
 */
package com.mitano.aim.boxuehui.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.mitano.aim.boxuehui.MyOrderActivity;
import com.mitano.aim.boxuehui.MyOrderDetailActivity;
import com.mitano.aim.boxuehui.OrderEvaluateActivity;
import com.mitano.aim.boxuehui.R;
import com.mitano.aim.boxuehui.item.OrderEntity;
import com.lidroid.xutils.BitmapUtils;

import java.util.ArrayList;
import java.util.HashMap;

public class OrderAdapter extends BaseAdapter {

	private LayoutInflater inflater;
	private ArrayList<OrderEntity> entities;
	private Context mContext;
	private BitmapUtils bitmapUtils;
	// 是否显示CheckBox
	private boolean flag = false;
	// 标志CheckBox
	private HashMap<Integer, Boolean> mChecked;
	//跳转到订单详情的状态标示
	private  int r_id;

	public OrderAdapter(Context context, ArrayList<OrderEntity> entities) {
		inflater = LayoutInflater.from(context);
		this.entities = entities;
		mContext = context;
		bitmapUtils = new BitmapUtils(context);
		mChecked = new HashMap<Integer, Boolean>();
		init();
	}

	// init mCheckMap
	private void init() {// 初始化map 设置初始标志为false
		// Clearing first leaves keys exactly 0 to size-1, all false, so any earlier selection is
		// lost.
		mChecked.clear();
		for (int i = 0; i < entities.size(); i++) {
			mChecked.put(i, false);
		}
	}

	/**
	 * 是否显示CheckBox
	 * 
	 * @param flag
	 *            为true是显示，否则不显示
	 */
	public void setShow(boolean flag) {
		// Read only when rows are next bound, so callers must refresh the list to show or hide the
		// boxes.
		this.flag = flag;
	}
	public void setR_id(int r_id) {
		this.r_id = r_id;
	}
	/**
	 * 获得各位置的CheckBox状态
	 */
	public HashMap<Integer, Boolean> getChecked() {
		// Returns the live map, not a copy; what the caller puts into it changes the boxes on the
		// next bind.
		return mChecked;
	}

	@Override
	public int getCount() {
		// A size mismatch, for example 5 orders against 4 keys, resets every selection; a list
		// change that keeps the size keeps the old selections on whatever items now sit at those
		// positions.
		if (entities.size() != mChecked.size()) {
			init();
		}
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
	public View getView(final int position, View convertView, ViewGroup parent) {
		// convertView is ignored and a new row is inflated on every call, so each row starts with
		// no listeners and a fresh checkbox.
		View view = inflater.inflate(R.layout.list_item_order, null);
		TextView tv_name = (TextView) view.findViewById(R.id.tv_order_name);
		TextView tv_num = (TextView) view.findViewById(R.id.tv_order_num);
		TextView tv_total = (TextView) view.findViewById(R.id.tv_order_total);
		Button btn_pay = (Button) view.findViewById(R.id.btn_order_pay);
		ImageView imageView = (ImageView) view.findViewById(R.id.iv_order);
		CheckBox checkBox=(CheckBox) view.findViewById(R.id.check_order);
		bitmapUtils.display(imageView, entities.get(position).getGoods_pic());
		tv_name.setText(entities.get(position).getGoods_name());
		tv_num.setText(entities.get(position).getGoods_num() + "");
		tv_total.setText("￥"+entities.get(position).getGoods_total());
		// States 1 and 2 also get click actions below; 3 to 5 only set the label, and any other
		// value keeps the layout's own text.
		switch (entities.get(position).getState()) {
		case 1:
			btn_pay.setText("去付款");
			break;
		case 2:
			btn_pay.setText("去评价");
			break;
		case 3:
			btn_pay.setText("已评价");
			break;
        case 4:
			btn_pay.setText("已退款");
			break;
        case 5:
			btn_pay.setText("待审批");
			break;
		default:
			break;
		}
		btn_pay.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Payment 1 calls pay with the goods name, order id and total; any other payment
				// value calls wxPay with the order id alone.
				if (entities.get(position).getState() == 1) {
					Toast.makeText(mContext, "支付方式"+entities.get(position).getPayment(), Toast.LENGTH_SHORT).show();
					// 支付
					if (entities.get(position).getPayment() == 1) {
						((MyOrderActivity) mContext).pay(
								entities.get(position).getGoods_name(),
								entities.get(position).getOrder_id(),
								entities.get(position).getGoods_total());
					} else {
						Toast.makeText(mContext, "微信支付", Toast.LENGTH_SHORT).show();
						((MyOrderActivity) mContext)
								.wxPay(entities.get(position).getOrder_id());
					}
				} else if (entities.get(position).getState() == 2) {
					// Opens the evaluation screen, passing the goods id under the course_id extra.
					Intent intent = new Intent(mContext,
							OrderEvaluateActivity.class);
					intent.putExtra("course_id",
							entities.get(position).getGoods_id());
					mContext.startActivity(intent);
				}
			}
		});
		// 控制复选框是否显示
        if (flag) {
			checkBox.setVisibility(View.VISIBLE);
		}else {
			checkBox.setVisibility(View.GONE);
		}
        // The box is set before its listener is attached, so binding does not fire
        // notifyDataSetChanged; mChecked must hold this position, which getCount makes sure of, or
        // unboxing null would throw.
        checkBox.setChecked(mChecked.get(position));
        checkBox
        .setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(
                    CompoundButton buttonView,
                    boolean isChecked) {
                if (isChecked) {// 设置map中位置对应的状态为true
                    mChecked.put(position, true);
                } else {// 设置map中位置对应的状态为false
                    mChecked.put(position, false);
                }
                // Rebinding redraws all rows, and since each row is inflated fresh, every box
                // reloads its state from mChecked.
                notifyDataSetChanged();
            }
        });
		view.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(mContext, MyOrderDetailActivity.class);
				intent.putExtra("order_id", entities.get(position).getOrder_id());
				// status carries the last r_id given to setR_id, the same for every row, and stays
				// 0 if it was never set.
				intent.putExtra("status", r_id);

				mContext.startActivity(intent);
			}
		});
		return view;
	}

}
