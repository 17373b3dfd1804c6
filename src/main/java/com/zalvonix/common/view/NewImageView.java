/*
 * A plain ImageView with only the context constructor, so it is created from code.
 */
package com.zalvonix.common.view;

import android.content.Context;
import android.widget.ImageView;

/**
 * 引导页图片
 */
public class NewImageView extends ImageView {

	public NewImageView(Context context) {
		super(context);
	}
}
