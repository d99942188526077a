/*
 * Opens the one-key share panel with a fixed recommendation title, using the constant shareurl for
 * the title link, text, page URL and site URL. Successful shares are reported through a single
 * static listener, which setOnShareCompleteCallBack must set before any share completes.
 */
package com.mitano.aim.boxuehui.utils;

import android.content.Context;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.onekeyshare.OnekeyShare;

import com.mitano.aim.boxuehui.R;
import com.lidroid.xutils.util.LogUtils;

import java.util.HashMap;

import org.apache.commons.lang3.StringUtils;

/**
 * 分享工具类
 *
 */
public class OnekeyShareUtils {
	private static final String shareurl = "https://share.partner.example:2019/fenxiang/";

	/**
	 * Static, so one listener serves every share call, and a later registration replaces the
	 * earlier one.
	 */
	private static OnShareCompleteCallBack callBack;

	public static void setOnShareCompleteCallBack(
			OnShareCompleteCallBack completeCallBack) {
		callBack = completeCallBack;
	}

	/**
	 * 分享应用链接，imageUrl 不为空时附带该图片
	 * 
	 * @param context
	 * @param titleUrl
	 * @param text
	 * @param imageUrl
	 */
	public static void showShare(Context context, String titleUrl,
			String text, String imageUrl) {
		ShareSDK.initSDK(context);
		OnekeyShare oks = new OnekeyShare();
		oks.disableSSOWhenAuthorize();

		oks.setTitle("给朋友们推荐一个很好的APP!");
		oks.setTitleUrl(shareurl);

		oks.setText(shareurl);

		// Attaches the local image file from StaticUtils; an image URL is added only when imageUrl
		// is non-empty.
		oks.setImagePath(StaticUtils.fileAbsolutepath);

		if (StringUtils.isNotEmpty(imageUrl)) {
			oks.setImageUrl(imageUrl);
		}
		oks.setUrl(shareurl);
		oks.setSite(context.getString(R.string.app_name));
		oks.setSiteUrl(shareurl);
		oks.show(context);

		// Errors and cancellations are only logged; only onComplete notifies the registered
		// listener.
		oks.setCallback(new PlatformActionListener() {
			@Override
			public void onError(Platform platform, int i, Throwable throwable) {
				LogUtils.i("平台:" + platform.getName() + "\naction" + i);
				LogUtils.e("异常信息" + throwable.getMessage());
			}

			@Override
			public void onComplete(Platform platform, int i,
					HashMap<String, Object> stringObjectHashMap) {
				LogUtils.i("平台:" + platform.getName() + "\naction" + i);
				callBack.onCompleteCallBack();
			}

			@Override
			public void onCancel(Platform platform, int i) {
				LogUtils.i("平台:" + platform.getName() + "\naction" + i);
			}
		});
	}

	/**
	 * Implemented by callers that act once a share succeeds.
	 */
	public static interface OnShareCompleteCallBack {
		/**
		 * 分享完成回调
		 */
		void onCompleteCallBack();
	}
}
