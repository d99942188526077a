/*
 * Mutable sort option; the no-argument constructor leaves id at 0 and name null for later setters,
 * while the other constructor fills both at once.
 */
package com.mitano.aim.boxuehui.mode;

/**
 * 排序方式
 */
public class SortEntity {

	private int id;
	private String name;

	public SortEntity() {
	}

	public SortEntity(int id, String name) {
		this.id = id;
		this.name = name;
	}

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}
}
