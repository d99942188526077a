/*
 * Read-only envelope option with a numeric id and an integer price.
 */
package com.mitano.aim.boxuehui.item;

/**
 * 下单可用的红包（check_order 的 envelopes）
 */
public class RedEnvelopes {

	private int id;

	private int price;

	public int getId() {
		return id;
	}

	public int getPrice() {
		return price;
	}

}
