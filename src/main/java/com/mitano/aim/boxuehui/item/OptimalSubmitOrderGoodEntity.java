/*
 * Cart line in order submission; num is the only mutable field, so a quantity change happens in
 * place while the float prices stay as received.
 */
package com.mitano.aim.boxuehui.item;

/**
 * 提交订单里购物车的一项（shop_cart 的 cart）
 */
public class OptimalSubmitOrderGoodEntity {

	private int cart_id;

	private String name;

	private float price1;

	private float price2;

	private String unit;

	private int num;

	public int getCart_id() {
		return cart_id;
	}

	public String getName() {
		return name;
	}

	public float getPrice1() {
		return price1;
	}

	public float getPrice2() {
		return price2;
	}

	public String getUnit() {
		return unit;
	}

	public int getNum() {
		return num;
	}

	public void setNum(int num) {
		this.num = num;
	}

}
