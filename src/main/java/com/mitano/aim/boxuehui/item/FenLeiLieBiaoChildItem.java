package com.mitano.aim.boxuehui.item;

/**
 * A second-level category under a FenLeiLieBiaoItem.
 */
public class FenLeiLieBiaoChildItem {

	/**
	 * cat_id is numeric here, unlike the text cat_id in Cate.
	 */
	private int cat_id;
	private String cat_name;

	public int getCat_id() {
		return cat_id;
	}

	public String getCat_name() {
		return cat_name;
	}
}
