/*
 * Update check. checkedUpdate records whether an up-to-date result should be announced and posts
 * to the given URL with this object as callback. onSuccess parses the JSON reply and compares its
 * version_code with the installed versionCode. It then shows a dialog whose confirm button opens
 * the reply's url, or shows a toast when the app is already current and that was requested.
 */
package com.mitano.aim.boxuehui.utils;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.widget.Toast;

import com.dormerex.http.HttpCallback;
import com.dormerex.http.UtilHttp;
import com.lidroid.xutils.http.RequestParams;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 检查更新：服务器上的版本号比本应用的versionCode新时，提示下载新版本
 */
public class UtilUpdateApp implements HttpCallback {

	private final Context context;
	private final String url;
	/** 已是最新版本时是否提示（设置页里用户主动检查） */
	private boolean showLatest;

	public UtilUpdateApp(Context context, String url) {
		this.context = context;
		this.url = url;
	}

	/**
	 * showLatest is stored before sending because onSuccess reads it only when the reply arrives.
	 */
	public void checkedUpdate(boolean showLatest) {
		this.showLatest = showLatest;
		UtilHttp.sendPost(url, 0, this);
	}

	@Override
	public RequestParams onParams(int requestCode) {
		return null;
	}

	@Override
	public void onSuccess(String response, int requestCode) {
		try {
			// Declared final so the click listener below can read url from it later.
			final JSONObject json = new JSONObject(response);
			int localCode = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
			// optInt gives 0 when version_code is missing, so a reply without it never opens the
			// dialog while the installed versionCode is above 0.
			if (json.optInt("version_code") > localCode) {
				new AlertDialog.Builder(context).setTitle("发现新版本 v" + json.optString("version_name"))
						.setMessage(json.optString("content"))
						.setPositiveButton("立即更新", new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								// url is read only at click time, from the captured JSON.
								context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(json.optString("url"))));
							}
						}).setNegativeButton("以后再说", null).show();
			} else if (showLatest) {
				Toast.makeText(context, "已是最新版本", Toast.LENGTH_SHORT).show();
			}
		} catch (JSONException e) {
			e.printStackTrace();
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
	}
}
