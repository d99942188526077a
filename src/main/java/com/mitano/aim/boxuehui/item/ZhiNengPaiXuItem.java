/*
 * Read-only sort option: a numeric id and a name.
 */
package com.mitano.aim.boxuehui.item;

/**
 * One sort option (smart_sort).
 */
public class ZhiNengPaiXuItem {

	private int id;
	private String name;

	public int getId() {
		return id;
	}

	public String getName() {
		return name;
	}
}
