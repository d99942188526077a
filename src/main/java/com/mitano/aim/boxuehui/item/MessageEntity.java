/*
 * Read-only reply notice: tid as an int and pid as a String, plus author, pic, message text and
 * dateline.
 */
package com.mitano.aim.boxuehui.item;

/**
 * 我的消息：别人对我的帖子的回复
 */
public class MessageEntity {

	private int tid;
	private String pid;
	private String author;
	private String pic;
	private String message;
	private String dateline;

	public int getTid() {
		return tid;
	}

	public String getPid() {
		return pid;
	}

	public String getAuthor() {
		return author;
	}

	public String getPic() {
		return pic;
	}

	public String getMessage() {
		return message;
	}

	public String getDateline() {
		return dateline;
	}
}
