// Stand-in for xUtils 2 (not served by a registry): a size; the app reads only its width.
package com.lidroid.xutils.bitmap.core;

public class BitmapSize {

	private final int width;

	public BitmapSize(int width) {
		this.width = width;
	}

	public int getWidth() {
		return width;
	}
}
