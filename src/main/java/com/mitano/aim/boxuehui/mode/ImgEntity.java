/*
 * Read-only pair of big and small image address strings.
 */
package com.mitano.aim.boxuehui.mode;

/**
 * 机构图片（大图、小图）
 */
public class ImgEntity {

	private String big;
	private String small;

	public String getBig() {
		return big;
	}

	public String getSmall() {
		return small;
	}
}
