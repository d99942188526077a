/*
 * Read-only course showcase entry: a numeric category id plus name, explanatory text and picture
 * address.
 */
package com.mitano.aim.boxuehui.item;

/**
 * One course of the showcase list (course_show).
 */
public class KeChengZhanShiItem {

	private int cat_id;
	private String cat_name;
	private String cat_explain;
	private String cat_pic;

	public int getCat_id() {
		return cat_id;
	}

	public String getCat_name() {
		return cat_name;
	}

	public String getCat_explain() {
		return cat_explain;
	}

	public String getCat_pic() {
		return cat_pic;
	}
}
