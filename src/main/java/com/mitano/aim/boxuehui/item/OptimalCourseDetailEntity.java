/*
 * Collects one record's fields into a plain mutable object with a getter and setter per field.
 * These include shop fields, coordinates, three double scores, counts, string prices, descriptive
 * texts and two nested lists. Nothing is computed or validated here: each setter stores its
 * argument as given and each getter returns it unchanged. Unlike some other classes in this
 * package, it does not implement Serializable.
 */
package com.mitano.aim.boxuehui.item;

import java.util.ArrayList;

public class OptimalCourseDetailEntity {

	/**
	 * Primitive ints in this class, such as shop_id, collect and sell_num, read 0 when never set,
	 * so 0 cannot be told apart from a missing value.
	 */
	private int shop_id;
	private String shop_pic;

	private String cat_image;

	/**
	 * The spelling longtitude is shared with getLongtitude and setLongtitude; renaming it means
	 * renaming both accessors and every caller.
	 */
	private double longtitude;

	/**
	 * Neither coordinate is range-checked, and both read 0.0 when never set, a value that is also
	 * a real position.
	 */
	private double latitude;

	private String cat_unit;

	private String cat_video;

	/**
	 * Held by reference; null until set, and getShop_present returns the same list object the
	 * setter received.
	 */
	private ArrayList<OptimalCourseDetailShopEntity> shop_present;

	/**
	 * The three scores are unbounded doubles, and nothing in this class relates them to score_num.
	 */
	private double teacher_score;

	private double service_score;

	private double satisfaction_score;

	private int score_num;

	private int you;

	private int tui;

	private String shop_name;

	private String shop_addr;

	private String shop_tel;

	/**
	 * An int rather than a boolean, so any value is accepted, not only 0 or 1.
	 */
	private int collect;

	private int cat_id;

	private String cat_name;

	private String cat_explain;

	/**
	 * Prices are strings here, so no rounding or numeric checks take place; parse them before
	 * comparing or adding.
	 */
	private String cat_price1;

	private String cat_price2;

	/**
	 * A list of AdvImage here, unlike the String cat_pic in KeChengXiangQingItem.
	 */
	private ArrayList<AdvImage> cat_pic;

	private String apply_crowd;

	private String flow;

	private String rule;

	private String serve;

	private String hint;

	private String groupon_detail;

	/**
	 * Reads 0 when never set; no check stops negative counts.
	 */
	private int sell_num;

	public int getShop_id() {
		return shop_id;
	}

	public void setShop_id(int shop_id) {
		this.shop_id = shop_id;
	}

	public String getShop_pic() {
		return shop_pic;
	}

	public void setShop_pic(String shop_pic) {
		this.shop_pic = shop_pic;
	}

	public String getCat_image() {
		return cat_image;
	}

	public void setCat_image(String cat_image) {
		this.cat_image = cat_image;
	}

	public double getLongtitude() {
		return longtitude;
	}

	public void setLongtitude(double longtitude) {
		this.longtitude = longtitude;
	}

	public double getLatitude() {
		return latitude;
	}

	public void setLatitude(double latitude) {
		this.latitude = latitude;
	}

	public String getCat_unit() {
		return cat_unit;
	}

	public void setCat_unit(String cat_unit) {
		this.cat_unit = cat_unit;
	}

	public String getCat_video() {
		return cat_video;
	}

	public void setCat_video(String cat_video) {
		this.cat_video = cat_video;
	}

	public double getTeacher_score() {
		return teacher_score;
	}

	public void setTeacher_score(double teacher_score) {
		this.teacher_score = teacher_score;
	}

	public double getService_score() {
		return service_score;
	}

	public void setService_score(double service_score) {
		this.service_score = service_score;
	}

	public double getSatisfaction_score() {
		return satisfaction_score;
	}

	public void setSatisfaction_score(double satisfaction_score) {
		this.satisfaction_score = satisfaction_score;
	}

	public int getScore_num() {
		return score_num;
	}

	public void setScore_num(int score_num) {
		this.score_num = score_num;
	}

	public int getYou() {
		return you;
	}

	public void setYou(int you) {
		this.you = you;
	}

	public int getTui() {
		return tui;
	}

	public void setTui(int tui) {
		this.tui = tui;
	}

	public String getShop_name() {
		return shop_name;
	}

	public void setShop_name(String shop_name) {
		this.shop_name = shop_name;
	}

	public String getShop_addr() {
		return shop_addr;
	}

	public void setShop_addr(String shop_addr) {
		this.shop_addr = shop_addr;
	}

	public String getShop_tel() {
		return shop_tel;
	}

	public void setShop_tel(String shop_tel) {
		this.shop_tel = shop_tel;
	}

	public int getCollect() {
		return collect;
	}

	public void setCollect(int collect) {
		this.collect = collect;
	}

	public ArrayList<OptimalCourseDetailShopEntity> getShop_present() {
		return shop_present;
	}

	/**
	 * Accepts null or an empty list alike; no copy is taken, so later changes to the caller's list
	 * appear here.
	 */
	public void setShop_present(
			ArrayList<OptimalCourseDetailShopEntity> shop_present) {
		this.shop_present = shop_present;
	}

	public ArrayList<AdvImage> getCat_pic() {
		return cat_pic;
	}

	public void setCat_pic(ArrayList<AdvImage> cat_pic) {
		this.cat_pic = cat_pic;
	}

	public int getCat_id() {
		return cat_id;
	}

	public void setCat_id(int cat_id) {
		this.cat_id = cat_id;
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

	public String getApply_crowd() {
		return apply_crowd;
	}

	public void setApply_crowd(String apply_crowd) {
		this.apply_crowd = apply_crowd;
	}

	public String getFlow() {
		return flow;
	}

	public void setFlow(String flow) {
		this.flow = flow;
	}

	public String getRule() {
		return rule;
	}

	public void setRule(String rule) {
		this.rule = rule;
	}

	public String getServe() {
		return serve;
	}

	public void setServe(String serve) {
		this.serve = serve;
	}

	public String getHint() {
		return hint;
	}

	public void setHint(String hint) {
		this.hint = hint;
	}

	public String getGroupon_detail() {
		return groupon_detail;
	}

	public void setGroupon_detail(String groupon_detail) {
		this.groupon_detail = groupon_detail;
	}

	public int getSell_num() {
		return sell_num;
	}

	public void setSell_num(int sell_num) {
		this.sell_num = sell_num;
	}

}
