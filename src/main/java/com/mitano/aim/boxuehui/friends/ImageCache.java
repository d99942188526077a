/*
 * Lazily created, process-wide LRU of thumbnails keyed by file path; with the default LruCache
 * sizing each entry counts as one, so at most 60 bitmaps are kept.
 */
package com.mitano.aim.boxuehui.friends;

import android.graphics.Bitmap;
import android.util.LruCache;

/**
 * 相册缩略图的内存缓存（按路径）
 */
public class ImageCache {
	private static ImageCache instance;
	private final LruCache<String, Bitmap> cache = new LruCache<String, Bitmap>(60);

	public static synchronized ImageCache getInstance() {
		if (instance == null) {
			instance = new ImageCache();
		}
		return instance;
	}

	public Bitmap get(String path) {
		return cache.get(path);
	}

	public void put(String path, Bitmap bitmap) {
		cache.put(path, bitmap);
	}
}
