/*
 * Recursive filter item: a category or region entry whose child_cat holds nested Cate items. The
 * constructor sets the category fields, the region fields and the children; id and name have no
 * setter and the constructor leaves them null.
 */
package com.mitano.aim.boxuehui.item;

import java.util.ArrayList;

/**
 * 筛选项：分类（cat_id, cat_name, child_cat）、区域（region_id, local_name）、排序（id, name）
 */
public class Cate {

	private String cat_id;
	private String cat_name;
	private String region_id;
	private String local_name;
	/**
	 * Nested options; null whenever the constructor was given null.
	 */
	private ArrayList<Cate> child_cat;
	private String id;
	private String name;

	public Cate(String cat_id, String cat_name, String region_id, String local_name, ArrayList<Cate> child_cat,
			ArrayList<Cate> child_region) {
		this.cat_id = cat_id;
		this.cat_name = cat_name;
		this.region_id = region_id;
		this.local_name = local_name;
		this.child_cat = child_cat;
	}

	public String getCat_id() {
		return cat_id;
	}

	public String getCat_name() {
		return cat_name;
	}

	public String getRegion_id() {
		return region_id;
	}

	public String getLocal_name() {
		return local_name;
	}

	public ArrayList<Cate> getChild_cat() {
		return child_cat;
	}

	public String getId() {
		return id;
	}

	public String getName() {
		return name;
	}
}
