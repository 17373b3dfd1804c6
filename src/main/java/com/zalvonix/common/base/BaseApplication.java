/*
 * Holds the app-wide version name, which stays empty until init fills it from
 * StringUtils.getVersionCode.
 */
package com.zalvonix.common.base;

import android.content.Context;

import com.zalvonix.common.utils.StringUtils;

/**
 * 应用全局信息
 */
public class BaseApplication {

	/** 当前版本名称 */
	public static String versionName = "";

	public static void init(Context context) {
		versionName = StringUtils.getVersionCode(context);
	}
}
