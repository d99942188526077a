/*
 * Serializable result of completing a payment, so it can be passed whole to the success screen;
 * state and errormess carry the outcome, and the other fields describe the order, integral and
 * coupon code.
 */
package com.mitano.aim.boxuehui.item;

import java.io.Serializable;

/**
 * 支付完成（update_order）的结果，传给支付成功页面
 */
public class OrderSuccessEntity implements Serializable {

	private static final long serialVersionUID = 1L;

	private int state;

	private String errormess;

	private String goods_name;

	private String order_time;

	private String order_id;

	private int integral;

	private String bills_code;

	public int getState() {
		return state;
	}

	public String getErrormess() {
		return errormess;
	}

	public String getGoods_name() {
		return goods_name;
	}

	public String getOrder_time() {
		return order_time;
	}

	public String getOrder_id() {
		return order_id;
	}

	public int getIntegral() {
		return integral;
	}

	public String getBills_code() {
		return bills_code;
	}

}
