/*
 * Holds three strings, goods_name, order_time and order_num, with plain getters and setters and no
 * parsing.
 */
package com.mitano.aim.boxuehui.item;

public class OptimalSuccessOrderEntity {

	// 商品名称	goods_name
	private String goods_name;

	// 下单时间	order_time
	private String order_time;

	// 订单号	order_num
	private String order_num;

	public String getGoods_name() {
		return goods_name;
	}

	public void setGoods_name(String goods_name) {
		this.goods_name = goods_name;
	}

	public String getOrder_time() {
		return order_time;
	}

	/**
	 * order_time stays as the given text; no date format is checked or converted.
	 */
	public void setOrder_time(String order_time) {
		this.order_time = order_time;
	}

	public String getOrder_num() {
		return order_num;
	}

	public void setOrder_num(String order_num) {
		this.order_num = order_num;
	}

}
