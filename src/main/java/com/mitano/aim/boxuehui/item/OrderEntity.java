/*
 * Read-only order summary row; state and payment are int codes whose meanings the field comments
 * list, and order_id is text while goods_id is numeric.
 */
package com.mitano.aim.boxuehui.item;

/**
 * 我的订单列表的一项（my_order_list）
 */
public class OrderEntity {

	private String order_id;

	private int goods_id;

	private String goods_name;

	private String goods_pic;

	private int goods_num;

	/**
	 * The total stays text as received.
	 */
	private String goods_total;

	// 1待付款 2待评价 3已评价 4已退款 5退款待审批
	private int state;

	// 1支付宝 其他微信
	private int payment;

	public String getOrder_id() {
		return order_id;
	}

	public int getGoods_id() {
		return goods_id;
	}

	public String getGoods_name() {
		return goods_name;
	}

	public String getGoods_pic() {
		return goods_pic;
	}

	public int getGoods_num() {
		return goods_num;
	}

	public String getGoods_total() {
		return goods_total;
	}

	public int getState() {
		return state;
	}

	public int getPayment() {
		return payment;
	}

}
