/*
 * Wraps the private "logininfo" preferences file with typed getters and setters. Each setter
 * commits at once, so the value is written before the call returns.
 */
package com.mitano.aim.boxuehui.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.mitano.aim.boxuehui.item.UserInfo;

/**
 * 这是用来存放登录信息
 * 
 */
public class SharedPreferencesUtil {

	private SharedPreferences sp;
	/**
	 * One editor per instance, reused for every write; each commit writes the changes staged since
	 * the previous commit.
	 */
	private SharedPreferences.Editor editor;

	public SharedPreferencesUtil(Context context) {
		sp = context.getSharedPreferences("logininfo", Context.MODE_PRIVATE);
		editor = sp.edit();
	}

	/**
	 * 获得存放的U_id
	 * 
	 * @return
	 */
	public String getUid() {
		// Returns null when no uid is stored, while getStringValue returns an empty string for a
		// missing key.
		return sp.getString("uid", null);
	}

	/**
	 * 存放U_id
	 * 
	 * @param uid
	 */
	public void setUid(String uid) {
		editor.putString("uid", uid);
		editor.commit();
	}
	/**
	 * 存放BieMing
	 * 
	 * @param bieming
	 */
	public void setBieMing(String bieming) {
		editor.putString("bieming", bieming);
		editor.commit();
	}

	/**
	 * 获得存放的BieMing
	 * 
	 * @return
	 */
	public String getBieMing() {
		return sp.getString("bieming", null);
	}

	/**
	 * Stores the fields under fixed keys. uid is the same key getUid and setUid use, so it
	 * replaces any earlier uid. The other keys can be read back with getStringValue or
	 * getIntValue.
	 */
	public void setUserInfo(UserInfo userInfo) {
		editor.putString("uid", userInfo.getUid());
		editor.putString("phone", userInfo.getPhone());
		editor.putString("key", userInfo.getKey());
		editor.putInt("cart_num", userInfo.getCart_num());
		editor.putInt("role_id", userInfo.getRole_id());
		editor.putInt("is_da", userInfo.getIs_da());
		editor.putInt("status", userInfo.getStatus());
		editor.commit();
	}

	/**
	 * 通过key，存放String数据类型
	 * 
	 * @param key
	 * @param value
	 */
	public void setStringValue(String key, String value) {
		editor.putString(key, value);
		editor.commit();
	}

	/**
	 * 通过key，存放int数据类型
	 * 
	 * @param key
	 * @param value
	 */
	public void setIntValue(String key, int value) {
		editor.putInt(key, value);
		editor.commit();
	}

	/**
	 * 获得key存放的int数据
	 * 
	 * @param key
	 * @return
	 */
	public int getIntValue(String key) {
		// Missing keys read as 0, so an unset value looks the same as a stored 0.
		return sp.getInt(key, 0);
	}

	/**
	 * 获得key对应的String数据
	 * 
	 * @param key
	 * @return
	 */
	public String getStringValue(String key) {
		return sp.getString(key, "");
	}

	/**
	 * 清除所有sp
	 */
	public void clear() {
		// Removes every key in the file, including the uid and the stored user info.
		editor.clear();
		editor.commit();
	}
}
