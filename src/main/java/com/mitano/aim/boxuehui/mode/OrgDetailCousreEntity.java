/*
 * Read-only course entry: an int course_id, a name and two price strings, course_price1 and
 * course_price2, kept as text.
 */
package com.mitano.aim.boxuehui.mode;

/**
 * 机构详细里的推荐课程
 */
public class OrgDetailCousreEntity {

	private int course_id;
	private String course_name;
	private String course_price1;
	private String course_price2;

	public int getCourse_id() {
		return course_id;
	}

	public String getCourse_name() {
		return course_name;
	}

	public String getCourse_price1() {
		return course_price1;
	}

	public String getCourse_price2() {
		return course_price2;
	}
}
