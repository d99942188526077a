/*
 * Stores one record of eleven fields, an int id and ten strings, with a getter and setter for each
 * and a toString that prints them all. It holds no logic, checks nothing and can be written by
 * Java serialization.
 */
package com.mitano.aim.boxuehui.item;

import java.io.Serializable;

public class KeChengXiangQingItem implements Serializable {

	/**
	 * Fixed at 1L; changing it makes instances serialized earlier fail to read back with
	 * InvalidClassException.
	 */
	private static final long serialVersionUID = 1L;

	/**
	 * Defaults to 0 when never set, since it is a primitive int.
	 */
	private int cat_id;
	
	private String cat_video_name;
	
	private String cat_video;
	
	private String cat_answer;
	
	/**
	 * Kept as unparsed text; no date format is checked.
	 */
	private String cat_posttime;
	
	private String cat_detail;
	
	private String cat_name;
	
	private String cat_explain;
	
	/**
	 * Both prices are kept as text, so callers must parse them before any arithmetic; no format is
	 * enforced.
	 */
	private String cat_price1;
	
	private String cat_price2;
	
	private String cat_pic;
	
	public int getCat_id() {
		return cat_id;
	}

	public void setCat_id(int cat_id) {
		this.cat_id = cat_id;
	}

	public String getCat_video_name() {
		return cat_video_name;
	}

	public void setCat_video_name(String cat_video_name) {
		this.cat_video_name = cat_video_name;
	}

	public String getCat_video() {
		return cat_video;
	}

	public void setCat_video(String cat_video) {
		this.cat_video = cat_video;
	}

	public String getCat_answer() {
		return cat_answer;
	}

	public void setCat_answer(String cat_answer) {
		this.cat_answer = cat_answer;
	}

	public String getCat_posttime() {
		return cat_posttime;
	}

	public void setCat_posttime(String cat_posttime) {
		this.cat_posttime = cat_posttime;
	}

	public String getCat_detail() {
		return cat_detail;
	}

	public void setCat_detail(String cat_detail) {
		this.cat_detail = cat_detail;
	}

	public String getCat_name() {
		return cat_name;
	}

	public void setCat_name(String cat_name) {
		this.cat_name = cat_name;
	}

	public String getCat_explain() {
		return cat_explain;
	}

	public void setCat_explain(String cat_explain) {
		this.cat_explain = cat_explain;
	}

	public String getCat_price1() {
		return cat_price1;
	}

	public void setCat_price1(String cat_price1) {
		this.cat_price1 = cat_price1;
	}

	public String getCat_price2() {
		return cat_price2;
	}

	public void setCat_price2(String cat_price2) {
		this.cat_price2 = cat_price2;
	}

	public String getCat_pic() {
		return cat_pic;
	}

	public void setCat_pic(String cat_pic) {
		this.cat_pic = cat_pic;
	}

	@Override
	public String toString() {
		// Concatenates every field in declaration order, and unset strings print as null. For
		// example, an item with only cat_id 5 set gives "KeChengXiangQingItem [cat_id=5,
		// cat_video_name=null, ...]" through to "cat_pic=null]".
		return "KeChengXiangQingItem [cat_id=" + cat_id + ", cat_video_name="
				+ cat_video_name + ", cat_video=" + cat_video
				+ ", cat_answer=" + cat_answer + ", cat_posttime="
				+ cat_posttime + ", cat_detail=" + cat_detail + ", cat_name="
				+ cat_name + ", cat_explain=" + cat_explain + ", cat_price1="
				+ cat_price1 + ", cat_price2=" + cat_price2 + ", cat_pic="
				+ cat_pic + "]";
	}

	
	
}
