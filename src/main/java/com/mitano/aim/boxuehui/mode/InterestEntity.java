/*
 * Category id and name are fixed; only type has a setter, so the selection state changes in place.
 */
package com.mitano.aim.boxuehui.mode;

/**
 * 兴趣：一个课程分类，type 为 1 表示已选
 */
public class InterestEntity {

	private int cat_id;
	private String cat_name;
	private int type;

	public int getCat_id() {
		return cat_id;
	}

	public String getCat_name() {
		return cat_name;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}
}
