/*
 * Serializable login result: status and message report the outcome, and uid, phone, key, cart_num,
 * role_id and is_da describe the user; uid is a String here, while other records use int ids.
 */
package com.mitano.aim.boxuehui.item;

import java.io.Serializable;

/**
 * 登录返回的用户信息
 */
public class UserInfo implements Serializable {

	private static final long serialVersionUID = 1L;
	private String uid;
	private String phone;
	private String key;
	private int cart_num;
	private int role_id;
	private int is_da;
	private int status;
	private String message;

	public String getUid() {
		return uid;
	}

	public String getPhone() {
		return phone;
	}

	public String getKey() {
		return key;
	}

	public int getCart_num() {
		return cart_num;
	}

	public int getRole_id() {
		return role_id;
	}

	public int getIs_da() {
		return is_da;
	}

	public int getStatus() {
		return status;
	}

	public String getMessage() {
		return message;
	}

}
