/*
 * Read-only review: reviewer t_name, comment text, time and pic, followed by the reply pair
 * re_name and re_comment, all Strings with getters only.
 */
package com.mitano.aim.boxuehui.item;

/**
 * 特惠评价：评价人、内容、时间、头像，及商家回复（re_name 为空表示没有回复）
 */
public class OptimalEvaluationEntity {

	private String t_name;
	private String comment;
	private String time;
	private String pic;
	private String re_name;
	private String re_comment;

	public String getT_name() {
		return t_name;
	}

	public String getComment() {
		return comment;
	}

	public String getTime() {
		return time;
	}

	public String getPic() {
		return pic;
	}

	public String getRe_name() {
		return re_name;
	}

	public String getRe_comment() {
		return re_comment;
	}
}
