/*
 * Serializable reply record: pid and authorid as ints, the author and last_author names, message
 * text, pic and dateline, all with getters only.
 */
package com.mitano.aim.boxuehui.item;

import java.io.Serializable;

/**
 * 话题的一条回复；last_author 是被回复人的名字（直接回复话题时为空）
 */
public class TopicReply implements Serializable {
	private static final long serialVersionUID = 1L;

	private int pid;
	/**
	 * authorid is numeric, while author is the display string.
	 */
	private int authorid;
	private String author;
	private String last_author;
	private String message;
	private String pic;
	private String dateline;

	public int getPid() {
		return pid;
	}

	public int getAuthorid() {
		return authorid;
	}

	public String getAuthor() {
		return author;
	}

	public String getLast_author() {
		return last_author;
	}

	public String getMessage() {
		return message;
	}

	public String getPic() {
		return pic;
	}

	public String getDateline() {
		return dateline;
	}
}
