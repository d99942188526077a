/*
 * Category node that may nest children of the same type in child_cat; id and name can be set,
 * while the child list has only a getter.
 */
package com.mitano.aim.boxuehui.mode;

import java.util.ArrayList;

/**
 * 机构类别（可含子类别）
 */
public class CateEntity {

	private int cat_id;
	private String cat_name;
	private ArrayList<CateEntity> child_cat;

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

	public ArrayList<CateEntity> getChild_cat() {
		return child_cat;
	}
}
