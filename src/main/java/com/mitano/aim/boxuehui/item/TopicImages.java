/*
 * Serializable holder of one image's original_pic address, so it can sit inside a Serializable
 * Topic.
 */
package com.mitano.aim.boxuehui.item;

import java.io.Serializable;

/**
 * 话题的一张图片（原图地址）
 */
public class TopicImages implements Serializable {
	private static final long serialVersionUID = 1L;

	private String original_pic;

	public String getOriginal_pic() {
		return original_pic;
	}
}
