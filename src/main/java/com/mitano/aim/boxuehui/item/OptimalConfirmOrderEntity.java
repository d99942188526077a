/*
 * Groups a Good, a RedEnvelopes list, an int named integral and a PayList list into one object
 * with plain getters and setters.
 */
package com.mitano.aim.boxuehui.item;

import java.util.ArrayList;

public class OptimalConfirmOrderEntity {

	private Good goods_info;

	private ArrayList<RedEnvelopes> envelopes;

	/**
	 * A primitive, so it reads 0 rather than null when never set.
	 */
	private int integral;

	private ArrayList<PayList> pay_list;

	public Good getGoods_info() {
		return goods_info;
	}

	public void setGoods_info(Good goods_info) {
		this.goods_info = goods_info;
	}

	public ArrayList<RedEnvelopes> getEnvelopes() {
		return envelopes;
	}

	public void setEnvelopes(ArrayList<RedEnvelopes> envelopes) {
		this.envelopes = envelopes;
	}

	public int getIntegral() {
		return integral;
	}

	public void setIntegral(int integral) {
		this.integral = integral;
	}

	public ArrayList<PayList> getPay_list() {
		return pay_list;
	}

	public void setPay_list(ArrayList<PayList> pay_list) {
		this.pay_list = pay_list;
	}

}
