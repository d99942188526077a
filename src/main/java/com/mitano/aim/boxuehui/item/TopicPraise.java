/*
 * Pairs an int praise_id with a string praise_name, serializable, with a toString listing both
 * fields.
 */
package com.mitano.aim.boxuehui.item;

import java.io.Serializable;

public class TopicPraise implements Serializable {
	private static final long serialVersionUID = 1L;

	private int praise_id;

	private String praise_name;

	public int getPraise_id() {
		return praise_id;
	}

	public void setPraise_id(int praise_id) {
		this.praise_id = praise_id;
	}

	public String getPraise_name() {
		return praise_name;
	}

	public void setPraise_name(String praise_name) {
		this.praise_name = praise_name;
	}

	@Override
	public String toString() {
		// A never-set object prints as "TopicPraise [praise_id=0, praise_name=null]".
		return "TopicPraise [praise_id=" + praise_id + ", praise_name="
				+ praise_name + "]";
	}

}
