/*
 * Read-only payment option: a numeric id and the name li_name.
 */
package com.mitano.aim.boxuehui.item;

/**
 * 支付方式（check_order 的 pay_list）
 */
public class PayList {

	private int id;

	private String li_name;

	public int getId() {
		return id;
	}

	public String getLi_name() {
		return li_name;
	}

}
