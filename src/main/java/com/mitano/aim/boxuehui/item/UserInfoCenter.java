/*
 * Read-only profile summary: the name t_name, a picture and four int counters for integral, bills,
 * collections and messages.
 */
package com.mitano.aim.boxuehui.item;

/**
 * 个人中心信息
 */
public class UserInfoCenter {
	private String t_name;
	private String pic;
	private int integral;
	private int bills_num;
	private int collect_num;
	private int message_num;

	public String getT_name() {
		return t_name;
	}

	public String getPic() {
		return pic;
	}

	public int getIntegral() {
		return integral;
	}

	public int getBills_num() {
		return bills_num;
	}

	public int getCollect_num() {
		return collect_num;
	}

	public int getMessage_num() {
		return message_num;
	}
}
