/*
 * Envelope list row whose fields are read-only except selected, a local flag that starts false and
 * is changed through setSelected.
 */
package com.mitano.aim.boxuehui.item;

/**
 * 我的红包列表的一项（red_envelopes）；selected 是删除时的选中状态
 */
public class WoDeHongBaoItem {

	private int en_id;

	private String en_name;

	private int price;

	private String enddate;

	private boolean selected;

	public int getEn_id() {
		return en_id;
	}

	public String getEn_name() {
		return en_name;
	}

	public int getPrice() {
		return price;
	}

	public String getEnddate() {
		return enddate;
	}

	public boolean isSelected() {
		return selected;
	}

	public void setSelected(boolean selected) {
		this.selected = selected;
	}

}
