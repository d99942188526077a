package com.mitano.aim.boxuehui.item;

import java.util.List;

/**
 * A first-level category with its child categories (category).
 */
public class FenLeiLieBiaoItem {

	private String cat_name;
	/**
	 * Stays null, not empty, until a list is set.
	 */
	private List<FenLeiLieBiaoChildItem> child_cat;

	public String getCat_name() {
		return cat_name;
	}

	public List<FenLeiLieBiaoChildItem> getChild_cat() {
		return child_cat;
	}
}
