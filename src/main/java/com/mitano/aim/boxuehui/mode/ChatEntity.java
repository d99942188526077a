/*
 * Mutable chat message with a String id, content and is_service; since is_service is a String,
 * compare it with equals("1") rather than ==.
 */
package com.mitano.aim.boxuehui.mode;

/**
 * 客服聊天消息；is_service为"1"时是客服的回复
 */
public class ChatEntity {
	private String id;
	private String content;
	private String is_service;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getIs_service() {
		return is_service;
	}

	public void setIs_service(String is_service) {
		this.is_service = is_service;
	}
}
