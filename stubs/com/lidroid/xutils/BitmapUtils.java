// Stand-in for xUtils 2 (not served by a registry): loads an http URL, an "assets/..." path or a local
// file (off the main thread) into an ImageView, showing the configured loading and failure images.
package com.lidroid.xutils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.widget.ImageView;

import com.lidroid.xutils.bitmap.BitmapDisplayConfig;
import com.lidroid.xutils.bitmap.callback.BitmapLoadCallBack;
import com.lidroid.xutils.bitmap.callback.BitmapLoadFrom;
import com.lidroid.xutils.bitmap.core.BitmapSize;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class BitmapUtils {

	private final Context context;
	private final Handler main = new Handler(Looper.getMainLooper());
	private int loadingImage;
	private int failedImage;
	private Bitmap.Config bitmapConfig = Bitmap.Config.ARGB_8888;

	public BitmapUtils(Context context) {
		this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
	}

	public BitmapUtils configDefaultLoadingImage(int resId) {
		loadingImage = resId;
		return this;
	}

	public BitmapUtils configDefaultLoadFailedImage(int resId) {
		failedImage = resId;
		return this;
	}

	public BitmapUtils configDefaultBitmapConfig(Bitmap.Config config) {
		bitmapConfig = config;
		return this;
	}

	public void display(final ImageView container, final String uri) {
		display(container, uri, new BitmapLoadCallBack<ImageView>() {
			@Override
			public void onLoadCompleted(ImageView view, String u, Bitmap bitmap, BitmapDisplayConfig config,
					BitmapLoadFrom from) {
				view.setImageBitmap(bitmap);
			}

			@Override
			public void onLoadFailed(ImageView view, String u, Drawable drawable) {
				view.setImageDrawable(drawable);
			}
		});
	}

	public void display(final ImageView container, final String uri, final BitmapLoadCallBack<ImageView> callBack) {
		if (container == null) {
			return;
		}
		if (loadingImage != 0) {
			container.setImageResource(loadingImage);
		}
		// Each call starts its own thread and keeps no cache, so the same URI is read and decoded
		// again every time, whereas the xUtils BitmapUtils keeps loaded bitmaps in memory and disk
		// caches.
		new Thread(new Runnable() {
			@Override
			public void run() {
				final Bitmap bitmap = load(uri);
				main.post(new Runnable() {
					@Override
					public void run() {
						if (bitmap != null) {
							BitmapDisplayConfig config = new BitmapDisplayConfig();
							// The max size is set only after decoding and is only passed on to the
							// callback, so the bitmap is never sampled down to the view, unlike
							// xUtils, which decodes to this size.
							config.setBitmapMaxSize(new BitmapSize(Math.max(container.getWidth(), bitmap.getWidth())));
							callBack.onLoadCompleted(container, uri, bitmap, config, BitmapLoadFrom.URI);
						} else {
							callBack.onLoadFailed(container, uri,
									failedImage != 0 ? context.getResources().getDrawable(failedImage) : null);
						}
					}
				});
			}
		}).start();
	}

	private Bitmap load(String uri) {
		if (uri == null) {
			return null;
		}
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inPreferredConfig = bitmapConfig;
		try {
			if (uri.startsWith("assets/")) {
				try (InputStream in = context.getAssets().open(uri.substring("assets/".length()))) {
					return BitmapFactory.decodeStream(in, null, options);
				}
			}
			if (uri.startsWith("http://") || uri.startsWith("https://")) {
				HttpURLConnection conn = (HttpURLConnection) new URL(uri).openConnection();
				conn.setConnectTimeout(8000);
				conn.setReadTimeout(8000);
				try (InputStream in = conn.getInputStream()) {
					return BitmapFactory.decodeStream(in, null, options);
				} finally {
					conn.disconnect();
				}
			}
			return BitmapFactory.decodeFile(uri, options);
		} catch (IOException | RuntimeException e) {
			return null;
		}
	}
}
