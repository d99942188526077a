/*
 * One line of goods in an order confirmation; price and total are text while id and quantity are
 * ints, so arithmetic needs parsing.
 */
package com.mitano.aim.boxuehui.item;

/**
 * 确认订单里的商品（check_order 的 goods_info）
 */
public class Good {

	private int goods_id;

	private String goods_name;

	private String goods_price;

	private int goods_num;

	private String goods_total;

	public int getGoods_id() {
		return goods_id;
	}

	public String getGoods_name() {
		return goods_name;
	}

	public String getGoods_price() {
		return goods_price;
	}

	public int getGoods_num() {
		return goods_num;
	}

	public String getGoods_total() {
		return goods_total;
	}

}
