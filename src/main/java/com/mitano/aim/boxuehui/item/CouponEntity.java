/*
 * Summary row of one coupon in a list: its id, goods name, quantity, amount, end date and picture,
 * exposed through getters only.
 */
package com.mitano.aim.boxuehui.item;

/**
 * 我的兑换券列表的一项（get_bills）
 */
public class CouponEntity {

	private String bills_id;

	private String goods_name;

	private int goods_num;

	private String goods_amount;

	private String end_date;

	private String goods_pic;

	public String getBills_id() {
		return bills_id;
	}

	public String getGoods_name() {
		return goods_name;
	}

	public int getGoods_num() {
		return goods_num;
	}

	public String getGoods_amount() {
		return goods_amount;
	}

	public String getEnd_date() {
		return end_date;
	}

	public String getGoods_pic() {
		return goods_pic;
	}

}
