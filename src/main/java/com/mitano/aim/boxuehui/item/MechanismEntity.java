/*
 * Read-only saved organisation: member id, name, introduction text and picture address, with
 * getters only.
 */
package com.mitano.aim.boxuehui.item;

/**
 * 收藏的机构
 */
public class MechanismEntity {

	private int member_id;
	private String name;
	private String introduction;
	private String pic;

	public int getMember_id() {
		return member_id;
	}

	public String getName() {
		return name;
	}

	public String getIntroduction() {
		return introduction;
	}

	public String getPic() {
		return pic;
	}
}
