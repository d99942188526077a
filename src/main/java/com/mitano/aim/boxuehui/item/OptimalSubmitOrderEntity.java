/*
 * Holds a float price_count, a tel string and a cart list with plain accessors.
 */
package com.mitano.aim.boxuehui.item;

import java.util.ArrayList;

public class OptimalSubmitOrderEntity {

	private float price_count;

	private String tel;

	private ArrayList<OptimalSubmitOrderGoodEntity> cart;

	public float getPrice_count() {
		return price_count;
	}

	/**
	 * Takes a boxed Float that is unboxed on assignment, so passing null throws
	 * NullPointerException.
	 */
	public void setPrice_count(Float price_count) {
		this.price_count = price_count;
	}

	public String getTel() {
		return tel;
	}

	public void setTel(String tel) {
		this.tel = tel;
	}

	public ArrayList<OptimalSubmitOrderGoodEntity> getCart() {
		return cart;
	}

	public void setCart(ArrayList<OptimalSubmitOrderGoodEntity> cart) {
		this.cart = cart;
	}

}
