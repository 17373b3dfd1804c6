/*
 * Builds an unshown dialog in the CustomDialog style, using the common loading layout unless a
 * layout id is given.
 */
package com.zalvonix.common.utils;

import android.app.Dialog;
import android.content.Context;

import com.zalvonix.R;

/**
 * 加载中对话框
 */
public class DialogUtil {

	public static Dialog createLoadingDialog(Context context) {
		return createLoadingDialog(context, R.layout.activity_loading_common);
	}

	/** 按布局创建对话框(未显示) */
	public static Dialog createLoadingDialog(Context context, int layoutResId) {
		Dialog dialog = new Dialog(context, R.style.CustomDialog);
		dialog.setContentView(layoutResId);
		return dialog;
	}
}
