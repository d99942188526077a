/*
 * Serializable topic record with author, text, creation time, images, like list and replies; type
 * is an int flag. The lists have no default value, so each is null until assigned.
 */
package com.mitano.aim.boxuehui.item;

import java.io.Serializable;
import java.util.List;

/**
 * 朋友圈话题：作者、内容、图片、点赞列表和回复；type 为 1 表示当前用户已赞
 */
public class Topic implements Serializable {
	private static final long serialVersionUID = 1L;

	/**
	 * tid is an int here, unlike the String ids of some other records.
	 */
	private int tid;
	private String content;
	private String created_at;
	private int type;
	private User user;
	private List<TopicImages> image;
	private List<TopicPraise> praise_list;
	private List<TopicReply> reply;

	public int getTid() {
		return tid;
	}

	public String getContent() {
		return content;
	}

	public String getCreated_at() {
		return created_at;
	}

	public int getType() {
		return type;
	}

	public User getUser() {
		return user;
	}

	public List<TopicImages> getImage() {
		return image;
	}

	public List<TopicPraise> getPraise_list() {
		return praise_list;
	}

	public List<TopicReply> getReply() {
		return reply;
	}

	/** 发帖人 */
	public static class User implements Serializable {
		private static final long serialVersionUID = 1L;

		private int uid;
		private String nickname;
		private String avatar_md;

		public int getUid() {
			return uid;
		}

		public String getNickname() {
			return nickname;
		}

		public String getAvatar_md() {
			return avatar_md;
		}
	}
}
