/*
 * Shared receiver that sets a flag when the screen turns off or the Home key closes system
 * dialogs; other code reads the flag with isFlag and clears it with setFlag(false).
 */
package com.zalvonix.common.utils;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * 监听Home键和锁屏，回到应用时需要手势验证
 */
public class KeyBroadCastReceiver extends BroadcastReceiver {

	private static KeyBroadCastReceiver instance;

	/** 是否需要手势验证 */
	private boolean flag = false;

	public static KeyBroadCastReceiver getInstance() {
		if (instance == null) {
			instance = new KeyBroadCastReceiver();
		}
		return instance;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		String action = intent.getAction();
		if (Intent.ACTION_SCREEN_OFF.equals(action)
				|| (Intent.ACTION_CLOSE_SYSTEM_DIALOGS.equals(action) && "homekey".equals(intent.getStringExtra("reason")))) {
			// The receiver only ever sets the flag, so it stays true until setFlag(false).
			flag = true;
		}
	}

	public boolean isFlag() {
		return flag;
	}

	public void setFlag(boolean flag) {
		this.flag = flag;
	}
}
