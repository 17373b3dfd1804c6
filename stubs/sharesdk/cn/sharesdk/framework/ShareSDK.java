/*
 * 替代品：代替第三方的ShareSDK(Mob)，任何软件仓库都不提供该库。
 * 只保留应用用到的方法，不需要初始化。
 */
package cn.sharesdk.framework;

import android.content.Context;

/**
 * Here initSDK is empty, unlike ShareSDK, which initializes it.
 */
public class ShareSDK {

	public static void initSDK(Context context) {
	}
}
