/*
 * Mutable region entry that pairs a numeric region_id with the name local_name.
 */
package com.mitano.aim.boxuehui.mode;

/**
 * 城市的区域
 */
public class CityEntity {

	private int region_id;
	private String local_name;

	public int getRegion_id() {
		return region_id;
	}

	public void setRegion_id(int region_id) {
		this.region_id = region_id;
	}

	public String getLocal_name() {
		return local_name;
	}

	public void setLocal_name(String local_name) {
		this.local_name = local_name;
	}
}
