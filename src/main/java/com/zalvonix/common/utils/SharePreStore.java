/*
 * Reads and writes the private userConfig preferences file.
 */
package com.zalvonix.common.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 本地配置(userConfig)存取
 */
public class SharePreStore {

	private static SharedPreferences getSp(Context context) {
		return context.getSharedPreferences("userConfig", Context.MODE_PRIVATE);
	}

	public static Object get(Context context, String key) {
		// Returns the value in its saved type, or null when the key is absent.
		return getSp(context).getAll().get(key);
	}

	/** 保存首页Banner图片地址 */
	public static void saveImgUrlArrary(Context context, String[] urls) {
		SharedPreferences.Editor editor = getSp(context).edit();
		for (int i = 0; i < urls.length; i++) {
			// Keys are numbered from zero, so three URLs become ImgUrl0 to ImgUrl2; keys left by a
			// longer earlier save are not removed.
			editor.putString("ImgUrl" + i, urls[i]);
		}
		editor.commit();
	}
}
