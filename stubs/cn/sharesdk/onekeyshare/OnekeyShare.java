// Stand-in for ShareSDK's OnekeyShare (a share service; the SDK can't be had). It keeps what is to be
// shared; show() hands it to the stand-in platform, which reports completion to the listener
// asynchronously on the main thread (so a listener set right after show() still hears it).
package cn.sharesdk.onekeyshare;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;

import java.util.HashMap;

public class OnekeyShare {

	private final HashMap<String, Object> content = new HashMap<String, Object>();
	private PlatformActionListener callback;

	public void disableSSOWhenAuthorize() {
		content.put("sso", false);
	}

	public void setTitle(String title) {
		content.put("title", title);
	}

	public void setTitleUrl(String titleUrl) {
		content.put("titleUrl", titleUrl);
	}

	public void setText(String text) {
		content.put("text", text);
	}

	public void setImagePath(String imagePath) {
		content.put("imagePath", imagePath);
	}

	public void setImageUrl(String imageUrl) {
		content.put("imageUrl", imageUrl);
	}

	public void setUrl(String url) {
		content.put("url", url);
	}

	public void setSite(String site) {
		content.put("site", site);
	}

	public void setSiteUrl(String siteUrl) {
		content.put("siteUrl", siteUrl);
	}

	public void setCallback(PlatformActionListener callback) {
		this.callback = callback;
	}

	public void show(Context context) {
		// Always reports the Wechat platform and shows no picker, unlike ShareSDK's OnekeyShare,
		// which lets the user choose where to share.
		final Platform platform = new Platform("Wechat");
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				if (callback == null) {
					return;
				}
				if (content.get("text") == null) {
					callback.onError(platform, Platform.SHARE, new IllegalArgumentException("nothing to share"));
				} else {
					callback.onComplete(platform, Platform.SHARE, new HashMap<String, Object>(content));
				}
			}
		});
	}
}
