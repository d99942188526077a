/*
 * Read-only list item shared by several lists, carrying two parallel field sets so one class can
 * take either record shape. Which getters hold data depends on the source: fields a record lacks
 * keep their defaults, null for Strings and 0 for ints.
 */
package com.mitano.aim.boxuehui.item;

/**
 * 特惠列表项（也用于收藏、浏览记录）：cat_* 为特惠字段，name/explain/price1/price2/pic 为另一种记录的字段
 */
public class OptimalExchangeEntity {

	private int id;
	private int cat_id;
	private String cat_name;
	private String cat_explain;
	/**
	 * Each shape has two price strings, cat_price1/cat_price2 and price1/price2, kept as text.
	 */
	private String cat_price1;
	private String cat_price2;
	private String cat_unit;
	private String cat_pic;
	private int sell_num;
	private String name;
	private String explain;
	private String price1;
	private String price2;
	private String pic;

	public int getId() {
		return id;
	}

	public int getCat_id() {
		return cat_id;
	}

	public String getCat_name() {
		return cat_name;
	}

	public String getCat_explain() {
		return cat_explain;
	}

	public String getCat_price1() {
		return cat_price1;
	}

	public String getCat_price2() {
		return cat_price2;
	}

	public String getCat_unit() {
		return cat_unit;
	}

	public String getCat_pic() {
		return cat_pic;
	}

	public int getSell_num() {
		return sell_num;
	}

	public String getName() {
		return name;
	}

	public String getExplain() {
		return explain;
	}

	public String getPrice1() {
		return price1;
	}

	public String getPrice2() {
		return price2;
	}

	public String getPic() {
		return pic;
	}
}
