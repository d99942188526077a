/*
 * Read-only pair of a contact label and its value string.
 */
package com.mitano.aim.boxuehui.mode;

/**
 * 客服联系方式：名称和值
 */
public class CustomerContact {
	private String name;
	private String val;

	public String getName() {
		return name;
	}

	public String getVal() {
		return val;
	}
}
