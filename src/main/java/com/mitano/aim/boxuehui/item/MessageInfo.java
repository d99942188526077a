/*
 * Wraps one Topic value under the name status, with plain access and Java serialization support.
 */
package com.mitano.aim.boxuehui.item;

import java.io.Serializable;

public class MessageInfo implements Serializable {
	private static final long serialVersionUID = 1L;
	private Topic status;

	public Topic getStatus() {
		return status;
	}

	public void setStatus(Topic status) {
		this.status = status;
	}
	
}
