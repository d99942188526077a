/*
 * Read-only organisation detail: contact data, introduction, map coordinates, images and a course
 * list, plus the int flags is_collect, you and tui, the last two with text details. is_collect is
 * the only field with a setter, so the saved state can change in place.
 */
package com.mitano.aim.boxuehui.mode;

import java.util.ArrayList;

/**
 * 机构详细
 */
public class OrgDetailEntity {

	private String name;
	private String addr;
	private String tel;
	private String introduction;
	private double longtitude;
	private double latitude;
	private String cat_image;
	private String shop_pic;
	private int is_collect;
	private int you;
	private String you_detail;
	private int tui;
	private String tui_detail;
	/**
	 * The image and course lists have no default value and stay null if never filled.
	 */
	private ArrayList<ImgEntity> img;
	private ArrayList<OrgDetailCousreEntity> goods_list;

	public String getName() {
		return name;
	}

	public String getAddr() {
		return addr;
	}

	public String getTel() {
		return tel;
	}

	public String getIntroduction() {
		return introduction;
	}

	public double getLongtitude() {
		return longtitude;
	}

	public double getLatitude() {
		return latitude;
	}

	public String getCat_image() {
		return cat_image;
	}

	public String getShop_pic() {
		return shop_pic;
	}

	public int getIs_collect() {
		return is_collect;
	}

	public void setIs_collect(int is_collect) {
		this.is_collect = is_collect;
	}

	public int getYou() {
		return you;
	}

	public String getYou_detail() {
		return you_detail;
	}

	public int getTui() {
		return tui;
	}

	public String getTui_detail() {
		return tui_detail;
	}

	public ArrayList<ImgEntity> getImg() {
		return img;
	}

	public ArrayList<OrgDetailCousreEntity> getGoods_list() {
		return goods_list;
	}
}
