/*
 * Read-only order detail in three groups: the goods (name, explanation, two prices, unit, sales
 * count, picture), the order (id, phone, time, quantity, total, state, payment) and its coupon
 * (code, end date, status). Prices and totals are Strings, and counts, state and payment are ints.
 */
package com.mitano.aim.boxuehui.item;

/**
 * 订单详情（my_order_info）
 */
public class OrderInfoEntity {

	private String goods_name;

	private String goods_explain;

	private String goods_price1;

	private String goods_price2;

	private String goods_unit;

	private int goods_sell_num;

	private String goods_pic;

	private String order_id;

	private String order_tel;

	private String order_time;

	private int order_goods_num;

	private String order_goods_total;

	private int state;

	private int payment;

	private String bills_code;

	private String end_date;

	/**
	 * bills_status is text, unlike the int state.
	 */
	private String bills_status;

	public String getGoods_name() {
		return goods_name;
	}

	public String getGoods_explain() {
		return goods_explain;
	}

	public String getGoods_price1() {
		return goods_price1;
	}

	public String getGoods_price2() {
		return goods_price2;
	}

	public String getGoods_unit() {
		return goods_unit;
	}

	public int getGoods_sell_num() {
		return goods_sell_num;
	}

	public String getGoods_pic() {
		return goods_pic;
	}

	public String getOrder_id() {
		return order_id;
	}

	public String getOrder_tel() {
		return order_tel;
	}

	public String getOrder_time() {
		return order_time;
	}

	public int getOrder_goods_num() {
		return order_goods_num;
	}

	public String getOrder_goods_total() {
		return order_goods_total;
	}

	public int getState() {
		return state;
	}

	public int getPayment() {
		return payment;
	}

	public String getBills_code() {
		return bills_code;
	}

	public String getEnd_date() {
		return end_date;
	}

	public String getBills_status() {
		return bills_status;
	}

}
