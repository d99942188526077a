/*
 * Serializable wrapper around a single image URL string, with a fixed serialVersionUID.
 */
package com.mitano.aim.boxuehui.item;

import java.io.Serializable;

/**
 * 图片地址（轮播、大图浏览）
 */
public class AdvImage implements Serializable {
	private static final long serialVersionUID = 1L;
	private String image_url;

	public String getImage_url() {
		return image_url;
	}

	public void setImage_url(String image_url) {
		this.image_url = image_url;
	}
}
