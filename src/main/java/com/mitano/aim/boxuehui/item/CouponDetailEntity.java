/*
 * Read-only model of one coupon: the goods, the order and redemption code, and the issuing shop
 * with its contact details and coordinates. There are no setters or constructor arguments, so
 * values come only from filling the fields directly.
 */
package com.mitano.aim.boxuehui.item;

/**
 * 兑换券详情（bills_info），带商家和它在地图上的位置
 */
public class CouponDetailEntity {

	private String goods_pic;

	private String goods_name;

	private int goods_num;

	/**
	 * The amount stays text as received, while goods_num is an int.
	 */
	private String goods_amount;

	private String end_date;

	private String order_id;

	private String add_date;

	private String bills_code;

	/**
	 * shop_id is numeric while order_id is text, so the two are compared differently.
	 */
	private int shop_id;

	private String shop_name;

	private String shop_addr;

	private String shop_tel;

	private String shop_pic;

	private String cat_image;

	/**
	 * Shop position as double coordinates, read through getLongtitude and getLatitude.
	 */
	private double longtitude;

	private double latitude;

	public String getGoods_pic() {
		return goods_pic;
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

	public String getOrder_id() {
		return order_id;
	}

	public String getAdd_date() {
		return add_date;
	}

	public String getBills_code() {
		return bills_code;
	}

	public int getShop_id() {
		return shop_id;
	}

	public String getShop_name() {
		return shop_name;
	}

	public String getShop_addr() {
		return shop_addr;
	}

	public String getShop_tel() {
		return shop_tel;
	}

	public String getShop_pic() {
		return shop_pic;
	}

	public String getCat_image() {
		return cat_image;
	}

	public double getLongtitude() {
		return longtitude;
	}

	public double getLatitude() {
		return latitude;
	}

}
